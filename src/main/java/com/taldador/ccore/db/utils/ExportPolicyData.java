/*
 * A command-line export that reads one component's policy at a given version from the database and
 * writes it to an output file as UTF-8 text or XML, optionally encrypted. main runs parseArgs,
 * which fills the static settings, and calls exportPolicy only when all seven required values are
 * present. exportPolicy finds the component's mapping row. Type "C" means a single stored object
 * document, which is written as it is. Any other type means the object id names a policy set, from
 * which a PolicySet element is built out of the set's policies (each holding its pipeline
 * documents in pipeline order), followed by the set's own objects. getObjectDocument reads each
 * document through the connection opened by exportPolicy. Most failures print a message and end
 * the process with exit status 2.
 */
package com.taldador.ccore.db.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import oracle.sql.CLOB;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * Command-line tool that exports the policy of a component from the database.
 */
public class ExportPolicyData {

  /**
   * Vendor names that getDatabaseType compares, case-sensitively, against
   * LocalConnection.getDatabaseVendor().
   */
  private final static String ORACLE = "Oracle"; 
  private final static String OLITE = "Oracle Lite ORDBMS"; 
  private final static String SQLSERVER = "Microsoft SQL Server"; 
  private final static String MYSQL = "MySQL"; 

  private static String m_propertyFile = null; 
  /**
   * A flag indicating if debugging is turned on
   */
  private static boolean m_debug = false;
  
  /**
   * Set only by -encrypt, together with m_secretKey. It makes exportPolicy first check for the
   * crypto classes and then write through a temp file and FileEncryptor.
   */
  private static boolean m_encrypt = false;
  private static String m_secretKey;
 
  /**
   * Static so that parseArgs can fill these before exportPolicy reads them. main requires every
   * field from m_dbDriver through m_outputFile to be non-null.
   */
  private static String m_dbDriver;
   private static String m_connectionURL;
    private static String m_dbUser;
     private static String m_dbUserPass;
     private static String m_componentID;
     private static String m_policyVersion;
     private static String m_outputFile;
     /**
      * Parsed from m_policyVersion by exportPolicy. Its float form is used both in the mapping
      * query text and in the PolicySet Version attribute.
      */
     private Float policyVersion = null;
    
  /**
   * Opened by exportPolicy, read by getObjectDocument and closed in exportPolicy's finally block,
   * so getObjectDocument needs exportPolicy to have connected first.
   */
  private Connection dbConnection = null;
  /**
   * Namespace URI for WSPolicy schema.
   */
  public static final String NS_URI_WSPOLICY = "http://schemas.xmlsoap.org/ws/2002/12/policy";

  /**
   * Namespace URI for the product policy schema.
   */
  public static final String NS_URI_CFLUENTPOLICY = "http://schemas.vendor.example/ws/2003/02/policy";


  /**
   * Namespace for the product policy.
   */
  public static final Namespace NAMESPACE_CFLUENTPOLICY = Namespace.getNamespace("csw", NS_URI_CFLUENTPOLICY);


  /**
   * Namespace for the WSPolicy.
   */
  public static final Namespace NAMESPACE_WSPOLICY = Namespace.getNamespace("wsp", NS_URI_WSPOLICY);

	
  	
  /**
   * Constructor
   */
  public ExportPolicyData(){ 
  }

  /**
   * Maps the exact vendor name to a short lowercase key that callers compare with equals, and
   * returns null for any other vendor name.
   */
  public String getDatabaseType(){
     String databaseVendor = LocalConnection.getDatabaseVendor();
     if( databaseVendor.equals(ORACLE)){
      return "oracle";
    } else if( databaseVendor.equals(SQLSERVER)){
      return "sqlserver";
    } else if( databaseVendor.equals(MYSQL)){
      return "mysql";
    } else if( databaseVendor.equals(OLITE)){
      return "olite";  
    }
    return null;
  }

 public void exportPolicy() {
      String policyText = null;
      if( m_encrypt ){
        // check if crypto classes are available
      	String jdkVersion = System.getProperty ("java.version");
      	System.out.println("JDK Version " + jdkVersion);
      	// Loading the two cipher classes by name confirms that the runtime provides them before
      	// any database work starts. If either is missing, the process exits with status 2.
      	try {
          Class c = Class.forName("javax.crypto.spec.DESKeySpec");
            c = Class.forName("javax.crypto.Cipher");
        } catch (Exception e) {
      		System.out.println("Invalid JDK. Crypto classes not found.");
      		System.out.println("Try running without encrypt option");
      		System.exit(2);
      	}
      } // end of encrypt check
      
      try {

         // connect to the target database
         dbConnection = getConnection(m_dbDriver, m_connectionURL, m_dbUser, m_dbUserPass);
        // getConnection returns null when LocalConnection throws, so this check handles that path.
        if( dbConnection == null){
            System.out.println("************************************************"); 
            System.out.println("Unable to connect to the target database.");
            System.out.println("Please check the connection parameters");
            System.exit(2);
        }
        // The version is parsed as a Float, so "2" becomes 2.0 and is embedded as
        // "component_policy_version = 2.0". Text that cannot be parsed exits with status 2.
        try{
          policyVersion = new Float(m_policyVersion);
        }catch(NumberFormatException nfe){
            System.out.println("Invalid Policy Set Version");
            System.exit(2);
        }
        // The component id is bound as a parameter. Only the first matching mapping row is used.
        String qry1 = " SELECT  component_policy_type,object_ref_id "+
                      " FROM COMPONENTS a, COMPONENT_POLICY_MAPPINGS b "+
                      "  WHERE a.component_id = ?"+
                      " AND a.component_id = b.component_id "+
                      " AND b.component_policy_version = "+policyVersion.floatValue();
        PreparedStatement pstmt = dbConnection.prepareStatement(qry1);
        pstmt.setString(1, m_componentID);
        // stmt aliases the prepared statement, so the close in the single-object branch releases
        // it.
        Statement stmt = pstmt;
        ResultSet rs = pstmt.executeQuery();
        if (rs.next()) {
           String componentMappingType = rs.getString(1);
           long objId = rs.getLong(2);
           rs.close();
           // check if component is mapped to a single object or to a policy set
           if( componentMappingType.equalsIgnoreCase("C") ){
              policyText = getObjectDocument(objId);
              if( m_encrypt ){
                // save the document as a temp file and encrypt it
                File f = new File("temp.xml");
                FileOutputStream fout = new FileOutputStream(f);
                fout.write(policyText.getBytes("UTF-8"));
                fout.flush();
                fout.close();
                FileEncryptor fe = new FileEncryptor();
                fe.encryptFile("temp.xml", m_outputFile, m_secretKey);
                if( f.exists()){
                  f.delete();
                }
              } else {
                writeToFile(policyText);
              }
              rs.close();
              stmt.close();
           } else { 
            // component mapped is to a policy set
             Element policySetElement = new Element("PolicySet", NAMESPACE_CFLUENTPOLICY);
             policySetElement.setAttribute("Version", Float.toString( policyVersion.floatValue() ) );
             
             // Policies of the set, in whatever order the database returns them. Each becomes one
             // Policy child.
             String qry = " SELECT policy_id,policy_name "+
                          " FROM POLICIES "+
                          " WHERE POLICY_SET_ID = "+objId;
             stmt = dbConnection.createStatement();
             rs = stmt.executeQuery(qry);
             while (rs.next()) {
                 long policyId = rs.getLong(1);
                 String policyName = rs.getString(2);
                 // Each Policy is in the wsp namespace, named after policy_name, and carries the
                 // product namespace URI as its TargetNamespace.
                 Element policyElement = new Element("Policy", NAMESPACE_WSPOLICY);
                 policyElement.setAttribute("Name", policyName);
                 policyElement.setAttribute("TargetNamespace", "http://schemas.vendor.example/ws/2003/02/policy" );

                 // ORDER BY PIPELINE_ORDER fixes the order in which pipeline documents appear
                 // inside the Policy element.
                 String qry2 = " SELECT OBJECT_ID "+
                               " FROM PIPELINES "+
                               " WHERE POLICY_ID = "+ policyId+
                               " ORDER BY PIPELINE_ORDER ";
                 Statement stmt1 = dbConnection.createStatement();
                 ResultSet rs1 = stmt1.executeQuery(qry2);
                 while (rs1.next()){
                    // get all pipeline objects
                     String pipelineDoc = getObjectDocument(rs1.getLong(1));
                     SAXBuilder sb = new SAXBuilder();
                     // With both external-entity features turned off, parsing uses only the stored
                     // document text.
                     sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
                     sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                     Document doc = sb.build(new StringReader(pipelineDoc));
                     policyElement.addContent(doc.getRootElement());
                 } // end of pipelines while loop
                 policySetElement.addContent(policyElement);
                 rs1.close();
                 stmt1.close();
             } // end of policies while loop
             
             // get the policyset objects
             qry =  " SELECT object_id "+
                    " FROM POLICY_SET_OBJECTS "+
                    " WHERE POLICY_SET_ID = "+objId;
             stmt = dbConnection.createStatement();
             rs = stmt.executeQuery(qry);
             
             while (rs.next()){
                    // get all policyset objects 
                     String psdoc = getObjectDocument(rs.getLong(1));
                     SAXBuilder sb = new SAXBuilder();
                     sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
                     sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                     Document doc = sb.build(new StringReader(psdoc));
                     policySetElement.addContent(doc.getRootElement());
             } 
             rs.close();
             stmt.close();
             
            // Uses a four-space indent with new lines enabled, and the platform's line separator.
            XMLOutputter xo = new XMLOutputter("    ", true);               
            xo.setLineSeparator(System.getProperty("line.separator"));
            if( m_encrypt){
              // save the file as a temp file and encrypt it
              File f = new File("temp.xml");
              FileOutputStream fout = new FileOutputStream(f);
              xo.output(policySetElement, fout);
              fout.flush();
              fout.close();
              // take the temp file and
              // encrypt it as per the algorithim defined
              FileEncryptor fe = new FileEncryptor();
              fe.encryptFile("temp.xml", m_outputFile, m_secretKey);

              // delete the temp file
              if( f.exists()){
                f.delete();
              }
            } else {
              // Without encryption the XML goes straight to m_outputFile, replacing any existing
              // content.
              FileOutputStream fout = new FileOutputStream(m_outputFile);
              xo.output(policySetElement, fout);               
              fout.flush();
              fout.close();
            } // end of encrypt choice
            
           } // end of objects mapped to componentId or policy set
        } else {
          // No mapping row for this id and version ends the process with status 2.
          System.out.println("Unable to retrieve the policy for:  ");
          System.out.println("ComponentId : "+m_componentID+" Version: "+policyVersion.floatValue());
          System.exit(2);  
        }
        
       } catch (Exception e) {
            System.out.println("************************************************"); 
            System.out.println("Error while exporting Policy: "+e);
            if(m_debug){
              e.printStackTrace();
            }
            System.exit(2);
        } finally {
          // A System.exit inside the try does not return, so this close runs only when the export
          // returns normally or an exception is thrown. Errors on close are ignored.
          try {
              dbConnection.close();
              } catch (Exception e) {
              }	
        }								

  }
    

  /**
   * Returns the policy document for a given object id
   */

  public String getObjectDocument(long objectId) throws Exception {

    Statement stmt = null;
    ResultSet rset = null;

    try {
	    if (new Long(objectId) == null) {
            throw new Exception
                ("Objectid cannot be null");
        }
        if( dbConnection == null){
            System.out.println("************************************************"); 
            System.out.println("Unable to connect to the target database.");
            System.out.println("Please check the connection parameters");
            System.exit(2);
        }
	    // Reads object_document for one object id and returns it as a String. It returns null when
	    // no row matches or the column holds no data.
	    String qry =
            " SELECT object_document " +
            " FROM POLICY_MANAGER_OBJECTS " +
            " WHERE object_id = " + objectId;

	    stmt = dbConnection.createStatement();
	    rset = stmt.executeQuery(qry);
        String clobData = null;
	    if (rset.next()) {
           // The column is read differently by vendor. The Oracle type is cast to the driver's
           // CLOB class, olite is read as a UTF-8 byte stream, and the others use the standard
           // Clob. getSubString starts at position 1, and the length is cast to int.
           String dbType = getDatabaseType();
            if( dbType.equals("oracle") ){
                CLOB clb = (CLOB) rset.getClob(1);
                if( clb != null ){
                  clobData = clb.getSubString(1,(int)clb.length());
                }
            } else if(dbType.equals("olite") ){            
              InputStream in = rset.getBinaryStream(1);
              // The stream is read to its end. An empty stream leaves the result null.
              byte[] bytes = in.readAllBytes();
              if( bytes.length > 0 ){
                  clobData = new String(bytes, "UTF-8");
              } 
            } else {
                Clob clb = rset.getClob(1);
                if( clb != null){
                  clobData = clb.getSubString(1,(int)clb.length());
                }
            }
        }
	    rset.close();
	    stmt.close();
	    return clobData;    	
    } catch (Exception e) {
       // The rethrown exception keeps only the message text, not the original type or cause.
       throw new Exception(e.getMessage());
    } finally {
       // This close also covers paths that threw before the close in the try. Closing an already
       // closed JDBC Statement has no effect.
       if (stmt != null) {
           try { stmt.close(); } catch (Exception e) {}
       }
    }		
  } // end of getObjectDocument
 
  /**
   * Returns the database connection to the operational database.
   */
  public Connection getConnection
        (String

        m_dbDriver,
          String m_connectionURL,
          String m_dbUser,
          String m_dbUserPass)

  {

    try {
       // The parameters shadow the static fields of the same names. A null from LocalConnection
       // exits with status 1, while an exception returns null for the caller to handle.
       Connection conn = LocalConnection.getConnection(m_dbDriver, m_connectionURL, m_dbUser,
     m_dbUserPass);
     if( conn != null ){
         // database exists
       return conn;
     } else {
       System.out.println("********************************************************");
       System.out.println("Unable to connect to the database. Exiting...");
       System.out.println("********************************************************");
       System.exit(1);
     }

    } catch (Exception e) {
      System.out.println("********************************************************");
      System.out.println("Unable to connect to the database. Exiting...");
      System.out.println("Error:"+e);
      System.out.println("********************************************************");
      return null;
    }
    return null;
	}

	/**
	 * Writes the policy document 
	 */
    
	public void writeToFile(String policyText) throws Exception {

		  // Opens the file with append set to false, so each call replaces it. Any failure is
		  // rethrown with only the file name.
		  try {  		
		  		FileOutputStream  fw =  new FileOutputStream(m_outputFile, false);
                fw.write(policyText.getBytes("UTF-8"));
		        fw.close();
		  } catch (Exception e) {
			      throw new Exception("Error in opening or writing the file " + m_outputFile);
		  }
	 }


  /**
   * Returns true only for an existing regular file that can be written. Any exception counts as
   * false.
   */
  public boolean checkFile(String fileName){
   try{
       File file = new File(fileName);
        if( file.isFile() && file.canWrite() )return true;
        else return false;
    }catch(Exception e){
       return false;
    }
  }

    /**
     * Prints to stderr and always exits with status 0, including when it is reached from a parsing
     * error.
     */
    public void usage() {
        System.err.print("\n" + "Usage: java com.taldador.ccore.db.utils.ExportPolicyData " +
            "[options]");
        System.err.println("");
        System.err.println("   where options are:");
        System.err.println("");
         System.err.println(" -dbdriver          <drivername)  -database drivername, default is");
        System.err.println("                                   com.mysql.jdbc.Driver");
        System.err.println(" -connection_url    <connurl)     -database connection url,default is");
        System.err.println("                                   jdbc:mysql://localhost:3306/coredata "); 
        System.err.println(" -dbuser            <username)    -database user, default is cfluentdev "); 
        System.err.println(" -dbpass            <password)    -database password, default is CHANGE_ME "); 
        System.err.println(" -componentid       <componentid> -component id that needs to be exported");
        System.err.println(" -policyversion     <version>     -policy version for which the policy will");
        System.err.println("                                  -be exported");
        System.err.println(" -outputfile        < file>        -output file name to which the policy will be");
        System.err.println("                                  -exported");
        System.err.println(" -encrypt           <secretkey>   -encrypt the output file with the specified");
        System.err.println("                                  -secret key");
        System.err.println(" -debug                           -debug mode is enabled ");
        System.exit(0);
    }

    /**
     * Each option except -debug and -help takes the following argument as its value and advances i
     * by 2. For example, ["-componentid","A1","-debug"] moves i from 0 to 2 to 3. A missing value,
     * an unknown option or -help calls usage, which exits. A repeated option keeps its last value.
     */
    public void parseArgs(String[] args) {
        int i = 0;

        if( args.length == 0 ){ usage(); }	

        while (i < args.length) {			
            if (args[i].compareTo("-dbdriver") == 0) {
                if (i + 1 >= args.length)
                    usage();
                m_dbDriver = args[i + 1];
                i += 2;
            } 
            else if (args[i].compareTo("-connection_url") == 0) {
                if (i + 1 >= args.length)
                    usage();
                m_connectionURL = args[i + 1];
                i += 2;
            } 
            else if (args[i].compareTo("-dbuser") == 0) {
                if (i + 1 >= args.length)
                    usage();
                m_dbUser = args[i + 1];
                i += 2;
            }
            else if (args[i].compareTo("-dbpass") == 0) {
                if (i + 1 >= args.length)
                    usage();
                m_dbUserPass = args[i + 1];
                i += 2;
            }
           else if (args[i].compareTo("-componentid") == 0) {
                if (i + 1 >= args.length)
                    usage();
                m_componentID = args[i + 1];
                i += 2;
            }

           else if (args[i].compareTo("-policyversion") == 0) {
                if (i + 1 >= args.length)
                    usage();
                m_policyVersion = args[i + 1];
                i += 2;
            }
            else if (args[i].compareTo("-outputfile") == 0) {
                if (i + 1 >= args.length)
                    usage();
                m_outputFile = args[i + 1];
                i += 2;
            }
            else if (args[i].compareTo("-encrypt") == 0) {
                if (i + 1 >= args.length)
                    usage();
                m_secretKey = args[i + 1];
                m_encrypt = true;
                i += 2;
            }
            else if (args[i].compareTo("-debug") == 0) {
                m_debug = true;
                i ++;
            } 
            else if (args[i].compareTo("-help") == 0) {
                usage();
            } else {
                System.err.println("Unrecognized parameter: " + args[i]);
                usage();
            }
        }
    }
   
  /**
   * Only -encrypt and -debug are optional. If any of the seven required settings is missing, usage
   * is printed and the process exits with status 0.
   */
  public static void main(String[] args) {
        // Create a new  object
        ExportPolicyData
            epd = new ExportPolicyData();          
        epd.parseArgs(args);
      
       if( (m_dbDriver != null) && 
        ( m_connectionURL != null) && 
        ( m_dbUser != null) &&
        ( m_dbUserPass != null) &&
        ( m_componentID != null) && 
        ( m_policyVersion != null) && 
        ( m_outputFile != null) ){        
           epd.exportPolicy() ;
        } else {
            epd.usage();
        }
    } 
} // end of ExportPolicyData
