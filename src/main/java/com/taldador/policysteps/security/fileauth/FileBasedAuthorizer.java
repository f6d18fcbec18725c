package com.taldador.policysteps.security.fileauth;

import com.taldador.ccore.util.i18n.OracleLocalizer;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.pipelineengine.container.MessageContext;
import com.taldador.policysteps.common.AbstractAccessControlStep;
import com.taldador.policysteps.sdk.Fault;
import com.taldador.policysteps.sdk.IMessageContext;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * 
 * The RBAC Authorizer validates the user AND service Roles to authorize clients.
 * 
 * The user Roles are read from a roles file.
 */
public class FileBasedAuthorizer extends AbstractAccessControlStep {

    /**
     * Collection storing the services that the Authorizer would be
     * applicable to. The services can be wildcarded by using "*"
     */
    private Collection serviceRoles = null;
    
	/**
	 * path of the file mapping user ids to roles
	 */
    private String userRolesFile;
    /**
     * Last modified timestamp of the Roles File, used
     * to determine if the file has changed on disk so that it
     * doesnt have to be re-read every time.
     */
    private long fileLastModifiedTimeStamp = 0;
    /**
     * This is the shared resource that would recognise the user Roles
     * It is initially initialised as an RolesManager object and then 
     * reused not unless the file has been modified to prevent stale data..
     */
    private RolesManager rolesManager;
    /**
     * User Roles that would contain the User Roles
     */
    private Collection userRoles;
    /** 
     * This field stored all or none of the Roles
     * It is used for matching all allowed user Roles
     */
    public static final String ALL_OR_NONE_SERVICE_ROLES = "*";

    /**
     * Initializing our logger
     */
    private static ILogger LOGGER = LogManager.getLogger(FileBasedAuthorizer.class);
    
    /**
     * Sole Constructor
     */
    public FileBasedAuthorizer() {
        // A TreeSet keeps service roles sorted and free of duplicates. With natural ordering it
        // rejects null entries on add.
        this.serviceRoles = new TreeSet();
    }
    
    /** 
     * @param roles The services that the user should be allowed to use
     */    
    public void setServiceRoles(String[] roles) {
        // Roles accumulate over repeated calls and are never removed. A null array leaves the
        // current set as it is.
        if (roles != null) {
            for (int i = 0; i < roles.length; i++) {
                LOGGER.log(Level.FINEST, "Adding Service : " + roles[i]);
                serviceRoles.add(roles[i]);
            }
        }
    }	
    
    /**
     * Sets the roles file.
     * 
     */
    public void setUserRolesFile(String userRolesFile) {
        this.userRolesFile = userRolesFile;
    }
    /** 
     * @return Collection 
     */    
    public Collection getServiceRoles() {
        return this.serviceRoles;
    }
    
   
    
    /** 
     * @return Collection 
     */    
    public Collection getUserRoles() {
        return this.userRoles;
    }
	
    public void init() throws IllegalStateException {
        if (m_enabled == false) {
            return;
        }
        LOGGER.log(Level.FINEST, "FileBasedAuthorizer Init called");
        initialiseRolesFile();
        
    }

	/**
	 * retainAll changes userRoles in place and returns that same collection. The first argument is
	 * the filter and the second is modified.
	 */
	private Collection intersectRoles(Collection serviceRoles,Collection userRoles) {
		userRoles.retainAll(serviceRoles);
		return userRoles;
	}

	private void initialiseRolesFile() throws IllegalStateException  {
		
		LOGGER.log(Level.FINEST, "Agent Context is: "+getAgentContext()+ ", rolesFile:"+userRolesFile);
		//check the validity of the roles file
		if (userRolesFile == null) { 
			String msg = "User Roles file is NULL or NOT Defined in Step "+getStepName();
			throw new IllegalStateException(msg);
		} 
		File userFile = new File(userRolesFile);
		if (userFile.exists() == false) {			
			String msg = "Exception when trying to locate/read the File : "+userRolesFile + " File Not found.";
			throw new IllegalStateException(msg);
		} 
		
		// reload the file if it changed on disk or was never loaded
		synchronized(this) {
			// Any timestamp change reloads the file. The timestamp is updated only after
			// RolesManager was built, so a failed load keeps the previous manager and is retried
			// next call.
			if (userFile.lastModified()!= fileLastModifiedTimeStamp 
					|| rolesManager == null) {             
				LOGGER.log(Level.FINEST, 
						"Loading the Roles file since : File Modified : " + (userFile.lastModified()> fileLastModifiedTimeStamp) 
						+ " or rolesManager is " + rolesManager);
				try {
					this.rolesManager = new RolesManager(userRolesFile, true);
					this.fileLastModifiedTimeStamp = userFile.lastModified();
					
				}  catch (Exception exp) {
					String msg = "Exception when trying to locate/read the File : "+userRolesFile;
					LOGGER.log(Level.FINE, msg, exp);
					throw new IllegalStateException(msg);
				}
				
			}
		}
	}	
		
		
    /** 
     * 
     * Check the Roles
     * 
     * @param messageContext 
     * @return boolean 
     */
    public boolean authorize(IMessageContext messageContext) throws Fault {
        
        boolean status = false;
        try {
            // Rechecked per request so role file edits apply without a restart.
            initialiseRolesFile();
        } catch (Exception exp) {
            
            String[] arguments = { exp.getMessage() };
            String globalizedMsg = OracleLocalizer.getInstance().getMessage("FAULT_EXCEPTION_INITIALIZING_ROLES", arguments, messageContext.getUserLocale());
            generateFault(globalizedMsg);
        }
        
        LOGGER.log(Level.FINE, "Step {0} Called", m_name);
        MessageContext msgCtxt = (MessageContext)messageContext;
        
        String userid = ""; 
        // Without a remote user the lookup uses an empty userid.
        if (msgCtxt != null
                && msgCtxt.getRemoteUser() != null) {
            userid = (msgCtxt.getRemoteUser()).trim();
        }
        LOGGER.log(Level.FINEST, "Verified User is : "+ userid);
        
        
        Collection userRoles = rolesManager.getRoles(userid);
        LOGGER.log(Level.FINEST, "User Roles are : "+ userRoles);
        LOGGER.log(Level.FINEST, "Service Roles are : "+ serviceRoles);
        
        
        
        
        // A null role collection for the user leaves status false, so the request is denied.
        if (userRoles != null && this.serviceRoles != null) {
            Collection intersectedRoles = null;
            // With "*" among the service roles, any user holding at least one role passes.
            // Intersecting the user roles with themselves keeps them all, e.g. service {"*"}, user
            // {"dev"} gives {"dev"}, which allows the request.
            if (serviceRoles.contains(ALL_OR_NONE_SERVICE_ROLES)) {
                intersectedRoles = intersectRoles(userRoles,userRoles);
            } else {
                // Example: service {"admin","ops"} and user {"dev","ops"} give {"ops"}, which
                // allows the request. User {"dev"} gives an empty result, which denies it.
                intersectedRoles = intersectRoles(this.serviceRoles,userRoles);
            }
            LOGGER.log(Level.FINEST, "Intersected Collection is : "+ intersectedRoles);
            if (intersectedRoles.isEmpty() == false) {
                status = true;
            }
        }
       
        return status;
    
    }
    
    /**
     * @return String 
     */
    public String toString() {
        StringBuffer strBuf = new StringBuffer();
        strBuf.append("[" + getClass() + ": ");
        
        // Each role is followed by ", ", including the last, e.g. "[class ...: admin, ops, ]".
        Iterator iter = serviceRoles.iterator();
        while (iter.hasNext()) {
        	strBuf.append(iter.next() + ", ");
        }
        strBuf.append("]");
        
        return strBuf.toString();
    }
    
    /**
     * @param args 
     */
    public static void main(String[] args) {
        // This only builds the service role set from the arguments and prints it. No roles file is
        // read.
        FileBasedAuthorizer auth = new FileBasedAuthorizer();
        
        auth.setServiceRoles(args);
        
        System.out.println("Auth is : " + auth);
     
    }


	
}
