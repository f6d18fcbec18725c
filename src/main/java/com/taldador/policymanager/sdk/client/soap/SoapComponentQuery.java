package com.taldador.policymanager.sdk.client.soap;

import com.taldador.policymanager.sdk.agent.Component;
import com.taldador.policymanager.sdk.agent.serialize.DeserializerFactory;
import com.taldador.policymanager.sdk.base.exception.ServerException;
import com.taldador.policymanager.sdk.base.serialize.Deserializer;
import com.taldador.policymanager.sdk.client.ClientException;
import com.taldador.policymanager.sdk.client.IComponentQuery;

import java.io.ByteArrayInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import org.apache.axis.AxisFault;

/**
 * Allows a user to get the list of registered components/agents and the
 * details of a single component/agent.
 *
 * The following exceptions might be thrown by the methods of this class
 * <ul>
 * <li>ClientException - wraps Axis Faults and processed for user display
 * <li>ServerException - may be thrown by the server, returned as is
 *</ul>
 *
 * @see com.taldador.policymanager.sdk.agent.Component
 */
public class SoapComponentQuery implements IComponentQuery
{
    private String mUrl;
    private QueryServiceStub mStub;

    /**
     * Creates a user-query instance.
     *
     * @param url URL pointing to the policy manager query Web service
     *
     * @exception sdk.client.ClientException Thrown in case the
     * client libraries raise an error. Check the message to get a readable
     * explanation of the exception.
     */
    public SoapComponentQuery(String url) throws ClientException
    {
        try
        {
            // The URL is stored before parsing, so the field is set even when the constructor
            // throws.
            mUrl = url;
            mStub = new QueryServiceStub(new URL(mUrl), null);
        }
        catch (MalformedURLException mfu_exp)
        {
            throw new ClientException("Malformed URL - " +
                mfu_exp.getMessage());
        }
        catch (AxisFault fault)
        {
            throw new ClientException("[Type: SOAP Fault] " +
                fault.getFaultString());
        }

    }



    /**
     * Method that returns the component list.
     *
     * @return List list of registered components
     *
     * @exception sdk.client.ClientException Thrown by the client
     * libraries in case of errors. Check the message to get a readable
     * explanation of the exception. Typical error cases include HTTP, URL,
     * SOAP related exceptions, bad xml data etc.
     * @exception sdk.base.exception.ServerException Thrown by the
     * remote server. Check the errMsg attribute of the exception for a
     * readable explanation.
     *
     */
    public List getComponentList() throws ClientException, ServerException
    {
        try
        {
            // Each array element is one component document. A null array would throw a
            // NullPointerException on the next line and be reported as a ClientException.
            String[] xml = mStub.getComponentList();
            // The list is sized to the reply, and components keep the same order as the server's
            // array.
            ArrayList list = new ArrayList(xml.length);

            // A single deserializer is reused for every element, so it must not keep state from
            // one readObject call to the next.
            Deserializer deser =
                DeserializerFactory.getComponentDeserializerAs(Deserializer.XML_DESERIALIZER);

            for (int i=0; i<xml.length; i++)
            {
                // If any element fails to parse, the whole call fails and no partial list is
                // returned.
                list.add( deser.readObject(new ByteArrayInputStream(
                    xml[i].getBytes("UTF-8"))));
            }

            return list;
        }
        catch (AxisFault fault)
        {
            throw new ServerException(112,
                fault.getFaultString());
        }
        catch (RemoteException remote_exp)
        {
            throw new ServerException(remote_exp);
        }
        catch (Exception exp)
        {
            throw new ClientException(exp);
        }
    }


    /**
     * Method that returns the list of component matching the component type
     * specified
     *
     * @param componentType int Component type matching
     * {@link com.taldador.policymanager.sdk.agent.Component} constants
     *
     * @return List list of registered components matching the type specified
     *
     * @exception sdk.client.ClientException Thrown by the client
     * libraries in case of errors. Check the message to get a readable
     * explanation of the exception. Typical error cases include HTTP, URL,
     * SOAP related exceptions, bad xml data etc.
     * @exception sdk.base.exception.ServerException Thrown by the
     * remote server. Check the errMsg attribute of the exception for a
     * readable explanation.
     *
     */
    public List getComponentList(int componentType)
        throws ClientException, ServerException
    {
        try
        {
            // The int type is turned into its string form before sending; how an unknown type is
            // handled depends on Component.getTypeAsString.
            String[] xml = mStub.getComponentList(
                Component.getTypeAsString(componentType));

            ArrayList list = new ArrayList(xml.length);

            Deserializer deser =
                DeserializerFactory.getComponentDeserializerAs(Deserializer.XML_DESERIALIZER);

            for (int i=0; i<xml.length; i++)
            {
                list.add( deser.readObject(new ByteArrayInputStream(
                    xml[i].getBytes("UTF-8"))));
            }

            return list;
        }
        catch (AxisFault fault)
        {
            throw new ServerException(112,
                fault.getFaultString());
        }
        catch (RemoteException remote_exp)
        {
            throw new ServerException(remote_exp);
        }
        catch (Exception exp)
        {
            throw new ClientException(exp);
        }
    }


    /**
     * Method that returns the component object matching the component id
     * specified
     *
     * @param componentId String component id assigned during registration
     *
     * @return Component component matching the id specified, or null if the
     * server returns no data
     *
     * @exception sdk.client.ClientException Thrown by the client
     * libraries in case of errors. Check the message to get a readable
     * explanation of the exception. Typical error cases include HTTP, URL,
     * SOAP related exceptions, bad xml data etc.
     * @exception sdk.base.exception.ServerException Thrown by the
     * remote server. Check the errMsg attribute of the exception for a
     * readable explanation.
     *
     */
    public Component getComponentDetails(String componentId)
        throws ClientException, ServerException
    {
        if (componentId == null)
            throw new ClientException("ComponentId cannot be NULL");

        try
        {
            String xmlData = mStub.getComponentDetails(componentId);
            // A blank reply means the component is unknown, and the method returns null instead of
            // throwing.
            if (xmlData.trim().length() == 0)
            {
                return null;
            }

            Deserializer deser =
                DeserializerFactory.getComponentDeserializerAs(Deserializer.XML_DESERIALIZER);

            // The cast requires that format 311 produce a Component; anything else becomes a
            // ClientException.
            Component comp = (Component)
                deser.readObject(new ByteArrayInputStream(
                    xmlData.getBytes("UTF-8")));

            return comp;
        }
        catch (AxisFault fault)
        {
            throw new ServerException(112,
                fault.getFaultString());
        }
        catch (RemoteException remote_exp)
        {
            throw new ServerException(remote_exp);
        }
        catch (Exception exp)
        {
            throw new ClientException(exp);
        }
    }

}
