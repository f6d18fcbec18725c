/*
 * Holds the state and lookups shared by the op-cockpit page beans: the session user, a reporting
 * time window derived from a named interval, and listings of the components and services the user
 * may see. setAll loads the interval from the session, defaulting to LAST HOUR. updateTime turns
 * it into start and end milliseconds plus formatted strings, which subclasses read when building
 * queries. Component data is loaded once per session user and stored on it; service ids are cached
 * per bean instance, and service names in a map shared by every instance. Calls to the remote
 * query and resource services retry once after resetting the client on a RemoteException, and most
 * lookups log failures and return empty results instead of throwing.
 */
package com.taldador.webui.uibeans.opcockpit;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionConstants;
import com.taldador.access.ResourceRequest;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.sdk.query.IQueryStub;
import com.taldador.coreman.sdk.resourcebean.IResourceRepositoryStub;
import com.taldador.coreman.sdk.resourcebean.ResourceID;
import com.taldador.db.registry.ServicesTable;
import com.taldador.webui.da.ComponentGroupAccessor;
import com.taldador.webui.da.ServiceGroupAccessor;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.util.CoremanClient;
import com.taldador.webui.util.WebUi;

import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import oracle.i18n.servlet.Localizer;

public class BaseBean
{
    
    /**
     * Passed unchanged to each isAuthorized call; nothing in this class assigns it.
     */
    Localizer               I18NM                 = null;
    
    private static ILogger  LOGGER                = LogManager.getLogger(BaseBean.class);
    /**
     * Marker the millisecond getters compare against to decide whether to compute the window
     * first.
     */
    private static final long UNINITIALIZED        = -1;
    
    String                  m_interval;
    String                  m_startTime;
    String                  m_endTime;
    /**
     * Window bounds in epoch milliseconds, kept alongside their formatted string forms by the
     * setters.
     */
    long                    m_startTimeMillis;
    long                    m_endTimeMillis;
    
    SessionUser             m_sessionUser;
    
    public static final String LAST_TEN_MINUTES  	= "LAST 10 MINUTES";
    public static final String LAST_HOUR  		  	= "LAST HOUR";
    public static final String LAST_TWO_HOURS     	= "LAST 2 HOURS";
    public static final String LAST_DAY  			= "LAST DAY";
    public static final String LAST_FIFTEEN_DAYS  	= "LAST 15 DAYS";
    public static final String LAST_THIRTY_DAYS  	= "LAST 30 DAYS";
    public static final String LAST_SIXTY_DAYS   	= "LAST 60 DAYS";

    
    /**
     * Choice list for the interval selector; each entry is matched by name in updateTime.
     */
    private static String[] TIME_RANGES = new String[]{LAST_TEN_MINUTES, LAST_HOUR, LAST_TWO_HOURS, LAST_DAY,
                                                       LAST_FIFTEEN_DAYS, LAST_THIRTY_DAYS, LAST_SIXTY_DAYS};
    
    /**
     * Built up as longs: ONE_DAY_TIME is 86,400,000 ms, and SIXTY_DAYS_TIME is 5,184,000,000 ms,
     * beyond the int range.
     */
    private static final long MINUTE_TIME		    = 60 * 1000;
    private static final long FIVE_MINUTES_TIME	    = 5 * MINUTE_TIME;
    private static final long TEN_MINUTES_TIME      = 2 * FIVE_MINUTES_TIME;
    private static final long ONE_HOUR_TIME         =  6 * TEN_MINUTES_TIME;
    private static final long TWO_HOURS_TIME        = 2 * ONE_HOUR_TIME;
    private static final long ONE_DAY_TIME          = 12 * TWO_HOURS_TIME;
    private static final long FIFTEEN_DAYS_TIME      = 15 * ONE_DAY_TIME;
    private static final long THIRTY_DAYS_TIME      = 2 * FIFTEEN_DAYS_TIME;
    private static final long SIXTY_DAYS_TIME      = 2 * THIRTY_DAYS_TIME;


    /**
     * One default-pattern formatter shared by all instances, used to render the window bounds as
     * strings.
     */
    protected static SimpleDateFormat  formatter    =  new SimpleDateFormat();
    
    /**
     * Length of the value arrays passed to the key lookups.
     */
    static final int                   NUM_KEYS     = 43;
    
    /**
     * The argument is ignored. A missing session interval defaults to LAST HOUR and is stored
     * back, so later beans in the session see the same choice.
     */
    public void setAll(String temp)
    {
        String interval = getSessionUser().getInterval();
        if (interval != null)
        {
            m_interval = interval;
        }
        else
        {
            m_interval = LAST_HOUR;
            getSessionUser().setInterval(m_interval);
        }
        updateTime();
    }

    /**
     * Stores the choice in the session but does not recompute the window; updateTime must follow
     * for the bounds to change.
     */
    public void setInterval(String interval)
    {
        m_interval = interval;
        getSessionUser().setInterval(m_interval);
    }
    
    /**
     * The value is ignored; setting this property just recomputes the window.
     */
    public void setUpdateTime(String temp)
    {
        updateTime();
    }
    public void updateTime()
    {
        String interval = getInterval();
        // Null or unrecognised interval names fall back to ten minutes.
        long nInterval = TEN_MINUTES_TIME;
        
        if (LAST_TEN_MINUTES.equals(interval))
        {
            nInterval = TEN_MINUTES_TIME;
        }
        else if (LAST_HOUR.equals(interval))
        {
            nInterval = ONE_HOUR_TIME;
        }
        else if (LAST_TWO_HOURS.equals(interval))
        {
            nInterval = TWO_HOURS_TIME;
        }
        else if (LAST_DAY.equals(interval))
        {
            nInterval = ONE_DAY_TIME;
        }
        else if (LAST_FIFTEEN_DAYS.equals(interval))
        {
            nInterval = FIFTEEN_DAYS_TIME;
        }
        else if (LAST_THIRTY_DAYS.equals(interval))
        {
            nInterval = THIRTY_DAYS_TIME;
        }
        else if (LAST_SIXTY_DAYS.equals(interval))
        {
            nInterval = SIXTY_DAYS_TIME;
        }
            

        // End is now and start is end minus the length, e.g. LAST HOUR at end T gives start T -
        // 3,600,000.
        long endTime = System.currentTimeMillis();
        long startTime = endTime - nInterval;
        
        setEndTimeMillis(endTime);
        setStartTimeMillis(startTime);
    }
    
    public String[] getTimeRanges()
    {
        return TIME_RANGES;
    }
    public String getInterval()
    {
        return m_interval;
    }
    public void setStartTimeMillis(long time)
    {
        m_startTimeMillis = time;
        setStartTime(formatter.format(new Date(time)));
    }
    
    public void setEndTimeMillis(long time)
    {
        m_endTimeMillis = time;
        setEndTime(formatter.format(new Date(time)));
    }
    
    public long getStartTimeMillis()
    {
        // Computes the window on demand when the field holds the UNINITIALIZED marker.
        if (m_startTimeMillis == UNINITIALIZED)
        {
            updateTime();
        }
        return m_startTimeMillis;
    }
    
    public long getEndTimeMillis()
    {
        if (m_endTimeMillis == UNINITIALIZED)
        {
            updateTime();
        }
        return m_endTimeMillis;
    }
    
    public String getStartTime()
    {
        if (m_startTime == null)
        {
            setInterval(m_interval);
        }
        return m_startTime;
    }
    
    public String getEndTime()
    {
        return m_endTime;
    }
    
    public void setStartTime(String in)
    {
        m_startTime = in;
    }
    
    public void setEndTime(String in)
    {
        m_endTime = in;
    }
    
    public void setSessionUser(SessionUser user)
    {
        m_sessionUser = user;
    }
    
    public SessionUser getSessionUser()
    {
        return m_sessionUser;
    }
    
    /**
     * With no bean name, the lookup goes to GENERIC_QUERY_BEAN.
     */
    String[] getKeys(int index, String[] values)
    {
        return getKeys(null, index, values);
    }

    String[] getKeys(String queryBeanName, int index, String[] values)
    {
        // Never throws: after one retry with a reset client, any failure is logged at INFO and
        // yields an empty array.
        try
        {
            try
            {
                IQueryStub stub = CoremanClient.getInstance()
                    .getQueryStub();
                return getKeys(stub, queryBeanName, index, values);
            }
            catch (RemoteException re)
            {
                CoremanClient.getInstance().reset();
                IQueryStub stub = CoremanClient.getInstance()
                    .getQueryStub();
                return getKeys(stub, queryBeanName, index, values);
            }
        }
        catch (Exception ex)
        {
            LOGGER.log(Level.INFO, ex.getMessage(), ex);
            return new String[0];
        }
    }

    private String[] getKeys(IQueryStub stub, String queryBeanName, int index,
            String[] values) throws Exception
    {
        if (queryBeanName == null)
            queryBeanName = "GENERIC_QUERY_BEAN";
        return
            stub.getKeySet("", queryBeanName, values, index);
    }
    
    /**
     * Ids are the keys of the user's component map; the result is empty when the map could not be
     * loaded.
     */
    public String[] getComponentIds()
    {
        Map componentCache = getCachedComponents();
        if (componentCache == null)
        {
            return new String[0];
        }
        return (String[])componentCache.keySet().toArray(new String[0]);
    }
    
    // Map of Component ID --> Component Config.
    private Map getCachedComponents()
    {
        // The map lives on the session user, so it is built once per session; a failed load stores
        // nothing and returns null, and the next call tries again.
        Map componentCache = m_sessionUser.getComponentCache();
        if (componentCache == null)
        {
            try
            {
            	ComponentGroupAccessor ca = new ComponentGroupAccessor();
                ResourceRequest resRequest = new ResourceRequest(); 
                resRequest.setResourceType(ResourceRequest.COMPONENT_TYPE);
                // The check asks for the view-and-delete-all component rights; users holding them
                // get every active component (null group list), others only the components of
                // their groups.
                resRequest.setOperation(AccessSessionConstants.VIEW_DELETE_ALL_CORESV_COMPONENTS | AccessSessionConstants.VIEW_DELETE_ALL_DOMAIN_COMPONENTS);
        		// Any exception in this block, including from these parameter lookups, is caught
        		// below and leaves the cache unset.
        		String param_name = WebUi.get_deployment_stage_param_name();
        		String param_value = WebUi.get_deployment_stage_param_value();
        		AccessSession accessSession = m_sessionUser.getAccessSession();
        		if(param_name.equals("Deployment Stage") && param_value.equals("Development"))
        		{

        			if(accessSession.isAuthorized(resRequest, I18NM))
        				componentCache = ca.getActiveComponentsForUser(null);
        			else
        				componentCache = ca.getActiveComponentsForUser(accessSession.getGroups());        			
        		}
        		else
        		{
                	String [] componentIds = 
                		(String[]) ca.getComponentIdsByParam(param_name, param_value).toArray(new String [0]);
        			if(accessSession.isAuthorized(resRequest, I18NM))
        				componentCache = ca.getActiveComponentsForUser(null);
        			else
        				componentCache = ca.getActiveComponentsForUser(accessSession.getGroups());
        		}
                m_sessionUser.setComponentCache(componentCache);
            }
            catch (Exception ex)
            {
                LOGGER.log(Level.INFO, ex.getMessage(), ex);
            }
            
        }
        return componentCache;
    }
    
    /**
     * Falls back to the id itself when the map or the entry is missing; an entry without
     * COMPONENT_NAME gives null.
     */
    public String getComponentName(String componentId)
    {
        Map componentCache = getCachedComponents();
        if (componentCache == null)
        {
            return componentId;
        }
        Map component = (Map)componentCache.get(componentId);
        if (component == null)
        {
            return componentId;
        }
        String name = (String)component.get("COMPONENT_NAME");
        return name;
    }
    
    /**
     * Returns null when the map or entry is missing; a found URL is logged at FINEST.
     */
    public String getComponentURL(String componentId)
    {
        Map componentCache = getCachedComponents();
        if (componentCache == null)
        {
            return null;
        }
        Map component = (Map)componentCache.get(componentId);
        if (component == null)
        {
            return null;
        }
        String url = (String)component.get("COMPONENT_URL");
        LOGGER.log(Level.FINEST,  new StringBuffer().append(" Component id is ").append(componentId).append(" and the url is ").append(url).toString());
        return url;
    }

    
    /**
     * True only when the entry's COMPONENT_TYPE equals "Gateway" exactly; the entry must carry
     * that key, since equals is called on its value.
     */
    public boolean isGateway(String componentId)
    {
        Map componentCache = getCachedComponents();
        if (componentCache == null)
        {
            return false;
        }
        Map component = (Map)componentCache.get(componentId);
        if (component == null)
        {
            return false;
        }
        String type = (String)component.get("COMPONENT_TYPE");
        return (type.equals(GATEWAY));
     }
    

    private static final String GATEWAY = "Gateway";
    
    /**
     * Always fetches afresh and overwrites this instance's cache entry; getCachedServiceIds reads
     * the cache first.
     */
    public String[] getServiceIds(String componentId)
    {
        if (componentId == null)
        {
            return new String[0];
        }
        String[] array;
        // Gateways list services from the service group store, filtered to the user's groups
        // unless the user may view all services. Other components list them from the remote
        // resource repository.
        if (isGateway(componentId))
        {
            try
            {
        		ServiceGroupAccessor sga = new ServiceGroupAccessor();
                ResourceRequest resRequest = new ResourceRequest(); 
                resRequest.setResourceType(ResourceRequest.SERVICE_TYPE);
                resRequest.setOperation(AccessSessionConstants.VIEW_ALL_SERVICES);
                List serviceIds;
                
        		AccessSession accessSession = m_sessionUser.getAccessSession();
    			if(accessSession.isAuthorized(resRequest, I18NM))
    				serviceIds = sga.getActiveServiceIds(componentId);
    			else
    				serviceIds = sga.getActiveServiceIdsForUser(componentId, accessSession.getGroups());
                array = new String[serviceIds.size()];
                serviceIds.toArray(array);
            }
            catch (Exception ex)
            {
                // Any failure on the gateway path gives an empty list, which is still cached
                // below.
                array = new String[0];
            }
        }
        else 
        {
            array = getAgentServiceIds(componentId);
        }
        // Hashtable rejects null keys; componentId is non-null here because of the check at the
        // top.
        m_serviceIdCache.put(componentId, array);
        return array;
    }
    
    /**
     * Returns the id list from an earlier getServiceIds call on this instance, otherwise fetches
     * and caches it.
     */
    public String[] getCachedServiceIds(String componentId)
    {
        if (componentId == null)
        {
            return new String[0];
        }
        String[] array = (String[])m_serviceIdCache.get(componentId);
        if (array != null)
        {
            return array;
        }
        return getServiceIds(componentId);
    }
 
    /**
     * Names are cached by service id alone, in a static map shared across all beans and sessions,
     * so the first name resolved for an id is reused for every component.
     */
    public String getServiceName(String componentId, String serviceId)
    {
        String serviceName;
        serviceName = 
            (String)m_serviceNameCache.get(serviceId);
        if (serviceName == null)
        {
            if (isGateway(componentId))
            {
                ServicesTable s_table;
                Hashtable details;
                try
                {
                    // Gateway services take SERVICE_NAME from the services table; on any failure
                    // the id itself is used as the name.
                    s_table = new ServicesTable("Component Repository Pool");
                    details = s_table.getServiceDetails(serviceId);
                    serviceName = (String) details.get("SERVICE_NAME");
                }
                catch (Exception ex)
                {
                    serviceName = serviceId;
                }
            }
            else
            {
                // Other services use the last "/"-separated token, e.g. "a/b/c" gives "c"; an id
                // with no tokens, such as "/", is kept unchanged.
                StringTokenizer tokenizer = 
                    new StringTokenizer(serviceId, "/", false);
                serviceName = serviceId;
                while (tokenizer.hasMoreTokens())
                {
                    serviceName = tokenizer.nextToken();
                }
            }
            m_serviceNameCache.put(serviceId, serviceName);
        }
        return serviceName;
    }
    
    /**
     * Per-instance map from component id to service id array; the name cache below is static.
     */
    private Map m_serviceIdCache = new Hashtable();
    private static Map m_serviceNameCache = new Hashtable();
    
    private static String ALL_SERVICES = "ALL SERVICES";
    
    /**
     * Service ids come from the component's resource ids. Null entries and the ALL SERVICES
     * placeholder (in any case) are dropped, duplicates are kept, and any failure after the single
     * retry yields an empty array.
     */
    public String[] getAgentServiceIds(String componentId)
    {
        try
        {
            ResourceID [] resourceIds;
            try
            {
                IResourceRepositoryStub stub = 
                    CoremanClient.getInstance().getResourceRepository();
                resourceIds = stub.getResourceIds(componentId);
            }
            catch (RemoteException re)
            {
                CoremanClient.getInstance().reset();
                IResourceRepositoryStub stub = 
                    CoremanClient.getInstance().getResourceRepository();
                resourceIds = stub.getResourceIds(componentId);
            }
            List serviceIds = new ArrayList();
            String serviceId;
            for (int i = 0; i < resourceIds.length; i++)
            {
                serviceId = resourceIds[i].getService();
                if ((serviceId != null) &&
                    (!serviceId.equalsIgnoreCase(ALL_SERVICES)))
                {
                    serviceIds.add(serviceId);
                }
            }
            return (String[]) serviceIds.toArray(new String[serviceIds.size()]);
        }
        catch (Exception ex)
        {
            LOGGER.log(Level.INFO, ex.getMessage(), ex);
            return new String[0];
        }
    }
    
    /**
     * Read once per instance from the server configuration in the constructor.
     */
    final String m_transaction_measurement_type;
    static final String CORRINVOCATION_TYPE = "corrinvocation";
    static final String INVOCATION_TYPE = "invocation";
    
    public BaseBean()
    {
        m_transaction_measurement_type = ServerConfig.getInstance().getConfig().
            getElementValue("coremanClient/transaction_measurement_type");
    }
    
    /**
     * Joins with commas and no spaces, e.g. {"a","b","c"} gives "a,b,c" and {"a"} gives "a"; null
     * or empty input gives null rather than an empty string.
     */
    static String toString(String[] array)
    {
        if ((array == null) || (array.length <= 0))
        {
            return null;
        }
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < array.length - 1; i++)
        {
            result.append(new StringBuffer().append(array[i]).append(",").toString());
        }
        result.append(array[array.length - 1]);
        return result.toString();
    }
}
