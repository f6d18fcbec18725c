/*
 * Delivers notification messages to an SNMP manager over SNMP v1. asyncEvent sends a v1 trap and
 * does not wait for anything, while syncInvoke sends a set request that writes the message's trap
 * value to its trap OID. Both build their PDU on one SnmpContext, which createContext makes from
 * the first message and then shares across all instances. syncInvoke registers the handler as
 * observer of its set PDU, and update, run when that PDU notifies, clears the in-flight flag so
 * the next set can go out.
 */
package com.taldador.ccore.notification.delivery;

import com.taldador.ccore.notification.IMsgBody;
import com.taldador.ccore.notification.NotifyEvent;
import com.taldador.ccore.notification.snmp.SnmpMsgBody;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;

import java.io.IOException;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import uk.co.westhawk.snmp.pdu.OneSetPdu;
import uk.co.westhawk.snmp.pdu.OneTrapPduv1;
import uk.co.westhawk.snmp.stack.AsnObject;
import uk.co.westhawk.snmp.stack.AsnObjectId;
import uk.co.westhawk.snmp.stack.AsnOctets;
import uk.co.westhawk.snmp.stack.Pdu;
import uk.co.westhawk.snmp.stack.PduException;
import uk.co.westhawk.snmp.stack.SnmpContext;
import uk.co.westhawk.snmp.stack.varbind;

public class SnmpV1Handler implements IProtocolHandler, Observer
{
	private static ILogger LOGGER = LogManager.getLogger( SnmpV1Handler.class );

	/**
	 * Per-instance guard allowing one unanswered set request at a time; it is set just before send
	 * and cleared by update, on interrupt, or when send throws.
	 */
	private boolean m_pduInFlight = false;

	/**
	 * Shared by all instances; once created it is returned for every later message, so a later
	 * message's host, port and community are not applied.
	 */
	private static SnmpContext m_context = null;

	public SnmpV1Handler()
	{
		// Sets the library's static debug level, so each new handler resets it for every PDU, not
		// only its own.
		AsnObject.setDebug( 4 );
	}

	/**
	 * Returns true once the set is sent and a one-second wait has passed, whether or not a reply
	 * came; returns false when an earlier set is unanswered or when building the context or
	 * sending throws.
	 */
	@Override
	public boolean syncInvoke( NotifyEvent event, String methodName, Vector methodArgs, IMsgBody msgBody )
	{
		try
		{
			SnmpMsgBody snmpMsg = (SnmpMsgBody)msgBody;
			SnmpContext context = createContext( snmpMsg );
			OneSetPdu setPdu = new OneSetPdu( context );
			String trapOid = snmpMsg.getTrapOid();
			String trapValue = snmpMsg.getTrapValue();
			AsnObject obj = new AsnOctets( trapValue );
			setPdu.addOid( trapOid, obj );
			boolean debugMode = snmpMsg.getDebugMode();
			if ( debugMode )
				LOGGER.log( Level.FINEST, setPdu.toString() );
			// The PDU is built before this check, so a refused call builds it but never sends it.
			if ( !m_pduInFlight ) {
				m_pduInFlight = true;
				// The observer is added before send so that a quick reply still reaches update.
				setPdu.addObserver( this );
				setPdu.send();
				try {
					// On interrupt the flag is cleared and true is still returned, since the set
					// was already sent.
					Thread.sleep( 1000 );
					return true;
				} catch( InterruptedException ie) {
					m_pduInFlight = false;
					return true;
				}
			} else {
				LOGGER.log( Level.WARNING, "Have not received response on the earlier PDU yet. Not sending this one" );
				return false;
			}
		}
		catch( IOException ioe )
		{
			LOGGER.log( Level.SEVERE, "IOException while setting value", ioe );
			// Clearing here undoes the flag set before a send that threw.
			m_pduInFlight = false;
			return false;
		}
		catch( PduException pe )
		{
			LOGGER.log( Level.SEVERE, "PDUException while setting value", pe );
			m_pduInFlight = false;
			return false;
		}
	}

	/**
	 * Sends the trap unobserved, so the in-flight flag is neither checked nor changed; true means
	 * only that send returned.
	 */
	@Override
	public boolean asyncEvent( NotifyEvent event, IMsgBody msgBody, Vector msgAttachments )
	{
		try
		{
			SnmpMsgBody snmpMsg = (SnmpMsgBody)msgBody;
			SnmpContext context = createContext( snmpMsg );
			OneTrapPduv1 pdu = new OneTrapPduv1( context );

			// set trap specific headers

			pdu.setIpAddress( SnmpMsgBody.getLocalHostAddress() );
			pdu.setEnterprise( snmpMsg.getEnterprise() );
			pdu.setTimeTicks( snmpMsg.getUpTime() );
			// Generic trap 6 is enterpriseSpecific in SNMPv1, so the receiver reads the meaning
			// from the enterprise OID and the specific trap number.
			pdu.setGenericTrap( 6 );
			pdu.setSpecificTrap( snmpMsg.getSpecificTrap() );

			// set values

			String trapOid = snmpMsg.getTrapOid();
			String trapValue = snmpMsg.getTrapValue();
			pdu.addOid( new varbind( trapOid, new AsnOctets( trapValue ) ) );
			boolean debugMode = snmpMsg.getDebugMode();
			if ( debugMode )
				LOGGER.log( Level.FINEST, pdu.toString() );
			pdu.send();
			return true;
		}
		catch( IOException ioe )
		{
			LOGGER.log( Level.SEVERE, "IOException while sending trap with WestHawk", ioe );
			return false;
		}
		catch( PduException pe )
		{
			LOGGER.log( Level.SEVERE, "PDUException while sending trap with WestHawk", pe );
			return false;
		}
	}

	/**
	 * Synchronized so concurrent first calls create one context; if the constructor throws, the
	 * cache stays null and the next call tries again.
	 */
	public synchronized static SnmpContext createContext( SnmpMsgBody snmpMsg )
		throws IOException
	{
		if ( m_context != null )
			return m_context;

		// create SnmpContext instance

		String mgrHost = snmpMsg.getMgrHost();
		int mgrPort = snmpMsg.getMgrPort();
		String socketType = "Standard";
		SnmpContext context = new SnmpContext( mgrHost, mgrPort, socketType );
		context.setCommunity( snmpMsg.getCommunity() );

		m_context = context;

		return m_context;
	}

	@Override
	public void update( Observable obs, Object arg )
	{
		// Cleared before the error check so any reply, good or bad, frees the handler for its next
		// set.
		m_pduInFlight = false;
		Pdu pdu = (Pdu)obs;
		if ( pdu.getErrorStatus() != 0 )
		{
			LOGGER.log( Level.WARNING, "Error on set request " + pdu.getErrorStatusString() );
		}
		else
		{
			// A null varbind argument is skipped, so such a success logs nothing.
			varbind var = (varbind)arg;
			if ( var != null )
			{
				AsnObjectId oid = var.getOid();
				AsnObject obj = var.getValue();
				LOGGER.log( Level.FINER, "Set request successful. Oid: " + oid.toString() + " Value: " + obj.toString() );
			}
		}
	}
}
