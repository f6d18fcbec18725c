package com.taldador.ccore.rules.logreader;

import com.taldador.ccore.message.SOAPMessage;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.NoSuchElementException;

import javax.xml.soap.AttachmentPart;

/**
 * A cursor into MessageLogRecords in a <em>MessageLogBundle</em>.
 * If the <code>attachments</code> flag is set to true, then
 * the message attachements are returned as separate
 * instances of <em>MessageLogRecord</em> class otherwise they are
 * all returned as a single MessageLogRecord list.
 */
public class LogRecordsEnumeration implements Enumeration
{
		private boolean m_expand;
		private Iterator m_recordIter;
		private MessageLogRecord m_record;
		private Iterator m_attachIter;

		/**
         * Constructs a log reords bundle enumeration.
         *
         * @param iter an iterator over a message log records
		 * in a bundle.
         * @param expandAttachments <code>true</code> if the message
		 * attachments should be returned in a separate log record.
         */
		public LogRecordsEnumeration( Iterator iter,
			boolean expandAttachments )
		{
			m_expand = expandAttachments;
			m_recordIter = iter;
		}

        /**
         * Tests if this log records enumeration contains more log records.
         *
         * @return <code>true</code> if the enumeration may be continued,
		 * <code>false</code> otherwise.
         */
		public boolean hasMoreElements()
		{
			// Without expansion, records pass through unchanged and attachments are never split
			// out.
			if( !m_expand )
				return m_recordIter.hasNext();
			
			// When expanding, more elements remain if the current record has unread attachments or
			// another record follows.
			if( m_attachIter != null )
				return ( m_attachIter.hasNext() || m_recordIter.hasNext() );
			
			return m_recordIter.hasNext();
		}

        /**
         * Returns the next message log record in this bundle.
         *
         * @return the next MessageLogRecord in this log records bundle.
         */
		public Object nextElement()
		{
			if( !m_expand )
				return m_recordIter.next();
			
			// Pending attachments of the current record are drained before the next record is
			// read.
			if( m_attachIter != null && m_attachIter.hasNext() )
				return initAttach();
			else if( m_recordIter.hasNext() )
				return initRecord();
			else
				throw new NoSuchElementException();
		}
		
		/**
		 * Reuses the same record object for each attachment, overwriting its content type and
		 * stream, so a caller holding an earlier element sees it change.
		 */
		private MessageLogRecord initAttach()
		{
			AttachmentPart aPart = (AttachmentPart)m_attachIter.next();
			m_record.getMessage().setContentType( aPart.getContentType() );
			
			try
			{
				// If the attachment's data cannot be read, the stream is set to null and the
				// record is still returned.
				m_record.getMessage().setMsgInputStream( aPart.getDataHandler().getInputStream() );
			}
			catch( Exception e) 
			{
				m_record.getMessage().setMsgInputStream( null );
			}
			
			return( m_record );
		}
		
		private MessageLogRecord initRecord()
		{
			MessageLogRecord record = (MessageLogRecord)m_recordIter.next();
			String ctype = record.getMessage().getContentType();
			// Throws NullPointerException if the record's message has no content type. The match
			// is case-insensitive, so "Multipart/Related" also qualifies.
			if( ctype.toLowerCase().startsWith( "multipart/related" ) ) 
			{
				try
				{
					SOAPMessage soapMessage = new SOAPMessage();
					soapMessage.parse( record.getMessage().getInputStream(), ctype, null );

					org.apache.axis.Message am = soapMessage.getAxisMessage();
					String soapString = am.getSOAPPartAsString();

					m_attachIter = am.getAttachments();
					m_record = record;

					// After extraction the record is rewritten to carry only the SOAP part as
					// text; its attachments come back as separate elements.
					record.getMessage().setContentType( "text/xml" );
					record.getMessage().setMsgText( soapString );
					
					return record;
				}
				catch( Exception e )
				{
					// On a parse failure the record is returned unmodified and no attachments are
					// produced for it.
					m_record = null;
					m_attachIter = null;
					return( record );
				}	
			}
			else
			{
				m_record = null;
				m_attachIter = null;
				return( record );
			}
		}
}
