package com.taldador.ccore.notification.snmp;

import com.taldador.ccore.notification.IMsgBody;
import com.taldador.ccore.util.config.Config;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * SNMP message body
 */
public class SnmpMsgBody implements IMsgBody {

    /**
     * Class logger
     */
    private static ILogger LOGGER = LogManager.getLogger(SnmpMsgBody.class);

    // class members

    /**
     * ccore enterprise id
     */
    private static final String TALDADOR_OID = "1.3.6.1.4.1.13870";

    /**
     * Taldador alerts id
     */
    private static final String ENTERPRISE = TALDADOR_OID + ".2.1";

    /**
     * Cold start id
     */
    private static final String COLD_START_OID = ".1.3.6.1.6.3.1.1.5.1";


    /**
     * SNMP debug flag
     */
    private boolean m_debugMode;

    /**
     * SNMP manager host name
     */
    private String m_mgrHost;

    /**
     * SNMP manager port
     */
    private int m_mgrPort;

    /**
     * SNMP principal
     */
    private String m_principal;


    /**
     * SNMP auth protocol
     */
    private String m_authProtocol;


    /**
     * SNMP auth password
     */
    private String m_authPassword;

    /**
     * SNMP encryption password
     */
    private String m_privPassword = null;

    /**
     * SNMP list of mib files
     */
    private String m_mibList = null;

    /**
     * SNMP community name
     */
    private String m_community = "public";

    /**
     * SNMP agent address in bytes
     */
    private byte[] m_agentAddress = null;

    /**
     * SNMP Uptime (1/100 th of sec)
     */
    private long m_upTime = 1;

    /**
     * SNMP Trap OID
     */
    private String m_trapOid = null;

    /**
     * SNMP Trap value
     */
    private String m_trapValue = "";

    /**
     * SNMP engine id
     */
    private String m_engineId = "999";


    /**
     * Constructor of the object
     */
    public SnmpMsgBody() {

        // Manager settings come from server configuration on every construction, so each new
        // instance reflects the current config values.
        Config config = ServerConfig.getInstance().getConfig();

        ///////////////////////////////////////////////////////////////////////
        // SNMP MGR HOST                                                     //
        ///////////////////////////////////////////////////////////////////////
        String host = config.getElementValue("snmp/mgrHost");
        // Whatever the config returns is stored unchecked, including null.
        setMgrHost(host);

        ///////////////////////////////////////////////////////////////////////
        // SNMP MGR PORT                                                     //
        ///////////////////////////////////////////////////////////////////////
        String port = config.getElementValue("snmp/mgrPort");
        // Default used whenever the configured value is missing or not an integer, so construction
        // never fails over a bad port.
        int portNumber = 162;
        try {
            portNumber = Integer.parseInt(port);
        } catch (NumberFormatException nme) {
            LOGGER.log(Level.SEVERE, "Could not format port number <" + port + ">. Using the default port 162", nme);
        }
        setMgrPort(portNumber);

        ///////////////////////////////////////////////////////////////////////
        // SNMP AUTH PROTOCOL                                                //
        ///////////////////////////////////////////////////////////////////////
        String protocol = config.getElementValue("snmp/authProtocol");
        setAuthProtocol(protocol);


        ///////////////////////////////////////////////////////////////////////
        // SNMP Principal                                                    //
        ///////////////////////////////////////////////////////////////////////
        String principal = config.getElementValue("snmp/user");
        setPrincipal(principal);

        ///////////////////////////////////////////////////////////////////////
        // SNMP AUTH PASSWORD                                                //
        ///////////////////////////////////////////////////////////////////////
        String authPassword = config.getElementValue("snmp/password");
        setAuthPassword(authPassword);

        ///////////////////////////////////////////////////////////////////////
        // SNMP DEBUG MODE                                                   //
        ///////////////////////////////////////////////////////////////////////
        String debug = config.getElementValue("snmp/debug");
        // Boolean.valueOf gives true only for "true", ignoring case. Null or any other text turns
        // debug mode off.
        Boolean debugObj = Boolean.valueOf(debug);
        boolean debugMode=debugObj.booleanValue();
        setDebugMode(debugMode);
    }

    /**
     * Gets the local host IP address
     *
     * @return byte array representation of the IP address
     */
    public static byte[] getLocalHostAddress() {
        // Fallback returned when the local host cannot be resolved. The catch logs a warning
        // instead of throwing, so callers always get an array.
        byte[] ipAddress = {1, 1, 1, 1};
        try {
            InetAddress inetAddr = InetAddress.getLocalHost();
            // Gives 4 bytes for an IPv4 address and 16 for IPv6, so callers must not assume a
            // fixed length.
            ipAddress = inetAddr.getAddress();
        } catch (UnknownHostException uhe) {
            LOGGER.log(Level.WARNING, "Could not get local ip address", uhe);
        }

        return ipAddress;
    }

    /**
     * Return the SNMP enterprise gid
     *
     * @return the enterprise gid
     */
    public String getEnterprise() {
        // Fixed for every instance and derived from TALDADOR_OID; only the trap OID varies.
        return ENTERPRISE;
    }

    /**
     * Returns the debug mode for SNMP
     *
     * @return true if debug mode is enabled, false otherwise
     */
    public boolean getDebugMode() {
        return m_debugMode;
    }

    /**
     * Sets the debug mode of the SNMP
     *
     * @param debugMode true of false
     */
    public void setDebugMode(boolean debugMode) {
        m_debugMode = debugMode;
    }

    /**
     * Get method for gettting the manager host
     *
     * @return the host name of the manager
     */
    public String getMgrHost() {
        return m_mgrHost;
    }


    /**
     * Sets the host name of the manager
     *
     * @param mgrHost Manager host name
     */

    public void setMgrHost(String mgrHost) {
        m_mgrHost = mgrHost;
    }


    /**
     * Get method for gettting the host port
     *
     * @return the port of the host
     */
    public int getMgrPort() {
        return m_mgrPort;
    }


    /**
     * Sets the port of the manager
     *
     * @param mgrPort Manager host port
     */
    public void setMgrPort(int mgrPort) {
        m_mgrPort = mgrPort;
    }

    /**
     * Get method for gettting the principal
     *
     * @return the principal name
     */
    public String getPrincipal() {
        return m_principal;
    }


    /**
     * Sets the principal name
     *
     * @param principal Principal name
     */
    public void setPrincipal(String principal) {
        m_principal = principal;
    }

    /**
     * Get method for gettting the auth protocol
     *
     * @return the auth protocol name
     */
    public String getAuthProtocol() {
        return m_authProtocol;
    }


    /**
     * Sets the auth protocol
     *
     * @param authProtocol Auth protocol name
     */
    public void setAuthProtocol(String authProtocol) {
        m_authProtocol = authProtocol;
    }


    /**
     * Get method for gettting the auth password
     *
     * @return the auth password
     */
    public String getAuthPassword() {
        return m_authPassword;
    }


    /**
     * Sets the auth password
     *
     * @param authPassword Auth password
     */
    public void setAuthPassword(String authPassword) {
        m_authPassword = authPassword;
    }

    /**
     * Get method for gettting the privacy password
     *
     * @return the privacy password
     */
    public String getPrivPassword() {
        return m_privPassword;
    }


    /**
     * Sets the privacy password
     *
     * @param privPassword Privacy password
     */
    public void setPrivPassword(String privPassword) {
        m_privPassword = privPassword;
    }

    /**
     * Get method for gettting the mib list
     *
     * @return the mib list
     */
    public String getMibList() {
        return m_mibList;
    }


    /**
     * Sets the mib lists (semi colon separated)
     *
     * @param mibList Semi-colon separated mib list
     */
    public void setMibList(String mibList) {
        m_mibList = mibList;
    }

    /**
     * Returns the community name
     *
     * @return community name
     */
    public String getCommunity() {
        return m_community;
    }

    /**
     * Sets the community name
     *
     * @param community Community name for SNMP
     */
    public void setCommunity(String community) {
        m_community = community;
    }

    /**
     * Returns the agent address in byte array format
     *
     * @return Agent address
     */
    public byte[] getAgentAddress() {
        return m_agentAddress;
    }

    /**
     * Sets the agent address
     *
     * @param agentAddress Agent address
     */
    public void setAgentAddress(byte[] agentAddress) {
        m_agentAddress = agentAddress;
    }

    /**
     * Returns the uptime for the message
     *
     * @return Uptime in 1/100 th of a second
     */
    public long getUpTime() {
        return m_upTime;
    }

    /**
     * Sets the UpTime for the message
     *
     * @param upTime UpTime in 1/100 th of a second
     */
    public void setUpTime(long upTime) {
        m_upTime = upTime;
    }

    /**
     * Returns the trap OID
     *
     * @return trap OID
     */
    public String getTrapOid() {
        // A message with no trap OID set is sent as the cold-start trap. This getter stores that
        // value back into the field.
        if (m_trapOid == null) {
            m_trapOid = COLD_START_OID;
        }
        String trapOid = "";
        // A leading dot marks an absolute OID, which is used without the dot. Anything else is
        // taken as relative to TALDADOR_OID. Example: ".1.2" gives "1.2.0", and "3.4" gives
        // "1.3.6.1.4.1.13870.3.4.0".
        if (m_trapOid.charAt(0) == '.') {
            trapOid = m_trapOid.substring(1);

        } else {
            //Append the ccore specific SNMP enterprise id for all custom traps.
            trapOid = TALDADOR_OID + "." + m_trapOid;
        }
        // ".0" is always appended, so the stored value must not already end with it.
        trapOid += ".0";

        return trapOid;
    }

    /**
     * Sets the trap OID
     *
     * @param trapOid trap OID value
     */
    public void setTrapOid(String trapOid) {
        m_trapOid = trapOid;
    }


    /**
     * Returns the specific traps
     *
     * @return specific trap
     */
    public int getSpecificTrap() {
        // Returns 0 when no trap OID is set. This reads the raw field, so it can run before
        // getTrapOid has filled in the cold-start default.
        int number = 0;
        if (m_trapOid == null) return number;

        // Takes the text after the last dot: "3.4" gives 4, and "7" gives 7 because lastIndexOf
        // returns -1. A non-numeric tail is logged and 0 is returned.
        int lastIndex = m_trapOid.lastIndexOf('.');
        String numStr = m_trapOid.substring(lastIndex + 1);
        try {
            number = Integer.parseInt(numStr);

        } catch (NumberFormatException nfe) {
            LOGGER.log(Level.SEVERE, "Could not format as a number: " + numStr, nfe);
        }
        return number;
    }

    /**
     * Returns the trap value
     *
     * @return trap value
     */
    public String getTrapValue() {
        return m_trapValue;
    }

    /**
     * Sets the trap value
     *
     * @param trapValue trap value
     */
    public void setTrapValue(String trapValue) {
        m_trapValue = trapValue;
    }

    /**
     * Returns the engine id in hex
     *
     * @return engineId
     */
    public String getEngineId() {
        return m_engineId;
    }

    /**
     * Sets the engineId value
     *
     * @param value engineId value
     */
    public void setEngineId(String value) {

        // The "0x" or "0X" prefix selects hex decoding; any other value is stored unchanged. Value
        // must not be null.
        if (value.startsWith("0x") || value.startsWith("0X")) {
            // The decoded bytes become a String using the platform default charset, so byte values
            // that charset cannot map may not survive the round trip.
            m_engineId = new String(getHexValue(value));
        } else {
            m_engineId = value;
        }
    }

    /**
     * Converts the given String of type 0x656789 into a array of decimals
     *
     * @param   value  the value as a string
     * @return        a byte array with the decimal equivalent to the input string
     */
    private static byte[] getHexValue(String value) {

        //skip first 2 chars and get numbers
        String numeric = value.substring(2);
        // An odd digit count gets a leading zero, so "0xABC" decodes as "0ABC" into the two bytes
        // 0x0A and 0xBC.
        if ((numeric.length() % 2) != 0) {
            numeric = "0" + numeric;
        }
        // one byte per pair of hex digits
        byte decimalStr[] = new byte[numeric.length() / 2];
        // Steps two characters at a time. parseInt throws NumberFormatException on a non-hex
        // digit, and this method does not catch it.
        for (int i = 0; i < numeric.length(); i = i + 2) {
            String nibble = numeric.substring(i, i + 2);
            // The cast keeps the low 8 bits, so "FF" becomes the byte -1.
            byte temp = (byte) Integer.parseInt(nibble, 16);
            decimalStr[i / 2] = temp;
        }
        return decimalStr;
    }

    /**
     * Overriding the toString method
     */
    public String toString() {

        // Fields are written in a fixed order, each in a CDATA section; null values appear as
        // "null".
        StringBuffer result = new StringBuffer();

        result.append("<Debug_Mode> <![CDATA[" + m_debugMode + "]]> </Debug_Mode>");
        result.append("<Manager_Host> <![CDATA[" + m_mgrHost + "]]> </Manager_Host>");
        result.append("<Manager_Port> <![CDATA[" + m_mgrPort + "]]> </Manager_Port>");
        result.append("<Authentication_Protocol> <![CDATA[" + m_authProtocol +
                "]]> </Authentication_Protocol>");
        result.append("<Authentication_Password> <![CDATA[" + m_authPassword +
                "]]> </Authentication_Password>");
        result.append("<Encryption_Password> <![CDATA[" + m_privPassword +
                "]]> </Encryption_Password>");
        result.append("<List_of_MIB_files> <![CDATA[" + m_mibList + "]]> </List_of_MIB_files>");
        result.append("<Community_name> <![CDATA[" + m_community + "]]> </Community_name>");
        if (m_agentAddress != null)
            result.append("<Agent_Address> <![CDATA[" + new String() + "]]> </Agent_Address>");
        result.append("<Uptime> <![CDATA[" + m_upTime + "]]> </Uptime>");
        result.append("<Trap_OID> <![CDATA[" + m_trapOid + "]]> </Trap_OID>");
        result.append("<Trap_Value> <![CDATA[" + m_trapValue + "]]> </Trap_Value>");
        result.append("<Engine_ID> <![CDATA[" + m_engineId + "]]> </Engine_ID>");

        return result.toString();
    }
}
