package com.taldador.utils.dbresource;

import com.taldador.common.resource.IResource;
import com.taldador.common.resource.IResourceResolver;
import com.taldador.utils.db.DBException;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

/**
 * This class returns database resources to the caller.
 */
public class DBResourceResolver implements IResourceResolver {

   /**
    * Name of the database context
    */
   private String m_poolName = null;
   
   /**
    * Specific application (application id).
    */
   private String m_appId = null;

   /**
    * Create a new DBResourceResolver object. When the object is created
    * it will be ready to resolve resources within the DBResource scope.
    * 
    * @param poolName   the name of the database context pool to use
    * @param appId      the application id
    * @throws IOException
    */
   public DBResourceResolver(String poolName, String appId) throws IOException
   {
      m_poolName = poolName;
      m_appId = appId;
   }

   public IResource getResource(String name) throws IOException {
      boolean exists = false;
      // DBResource path is like a unix path or a URL, not like
      // other platforms
      checkResourceName(name);
      // Validation runs on the name before backslashes become '/', so "x\y\" passes the
      // trailing-slash check yet yields an empty base.
      name = name.replace('\\', '/');
      String path = getPath(name);
      String base = getBase(name);
      try {
         ResourcesTable rt = new ResourcesTable(m_poolName);
         exists = rt.existsResource(m_appId, path, base);
         // A missing row is reported as IOException, not null, so callers cannot tell it from a
         // bad name without the message.
         if (!exists) {
            throw new IOException("DBResource " + name + " does not exist");
         }
         // Return a writable resource
         return new DBResource(m_poolName, m_appId, path, base, false);
      } catch (DBException dbe) {
         // wrap DBException to IOException
         IOException ioe = new IOException("getResource() failed");
         ioe.initCause(dbe);
         throw ioe;
      }
   }

   public IResource[] getAllResources(String name) throws IOException
   {
      // DBResource path is like a unix path or a URL, not like
      // other platforms
      IResource[] rtn = { getResource(name) };
      return rtn;
   }

   public String[] getResourcePaths(String name) throws IOException
   {
      // DBResource path is like a unix path or a URL, not like
      // other platforms
      checkResourceName(name);
      name = name.replace('\\', '/');
      List list = null;
      try {
         ResourcesTable rt = new ResourcesTable(m_poolName);
         list = rt.getChildren(m_appId, name);
      } catch (DBException dbe) {
         // wrap DBException to IOException
         IOException ioe = new IOException(
            "DBResourceResolver.getResourcePaths() failed");
         ioe.initCause(dbe);
         throw ioe;
      }
      
      // copy data in 'list' into a String array
      Iterator iter = list.iterator();
      String [] rtn = new String[list.size()];
      int i = 0;
      while (iter.hasNext()) {
         rtn[i++] = name + '/' + (String)iter.next();
      }
      return rtn;
   }

   public IResourceResolver getResourceResolver(String name)
      throws IOException
   {
      throw new IOException("getResourceResolver() is not supported yet");
   }

   public URL getHomeAsURL() throws IOException, MalformedURLException
   {
      throw new IOException("getHomeAsURL() is not supported");
   }

   public File getHomeAsFile() throws IOException
   {
      throw new IOException("getHomeAsFile() is not supported");
   }

   public boolean createNewResource(String name) throws IOException
   {
      // DBResource path is like a unix path or a URL, not like
      // other platforms
      checkResourceName(name);
      name = name.replace('\\', '/');
      String path = getPath(name);
      String base = getBase(name);
      try {
         ResourcesTable rt = new ResourcesTable(m_poolName);
         // The check and the insert are separate calls, so two callers can both see the name as
         // free.
         if (rt.existsResource(m_appId, path, base)) {
            return false;
         }
         // A new resource starts with a null object column; getInputStream() turns that into an
         // empty stream.
         rt.addResource(m_appId, path, base, null);
         return true;
      } catch (DBException dbe) {
         // wrap DBException to IOException
         IOException ioe = new IOException("createNewResource failed");
         ioe.initCause(dbe);
         throw ioe;
      }
   }

   public void deleteResource(String name) throws IOException
   {
      // DBResource path is like a unix path or a URL, not like
      // other platforms
      checkResourceName(name);
      name = name.replace('\\', '/');
      String path = getPath(name);
      String base = getBase(name);
      try {
         ResourcesTable rt = new ResourcesTable(m_poolName);
         rt.deleteResource(m_appId, path, base);
      } catch (DBException dbe) {
         // wrap DBException to IOException
         IOException ioe = new IOException("deleteResource failed");
         ioe.initCause(dbe);
         throw ioe;
      }
   }

   public boolean resourceExists(String name)
   {
      // Unlike the other lookups, invalid names and database errors give false here instead of an
      // exception.
      try {
         checkResourceName(name);
      } catch (IOException ioe) {
         // Resource name is invalid, so we declare that
         // it does not "exist".
         return false;
      }
      // DBResource path is like a unix path or a URL, not like
      // other platforms
      name = name.replace('\\', '/');
      String path = getPath(name);
      String base = getBase(name);
      try {
         ResourcesTable rt = new ResourcesTable(m_poolName);
         return rt.existsResource(m_appId, path, base);
      } catch (DBException dbe) {
         // database errors are reported as "does not exist"
         return false;
      }
   }
   
   public String toString()
   {
      return this.getClass().getName() + ": poolName=" + m_poolName + 
             ", appId= " + m_appId;
   }

   private void checkResourceName(String name) throws IOException
   {
      if (name == null) {
         throw new NullPointerException(
               "DBResourceResolver: Resource name is null");
      }
      // Absolute names are rejected using the platform's File rules, so what counts as absolute
      // depends on the host OS.
      File file = new File(name);
      if (file.isAbsolute()) {
         throw new IOException("DBResourceResolver: Resource " + 
               name + " is absolute");
      }
      // An empty name fails here with StringIndexOutOfBoundsException, since charAt(-1) is out of
      // range.
      if (name.charAt(name.length() - 1) == '/') {
         throw new IOException("DBResourceResolver: Resource " + 
               name + " ends with '/'");
      }
   }

   /**
    * Returns the path of the specified resource.
    */
   private String getPath(String name)
   {
      int index = name.lastIndexOf('/');
      if (index < 0) {
         // if no reference to path, then it is the root path
         return "";
      }
      // For "x/y/z" this returns "x/y"; only the last '/' splits path from base.
      return name.substring(0, index);
   }

   /**
    * Returns the base part of the specified resource (the part after 
    * the last '/', if one exists).
    */
   private String getBase(String name)
   {
      int index = name.lastIndexOf('/');
      if (index < 0) {
         // if no reference to path, then base is same as resource name
         return name;
      }
      // For "x/y/z" this returns "z"; a name without '/' is its own base.
      return name.substring(index+1, name.length());
   }

}
