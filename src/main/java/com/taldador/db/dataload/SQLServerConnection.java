/*
 * Stand-alone JDBC test program for SQL Server. main builds an instance and calls
 * displayDbProperties. That method connects with the built-in URL and account, prints driver and
 * database details and the catalog names, and runs one parameterised UPDATE that sets a resource
 * row's object column to NULL. Then it closes the connection. The ccWrite methods each take a
 * connection and query from the caller and work through a PreparedStatement.
 */
package com.taldador.db.dataload;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

// To connect to MSSQL and print table details
public class SQLServerConnection {

    // Declare the JDBC objects.
    
    private Connection con = null;
    
   // MSSQL PARAMETERS

    private final String url = "jdbc:microsoft:sqlserver://";
    private final String serverName= "192.168.1.214";
    private final String portNumber = "1433";
    private final String databaseName= "CCORE";
    /**
     * userName and password are passed to DriverManager in getConnection, together with the string
     * returned by getConnectionUrl.
     */
    private final String userName = "<db-user>";
    private final String password = "<db-password>";
    private final String selectMethod = "cursor";
    
    // Construct the connection URL.
    
    private String getConnectionUrl(){
        return"jdbc:microsoft:sqlserver://192.168.1.214:1433;"
        +"databaseName=coresv";
    }
    
    // Connect to the database.
    private Connection getConnection(){
        // On failure, the stack trace and message are printed and the method returns whatever con
        // already held, which is null on a new instance.
        try{
           // Loading the driver class by name lets it register with DriverManager before the
           // connection is requested.
           Class.forName("com.microsoft.jdbc.sqlserver.SQLServerDriver");
           con = DriverManager.getConnection(getConnectionUrl(),userName,password);
            
           if (con !=null) 
              System.out.println ("Connection Successful!");
        }
        catch(Exception e){
            e.printStackTrace();
            System.out.println("Error Trace in getConnection() : "+e.getMessage());
        }
        return con;
    }
    
    // Display the driver properties, database details
    public void displayDbProperties(){
        DatabaseMetaData dm = null;
        ResultSet rs = null;
        try{
            // The connection is stored in the field con, which is what closeConnection later
            // closes.
            con = this.getConnection();
            if (con!=null){
                dm = con.getMetaData(); //dm is Database metadata
               System.out.println("Driver Information");
                System.out.println("\tDriver Name: "+ dm.getDriverName());
                System.out.println("\tDriver Version: "+ dm.getDriverVersion ());
                System.out.println("\nDatabase Information ");
                System.out.println("\tDatabase Name: "+ dm.getDatabaseProductName());
                System.out.println("\tDatabase Version: "+ dm.getDatabaseProductVersion());
                System.out.println("Avalilable Catalogs ");
               // getCatalogs gives one row per catalog, with the name in column 1.
               rs = dm.getCatalogs();
                while(rs.next()){
                    System.out.println("\tcatalog: "+ rs.getString(1));
                }
                String qry ="select resource_name from application_resources where resource_path=?";
                 String qry1 ="update application_resources set resource_object=? where resource_path=descriptors/schemas";
                String qry2 ="update application_resources set resource_object=? where APPLICATION_ID='MainCockpit' and resource_path='descriptors/nerverules' and resource_name='_docTypeCount.xml'";
                String qry4 ="select resource_object from application_resources where APPLICATION_ID='MainCockpit' and resource_path='descriptors/nerverules' and resource_name='_docTypeCount.xml'";
                String emptyClob = "NULL";
                String appId = "MainCockpit";
                String path = "descriptors/testengine";
                 String name = "TestID.txt";
                // The SET clause is built from emptyClob as literal SQL text, which gives
                // resource_object=NULL. The row is chosen by three bound parameters: application
                // id, path and name.
                String qry5 = " UPDATE APPLICATION_RESOURCES  " 
                              +" SET resource_object="+emptyClob
                              + " WHERE application_id= ?" 
                              + " AND resource_path= ?"
                              + " AND resource_name= ?"; 
                String qry6= "update preferences set value=? where name=?";
                           PreparedStatement pstmt = con.prepareStatement(qry5);             
                            // Parameters are numbered from 1 in the order of the question marks in
                            // qry5.
                            pstmt.setString(1, appId);
                           pstmt.setString(2, path);
                           pstmt.setString(3, name);

                           pstmt.executeUpdate();
                 new String("Hello World") ;

                rs.close();
                rs=null; 
                 // Closes con and clears the field.
                 closeConnection();
            }else System.out.println("Error: No active Connection");
        }catch(Exception e){
            e.printStackTrace();
        }
        dm=null;
    }
    
      /**
       * Runs qry as a query with the fixed text "pingengine" bound to its first parameter, then
       * closes the statement. Any SQLException or other failure is rethrown wrapped in a plain
       * Exception that carries the same message and keeps the original as its cause.
       */
      public void ccWrite(Connection con, String qry, String clobData,int numOfCol) throws Exception
      {
        PreparedStatement pstmt = null;
        byte[] realClobData = null;
        try
        {
            pstmt = con.prepareStatement(qry);
            pstmt.setString(1, "pingengine");
                   pstmt.executeQuery();
                     pstmt.close();
        }
        catch (SQLException sqe)
        {
          throw new Exception(sqe.getMessage(), sqe);
        }
        catch (Exception e)
        {
          throw new Exception(e.getMessage(), e);
        }
      }
      
      /**
       * Binds the text as a character stream at parameter numOfCol, with the length given in
       * characters. If the query throws, the statement is left unclosed.
       */
      public void ccWriteClob(Connection con, String qry, String clobData,int numOfCol) throws Exception
      {
        PreparedStatement pstmt = null;
        byte[] realClobData = null;
        try
        {
            pstmt = con.prepareStatement(qry);
            // A null clobData fails here and reaches the caller as a wrapped Exception.
            realClobData = clobData.getBytes("UTF-8");
           // The length is clobData.length(), a count of UTF-16 chars, which matches what the
           // StringReader delivers. For example, "héllo" gives 5, even though its UTF-8 encoding
           // is 6 bytes.
           pstmt.setCharacterStream(numOfCol, new StringReader(clobData), clobData.length());       
           pstmt.executeUpdate();
           realClobData = null;
           pstmt.close();
        }
        catch (SQLException sqe)
        {
          throw new Exception(sqe.getMessage(), sqe);
        }
        catch (Exception e)
        {
          throw new Exception(e.getMessage(), e);
        }
      }
    
        /**
         * Turns blobData into bytes with Java object serialization and binds them to the first
         * parameter before running qry as an update. blobData and everything it refers to must be
         * Serializable, or writeObject throws.
         */
        public void ccWriteBlob(Connection con, String qry, Object blobData,int numOfCol)
        {
                PreparedStatement pstmt = null;
           System.out.println("MSSQLPorter  ccWriteBlob 2 ") ;
                try
                {
                    pstmt = con.prepareStatement(qry);
                       
                 ByteArrayOutputStream baos = new ByteArrayOutputStream();
             ObjectOutputStream objectStream = new ObjectOutputStream(baos);
               System.out.println("One more time MSSQLPorter  ccWriteBlob 2 ") ;

             objectStream.writeObject(blobData);
             byte[] realBlobData = baos.toByteArray();
             pstmt.setBytes(1,realBlobData);
             pstmt.executeUpdate();
             objectStream.flush();   

                        objectStream.close();
                        pstmt.close();
                     System.out.println("MSSQLPorter  ccWriteBlob 2 end ") ;


                }
                catch(SQLException sqe)
                {

                    // Failures are reported only on standard output, and the method returns
                    // normally in every case.
                    System.out.println("ccWriteBlob() failed " +sqe);
                }catch(Exception e){
                    System.out.println("Exception caught");
                }
           
        }
    
    /**
     * Closes and clears the shared connection field. If close throws, the error is printed and con
     * keeps its reference.
     */
    private void closeConnection(){
        try{
            if(con !=null)
              con.close();
            con = null;
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Runs the one diagnostic pass; exceptions inside it are caught and printed by
     * displayDbProperties.
     */
    public static void main (String[] args) throws Exception {
        SQLServerConnection myDbTest = new SQLServerConnection();
        myDbTest.displayDbProperties();
    } 
}
