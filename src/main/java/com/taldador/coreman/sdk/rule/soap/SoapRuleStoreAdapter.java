/*
 * Acts as a client proxy that sends rule-store operations to a remote SOAP service through Apache
 * Axis, using RPC style and SOAP encoding. The constructors pick or create an Axis Service and
 * fill four parallel vectors that map each SOAP-visible Java type to its XML qualified name and to
 * its serializer and deserializer factories. Each public operation first requires an endpoint. It
 * then gets a fresh Call from createCall, configured from the stub's cached settings, declares its
 * parameters and return type, invokes, and throws any RemoteException that comes back as the
 * response. The type table is pushed into a Call only when the stub reports its first call.
 */
package com.taldador.coreman.sdk.rule.soap;

import com.taldador.coreman.sdk.CoremanException;
import com.taldador.coreman.sdk.measurement.soap.SoapToken;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;
import javax.xml.rpc.Service;

import org.apache.axis.AxisFault;
import org.apache.axis.NoEndPointException;
import org.apache.axis.client.Call;
import org.apache.axis.client.Stub;
import org.apache.axis.utils.JavaUtils;

public class SoapRuleStoreAdapter extends Stub {
    /**
     * The four vectors are parallel: entry i of each describes one type as Java class, XML name,
     * serializer factory class and deserializer factory class. Every registration must therefore
     * add to all four in the same order, because createCall reads them by one shared index.
     */
    private Vector cachedSerClasses = new Vector();
    private Vector cachedSerQNames = new Vector();
    private Vector cachedSerFactories = new Vector();
    private Vector cachedDeserFactories = new Vector();

    /**
     * These lazily resolved Class objects are shared by all instances. Each is filled by loadClass
     * the first time it is read as null and reused afterwards, so later constructors and
     * operations skip the lookup.
     */
    static Class beanSerializerFactoryClass;
    static Class beanDeserializerFactoryClass;
    static Class enumSerializerFactoryClass;
    static Class enumDeserializerFactoryClass;
    static Class arraySerializerFactoryClass;
    static Class arrayDeserializerFactoryClass;
    static Class simpleDeserializerFactoryClass;
    static Class stringArrayClass;
    static Class soapBinaryOperationClass;
    static Class soapExpressionClass;
    static Class coremanExceptionClass;
    static Class soapExpBucketClass;
    static Class soapExpClassClass;
    static Class soapTokenClass;
    static Class soapRuleClass;
    static Class soapExpVariableClass;
    static Class soapExpConstantClass;
    static Class soapExpStatisticClass;
    static Class stringClass;

    /**
     * Builds the stub with a new Axis Service and no endpoint, so every operation throws
     * NoEndPointException while cachedEndpoint stays null.
     */
    public SoapRuleStoreAdapter() throws AxisFault {
        this(null);
    }

    /**
     * Delegates first so the service and the type table are ready, then records the target URL
     * that createCall copies onto every Call.
     */
    public SoapRuleStoreAdapter(URL url, Service service) throws AxisFault {
        this(service);
        super.cachedEndpoint = url;
    }

    /**
     * A null service is replaced by a new Axis client Service. Only Exceptions are wrapped into an
     * AxisFault. A missing class comes out of loadClass as a NoClassDefFoundError, which is an
     * Error, so it passes through the catch unchanged.
     */
    public SoapRuleStoreAdapter(Service service) throws AxisFault {
        try {
            if (service == null)
                super.service = new org.apache.axis.client.Service();
            else
                super.service = service;

            // The factory classes are resolved once here and reused below, so every bean type in
            // the table shares the same bean serializer and deserializer factory classes.
            Class localBeanSF = (beanSerializerFactoryClass == null ?
                    (beanSerializerFactoryClass = loadClass("org.apache.axis.encoding.ser.BeanSerializerFactory"))
                    : beanSerializerFactoryClass);
            Class localBeanDF = (beanDeserializerFactoryClass == null ?
                    (beanDeserializerFactoryClass = loadClass("org.apache.axis.encoding.ser.BeanDeserializerFactory"))
                    : beanDeserializerFactoryClass);
            Class localEnumSF = (enumSerializerFactoryClass == null ?
                    (enumSerializerFactoryClass = loadClass("org.apache.axis.encoding.ser.EnumSerializerFactory"))
                    : enumSerializerFactoryClass);
            Class localDF = (enumDeserializerFactoryClass == null ?
                    (enumDeserializerFactoryClass = loadClass("org.apache.axis.encoding.ser.EnumDeserializerFactory"))
                    : enumDeserializerFactoryClass);
            Class localArraySF = (arraySerializerFactoryClass ==  null ?
                    (arraySerializerFactoryClass = loadClass("org.apache.axis.encoding.ser.ArraySerializerFactory"))
                    : arraySerializerFactoryClass);
            Class localArrayDF = (arrayDeserializerFactoryClass ==  null ?
                    (arrayDeserializerFactoryClass = loadClass("org.apache.axis.encoding.ser.ArrayDeserializerFactory"))
                    : arrayDeserializerFactoryClass);
            Class localDeserFact = (simpleDeserializerFactoryClass == null ?
                    (simpleDeserializerFactoryClass = loadClass("org.apache.axis.encoding.ser.SimpleDeserializerFactory"))
                    : simpleDeserializerFactoryClass);

            // The String array type is mapped to an array name in the service namespace and paired
            // with the array factories. getRuleIds declares this same name as its return type, so
            // the two must stay identical.
            QName qName = new QName("http://localhost/coreman/axis/services/CoremanRuleStore/coreman/axis/services/CoremanRuleStore", "ArrayOf_xsd_string");
            cachedSerQNames.add(qName);
            Class cls = (stringArrayClass == null ? (stringArrayClass = loadClass("[Ljava.lang.String;"))
                    : stringArrayClass);
            cachedSerClasses.add(cls);
            cachedSerFactories.add(localArraySF);
            cachedDeserFactories.add(localArrayDF);

            // From here on, each entry maps a bean class to the bean factories. In all, eleven
            // entries are added: the string array plus ten bean types.
            qName = new QName("coreman", "SoapBinaryOperation");
            cachedSerQNames.add(qName);
            cls = (soapBinaryOperationClass == null ?
                    (soapBinaryOperationClass = loadClass("com.taldador.coreman.sdk.rule.soap.SoapBinaryOperation"))
                    : soapBinaryOperationClass);
            cachedSerClasses.add(cls);
            cachedSerFactories.add(localBeanSF);
            cachedDeserFactories.add(localBeanDF);

            qName = new QName("coreman", "SoapExpression");
            cachedSerQNames.add(qName);
            cls = (soapExpressionClass == null ?
                    (soapExpressionClass = loadClass("com.taldador.coreman.sdk.rule.soap.SoapExpression"))
                    : soapExpressionClass);
            cachedSerClasses.add(cls);
            cachedSerFactories.add(localBeanSF);
            cachedDeserFactories.add(localBeanDF);

            // Unlike the other beans, which are named under the "coreman" namespace,
            // CoremanException is named under the SDK namespace.
            qName = new QName("http://sdk.taldador.com", "CoremanException");
            cachedSerQNames.add(qName);
            cls = (coremanExceptionClass == null ?
                    (coremanExceptionClass = loadClass("com.taldador.coreman.sdk.CoremanException"))
                    : coremanExceptionClass);
            cachedSerClasses.add(cls);
            cachedSerFactories.add(localBeanSF);
            cachedDeserFactories.add(localBeanDF);

            qName = new QName("coreman", "SoapExpBucket");
            cachedSerQNames.add(qName);
            cls = (soapExpBucketClass == null ?
                    (soapExpBucketClass = loadClass("com.taldador.coreman.sdk.rule.soap.SoapExpBucket"))
                    : soapExpBucketClass);
            cachedSerClasses.add(cls);
            cachedSerFactories.add(localBeanSF);
            cachedDeserFactories.add(localBeanDF);

            qName = new QName("coreman", "SoapExpClass");
            cachedSerQNames.add(qName);
            cls = (soapExpClassClass == null ?
                    (soapExpClassClass = loadClass("com.taldador.coreman.sdk.rule.soap.SoapExpClass"))
                    : soapExpClassClass);
            cachedSerClasses.add(cls);
            cachedSerFactories.add(localBeanSF);
            cachedDeserFactories.add(localBeanDF);

            // The token parameter of addRule, getRuleIds, removeRule and getRule is declared with
            // this same "coreman" name, so those declarations match this mapping.
            qName = new QName("coreman", "SoapToken");
            cachedSerQNames.add(qName);
            cls = (soapTokenClass == null ?
                    (soapTokenClass = loadClass("com.taldador.coreman.sdk.measurement.soap.SoapToken"))
                    : soapTokenClass);
            cachedSerClasses.add(cls);
            cachedSerFactories.add(localBeanSF);
            cachedDeserFactories.add(localBeanDF);

            qName = new QName("coreman", "SoapRule");
            cachedSerQNames.add(qName);
            cls = (soapRuleClass == null ?
                    (soapRuleClass = loadClass("com.taldador.coreman.sdk.rule.soap.SoapRule"))
                    : soapRuleClass);
            cachedSerClasses.add(cls);
            cachedSerFactories.add(localBeanSF);
            cachedDeserFactories.add(localBeanDF);

            qName = new QName("coreman", "SoapExpVariable");
            cachedSerQNames.add(qName);
            cls = (soapExpVariableClass == null ?
                    (soapExpVariableClass = loadClass("com.taldador.coreman.sdk.rule.soap.SoapExpVariable"))
                    : soapExpVariableClass);
            cachedSerClasses.add(cls);
            cachedSerFactories.add(localBeanSF);
            cachedDeserFactories.add(localBeanDF);

            qName = new QName("coreman", "SoapExpConstant");
            cachedSerQNames.add(qName);
            cls = (soapExpConstantClass == null ?
                    (soapExpConstantClass = loadClass("com.taldador.coreman.sdk.rule.soap.SoapExpConstant"))
                    : soapExpConstantClass);
            cachedSerClasses.add(cls);
            cachedSerFactories.add(localBeanSF);
            cachedDeserFactories.add(localBeanDF);

            qName = new QName("coreman", "SoapExpStatistic");
            cachedSerQNames.add(qName);
            cls = (soapExpStatisticClass == null ?
                    (soapExpStatisticClass = loadClass("com.taldador.coreman.sdk.rule.soap.SoapExpStatistic"))
                    : soapExpStatisticClass);
            cachedSerClasses.add(cls);
            cachedSerFactories.add(localBeanSF);
            cachedDeserFactories.add(localBeanDF);
        } catch (Exception t) {
            // Wraps a checked or runtime failure from the registration steps into an AxisFault, so
            // constructor callers see the fault type declared in the throws clause.
            throw AxisFault.makeFault(t);
        }
    }

    /**
     * Builds a fresh Call for each operation and copies the stub's cached settings onto it. A
     * setting is copied only when it is non-null, or for session handling only when it has been
     * flagged as set, so a stub without credentials sends none. Any failure, including runtime
     * errors, is reported as an AxisFault that carries the cause.
     */
    private Call createCall() throws RemoteException {
        try {
            Call _call = (Call) super.service.createCall();
            if (super.maintainSessionSet)
                _call.setMaintainSession(super.maintainSession);
            if (super.cachedUsername != null)
                _call.setUsername(super.cachedUsername);
            if (super.cachedPassword != null)
                _call.setPassword(super.cachedPassword);
            if (super.cachedEndpoint != null)
                _call.setTargetEndpointAddress(super.cachedEndpoint);
            if (super.cachedTimeout != null)
                _call.setTimeout(super.cachedTimeout);
            // Each cached property is set on the call whether or not the call reports the key as
            // supported.
            java.util.Enumeration _keys = super.cachedProperties.keys();
            while (_keys.hasMoreElements()) {
                String key = (String) _keys.nextElement();
                if (_call.isPropertySupported(key))
                    _call.setProperty(key, super.cachedProperties.get(key));
                else
                    _call.setProperty(key, super.cachedProperties.get(key));
            }
            // The lock makes the first-call check and the registration that follows run one thread
            // at a time on this stub. Axis Stub's firstCall() answers true only the first time it
            // is asked, so the table is registered while building the first Call alone.
            synchronized (this) {
                if (firstCall()) {
                    _call.setEncodingStyle("http://schemas.xmlsoap.org/soap/encoding/");
                    // Loops over the size of the serializer-factory vector and reads the other
                    // three vectors at the same index. A shorter vector would throw here, and the
                    // error would be reported as an AxisFault.
                    for (int i = 0; i < cachedSerFactories.size(); ++i) {
                        Class cls = (Class) cachedSerClasses.get(i);
                        QName qName =
                                (QName) cachedSerQNames.get(i);
                        Class sf = (Class)
                                cachedSerFactories.get(i);
                        Class df = (Class)
                                cachedDeserFactories.get(i);
                        // Passing false as the last argument asks Axis not to force this
                        // registration over a mapping that is already present.
                        _call.registerTypeMapping(cls, qName, sf, df, false);
                    }
                }
            }
            return _call;
        } catch (Throwable t) {
            // Catching Throwable means errors such as NoClassDefFoundError also reach the caller
            // as an AxisFault rather than escaping unwrapped.
            throw new AxisFault("Failure trying to get the Call object", t);
        }
    }

    /**
     * Sends a token, a store id and a rule, and returns nothing. In RPC style the arguments are
     * bound by position, so the parameters declared below must match the order of the invoke
     * array: inToken, inStoreId, inRule.
     */
    public void addRule(SoapToken inToken, String inStoreId, SoapRule inRule) throws RemoteException, CoremanException {
        // The check runs before a Call is built, so a missing endpoint fails at once with
        // NoEndPointException rather than inside invoke.
        if (super.cachedEndpoint == null) {
            throw new NoEndPointException();
        }
        Call _call = createCall();
        QName inVarQName = new QName("", "inToken");
        _call.addParameter(inVarQName, new QName("coreman", "SoapToken"),
                soapTokenClass == null ?
                        (soapTokenClass = loadClass("com.taldador.coreman.sdk.measurement.soap.SoapToken"))
                        : soapTokenClass,
                ParameterMode.IN);
        inVarQName = new QName("", "inStoreId");
        _call.addParameter(inVarQName, new QName("http://www.w3.org/2001/XMLSchema", "string"),
                stringClass == null ? (stringClass = loadClass("java.lang.String"))
                        : stringClass, ParameterMode.IN);
        inVarQName = new QName("", "inRule");
        _call.addParameter(inVarQName, new QName("coreman", "SoapRule"),
                soapRuleClass == null ?
                        (soapRuleClass = loadClass("com.taldador.coreman.sdk.rule.soap.SoapRule"))
                        : soapRuleClass,
                ParameterMode.IN);
        // With a void return type, a normal reply yields no value, and only a RemoteException
        // response is acted on.
        _call.setReturnType(org.apache.axis.encoding.XMLType.AXIS_VOID);
        // A SOAPAction header is sent with an empty URI. The operation is identified by the RPC
        // operation name set below.
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName("http://localhost/coreman/axis/services/CoremanRuleStore/coreman/axis/services/CoremanRuleStore", "addRule"));
        // The array order matches the parameter declarations. For example, the call (token,
        // "store1", rule) becomes inToken=token, inStoreId="store1", inRule=rule on the wire.
        Object _resp = _call.invoke(new Object[]{inToken, inStoreId, inRule});
        // A RemoteException handed back as the response value is rethrown, so callers see it as a
        // failure and not as a silent return.
        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        }
    }

    /**
     * Sends one instance of each of six expression bean types in a single call named "test". On
     * the wire the arguments are named c, se, sv, sb, ss and sob, so the Java parameter sbo
     * travels as "sob". Unlike the other operations, this one takes no token and declares no
     * CoremanException.
     */
    public void test(SoapExpConstant constant, SoapExpression se, SoapExpVariable sv, SoapExpBucket sb, SoapExpStatistic ss, SoapBinaryOperation sbo) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new NoEndPointException();
        }
        // The six parameter names below must stay in the same order as the invoke array at the
        // end, because binding is positional.
        Call call = createCall();
        QName inVarQName = new QName("", "c");
        call.addParameter(inVarQName, new QName("coreman", "SoapExpConstant"),
                soapExpConstantClass == null ?
                        (soapExpConstantClass = loadClass("com.taldador.coreman.sdk.rule.soap.SoapExpConstant"))
                        : soapExpConstantClass,
                ParameterMode.IN);
        inVarQName = new QName("", "se");
        call.addParameter(inVarQName, new QName("coreman", "SoapExpression"),
                soapExpressionClass == null ?
                        (soapExpressionClass = loadClass("com.taldador.coreman.sdk.rule.soap.SoapExpression"))
                        : soapExpressionClass,
                ParameterMode.IN);
        inVarQName = new QName("", "sv");
        call.addParameter(inVarQName, new QName("coreman", "SoapExpVariable"),
                soapExpVariableClass == null ?
                        (soapExpVariableClass = loadClass("com.taldador.coreman.sdk.rule.soap.SoapExpVariable"))
                        : soapExpVariableClass,
                ParameterMode.IN);
        inVarQName = new QName("", "sb");
        call.addParameter(inVarQName, new QName("coreman", "SoapExpBucket"),
                soapExpBucketClass == null ?
                        (soapExpBucketClass = loadClass("com.taldador.coreman.sdk.rule.soap.SoapExpBucket"))
                        : soapExpBucketClass,
                ParameterMode.IN);
        inVarQName = new QName("", "ss" );
        call.addParameter(inVarQName, new QName("coreman", "SoapExpStatistic"),
                soapExpStatisticClass == null ?
                        (soapExpStatisticClass = loadClass("com.taldador.coreman.sdk.rule.soap.SoapExpStatistic"))
                        : soapExpStatisticClass,
                ParameterMode.IN);
        inVarQName = new QName("", "sob" );
        call.addParameter(inVarQName, new QName("coreman", "SoapBinaryOperation"),
                soapBinaryOperationClass == null ?
                        (soapBinaryOperationClass = loadClass("com.taldador.coreman.sdk.rule.soap.SoapBinaryOperation"))
                        : soapBinaryOperationClass,
                ParameterMode.IN);
        call.setReturnType( org.apache.axis.encoding.XMLType.AXIS_VOID );
        call.setUseSOAPAction(true);
        call.setSOAPActionURI("");
        call.setOperationStyle("rpc");
        call.setOperationName(new QName("http://localhost/coreman/axis/services/CoremanRuleStore/coreman/axis/services/CoremanRuleStore", "test"));
        // Each argument is paired with the parameter declared at the same position, from constant
        // as "c" through sbo as "sob".
        Object _resp = call.invoke(new Object[] {constant, se, sv, sb, ss, sbo});

        if (_resp instanceof RemoteException) {
            throw (RemoteException)_resp;
        }
    }

    /**
     * Lists rule ids for a store under the given token. The reply is decoded through the array
     * mapping registered at construction.
     */
    public String[] getRuleIds(SoapToken inToken, String inStoreId) throws RemoteException, CoremanException {
        if (super.cachedEndpoint == null) {
            throw new NoEndPointException();
        }
        Call _call = createCall();
        QName inVarQName = new QName("", "inToken");
        _call.addParameter(inVarQName, new QName("coreman", "SoapToken"),
                soapTokenClass == null ?
                        (soapTokenClass = loadClass("com.taldador.coreman.sdk.measurement.soap.SoapToken"))
                        : soapTokenClass,
                ParameterMode.IN);
        inVarQName = new QName("", "inStoreId");
        _call.addParameter(inVarQName, new QName("http://www.w3.org/2001/XMLSchema", "string"),
                stringClass == null ? (stringClass = loadClass("java.lang.String"))
                        : stringClass, ParameterMode.IN);
        // The return type is the array name registered in the constructor, so the reply is
        // deserialized with the array factories.
        _call.setReturnType(new QName("http://localhost/coreman/axis/services/CoremanRuleStore/coreman/axis/services/CoremanRuleStore", "ArrayOf_xsd_string"));
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName("http://localhost/coreman/axis/services/CoremanRuleStore/coreman/axis/services/CoremanRuleStore", "getRuleIds"));
        Object _resp = _call.invoke(new Object[] {inToken, inStoreId});
        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            // A direct cast covers the usual case, and a null response casts to null and is
            // returned unchanged. If Axis hands back another form, for example an Object[] {"r1",
            // "r2"}, the cast throws a ClassCastException. That exception is caught, and
            // JavaUtils.convert builds String[] {"r1", "r2"} from the value.
            try {
                return (String[]) _resp;
            } catch (Exception e) {
                return (String[]) JavaUtils.convert(_resp, (stringArrayClass == null ?
                        (stringArrayClass = loadClass("[Ljava.lang.String;"))
                        : stringArrayClass));
            }
        }
    }

    /**
     * Sends a token, a store id and a rule id, and returns the SoapRule that the service sends
     * back, decoded by the bean mapping for SoapRule.
     */
    public SoapRule removeRule(SoapToken inToken, String inStoreId, String inRuleId) throws RemoteException, CoremanException {
        if (super.cachedEndpoint == null) {
            throw new NoEndPointException();
        }
        Call _call = createCall();
        QName inVarQName = new QName("", "inToken");
        _call.addParameter(inVarQName, new QName("coreman", "SoapToken"),
                soapTokenClass == null ?
                        (soapTokenClass = loadClass("com.taldador.coreman.sdk.measurement.soap.SoapToken"))
                        : soapTokenClass,
                ParameterMode.IN);
        inVarQName = new QName("", "inStoreId");
        _call.addParameter(inVarQName, new QName("http://www.w3.org/2001/XMLSchema", "string"),
                stringClass == null ? (stringClass = loadClass("java.lang.String"))
                        : stringClass, ParameterMode.IN);
        // The rule id uses the same XML string type and String class as the store id, and both
        // share the lazily loaded stringClass.
        inVarQName = new QName("", "inRuleId");
        _call.addParameter(inVarQName, new QName("http://www.w3.org/2001/XMLSchema", "string"),
                stringClass == null ? (stringClass = loadClass("java.lang.String"))
                        : stringClass, ParameterMode.IN);
        // This return name matches the SoapRule entry in the type table, so the bean deserializer
        // builds the result.
        _call.setReturnType(new QName("coreman", "SoapRule"));
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName("http://localhost/coreman/axis/services/CoremanRuleStore/coreman/axis/services/CoremanRuleStore", "removeRule"));
        Object _resp = _call.invoke(new Object[] {inToken, inStoreId, inRuleId});
        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            // Uses the same cast-then-convert fallback as getRuleIds, this time targeting
            // SoapRule. A null reply is returned as null.
            try {
                return (SoapRule) _resp;
            } catch (Exception e) {
                return (SoapRule) JavaUtils.convert(_resp, (soapRuleClass == null ?
                        (soapRuleClass = loadClass("com.taldador.coreman.sdk.rule.soap.SoapRule"))
                        : soapRuleClass));
            }
        }
    }

    /**
     * Has the same wire signature as removeRule, with the same three parameters and the same
     * SoapRule return mapping. The two requests differ only in the operation name.
     */
    public SoapRule getRule(SoapToken inToken, String inStoreId, String inRuleId) throws RemoteException, CoremanException {
        if (super.cachedEndpoint == null) {
            throw new NoEndPointException();
        }
        Call _call = createCall();
        QName inVarQName = new QName("", "inToken");
        _call.addParameter(inVarQName, new QName("coreman", "SoapToken"),
                soapTokenClass == null ?
                        (soapTokenClass = loadClass("com.taldador.coreman.sdk.measurement.soap.SoapToken"))
                        : soapTokenClass,
                ParameterMode.IN);
        inVarQName = new QName("", "inStoreId");
        _call.addParameter(inVarQName, new QName("http://www.w3.org/2001/XMLSchema", "string"),
                stringClass == null ? (stringClass = loadClass("java.lang.String"))
                        : stringClass, ParameterMode.IN);
        inVarQName = new QName("", "inRuleId");
        _call.addParameter(inVarQName, new QName("http://www.w3.org/2001/XMLSchema", "string"),
                stringClass == null ? (stringClass = loadClass("java.lang.String"))
                        : stringClass, ParameterMode.IN);
        _call.setReturnType(new QName("coreman", "SoapRule"));
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        // This operation name is the only difference between this request and the one removeRule
        // builds.
        _call.setOperationName(new QName("http://localhost/coreman/axis/services/CoremanRuleStore/coreman/axis/services/CoremanRuleStore", "getRule"));
        Object _resp = _call.invoke(new Object[] {inToken, inStoreId, inRuleId});
        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            try {
                // A ClassCastException from this cast is caught and handed to JavaUtils.convert,
                // so the method returns either a SoapRule or whatever conversion produces, or null
                // for a null reply.
                return (SoapRule) _resp;
            } catch (Exception e) {
                return (SoapRule) JavaUtils.convert(_resp, (soapRuleClass == null ?
                        (soapRuleClass = loadClass("com.taldador.coreman.sdk.rule.soap.SoapRule"))
                        : soapRuleClass));
            }
        }
    }

    // Resolves a class by name, turning a missing class into a NoClassDefFoundError that keeps the cause.
    static Class loadClass(String className) {
        // Resolves through Class.forName with the caller's class loader, so the SOAP bean classes
        // must be visible to the loader that loaded this stub.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            // The cast is needed because initCause returns Throwable. The ClassNotFoundException
            // stays reachable through getCause, and since the result is an Error, catch blocks for
            // Exception do not intercept it.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
    }
}
