package com.taldador.ccore.util;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.StringTokenizer;

/**
 * A utility class to manage classes and resources
 */
public class ClassUtils {
  private static final ILogger LOGGER =
      LogManager.getLogger(ClassUtils.class);

  /**
   * Create a URLClassLoader based on a unix style properties in a string.
   * 
   * @param classPath String that represents a unix style property. As an example: /path/to/a.jar:/path/to/b.jar
   * @param parentClassLoader ClassLoader
   * @return ClassLoader, or null if it could not be created
   */
  public static ClassLoader createClassLoader(final String classPath,
      final ClassLoader parentClassLoader) {
    try {
      // Both ';' and ':' split entries, so a Windows drive path such as C:\lib\a.jar is split at
      // its colon.
      StringTokenizer tokens = new StringTokenizer(classPath, ";:");
      int count = tokens.countTokens();
      URL[] urls = new URL[count];
      for (int i = 0; i < count; i++) {
        String p = tokens.nextToken();
        File f = new File(p);
        // An empty classPath gives no URLs, and the loader then only delegates to its parent.
        URL url = f.toURL();
        urls[i] = url;
      }

      ClassLoader rtn = new URLClassLoader(urls, parentClassLoader);
      return rtn;
    } catch (Exception e) {
      // Any failure, including a null classPath, returns null with nothing logged, so callers must
      // check the result.
      return null;
    }
  }

  /**
   * Loads and initializes a class.
   * 
   * @param className Name of the class to load.
   * @return The class which was loaded.
   * @throws ClassNotFoundException
   */
  public static Class forName(final String className)
      throws ClassNotFoundException {
    Class classToReturn = null;
    try {
      // Axis loading is tried first; the direct load below runs only on ClassNotFoundException.
      classToReturn = org.apache.axis.utils.ClassUtils.forName(className);
      LOGGER.log(Level.FINE,
          "org.apache.axis.utils.ClassUtils based classloading - SUCCESS!");
    } catch (ClassNotFoundException cnfe) {
      LOGGER.log(Level.FINE,
          "org.apache.axis.utils.ClassUtils based classloading - FAILURE!");
      // Falls back to this class's own loader and initializes the class; if it also fails, the
      // ClassNotFoundException propagates.
      classToReturn = Class.forName(className, true,
          ClassUtils.class.getClassLoader());
      LOGGER.log(Level.FINE, "Direct classloading - SUCCESS!");
    }
    return classToReturn;
  }

  /**
   * Loads and optionally initializes a class.
   * 
   * @param className Name of the class to load.
   * @param init Whether or not to initialize the class.
   * @param classLoader The class loader to use
   * @return The class which was loaded.
   * @throws ClassNotFoundException
   */
  public static Class forName(final String className, final boolean init,
      final ClassLoader classLoader)
      throws ClassNotFoundException {
    // Has no fallback, unlike the single-argument forName.
    return org.apache.axis.utils.ClassUtils.forName(className, init,
        classLoader);
  }

}
