/*
 * Client-side SOAP proxy for a measurement-query service, built on the Axis 1.x client Stub. Each
 * public method first checks that an endpoint URL is set and builds an RPC-style Call through
 * createCall. It then declares the named parameters and the return type, invokes the remote
 * operation and turns the reply into a Java value. The constructor fills four index-aligned
 * vectors with the class, XML qualified name, serializer factory and deserializer factory of each
 * bean and array type. createCall copies those onto the Call only when the Stub reports its first
 * call. Static Class fields cache classes that are loaded lazily and are shared by all instances.
 */
package com.taldador.coreman.sdk.query.soap;

import com.taldador.coreman.sdk.measurement.soap.SoapAggregatedMeasurement;
import com.taldador.coreman.sdk.measurement.soap.SoapAggregatedStatistic;
import com.taldador.coreman.sdk.measurement.soap.SoapAggregatedVariable;
import com.taldador.coreman.sdk.measurement.soap.SoapAtomicMeasurement;
import com.taldador.coreman.sdk.measurement.soap.SoapAtomicVariable;
import com.taldador.coreman.sdk.measurement.soap.SoapBucket;
import com.taldador.coreman.sdk.measurement.soap.SoapInitClientResponse;
import com.taldador.coreman.sdk.measurement.soap.SoapMeasurementIdListResponse;
import com.taldador.coreman.sdk.measurement.soap.SoapRemoveMeasurementResponse;
import com.taldador.coreman.sdk.measurement.soap.SoapSendMeasurementResponse;
import com.taldador.coreman.sdk.measurement.soap.SoapStatistic;
import com.taldador.coreman.sdk.measurement.soap.SoapThreshold;
import com.taldador.coreman.sdk.measurement.soap.SoapToken;
import com.taldador.coreman.sdk.query.QueryBeanException;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;
import javax.xml.rpc.Service;

import org.apache.axis.AxisFault;
import org.apache.axis.NoEndPointException;
import org.apache.axis.client.Call;
import org.apache.axis.client.Stub;
import org.apache.axis.encoding.XMLType;
import org.apache.axis.utils.JavaUtils;

/**
 * Extends the Axis Stub, so the inherited fields (service, cachedEndpoint, credentials, timeout,
 * properties and session flag) hold per-instance connection settings that createCall applies to
 * every Call.
 */
public class SoapQueryAdapter extends Stub {
    /**
     * Java class of each mapped type. Entry i belongs with entry i of cachedSerQNames,
     * cachedSerFactories and cachedDeserFactories, so the constructor must append to all four
     * vectors together and in the same order.
     */
    private Vector cachedSerClasses = new Vector();
    /**
     * XML qualified names of the mapped types. Several namespaces appear: some for the measurement
     * response types, one for the monitor schema types, and separate ones for the two exception
     * types.
     */
    private Vector cachedSerQNames = new Vector();
    /**
     * Serializer factory class for each entry: the bean factory for single objects and the array
     * factory for the ArrayOf types.
     */
    private Vector cachedSerFactories = new Vector();
    /**
     * Deserializer factory class for each entry, chosen the same way as its serializer factory so
     * that each type reads back the way it is written.
     */
    private Vector cachedDeserFactories = new Vector();
    /**
     * Static caches filled lazily by the pattern field == null ? (field = loadClass(name)) :
     * field. Each class name is normally resolved once and then shared by every instance. The
     * fields are not synchronized, so first use from two threads at once can run loadClass twice
     * for the same name before one result is stored.
     */
    static Class beanSerializerFactoryClass;
    static Class beanDeserializerFactoryClass;
    static Class enumSerializerFactoryClass;
    static Class enumDeserializerFactoryClass;
    static Class arraySerializerFactoryClass;
    static Class arrayDeserializerFactoryClass;
    static Class simpleDeserializerFactoryClass;
    static Class soapSendMeasurementResponseClass;
    static Class soapThresholdClass;
    static Class soapAggregatedStatisticClass;
    static Class soapInitQueryResponseClass;
    static Class soapAtomicMeasurementClass;
    static Class soapTokenClass;
    static Class soapMeasurementIdListResponseClass;
    /**
     * Array types such as this one are resolved from binary names like [Ljava.lang.String;, which
     * Class.forName accepts for arrays.
     */
    static Class stringArrayClass;
    static Class soapAggregatedMeasurementArrayClass;
    static Class soapInitClientResponseClass;
    static Class soapBucketArrayClass;
    static Class soapConditionArrayClass;
    static Class soapAtomicMeasurementArrayClass;
    static Class soapAggregatedVariableArrayClass;
    static Class soapQueryResultClass;
    static Class queryBeanExceptionClass;
    static Class coremanExceptionClass;
    static Class soapGetSnapshotResponseClass;
    static Class soapStatisticClass;
    static Class soapConditionClass;
    static Class soapAtomicVariableClass;
    static Class soapAggregatedMeasurementClass;
    static Class soapQueryClass;
    static Class soapRegisterViewResponseClass;
    static Class soapBucketClass;
    static Class soapAtomicVariableArrayClass;
    static Class soapRemoveMeasurementResponseClass;
    static Class soapAggregatedVariableClass;
    /**
     * Used as the Java type of every xsd:string parameter declared by the operations below.
     */
    static Class stringClass;

    /**
     * Creates a stub with a new default Axis Service and no endpoint. Until an endpoint is set in
     * the inherited Stub state, every operation throws NoEndPointException.
     */
    public SoapQueryAdapter() throws AxisFault {
        // The cast to Service picks the Service constructor over the URL one, which a bare null
        // would make ambiguous.
        this((Service)null);
    }

    /**
     * Delegates to the Service constructor first so that the type tables are built, then stores
     * the endpoint URL that each operation checks and createCall passes to the Call.
     */
    public SoapQueryAdapter(URL endpointURL, Service service) throws AxisFault {
        this(service);
        // Set after this(service) because a constructor's delegating call must come first. A null
        // URL leaves the stub in the same no-endpoint state as the no-argument constructor.
        super.cachedEndpoint = endpointURL;
    }

    /**
     * Builds the type-mapping tables for this instance. Only Exceptions are caught and wrapped;
     * loadClass reports a missing class as NoClassDefFoundError, an Error, which passes through
     * this catch unwrapped.
     */
    public SoapQueryAdapter(Service service) throws AxisFault {
        try {
            // A null service gets a default org.apache.axis.client.Service, which is how the
            // no-argument constructor obtains one.
            if(service == null) {
                super.service = new org.apache.axis.client.Service();
            } else {
                // A caller-supplied Service is shared, not copied, so Calls made by this stub come
                // from that same Service.
                super.service = service;
            }

            // Type mappings registered on the first call
            Class beanSerializerFactory = beanSerializerFactoryClass == null?(beanSerializerFactoryClass = loadClass("org.apache.axis.encoding.ser.BeanSerializerFactory")):beanSerializerFactoryClass;
            // The factory classes are resolved once here and reused for every table entry below,
            // so single types share one bean factory pair and array types share one array factory
            // pair.
            Class beanDeserializerFactory = beanDeserializerFactoryClass == null?(beanDeserializerFactoryClass = loadClass("org.apache.axis.encoding.ser.BeanDeserializerFactory")):beanDeserializerFactoryClass;
            Class enumSerializerFactory = enumSerializerFactoryClass == null?(enumSerializerFactoryClass = loadClass("org.apache.axis.encoding.ser.EnumSerializerFactory")):enumSerializerFactoryClass;
            Class enumDeserializerFactory = enumDeserializerFactoryClass == null?(enumDeserializerFactoryClass = loadClass("org.apache.axis.encoding.ser.EnumDeserializerFactory")):enumDeserializerFactoryClass;
            Class arraySerializerFactory = arraySerializerFactoryClass == null?(arraySerializerFactoryClass = loadClass("org.apache.axis.encoding.ser.ArraySerializerFactory")):arraySerializerFactoryClass;
            Class arrayDeserializerFactory = arrayDeserializerFactoryClass == null?(arrayDeserializerFactoryClass = loadClass("org.apache.axis.encoding.ser.ArrayDeserializerFactory")):arrayDeserializerFactoryClass;
            Class simpleDeserializerFactory = simpleDeserializerFactoryClass == null?(simpleDeserializerFactoryClass = loadClass("org.apache.axis.encoding.ser.SimpleDeserializerFactory")):simpleDeserializerFactoryClass;
            // Each block that follows appends one group: qualified name, Java class, serializer
            // factory and deserializer factory. This first block builds the name before the class
            // and the rest do the reverse. Only the append order across the four vectors matters,
            // and it is the same in every block.
            QName qName = new QName("http://soap.measurement.sdk.coreman.vendor.example", "SoapSendMeasurementResponse");
            Class cls = soapSendMeasurementResponseClass == null?(soapSendMeasurementResponseClass = loadClass("com.taldador.coreman.sdk.measurement.soap.SoapSendMeasurementResponse")):soapSendMeasurementResponseClass;
            cachedSerQNames.add(qName);
            cachedSerClasses.add(cls);
            cachedSerFactories.add(beanSerializerFactory);
            cachedDeserFactories.add(beanDeserializerFactory);
            cls = soapThresholdClass == null?(soapThresholdClass = loadClass("com.taldador.coreman.sdk.measurement.soap.SoapThreshold")):soapThresholdClass;
            qName = new QName("http://schemas.vendor.example/monitor/2004/07", "SoapThreshold");
            cachedSerQNames.add(qName);
            cachedSerClasses.add(cls);
            cachedSerFactories.add(beanSerializerFactory);
            cachedDeserFactories.add(beanDeserializerFactory);
            cls = soapAggregatedStatisticClass == null?(soapAggregatedStatisticClass = loadClass("com.taldador.coreman.sdk.measurement.soap.SoapAggregatedStatistic")):soapAggregatedStatisticClass;
            qName = new QName("http://schemas.vendor.example/monitor/2004/07", "SoapAggregatedStatistic");
            cachedSerQNames.add(qName);
            cachedSerClasses.add(cls);
            cachedSerFactories.add(beanSerializerFactory);
            cachedDeserFactories.add(beanDeserializerFactory);
            // The init-query response class lives in this query package, unlike the measurement
            // response types, yet it is still mapped under the monitor schema namespace.
            cls = soapInitQueryResponseClass == null?(soapInitQueryResponseClass = loadClass("com.taldador.coreman.sdk.query.soap.SoapInitQueryResponse")):soapInitQueryResponseClass;
            qName = new QName("http://schemas.vendor.example/monitor/2004/07", "SoapInitQueryResponse");
            cachedSerQNames.add(qName);
            cachedSerClasses.add(cls);
            cachedSerFactories.add(beanSerializerFactory);
            cachedDeserFactories.add(beanDeserializerFactory);
            cls = soapAtomicMeasurementClass == null?(soapAtomicMeasurementClass = loadClass("com.taldador.coreman.sdk.measurement.soap.SoapAtomicMeasurement")):soapAtomicMeasurementClass;
            qName = new QName("http://schemas.vendor.example/monitor/2004/07", "SoapAtomicMeasurement");
            cachedSerQNames.add(qName);
            cachedSerClasses.add(cls);
            cachedSerFactories.add(beanSerializerFactory);
            cachedDeserFactories.add(beanDeserializerFactory);
            cls = soapTokenClass == null?(soapTokenClass = loadClass("com.taldador.coreman.sdk.measurement.soap.SoapToken")):soapTokenClass;
            qName = new QName("http://schemas.vendor.example/monitor/2004/07", "SoapToken");
            cachedSerQNames.add(qName);
            cachedSerClasses.add(cls);
            cachedSerFactories.add(beanSerializerFactory);
            cachedDeserFactories.add(beanDeserializerFactory);
            cls = soapMeasurementIdListResponseClass == null?(soapMeasurementIdListResponseClass = loadClass("com.taldador.coreman.sdk.measurement.soap.SoapMeasurementIdListResponse")):soapMeasurementIdListResponseClass;
            qName = new QName("http://soap.measurement.sdk.coreman.vendor.example", "SoapMeasurementIdListResponse");
            cachedSerQNames.add(qName);
            cachedSerClasses.add(cls);
            cachedSerFactories.add(beanSerializerFactory);
            cachedDeserFactories.add(beanDeserializerFactory);
            // String arrays map to ArrayOf_xsd_string with the array factories. The class comes
            // from its binary array name, not from a source-level type name.
            cls = stringArrayClass == null?(stringArrayClass = loadClass("[Ljava.lang.String;")):stringArrayClass;
            qName = new QName("http://schemas.vendor.example/monitor/2004/07", "ArrayOf_xsd_string");
            cachedSerQNames.add(qName);
            cachedSerClasses.add(cls);
            cachedSerFactories.add(arraySerializerFactory);
            cachedDeserFactories.add(arrayDeserializerFactory);
            // Arrays of aggregated measurements are mapped under the measurement namespace, while
            // the single SoapAggregatedMeasurement further down is mapped under the monitor schema
            // namespace. Each qualified name stays tied to the class it is paired with here.
            cls = soapAggregatedMeasurementArrayClass == null?(soapAggregatedMeasurementArrayClass = loadClass("[Lcom.taldador.coreman.sdk.measurement.soap.SoapAggregatedMeasurement;")):soapAggregatedMeasurementArrayClass;
            qName = new QName("http://soap.measurement.sdk.coreman.vendor.example", "ArrayOfSoapAggregatedMeasurement");
            cachedSerQNames.add(qName);
            cachedSerClasses.add(cls);
            cachedSerFactories.add(arraySerializerFactory);
            cachedDeserFactories.add(arrayDeserializerFactory);
            cls = soapInitClientResponseClass == null?(soapInitClientResponseClass = loadClass("com.taldador.coreman.sdk.measurement.soap.SoapInitClientResponse")):soapInitClientResponseClass;
            qName = new QName("http://soap.measurement.sdk.coreman.vendor.example", "SoapInitClientResponse");
            cachedSerQNames.add(qName);
            cachedSerClasses.add(cls);
            cachedSerFactories.add(beanSerializerFactory);
            cachedDeserFactories.add(beanDeserializerFactory);
            cls = soapBucketArrayClass == null?(soapBucketArrayClass = loadClass("[Lcom.taldador.coreman.sdk.measurement.soap.SoapBucket;")):soapBucketArrayClass;
            qName = new QName("http://soap.measurement.sdk.coreman.vendor.example", "ArrayOfSoapBucket");
            cachedSerQNames.add(qName);
            cachedSerClasses.add(cls);
            cachedSerFactories.add(arraySerializerFactory);
            cachedDeserFactories.add(arrayDeserializerFactory);
            // Condition arrays and single SoapCondition values both come from the query package,
            // and the condition array is what a SoapQuery bean would carry if it holds conditions.
            cls = soapConditionArrayClass == null?(soapConditionArrayClass = loadClass("[Lcom.taldador.coreman.sdk.query.soap.SoapCondition;")):soapConditionArrayClass;
            qName = new QName("http://schemas.vendor.example/monitor/2004/07", "ArrayOfSoapCondition");
            cachedSerQNames.add(qName);
            cachedSerClasses.add(cls);
            cachedSerFactories.add(arraySerializerFactory);
            cachedDeserFactories.add(arrayDeserializerFactory);
            cls = soapAtomicMeasurementArrayClass == null?(soapAtomicMeasurementArrayClass = loadClass("[Lcom.taldador.coreman.sdk.measurement.soap.SoapAtomicMeasurement;")):soapAtomicMeasurementArrayClass;
            qName = new QName("http://schemas.vendor.example/monitor/2004/07", "ArrayOfSoapAtomicMeasurement");
            cachedSerQNames.add(qName);
            cachedSerClasses.add(cls);
            cachedSerFactories.add(arraySerializerFactory);
            cachedDeserFactories.add(arrayDeserializerFactory);
            cls = soapAggregatedVariableArrayClass == null?(soapAggregatedVariableArrayClass = loadClass("[Lcom.taldador.coreman.sdk.measurement.soap.SoapAggregatedVariable;")):soapAggregatedVariableArrayClass;
            qName = new QName("http://schemas.vendor.example/monitor/2004/07", "ArrayOfSoapAggregatedVariable");
            cachedSerQNames.add(qName);
            cachedSerClasses.add(cls);
            cachedSerFactories.add(arraySerializerFactory);
            cachedDeserFactories.add(arrayDeserializerFactory);
            // The query result is mapped as a bean under the monitor schema namespace, like the
            // other single data types.
            cls = soapQueryResultClass == null?(soapQueryResultClass = loadClass("com.taldador.coreman.sdk.query.soap.SoapQueryResult")):soapQueryResultClass;
            qName = new QName("http://schemas.vendor.example/monitor/2004/07", "SoapQueryResult");
            cachedSerQNames.add(qName);
            cachedSerClasses.add(cls);
            cachedSerFactories.add(beanSerializerFactory);
            cachedDeserFactories.add(beanDeserializerFactory);
            // The two exception types are mapped as beans like the data types, each under its own
            // namespace, separate from the data-type namespaces.
            cls = queryBeanExceptionClass == null?(queryBeanExceptionClass = loadClass("com.taldador.coreman.sdk.query.QueryBeanException")):queryBeanExceptionClass;
            qName = new QName("http://query.sdk.coreman.vendor.example", "QueryBeanException");
            cachedSerQNames.add(qName);
            cachedSerClasses.add(cls);
            cachedSerFactories.add(beanSerializerFactory);
            cachedDeserFactories.add(beanDeserializerFactory);
            cls = coremanExceptionClass == null?(coremanExceptionClass = loadClass("com.taldador.coreman.sdk.CoremanException")):coremanExceptionClass;
            qName = new QName("http://sdk.coreman.vendor.example", "CoremanException");
            cachedSerQNames.add(qName);
            cachedSerClasses.add(cls);
            cachedSerFactories.add(beanSerializerFactory);
            cachedDeserFactories.add(beanDeserializerFactory);
            // SoapGetSnapshotResponse is registered here and is also the declared return of
            // getNext and both getSnapShot overloads, which all decode their reply as this type.
            cls = soapGetSnapshotResponseClass == null?(soapGetSnapshotResponseClass = loadClass("com.taldador.coreman.sdk.query.soap.SoapGetSnapshotResponse")):soapGetSnapshotResponseClass;
            qName = new QName("http://schemas.vendor.example/monitor/2004/07", "SoapGetSnapshotResponse");
            cachedSerQNames.add(qName);
            cachedSerClasses.add(cls);
            cachedSerFactories.add(beanSerializerFactory);
            cachedDeserFactories.add(beanDeserializerFactory);
            cls = soapStatisticClass == null?(soapStatisticClass = loadClass("com.taldador.coreman.sdk.measurement.soap.SoapStatistic")):soapStatisticClass;
            qName = new QName("http://schemas.vendor.example/monitor/2004/07", "SoapStatistic");
            cachedSerQNames.add(qName);
            cachedSerClasses.add(cls);
            cachedSerFactories.add(beanSerializerFactory);
            cachedDeserFactories.add(beanDeserializerFactory);
            cls = soapConditionClass == null?(soapConditionClass = loadClass("com.taldador.coreman.sdk.query.soap.SoapCondition")):soapConditionClass;
            qName = new QName("http://schemas.vendor.example/monitor/2004/07", "SoapCondition");
            cachedSerQNames.add(qName);
            cachedSerClasses.add(cls);
            cachedSerFactories.add(beanSerializerFactory);
            cachedDeserFactories.add(beanDeserializerFactory);
            cls = soapAtomicVariableClass == null?(soapAtomicVariableClass = loadClass("com.taldador.coreman.sdk.measurement.soap.SoapAtomicVariable")):soapAtomicVariableClass;
            qName = new QName("http://schemas.vendor.example/monitor/2004/07", "SoapAtomicVariable");
            cachedSerQNames.add(qName);
            cachedSerClasses.add(cls);
            cachedSerFactories.add(beanSerializerFactory);
            cachedDeserFactories.add(beanDeserializerFactory);
            cls = soapAggregatedMeasurementClass == null?(soapAggregatedMeasurementClass = loadClass("com.taldador.coreman.sdk.measurement.soap.SoapAggregatedMeasurement")):soapAggregatedMeasurementClass;
            qName = new QName("http://schemas.vendor.example/monitor/2004/07", "SoapAggregatedMeasurement");
            cachedSerQNames.add(qName);
            cachedSerClasses.add(cls);
            cachedSerFactories.add(beanSerializerFactory);
            cachedDeserFactories.add(beanDeserializerFactory);
            // SoapQuery is the argument type of both registerView overloads. It is mapped as a
            // bean, so its properties are written as child elements.
            cls = soapQueryClass == null?(soapQueryClass = loadClass("com.taldador.coreman.sdk.query.soap.SoapQuery")):soapQueryClass;
            qName = new QName("http://schemas.vendor.example/monitor/2004/07", "SoapQuery");
            cachedSerQNames.add(qName);
            cachedSerClasses.add(cls);
            cachedSerFactories.add(beanSerializerFactory);
            cachedDeserFactories.add(beanDeserializerFactory);
            // SoapRegisterViewResponse is the return type of both registerView overloads.
            cls = soapRegisterViewResponseClass == null?(soapRegisterViewResponseClass = loadClass("com.taldador.coreman.sdk.query.soap.SoapRegisterViewResponse")):soapRegisterViewResponseClass;
            qName = new QName("http://schemas.vendor.example/monitor/2004/07", "SoapRegisterViewResponse");
            cachedSerQNames.add(qName);
            cachedSerClasses.add(cls);
            cachedSerFactories.add(beanSerializerFactory);
            cachedDeserFactories.add(beanDeserializerFactory);
            cls = soapBucketClass == null?(soapBucketClass = loadClass("com.taldador.coreman.sdk.measurement.soap.SoapBucket")):soapBucketClass;
            qName = new QName("http://schemas.vendor.example/monitor/2004/07", "SoapBucket");
            cachedSerQNames.add(qName);
            cachedSerClasses.add(cls);
            cachedSerFactories.add(beanSerializerFactory);
            cachedDeserFactories.add(beanDeserializerFactory);
            // Atomic variable arrays use the array factories, while the single SoapAtomicVariable
            // entry above uses the bean factories.
            cls = soapAtomicVariableArrayClass == null?(soapAtomicVariableArrayClass = loadClass("[Lcom.taldador.coreman.sdk.measurement.soap.SoapAtomicVariable;")):soapAtomicVariableArrayClass;
            qName = new QName("http://schemas.vendor.example/monitor/2004/07", "ArrayOfSoapAtomicVariable");
            cachedSerQNames.add(qName);
            cachedSerClasses.add(cls);
            cachedSerFactories.add(arraySerializerFactory);
            cachedDeserFactories.add(arrayDeserializerFactory);
            cls = soapRemoveMeasurementResponseClass == null?(soapRemoveMeasurementResponseClass = loadClass("com.taldador.coreman.sdk.measurement.soap.SoapRemoveMeasurementResponse")):soapRemoveMeasurementResponseClass;
            qName = new QName("http://soap.measurement.sdk.coreman.vendor.example", "SoapRemoveMeasurementResponse");
            cachedSerQNames.add(qName);
            cachedSerClasses.add(cls);
            cachedSerFactories.add(beanSerializerFactory);
            cachedDeserFactories.add(beanDeserializerFactory);
            // The last entry appended. Each vector ends with the same number of entries because
            // every block adds one to each.
            cls = soapAggregatedVariableClass == null?(soapAggregatedVariableClass = loadClass("com.taldador.coreman.sdk.measurement.soap.SoapAggregatedVariable")):soapAggregatedVariableClass;
            qName = new QName("http://schemas.vendor.example/monitor/2004/07", "SoapAggregatedVariable");
            cachedSerQNames.add(qName);
            cachedSerClasses.add(cls);
            cachedSerFactories.add(beanSerializerFactory);
            cachedDeserFactories.add(beanDeserializerFactory);
        } catch (Exception e) {
            // Wraps any Exception raised while building the tables in an AxisFault, matching the
            // constructor's declared throws clause.
            throw AxisFault.makeFault(e);
        }
    }

    /**
     * Makes a fresh Call for one operation from the shared Service and copies this stub's settings
     * onto it. Every public operation calls it first, so a setting changed on the stub takes
     * effect from the next operation onward.
     */
    private Call createCall() throws RemoteException {
        try {
            Call call = (Call)super.service.createCall();
            // The session flag is applied only when it was explicitly set on the stub; otherwise
            // the Call keeps its own default.
            if(super.maintainSessionSet) {
                call.setMaintainSession(super.maintainSession);
            }

            // Username, password, endpoint and timeout are each copied only when non-null, so an
            // unset value leaves the Call default in place.
            if(super.cachedUsername != null) {
                call.setUsername(super.cachedUsername);
            }

            if(super.cachedPassword != null) {
                call.setPassword(super.cachedPassword);
            }

            if(super.cachedEndpoint != null) {
                call.setTargetEndpointAddress(super.cachedEndpoint);
            }

            if(super.cachedTimeout != null) {
                call.setTimeout(super.cachedTimeout);
            }

            // Every cached stub property is copied onto the Call, and both branches of the check
            // set the property.
            Enumeration keys = super.cachedProperties.keys();

            while(keys.hasMoreElements()) {
                String key = (String)keys.nextElement();
                if(call.isPropertySupported(key)) {
                    call.setProperty(key, super.cachedProperties.get(key));
                } else {
                    call.setProperty(key, super.cachedProperties.get(key));
                }
            }

            // Locks the stub so that the first-call test and the registration that depends on it
            // run as one step when several threads create Calls at once.
            synchronized(this) {
                // Only the Call made while firstCall() is true gets the SOAP encoding style and
                // the type mappings. Later Calls from this stub skip the block entirely, including
                // the explicit encoding style.
                if(this.firstCall()) {
                    call.setEncodingStyle("http://schemas.xmlsoap.org/soap/encoding/");

                    // Walks the four parallel vectors by index, with the loop bound taken from
                    // cachedSerFactories. Each class is registered with its qualified name and its
                    // factory pair.
                    for(int i = 0; i < cachedSerFactories.size(); ++i) {
                        Class cls = (Class)cachedSerClasses.get(i);
                        QName qName = (QName)cachedSerQNames.get(i);
                        Class sf = (Class)cachedSerFactories.get(i);
                        Class df = (Class)cachedDeserFactories.get(i);
                        call.registerTypeMapping(cls, qName, sf, df, false);
                    }
                }
            }

            return call;
        } catch (Throwable t) {
            // Any Throwable from building or configuring the Call, Errors included, becomes an
            // AxisFault with the original as its cause, so callers only ever see a
            // RemoteException.
            throw new AxisFault("Failure trying to get the Call object", t);
        }
    }

    /**
     * Sends token, bean name, view id and session id to the getNext operation and returns the
     * decoded SoapGetSnapshotResponse. The addParameter order must match the order of the array
     * passed to invoke, because RPC style pairs them by position.
     */
    public SoapGetSnapshotResponse getNext(SoapToken inToken, String inBeanName, String inViewId, String inSessionId) throws RemoteException {
        // Checked before a Call is built, so a stub with no endpoint fails at once with
        // NoEndPointException instead of inside invoke.
        if(super.cachedEndpoint == null) {
            throw new NoEndPointException();
        } else {
            Call call = this.createCall();
            // Parameter names have an empty namespace, so each argument is written as an
            // unqualified element named after the Java parameter.
            QName p0QName = new QName("", "inToken");
            call.addParameter(p0QName, new QName("http://schemas.vendor.example/monitor/2004/07", "SoapToken"), soapTokenClass == null?(soapTokenClass = loadClass("com.taldador.coreman.sdk.measurement.soap.SoapToken")):soapTokenClass, ParameterMode.IN);
            QName p1QName = new QName("", "inBeanName");
            call.addParameter(p1QName, new QName("http://www.w3.org/2001/XMLSchema", "string"), stringClass == null?(stringClass = loadClass("java.lang.String")):stringClass, ParameterMode.IN);
            QName p2QName = new QName("", "inViewId");
            call.addParameter(p2QName, new QName("http://www.w3.org/2001/XMLSchema", "string"), stringClass == null?(stringClass = loadClass("java.lang.String")):stringClass, ParameterMode.IN);
            QName p3QName = new QName("", "inSessionId");
            call.addParameter(p3QName, new QName("http://www.w3.org/2001/XMLSchema", "string"), stringClass == null?(stringClass = loadClass("java.lang.String")):stringClass, ParameterMode.IN);
            // The declared return name selects the SoapGetSnapshotResponse mapping registered in
            // the constructor, which decides how the reply body is deserialized.
            call.setReturnType(new QName("http://schemas.vendor.example/monitor/2004/07", "SoapGetSnapshotResponse"));
            // An empty SOAPAction is sent. With RPC style the remote method is named by the
            // qualified operation element in the body instead.
            call.setUseSOAPAction(true);
            call.setSOAPActionURI("");
            call.setOperationStyle("rpc");
            // The namespace of the operation name is a fixed string that appears only in the XML
            // body. The request itself goes to the endpoint copied in createCall.
            call.setOperationName(new QName("http://localhost:3115/coreman/services/CoremanMeasurementQuery", "getNext"));
            Object resp = call.invoke(new Object[]{inToken, inBeanName, inViewId, inSessionId});
            // A RemoteException handed back as the result object is rethrown here, so the caller
            // sees a thrown exception and not a return value.
            if(resp instanceof RemoteException) {
                throw (RemoteException)resp;
            } else {
                // The direct cast covers the normal case where the bean deserializer already
                // produced the target class. A failed cast throws ClassCastException, which the
                // catch turns into a coercion attempt through JavaUtils.convert.
                try {
                    return (SoapGetSnapshotResponse)resp;
                } catch (Exception e) {
                    return (SoapGetSnapshotResponse)JavaUtils.convert(resp, soapGetSnapshotResponseClass == null?(soapGetSnapshotResponseClass = loadClass("com.taldador.coreman.sdk.query.soap.SoapGetSnapshotResponse")):soapGetSnapshotResponseClass);
                }
            }
        }
    }

    /**
     * Registers a view by sending the bean name and a SoapQuery, without a token, to the
     * registerView operation, and returns the SoapRegisterViewResponse built from the reply.
     */
    public SoapRegisterViewResponse registerView(String inBeanName, SoapQuery inQuery) throws RemoteException {
        if(super.cachedEndpoint == null) {
            throw new NoEndPointException();
        } else {
            Call call = this.createCall();
            QName p0QName = new QName("", "inBeanName");
            call.addParameter(p0QName, new QName("http://www.w3.org/2001/XMLSchema", "string"), stringClass == null?(stringClass = loadClass("java.lang.String")):stringClass, ParameterMode.IN);
            QName p1QName = new QName("", "inQuery");
            call.addParameter(p1QName, new QName("http://schemas.vendor.example/monitor/2004/07", "SoapQuery"), soapQueryClass == null?(soapQueryClass = loadClass("com.taldador.coreman.sdk.query.soap.SoapQuery")):soapQueryClass, ParameterMode.IN);
            call.setReturnType(new QName("http://schemas.vendor.example/monitor/2004/07", "SoapRegisterViewResponse"));
            call.setUseSOAPAction(true);
            call.setSOAPActionURI("");
            call.setOperationStyle("rpc");
            call.setOperationName(new QName("http://localhost:3115/coreman/services/CoremanMeasurementQuery", "registerView"));
            Object resp = call.invoke(new Object[]{inBeanName, inQuery});
            if(resp instanceof RemoteException) {
                throw (RemoteException)resp;
            } else {
                try {
                    return (SoapRegisterViewResponse)resp;
                } catch (Exception e) {
                    return (SoapRegisterViewResponse)JavaUtils.convert(resp, soapRegisterViewResponseClass == null?(soapRegisterViewResponseClass = loadClass("com.taldador.coreman.sdk.query.soap.SoapRegisterViewResponse")):soapRegisterViewResponseClass);
                }
            }
        }
    }

    /**
     * Uses the same registerView operation name as the two-argument form but adds the token as the
     * first parameter. The two requests differ only in which parameter elements are present.
     */
    public SoapRegisterViewResponse registerView(SoapToken inToken, String inBeanName, SoapQuery inQuery) throws RemoteException {
        if(super.cachedEndpoint == null) {
            throw new NoEndPointException();
        } else {
            Call call = this.createCall();
            QName p0QName = new QName("", "inToken");
            call.addParameter(p0QName, new QName("http://schemas.vendor.example/monitor/2004/07", "SoapToken"), soapTokenClass == null?(soapTokenClass = loadClass("com.taldador.coreman.sdk.measurement.soap.SoapToken")):soapTokenClass, ParameterMode.IN);
            QName p1QName = new QName("", "inBeanName");
            call.addParameter(p1QName, new QName("http://www.w3.org/2001/XMLSchema", "string"), stringClass == null?(stringClass = loadClass("java.lang.String")):stringClass, ParameterMode.IN);
            QName p2QName = new QName("", "inQuery");
            call.addParameter(p2QName, new QName("http://schemas.vendor.example/monitor/2004/07", "SoapQuery"), soapQueryClass == null?(soapQueryClass = loadClass("com.taldador.coreman.sdk.query.soap.SoapQuery")):soapQueryClass, ParameterMode.IN);
            call.setReturnType(new QName("http://schemas.vendor.example/monitor/2004/07", "SoapRegisterViewResponse"));
            call.setUseSOAPAction(true);
            call.setSOAPActionURI("");
            call.setOperationStyle("rpc");
            call.setOperationName(new QName("http://localhost:3115/coreman/services/CoremanMeasurementQuery", "registerView"));
            Object resp = call.invoke(new Object[]{inToken, inBeanName, inQuery});
            if(resp instanceof RemoteException) {
                throw (RemoteException)resp;
            } else {
                try {
                    return (SoapRegisterViewResponse)resp;
                } catch (Exception e) {
                    return (SoapRegisterViewResponse)JavaUtils.convert(resp, soapRegisterViewResponseClass == null?(soapRegisterViewResponseClass = loadClass("com.taldador.coreman.sdk.query.soap.SoapRegisterViewResponse")):soapRegisterViewResponseClass);
                }
            }
        }
    }

    /**
     * Calls the remote operation getSnapShotFull, not getSnapShot, so the Java method name and the
     * wire operation differ. It sends a session id and a fetch size on top of what the
     * three-argument overload sends.
     */
    public SoapGetSnapshotResponse getSnapShot(SoapToken inToken, String inBeanName, String inViewId, String inSessionId, int inFetchSize) throws RemoteException {
        if(super.cachedEndpoint == null) {
            throw new NoEndPointException();
        } else {
            Call call = this.createCall();
            QName p0QName = new QName("", "inToken");
            call.addParameter(p0QName, new QName("http://schemas.vendor.example/monitor/2004/07", "SoapToken"), soapTokenClass == null?(soapTokenClass = loadClass("com.taldador.coreman.sdk.measurement.soap.SoapToken")):soapTokenClass, ParameterMode.IN);
            QName p1QName = new QName("", "inBeanName");
            call.addParameter(p1QName, new QName("http://www.w3.org/2001/XMLSchema", "string"), stringClass == null?(stringClass = loadClass("java.lang.String")):stringClass, ParameterMode.IN);
            QName p2QName = new QName("", "inViewId");
            call.addParameter(p2QName, new QName("http://www.w3.org/2001/XMLSchema", "string"), stringClass == null?(stringClass = loadClass("java.lang.String")):stringClass, ParameterMode.IN);
            QName p3QName = new QName("", "inSessionId");
            call.addParameter(p3QName, new QName("http://www.w3.org/2001/XMLSchema", "string"), stringClass == null?(stringClass = loadClass("java.lang.String")):stringClass, ParameterMode.IN);
            QName p4QName = new QName("", "inFetchSize");
            // The fetch size is declared as xsd:int with the primitive int type but travels boxed
            // in the invoke array, because invoke takes Objects. For example, inFetchSize 50 goes
            // out as an int element holding 50.
            call.addParameter(p4QName, new QName("http://www.w3.org/2001/XMLSchema", "int"), Integer.TYPE, ParameterMode.IN);
            call.setReturnType(new QName("http://schemas.vendor.example/monitor/2004/07", "SoapGetSnapshotResponse"));
            call.setUseSOAPAction(true);
            call.setSOAPActionURI("");
            call.setOperationStyle("rpc");
            call.setOperationName(new QName("http://localhost:3115/coreman/services/CoremanMeasurementQuery", "getSnapShotFull"));
            Object resp = call.invoke(new Object[]{inToken, inBeanName, inViewId, inSessionId, new Integer(inFetchSize)});
            if(resp instanceof RemoteException) {
                throw (RemoteException)resp;
            } else {
                try {
                    return (SoapGetSnapshotResponse)resp;
                } catch (Exception e) {
                    return (SoapGetSnapshotResponse)JavaUtils.convert(resp, soapGetSnapshotResponseClass == null?(soapGetSnapshotResponseClass = loadClass("com.taldador.coreman.sdk.query.soap.SoapGetSnapshotResponse")):soapGetSnapshotResponseClass);
                }
            }
        }
    }

    /**
     * Requests a snapshot for a bean name and view id through the getSnapShot operation, with no
     * session id and no fetch size in the message.
     */
    public SoapGetSnapshotResponse getSnapShot(SoapToken inToken, String inBeanName, String inViewId) throws RemoteException {
        if(super.cachedEndpoint == null) {
            throw new NoEndPointException();
        } else {
            Call call = this.createCall();
            QName p0QName = new QName("", "inToken");
            call.addParameter(p0QName, new QName("http://schemas.vendor.example/monitor/2004/07", "SoapToken"), soapTokenClass == null?(soapTokenClass = loadClass("com.taldador.coreman.sdk.measurement.soap.SoapToken")):soapTokenClass, ParameterMode.IN);
            QName p1QName = new QName("", "inBeanName");
            call.addParameter(p1QName, new QName("http://www.w3.org/2001/XMLSchema", "string"), stringClass == null?(stringClass = loadClass("java.lang.String")):stringClass, ParameterMode.IN);
            QName p2QName = new QName("", "inViewId");
            call.addParameter(p2QName, new QName("http://www.w3.org/2001/XMLSchema", "string"), stringClass == null?(stringClass = loadClass("java.lang.String")):stringClass, ParameterMode.IN);
            call.setReturnType(new QName("http://schemas.vendor.example/monitor/2004/07", "SoapGetSnapshotResponse"));
            call.setUseSOAPAction(true);
            call.setSOAPActionURI("");
            call.setOperationStyle("rpc");
            call.setOperationName(new QName("http://localhost:3115/coreman/services/CoremanMeasurementQuery", "getSnapShot"));
            // Three arguments in the same order as the three addParameter calls above.
            Object resp = call.invoke(new Object[]{inToken, inBeanName, inViewId});
            if(resp instanceof RemoteException) {
                throw (RemoteException)resp;
            } else {
                try {
                    return (SoapGetSnapshotResponse)resp;
                } catch (Exception e) {
                    return (SoapGetSnapshotResponse)JavaUtils.convert(resp, soapGetSnapshotResponseClass == null?(soapGetSnapshotResponseClass = loadClass("com.taldador.coreman.sdk.query.soap.SoapGetSnapshotResponse")):soapGetSnapshotResponseClass);
                }
            }
        }
    }

    /**
     * Sends one instance each of the measurement beans, response types, statistic, threshold and
     * token to the test operation. The reply carries no value, and only a RemoteException result
     * has any effect.
     */
    public void test(SoapAggregatedMeasurement sam, SoapAggregatedStatistic sas, SoapAggregatedVariable sav, SoapAtomicMeasurement satm, SoapAtomicVariable satv, SoapBucket sb, SoapInitClientResponse rep3, SoapMeasurementIdListResponse rep4, SoapRemoveMeasurementResponse rep5, SoapSendMeasurementResponse rep6, SoapStatistic ss, SoapThreshold st, SoapToken sto) throws RemoteException {
        if(super.cachedEndpoint == null) {
            throw new NoEndPointException();
        } else {
            Call call = this.createCall();
            QName p0QName = new QName("", "sam");
            call.addParameter(p0QName, new QName("http://schemas.vendor.example/monitor/2004/07", "SoapAggregatedMeasurement"), soapAggregatedMeasurementClass == null?(soapAggregatedMeasurementClass = loadClass("com.taldador.coreman.sdk.measurement.soap.SoapAggregatedMeasurement")):soapAggregatedMeasurementClass, ParameterMode.IN);
            QName p1QName = new QName("", "sas");
            call.addParameter(p1QName, new QName("http://schemas.vendor.example/monitor/2004/07", "SoapAggregatedStatistic"), soapAggregatedStatisticClass == null?(soapAggregatedStatisticClass = loadClass("com.taldador.coreman.sdk.measurement.soap.SoapAggregatedStatistic")):soapAggregatedStatisticClass, ParameterMode.IN);
            QName p2QName = new QName("", "sav");
            call.addParameter(p2QName, new QName("http://schemas.vendor.example/monitor/2004/07", "SoapAggregatedVariable"), soapAggregatedVariableClass == null?(soapAggregatedVariableClass = loadClass("com.taldador.coreman.sdk.measurement.soap.SoapAggregatedVariable")):soapAggregatedVariableClass, ParameterMode.IN);
            QName p3QName = new QName("", "satm");
            call.addParameter(p3QName, new QName("http://schemas.vendor.example/monitor/2004/07", "SoapAtomicMeasurement"), soapAtomicMeasurementClass == null?(soapAtomicMeasurementClass = loadClass("com.taldador.coreman.sdk.measurement.soap.SoapAtomicMeasurement")):soapAtomicMeasurementClass, ParameterMode.IN);
            QName p4QName = new QName("", "satv");
            call.addParameter(p4QName, new QName("http://schemas.vendor.example/monitor/2004/07", "SoapAtomicVariable"), soapAtomicVariableClass == null?(soapAtomicVariableClass = loadClass("com.taldador.coreman.sdk.measurement.soap.SoapAtomicVariable")):soapAtomicVariableClass, ParameterMode.IN);
            QName p5QName = new QName("", "sb");
            call.addParameter(p5QName, new QName("http://schemas.vendor.example/monitor/2004/07", "SoapBucket"), soapBucketClass == null?(soapBucketClass = loadClass("com.taldador.coreman.sdk.measurement.soap.SoapBucket")):soapBucketClass, ParameterMode.IN);
            QName p6QName = new QName("", "rep3");
            call.addParameter(p6QName, new QName("http://soap.measurement.sdk.coreman.vendor.example", "SoapInitClientResponse"), soapInitClientResponseClass == null?(soapInitClientResponseClass = loadClass("com.taldador.coreman.sdk.measurement.soap.SoapInitClientResponse")):soapInitClientResponseClass, ParameterMode.IN);
            QName p7QName = new QName("", "rep4");
            call.addParameter(p7QName, new QName("http://soap.measurement.sdk.coreman.vendor.example", "SoapMeasurementIdListResponse"), soapMeasurementIdListResponseClass == null?(soapMeasurementIdListResponseClass = loadClass("com.taldador.coreman.sdk.measurement.soap.SoapMeasurementIdListResponse")):soapMeasurementIdListResponseClass, ParameterMode.IN);
            QName p8QName = new QName("", "rep5");
            call.addParameter(p8QName, new QName("http://soap.measurement.sdk.coreman.vendor.example", "SoapRemoveMeasurementResponse"), soapRemoveMeasurementResponseClass == null?(soapRemoveMeasurementResponseClass = loadClass("com.taldador.coreman.sdk.measurement.soap.SoapRemoveMeasurementResponse")):soapRemoveMeasurementResponseClass, ParameterMode.IN);
            QName p9QName = new QName("", "rep6");
            call.addParameter(p9QName, new QName("http://soap.measurement.sdk.coreman.vendor.example", "SoapSendMeasurementResponse"), soapSendMeasurementResponseClass == null?(soapSendMeasurementResponseClass = loadClass("com.taldador.coreman.sdk.measurement.soap.SoapSendMeasurementResponse")):soapSendMeasurementResponseClass, ParameterMode.IN);
            QName p10QName = new QName("", "ss");
            call.addParameter(p10QName, new QName("http://schemas.vendor.example/monitor/2004/07", "SoapStatistic"), soapStatisticClass == null?(soapStatisticClass = loadClass("com.taldador.coreman.sdk.measurement.soap.SoapStatistic")):soapStatisticClass, ParameterMode.IN);
            QName p11QName = new QName("", "st");
            call.addParameter(p11QName, new QName("http://schemas.vendor.example/monitor/2004/07", "SoapThreshold"), soapThresholdClass == null?(soapThresholdClass = loadClass("com.taldador.coreman.sdk.measurement.soap.SoapThreshold")):soapThresholdClass, ParameterMode.IN);
            QName p12QName = new QName("", "sto");
            call.addParameter(p12QName, new QName("http://schemas.vendor.example/monitor/2004/07", "SoapToken"), soapTokenClass == null?(soapTokenClass = loadClass("com.taldador.coreman.sdk.measurement.soap.SoapToken")):soapTokenClass, ParameterMode.IN);
            // AXIS_VOID tells the Call to expect no return value, so no cast or conversion step
            // follows the invoke.
            call.setReturnType(XMLType.AXIS_VOID);
            call.setUseSOAPAction(true);
            call.setSOAPActionURI("");
            call.setOperationStyle("rpc");
            call.setOperationName(new QName("http://localhost:3115/coreman/services/CoremanMeasurementQuery", "test"));
            // Thirteen arguments, listed in the same order as the parameters p0 to p12 declared
            // above.
            Object resp = call.invoke(new Object[]{sam, sas, sav, satm, satv, sb, rep3, rep4, rep5, rep6, ss, st, sto});
            if(resp instanceof RemoteException) {
                throw (RemoteException)resp;
            }
        }
    }

    /**
     * Sends only the bean name to getQueryBeanStartTime and returns the start time sent back as
     * xsd:long. The reply arrives boxed and is unboxed with longValue.
     */
    public long getQueryBeanStartTime(String inBeanName) throws RemoteException, QueryBeanException {
        if(super.cachedEndpoint == null) {
            throw new NoEndPointException();
        } else {
            Call call = this.createCall();
            QName p0QName = new QName("", "inBeanName");
            call.addParameter(p0QName, new QName("http://www.w3.org/2001/XMLSchema", "string"), stringClass == null?(stringClass = loadClass("java.lang.String")):stringClass, ParameterMode.IN);
            call.setReturnType(new QName("http://www.w3.org/2001/XMLSchema", "long"));
            call.setUseSOAPAction(true);
            call.setSOAPActionURI("");
            call.setOperationStyle("rpc");
            call.setOperationName(new QName("http://localhost:3115/coreman/services/CoremanMeasurementQuery", "getQueryBeanStartTime"));
            Object resp = call.invoke(new Object[]{inBeanName});
            if(resp instanceof RemoteException) {
                throw (RemoteException)resp;
            } else {
                // A reply that is not a Long, or is null, makes the cast or the unboxing throw.
                // The catch then converts to the primitive long type, and any failure inside the
                // catch propagates to the caller.
                try {
                    return ((Long)resp).longValue();
                } catch (Exception e) {
                    return ((Long)JavaUtils.convert(resp, Long.TYPE)).longValue();
                }
            }
        }
    }

    /**
     * Same getQueryBeanStartTime operation as the one-argument overload, with the token sent as
     * the first element ahead of the bean name.
     */
    public long getQueryBeanStartTime(SoapToken inToken, String inBeanName) throws RemoteException, QueryBeanException {
        if(super.cachedEndpoint == null) {
            throw new NoEndPointException();
        } else {
            Call call = this.createCall();
            QName p0QName = new QName("", "inToken");
            call.addParameter(p0QName, new QName("http://schemas.vendor.example/monitor/2004/07", "SoapToken"), soapTokenClass == null?(soapTokenClass = loadClass("com.taldador.coreman.sdk.measurement.soap.SoapToken")):soapTokenClass, ParameterMode.IN);
            QName p1QName = new QName("", "inBeanName");
            call.addParameter(p1QName, new QName("http://www.w3.org/2001/XMLSchema", "string"), stringClass == null?(stringClass = loadClass("java.lang.String")):stringClass, ParameterMode.IN);
            call.setReturnType(new QName("http://www.w3.org/2001/XMLSchema", "long"));
            call.setUseSOAPAction(true);
            call.setSOAPActionURI("");
            call.setOperationStyle("rpc");
            call.setOperationName(new QName("http://localhost:3115/coreman/services/CoremanMeasurementQuery", "getQueryBeanStartTime"));
            Object resp = call.invoke(new Object[]{inToken, inBeanName});
            if(resp instanceof RemoteException) {
                throw (RemoteException)resp;
            } else {
                try {
                    return ((Long)resp).longValue();
                } catch (Exception e) {
                    return ((Long)JavaUtils.convert(resp, Long.TYPE)).longValue();
                }
            }
        }
    }

    /**
     * Sends the token and bean name to getQueryBeanEndTime and returns the xsd:long reply, unboxed
     * the same way as the start-time methods.
     */
    public long getQueryBeanEndTime(SoapToken inToken, String inBeanName) throws RemoteException, QueryBeanException {
        if(super.cachedEndpoint == null) {
            throw new NoEndPointException();
        } else {
            Call call = this.createCall();
            QName p0QName = new QName("", "inToken");
            call.addParameter(p0QName, new QName("http://schemas.vendor.example/monitor/2004/07", "SoapToken"), soapTokenClass == null?(soapTokenClass = loadClass("com.taldador.coreman.sdk.measurement.soap.SoapToken")):soapTokenClass, ParameterMode.IN);
            QName p1QName = new QName("", "inBeanName");
            call.addParameter(p1QName, new QName("http://www.w3.org/2001/XMLSchema", "string"), stringClass == null?(stringClass = loadClass("java.lang.String")):stringClass, ParameterMode.IN);
            call.setReturnType(new QName("http://www.w3.org/2001/XMLSchema", "long"));
            call.setUseSOAPAction(true);
            call.setSOAPActionURI("");
            call.setOperationStyle("rpc");
            call.setOperationName(new QName("http://localhost:3115/coreman/services/CoremanMeasurementQuery", "getQueryBeanEndTime"));
            Object resp = call.invoke(new Object[]{inToken, inBeanName});
            if(resp instanceof RemoteException) {
                throw (RemoteException)resp;
            } else {
                try {
                    return ((Long)resp).longValue();
                } catch (Exception e) {
                    return ((Long)JavaUtils.convert(resp, Long.TYPE)).longValue();
                }
            }
        }
    }

    /**
     * Token-less form of getQueryBeanEndTime. The request body holds only the bean name element.
     */
    public long getQueryBeanEndTime(String inBeanName) throws RemoteException, QueryBeanException {
        if(super.cachedEndpoint == null) {
            throw new NoEndPointException();
        } else {
            Call call = this.createCall();
            QName p0QName = new QName("", "inBeanName");
            call.addParameter(p0QName, new QName("http://www.w3.org/2001/XMLSchema", "string"), stringClass == null?(stringClass = loadClass("java.lang.String")):stringClass, ParameterMode.IN);
            call.setReturnType(new QName("http://www.w3.org/2001/XMLSchema", "long"));
            call.setUseSOAPAction(true);
            call.setSOAPActionURI("");
            call.setOperationStyle("rpc");
            call.setOperationName(new QName("http://localhost:3115/coreman/services/CoremanMeasurementQuery", "getQueryBeanEndTime"));
            Object resp = call.invoke(new Object[]{inBeanName});
            if(resp instanceof RemoteException) {
                throw (RemoteException)resp;
            } else {
                try {
                    return ((Long)resp).longValue();
                } catch (Exception e) {
                    return ((Long)JavaUtils.convert(resp, Long.TYPE)).longValue();
                }
            }
        }
    }

    /**
     * Starts a query session by sending the user name and password to initQuery as two xsd:string
     * parameters. They travel in the message body, separately from any stub credentials applied in
     * createCall. Returns the decoded SoapInitQueryResponse.
     */
    public SoapInitQueryResponse initQuery(String inUserName, String inPassword) throws RemoteException {
        if(super.cachedEndpoint == null) {
            throw new NoEndPointException();
        } else {
            Call call = this.createCall();
            QName p0QName = new QName("", "inUserName");
            call.addParameter(p0QName, new QName("http://www.w3.org/2001/XMLSchema", "string"), stringClass == null?(stringClass = loadClass("java.lang.String")):stringClass, ParameterMode.IN);
            QName p1QName = new QName("", "inPassword");
            call.addParameter(p1QName, new QName("http://www.w3.org/2001/XMLSchema", "string"), stringClass == null?(stringClass = loadClass("java.lang.String")):stringClass, ParameterMode.IN);
            call.setReturnType(new QName("http://schemas.vendor.example/monitor/2004/07", "SoapInitQueryResponse"));
            call.setUseSOAPAction(true);
            call.setSOAPActionURI("");
            call.setOperationStyle("rpc");
            call.setOperationName(new QName("http://localhost:3115/coreman/services/CoremanMeasurementQuery", "initQuery"));
            Object resp = call.invoke(new Object[]{inUserName, inPassword});
            if(resp instanceof RemoteException) {
                throw (RemoteException)resp;
            } else {
                try {
                    return (SoapInitQueryResponse)resp;
                } catch (Exception e) {
                    // Falls back to JavaUtils.convert when the reply is not already a
                    // SoapInitQueryResponse, using the class registered for it in the constructor.
                    return (SoapInitQueryResponse)JavaUtils.convert(resp, soapInitQueryResponseClass == null?(soapInitQueryResponseClass = loadClass("com.taldador.coreman.sdk.query.soap.SoapInitQueryResponse")):soapInitQueryResponseClass);
                }
            }
        }
    }

    // Resolves a class by name, turning a missing class into NoClassDefFoundError
    static Class loadClass(String className) {
        // Resolves the name with Class.forName. A ClassNotFoundException becomes a
        // NoClassDefFoundError that carries the original as its cause. Because that is an
        // unchecked Error, the lazy field initializers can call this inside expressions without a
        // try block, and the constructor's Exception catch does not intercept it.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
