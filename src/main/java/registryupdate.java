/*
 * Implements the Imiscplugin patch steps as no-ops: the setters only store the module, versions
 * and directories in fields, and backup, patch and unpatch each return true without touching the
 * file system or those fields.
 */
import com.brivavel.patch.Imiscplugin;
import com.brivavel.patch.obpatchexception;

public class registryupdate implements Imiscplugin
{
    private String m_sModule;
    private String m_sInstalldir;
    private String m_sPathchInstalldir;
    private String m_sVersion;	
    private String m_sPatchVersion;
    private String m_sOldInstallDir;	
    
    public void setVersion(String version) 
    {
	m_sVersion =version;
    }

    public void setPatchVersion(String version) 
    {
	m_sPatchVersion =version;
    }

    /**
     * These setters declare obpatchexception but never throw it; each one just assigns its
     * argument, null included.
     */
    public void setModule(String modulename) throws obpatchexception
	{
		m_sModule =modulename;
	}   
    public void setInstalldir(String installdir) throws obpatchexception
	{
		m_sInstalldir = installdir;
	}	
    public void setPatchInstalldir(String  installdir) throws obpatchexception
	{
		m_sPathchInstalldir = installdir;	
	}
    public void setOldInstalldir(String sOldDir) throws obpatchexception
	{	
		m_sOldInstallDir = sOldDir;	
	}

    public boolean backup() throws obpatchexception
	{
	    return true;
	}
    public boolean patch() throws obpatchexception
	{
	    return true;
	}
      public boolean unpatch() throws obpatchexception
	{
	    return true;
	}
}
