/*
 * Command-line listener for SNMP traps, built on the Westhawk library. main picks SNMP version 1
 * or 3 from its arguments, and the constructor initializes server configuration from a home
 * directory. registerListener binds a trap context on the manager port taken from SnmpMsgBody and
 * creates the SNMP context for the chosen version. Each trap then arrives in trapReceived, which
 * logs decoded traps directly and decodes the rest through the stored context.
 */
package com.taldador.ccore.notification;

import com.taldador.ccore.notification.delivery.SnmpV1Handler;
import com.taldador.ccore.notification.delivery.SnmpV3Handler;
import com.taldador.ccore.notification.snmp.SnmpMsgBody;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;

import java.io.IOException;

import uk.co.westhawk.snmp.event.TrapEvent;
import uk.co.westhawk.snmp.event.TrapListener;
import uk.co.westhawk.snmp.stack.AbstractSnmpContext;
import uk.co.westhawk.snmp.stack.AsnObject;
import uk.co.westhawk.snmp.stack.DecodingException;
import uk.co.westhawk.snmp.stack.DefaultTrapContext;
import uk.co.westhawk.snmp.stack.Pdu;
import uk.co.westhawk.snmp.util.SnmpUtilities;

/**
 * WhTrapReceiver is a simple server listening to SNMP traps
 * using the Westhawk library.
 */
public class WhTrapReceiver implements TrapListener {
	private static ILogger LOGGER = LogManager.getLogger(WhTrapReceiver.class);
	private int m_snmpVersion;
	private AbstractSnmpContext m_context = null;

	/**
	 * The settings (snmp section of config.xml) are read from the home directory.
	 */
	public WhTrapReceiver(int snmpVersion, String inHomeDir) throws Exception {
		AsnObject.setDebug(6);	
		m_snmpVersion = snmpVersion;
		// Configuration is initialized here so that SnmpMsgBody, built later in registerListener,
		// can read the snmp settings.
		ServerConfig.getInstance().initialize(inHomeDir);
	}

	public void registerListener() {
		try {
			SnmpMsgBody snmpMsg = new SnmpMsgBody();
			int mgrPort = snmpMsg.getMgrPort();
			String socketType = "Standard";
			DefaultTrapContext defTrap = DefaultTrapContext.getInstance(mgrPort, socketType);

			defTrap.addTrapListener(this);
			// Any version other than 3 uses the SnmpV1Handler context. The v3 path sets an engine
			// id on the message body before creating its context.
			if (m_snmpVersion == 3) {
				// For SNMPV3 engineId is must
				snmpMsg.setEngineId("0x1234");
				m_context = SnmpV3Handler.createContext(snmpMsg);
			} else {
				m_context = SnmpV1Handler.createContext(snmpMsg);
			}
		} catch (IOException ioe) {
			// A failure to open the trap context ends the process with exit status zero.
			LOGGER.log(Level.SEVERE, "IOException while receiving trap with WestHawk", ioe);
			System.exit(0);
		}
	}

	/**
	 * Method called when trap is received
	 */
	public void trapReceived(TrapEvent evt) {
		if (evt.isDecoded()) {
			Pdu trapPdu = evt.getPdu();
			LOGGER.log(Level.INFO, "Decoded trap: " + trapPdu.toString());
		} else {
			int version = evt.getVersion();
			SnmpUtilities.getSnmpVersionString(version);
			String host = evt.getHostAddress();
			byte[] message = evt.getMessage();
			LOGGER.log(Level.INFO, "Undecoded trap. version: " + version + " host: " + host);

            // Undecoded traps need m_context, which registerListener assigns, so registerListener
            // must have run before such traps are processed. IO and decoding errors are logged and
            // the trap is dropped.
            try {
                Pdu trapPdu = m_context.processIncomingTrap(message);
                LOGGER.log(Level.INFO, "Decoded Pdu: " + trapPdu.toString());
            } catch (IOException ioe) {
				LOGGER.log(Level.SEVERE, "IOException while decoding pdu", ioe);
            } catch (DecodingException de) {
				LOGGER.log(Level.SEVERE, "Can not decode pdu: " + de.getMessage());
				LOGGER.log(Level.FINE, "Exception: ", de);
            }
		}
	}

	public static void main(String args[]) throws Exception {
		int snmpVersion = 1;
		String home_dir = System.getProperty("user.dir");

		// Any first argument other than "-v3" selects version 1. With no arguments the usage text
		// is printed and the process exits with status zero. A second argument replaces the
		// default home folder, which is user.dir.
		if (args !=null && args.length > 0) {
			String ver = args[0];
			if (ver.equals("-v3")) {
				snmpVersion = 3;
			} else {
				snmpVersion = 1;
			}
		} else {
			System.err.println("\nUSAGE: java com.taldador.ccore.notification.WhTrapReceiver {-v1|-v3} home_folder");
			System.exit(0);
		} 
		if (args.length > 1)
			home_dir = args[1];

		WhTrapReceiver trapReceiver = new WhTrapReceiver(snmpVersion, home_dir);
		trapReceiver.registerListener();
	}
}
