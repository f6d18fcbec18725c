/*
 * Reads typed settings from a Config tree, turning dotted names into slash-separated element paths
 * before each lookup. The typed and defaulting getters all build on getProperty, and getSubConfig
 * wraps each child Config in its own ModuleConfig so nested settings follow the same rules.
 */
package com.taldador.gateway.sdk;

import com.taldador.ccore.util.config.Config;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ModuleConfig {

	private Config m_config;
	
	public ModuleConfig(Config config) {
		m_config = config;
	}

	public String getProperty(String name) {
		// For example, "db.pool.size" is looked up as "db/pool/size".
		String n  = name.replace('.', '/');
		return m_config.getElementValue(n);
	}

  public String getProperty(String propName, String defaultValue) {
    String retVal = null;
    try  {
      retVal= getProperty(propName);            
    } catch (Exception e) {
    }
    // An empty string counts as unset, so "" returns defaultValue just as null does.
    if (retVal != null && !retVal.equals(""))
      return retVal;
    else
      return defaultValue;
  }
  
  public boolean getBoolean(String inPropName){
    String value = getProperty(inPropName);
    // Only true/yes and false/no, in any letter case, are accepted; other text such as "1" throws.
    if (value == null) {
      throw new RuntimeException("Property value not set : " + inPropName);
    } else if (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("yes")) {
      return true;
    } else if (value.equalsIgnoreCase("false") || value.equalsIgnoreCase("no")) {
      return false;
    } else {
      throw new RuntimeException("Property not valid : " + inPropName);
    }
  }
  
  public int getInt(String propName, int defaultValue) {
    try {
      // Any getInt failure, whether a missing value or text like "12a", yields defaultValue.
      return getInt(propName);
    } catch (Exception e) {
      return defaultValue;
    }
  }

	public int getInt(String propName) {
	  int i=0;
	  String s = getProperty(propName);
	  if (s == null) {
	    throw new RuntimeException("Invalid property :"+propName);
	  }
	  try {
	    i=Integer.parseInt(s);
	  } catch (NumberFormatException nfe) {
	    throw new RuntimeException(nfe);
	  }
	  return i;
	}
	
	public boolean isEnabled() {
    String s = getProperty("enabled");
    // Unlike getBoolean, a missing or non-"true" value gives false instead of throwing.
    return new Boolean(s).booleanValue();
	}
	
	public Iterator getSubConfig(String name) {
		String n = name.replace('.', '/');
    Config[] configs = m_config.getSubConfig(n);
    List list = new ArrayList();
    for (int i=0; i < configs.length; i++) {
      list.add(new ModuleConfig(configs[i]));
    }
    return list.iterator();
	}
}
