package com.taldador.utils.dbresource;

import com.taldador.common.resource.IResource;
import com.taldador.utils.db.DBException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

/**
 * DBResource is a resource that resides in a database. 
 * It is created and returned by DBResourceResolver 
 * <p>
 * The DBResource is not backed by a file, so getAsFile()
 * and getAsURL() will throw IOExceptions.
 */
class DBResource implements IResource {

   /**
    * The DatabaseContext pool name
    */
   private String m_poolName = null;

   /**
    * The application id
    */
   private String m_appId = null;

   /**
    * The path of this resource within the application
    */
   private String m_path = null;

   /**
    * The base name of this resource
    */
   private String m_base = null;

   /**
    * Indicates that this is a new resource, therefore the 
    * output stream will do an INSERT to the database, rather
    * than an UPDATE.
    */
   private boolean m_isNew = false;

   /**
    * Create a new DBResource object.
    * 
    * @param isNew         Identifies whether this is a new resource.
    *                      When the output stream is closed the data
    *                      in the resource is inserted into the database
    *                      for a new resource and updated otherwise.
    */
   DBResource(String poolName, String appId, String path, String base,
              boolean isNew)
   {
      m_poolName = poolName;
      m_appId = appId;
      m_path = path;
      m_base = base;
      m_isNew = isNew;
   }
   
   /**
    * Get an InputStream for this resource. Closing this input stream 
    * is the responsibility of the caller.
    * 
    * @return   the InputStream for this resource
    * @throws IOException
    */
   public InputStream getInputStream() throws IOException
   {
      try {
         ResourcesTable rt = new ResourcesTable(m_poolName);
         Hashtable details = rt.getResourceDetails(m_appId, m_path, m_base);
         byte [] bytes = (byte [])details.get(ResourceDBConstants.DBCOL_RESOURCE_RESOURCE_OBJECT);
         if (bytes == null) {
            // Resource exists, and can be opened for reading,
            // but it is empty. So, we just return an empty input stream
            bytes = new byte[0];
         }
         // The returned stream is a snapshot of the column value at this call; later writes
         // through getOutputStream() are not seen by it.
         return new ByteArrayInputStream(bytes);
      } catch (DBException dbe) {
         IOException ioe = 
            new IOException("Cannot retrieve input stream for resource " +
                            m_path + '/' + m_base);
         // The DBException is kept as the cause so callers that only handle IOException still get
         // the database error.
         ioe.initCause(dbe);
         throw ioe;
      }
   }

   /**
    * Since DBResources are not backed by files, this function always
    * returns zero.
    * 
    * @return   always zero
    */
   public long lastModified()
   {
      // Zero means callers that compare modification times never see this resource as changed.
      return 0;
   }

   public boolean isFile()
   {
      return false;
   }

   public boolean isURL()
   {
      return false;
   }
   
   public boolean isWritable()
   {
      // Writable because getOutputStream() stores into the table on close rather than into a file.
      return true;
   }

   public File getAsFile() throws IOException
   {
      throw new IOException("DBResource does not have a file representation");
   }
   
   /**
    * DBResource has no URL representation, so this always throws.
    * 
    * @throws IOException
    * @throws MalformedURLException
    */
   public URL getAsURL() throws IOException, MalformedURLException
   {
      throw new IOException("DBResource does not have a URL representation");
   }

   public OutputStream getOutputStream() throws IOException
   {
      // Every write is buffered in memory until close, so the whole resource must fit in the heap.
      return new ByteArrayOutputStream() {

         public void close() throws IOException
         {
            // Data reaches the database only on close(); bytes written without closing are never
            // stored.
            super.close();
            byte[] bytes = this.toByteArray();
            try {
               ResourcesTable rt = new ResourcesTable(m_poolName);
               // m_isNew is read at close time, not when the stream was created, so two open
               // streams both created before any close would each see true.
               if (m_isNew) {
                  rt.addResource(m_appId, m_path, m_base, bytes);
                  // After the first insert, later output streams from this object update instead
                  // of inserting the same row again.
                  m_isNew = false;
               } else {
                  rt.updateResource(m_appId, m_path, m_base, bytes);
               }
            } catch (DBException dbe) {
               IOException ioe = 
                  new IOException("Cannot write resource data to database");
               ioe.initCause(dbe);
               throw ioe;
            }
         }
         
      };
      
   }

}
