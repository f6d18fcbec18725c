/*
 * Client-side proxy that forwards each IRmiHandler call to a remote object through the inherited
 * RemoteRef. A static initializer decides once, when the class loads, which of two calling
 * conventions all methods use. If RemoteRef offers invoke(Remote, Method, Object[], long) and each
 * needed Method resolves, calls pass a Method object and an argument array. Otherwise each call
 * opens a RemoteCall by index into the operations table, streams the arguments, invokes, reads any
 * result and releases the call. Every method maps failures to the same contract: runtime, remote
 * and CoremanException failures propagate unchanged, and any other checked exception is wrapped.
 */
package com.taldador.coreman.client.rmi;

import com.taldador.coreman.sdk.CoremanException;
import com.taldador.coreman.sdk.client.rmi.IRmiHandler;
import com.taldador.coreman.sdk.measurement.Measurement;
import com.taldador.coreman.sdk.measurement.MeasurementDef;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * Client-side RMI stub for {@link IRmiHandler}. Uses the reflective
 * {@code RemoteRef.invoke(Remote, Method, Object[], long)} when it is available
 * and falls back to the operation-table call protocol otherwise.
 */
public final class RmiHandlerImpl_Stub extends RemoteStub implements IRmiHandler, Remote {
    /**
     * Signature table for the legacy call path. Each method passes its position here as the
     * operation number to newCall, from 0 for getAggregatedMeasurementDefinitionIds up to 8 for
     * sendMeasurementDefinition. Entries therefore must not be reordered, removed or inserted
     * without changing those indices. The two sendMeasurement overloads are told apart only by
     * their positions 6 and 7.
     */
    private static final Operation[] operations = new Operation[] {
        new Operation("java.lang.String getAggregatedMeasurementDefinitionIds(java.lang.String)[]"),
        new Operation("java.lang.String getAtomicMeasurementDefinitionIds(java.lang.String)[]"),
        new Operation("long getCoremanTime(java.lang.String)"),
        new Operation(
            "com.taldador.coreman.sdk.measurement.MeasurementDef getMeasurementDefinition(java.lang.String, java" +
            ".lang.String)"),
        new Operation(
            "com.taldador.coreman.sdk.measurement.MeasurementDef getMeasurementDefinitions(java.lang.String)[]"),
        new Operation("void removeMeasurementDefinition(java.lang.String, java.lang.String)"),
        new Operation("void sendMeasurement(java.lang.String, com.taldador.coreman.sdk.measurement.Measurement)"),
        new Operation("void sendMeasurement(java.lang.String, com.taldador.coreman.sdk.measurement.Measurement[])"),
        new Operation(
            "void sendMeasurementDefinition(java.lang.String, com.taldador.coreman.sdk.measurement.MeasurementDef)")

    };

    /**
     * Passed unchanged to every newCall on the legacy path, together with the operation index; the
     * reflective path does not use it.
     */
    private static final long interfaceHash = 518201034450648823L;

    /**
     * Fixed serialization version for the stub class; changing it makes stubs serialized with the
     * old value fail to deserialize against this class.
     */
    private static final long serialVersionUID = 2;

    /**
     * Set once in the static initializer and read by every remote method to pick its calling path.
     * It defaults to false, so it stays false unless initialization reaches the assignment of true
     * and nothing after it fails.
     */
    private static boolean useNewInvoke;
    /**
     * Method handles for the reflective invoke, resolved against ICoremanAdaptor rather than
     * IRmiHandler. They are read only when useNewInvoke is true.
     */
    private static Method $method_getAggregatedMeasurementDefinitionIds_0;
    private static Method $method_getAtomicMeasurementDefinitionIds_1;
    private static Method $method_getCoremanTime_2;
    private static Method $method_getMeasurementDefinition_3;
    private static Method $method_getMeasurementDefinitions_4;
    private static Method $method_removeMeasurementDefinition_5;
    private static Method $method_sendMeasurement_6;
    private static Method $method_sendMeasurement_7;
    private static Method $method_sendMeasurementDefinition_8;

    /**
     * Class objects cached by the static initializer's ternaries. Each class name goes through
     * loadClass at most once, even though String and ICoremanAdaptor are needed for several
     * lookups.
     */
    static Class remoteRefClass;
    static Class remoteClass;
    static Class methodClass;
    static Class objectArrayClass;
    static Class coremanAdaptorClass;
    static Class stringClass;
    static Class measurementClass;
    static Class measurementArrayClass;
    static Class measurementDefClass;

    static {
        // The first four types form the parameter list of RemoteRef.invoke(Remote, Method,
        // Object[], long).
        try {
            Class remoteRefType = (remoteRefClass != null) ? remoteRefClass : (remoteRefClass =
                loadClass("java.rmi.server.RemoteRef"));
            Class remoteType = (remoteClass != null) ? remoteClass : (remoteClass = loadClass("java.rmi.Remote"));
            Class methodType =
                (methodClass != null) ? methodClass : (methodClass = loadClass("java.lang.reflect.Method"));
            // Class.forName takes array types by their binary name, so this form yields the
            // Object[] class.
            Class objectArrayType = (objectArrayClass != null) ? objectArrayClass : (objectArrayClass =
                loadClass("[Ljava.lang.Object;"));
            // Long.TYPE is the primitive long class; getMethod needs it to match a long parameter,
            // and java.lang.Long would not match.
            Class[] invokeParamTypes = new Class[] { remoteType, methodType, objectArrayType, Long.TYPE };
            // Probe only: the returned Method is discarded. The call exists to throw
            // NoSuchMethodException when RemoteRef lacks the reflective invoke, which jumps to the
            // catch before useNewInvoke is set.
            remoteRefType.getMethod("invoke", invokeParamTypes);
            // Set before the Method lookups below. A NoSuchMethodException from any of them still
            // reaches the catch and turns the flag back to false, which puts every method on the
            // legacy path.
            useNewInvoke = true;
            $method_getAggregatedMeasurementDefinitionIds_0 =
                ((coremanAdaptorClass != null) ? coremanAdaptorClass : (coremanAdaptorClass =
                    loadClass("com.taldador.coreman.sdk.client.ICoremanAdaptor")))
                    .getMethod("getAggregatedMeasurementDefinitionIds", new Class[] { (stringClass != null) ?
                        stringClass : (stringClass = loadClass("java.lang.String")) });
            $method_getAtomicMeasurementDefinitionIds_1 =
                ((coremanAdaptorClass != null) ? coremanAdaptorClass : (coremanAdaptorClass =
                    loadClass("com.taldador.coreman.sdk.client.ICoremanAdaptor")))
                    .getMethod("getAtomicMeasurementDefinitionIds", new Class[] { (stringClass != null) ? stringClass
                        : (stringClass = loadClass("java.lang.String")) });
            $method_getCoremanTime_2 =
                ((coremanAdaptorClass != null) ? coremanAdaptorClass : (coremanAdaptorClass =
                    loadClass("com.taldador.coreman.sdk.client.ICoremanAdaptor")))
                    .getMethod("getCoremanTime", new Class[] { (stringClass != null) ? stringClass : (stringClass =
                        loadClass("java.lang.String")) });
            // Both parameters are String, so the same cached class appears twice; getMethod needs
            // one entry per declared parameter, in order.
            $method_getMeasurementDefinition_3 =
                ((coremanAdaptorClass != null) ? coremanAdaptorClass : (coremanAdaptorClass =
                    loadClass("com.taldador.coreman.sdk.client.ICoremanAdaptor")))
                    .getMethod("getMeasurementDefinition", new Class[] { (stringClass != null) ? stringClass :
                        (stringClass = loadClass("java.lang.String")), (stringClass != null) ? stringClass :
                        (stringClass = loadClass("java.lang.String")) });
            $method_getMeasurementDefinitions_4 =
                ((coremanAdaptorClass != null) ? coremanAdaptorClass : (coremanAdaptorClass =
                    loadClass("com.taldador.coreman.sdk.client.ICoremanAdaptor")))
                    .getMethod("getMeasurementDefinitions", new Class[] { (stringClass != null) ? stringClass :
                        (stringClass = loadClass("java.lang.String")) });
            $method_removeMeasurementDefinition_5 =
                ((coremanAdaptorClass != null) ? coremanAdaptorClass : (coremanAdaptorClass =
                    loadClass("com.taldador.coreman.sdk.client.ICoremanAdaptor")))
                    .getMethod("removeMeasurementDefinition", new Class[] { (stringClass != null) ? stringClass :
                        (stringClass = loadClass("java.lang.String")), (stringClass != null) ? stringClass :
                        (stringClass = loadClass("java.lang.String")) });
            $method_sendMeasurement_6 =
                ((coremanAdaptorClass != null) ? coremanAdaptorClass : (coremanAdaptorClass =
                    loadClass("com.taldador.coreman.sdk.client.ICoremanAdaptor")))
                    .getMethod("sendMeasurement", new Class[] { (stringClass != null) ? stringClass :
                        (stringClass = loadClass("java.lang.String")), (measurementClass != null) ? measurementClass :
                        (measurementClass = loadClass("com.taldador.coreman.sdk.measurement.Measurement")) });
            // Loading the array type by its binary name makes this lookup select the Measurement[]
            // overload rather than the single-Measurement one resolved just above.
            $method_sendMeasurement_7 =
                ((coremanAdaptorClass != null) ? coremanAdaptorClass : (coremanAdaptorClass =
                    loadClass("com.taldador.coreman.sdk.client.ICoremanAdaptor")))
                    .getMethod("sendMeasurement", new Class[] { (stringClass != null) ? stringClass :
                        (stringClass = loadClass("java.lang.String")), (measurementArrayClass != null) ?
                        measurementArrayClass : (measurementArrayClass =
                        loadClass("[Lcom.taldador.coreman.sdk.measurement.Measurement;")) });
            $method_sendMeasurementDefinition_8 =
                ((coremanAdaptorClass != null) ? coremanAdaptorClass : (coremanAdaptorClass =
                    loadClass("com.taldador.coreman.sdk.client.ICoremanAdaptor")))
                    .getMethod("sendMeasurementDefinition", new Class[] { (stringClass != null) ?
                        stringClass : (stringClass = loadClass("java.lang.String")), (measurementDefClass != null) ?
                        measurementDefClass : (measurementDefClass =
                        loadClass("com.taldador.coreman.sdk.measurement.MeasurementDef")) });
        } catch (NoSuchMethodException ex) {
            // A missing method sends the whole stub to the operation-table protocol. A missing
            // class instead surfaces from loadClass as NoClassDefFoundError, which this catch does
            // not handle, so class initialization fails.
            useNewInvoke = false;
        }
    }

    /**
     * Creates the stub through the superclass's no-arg constructor. The constructor taking a
     * RemoteRef is the one that gives the methods below a target.
     */
    public RmiHandlerImpl_Stub() {
        super();
    }

    /**
     * Stores the reference in the inherited ref field, which every method below uses for newCall,
     * invoke and done.
     */
    public RmiHandlerImpl_Stub(RemoteRef remoteRef) {
        super(remoteRef);
    }

    /**
     * Resolves a class with Class.forName and turns ClassNotFoundException into
     * NoClassDefFoundError. Being an Error, it bypasses the initializer's NoSuchMethodException
     * handler instead of quietly selecting the legacy path.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Fetches a String array for the given key. The reflective path wraps the key in a one-element
     * Object array and casts the result. The legacy path writes the key to the call stream,
     * executes the call and reads the array back. A result of the wrong type raises
     * ClassCastException, which as a RuntimeException passes through unchanged.
     */
    public String[] getAggregatedMeasurementDefinitionIds(String key) throws CoremanException, RemoteException {
        try {
            if (useNewInvoke) {
                // The long constant is the per-method value RemoteRef.invoke takes alongside the
                // Method; it belongs to this method alone and must stay paired with it.
                Object result = ref.invoke(this, $method_getAggregatedMeasurementDefinitionIds_0, new Object[] { key },
                             -6688009259950822932L);
                return (String[]) result;
            } else {
                // Index 0 selects the first entry of the operations table; the server reads the
                // arguments in the order they are written below.
                RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);

                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(key);
                } catch (IOException e) {
                    // Marshalling failures become MarshalException, a RemoteException, so the
                    // outer catch rethrows them unchanged rather than wrapping them.
                    throw new MarshalException("error marshalling arguments", e);
                }

                // Executes the call; after this, the return value is available on the call's input
                // stream.
                ref.invoke(call);
                String[] retVal;
                try {
                    ObjectInput in = call.getInputStream();
                    retVal = (String[]) in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    // done runs in finally, so the call is released even when reading the result
                    // fails.
                    ref.done(call);
                }
                return retVal;
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (CoremanException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Same sequence as getAggregatedMeasurementDefinitionIds, using operation index 1 and its own
     * Method and constant on the reflective path.
     */
    public String[] getAtomicMeasurementDefinitionIds(String key) throws CoremanException, RemoteException {
        try {
            if (useNewInvoke) {
                Object result = ref.invoke(this, $method_getAtomicMeasurementDefinitionIds_1, new Object[] { key },
                             6949656682160789797L);
                return (String[]) result;
            } else {
                RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);

                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(key);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);
                String[] retVal;
                try {
                    ObjectInput in = call.getInputStream();
                    retVal = (String[]) in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
                return retVal;
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (CoremanException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Returns a primitive long. The reflective path gets a boxed Long back and unboxes it, while
     * the legacy path reads the primitive directly with readLong.
     */
    public long getCoremanTime(String key) throws CoremanException, RemoteException {
        try {
            if (useNewInvoke) {
                Object result = ref.invoke(this, $method_getCoremanTime_2, new Object[] { key }, 6944930094834482982L);
                return ((Long) result).longValue();
            } else {
                RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);

                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(key);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);
                long retVal;
                try {
                    ObjectInput in = call.getInputStream();
                    // Reading a primitive cannot raise ClassNotFoundException, so only IOException
                    // is mapped to UnmarshalException here.
                    retVal = in.readLong();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
                return retVal;
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (CoremanException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Sends two String arguments, key then definitionId, through operation index 3 and returns a
     * single MeasurementDef.
     */
    public MeasurementDef getMeasurementDefinition(String key, String definitionId) throws CoremanException,
        RemoteException {
        try {
            if (useNewInvoke) {
                Object result = ref.invoke(this, $method_getMeasurementDefinition_3, new Object[] { key, definitionId },
                             -7938506692450083090L);
                return (MeasurementDef) result;
            } else {
                RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);

                try {
                    ObjectOutput out = call.getOutputStream();
                    // Write order must follow the operations entry, key first and then
                    // definitionId; swapping them would deliver each value to the other parameter.
                    out.writeObject(key);
                    out.writeObject(definitionId);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);
                MeasurementDef retVal;
                try {
                    ObjectInput in = call.getInputStream();
                    retVal = (MeasurementDef) in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
                return retVal;
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (CoremanException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Like getMeasurementDefinition, but sends only the key, uses operation index 4 and reads back
     * a MeasurementDef array.
     */
    public MeasurementDef[] getMeasurementDefinitions(String key) throws CoremanException, RemoteException {
        try {
            if (useNewInvoke) {
                Object result = ref.invoke(this, $method_getMeasurementDefinitions_4, new Object[] { key },
                             -7204630617002729425L);
                return (MeasurementDef[]) result;
            } else {
                RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);

                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(key);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);
                MeasurementDef[] retVal;
                try {
                    ObjectInput in = call.getInputStream();
                    retVal = (MeasurementDef[]) in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
                return retVal;
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (CoremanException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Void call. On the reflective path the returned Object is ignored; on the legacy path nothing
     * is read back, so done follows invoke directly.
     */
    public void removeMeasurementDefinition(String key, String definitionId) throws CoremanException,
        RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_removeMeasurementDefinition_5, new Object[] { key, definitionId },
                             -5449799312901730075L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 5, interfaceHash);

                try {
                    ObjectOutput out = call.getOutputStream();
                    // Same argument order as getMeasurementDefinition, key then definitionId, but
                    // through operation index 5.
                    out.writeObject(key);
                    out.writeObject(definitionId);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (CoremanException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Single-measurement overload using operation index 6; the key and the measurement are
     * serialized in that order.
     */
    public void sendMeasurement(String key, Measurement measurement) throws CoremanException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_sendMeasurement_6, new Object[] { key, measurement },
                             3203398741353232746L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 6, interfaceHash);

                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(key);
                    out.writeObject(measurement);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (CoremanException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Array overload using operation index 7. The whole array is written as one serialized object,
     * so all its elements travel in a single call.
     */
    public void sendMeasurement(String key, Measurement[] measurementArray) throws CoremanException, RemoteException {
        try {
            if (useNewInvoke) {
                // The array is placed as one element of the argument array, not spread out, so it
                // arrives as the remote method's second parameter.
                ref.invoke(this, $method_sendMeasurement_7, new Object[] { key, measurementArray },
                             -930036688578652968L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 7, interfaceHash);

                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(key);
                    out.writeObject(measurementArray);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (CoremanException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Sends a MeasurementDef with its key through operation index 8, the last entry of the
     * operations table.
     */
    public void sendMeasurementDefinition(String key, MeasurementDef measurementDef) throws CoremanException,
        RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_sendMeasurementDefinition_8, new Object[] { key, measurementDef },
                             2636687800849520200L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 8, interfaceHash);

                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(key);
                    // The definition is serialized after the key; like every argument here, it
                    // must be serializable or writeObject fails and MarshalException is thrown.
                    out.writeObject(measurementDef);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (CoremanException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
}
