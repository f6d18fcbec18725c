/*
 * Reads one message log file from a fixed path and splits it into its MIME parts with the Axis
 * multipart reader. The first line of the file must be a Content-Type header, and the text after
 * its colon is used as the multipart content type. For each part, the first chunk of its content
 * is printed between marker lines, followed by the number of parts.
 */
package com.taldador.agent.messagelog.writer.file;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.Iterator;

import javax.activation.DataHandler;

import junit.framework.TestCase;
import junit.textui.TestRunner;

import org.apache.axis.attachments.AttachmentPart;
import org.apache.axis.attachments.MultiPartRelatedInputStream;

@SuppressWarnings({"HardCodedStringLiteral"})
public class FileLogReaderTest extends TestCase
{
    public FileLogReaderTest(final String name)
    {
        super(name);
    }

    public void testRead() throws Exception
    {
        final InputStream fis = new FileInputStream( "c:/temp/logs/E5322BB1-0032-D614-1CF5-7116FFFD853C" );
        final BufferedReader br = new BufferedReader( new InputStreamReader( fis ));

        // The line is read from the raw stream one byte at a time, so no bytes past the line end
        // are taken from fis before the multipart reader gets it.
        final String ctype_line = readLine( fis );
        // Keeps everything after the first colon, so "Content-Type: multipart/related;
        // boundary=..." yields " multipart/related; boundary=..." including the leading space.
        final String ctype = ctype_line.substring( ctype_line.indexOf( ':' ) + 1 );
        // The raw stream is passed on after exactly the first line has been consumed from it, so
        // parsing starts right after that line.
        final MultiPartRelatedInputStream mpr_is = new MultiPartRelatedInputStream( ctype, fis );
        final Collection attachments = mpr_is.getAttachments();
        for( final Iterator iter = attachments.iterator(); iter.hasNext(); )
        {
            final AttachmentPart ap = (AttachmentPart)iter.next();
            final DataHandler dh = ap.getDataHandler();
            final InputStream is = dh.getInputStream();
            final byte bytes[] = new byte[1024];
            // A single read of at most 1024 bytes, so only the start of a longer part is printed.
            int nr = is.read( bytes );
            System.out.print( "=====" );
            System.out.print( new String( bytes, 0, nr ));
            System.out.println( "======" );
        }
        System.out.println( "#attachmetns = " + attachments.size() );
    }

    public static void main(final String[] args) throws Exception
    {
        TestRunner.run(fileLogReaderTestClass==null?(fileLogReaderTestClass=loadClass("com.taldador.agent.messagelog.writer.file.FileLogReaderTest")): fileLogReaderTestClass);
    }

    static Class fileLogReaderTestClass;

    // Reads bytes up to a newline or end of stream and returns them as a string, dropping carriage
    // returns and excluding the newline, so "ab\r\n" gives "ab". Each byte is cast to a char on
    // its own, so any multi-byte UTF-8 character comes out as separate characters. At end of
    // stream it returns whatever was read, which may be empty.
    private static String readLine(final InputStream in) throws IOException
    {
        final StringBuffer sb = new StringBuffer();
        int c;
        while( (c = in.read()) != -1 && c != '\n' )
        {
            if( c != '\r' ) sb.append( (char)c );
        }
        return sb.toString();
    }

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
