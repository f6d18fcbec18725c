package com.taldador.ccore.notification.jmx;

import com.taldador.ccore.notification.IMsgBody;

/**
 * JMX message body
 */
public class JmxMsgBody implements IMsgBody {

    // class members

    /**
     * hostname to get the naming service the name e.g. localhost
     */
    private String m_rmiNsHost = "localhost";

    /**
     * port number of the naming service as in 1099
     */
    private String m_rmiNsPort = "1099";

    /**
     * JRMP adaptor name like 'jrmp'
     */
    private String m_jrmpAdaptorName = "jrmp";

    /**
     * bean name to be invoked
     */
    private String m_beanName;

    /**
     * Array of parameters of the method to be invoked
     */
    private Object[] m_params = new Object[0];


    /**
     * Returns the host of the remote naming service
     *
     * @return host of the naming service
     */
    public String getRmiNsHost() {
        return m_rmiNsHost;
    }

    /**
     * Sets the host of the remote naming service
     *
     * @param rmiNsHost host name of the naming service
     */
    public void setRmiNsHost(String rmiNsHost) {
        // The host, port and adaptor name all have defaults, so a fresh instance holds
        // "localhost", "1099" and "jrmp" until they are overwritten.
        m_rmiNsHost = rmiNsHost;
    }

    /**
     * Returns the naming service port
     *
     * @return port of the naming service
     */
    public String getRmiNsPort() {
        return m_rmiNsPort;
    }

    /**
     * Sets the port of the remote naming service
     *
     * @param rmiNsPort host port of the naming service
     */
    public void setRmiNsPort(String rmiNsPort) {
        // The port is kept as a String, so no numeric check is made when it is set.
        m_rmiNsPort = rmiNsPort;
    }

    /**
     * Returns the adaptor name of the remote naming service
     *
     * @return adaptor name (like jrmp) of the naming service
     */
    public String getJrmpAdaptorName() {
        return m_jrmpAdaptorName;
    }

    /**
     * Sets the adaptor name of the remote naming service
     *
     * @param jrmpAdaptorName Adaptor name of the service
     */
    public void setJrmpAdaptorName(String jrmpAdaptorName) {
        m_jrmpAdaptorName = jrmpAdaptorName;
    }

    /**
     * Returns the bean name to be invoked
     *
     * @return name of the bean
     */
    public String getBeanName() {
        return m_beanName;
    }

    /**
     * Sets the bean name which can be invoked
     *
     * @param beanName Name of the bean
     */
    public void setBeanName(String beanName) {
        // No default; this stays null until set and is shown as "null" by toString.
        m_beanName = beanName;
    }

    /**
     * Returns the parameter array
     *
     * @return Array of parameters
     */
    public Object[] getParamsArray() {
        return m_params;
    }

    /**
     * Set the parameters
      *
     * @param params Parameter array
     */
    public void setParamsArray(Object[] params) {
        // Stored without copying, so later changes to the caller's array show up here. The value
        // must not be null, because toString walks over it.
        m_params = params;
    }


    /**
     * Implement the toString method
     *
     * @return string XML representation of message body
     */
    public String toString() {
        StringBuffer result = new StringBuffer();
        result.append("<RMINSHOST> <![CDATA[" + m_rmiNsHost + "]]> </RMINSHOST>");
        result.append("<RMINSPORT> <![CDATA[" + m_rmiNsPort + "]]> </RMINSPORT>");
        result.append("<BEANNAME> <![CDATA[" + m_beanName + "]]> </BEANNAME>");
        result.append("<PARAMS> ");
        for (int i = 0; i < m_params.length; i++) {
            // Each parameter goes into an element named by its index, so {"x", 5} gives <0>
            // <![CDATA[x]]> </0><1> <![CDATA[5]]> </1>. Values are rendered with String
            // concatenation.
            result.append("<" + i + "> <![CDATA[" + m_params[i] + "]]> </" + i + ">");
        }
        result.append(" </PARAMS>");
        return result.toString();
    }
}
