/*
 * Runs a database patch script as a plugin step. The setters store the module, the versions and
 * three directories; patch() then runs the script with the configure action, and unpatch() runs it
 * with the unpatch action. Both build the same argument list from the stored directories. Both
 * send the script's stdout to a text file in the patch directory and copy its stderr into a log
 * under the install directory. Each returns true only when the script exits with status zero. The
 * directory setters must be called before patch or unpatch, since every path is built from those
 * fields.
 */
import com.brivavel.patch.Imiscplugin;
import com.brivavel.patch.obpatchexception;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

public class DBPatch implements Imiscplugin
{

	private String m_sModule;
	/**
	 * Install directory being patched; it holds bin/coresv.properties and the log files.
	 */
	private String m_sInstalldir;
	private String m_sOldInstallDir;
	/**
	 * Root of the unpacked patch; the script, its stdout files and the script's second argument
	 * all come from it.
	 */
	private String m_sPathchInstalldir;
	private String m_sVersion;
	private String m_sPatchVersion;
		
	public void setVersion(String version)
	{
		this.m_sVersion = version;
	}

	public void setPatchVersion(String version)
	{
		this.m_sPatchVersion = version;
	}

	public void setModule(String modulename) throws obpatchexception
	{
		this.m_sModule = modulename;
	}

	public void setInstalldir(String installdir) throws obpatchexception
	{
		this.m_sInstalldir = installdir;
	}
		
	public void setPatchInstalldir(String patchdir) throws obpatchexception
	{
		this.m_sPathchInstalldir = patchdir;
	}
		
	public void setOldInstalldir(String sOldDir) throws obpatchexception
	{
		this.m_sOldInstallDir = sOldDir;
	}
	
	public boolean backup() throws obpatchexception
	{
		return true;
	}

	/**
	 * Picks the .bat script when the os.name property contains "Windows" and the .sh script
	 * otherwise, under <patch dir>/product/others; patch dir /tmp/p on Linux gives
	 * /tmp/p/product/others/dbpatch.sh.
	 */
	private String getExecutable()
	{
		String sExecutable="";
		if(System.getProperty("os.name").indexOf("Windows") >=0)
			sExecutable = "dbpatch.bat";
		else
			sExecutable = "dbpatch.sh";
		return(m_sPathchInstalldir+File.separator+"product"+File.separator+"others"+File.separator+sExecutable);
	}
	
	/**
	 * Properties file of the installed product, passed to the script as its third argument.
	 */
	private String getCoresvProperties()
	{
		return(m_sInstalldir+File.separator+"bin"+File.separator+"coresv.properties");
	}
	
	/**
	 * Space-joined form of the arguments that createCommandArray builds, used for the log text;
	 * the process itself is started from the array, so a path with spaces still reaches the script
	 * as one argument.
	 */
	private String createCommand(String sCommand)
	{
		StringBuffer command = new StringBuffer("");
		command.append(getExecutable());
		command.append(" ");
		command.append(sCommand);
		command.append(" ");
		command.append(m_sPathchInstalldir);
		command.append(" ");
		command.append(getCoresvProperties());
		command.append(" ");
		command.append(m_sInstalldir);
		command.append(" ");
		command.append(m_sOldInstallDir);
		return(command.toString());
	}

	/**
	 * Argument order the script receives: action, patch dir, coresv.properties path, install dir,
	 * old install dir. String.valueOf turns an unset directory into the text "null" rather than a
	 * null element, which ProcessBuilder.start would reject.
	 */
	private String[] createCommandArray(String sCommand)
	{
		return(new String[]{getExecutable(), sCommand, String.valueOf(m_sPathchInstalldir), getCoresvProperties(), String.valueOf(m_sInstalldir), String.valueOf(m_sOldInstallDir)});
	}

	/**
	 * Returns the first '/'-separated segment of the install dir, or an empty string when there is
	 * none; /opt/app gives "opt".
	 */
	private String getTokenizedInstallDir()
	{
		StringTokenizer aStrTkn = new StringTokenizer(m_sInstalldir, "/");
		String aTokenString = "";
		if(aStrTkn.hasMoreTokens())
			aTokenString = aStrTkn.nextToken();
		return(aTokenString);
	}

	/**
	 * Records the directories in the log, then runs the configure action and waits for it.
	 */
	public boolean patch() throws obpatchexception
	{
		System.out.println("Patching the Db. Inside the DBpatcher.");

                BufferedWriter writer = null;
                File dbpatchLog = null;
                try{
			// createNewFile leaves an existing log in place, but the FileWriter then truncates it,
			// so each run starts a fresh log; a missing install dir throws IOException here and
			// patch returns false.
			dbpatchLog = new File(m_sInstalldir+File.separator+"dbpatch.log");
			dbpatchLog.createNewFile();
			writer = new BufferedWriter (new FileWriter(dbpatchLog));
			//Log statement starts
			BufferedReader bufIn = null;
			writer.write(" Applying the DBPatch....");
			writer.newLine();
			writer.write(" The patch dir is set to "+m_sPathchInstalldir);
			writer.newLine();
			writer.write(" The install dir is set to "+m_sInstalldir);
			writer.newLine();
			writer.newLine();
			writer.write(" The old install dir is set to "+m_sOldInstallDir);
			writer.flush();
			String command = createCommand("configure");
			writer.write("Executing the DBPatch configure command "+command);
			writer.newLine();
			writer.flush();

			// The script's standard output is written to configure.txt in the patch directory.
			ProcessBuilder pb1 = new ProcessBuilder(createCommandArray("configure"));
			pb1.redirectOutput(new File(m_sPathchInstalldir+File.separator+"configure.txt"));
			Process proc1 = pb1.start();
			writer.flush();
			// Stderr is read to its end before waitFor; since stdout goes to a file, only the
			// stderr pipe can fill and stall the script. Lines are appended with no separator, so
			// they land in the log as one run-on line.
			bufIn = new BufferedReader (new InputStreamReader (proc1.getErrorStream()));
			String readLineConfigure = "";
			StringBuffer strBufConfigure = new StringBuffer(readLineConfigure);
			readLineConfigure = bufIn.readLine();
			while(readLineConfigure != null)
			{
				strBufConfigure.append(readLineConfigure);
				readLineConfigure = bufIn.readLine();
			}
			writer.write(strBufConfigure.toString());
			writer.newLine();
			writer.flush();
			// Return true only once the script's stderr is drained and it exits with status zero.
			int exitConfigure = proc1.waitFor();
			if(exitConfigure != 0)
			{
				writer.write(" The DBPatch configure command failed with exit status "+exitConfigure);
				writer.newLine();
				return(false);
			}
			writer.write(" Completed generating the SQL files.");
			//Log statement ends
			return(true);
		} catch(IOException ioex){
			ioex.printStackTrace();
			return(false);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			return(false);
		}finally{
			try{
				//Flush the writer.
				if(writer != null)
					writer.close();
			}catch(IOException io){
				io.printStackTrace();
			}
		}
	}
	
	/**
	 * Same flow as patch with the unpatch action. It logs to <install
	 * dir>/migration/unpatchDB.log, which needs the migration directory to exist already, and
	 * sends stdout to unpatch.txt in the patch dir.
	 */
	public boolean unpatch() throws obpatchexception
	{
		BufferedWriter writer = null;
                File dbpatchLog = null;
                try{
			dbpatchLog = new File(m_sInstalldir+File.separator+"migration"+File.separator+"unpatchDB.log");
			dbpatchLog.createNewFile();
			BufferedReader bufIn = null;
			writer = new BufferedWriter (new FileWriter(dbpatchLog));
			writer.write("Started unpatching the database.");
			writer.newLine();
			Runtime objRuntime = Runtime.getRuntime();
			String command = createCommand("unpatch");
			ProcessBuilder pb = new ProcessBuilder(createCommandArray("unpatch"));
			pb.redirectOutput(new File(m_sPathchInstalldir+File.separator+"unpatch.txt"));
			Process proc = pb.start();
			bufIn = new BufferedReader (new InputStreamReader (proc.getErrorStream()));
			String readLineUnpatch = "";
			StringBuffer strBufUnpatch = new StringBuffer(readLineUnpatch);
			readLineUnpatch= bufIn.readLine();
			while(readLineUnpatch != null)
			{
				strBufUnpatch.append(readLineUnpatch);
				readLineUnpatch = bufIn.readLine();
			}
			writer.write(strBufUnpatch.toString());
			writer.newLine();
			int exitUnpatch = proc.waitFor();
			if(exitUnpatch != 0)
			{
				writer.write("Unpatching the Database failed with exit status "+exitUnpatch);
				writer.newLine();
				return(false);
			}
			writer.write("Completed unpatching the Database.");
			writer.newLine();
			return(true);
		}
		catch(IOException ioex)
		{
			ioex.printStackTrace();
			return(false);
		}
		catch(InterruptedException ie)
		{
			Thread.currentThread().interrupt();
			ie.printStackTrace();
			return(false);
		}finally{
			try{
				//Flush the writer.
				if(writer != null)
					writer.close();
			}catch(IOException io){
				io.printStackTrace();
			}
		}
	}
}
