/*
 * Calls the monitor's measurement web service over SOAP using Apache Axis. Each public method
 * names an operation, its parameter names and its expected return type, and hands them to invoke.
 * invoke builds a fresh Call through createCall, declares an XML type for each argument from its
 * runtime class, sends an rpc request and returns the decoded result. Endpoint, credentials and
 * timeout live in fields of the Axis Stub base class and are copied onto every Call, so setting
 * them on the stub affects all later calls. Argument and return types both rely on the qualified
 * names that typeOf builds for the bean classes.
 */
package com.taldador.coreman.sdk.client.soap;

import com.taldador.coreman.sdk.measurement.soap.SoapAggregatedMeasurement;
import com.taldador.coreman.sdk.measurement.soap.SoapAggregatedMeasurementDef;
import com.taldador.coreman.sdk.measurement.soap.SoapAggregatedStatistic;
import com.taldador.coreman.sdk.measurement.soap.SoapAggregatedStatisticDef;
import com.taldador.coreman.sdk.measurement.soap.SoapAggregatedVariable;
import com.taldador.coreman.sdk.measurement.soap.SoapAggregatedVariableDef;
import com.taldador.coreman.sdk.measurement.soap.SoapAtomicMeasurement;
import com.taldador.coreman.sdk.measurement.soap.SoapAtomicMeasurementDef;
import com.taldador.coreman.sdk.measurement.soap.SoapAtomicVariable;
import com.taldador.coreman.sdk.measurement.soap.SoapAtomicVariableDef;
import com.taldador.coreman.sdk.measurement.soap.SoapBucket;
import com.taldador.coreman.sdk.measurement.soap.SoapBucketDef;
import com.taldador.coreman.sdk.measurement.soap.SoapGetAggregatedMeasurementDefinitionResponse;
import com.taldador.coreman.sdk.measurement.soap.SoapGetAtomicMeasurementDefinitionResponse;
import com.taldador.coreman.sdk.measurement.soap.SoapLevelDef;
import com.taldador.coreman.sdk.measurement.soap.SoapMeasurementIdListResponse;
import com.taldador.coreman.sdk.measurement.soap.SoapRemoveMeasurementResponse;
import com.taldador.coreman.sdk.measurement.soap.SoapSendMeasurementResponse;
import com.taldador.coreman.sdk.measurement.soap.SoapStatistic;
import com.taldador.coreman.sdk.measurement.soap.SoapStorageDef;
import com.taldador.coreman.sdk.measurement.soap.SoapThreshold;
import com.taldador.coreman.sdk.measurement.soap.SoapThresholdDef;
import com.taldador.coreman.sdk.measurement.soap.SoapToken;

import java.net.URL;
import java.rmi.RemoteException;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;
import javax.xml.rpc.Service;

import org.apache.axis.AxisFault;
import org.apache.axis.NoEndPointException;
import org.apache.axis.client.Call;
import org.apache.axis.client.Stub;
import org.apache.axis.encoding.XMLType;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;
import org.apache.axis.utils.JavaUtils;

/**
 * Client stub for the monitor's measurement service (CoremanMeasurementClient). Every operation is
 * an rpc call with SOAP encoding; the SOAP beans travel under the "coreman" namespace, as
 * SoapSerializer writes them.
 */
public class SoapClientAdapter extends Stub
{
    /**
     * Namespace of the operation names placed in the request body; invoke pairs it with each
     * operation string.
     */
    private static final String SERVICE_NS = "http://localhost/coreman/axis/services/CoremanMeasurementClient";
    /**
     * Namespace of every bean type name; typeOf combines it with the class's simple name.
     */
    private static final String TYPES_NS = "coreman";

    /**
     * Every class listed here gets a bean serializer and deserializer on each Call; a SOAP bean
     * class sent or returned by this stub that is not listed has no type mapping under its coreman
     * name.
     */
    private static final Class[] BEAN_CLASSES = {
        SoapToken.class, SoapAggregatedMeasurement.class, SoapAggregatedMeasurementDef.class,
        SoapAggregatedStatistic.class, SoapAggregatedStatisticDef.class, SoapAggregatedVariable.class,
        SoapAggregatedVariableDef.class, SoapAtomicMeasurement.class, SoapAtomicMeasurementDef.class,
        SoapAtomicVariable.class, SoapAtomicVariableDef.class, SoapBucket.class, SoapBucketDef.class,
        SoapLevelDef.class, SoapStatistic.class, SoapStorageDef.class, SoapThreshold.class,
        SoapThresholdDef.class, SoapSendMeasurementResponse.class, SoapRemoveMeasurementResponse.class,
        SoapMeasurementIdListResponse.class, SoapGetAtomicMeasurementDefinitionResponse.class,
        SoapGetAggregatedMeasurementDefinitionResponse.class,
        com.taldador.coreman.sdk.rule.soap.SoapExpression.class, com.taldador.coreman.sdk.rule.soap.SoapBinaryOperation.class,
        com.taldador.coreman.sdk.rule.soap.SoapExpBucket.class, com.taldador.coreman.sdk.rule.soap.SoapExpClass.class,
        com.taldador.coreman.sdk.rule.soap.SoapExpConstant.class, com.taldador.coreman.sdk.rule.soap.SoapExpStatistic.class,
        com.taldador.coreman.sdk.rule.soap.SoapExpVariable.class};

    public SoapClientAdapter(URL url, Service service) throws AxisFault
    {
        // A null service is replaced by a new Axis client Service, so createCall always has one to
        // ask. The url becomes the stub's cached endpoint, and a null url makes every later call
        // fail in invoke with NoEndPointException.
        super.service = (service == null) ? new org.apache.axis.client.Service() : service;
        super.cachedEndpoint = url;
    }

    public long getCoremanTime(SoapToken inToken) throws RemoteException
    {
        // The return is declared as xsd:long, and JavaUtils.convert turns whatever Axis decoded
        // into a Long before it is unboxed.
        Object resp = invoke("getCoremanTime", new String[] {"inToken"}, new Object[] {inToken},
            XMLType.XSD_LONG, long.class);
        return ((Long) JavaUtils.convert(resp, Long.class)).longValue();
    }

    public SoapSendMeasurementResponse sendAtomicMeasurement(SoapToken inToken, SoapAtomicMeasurement inMeasurement)
        throws RemoteException
    {
        // The parameter names given here become the element names of the rpc request, and the
        // response is decoded as the bean registered under the coreman name
        // SoapSendMeasurementResponse.
        return (SoapSendMeasurementResponse) invoke("sendAtomicMeasurement", new String[] {"inToken", "inMeasurement"},
            new Object[] {inToken, inMeasurement}, typeOf(SoapSendMeasurementResponse.class), SoapSendMeasurementResponse.class);
    }

    public SoapSendMeasurementResponse sendAggregatedMeasurement(SoapToken inToken, SoapAggregatedMeasurement inMeasurement)
        throws RemoteException
    {
        return (SoapSendMeasurementResponse) invoke("sendAggregatedMeasurement", new String[] {"inToken", "inMeasurement"},
            new Object[] {inToken, inMeasurement}, typeOf(SoapSendMeasurementResponse.class), SoapSendMeasurementResponse.class);
    }

    public SoapSendMeasurementResponse sendAtomicMeasurements(SoapToken inToken, SoapAtomicMeasurement[] inMeasurements)
        throws RemoteException
    {
        // The array argument is declared as a SOAP array by invoke, because its runtime class is
        // an array.
        return (SoapSendMeasurementResponse) invoke("sendAtomicMeasurements", new String[] {"inToken", "inMeasurements"},
            new Object[] {inToken, inMeasurements}, typeOf(SoapSendMeasurementResponse.class), SoapSendMeasurementResponse.class);
    }

    public SoapSendMeasurementResponse sendAggregatedMeasurements(SoapToken inToken, SoapAggregatedMeasurement[] inMeasurements)
        throws RemoteException
    {
        return (SoapSendMeasurementResponse) invoke("sendAggregatedMeasurements", new String[] {"inToken", "inMeasurements"},
            new Object[] {inToken, inMeasurements}, typeOf(SoapSendMeasurementResponse.class), SoapSendMeasurementResponse.class);
    }

    public SoapSendMeasurementResponse sendAtomicMeasurementDefinition(SoapToken inToken, SoapAtomicMeasurementDef inData)
        throws RemoteException
    {
        return (SoapSendMeasurementResponse) invoke("sendAtomicMeasurementDefinition", new String[] {"inToken", "inData"},
            new Object[] {inToken, inData}, typeOf(SoapSendMeasurementResponse.class), SoapSendMeasurementResponse.class);
    }

    public SoapSendMeasurementResponse sendAggregatedMeasurementDefinition(SoapToken inToken, SoapAggregatedMeasurementDef inData)
        throws RemoteException
    {
        return (SoapSendMeasurementResponse) invoke("sendAggregatedMeasurementDefinition", new String[] {"inToken", "inData"},
            new Object[] {inToken, inData}, typeOf(SoapSendMeasurementResponse.class), SoapSendMeasurementResponse.class);
    }

    public SoapGetAtomicMeasurementDefinitionResponse getAtomicMeasurementDefinition(SoapToken inToken, String inMeasurementId)
        throws RemoteException
    {
        // inMeasurementId is declared as xsd:string; a null id is declared as xsd:string too,
        // because invoke cannot take a class from it.
        return (SoapGetAtomicMeasurementDefinitionResponse) invoke("getAtomicMeasurementDefinition",
            new String[] {"inToken", "inMeasurementId"}, new Object[] {inToken, inMeasurementId},
            typeOf(SoapGetAtomicMeasurementDefinitionResponse.class), SoapGetAtomicMeasurementDefinitionResponse.class);
    }

    public SoapGetAggregatedMeasurementDefinitionResponse getAggregatedMeasurementDefinition(SoapToken inToken, String inMeasurementId)
        throws RemoteException
    {
        return (SoapGetAggregatedMeasurementDefinitionResponse) invoke("getAggregatedMeasurementDefinition",
            new String[] {"inToken", "inMeasurementId"}, new Object[] {inToken, inMeasurementId},
            typeOf(SoapGetAggregatedMeasurementDefinitionResponse.class), SoapGetAggregatedMeasurementDefinitionResponse.class);
    }

    public SoapRemoveMeasurementResponse removeMeasurementDefinition(SoapToken inToken, String inMeasurementId)
        throws RemoteException
    {
        return (SoapRemoveMeasurementResponse) invoke("removeMeasurementDefinition",
            new String[] {"inToken", "inMeasurementId"}, new Object[] {inToken, inMeasurementId},
            typeOf(SoapRemoveMeasurementResponse.class), SoapRemoveMeasurementResponse.class);
    }

    public SoapMeasurementIdListResponse getAtomicMeasurementDefinitionIds(SoapToken inToken) throws RemoteException
    {
        // Only the token is sent; the reply carries the id list in a SoapMeasurementIdListResponse
        // bean.
        return (SoapMeasurementIdListResponse) invoke("getAtomicMeasurementDefinitionIds", new String[] {"inToken"},
            new Object[] {inToken}, typeOf(SoapMeasurementIdListResponse.class), SoapMeasurementIdListResponse.class);
    }

    public SoapMeasurementIdListResponse getAggregatedMeasurementDefinitionIds(SoapToken inToken) throws RemoteException
    {
        return (SoapMeasurementIdListResponse) invoke("getAggregatedMeasurementDefinitionIds", new String[] {"inToken"},
            new Object[] {inToken}, typeOf(SoapMeasurementIdListResponse.class), SoapMeasurementIdListResponse.class);
    }

    private static QName typeOf(Class inClass)
    {
        // Builds the type name from the simple class name:
        // com.taldador.coreman.sdk.measurement.soap.SoapToken gives QName("coreman", "SoapToken").
        String name = inClass.getName();
        return new QName(TYPES_NS, name.substring(name.lastIndexOf('.') + 1));
    }

    /**
     * Calls one operation; each argument is declared with the XML type of its class (a SOAP bean,
     * an array of them, or xsd:string).
     */
    private Object invoke(String inOperation, String[] inNames, Object[] inArgs, QName inReturnType, Class inReturnClass)
        throws RemoteException
    {
        // Checked before any Call is built, so a stub without an endpoint fails at once.
        if (super.cachedEndpoint == null)
        {
            throw new NoEndPointException();
        }
        Call call = createCall();
        for (int index = 0; index < inArgs.length; index++)
        {
            // Types come from runtime classes, index by index across inNames and inArgs, so
            // inNames must be at least as long as inArgs. A null argument has no class and is
            // declared as xsd:string. Example: (SoapToken, String) gives {coreman}SoapToken and
            // xsd:string; (SoapToken, SoapAtomicMeasurement[]) gives {coreman}SoapToken and the
            // SOAP array type.
            Class cls = inArgs[index] == null ? String.class : inArgs[index].getClass();
            QName type;
            if (cls == String.class)
                type = XMLType.XSD_STRING;
            else if (cls.isArray())
                type = XMLType.SOAP_ARRAY;
            else
                type = typeOf(cls);
            call.addParameter(new QName("", inNames[index]), type, cls, ParameterMode.IN);
        }
        // Tells Axis which registered type and which Java class to decode the response into.
        call.setReturnType(inReturnType, inReturnClass);
        // An empty SOAPAction header is sent with every request.
        call.setUseSOAPAction(true);
        call.setSOAPActionURI("");
        // In rpc style the body wraps the arguments in an element named by the operation's
        // qualified name, which is set on the next line.
        call.setOperationStyle("rpc");
        call.setOperationName(new QName(SERVICE_NS, inOperation));
        // Arguments are sent in the order their parameters were added above.
        Object resp = call.invoke(inArgs);
        // A RemoteException that comes back as the result is thrown here instead of reaching the
        // caller's cast.
        if (resp instanceof RemoteException)
        {
            throw (RemoteException) resp;
        }
        return resp;
    }

    private Call createCall() throws RemoteException
    {
        try
        {
            // A new Call is made for every operation. The cast to the Axis Call type means a
            // service whose createCall returns another Call implementation fails here and is
            // reported as AxisFault.
            Call call = (Call) super.service.createCall();
            // Credentials and timeout are copied only when set on the stub; otherwise the Call
            // keeps its own defaults.
            if (super.cachedUsername != null)
                call.setUsername(super.cachedUsername);
            if (super.cachedPassword != null)
                call.setPassword(super.cachedPassword);
            call.setTargetEndpointAddress(super.cachedEndpoint);
            if (super.cachedTimeout != null)
                call.setTimeout(super.cachedTimeout);
            // SOAP encoding, to go with the rpc style that invoke sets.
            call.setEncodingStyle("http://schemas.xmlsoap.org/soap/encoding/");
            for (int index = 0; index < BEAN_CLASSES.length; index++)
            {
                // Each bean class is mapped, with Axis's bean serializer and deserializer, under
                // the name typeOf gives it.
                call.registerTypeMapping(BEAN_CLASSES[index], typeOf(BEAN_CLASSES[index]),
                    BeanSerializerFactory.class, BeanDeserializerFactory.class, false);
            }
            return call;
        }
        catch (Throwable t)
        {
            // Any failure, unchecked ones included, is reported as AxisFault with the original as
            // cause, which fits the RemoteException this method declares.
            throw new AxisFault("Failure trying to get the Call object", t);
        }
    }
}
