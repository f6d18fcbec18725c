/*
 * Calls the monitor's transformation store over SOAP, one remote operation per public method.
 * Every call first needs setEndPoint: createCall builds a fresh Axis Call aimed at that end point,
 * registers the bean and array mappings, and names the operation in the service namespace. Each
 * public method then declares the operation's parameters and return type and sends them through
 * invoke, which turns a RemoteException returned as a value into a thrown one. The caller's token
 * string becomes a SoapToken before every send.
 */
package com.taldador.coreman.sdk.mte.soap;

import com.taldador.coreman.sdk.measurement.soap.SoapFactory;
import com.taldador.coreman.sdk.measurement.soap.SoapToken;
import com.taldador.coreman.sdk.mte.ITStoreStub;
import com.taldador.coreman.sdk.mte.Output;
import com.taldador.coreman.sdk.mte.TStoreException;
import com.taldador.coreman.sdk.mte.Transformation;

import java.net.URL;
import java.rmi.RemoteException;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.encoding.XMLType;
import org.apache.axis.encoding.ser.ArrayDeserializerFactory;
import org.apache.axis.encoding.ser.ArraySerializerFactory;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;
import org.apache.axis.utils.JavaUtils;

/**
 * Transformation store stub over SOAP: calls the monitor's transformation store service
 * (addTransformation, getTransformation, removeTransformation, getTransformationIds), rpc style
 * with SOAP encoding, the same way SoapRuleStoreAdapter calls the rule store. Callers pass their
 * token as the first argument.
 */
public class SoapTransformationStoreStub implements ITStoreStub
{
    /**
     * Serves as the namespace of every operation name and of the string array type, so those names
     * must match what the service declares.
     */
    private static final String SERVICE_NS =
        "http://localhost/coreman/axis/services/CoremanTransformationStore";
    /**
     * createCall maps these names to their Java classes on each Call, so Axis serializes and
     * deserializes the beans under these names.
     */
    private static final QName TOKEN_TYPE = new QName("coreman", "SoapToken");
    private static final QName TRANSFORMATION_TYPE = new QName("coreman", "Transformation");
    private static final QName OUTPUT_TYPE = new QName("coreman", "Output");
    private static final QName OUTPUT_ARRAY_TYPE = new QName("coreman", "ArrayOfOutput");
    private static final QName STRING_ARRAY_TYPE = new QName(SERVICE_NS, "ArrayOf_xsd_string");

    /**
     * Shared by all operations, but each operation takes a new Call from it, so parameters added
     * for one operation never pile up on the next.
     */
    private final Service m_service = new Service();
    /**
     * Null until setEndPoint is called; createCall refuses to build a Call while it is null.
     */
    private URL m_endPoint;

    public SoapTransformationStoreStub()
    {
    }

    public void setEndPoint(URL inEndPoint)
    {
        m_endPoint = inEndPoint;
    }

    public void storeTransformation(String inToken, Transformation inTransformation)
        throws TStoreException, RemoteException
    {
        Call call = createCall("addTransformation");
        call.addParameter("inToken", TOKEN_TYPE, SoapToken.class, ParameterMode.IN);
        call.addParameter("inTransformation", TRANSFORMATION_TYPE, Transformation.class, ParameterMode.IN);
        // The void return type tells Axis not to expect a value, so this method returns nothing
        // even on success.
        call.setReturnType(XMLType.AXIS_VOID);
        invoke(call, new Object[] {token(inToken), inTransformation});
    }

    public Transformation retrieveTransformation(String inToken, String inTransformationId)
        throws TStoreException, RemoteException
    {
        // Get and remove take the same token and id and both return a Transformation, so callById
        // declares the parameters for both.
        return callById(createCall("getTransformation"), inToken, inTransformationId);
    }

    public Transformation removeTransformation(String inToken, String inTransformationId)
        throws TStoreException, RemoteException
    {
        return callById(createCall("removeTransformation"), inToken, inTransformationId);
    }

    public String[] getTransformationIds(String inToken)
        throws TStoreException, RemoteException
    {
        Call call = createCall("getTransformationIds");
        call.addParameter("inToken", TOKEN_TYPE, SoapToken.class, ParameterMode.IN);
        call.setReturnType(STRING_ARRAY_TYPE, String[].class);
        Object resp = invoke(call, new Object[] {token(inToken)});
        // A missing result becomes an empty array. Otherwise JavaUtils.convert turns whatever
        // array or collection Axis deserialized into a String[].
        return resp == null ? new String[0] : (String[]) JavaUtils.convert(resp, String[].class);
    }

    private Transformation callById(Call call, String inToken, String inTransformationId)
        throws RemoteException
    {
        call.addParameter("inToken", TOKEN_TYPE, SoapToken.class, ParameterMode.IN);
        call.addParameter("inTransformationId", XMLType.XSD_STRING, String.class, ParameterMode.IN);
        call.setReturnType(TRANSFORMATION_TYPE, Transformation.class);
        // The cast assumes the result was deserialized through the Transformation mapping set up
        // in createCall.
        return (Transformation) invoke(call, new Object[] {token(inToken), inTransformationId});
    }

    private Call createCall(String inOperation) throws RemoteException
    {
        if (m_endPoint == null)
        {
            // Checked before any Call is built, so nothing is sent without an end point.
            throw new TStoreException("No end point set for the transformation store");
        }
        try
        {
            Call call = (Call) m_service.createCall();
            call.setTargetEndpointAddress(m_endPoint);
            call.setEncodingStyle("http://schemas.xmlsoap.org/soap/encoding/");
            // Output and Output[] are registered next to Transformation so the Output values a
            // Transformation carries can be encoded and decoded as well.
            call.registerTypeMapping(SoapToken.class, TOKEN_TYPE,
                BeanSerializerFactory.class, BeanDeserializerFactory.class, false);
            call.registerTypeMapping(Transformation.class, TRANSFORMATION_TYPE,
                BeanSerializerFactory.class, BeanDeserializerFactory.class, false);
            call.registerTypeMapping(Output.class, OUTPUT_TYPE,
                BeanSerializerFactory.class, BeanDeserializerFactory.class, false);
            call.registerTypeMapping(Output[].class, OUTPUT_ARRAY_TYPE,
                ArraySerializerFactory.class, ArrayDeserializerFactory.class, false);
            call.registerTypeMapping(String[].class, STRING_ARRAY_TYPE,
                ArraySerializerFactory.class, ArrayDeserializerFactory.class, false);
            call.setUseSOAPAction(true);
            // With setUseSOAPAction(true) and an empty URI, the SOAPAction header is sent with an
            // empty value.
            call.setSOAPActionURI("");
            call.setOperationStyle("rpc");
            call.setOperationName(new QName(SERVICE_NS, inOperation));
            return call;
        }
        catch (Exception e)
        {
            // Any failure while setting up the Call is wrapped in an AxisFault, which is a
            // RemoteException, so callers deal with a single exception type.
            throw new AxisFault("Failure trying to get the Call object", e);
        }
    }

    private Object invoke(Call call, Object[] inArgs) throws RemoteException
    {
        // Axis can hand back a RemoteException as the result instead of throwing it. It is
        // rethrown here so that a caller never casts it to a Transformation.
        Object resp = call.invoke(inArgs);
        if (resp instanceof RemoteException)
        {
            throw (RemoteException) resp;
        }
        return resp;
    }

    private SoapToken token(String inToken)
    {
        return SoapFactory.createSoapToken(inToken);
    }
}
