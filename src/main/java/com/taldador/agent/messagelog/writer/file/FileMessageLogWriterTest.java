/*
 * Writes three small records with a FileMessageLogWriter into the user's home directory, destroys
 * it, then inspects a log file found there. On systems other than Windows, the last file in the
 * filtered directory listing is scanned for a carriage return. On Windows the scan is skipped and
 * the flag stays true. The assertion requires the flag to be true.
 */
package com.taldador.agent.messagelog.writer.file;

import com.taldador.agent.messagelog.data.MessageLogData;
import com.taldador.common.resource.FileResourceResolver;
import com.taldador.policysteps.sdk.AgentContext;

import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.util.HashMap;

import junit.framework.TestCase;
import junit.textui.TestRunner;

@SuppressWarnings({"HardCodedStringLiteral"})
public class FileMessageLogWriterTest extends TestCase
{
    public FileMessageLogWriterTest(final String name)
    {
        super(name);
    }

    public void testIt() throws Exception
    {
        final String homeDir = System.getProperty( "user.home" );
        final File dir = new File(homeDir);          
        FilenameFilter filenameFilter = new FilenameFilter(){
            public boolean accept(File dir, String name) {
                // Matches the names the writer produces, both the timestamp name and the unique
                // fallback name, which start with "mlog" and end with ".log".
                if((name.endsWith(".log") && (name.startsWith("mlog")))){
                    return true;
                }
                else{
                    return false;
                }
            }

        };
        System.out.println("home directory is" + homeDir);
        
        final HashMap map = new HashMap<>();
        map.put( "taldador.messagelog.enabled", "true" );
        map.put( "taldador.messagelog.asyncwriter.enabled", "false" );
        map.put( "taldador.messagelog.asyncwriter.maxEntries", "1000" );
        map.put( "taldador.messagelog.asyncwriter.blockWhenFull", "true" );
        map.put( "taldador.messagelog.type", "file" );
        // Points the writer at the home directory, which is also the directory listed after
        // destroy.
        map.put( FileMessageLogWriter.PROPERTY_LOGDIRECTORY, homeDir );

        final AgentContext ac = new AgentContext("SomeAgentID", new FileResourceResolver( homeDir ), map );
        final FileMessageLogWriter fmlw = new FileMessageLogWriter();
        fmlw.init( ac );

        byte[] bytes = new byte[1000];
        // The payload is the string's bytes in the platform default charset.
        bytes = new String("This is a Soap Message").getBytes();
        final MessageLogData logData = new MessageLogData( "MyService", System.currentTimeMillis(), "MyMessageID", "MyContextID", "text/xml",
                                                                        "MyMessageSource", "MyMessageDestination", "MyStatus", "MyLevel", "MyComponentID", "Request",
                                                                        bytes);
        for(int i=0; i<3; i++)
        {
            fmlw.writeMessageLog( logData );
        }
        // destroy writes the closing boundary and closes the file, so its full contents are on
        // disk before it is read.
        fmlw.destroy();

        File[] listFiles = dir.listFiles(filenameFilter);
        boolean hasCtrlM = true;
        // indexOf returns -1 when "windows" is absent from the lower-cased OS name, so only
        // non-Windows systems read the file.
        if(-1 == System.getProperty("os.name").toLowerCase().indexOf("windows")){
            hasCtrlM = checkCtrlM(listFiles[ listFiles.length-1 ]);
        }
        try{
            assertEquals("The file has Ctrl-M character", new Boolean(hasCtrlM), new Boolean(true));
        }catch(Error e){
             System.out.println("The Message From The Error Is : "+e.getMessage());
             throw e;
        }
    }
    
    // Returns true as soon as a carriage return (code 13) is read after the first character, and
    // false at end of file; any exception is printed and also gives false.
    boolean checkCtrlM(File file){
        try{
            FileReader fileReader = new FileReader(file);
            int currentCharacter = fileReader.read();
            do{
                if( -1 == currentCharacter ){
                    fileReader.close();
                    return false;
                }
                currentCharacter = fileReader.read();
            }while( 13 != currentCharacter );
            return true;
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public static void main(final String[] args) throws Exception
    {
        TestRunner.run(fileMessageLogWriterTestClass==null?(fileMessageLogWriterTestClass=loadClass("com.taldador.agent.messagelog.writer.file.FileMessageLogWriterTest")): fileMessageLogWriterTestClass);
    }

    static Class fileMessageLogWriterTestClass;

    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
