/*
 * Exercises DBResourceResolver and DBResource against a live database pool, creating resources,
 * writing and reading their bytes, listing children and deleting. The call order matters:
 * getResource throws unless createNewResource ran first, and written data reaches the database
 * only when the output stream is closed.
 */
package com.taldador.utils.dbresource;

import com.taldador.common.resource.IResource;
import com.taldador.common.resource.IResourceResolver;
import com.taldador.utils.db.DBContextFactory;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import junit.framework.TestCase;
import junit.textui.TestRunner;

public class DBResourceResolverTest extends TestCase {

   private static final String POOLNAME = "testPool";
   
   public DBResourceResolverTest(String name)
   {
      super(name);
   }
   
   public void testAll() throws Exception
   {
      Properties props = new Properties();
      props.setProperty("url", "jdbc:mysql://localhost:3306/coredata");
      props.setProperty("user", "devuser");
      props.setProperty("password", "<password>");
      props.setProperty("driver", "com.mysql.jdbc.Driver");
      
      // The resolver and every ResourcesTable it builds look up this pool by name, so it must
      // exist before any resolver call.
      DBContextFactory.createContextPool(POOLNAME, props);

      IResourceResolver resolver = new DBResourceResolver(POOLNAME, "testApp");
      // This inserts an empty row, so the resource returned next has isNew false and its stream
      // close performs an UPDATE.
      resolver.createNewResource("x/y/z");
      IResource resource = resolver.getResource("x/y/z");
      String data = "" + System.currentTimeMillis();
      OutputStream os = resource.getOutputStream();
      os.write(data.getBytes("UTF-8"));
      // Closing is what stores the bytes; reading before this would return the still empty stored
      // data.
      os.close();
      InputStream is = resource.getInputStream();
      // A single read into 20 bytes suffices because the millisecond timestamp written above is 13
      // ASCII digits.
      byte [] buffer = new byte[20];
      int read = is.read(buffer);
      String data2 = new String(buffer, 0, read);
      assertEquals("Checking data", data, data2);
      
      resolver.createNewResource("x/y/z2");
      String [] children = resolver.getResourcePaths("x/y");
      // Expects x/y to hold only z and z2, so leftover rows under that path would break this
      // count.
      assertEquals(2, children.length);
      System.out.println("Child paths: " + children[0] + " " + children[1]);
      resolver.deleteResource("x/y/z");
      children = resolver.getResourcePaths("x/y");
      assertEquals(1, children.length);
      System.out.println("Child path: " + children[0]);
      
      // A name without '/' splits into path "" and base "a", testing root-level resources.
      resolver.createNewResource("a");
      resource = resolver.getResource("a");
      os = resource.getOutputStream();
      os.write(data.getBytes("UTF-8"));
      os.close();
      is = resource.getInputStream();
      buffer = new byte[20];
      read = is.read(buffer);
      data2 = new String(buffer, 0, read);
      assertEquals("Checking data (2)", data, data2);
   }
   
   public static void main(String[] args)
   {
      TestRunner.run(DBResourceResolverTest.class);
   }
}
