/*
 * Static access to the rule engine settings kept in ServerConfig and to a database-backed resource
 * store. The resolver is built once in the static initializer. Each resource helper reaches it
 * through getResourceResolver and logs the call at FINEST. initResources copies files bundled in
 * the web application into that store, but only when the business analysis setting is true, and it
 * never overwrites a name already stored.
 */
package com.taldador.ccore.rules;

import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.common.resource.IResourceResolver;
import com.taldador.utils.dbresource.DBResourceResolver;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.Iterator;
import java.util.Set;

import javax.servlet.ServletContext;

import oracle.i18n.servlet.Localizer;

public class RuleEngineConfig {
    public static final String RULE_ENGINE_DIR         = "ruleEngine/directory";
    public static final String RULE_ENGINE_SAX_PARSING = "ruleEngine/saxParsing";
    public static final String RULE_ENGINE_DATE_FORMAT = "ruleEngine/datePattern";
    
    private static final ILogger LOGGER = LogManager.getLogger(RuleEngineConfig.class);

    /**
     * Shared by every resource helper, and assigned only in the static initializer below.
     */
    private static IResourceResolver m_resolver;

    static {
        // An IOException here aborts class initialization, so the first use of this class fails
        // with an initialization error and not with a null resolver.
        try {
            m_resolver = new DBResourceResolver("UI Pool", "MainCockpit");
        }
        catch (IOException ioe) {
            throw new RuntimeException("Failed to initialize RuleEngineConfig", ioe);
        }        
    }
    
    public static String getRuleEngineDirectory() {
        return ServerConfig.getInstance().getConfig().getElementValue(RULE_ENGINE_DIR);    
    }

    /**
     * Boolean.valueOf returns true only for "true" in any letter case. A missing or different
     * value gives false.
     */
    public static boolean getRuleEngineSAXParsing() {
        String str = ServerConfig.getInstance().getConfig().getElementValue(RULE_ENGINE_SAX_PARSING);    
        return Boolean.valueOf(str).booleanValue();
    }    
    
    public static String getRuleEngineDateFormat() {
        return ServerConfig.getInstance().getConfig().getElementValue(RULE_ENGINE_DATE_FORMAT);    
    }    

    /**
     * The localizer is used only to translate the exception message. Passing null, as the other
     * helpers here do, gives the English fallback text.
     */
    public static IResourceResolver getResourceResolver( Localizer I18NM)
    {
        if (m_resolver == null) {
            throw new RuntimeException( 
                (I18NM!=null) ? 
                I18NM.getMessage( "MSG_RESOLVER_IN_RULE_ENGINE" )
                : "Resolver in Rule Engine is not set" );
        }
        return m_resolver;
    }

    public static InputStream getResourceInputStream( String name ) throws IOException
    {
      LOGGER.log(Level.FINEST, "getResourceInputStream({0})", name );

      IResourceResolver resolver = getResourceResolver( null );
      return resolver.getResource( name ).getInputStream();
    }

    public static Reader getResourceReader( String name ) throws IOException
    {
      LOGGER.log(Level.FINEST, "getResourceReader({0})", name );
      // Decodes the stream as UTF-8. Closing the reader closes the underlying stream, and the
      // caller owns both.
      return new InputStreamReader( getResourceInputStream( name ), "UTF-8" );
    }

    public static OutputStream getResourceOutputStream( String name ) throws IOException
    {
      LOGGER.log(Level.FINEST, "getResourceOutputStream({0})", name );

      IResourceResolver resolver = getResourceResolver( null );
      // Creates the named entry before its output stream is opened. The caller must close the
      // returned stream.
      resolver.createNewResource( name );
      return resolver.getResource( name ).getOutputStream();
    }

    public static Writer getResourceWriter( String name ) throws IOException
    {
      LOGGER.log(Level.FINEST, "getResourceWriter({0})", name );
      return new OutputStreamWriter( getResourceOutputStream( name ), "UTF-8" );
    }
    
    public static void deleteResource( String name ) throws IOException
    {
      LOGGER.log(Level.FINEST, "deleteResource({0})", name );
      IResourceResolver resolver = getResourceResolver( null );
      resolver.deleteResource( name );
    }
    
    public static boolean resourceExists( String name )
    {
      LOGGER.log(Level.FINEST, "resourceExists({0})", name );

      IResourceResolver resolver = getResourceResolver( null );
      return resolver.resourceExists(name);
    }
    
    public static String[] listChildren( String name, Localizer I18NM ) throws IOException
    {
      LOGGER.log(Level.FINEST, "listChildren({0})", name );
      IResourceResolver resolver = getResourceResolver( I18NM );
      return resolver.getResourcePaths( name );
    }
    
    /**
     * Returns the names from listChildren reduced to their last path segment. The array is changed
     * in place, and a null listing is returned as null.
     */
    public static String[] listChildBaseNames( String name ) throws IOException
    {
      LOGGER.log(Level.FINEST, "listChildBaseNames({0})", name );
      
      String[] list = listChildren( name, null );
      
      if (list == null) {
        return list;
      }
            
      for (int i=0; i < list.length; i++) {
        String s = list[i];
        
        // For example, "rules/sub/a.xml" becomes "a.xml". A name with no slash is left as it is.
        int x = s.lastIndexOf('/');
        if (x >= 0) {
            list[i] = s.substring(x+1, s.length());
        }        
      }
      
      return list;      
    }
    
    /**
     * Root scanned by initResources. Its full length is also cut from every file path to form the
     * store name.
     */
    private static final String NERVE_RESOURCE_DIR = "/WEB-INF/config/ccore/nerveresources/";    
    
    public static void initResources( ServletContext servletContext ) throws IOException
    {
      // Nothing to do if BA is not enabled:
      if (! Boolean.valueOf( 
              ServerConfig.getInstance().getConfig().getElementValue("topMenuItems/businessAnalysis/enabled") 
              ).booleanValue() )
      {
          return;
      }
      
      // Starts the recursive copy at the root directory.
      loadResources( servletContext, NERVE_RESOURCE_DIR );
    }
        
    /**
     * Walks the servlet resource tree depth first. Entries ending in '/' are treated as
     * directories and recursed into, and all other entries are copied into the store. A null set
     * from getResourcePaths ends that branch.
     */
    private static void loadResources( ServletContext servletContext, String path ) throws IOException
    {
        Set set = servletContext.getResourcePaths( path );
        
        if (set == null) {
            return;
        }
        
        for (Iterator iter = set.iterator(); iter.hasNext(); ) {
            String fullName = (String)iter.next();
        
            if (fullName.charAt(fullName.length()-1) == '/') 
            {
                loadResources( servletContext, fullName );
            } 
            else {
                // Files in subdirectories keep their relative path because the whole root length
                // is removed. For example, ".../nerveresources/rules/a.xml" becomes "rules/a.xml".
                String baseName = fullName.substring( NERVE_RESOURCE_DIR.length(), fullName.length() );
                InputStream input = servletContext.getResourceAsStream( fullName );

                if (resourceExists( baseName )) {
                    // Don't overwrite existing resources.
                    continue;
                }

                OutputStream output = getResourceOutputStream( baseName );
                
                // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
                byte[] buffer = new byte[4096];
                int read = 0;
                while ((read = input.read(buffer)) != -1) {
                    output.write(buffer, 0, read);
                }
                
                // The streams are closed only after a complete copy. An IOException while copying
                // propagates out of initResources.
                input.close();
                output.close();
            }
        }
    }
    
}
