/*
 * Reports the installed product's name and version to the patch framework. The name is a fixed
 * value, returned only when <install dir>/bin/coresv.properties exists; otherwise an
 * obpatchexception with code EF1014 is thrown. The version comes from loading a class out of the
 * product's lib jar in a separate class loader and calling its getVersion method by reflection,
 * with any failure turned into code EF1015. setInstalldir must be called first, since both lookups
 * build paths from it.
 */
import com.brivavel.patch.Iproductinfo;
import com.brivavel.patch.obpatchexception;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;

public class productinfo implements Iproductinfo
{
	
	private String m_installdir;
	public void setInstalldir(String installdir)
	{
		m_installdir = installdir;
	}
	
	public String getProductname() throws obpatchexception
	{
		File x =  new File (m_installdir+"/bin/coresv.properties");
		if(x.exists())
			return "COREsv";
		else
		{
			obpatchexception e = new obpatchexception();
			e.setMessage("EF1014","COREsv");
			throw e;
		}
	}
	
		public String getProductversion() throws obpatchexception
	{
		try
		{
			URL		aURL;
			if(System.getProperty("os.name").indexOf("Windows") >=0)			
			{
				// On Windows an extra '/' goes before the drive, so C:/app gives
				// jar:file:/C:/app/lib/coresv-4.0.jar!/; elsewhere /opt/app gives
				// jar:file:/opt/app/lib/coresv-4.0.jar!/.
				aURL = new URL("jar:file:/"+m_installdir+"/lib/coresv-4.0.jar!/");
			}
			else
			{
				aURL = new URL("jar:file:"+m_installdir+"/lib/coresv-4.0.jar!/");
			}

			URL[]			urls;
			URLClassLoader 	urlClassLoader;
			
			urls = new URL[1];
			urls[0] = aURL;

			// No parent but the JDK's own classes, so BuildVersion is the jar's and not the one on
			// the tool's class path.
			urlClassLoader = new URLClassLoader(urls, null);
			Class clsBuildVersion = urlClassLoader.loadClass("com.taldador.ccore.util.BuildVersion");
			Object objBuildVersion = clsBuildVersion.newInstance();

			Method[] manyMethods = clsBuildVersion.getMethods();
        	Method myMethod = null;
			// Takes the first public method named getVersion, inherited ones included; if there is
			// none, myMethod stays null, invoke throws, and the catch turns that into EF1015.
			for (int i = 0; i < manyMethods.length; i++)
			{
				if(manyMethods[i].getName().equals("getVersion"))
				{
					myMethod = manyMethods[i];
					break;
				}
			}
			String sVer = (String)myMethod.invoke( objBuildVersion, null );
			return sVer;
		}
		catch(Exception exp)
		{
			obpatchexception obexp = new obpatchexception();
			obexp.setMessage("EF1015","COREsv");
			throw obexp;
		}
	}
	/**
	 * Neither lookup needs a module or patch dir, so this setter and setPatchInstalldir ignore
	 * their input.
	 */
	public void setModule(String modulename) throws obpatchexception
	{
	}

	public String getModules() throws obpatchexception
	{
		return "NoModules";
	}

	
	
	public void setPatchInstalldir(String installdir) throws obpatchexception
	{
	}
	
	
	
	  public static void main(String[] args)
	{
		productinfo pInfo = new productinfo();
		
		String installdir = args[0];
		
		pInfo.setInstalldir(installdir);
		
		
		// Name and version are tried separately, so a missing properties file still lets the
		// version be printed.
		try
		{
			String pName = pInfo.getProductname();
			System.out.println("Product Name: "+pName);

		}
		catch(obpatchexception e)
		{
			System.out.println(e.toString());
		}
		
		try
		{
			String sVersion = pInfo.getProductversion();
			System.out.println("Product Version: "+sVersion);
		}
		catch(obpatchexception e)
		{
			System.out.println(e.toString());
		}
			
	}
	
}
