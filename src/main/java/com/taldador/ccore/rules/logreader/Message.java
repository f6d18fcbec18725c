package com.taldador.ccore.rules.logreader;

import com.taldador.ccore.message.SOAPMessage;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;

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

/**
 * This class encapsulates a SOAP message in a message
 * log record.
 *
 */
public class Message
{
	private static final ILogger LOGGER = LogManager.getLogger( Message.class );
	
	protected String m_scheme;
	protected HashMap m_headers;
	protected String m_contentType;
	protected String m_msgId;
	protected String m_inReplyTo;
	protected File m_msgFile;
	protected InputStream m_inputStream;
	protected String m_msgText;
	protected boolean m_isText;
	
	/**
	 * The text flag is true only when the content type starts with "text" in any case; with a null
	 * content type it stays false and the content is treated as binary.
	 */
	Message( String scheme, String contentType, String msgId, String inReplyTo )
	{
		m_scheme = scheme;
		m_contentType = contentType;
		m_msgId = msgId;
		m_inReplyTo = inReplyTo;

		if( m_contentType != null )
		{
			if( contentType.regionMatches( true, 0, "text", 0, 4 ) )
			{
				m_isText = true;
			}
			else
			{
				m_isText = false;
			}
		}
	}

	/**
	 * Returns a message scheme.
	 *
	 * @return a message scheme.
	 */
	public String getScheme()
	{
		return( m_scheme );
	}
	
	
	/**
	 * Returns a single value of the specified header, or
	 * if there is no such header, returns <code>null</code>.
	 *
	 * @return a single value of the specified header.
	 */
	public String getHeader( String header )
	{
		return( null );
	}
	
	/**
	 * Returns the value of the Content-Type header.
	 *
	 * @return the value of the Content-Type header.
	 */
	public String getContentType()
	{
		return( m_contentType );
	}
	
    /**
	 * Returns the value of the Message-ID header.
	 *
	 * @return the value of the Message-ID header.
	 */
	public String getMessageID()
	{
		return( m_msgId );
	}

    /**
	 * Returns the value of In-Reply-To header.
	 *
	 * @return the value of In-Reply-To header.
	 */
	public String getRequestMessageID()
	{
		return( m_inReplyTo );
	}
	
    /**
	 * Returns the value of the Content-Length header.
	 *
	 * @return the value of the Content-Length header.
	 */
	public int getContentLength()
	{
		return( 0 );
	}

	/**
	 * Returns the value of the Content-Transfer-Encoding header.
	 *
	 * @return the value of the Content-Transfer-Encoding header.
	 */
	public String getTransferEncoding()
	{
		return( null );
	}
	
	/**
	 * Returns an input stream of the message content.
	 *
	 * @return an input stream of the message.
	 */
	public InputStream getInputStream()
	{
		// Read priority: an explicitly set stream wins, then text content encoded as UTF-8, then a
		// fresh stream on the message file.
		if( m_inputStream != null )
			return( m_inputStream );
		
		if( m_isText )
		{
            String text;
            try
            {
                text = getText();
                if (text == null)
                    return null;
                return new ByteArrayInputStream(text.getBytes("UTF-8"));
            }
	        catch (UnsupportedEncodingException unSupportedEncodingEx)
            {
                LOGGER.log(Level.SEVERE, "UTF-8 Encoding is not supported");
	            return null;
            }
		}	
			  
		if( m_msgFile != null )
		{
			try
			{
				// Each call opens a new FileInputStream that the caller must close.
				InputStream is = new FileInputStream( m_msgFile );
				return is;
			}
			catch( IOException e )
			{
			    LOGGER.log(Level.WARNING,
			               new StringBuffer().append("file ")
			               .append(m_msgFile)
			               .append(" in log record not found")
			               .toString(),
			               e);
				return null;
			}
		}	
		
		return null;
	}


    /**
     * get byte array of message
     *
     * @return  byte array
     */
	public byte[] getBytes()
	{
        if (m_msgText != null)
        {
            try
            {
                return m_msgText.getBytes("UTF-8");
            }
            catch (UnsupportedEncodingException unSupportedEncodingEx)
            {
                LOGGER.log(Level.SEVERE, "UTF-8 Encoding is not supported");
                return null;
            }
        }

        if( m_msgFile != null )
		{
			InputStream is = getInputStream();
			if( is != null )
			{
				// The file length is cast to int, so files over 2 GB overflow the length. A single
				// read call may fill fewer bytes than that length.
				int len = (int)m_msgFile.length();
				byte[] bytes = new byte[ len ];
				try
				{
					is.read( bytes );
					return( bytes );
				}
				catch( IOException e )
				{
				    LOGGER.log(Level.WARNING,
				               new StringBuffer().append("Error reading ")
				               .append(m_msgFile)
				               .append(" in MessageLogRecord")
				               .toString(),
				                e);
					return null;
				}
			}
		}
		
		return( null );
	}

	/**
	 * Returns the message content as a text.
	 *
	 * @return the message content as a text.
	 */
	public String getText()
	{
                // Non-text messages always yield null here, even when m_msgText has been set.
                if (!m_isText)
                    return null;

		if( m_msgText != null )
			return( m_msgText );
		
		if( m_msgFile != null )
		{	
			// The buffer is sized in chars from the byte length, which is enough because a UTF-8
			// char never uses fewer than one byte. Only one read call is made, and the reader is
			// never closed.
			int size = (int)m_msgFile.length();
			char buf[] = new char[ size ];

			try
			{
				FileInputStream fin = new FileInputStream( m_msgFile );
				InputStreamReader reader = new InputStreamReader(fin, "UTF-8");

				int read = reader.read( buf, 0, size );

				return( new String( buf, 0, read ) );
			}
			catch( Exception e )
			{
			    LOGGER.log(Level.WARNING, 
			                new StringBuffer().append("Cannot read message log record file ")
			                .append(m_msgFile)
			                .toString(),
			                e);
				return( null );
			}	
			
		}
		
		if( m_inputStream != null )
		{
			// Uses the platform default charset, unlike the UTF-8 used for files and text. The
			// stream is consumed, so a second call returns an empty string.
			InputStreamReader reader = new InputStreamReader( m_inputStream );
			StringWriter sw = new StringWriter();
			int read;
			char[] buf = new char[ 10240 ];

			try
			{
				while( ( read = reader.read( buf ) ) >= 0 )
				{
					sw.write( buf, 0, read );
				}
			}
			catch( IOException ioe )
			{
			    // On a read error, whatever was read so far is still returned.
			    LOGGER.log(Level.WARNING, "Cannot read message log message from input stream", ioe);
			}

			return( sw.toString() );
		}	
	    
		return( null );
	}

	/**
	 * Returns an instance of <code>org.apache.axis.Message</code>
	 * built from the message content.
	 *
	 * @return an instance of <code>org.apache.axis.Message</code>.
	 */
	public org.apache.axis.Message getAxisMessage()
	{
		try
		{
			SOAPMessage soapMessage = new SOAPMessage();
			soapMessage.parse( getInputStream(), getContentType(), null );

			org.apache.axis.Message message = soapMessage.getAxisMessage();
			
			return( message );
		}	
		catch( Exception e )
		{
			LOGGER.log(Level.WARNING, "Cannot extract soap envelope from log record", e);
			return null;
		}
	}
	
	/**
	 * Returns a SOAP envelope as a string.
	 *
	 * @return a SOAP envelope as a string.
	 */
	public String getSOAPEnvelopeAsString()
	{
		// Unlike getAxisMessage, parse errors here are not caught.
		SOAPMessage soapMessage = new SOAPMessage();
		soapMessage.parse( getInputStream(), getContentType(), null );

		org.apache.axis.Message message = soapMessage.getAxisMessage();

		try
		{
			return( message.getSOAPPartAsString() );
		}
		catch( AxisFault fault )
		{
			LOGGER.log(Level.WARNING,"Cannot extract soap envelope from log record", fault);
			return( null );
		}
	}
	
	/**
	 * Sets the message input stream
	 *
	 */
	public void setMsgInputStream( InputStream is )
	{
		m_inputStream = is;
	}

	void setMsgFileName( String fileName )
	{
		if( fileName != null )
			m_msgFile = new File( fileName );
		else
			m_msgFile = null;
	}
	
	void setMsgText( String text )
	{
		m_msgText = text;
	}

	void setContentType( String contentType )
	{
		m_contentType = contentType;
		if( contentType != null )
			m_isText = contentType.regionMatches( true, 0, "text", 0, 4 );
	}
}
