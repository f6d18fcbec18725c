/*
 * Loads one bundle wrapper file into a list of MessageLogRecord objects, keeping only records
 * whose timestamp falls in a half-open window. The constructors store the file and the window,
 * then run initialize at once. initialize parses the wrapper through DOMUtils, finds the LogRecord
 * children of the root by namespace and local name, and builds each one with initRecord. A parse
 * failure is logged and leaves an empty list, so callers get an empty enumeration rather than an
 * error.
 */
package com.taldador.ccore.util.logging;

import com.taldador.ccore.util.xml.DOMUtils;
import com.taldador.ccore.util.xml.ParseException;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class MessageLogBundle implements MessageLogConstants
{
    private static final ILogger LOGGER = LogManager.getLogger(MessageLogBundle.class);

    private File m_file;
    private String m_id;
    /**
     * Filled only by initialize, in document order.
     */
    private ArrayList m_records;
    private long m_startTime;
    private long m_endTime;

    protected MessageLogBundle()
    {
    }

    MessageLogBundle(String id, File fileDir, String fileName)
    {
        // Uses the full long range as the window; because the end is exclusive, only a timestamp
        // equal to Long.MAX_VALUE is left out.
        this(id, fileDir, fileName, Long.MIN_VALUE, Long.MAX_VALUE);
    }

    MessageLogBundle(String id, File fileDir, String fileName, long startTime, long endTime)
    {
        m_id = id;
        m_file = new File(fileDir, fileName);
        m_startTime = startTime;
        m_endTime = endTime;
        initialize();
    }

    public Enumeration getLogRecords()
    {
        return new Enumeration()
        {
            // The iterator is taken when the enumeration is created and walks the record list in
            // file order.
            private Iterator iter = m_records.listIterator();

            public boolean hasMoreElements()
            {
                return iter.hasNext();
            }

            public Object nextElement()
            {
                return iter.next();
            }
        };
    }

    public MessageLogRecord getLogRecord(String logId)
    {
        return null;
    }

    public String getId()
    {
        return m_id;
    }

    public long getDateCreated()
    {
        return 0;
    }

    public long getDateClosed()
    {
        return 0;
    }

    public int size()
    {
        return -1;
    }

    private void initialize()
    {
        // open up logrecord file(s) and create list of contained MessageLogRecord(s)
        m_records = new ArrayList();
        Document document;
        try
        {
            // The sizes of the MessageLog and ErrorLogger entries in the bundle directory are
            // logged before parsing; File.length gives 0 for a missing file.
            LOGGER.log(Level.SEVERE, new StringBuffer().append("Parsing message log file ").append(m_file).append(
                " of size ").append(m_file.length()).toString());
            // log the sizes of the include files
            File includeFile = new File(m_file.getParent(), "MessageLog");
            LOGGER.log(Level.SEVERE, new StringBuffer().append("Include messagelog   of size ").append(
                includeFile.length()).toString());
            includeFile = new File(m_file.getParent(), "ErrorLogger");
            LOGGER.log(Level.SEVERE, new StringBuffer().append("Include file  errorlogger of size ").append(
                includeFile.length()).toString());
            // Parsing the wrapper also expands its records entity, which pulls in the separate
            // records file from the same directory.
            document = DOMUtils.parse(m_file);
            LOGGER.log(Level.SEVERE, new StringBuffer().append("Created DOM object for file ").append(m_file)
                .toString());
            Element[] recordElems = DOMUtils.getChildElements(document.getDocumentElement(), NAMESPACE, LOGRECORD_TAG);
            for (int i = 0; i < recordElems.length; i++)
            {
                MessageLogRecord record = initRecord(recordElems[i]);
                long timestamp = record.getTimestamp();
                // The start is inclusive and the end exclusive: with start 1000 and end 2000, a
                // timestamp of 1000 is kept and 2000 is skipped.
                if ((timestamp >= m_startTime) && (timestamp < m_endTime))
                {
                    m_records.add(record);
                }
            }
        }
        catch (ParseException e)
        {
            // The wrapped parser error is logged when there is one, since it carries the
            // underlying cause.
            Throwable t = e.getCause();
            if (t == null)
            {
                t = e;
            }
            LOGGER.log(Level.WARNING, new StringBuffer().append("Failed to parse logbundle file ").append(m_file)
                .toString(), t);
        }
        catch (Exception e)
        {
            LOGGER.log(Level.WARNING, new StringBuffer().append("Failed to parse logbundle file ").append(m_file)
                .toString(), e);
        }
        // Logged whether or not parsing succeeded.
        LOGGER.log(Level.SEVERE, new StringBuffer().append("Finished creating log records for ").append(m_file)
            .toString());
    }

    private MessageLogRecord initRecord(Element recordElem)
    {
        //////////////////////////////////////////////////////////////////////
        // get all logrecord attributes
        //////////////////////////////////////////////////////////////////////
        String id = recordElem.getAttribute(ID_ATTR);
        String source = recordElem.getAttribute(SOURCE_ATTR);
        String dest = recordElem.getAttribute(DEST_ATTR);
        String threadid = recordElem.getAttribute(THREADID_ATTR);
        // A bad number does not stop the record: timestamp and invokeTime fall back to 0, and
        // status falls back to -1, which is NA in MessageLogRecord.
        long timestamp = 0;
        String ts_str = recordElem.getAttribute(TIMESTAMP_ATTR);
        if (ts_str != null)
        {
            try
            {
                timestamp = Long.parseLong(ts_str);
            }
            catch (Exception e)
            {
            }
        }
        long invokeTime = 0;
        String it_str = recordElem.getAttribute(INVOKETIME_ATTR);
        if (it_str != null)
        {
            try
            {
                invokeTime = Long.parseLong(it_str);
            }
            catch (Exception e)
            {
            }
        }
        String serverid = recordElem.getAttribute(SERVERID_ATTR);
        int status = -1;
        String status_str = recordElem.getAttribute(STATUS_ATTR);
        if (status_str != null)
        {
            try
            {
                status = Integer.parseInt(status_str);
            }
            catch (Exception e)
            {
            }
        }

        //////////////////////////////////////////////////////////////////////
        // create logrecord and set attributes
        //////////////////////////////////////////////////////////////////////
        MessageLogRecord record = new MessageLogRecord(id, null, source, dest, invokeTime, threadid, timestamp, status,
            serverid);

        //////////////////////////////////////////////////////////////////////
        // get the message elements and set content
        //////////////////////////////////////////////////////////////////////
        Element msgElem = DOMUtils.getChildElement(recordElem, NAMESPACE, MESSAGE_TAG);
        // The record was built with a null service id; the Message element, found by namespace,
        // supplies the content type, the scheme and both message ids.
        String contentType = msgElem.getAttribute(CONTENTTYPE_ATTR);
        String scheme = msgElem.getAttribute(SCHEME_ATTR);
        String msgId = msgElem.getAttribute(MESSAGEID_ATTR);
        String reqMsgId = msgElem.getAttribute(REQUESTMESSAGEID_ATTR);
        record.initMessage(scheme, contentType, msgId, reqMsgId);

        String fileRef = msgElem.getAttribute(FILEREF_ATTR);
        // Example: fileRef Message_42 in logs/MessageLog5000/MessageLog5000.xml resolves to
        // logs/MessageLog5000/Message_42. Only the path is kept, and Message reads the file when
        // asked.
        if (fileRef != null && fileRef.length() > 0)
        {
            // content is stored in external file
            // just remember file name.. content may be binary
            String externalFile = m_file.getParent() + File.separator + fileRef;

            LOGGER.log(Level.FINE, "external file is {0}", externalFile);

            record.getMessage().setMsgFileName(externalFile);
        }
        else
        {
            // Only the first child node becomes the inline text; the parser has already decoded
            // the escaping the layout applied.
            Node textNode = msgElem.getFirstChild();
            if (textNode != null)
            {
                // content is stored in logrecord
                record.getMessage().setMsgText(textNode.getNodeValue());
            }
        }

        return record;
    }
}
