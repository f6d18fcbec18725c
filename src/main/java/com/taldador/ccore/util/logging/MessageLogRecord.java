/*
 * Holds one message log record read back from a bundle: its record attributes plus an inner
 * Message that carries the content and its ids. A record starts with no Message. The bundle reader
 * calls initMessage and then attaches the content as inline text or as a file path, and
 * setMsgInputStream can supply a stream instead. Message picks among these sources when asked for
 * a stream, bytes, text or a parsed SOAP message. It decides once, from a content type starting
 * with "text" in any case, whether the content is text, which is the same test MessageAppender
 * uses when choosing between inline bytes and a file.
 */
package com.taldador.ccore.util.logging;

import com.taldador.ccore.message.SOAPMessage;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.axis.AxisFault;

public class MessageLogRecord
{
    private static final ILogger LOGGER = LogManager.getLogger(MessageLogRecord.class);

    // recognized status
    public static final int SUCCEEDED = 0;
    public static final int FAILED = 1;
    public static final int PENDING = 3; 
    /**
     * NA matches the -1 that MessageLogBundle uses when status is missing or not an integer.
     */
    public static final int NA = -1;

    protected String m_id;
    /**
     * The bundle reader passes null for this service id.
     */
    protected String m_sid;
    protected String m_source;
    protected String m_dest;
    protected long m_invokeTime;
    protected String m_threadid;
    protected long m_timestamp;
    protected int m_status;
    protected String m_serverid;
    
    protected HashMap m_properties;    // Properties - map of string objects
    protected MessageLogRecord.Message m_message;    // MessageLogRecord.Message - set of content related items

    public MessageLogRecord(String id,
                            String sid,
                            String from,
                            String to,
                            long invokeTime,
                            String threadid,
                            long timestamp,
                            int status,
                            String serverid)
    {
        m_id = id;
        m_sid = sid;
        m_source = from;
        m_dest = to;
        m_invokeTime = invokeTime;
        m_threadid = threadid;
        m_timestamp = timestamp;
        m_status = status;
        m_serverid = serverid;

        // Starts empty and is filled only by the package-private setProperty; getProperty returns
        // null for an unknown name.
        m_properties = new HashMap(11); 
        // getMessage returns null until initMessage is called.
        m_message = null;    
    }

    //////////////////////////////////////////////////////////////////////
    // Accessors
    //////////////////////////////////////////////////////////////////////
    public String getId()
    {
        return m_id;
    }

    public String getServiceID()
    {
        return m_sid;
    }

    public String getSource()
    {
        return m_source;
    }

    public String getDestination()
    {
        return m_dest;
    }

    public long getInvokeTime()
    {
        return m_invokeTime;
    }

    public String getThreadId()
    {
        return m_threadid;
    }

    public long getTimestamp()
    {
        return m_timestamp;
    }

    public int getStatus()
    {
        return m_status;
    }

    public String getServerID()
    {
        return m_serverid;
    }

    public String getProperty(String property)
    {
        return (String)m_properties.get(property);
    }
 
    public Message getMessage()
    {
        return m_message;
    }

    //////////////////////////////////////////////////////////////////////
    // mutators of MessageLogRecord state used by the parser
    //////////////////////////////////////////////////////////////////////
    void setProperty(String prop, String value)
    {
        m_properties.put(prop, value);
    }

    public void initMessage(String scheme, String contentType, String msgId, String reqMsgId)
    {
        // Each call replaces the previous Message, along with any content already attached to it.
        m_message = new Message(scheme, contentType, msgId, reqMsgId);
    }

    ///////////////////////////////////////////////////////////////////////
    //// embedded class for the Message set of attributes
    ///////////////////////////////////////////////////////////////////////
    public class Message
    {
        /**
         * An inner, non-static class, so each Message belongs to the record that created it.
         */
        protected String m_scheme;
        protected HashMap m_headers;              // String -> Object
        protected String m_contentType;
        protected String m_msgId;
        protected String m_inReplyTo;
        protected File m_msgFile;                 // messages are either read from a file ...
        protected InputStream m_inputStream;      //      ... or here
        protected String m_msgText;               //      ... or in the case of text, read in memory
        protected boolean m_isText;

        Message(String scheme, String contentType, String msgId, String inReplyTo)
        {
            m_scheme = scheme;
            m_contentType = contentType;
            m_msgId = msgId;
            m_inReplyTo = inReplyTo;
            // Decided once here: text/xml and TEXT/plain count as text, while
            // application/octet-stream or a null type do not.
            if (    (m_contentType != null) &&
                    (contentType.regionMatches(true, 0, "text", 0, 4) == true)
               )
            {
                m_isText = true;
            }
            else
            {
                m_isText = false;
            }
        }

        public String getScheme()
        {
            return m_scheme;
        }

        public String getHeader(String header)
        {
            return null;
        }

        public String getContentType()
        {
            return m_contentType;
        }

        public String getMessageID()
        {
            return m_msgId;
        }

        public String getRequestMessageID()
        {
            return m_inReplyTo;
        }

        public int getContentLength()
        {
            return 0;
        }

        public String getTransferEncoding()
        {
            return null;
        }

        public InputStream getInputStream ()
        {
            // Sources are tried in order: an explicitly set stream, then text through getText,
            // then the referenced file. The same stream object is returned on every call, so once
            // it has been read it yields nothing more.
            if (m_inputStream != null)
            {
                return m_inputStream;
            }
            else if (m_isText == true)
            {
                try
                {
                    // The text is re-encoded as UTF-8 bytes, whichever source getText read it
                    // from.
                    return new ByteArrayInputStream(getText().getBytes("UTF-8"));
                }
                catch (UnsupportedEncodingException unSupportedEncodingEx)
                {
                    LOGGER.log(Level.SEVERE, "UTF-8 Encoding is not supported");
                }
            }
            else if (m_msgFile != null)
            {
                try
                {
                    // Each call opens a new stream on the file, and the caller is left to close
                    // it.
                    InputStream is = new java.io.FileInputStream(m_msgFile);
                    return is;
                }
                catch (java.io.IOException e)
                {
                    LOGGER.log(Level.WARNING, "file " + m_msgFile + " in log record not found", e);
                }
            }
            return null;
        }

        public byte[] getBytes()
        {
            // Inline text wins over the file, and comes out as UTF-8 bytes.
            if (m_msgText != null)
            {
                try
                {
                    return (m_msgText.getBytes("UTF-8"));
                }
                catch (UnsupportedEncodingException unSupportedEncodingEx)
                {
                    LOGGER.log(Level.SEVERE, "UTF-8 Encoding is not supported");
                }
            }
            else if (m_msgFile != null)
            {
                InputStream is = getInputStream();
                if (is != null)
                {
                    // The buffer is sized from the file length and filled by a single read on the
                    // stream from getInputStream.
                    int len = (int)m_msgFile.length();
                    byte[] bytes = new byte[len];
                    try
                    {
                        is.read(bytes);
                        return bytes;
                    }
                    catch (IOException e)
                    {
                        LOGGER.log(Level.WARNING, "Error reading " + m_msgFile + " in MessageLogRecord", e);
                    }
                }
            }

            return null;
        }

        public String getText()
        {
            // Non-text content gives null here even when inline text or a file is present.
            if (m_isText == false)
            {
                return null;
            }
            if (m_msgText != null)
            {
                return m_msgText;
            }
            if (m_msgFile != null)
            {
                // A UTF-8 character takes at least one byte, so the byte length gives enough
                // chars. For example, a 10-byte file holding one two-byte character decodes to 9
                // chars, and read returns 9.
                int size = (int)m_msgFile.length();
                char[] chars = new char[size];

                try
                {
                    FileInputStream fin = new FileInputStream(m_msgFile);
                    InputStreamReader reader = new InputStreamReader(fin, "UTF-8");
                    int read = reader.read(chars, 0, size);
                    return new String (chars, 0, read);
                }
                catch (Exception e)
                {
                    LOGGER.log(Level.WARNING, "Cannot read message log record file " + m_msgFile, e);
                }
            }
            else if (m_inputStream != null)
            {
                // Reads the stream to its end in 10240-char chunks using the platform default
                // charset; on an I/O error, the text read so far is returned.
                InputStreamReader reader = new InputStreamReader(m_inputStream);
                StringWriter sw = new StringWriter();
                char[] buf = new char[10240];
                try
                {
                    while(true)
                    {
                        int read = reader.read(buf);
                        if (read < 0)
                        {
                            break;
                        }
                        sw.write(buf, 0, read);
                    }
                }
                catch (IOException ioe)
                {
                    LOGGER.log(Level.WARNING, "Cannot read message log message from input stream", ioe);
                }
                return sw.toString();
            }

            return null;
        }

        public org.apache.axis.Message getAxisMessage()
        {
            org.apache.axis.Message message = null;
            try
            {
                SOAPMessage soapMessage = new SOAPMessage();
                // Any exception from parsing or conversion is logged, and null is returned.
                soapMessage.parse(getInputStream(), getContentType(), null);
                message = soapMessage.getAxisMessage();
            }
            catch (Exception e)
            {
                LOGGER.log(Level.WARNING, "Cannot extract soap envelope from log record", e);
            }

            return message;
        }
        
        public String getSOAPEnvelopeAsString()
        {
            // Only an AxisFault from serialising the SOAP part is caught here; anything thrown by
            // parse or getAxisMessage reaches the caller.
            SOAPMessage soapMessage = new SOAPMessage();
            soapMessage.parse(getInputStream(), getContentType(), null);
            org.apache.axis.Message message = soapMessage.getAxisMessage();
            String result = null;
            
            try
            {
                result = message.getSOAPPartAsString();
            }
            catch (AxisFault fault)
            {
                LOGGER.log(Level.WARNING, "Cannot extract soap envelope from log record", fault);
            }
            return result;
        }

        //////////////////////////////////////////////////////////////////////
        // mutators
        //////////////////////////////////////////////////////////////////////
        public void setMsgInputStream(InputStream is)
        {
            m_inputStream = is;
        }

        void setMsgFileName(String fileName)
        {
            // A null name clears the file source, so getInputStream and getText fall back to the
            // other sources.
            if (fileName != null)
            {
                m_msgFile = new File(fileName);
            }
            else
            {
                m_msgFile = null;
            }
        }

        void setMsgText(String text)
        {
            m_msgText = text;
        }

        void setContentType(String contentType)
        {
            m_contentType = contentType;
        }
    }
}
