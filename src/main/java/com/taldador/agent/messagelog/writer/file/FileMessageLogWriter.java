/*
 * Writes message log records into a series of MIME multipart/related files in an absolute
 * directory, and appends each file's open and close times to an index file named mlog.properties
 * in that directory. init checks the directory, reads the size limit, opens the index stream and
 * marks the writer running. The first writeMessageLog opens a log file on demand. Each record is
 * written as one boundary-delimited part (headers, blank line, payload), and once the file's byte
 * count passes the limit the file is closed and a new one is opened. destroy writes the closing
 * boundary and closes both the log file and the index stream.
 */
package com.taldador.agent.messagelog.writer.file;

import com.taldador.agent.AgentRuntime;
import com.taldador.agent.messagelog.data.MessageLogData;
import com.taldador.agent.messagelog.writer.IMessageLogWriter;
import com.taldador.agent.messagelog.writer.MessageLogWriterException;
import com.taldador.ccore.util.Assert;
import com.taldador.ccore.util.GUIDFactory;
import com.taldador.ccore.util.logging.Level;
import com.taldador.policysteps.sdk.AgentContext;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileMessageLogWriter implements IMessageLogWriter
{
    public static final String PROPERTY_LOGDIRECTORY = "taldador.messagelog.file.logDirectory";
    public static final String PROPERTY_MAXFILESIZE = "taldador.messagelog.file.maxFileSize";

    /**
     * The platform line separator is used for every line break in both the log and the index file,
     * so the files contain CRLF on Windows and LF elsewhere.
     */
    private static final String NEWLINE = System.getProperty( "line.separator" );

    private String m_logDirectory;
    /**
     * Stays null until the first record is written, which is how writeMessageLog knows to open a
     * file.
     */
    private File m_currentFile;

    /**
     * Both m_writer and raw byte payloads go through this one stream, so its count covers headers
     * and bodies alike.
     */
    private CountingOutputStream m_stream;
    private Writer m_writer;
    /**
     * 5*1024*1024 = 5242880 bytes, which is also the default init uses when the property is
     * absent.
     */
    private int m_maxFileSize = 5*1024*1024;
    /**
     * A new boundary is made for each file, so parts are delimited per file.
     */
    private String m_boundary;
    private boolean m_running = false;

    /**
     * Opened in append mode, so index entries from earlier runs are kept.
     */
    private OutputStream m_indexWriter;

    public void init(AgentContext agentContext) throws MessageLogWriterException, IOException
    {
        String dir = agentContext.getStringProperty( PROPERTY_LOGDIRECTORY);
        // A missing or empty directory property stops init before any file is touched.
        if( dir==null || dir.equals(""))
        {
            throw new MessageLogWriterException( PROPERTY_LOGDIRECTORY + " must be sepcified");
        }
        String logDir = null;

        File file = new File( dir );
        if( file.isAbsolute() )
        {
            logDir = file.getPath();
            // mkdir creates only the last level of the path, so the parent must already exist; the
            // assertion then rejects a path that is not a directory.
            checkDirectory( logDir );
        }
        else
        {
            throw new MessageLogWriterException( "Relative paths are not supported: " + dir + ". " +
                    "Please specify an absolute path for " + PROPERTY_LOGDIRECTORY );
        }
        m_logDirectory = logDir;
        // Falls back to 5 MiB when the size property is not set.
        m_maxFileSize = agentContext.getIntProperty( PROPERTY_MAXFILESIZE, 5*1024*1024 );

        initIndexWriter();

        // Set only after the index stream is open, so a failure earlier in init leaves the writer
        // not running.
        m_running = true;
        AgentRuntime.CSWLOGGER.log(Level.INFO, "FileMessageLogWriter created with maxFileSize= {0}", new Integer(m_maxFileSize) );
    }

    public void destroy() throws MessageLogWriterException, IOException
    {
        // Cleared first, so calls made after destroy fail checkState.
        m_running = false;

        // Returns at once if no record was ever written, because no log file was opened.
        closeLogFile();
        closeIndexWriter();        
    }

    public void writeMessageLog(final MessageLogData logData ) throws MessageLogWriterException, IOException
    {
        // The file is opened lazily, so init alone creates no log file.
        if( m_currentFile==null ) openLogFile();

        checkState();

        writeLogHeader();
        writeLog( logData );
        writeLogFooter();

        // The size check runs after the whole record is written, so a record is never split across
        // files and a file may exceed the limit by up to one record.
        checkRollOver();
    }

    public void rollOver() throws MessageLogWriterException, IOException
    {
        // Closing writes the final boundary and a lastTimestamp index entry; opening makes a new
        // boundary, file and firstTimestamp entry.
        checkState();

        closeLogFile();
        openLogFile();
    }

    private void checkState() throws MessageLogWriterException
    {
        if( !m_running )
        {
            throw new MessageLogWriterException( "FileMessageLogWriter is not running" );
        }
    }

    private void writeLogHeader() throws  IOException
    {
        m_writer.write( NEWLINE );
        m_writer.write( "--"+m_boundary );
        m_writer.write( NEWLINE );
    }


    private void writeLog( MessageLogData logData ) throws IOException
    {
        writeHeader( "ServiceID"           , logData.getServiceID() );
        writeHeader( "Timestamp"           , new Long(logData.getInvokeTime()).toString() );
        writeHeader( "MessageID"           , logData.getMessageID() );
        writeHeader( "ContextID"           , logData.getContextID() );
        writeHeader( "ContentType"         , logData.getContentType() );
        writeHeader( "MessageSource"       , logData.getMessageSource() );
        writeHeader( "MessageDestination"  , logData.getMessageDestination() );
        writeHeader( "LogStatus"           , logData.getLogStatus() );
        writeHeader( "LogLevel"            , logData.getLogLevel() );
        writeHeader( "ComponentID"         , logData.getComponentID() );
        writeHeader( "LogType"             , logData.getLogType() );
		// A fresh GUID per record, so repeated writes of identical data still get distinct ids.
		writeHeader( "LogId"               , GUIDFactory.getInstance().createGUID() );

        // The blank line separates the part headers from the payload, as MIME requires.
        m_writer.write( NEWLINE );
        // The headers are buffered in m_writer and must be flushed before raw bytes go to
        // m_stream, or they would land after the payload.
        m_writer.flush();

        Object data =logData.getMessageLog();
        // Byte payloads are written unchanged, bypassing the UTF-8 writer; any other payload is
        // cast to String, so other types throw ClassCastException.
        if(data instanceof byte[]) {
            m_stream.write((byte[]) data);
        }else
        {
            m_writer.write((String) data);
            m_writer.flush();
        }
    }

    private void writeLogFooter() throws IOException
    {

    }

    private void checkRollOver() throws MessageLogWriterException, IOException
    {
        // Strictly greater: a count exactly equal to the limit does not roll over.
        if( m_stream.getCount()>m_maxFileSize )
        {
            rollOver();
        }
    }


    private void openLogFile() throws IOException
    {
        String guid = GUIDFactory.getInstance().createGUID();
        // Every delimiter line adds a further "--" prefix, so each part begins with the line
        // "----=_Part_<guid>".
        m_boundary = "--=_Part_"+guid;
        m_currentFile = createNewFile();
        AgentRuntime.CSWLOGGER.log(Level.INFO, "Creating new messagelog file {0}", m_currentFile );
        m_stream = new CountingOutputStream(new FileOutputStream( m_currentFile ));
        m_writer =  new BufferedWriter(new OutputStreamWriter(m_stream,"utf-8"));
        // The Content-Type header is the first line of each file; it declares the boundary so a
        // multipart parser can find the parts.
        writeHeader( "Content-Type", "multipart/related; boundary=\""+m_boundary+"\"" );
        // Flushed so the header is on disk before the index entry for this file is written.
        m_writer.flush();

        updateIndexFile(true); // newly created file, must create initial entry in the index file
    }

    private File createNewFile() throws IOException
    {
        // Names have one-second resolution, e.g. mlog-<14 digits>.log, so two files opened in the
        // same second would collide.
        DateFormat formatter = new SimpleDateFormat ("yyyyMMddHHmmss");

        final String prefix = "mlog-" + formatter.format(new Date());
        final String suffix = ".log";
        final File file = new File( m_logDirectory, prefix + suffix );

        if( !file.exists()) return file;

        // a file for this second already exists, so fall back to a unique name
        return File.createTempFile(prefix + "-", suffix, new File(m_logDirectory) );
    }

    private void closeLogFile() throws IOException
    {
        // A null writer means no file was ever opened, so there is nothing to close or index.
        if( m_writer==null ) return;

        m_writer.write( NEWLINE );
        // The boundary followed by "--" marks the end of the multipart body.
        m_writer.write( "--"+m_boundary+"--" );
        m_writer.write( NEWLINE );
        // m_writer's buffer must be flushed before the underlying stream is closed, or the closing
        // boundary would be lost.
        m_writer.flush();
        m_stream.close();

        updateIndexFile(false); // file is closed, must update index file
    }

    private void checkDirectory( String dirname )
    {
        File file = new File( dirname );
        // The result of mkdir is ignored; the assertion below catches a failed creation.
        if( !file.exists() )
        {
            file.mkdir();
        }
        Assert.assertTrue( "FileMessageLogWriter: Path " + dirname + " must be a valid directory", file.isDirectory() );
    }

    private void writeHeader( String name, String value ) throws  IOException
    {
        // A null value drops the whole header line, not just its value.
        if( value!=null )
        {
            m_writer.write( name );
            m_writer.write( ": " );
            m_writer.write( value );
            m_writer.write( NEWLINE );
        }
    }

    /**
     * create the .properties file in the log directory
     *
     * @throws IOException
     */
    private void createIndexFile() throws IOException
    {
        File f = new File(m_logDirectory, "mlog.properties");
        if(f.exists()) {
            return;
        }

        f.createNewFile();
    }

    /**
     * create the log files properties writer
     *
     * @throws IOException
     */
    private void initIndexWriter() throws IOException
    {
        createIndexFile();
        File f = new File(m_logDirectory, "mlog.properties");
        // Opened in append mode so that each open and close adds a line rather than replacing the
        // file.
        m_indexWriter = new FileOutputStream(f.getAbsolutePath(), true);
    }

    /**
     * update the contents of the .properties file in the log directory
     *
     * @param status true open file, which was recently created
                     false file was closed, needs to update it
     * @throws IOException
     */
    private void updateIndexFile(boolean status) throws IOException
    {
        int i=0;
        // With no current file there is no name to record.
        if(m_currentFile == null) {
            return;
        }

        // Takes the base name after the last platform separator, falling back to a backslash; if
        // neither is found, i is -1 and the whole path is kept. For example, "/logs/mlog-x.log"
        // becomes "mlog-x.log".
        i = m_currentFile.toString().lastIndexOf(File.separator);
        if(i == -1) {
            i = m_currentFile.toString().lastIndexOf("\\");
        }

        String fileName = m_currentFile.toString().substring(i+1, m_currentFile.toString().length());

        // Each entry is one properties line keyed by file name, such as
        // "mlog-x.log.firstTimestamp=<millis>" on open and "mlog-x.log.lastTimestamp=<millis>" on
        // close.
        if(status == true) {
            String s = new StringBuffer(fileName).append(".firstTimestamp=").toString();
            m_indexWriter.write(new StringBuffer().append(s).append(System.currentTimeMillis()).toString().getBytes("UTF-8"));
            m_indexWriter.write(NEWLINE.getBytes("UTF-8")); // need this to be ready for the next filename entry
            m_indexWriter.flush();
        } else {
            String s = new StringBuffer(fileName).append(".lastTimestamp=").toString();
            m_indexWriter.write(new StringBuffer().append(s).append(System.currentTimeMillis()).toString().getBytes("UTF-8"));
            m_indexWriter.write(NEWLINE.getBytes("UTF-8")); // need this to be ready for the next filename entry
            m_indexWriter.flush();           
        }
    }

    /**
     * close the log files properties writer
     *
     * @throws IOException
     */
    private void closeIndexWriter() throws IOException
    {
        // init must have run first, since that is where this stream is opened.
        m_indexWriter.close();
    }



}
