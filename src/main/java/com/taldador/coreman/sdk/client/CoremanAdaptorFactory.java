package com.taldador.coreman.sdk.client;

import com.taldador.coreman.sdk.CoremanException;
import com.taldador.coreman.sdk.client.soap.FastSoapClient;
import com.taldador.coreman.sdk.client.soap.SoapClient;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.Naming;
import java.util.HashMap;

/**
 * This class implements a factory for creation new instance of Coreman Client
 * Two methods are provided for creating instance clients, <code>RMI</code> and
 * <code>SOAP</code>.
 *
 */
public class CoremanAdaptorFactory {

    // Constants for client creation
    public static final int SOAP_CLIENT = 1;
    public static final int RMI_CLIENT = 2;

    // constant for property based client creation
    // these constants correspond to property names for client creation
    final static String MONITOR_TYPE = "taldador.monitor.type";
    final static String RMI_HOST = "taldador.monitor.rmi.host";
    final static String RMI_PORT = "taldador.monitor.rmi.port";
    final static String SOAP_ENDPOINT = "taldador.monitor.soap.endpoint";

    /**
     * Creates a new coreman client for the given type passed as the first
     * argument
     *
     * @param inType
     *            the type of client to be created RMI, SOAP
     */
    public static ICoremanAdaptor getClientAdaptor(int inType) {
        // SOAP_CLIENT -> A SOAPClient is returned
        // any other type -> null is returned
        switch (inType) {
        case SOAP_CLIENT:
            return new SoapClient();

        default:
            // RMI_CLIENT is not handled here and also yields null; callers must check for null.
            return null;
        }
    }

    /**
     * Creates a new coreman SOAP client
     *
     * @param inEndPoint
     *            the end point of the coreman server on which the client will
     *            work
     * @returns a new coreman SOAP client
     */
    public static ICoremanAdaptor getSoapClient(String inEndPoint)
            throws CoremanException {
        SoapClient result = new SoapClient();
        try {
            // A malformed endpoint is reported as a CoremanException rather than a
            // MalformedURLException.
            result.setEndPoint(new URL(inEndPoint));
            return result;
        } catch (MalformedURLException e) {
            throw new CoremanException(e);
        }
    }

    /**
     * Creates a light SOAP client.
     *
     * @param inEndPoint
     *            the end point of the coreman server on which the client will
     *            work
     * @returns a new coreman light SOAP client
     */
    public static ICoremanAdaptor getLightSoapClient(String inEndPoint)
            throws CoremanException {
        FastSoapClient result = new FastSoapClient();
        try {
            result.setEndPoint(new URL(inEndPoint));
            return result;
        } catch (MalformedURLException e) {
            throw new CoremanException(e);
        }

    }

    /**
     * Creates a new coreman RMI client
     *
     * @param inHostName
     *            the host name on which the coreman server is running
     * @param inPortNumber
     *            the port number of the coreman server
     * @returns a new coreman RMI client
     */
    public static ICoremanAdaptor getRMIClient(String inHostName,
            int inPortNumber) throws CoremanException {
        try {
            // The server is expected to be bound under the name RmiNotification in the registry at
            // the given host and port, e.g. //localhost:1099/RmiNotification.
            return (ICoremanAdaptor) Naming
                    .lookup("//" + inHostName + ":" + inPortNumber
                            + "/RmiNotification");
        } catch (Exception exp) {
            // Any lookup failure, including a bound object that is not an ICoremanAdaptor,
            // surfaces as this exception.
            throw new CoremanException("Could not get RMI ICoremanAdaptor", exp);
        }

    }

    /**
     * Creates a {@link BufferedClient}
     *
     * @param inClient
     *            a coreman client
     * @returns a buffered dclient
     *
     * @see BufferedClient
     */
    public static ICoremanAdaptor createBufferedClient(ICoremanAdaptor inClient,
            IBufferedClientListener inListener) {
        return new BufferedClient(inClient, inListener);
    }

    /**
     * Creates a coreman client based on values provided in a property map.
     *
     * @returns a coreman client
     */

    public static ICoremanAdaptor getCoremanAdaptor(HashMap map)
            throws CoremanException {
        // parse property map for the property related to MONITOR_TYPE
        String protocol = map.get(MONITOR_TYPE).toString();

        // if protocol is rmi, it will make and RMIClient
        if ("rmi".equals(protocol)) {
            // A missing property makes map.get return null, so toString throws
            // NullPointerException rather than a CoremanException; the same applies to the
            // protocol and endpoint lookups.
            String host = map.get(RMI_HOST).toString();
            // A non-numeric port throws NumberFormatException, which is not wrapped.
            int port = new Integer(map.get(RMI_PORT).toString()).intValue();
            return getRMIClient(host, port);
        } // if protocol is soap, it will make a SoapClient
        else if ("soap".equals(protocol)) {
            return getSoapClient(map.get(SOAP_ENDPOINT).toString());
        } else {
            // Any other value is taken as a fully qualified class name that must have a public
            // constructor taking a HashMap and must implement ICoremanAdaptor; a class of another
            // type fails with ClassCastException, which is not caught.
            try {
                // if not soap or rmi , protocol is interpreted as a Classname
                Class clazz = Class.forName(protocol);

                // try to find constructor
                Constructor constructor = clazz
                        .getConstructor(new Class[] { HashMap.class });

                // if found, try to instantiate Object from this constructor (i.e invoke
                // constuctor with passed property map)
                ICoremanAdaptor adaptor = (ICoremanAdaptor) constructor
                        .newInstance(new Object[] { map });

                // return the client made from the constructor
                return adaptor;
            } catch (ClassNotFoundException cnfex) {
                // The message names only rmi and soap even though a class name is also accepted.
                throw new CoremanException(
                        "Invalid value for property "
                                + MONITOR_TYPE
                                + ". Supported values are 'rmi' and 'soap'",
                        cnfex);
            } catch (NoSuchMethodException nsmex) {
                throw new CoremanException("No Constructor matching for the "
                        + "given class", nsmex);
            } catch (InstantiationException instex) {
                throw new CoremanException("Cannot Instantiate Monitor Client",
                        instex);
            } catch (IllegalAccessException ilex) {
                throw new CoremanException("Illegal Access Exception", ilex);
            } catch (InvocationTargetException invex) {
                // The exception thrown by the constructor itself is wrapped inside the
                // InvocationTargetException.
                throw new CoremanException("Cannot Invoke Constructor ", invex);
            }
        }
    }
}
