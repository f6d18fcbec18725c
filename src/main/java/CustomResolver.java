/*
 * Resolves the web-app 2.3 DTD system identifier to web-app_2_3.dtd in the given base directory;
 * any other identifier returns null, leaving the parser's default resolution in place.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class CustomResolver implements EntityResolver 
{

private File m_basedir = null;

public CustomResolver(String basedir)
{
  m_basedir = new File(basedir);
}

public InputSource resolveEntity(String publicId, String systemId) throws IOException 
{
  if (systemId.equals("http://java.sun.com/dtd/web-app_2_3.dtd")) 
  {  
    return new InputSource(new FileInputStream(new File(m_basedir, "web-app_2_3.dtd")));
  } 
  else 
  {
    // use the default behaviour
   return null;
  }
}


}
