package com.taldador.ccore.util.logging;

import com.taldador.ccore.util.xml.DOMUtils;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Layout that formats MessageLoggingEvents as XML log records; other events
 * are formatted by SimpleLayout.
 * 
 */
public class MessageLayout extends SimpleLayout
{

    /**
     * @see com.taldador.log4j.Layout#format(com.taldador.log4j.spi.LoggingEvent)
     */
    public String format(LoggingEvent event)
    {
        // MessageLoggingEvents are formatted as XML LogRecord elements; all other events use the
        // plain SimpleLayout format.
        if (event instanceof MessageLoggingEvent)
        {
            return format((MessageLoggingEvent) event);
        }

        return super.format(event);
    }

    /**
     * Formats a message log record from a MessageLoggingEvent
     * 
     * @param event
     *            the MessageLoggingEvent
     * @return a formatted record
     */
    public String format(MessageLoggingEvent event)
    {
        StringBuffer sb = new StringBuffer();

        // Populate the record attributes
        sb.append("<LogRecord ");
        if (event.getSource() != null)
        {
            sb.append("source=\"");
            sb.append(DOMUtils.escape(String.valueOf(event.getSource())));
            sb.append("\" ");
        }

        if (event.getDestination() != null)
        {
            sb.append("destination=\"");
            sb.append(DOMUtils.escape(String.valueOf(event.getDestination())));
            sb.append("\" ");
        }

        // invokeTime is written only when it is positive, so a reader must treat a missing
        // attribute as 0.
        if (event.getInvokeTime() > 0)
        {
            sb.append("invokeTime=\"");
            sb.append(event.getInvokeTime());
            sb.append("\" ");
        }

        sb.append("status=\"");
        sb.append(event.getStatus());
        sb.append("\" ");

        if (event.getServerID() != null)
        {
            sb.append("serverId=\"");
            sb.append(DOMUtils.escape(String.valueOf(event.getServerID())));
            sb.append("\" ");
        }

        if (event.getThreadName() != null)
        {
            sb.append("threadId=\"");
            sb.append(DOMUtils.escape(String.valueOf(event.getThreadName())));
            sb.append("\" ");
        }

        sb.append("timestamp=\"");
        sb.append(event.timeStamp);
        sb.append("\">");

        // Now get the child Message elements
        if (event.getMessageFileName() != null)
        // if content has been stored out to file (e.g. binary)
        {
            // write out XML header
            sb.append("<Message content-type=\"" + DOMUtils.escape(event.getContentType()) + "\" fileRef=\"");
            sb.append(event.getMessageFileName());
            sb.append("\" ");

            if (event.getGUID() != null)
            {
                sb.append("messageId=\"");
                sb.append(event.getGUID());
                sb.append("\" ");
            }

            if (event.getRequestGUID() != null)
            {
                sb.append("requestMessageId=\"");
                sb.append(event.getRequestGUID());
                sb.append("\" ");
            }
            sb.append("/>");
        }
        else
        // if content stored in logrecord
        {
            // Message is escaped inline because it isn't written out to file.
            Object message = event.getMessage();
            // Only byte[] messages are written inline; any other message type produces a LogRecord
            // with no Message child.
            if (message != null && message instanceof byte[])
            {
                // write out the XML header
                sb.append("<Message content-type=\"" + DOMUtils.escape(event.getContentType()) + "\" ");

                // write out the message ids
                if (event.getGUID() != null)
                {
                    sb.append("messageId=\"");
                    sb.append(event.getGUID());
                    sb.append("\" ");
                }

                if (event.getRequestGUID() != null)
                {
                    sb.append("requestMessageId=\"");
                    sb.append(event.getRequestGUID());
                    sb.append("\" ");
                }
                sb.append(">");
                sb.append(DOMUtils.escape((byte[]) message));
                sb.append("</Message>");
            }
        }

        sb.append("</LogRecord>");

        return sb.toString();
    }

}
