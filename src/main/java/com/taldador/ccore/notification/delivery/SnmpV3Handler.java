/*
 * Delivers notification messages to an SNMP manager over SNMPv3. It follows the same flow as the
 * v1 handler: asyncEvent sends an unobserved v2-format trap, and syncInvoke sends a set of the
 * trap value to the trap OID while allowing only one unanswered set per instance. update clears
 * that guard when the PDU reports back. The shared SnmpContextv3 is built once by createContext
 * from the first message's manager address, user, authentication and privacy passwords, engine ID
 * and the local host address, then reused for every later message.
 */
package com.taldador.ccore.notification.delivery;

import com.taldador.ccore.notification.IMsgBody;
import com.taldador.ccore.notification.NotifyEvent;
import com.taldador.ccore.notification.snmp.SnmpMsgBody;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.common.util.ChecksumException;
import com.taldador.common.util.StringChecksum;

import java.io.IOException;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import uk.co.westhawk.snmp.pdu.OneSetPdu;
import uk.co.westhawk.snmp.pdu.OneTrapPduv2;
import uk.co.westhawk.snmp.stack.AsnObject;
import uk.co.westhawk.snmp.stack.AsnObjectId;
import uk.co.westhawk.snmp.stack.AsnOctets;
import uk.co.westhawk.snmp.stack.AsnUnsInteger;
import uk.co.westhawk.snmp.stack.Pdu;
import uk.co.westhawk.snmp.stack.PduException;
import uk.co.westhawk.snmp.stack.SnmpConstants;
import uk.co.westhawk.snmp.stack.SnmpContextv3;
import uk.co.westhawk.snmp.stack.varbind;

public class SnmpV3Handler implements IProtocolHandler, Observer
{
	private static ILogger LOGGER = LogManager.getLogger( SnmpV3Handler.class );

	/**
	 * Per-instance guard, while the context below is static and shared by all instances.
	 */
	private boolean m_pduInFlight = false;

	private static SnmpContextv3 m_context = null;

	public SnmpV3Handler()
	{
		// Sets the library's static debug level each time a handler is built.
		AsnObject.setDebug( 4 );
	}

	/**
	 * Returns true after a sent set and a one-second wait even without a reply; returns false when
	 * a set is still unanswered or when building the context or sending throws.
	 */
	@Override
	public boolean syncInvoke( NotifyEvent event, String methodName, Vector methodArgs, IMsgBody msgBody )
	{
		try
		{
			SnmpMsgBody snmpMsg = (SnmpMsgBody)msgBody;
			SnmpContextv3 context = createContext( snmpMsg );
			OneSetPdu setPdu = new OneSetPdu( context );
			String trapOid = snmpMsg.getTrapOid();
			String trapValue = snmpMsg.getTrapValue();
			AsnObject obj = new AsnOctets( trapValue );
			setPdu.addOid( trapOid, obj );
			boolean debugMode = snmpMsg.getDebugMode();
			if ( debugMode )
				LOGGER.log( Level.FINEST, setPdu.toString() );

			// A second call before update runs logs a warning and sends nothing, though it has
			// already built its PDU.
			if ( !m_pduInFlight ) {
				m_pduInFlight = true;
				// Observer is added before send so that a quick reply still reaches update.
				setPdu.addObserver( this );
				setPdu.send();
				try {
					Thread.sleep( 1000 );
					return true;
				} catch( InterruptedException ie) {
					// The set was already sent, so the interrupted wait still reports true after
					// freeing the guard.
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
	 * Sends the trap without observing it, so the in-flight guard is not involved.
	 */
	@Override
	public boolean asyncEvent( NotifyEvent event, IMsgBody msgBody, Vector msgAttachments )
	{
		try
		{
			SnmpMsgBody snmpMsg = (SnmpMsgBody)msgBody;
			SnmpContextv3 context = createContext( snmpMsg );
			// A v2 trap starts with sysUpTime.0 and snmpTrapOID.0; the trap OID is the v1
			// enterprise and specific trap of the same message, as enterprise.0.specific.
			OneTrapPduv2 pdu = new OneTrapPduv2( context );
			pdu.addOid( new varbind( "1.3.6.1.2.1.1.3.0", new AsnUnsInteger( snmpMsg.getUpTime(), SnmpConstants.TIMETICKS ) ) );
			// For example, enterprise 1.3.6.1.4.1.99 with specific trap 5 gives snmpTrapOID.0 =
			// 1.3.6.1.4.1.99.0.5.
			pdu.addOid( new varbind( "1.3.6.1.6.3.1.1.4.1.0", new AsnObjectId( snmpMsg.getEnterprise() + ".0." + snmpMsg.getSpecificTrap() ) ) );
			String trapOid = snmpMsg.getTrapOid();
			String trapValue = snmpMsg.getTrapValue();
			// Added last so the two header varbinds stay first in the PDU.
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
	 * Builds the context only on the first call, and later calls ignore their message and return
	 * the cached one. Synchronized so concurrent first calls cannot build two. If anything throws
	 * before the cache is set, it stays null and the next call starts over.
	 */
	public synchronized static SnmpContextv3 createContext( SnmpMsgBody snmpMsg )
		throws IOException
	{
		if ( m_context != null )
			return m_context;

		// create SnmpContext instance

		String mgrHost = snmpMsg.getMgrHost();
		int mgrPort = snmpMsg.getMgrPort();
		String socketType = "Standard";
		SnmpContextv3 context = new SnmpContextv3( mgrHost, mgrPort, socketType );

		String principal = snmpMsg.getPrincipal();
		// A null principal leaves the user name unset by this code; otherwise surrounding
		// whitespace is dropped.
		if ( principal != null )
		{
			principal = principal.trim();
			context.setUserName( principal );
		}

		// set security context
		String authProtocol = snmpMsg.getAuthProtocol();
		String authPassword = snmpMsg.getAuthPassword();
		// Authentication needs both a protocol and a password; if either is missing,
		// authentication is turned off and privacy is never configured.
		if ( authProtocol != null && authPassword != null )
		{
			context.setUseAuthentication( true );

			try
			{
				// The password goes through StringChecksum.SHA before use; if that throws, a fixed
				// placeholder string is set and authentication stays on.
				context.setUserAuthenticationPassword( StringChecksum.SHA( authPassword ) );
			}
			catch( ChecksumException e )
			{
				LOGGER.log( Level.SEVERE, "Failed to create context, password decode problem" );
				context.setUserAuthenticationPassword( "Password decode error" );
			}
			// 1 = SHA, 0 = MD5 authentication protocol
			if ( authProtocol.equals( "SHA" ) )
				context.setAuthenticationProtocol( 1 );
			else if ( authProtocol.equals( "MD5" ) )
				context.setAuthenticationProtocol( 0 );
			else
				context.setUseAuthentication( false );

			// optional privacy password

			if ( context.isUseAuthentication() )
			{
				// Reached only for SHA or MD5, since any other protocol name turned authentication
				// off above.
				String privPassword = snmpMsg.getPrivPassword();
				// Null and empty privacy passwords both mean no privacy.
				if ( privPassword == null || privPassword.length() == 0 ) {
					context.setUsePrivacy( false );
				} else {
					context.setUsePrivacy( true );
					try
					{
						// stored encoded like the authentication password
						context.setUserPrivacyPassword( StringChecksum.SHA( privPassword ) );
					}
					catch( ChecksumException e )
					{
						LOGGER.log( Level.SEVERE, "Failed to create context, password decode problem" );
						context.setUserPrivacyPassword( "Password decode error" );
					}
				}
			}
		}
		else
		{
			context.setUseAuthentication( false );
		}


		// set context engine id
		String engineId = snmpMsg.getEngineId();
		try
		{
			// getBytes throws NullPointerException on a null engine ID and an IOException for an
			// unsupported charset; both paths destroy the half-built context before rethrowing, so
			// it is never cached.
			context.setContextEngineId( engineId.getBytes("UTF-8") );
		}
		catch( RuntimeException e )
		{
			context.destroy();
			throw e;
		}
		catch( IOException e )
		{
			context.destroy();
			throw e;
		}

		// context name set to local host address
		String agentAddress = new String( SnmpMsgBody.getLocalHostAddress() );
		// The context name is the local host address, the same value the v1 trap puts in its agent
		// address field.
		context.setContextName( agentAddress );

		LOGGER.log( Level.FINEST, "WestHawk snmp context created : " + context.toString() );

		// Cached only after every setting has been applied, so a failure above leaves no partial
		// context for later calls.
		m_context = context;

		return m_context;
	}

	@Override
	public void update( Observable obs, Object arg )
	{
		// Cleared first so any reply, even an error, frees the instance for its next set.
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
