package com.taldador.ccore.rules.logreader;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.LogManager;

import java.util.HashMap;

/**
 * Encapsulates a message log record.
 *
 */
public abstract class MessageLogRecord implements IMessageLogRecord
{
    private static final ILogger LOGGER = LogManager.getLogger(MessageLogRecord.class);
    /**
     * Values for getStatus; the value 2 is not used.
     */
    public static final int SUCCEEDED = 0;
    public static final int FAILED = 1;
    public static final int PENDING = 3;
    public static final int NA = -1;

    protected String m_id;
    protected String m_sid;
    protected String m_source;
    protected String m_dest;
    protected long m_invokeTime;
    protected String m_threadid;
    protected long m_timestamp;
    protected int m_status;
    protected String m_serverid;
    protected HashMap m_properties;

    protected Message m_message;


	public MessageLogRecord( String id, String sid, String from, String to,
	  long invokeTime, String threadid, long timestamp, int status, String serverid )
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
        // Initial capacity 11. The property map is filled only through the package-private
        // setProperty, and getProperty casts values to String.
        m_properties = new HashMap(11);

        // The message stays null until initMessage is called, so getMessage can return null.
        m_message = null;
	}
	/**
	 * Returns the message log record id.
	 *
	 * @return the message log record id.
	 */
	public String getId()
	{
		return( m_id );
	}
	/**
	 * Returns the service id.
	 *
	 * @return the service id.
	 */
	public String getServiceID()
	{
		return( m_sid );
	}
	/**
	 * Returns the message source.
	 *
	 * @return the message source.
	 */
	public String getSource()
	{
		return( m_source );
	}
	/**
	 * Returns the message destination.
	 *
	 * @return the message destination.
	 */
	public String getDestination()
	{
		return( m_dest );
	}
	/**
	 * Returns the message invocation time.
	 *
	 * @return the message invocation time.
	 */
	public long getInvokeTime()
	{
		return( m_invokeTime );
	}
	/**
	 * Returns the log thread id.
	 *
	 * @return the log thread id.
	 */
	public String getThreadId()
	{
		return( m_threadid );
	}
	/**
	 * Returns the log timestamp.
	 *
	 * @return the log timestamp.
	 */
	public long getTimestamp()
	{
		return( m_timestamp );
	}
	/**
	 * Returns the message processing status.
	 *
	 * @return the message processing status.
	 */
	public int getStatus()
	{
		return( m_status );
	}
	/**
	 * Returns the server id that created this message log record.
	 *
	 * @return the server id that created this message log record.
	 */
	public String getServerID()
	{
		return( m_serverid );
	}
	/**
	 * Returns the value of in property.
	 *
	 * @param property the property name.
	 * @return the value of in property.
	 */
	public String getProperty( String property )
	{
		return( (String)m_properties.get( property ) );
	}
	/**
	 * Returns the message content as an instance of the
	 * <em>Message</em> class.
	 *
	 * @return the message content as an instance of the
	 * <em>Message</em> class.
	 */
	public Message getMessage()
	{
		return( m_message );
	}
	
	/**
	 * Package-private, so only classes in this package can add properties.
	 */
	void setProperty( String prop, String value )
	{
		m_properties.put( prop, value );
	}
	
	/**
	 * Creates the message of this log record from the given
	 * scheme, content type and message ids.
	 *
	 */
	public void initMessage( String scheme, String contentType, String msgId, String reqMsgId )
	{
		m_message = new Message( scheme, contentType, msgId, reqMsgId );
	}
}
