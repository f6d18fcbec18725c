/*
 * Reads step template documents from a database and writes them out as a script that puts them
 * back. main hands the command line to parseArgs, which fills static fields shared by every
 * instance method, so parseArgs must run before any query. main then checks that all six settings
 * are present and that the type is oracle or mysql before calling generateData. generateData gets
 * the distinct ids from STEP_TEMPLATE and fetches each id's object_document from
 * POLICY_MANAGER_OBJECTS on a fresh connection. It then writes a DECLARE block with one variable
 * per document, followed by a BEGIN block of matching UPDATE statements, a COMMIT and END.
 */
package com.taldador.ccore.db.utils;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

import oracle.sql.CLOB;

public class ExtractStepData
{
    private static final String ORACLE = "Oracle";
    private static final String OLITE  = "Oracle Lite ORDBMS";
    private static final String SQLSERVER = "Microsoft SQL Server";
    private static final String MYSQL = "MySQL";

    /**
     * Set by -debug; when true, each catch block also prints the stack trace after its message.
     */
    private static boolean    m_debug         = false ;

    // Fields from command line
    private static String     m_dbDriver;
    /**
     * These settings are static, so values stored by parseArgs on one instance are read by every
     * query method of any instance.
     */
    private static String     m_connectionURL;
    private static String     m_dbUser;
    private static String     m_dbUserPass;
    /**
     * Compared as exact, case-sensitive text; it selects both the CLOB read path and the quote
     * escaping used in the output.
     */
    private static String     m_dbType;
    private static String     m_outputFile;

    // The string to be replaced
    static final String INPUT_STRING = "\\'";
    /**
     * Used as regex replacement text with String.replaceAll, where each backslash escapes the next
     * character, so INPUT_STRING matches one single quote and this inserts two quotes: O'Neil
     * becomes O''Neil.
     */
    static final String ORACLE_STRING = "\\'\\'";
    /**
     * As replacement text this produces a backslash followed by a quote, so O'Neil becomes
     * O\'Neil.
     */
    static final String MYSQL_STRING = "\\\\\\'";

    public String replaceAll(String where, String what, String with)
    {
      // Rebuilds the whole string for each match and resumes the search one character after the
      // match start, so text inserted from with is scanned again; if what never occurs, where
      // comes back unchanged.
      for(int start_index=where.indexOf(what); start_index != -1; start_index = where.indexOf(what, start_index+1)){
              int end_index = start_index + what.length();
              String first_segment = where.substring(0,start_index);
              String second_segment = where.substring(end_index,where.length());
              StringBuffer buf = new StringBuffer(first_segment.length()+second_segment.length()+with.length());
              buf.append(first_segment).append(with).append(second_segment);
              where = buf.toString();
      }
      return where;
    }

    private static String toLiteral(String value)
    {
        // Renders a value as a quoted SQL literal for the UPDATE WHERE clause, and null becomes
        // the bare keyword NULL. For mysql, backslashes are doubled before quotes are escaped, so
        // the backslashes added for quotes are not doubled again: a'b\c gives 'a\'b\\c', while
        // other types give 'a''b\c'.
        if (value == null)
            return "NULL";
        String escaped;
        if ("mysql".equals(m_dbType))
            escaped = value.replace("\\", "\\\\").replace("'", "\\'");
        else
            escaped = value.replace("'", "''");
        return "'" + escaped + "'";
    }

    public Connection getConnection(String driver, String URL, String user, String pass)
    throws Exception
    {
        try
        {
            // Loads the driver class by name so DriverManager can find a driver for the URL.
            Class.forName(driver);
            Connection conn = DriverManager.getConnection(URL, user, pass);
            if ( conn == null ) {
                throw new Exception("Connection is null");
            }
            return (conn);
        }
        catch(Exception e)
        {
            // Any failure, including a missing driver class or a refused login, is rethrown as a
            // plain Exception that carries only the original message.
            throw new Exception(e.getMessage());
        }
    }

    /**
     * This method retrieves all the distinct object ids of step templates
     * in STEP_TEMPLATE table
     *
     * @return a vector containing the object ids
     */
    public Vector getStepTemplateObjectIds()
    {
        Connection dbConnection = null;
        try
        {
            // Each call opens its own connection, which the finally block closes whatever the
            // outcome.
            dbConnection = getConnection(m_dbDriver,m_connectionURL,
                                            m_dbUser,m_dbUserPass);

            if (dbConnection == null)
            {
                System.out.println("************************************************");
                System.out.println("Unable to connect to the target database.");
                System.out.println("Please check the connection parameters");
                return(null) ;
            }

            String query = "SELECT DISTINCT object_id from STEP_TEMPLATE";
            Vector v1 = new Vector();
            Statement stmt = dbConnection.createStatement() ;
            ResultSet rs = stmt.executeQuery(query) ;
            while (rs.next())
            {
                // Ids are read as strings whatever the column type, and DISTINCT keeps each id to
                // one declaration and one UPDATE later.
                v1.addElement(rs.getString(1));
            }
            rs.close() ;
            stmt.close() ;
            return (v1) ;
        }
        catch (Exception e)
        {
            System.out.println("******************************************************");
            System.out.println("Error while retrieving the object ids for step template : " + e);
            if (m_debug)
            {
                e.printStackTrace();
            }
            // Null tells generateData that the query failed, as distinct from an empty vector when
            // the table has no rows.
            return(null);
        }
        finally
        {
            try
            {
                dbConnection.close();
            }catch (Exception e){}
        }
    }

    /**
     * This method retrieves the object document for a given object id in
     * POLICY_MANAGER_OBJECTS table
     *
     * @param objectId
     * @return a string containing the object document
     */
    public String getStepTemplateObject(String objectId)
    {
        Connection dbConnection = null;
        String clobData = null;

        try
        {
            // A new connection is opened per id, so one run opens one connection for the id list
            // plus one per document.
            dbConnection = getConnection(m_dbDriver, m_connectionURL,
                                         m_dbUser, m_dbUserPass);

            if (dbConnection == null)
            {
                System.out.println("************************************************");
                System.out.println("Unable to connect to the target database.");
                System.out.println("Please check the connection parameters");
                return(null);
            }
            
            String query = "SELECT object_document from POLICY_MANAGER_OBJECTS WHERE object_id=?";
            PreparedStatement stmt = dbConnection.prepareStatement(query);
            stmt.setString(1, objectId);
            ResultSet rs = stmt.executeQuery();
            CLOB oraclebClob = null;
            
            // Only the first matching row is read; with no row the result stays null, which
            // generateData reports as a missing document and skips.
            if (rs.next()) 
            {
                // CLOB - Character Large Objects
            	if(m_dbType.equals("oracle"))
            	{
            		// Under oracle the driver's value is cast to the Oracle CLOB class and read
            		// whole from position 1, where CLOB offsets start, with the length narrowed to
            		// int.
            		oraclebClob = (CLOB)rs.getClob(1);
            		if (oraclebClob != null){
            			clobData = oraclebClob.getSubString((long)1, (int)oraclebClob.length());
            		}	
            	}
            	else if(m_dbType.equals("olite"))
            	{
            		// For olite, the column is read as bytes to the end of the stream and decoded
            		// as UTF-8. An empty stream leaves the result null.
            		InputStream in = rs.getBinaryStream(1);
            		
            		byte [] bytes = in.readAllBytes();
            		if(bytes.length >0)
            		{
            			clobData = new String(bytes,"UTF-8");
            		}
            	}
            	else
            	{
            		// The standard JDBC Clob path, taken for mysql and for any type other than
            		// oracle and olite.
            		Clob clb = rs.getClob(1);
            		if (clb != null){
            			clobData = clb.getSubString((long)1, (int)clb.length());
            		}	
            	}
            }

            rs.close();
            stmt.close();
            // Null here covers both no row and a null column value.
            return (clobData);
        }
        catch (Exception e)
        {
            System.out.println("******************************************************");
            System.out.println("Error while retrieving the object document for step template : " + e);
            if (m_debug)
            {
                e.printStackTrace();
            }
            return(null);
        }
        finally
        {
          try
          {
                dbConnection.close();
          }catch (Exception e){}
        }
    }

    /**
     * This method Generates data for STEP TEMPLATE table
     *
     * @return nothing
     */
    public void generateData()
    {
        Connection dbConnection = null;

        try
        {
            Vector ids = getStepTemplateObjectIds();
            // A null result is an error; an empty list ends the run before the output file is opened.
            if (ids == null)
            {
                throw new Exception("Unable to retrieve the object ids for step template");
            }
            if (ids.size() == 0)
            {
                System.out.println("No Object IDs found for migration");
                return;
            }

            // Open the output file and write the data to be migrated
            FileOutputStream writer = new FileOutputStream(m_outputFile, false);
            // write declare statement
            writer.write("DECLARE".getBytes("UTF-8"));
            writer.write("\n".getBytes("UTF-8"));
            // UPDATE statements are kept in memory because every declaration must be written
            // before BEGIN; each statement is paired with its declaration through the variable
            // name.
            Vector upds = new Vector();

            // write variable declarations
            for (int i = 0; i < ids.size(); i++)
            {
                String id = (String)ids.get(i) ;
                String clob = getStepTemplateObject(id);
                if (clob == null)
                {
                    System.out.println("No object document found for object id : " + id);
                    continue;
                }
                String stepClob = null;
                // Escapes the document so it fits inside the single-quoted literal below. For
                // oracle each quote is doubled, so it's becomes it''s. For mysql backslashes are
                // doubled first and then each quote gets a backslash, so a\b's becomes a\\b\'s.
                // Any other type writes the text unchanged.
                if(m_dbType.equals("oracle"))
                	stepClob = clob.replaceAll(INPUT_STRING,ORACLE_STRING);
                else if(m_dbType.equals("mysql"))
                	stepClob = clob.replace("\\", "\\\\").replaceAll(INPUT_STRING,MYSQL_STRING);
                else
                	stepClob = clob;	

                // The suffix is the id's position in the list, not a count of written rows, so a
                // skipped id leaves a gap: with position 1 skipped, only local_var0 and local_var2
                // are written.
                String varname = "local_var"+i;
                String varvalue = varname+" VARCHAR2(32000) := '"+stepClob+"';";
                // The id goes through toLiteral for the WHERE clause, while the document is
                // referenced by variable name, so its text appears only once in the script.
                String update = "UPDATE POLICY_MANAGER_OBJECTS SET object_document="+varname
                                   +" WHERE object_id ="+toLiteral(id)+";";
                upds.addElement(update);

                writer.write(varvalue.getBytes("UTF-8"));
                writer.write("\n".getBytes("UTF-8"));
            }

            // write the begin statement
            writer.write("BEGIN".getBytes("UTF-8"));
            writer.write("\n".getBytes("UTF-8"));

            // write update statements
            for (int j=0; j<upds.size(); j++)
            {
               // Written in the same order as the declarations, one statement per line.
               writer.write(((String)upds.get(j)).getBytes("UTF-8"));
               writer.write("\n".getBytes("UTF-8"));
            }


            // write the end statement
            writer.write("COMMIT;".getBytes("UTF-8"));
            writer.write("\n".getBytes("UTF-8"));
            writer.write("END;".getBytes("UTF-8"));
            writer.write("\n".getBytes("UTF-8"));
            // The lone slash line is what SQL*Plus treats as the command to run the preceding
            // block, so all updates run and commit as one block.
            writer.write("/".getBytes("UTF-8"));
            writer.write("\n".getBytes("UTF-8"));

            // Close the stream
            if (writer != null)
            {
                writer.flush() ;
                writer.close() ;
            }
        }
        catch (Exception e)
        {
            System.out.println("************************************************");
            System.out.println("Error while generating data: "+e);
            if (m_debug)
            {
                e.printStackTrace();
            }
            // Any failure ends the process with status 2, including a null id list.
            System.exit(2);
        }
        finally
        {
            try
            {
                dbConnection.close();
            }catch (Exception e){}
        }
    }

    /**
     * This method parses the command line args
     *
     * @param args
     * @return nothing
     */
    public void parseArgs(String[] args)
    {
        int i = 0;
        // With no arguments the usage text is printed and the process exits.
        if (args.length == 0)
            usage();
        while(i < args.length)
        {
            // Options may come in any order; if one appears twice, the later value wins.
            if (args[i].compareTo("-dbdriver") == 0)
            {
                // A valued option with nothing after it shows usage, which exits, so args[i + 1]
                // is only read when it exists.
                if (i + 1 >= args.length)
                {
                    usage();
                }
                m_dbDriver = args[i +1];
                // This increment skips the option name and the one at the loop's end skips the
                // value, so -dbuser x advances i by two.
                i++;
            }
            else if (args[i].compareTo("-connection_url") == 0)
            {
                if (i + 1 >= args.length)
                {
                    usage();
                }
                m_connectionURL = args[i +1];
                i++;
            }
            else if (args[i].compareTo("-dbuser") == 0)
            {
                if (i + 1 >= args.length)
                {
                    usage();
                }
                m_dbUser = args[i +1];
                i++;
            }
            else if (args[i].compareTo("-dbpass") == 0)
            {
                if (i + 1 >= args.length)
                {
                    usage();
                }
                m_dbUserPass = args[i +1];
                i++;
            }
            else if (args[i].compareTo("-dbtype") == 0)
            {
                if (i + 1 >= args.length)
                {
                    usage();
                }
                m_dbType = args[i +1];
                i++;
            }
            else if (args[i].compareTo("-output_file") == 0)
            {
                if (i + 1 >= args.length)
                {
                    usage();
                }
                m_outputFile = args[i +1];
                i++;
            }
            else if (args[i].compareTo("-debug") == 0)
            {
                // -debug takes no value, so only the loop's own increment applies.
                m_debug = true ;
            }
            else if (args[i].compareTo("-help") == 0)
            {
                usage();
            }
            else
            {
                System.err.println("Unrecognized parameter: " + args[i]);
                // An unknown argument ends the run through usage rather than being ignored.
                usage();
            }
            i++ ;
        }
    }

    /**
     * print usage of the tool
     *
     */
    public void usage()
    {
        System.err.print("\nUsage: java com.taldador.ccore.db.utils.ExtractStepData [options]");
        System.err.println("");
        System.err.println("   where options are:");
        System.err.println("");
        System.err.println(" -dbdriver          <drivername) -database drivername ");
        System.err.println(" -connection_url    <connurl)    -database connection url");
        System.err.println(" -dbuser            <username)   -database user");
        System.err.println(" -dbpass            <password)   -database password");
        System.err.println(" -dbtype            <dbtype)     -valid database types");
        System.err.println("                                  oracle - incase of oracle database");
        System.err.println("                                  mysql -  incase of mysql database");
        System.err.println(" -output_file       <outfile>    -file name in which the output ");
        System.err.println("                                  needs to be stored. ");
        System.err.println(" -debug                          -debug mode is enabled ");
        // Always exits with status 0, whether reached from -help or from a missing or bad
        // argument.
        System.exit(0);
    }
    public static void main(String[] args)
    {
        ExtractStepData dd = new ExtractStepData();
        // parse the args
        dd.parseArgs(args);
        
        // Every connection setting, the type and the output file must be given; if any one is
        // missing, usage is shown and the process exits.
        if( m_dbDriver == null || m_connectionURL == null ||
            m_dbUser == null   || m_dbUserPass == null ||
            m_outputFile == null || m_dbType == null)
        {
        	dd.usage();
        }        	
        else if(!m_dbType.equals("oracle") && !m_dbType.equals("mysql"))
        {
        	dd.usage();	
        }
        else
        	dd.generateData() ;
    }
}
