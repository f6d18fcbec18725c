/*
 * Writes log records into a records file inside a per-appender work directory. On each accepted
 * rollover it moves that whole directory out as a timestamped bundle, with an XML wrapper that
 * pulls the records in as an external entity. Large or non-text byte messages go into separate
 * files beside the records file, so they travel with it into the bundle. subAppend marks the
 * appender as used, and rollOver acts only when something was logged and at least 30 seconds have
 * passed since the last bundle.
 */
package com.taldador.ccore.util.logging;

import com.taldador.ccore.util.Assert;
import org.apache.log4j.Layout;
import org.apache.log4j.RollingFileAppender;
import org.apache.log4j.spi.LoggingEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

/**
 * Size-based rolling is switched off in the constructor, so bundles are cut only when rollOver is
 * called; m_used and m_lastRollover are the state it checks.
 */
public class MessageAppender extends RollingFileAppender
{
    private static Random RANDOM = new Random(System.currentTimeMillis());
    private static final int MAX_EMBBEDED_LENGTH = 2000;
    private static final String WORK_DIR = "work";

    protected String m_dirName;
    protected String m_workDirName;
    protected String m_basename;
    protected boolean m_used = false;
    protected long m_lastRollover;

    public MessageAppender(Layout layout, String dirName, String basename, boolean append) throws IOException
    {
        // Set before setFile so that log4j's size check against this limit never triggers a
        // rollover on its own.
        maxFileSize = Long.MAX_VALUE;
        setAppend(append);
        setLayout(layout);

        File dirFile = new File(dirName);

        m_basename = basename;
        m_dirName = dirFile.getAbsoluteFile().getPath(); 
        String workRoot = m_dirName + File.separator + WORK_DIR;
        // The work root is created first because mkdir makes only the last path element. For
        // example, dirName logs and basename MessageLog give logs/work, then logs/work/MessageLog,
        // and the records file logs/work/MessageLog/MessageLog.
        checkDirectory(workRoot);
        m_workDirName = workRoot + File.separator + basename;
        checkDirectory(m_workDirName);
        
        String filename = m_workDirName + File.separator + basename;
        this.setFile(filename, append, bufferedIO, bufferSize);

        // Counts as the start of the first bundle, so the first rollover is also held back for 30
        // seconds.
        m_lastRollover = System.currentTimeMillis();
    }
    
    public void rollOver()
    {
        // Nothing was logged since the last bundle, so no empty bundle is made.
        if (!m_used)
        {
            return;
        }

        // Don't allow the bundles to be too small
        long elapsed = System.currentTimeMillis() - m_lastRollover;
        // Example: a call 12 s after the last bundle returns here and leaves m_used true, so its
        // records carry over to a later call.
        if (elapsed < 30 * 1000)
        {
            return;
        }

        // Create file names
        closeFile();
        // The records file is closed before its directory is moved. The output name is basename
        // plus the current millis: at 5000 it is logs/MessageLog5000, with wrapper
        // logs/MessageLog5000/MessageLog5000.xml and include logs/MessageLog5000/MessageLog.
        String outputDirName = createOutputDir();
        File file = new File(fileName);
        String basename = file.getName();
        String includeFileName = outputDirName + File.separator + basename;
        String wrapperFileName = outputDirName + File.separator + new File(outputDirName).getName() + ".xml";
        
        // Move the work directory to the output directory
        File workDir = new File(m_workDirName);
        File outputDir = new File(outputDirName);
        // Renaming the whole work directory takes the records file and every message file with it,
        // so fileRef names stay relative to the bundle directory.
        if (!workDir.renameTo(outputDir))
        {
            System.out.println("Failed to move " + workDir + " to " + outputDir);
            // On a failed rename the records file is reopened for appending and m_used stays true,
            // so a later call tries again.
            try
            {
                this.setFile(fileName, true, bufferedIO, bufferSize);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            return;
        }
        
        // Create a new work dir
        checkDirectory(m_workDirName);
        
        // Create the wrapper file
        writeWrapperFile(wrapperFileName, includeFileName);
        
        // Reached only after a successful move, once a fresh work directory exists and the wrapper
        // is written; super.rollOver() then reopens fileName, which now points into that fresh
        // directory.
        m_used = false;
        m_lastRollover = System.currentTimeMillis();
        super.rollOver();
    }
    
    protected void subAppend(LoggingEvent event)
    {
        // Set for every event, message or not, so any output makes the next rollover produce a
        // bundle.
        m_used = true;

        if (event instanceof MessageLoggingEvent)
        {
            subAppend((MessageLoggingEvent)event);
        }
        else
        {
            super.subAppend(event);
        }
    }
    
    protected void subAppend(MessageLoggingEvent event)
    {
        Object message = event.getMessage();
        String fileName = null;
        
        // large byte messages and non-text byte content are written to a separate file
        if (    message != null &&
                (    (message instanceof byte[] && ((byte[])message).length > MAX_EMBBEDED_LENGTH) ||
                    (    message instanceof byte[] && event.getContentType() != null &&
                        !event.getContentType().regionMatches(true, 0, "text", 0, 4 )
                    )
                )
           )
        {
            // Example: 3000 bytes of any type, or 10 bytes typed image/png, go to a file; 10 bytes
            // typed Text/xml stay inline, because the type check ignores case.
            fileName = getRandomFileName();
            // Only byte[] content reaches this cast.
            boolean fileWritten = writeFile((byte[])message, fileName);
            // If the write fails, no file name is set and the bytes stay in the event for the
            // layout to embed.
            if (fileWritten)
            {
                event.setMessageFileName(fileName);
            }
        }
        
        super.subAppend(event);
    }
    
    private String getRandomFileName()
    {
        // gnerate file id
        long val = RANDOM.nextLong();
        String name = null;
        // Example: 42 gives Message_42, and -42 gives Message_142; zero takes the else branch and
        // gives Message_10.
        if(val > 0)
        {
            name = Long.toString(val);
        }
        else
        {
            name = new StringBuffer().append("1").append(Long.toString(-val)).toString();
        }
        
        return new StringBuffer().append("Message_").append(name).toString();
    }
    
    private boolean writeFile(byte[] content, String fileName)
    {
        try
        {
            String fullName = new StringBuffer().append(m_workDirName).append(File.separator).append(fileName).toString();
            FileOutputStream fos = new FileOutputStream(fullName);
            fos.write(content);
            fos.close();
            return true;
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return false;
    }
    
    private void checkDirectory(String dirname)
    {
        File file = new File(dirname);
        // A plain file with the directory's name is removed before mkdir, so the path ends up as a
        // directory.
        if (!file.isDirectory())
        {
            file.delete();
            file.mkdir();
        }

        Assert.assertTrue(file.isDirectory());
    }
    
    private String createOutputDir()
    {
        String name = m_basename + System.currentTimeMillis();
        return m_dirName + File.separator + name;
    }
    
    private void writeWrapperFile(String wrapperName, String includeFileName)
    {
        // get the file name
        File includeFile = new File(includeFileName);
        String dirName = includeFile.getParent();

        // connect it with the xml bundle name to create full path
        File finalFile = new File(dirName, includeFile.getName() + ".xml");

        // create the wrapper file
        try
        {
            // The DOCTYPE declares an external entity named records, pointing at the include file
            // by its bare name. Expanding &records; inside the namespaced LogRecords root makes
            // the rootless run of LogRecord elements in the records file parse as children of one
            // document.
            FileOutputStream writer = new FileOutputStream(wrapperName);
            writer.write("<!DOCTYPE LogRecords [".getBytes("UTF-8"));
            writer.write("<!ENTITY records ".getBytes("UTF-8"));
            writer.write("SYSTEM \"".getBytes("UTF-8"));
            writer.write(includeFile.getName().getBytes("UTF-8"));
            writer.write("\">".getBytes("UTF-8"));
            writer.write("]>".getBytes("UTF-8"));
            writer.write("<LogRecords xmlns=\"urn:schemas-taldador-com:logging:2.0\">".getBytes("UTF-8"));
            writer.write("&records;".getBytes("UTF-8"));
            writer.write("</LogRecords>".getBytes("UTF-8"));
            writer.close();
        }
        catch (IOException ioe)
        {
            ioe.printStackTrace();
        }
    }
}
