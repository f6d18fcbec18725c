/*
 * Rewrites a port number inside stored URLs. For each row of the services table it replaces the
 * old port text with the new one in a URL column and a WSDL CLOB, then does the same for the URL
 * column of each components row. Connection settings come from the constructor, and exportDBData
 * drives two passes, each with its own connection and a forward-only read cursor. dbupdate writes
 * each services row over a further connection; dbcomponents writes each components row over the
 * reading connection and commits per row.
 */
import java.io.StringReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import oracle.sql.CLOB;

public class TablePortChange{
	/**
	 * CLOB of the services row being read; instance state that each row overwrites.
	 */
	CLOB clb = null;
	String databaseDriver=null;
	String databaseurl=null;
	String databaseuser=null;
	String databasepass =null;
	
	public TablePortChange(){
		
	}
	public  TablePortChange(String DBdriver,String dbURl,String dbuser,String dbpassword){
		databaseDriver=DBdriver;
		databaseurl=dbURl;
		databaseuser=dbuser;
		databasepass=dbpassword;
		
	}
    /**
     * Loads the driver class by name, then connects with the stored URL, user and password; any
     * exception is printed and gives null, which every caller checks before use.
     */
    public Connection getConnection() 
    {
    	Connection conn=null;
        try {
            Class.forName(databaseDriver); 
			
            conn = DriverManager.getConnection(databaseurl,databaseuser,databasepass);         
            if (conn == null) 
            {
	            System.out.println("********************************************************");
                System.out.println("Unable to connect to the database. Exiting...");
                System.out.println("********************************************************");
                System.exit(1);
            }
         return (conn);
        }
        catch(Exception e) 
        {
            System.out.println("********************************************************");
            System.out.println("Unable to connect to the database. Exiting...");
			System.out.println("Error:"+e);
            System.out.println("********************************************************");
            return null;
        }
    }

    public void exportDBData(String fromPort, String toPort)
    {
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        String cols = null;
        String columnName = null;
        String tableName = "services";
        int totalColumns = 0;
        String clobStr = null;
	String service_wsdl_url=null;
	String service_wsdl_urlstring=null;
	String clobstring =null;
	String serviceid = null;
        try 
        {    
	   conn = getConnection();
           if (conn == null) 
           {
                return;
           }
          
          // Auto-commit is turned off here; only dbcomponents commits, dbupdate relies on Oracle committing on close.
          conn.setAutoCommit(false);
	   System.out.print("Exporting Table " + tableName + "...");
	   cols = "SELECT * FROM " + tableName;
	   stmt = conn.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);  
	   rs = stmt.executeQuery(cols);
	   // Columns are read by position from SELECT *: 1 as the id, 6 as the WSDL URL and 11 as the
	   // CLOB, so the update depends on the table's column order.
	   while(rs.next()){	
		serviceid=rs.getString(1); 
		service_wsdl_url=rs.getString(6);
		// The cast to oracle.sql.CLOB means the connection must come from Oracle's driver.
		clb = (CLOB)rs.getClob(11);
		clobStr = null;

               if (clb != null) 
               {
                	// getSubString positions start at 1, so this reads the full CLOB text.
                	clobStr = clb.getSubString(1,(int)clb.length());
               }
	       // Rows whose CLOB is null are skipped entirely, URL included.
	       if(clobStr!=null){
		       service_wsdl_urlstring=service_wsdl_url.replaceAll(fromPort,toPort);
	                 clobstring = clobStr.replaceAll(fromPort,toPort);
			dbupdate(conn,serviceid,service_wsdl_urlstring,clobstring,clb);
			}
	      }
	        } 
        catch (Exception e) 
        {
			e.printStackTrace();
        }
	finally
	{
		// An exception in the services pass is only printed, and close failures are ignored, so
		// the components pass below still runs on a fresh connection.
		try
		{
        		rs.close();
            		stmt.close();
            		conn.close();
		} 
	        catch (Exception e) 
        	{
        	}
   	}
	
	try 
        {    
	   conn = getConnection();
           if (conn == null) 
           {
                return;
           }
          
          conn.setAutoCommit(false);
	  
	   
	  // Components use column 1 as the id and column 10 as the URL; rows with a null URL are
	  // skipped.
	  tableName = "components";
	  cols = "SELECT * FROM " + tableName;
	   stmt = conn.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);  
	   rs = stmt.executeQuery(cols);
	   while(rs.next()){	
		serviceid=rs.getString(1); 
		service_wsdl_url=rs.getString(10);
		if(service_wsdl_url!=null){
		service_wsdl_urlstring=service_wsdl_url.replaceAll(fromPort,toPort);
		dbcomponents(conn,serviceid,service_wsdl_urlstring);
		}
	      }
	} 
        catch (Exception e) 
        {
		e.printStackTrace();
        }
	finally
	{
		try
		{
			rs.close();
            		stmt.close();
            		conn.close();
		}catch (Exception e) 
        	{
        	}
	}

    }
 /**
  * Replaces the passed connection with a new one, so each services row is updated in its own
  * session; both updates run in that session, and finally closes it.
  */
 public void dbupdate(Connection conn,String serviceid,String service_wsdl_urlstring, String clobstring, CLOB clb1){
	Connection conn1 = conn;
	try{
		conn1 = getConnection();
           	 if (conn1 == null) 
            	{
                	return;
           	}
		conn1.setAutoCommit(false);
		PreparedStatement pstmt = conn1.prepareStatement("UPDATE SERVICES SET SERVICE_WSDL_URL = ?" +  
		 	" WHERE serviceid = ?");
		  pstmt.setString(1, service_wsdl_urlstring);
		  pstmt.setString(2, serviceid);
      		  pstmt.executeUpdate();
	
		 pstmt = conn1.prepareStatement("UPDATE SERVICES SET SERVICE_WSDL = ?" +  
                                 " WHERE serviceid = ?");
         	StringReader sr = new StringReader(clobstring);
         	// The WSDL text is bound as a character stream of clobstring.length() characters, so
         	// the full text reaches the CLOB column.
         	pstmt.setCharacterStream(1, sr, clobstring.length());
        	pstmt.setString(2, serviceid);
        	pstmt.executeUpdate();
		
		}catch (Exception e) 
	        {
	    		e.printStackTrace();
		}
		finally	
		{   
    			try{
        		    conn1.close();
    		    }
    		    catch (Exception e) 
		    { 
    		    }
   		 }
		
    }
	 /**
	  * Uses the caller's connection, the one the components cursor reads from, and commits after
	  * each row; a null connection does nothing.
	  */
	 public void dbcomponents(Connection conn,String serviceid,String service_wsdl_urlstring){
		Connection conn1 = conn;
		try{
			if (conn1 != null) 
            		{
				conn1.setAutoCommit(false);
				PreparedStatement pstmt = conn1.prepareStatement("UPDATE COMPONENTS SET COMPONENT_URL = ?" +      
                        			" WHERE COMPONENT_ID= ?");
                 		  pstmt.setString(1, service_wsdl_urlstring);
                  	  	  pstmt.setString(2, serviceid);
                  		  pstmt.executeUpdate();
				conn1.commit();
	
			    }
		} catch (Exception e) 
		{
			
		        e.printStackTrace();
		}
		
	}


    /**
     * Exactly six arguments are required; any other count only prints the usage line.
     */
    public static void main(String[] args) throws Exception 
    {
        // oldport, newport, driver, url, username, password
        if (args.length == 6)
        {
		TablePortChange gpc = new TablePortChange(args[2],args[3],args[4],args[5]);
		gpc.exportDBData(args[0],args[1]); 	
		}
		else
		{
			System.out.println("usage is:---  java TablePortChange oldport newport dbdriver dburl dbusername bdpassword  ---"); 		
		}
		
	}
     }
