/*
 * Client-side proxy that forwards each IResourceRepository call to a remote object through the
 * RemoteRef held by RemoteStub. The static initializer chooses once between two call styles for
 * the whole class. When RemoteRef offers invoke(Remote, Method, Object[], long), each method
 * passes its reflected Method, an argument array and a per-method hash to that call. Otherwise it
 * opens a RemoteCall by index into the operations table, writes its argument, invokes, reads any
 * result and releases the call with done. Each method then lets RuntimeException, RemoteException
 * and ResourceRepositoryException through and wraps any other exception in UnexpectedException.
 */
package com.taldador.coreman.resourcebean.rmi;

import com.taldador.coreman.sdk.resourcebean.Resource;
import com.taldador.coreman.sdk.resourcebean.ResourceID;
import com.taldador.coreman.sdk.resourcebean.ResourceRepositoryException;
import com.taldador.coreman.sdk.resourcebean.rmi.IResourceRepository;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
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
 * Stub class for remotely accessing method calls to IResourceRepository.
 */
public final class ResourceRepositoryImpl_Stub
    extends RemoteStub
    implements IResourceRepository, Remote {
    //~ Static fields/initializers ---------------------------------------------

    /** Operation descriptions used by the old-style remote call protocol. */
    private static final Operation[] operations = {
            new Operation("void addResource(com.taldador.coreman.sdk.resourcebean.Resource)"),
            new Operation("void deleteResource(com.taldador.coreman.sdk.resourcebean.ResourceID)"),
            new Operation("void deleteResources()"),
            new Operation("com.taldador.coreman.sdk.resourcebean.ResourceID getAllResourceIds()[]"),
            new Operation("com.taldador.coreman.sdk.resourcebean.Resource getAllResources()[]"),
            new Operation("com.taldador.coreman.sdk.resourcebean.Resource getResource(com.taldador.coreman.sdk.resourcebean.ResourceID)"),
            new Operation("com.taldador.coreman.sdk.resourcebean.ResourceID getResourceIds(java.lang.String)[]"),
            new Operation("void updateResource(com.taldador.coreman.sdk.resourcebean.Resource)")
        };

    /**
     * Sent to newCall with the operation index on the older call path; the reflective path does
     * not use it and sends a per-method hash instead.
     */
    private static final long interfaceHash = -6029738205509372118L;
    private static final long serialVersionUID = 2;
    /**
     * Set only by the static initializer and read by every remote method. It ends false when
     * RemoteRef lacks the four-argument invoke or when any of the eight method lookups throws
     * NoSuchMethodException.
     */
    private static boolean useNewInvoke;
    /**
     * Reflected methods handed to the four-argument invoke. A lookup that fails partway leaves the
     * rest null, but useNewInvoke is then false, so these fields are never read.
     */
    private static java.lang.reflect.Method $method_addResource_0;
    private static java.lang.reflect.Method $method_deleteResource_1;
    private static java.lang.reflect.Method $method_deleteResources_2;
    private static java.lang.reflect.Method $method_getAllResourceIds_3;
    private static java.lang.reflect.Method $method_getAllResources_4;
    private static java.lang.reflect.Method $method_getResource_5;
    private static java.lang.reflect.Method $method_getResourceIds_6;
    private static java.lang.reflect.Method $method_updateResource_7;
    /**
     * Class caches filled by the ternaries in the static block, so each class goes through
     * loadClass only the first time the block needs it.
     */
    static Class remoteRefClass;
    static Class remoteClass;
    static Class methodClass;
    static Class objectArrayClass;
    static Class resourceRepositoryStubClass;
    static Class resourceClass;
    static Class resourceIdClass;
    static Class stringClass;

    static {
        // Only NoSuchMethodException is caught here; see loadClass for what happens when a class
        // cannot be found.
        try {
            Class refType =
                (remoteRefClass != null)
                ? remoteRefClass
                : (remoteRefClass = loadClass("java.rmi.server.RemoteRef"));
            // A probe: the returned Method is thrown away, and reaching the next line proves the
            // runtime's RemoteRef has the reflective invoke form.
            refType.getMethod("invoke",
                (remoteClass != null)
                ? remoteClass
                : (remoteClass = loadClass("java.rmi.Remote")),
                (methodClass != null)
                ? methodClass
                : (methodClass = loadClass("java.lang.reflect.Method")),
                (objectArrayClass != null)
                ? objectArrayClass
                : (objectArrayClass = loadClass("[Ljava.lang.Object;")),
                Long.TYPE);
            // Set to true before the lookups below, so a NoSuchMethodException from any of them
            // reaches the catch and sets it back to false.
            useNewInvoke = true;
            // Each lookup finds a method by name and parameter types on the class loaded here,
            // reusing the cached Class objects. The parameter lists mirror the matching entries in
            // operations.
            $method_addResource_0 =
                ((resourceRepositoryStubClass != null)
                ? resourceRepositoryStubClass
                : (resourceRepositoryStubClass =
                    loadClass("com.taldador.coreman.sdk.resourcebean.IResourceRepositoryStub"))).getMethod("addResource",
                    new Class[] {
                        (resourceClass != null)
                        ? resourceClass
                        : (resourceClass = loadClass("com.taldador.coreman.sdk.resourcebean.Resource"))
                    });
            $method_deleteResource_1 =
                ((resourceRepositoryStubClass != null)
                ? resourceRepositoryStubClass
                : (resourceRepositoryStubClass =
                    loadClass("com.taldador.coreman.sdk.resourcebean.IResourceRepositoryStub"))).getMethod("deleteResource",
                    new Class[] {
                        (resourceIdClass != null)
                        ? resourceIdClass
                        : (resourceIdClass = loadClass("com.taldador.coreman.sdk.resourcebean.ResourceID"))
                    });
            // No-argument methods are looked up with an empty Class array.
            $method_deleteResources_2 =
                ((resourceRepositoryStubClass != null)
                ? resourceRepositoryStubClass
                : (resourceRepositoryStubClass =
                    loadClass("com.taldador.coreman.sdk.resourcebean.IResourceRepositoryStub"))).getMethod("deleteResources",
                    new Class[] {});
            $method_getAllResourceIds_3 =
                ((resourceRepositoryStubClass != null)
                ? resourceRepositoryStubClass
                : (resourceRepositoryStubClass =
                    loadClass("com.taldador.coreman.sdk.resourcebean.IResourceRepositoryStub"))).getMethod("getAllResourceIds",
                    new Class[] {});
            $method_getAllResources_4 =
                ((resourceRepositoryStubClass != null)
                ? resourceRepositoryStubClass
                : (resourceRepositoryStubClass =
                    loadClass("com.taldador.coreman.sdk.resourcebean.IResourceRepositoryStub"))).getMethod("getAllResources",
                    new Class[] {});
            $method_getResource_5 =
                ((resourceRepositoryStubClass != null)
                ? resourceRepositoryStubClass
                : (resourceRepositoryStubClass =
                    loadClass("com.taldador.coreman.sdk.resourcebean.IResourceRepositoryStub"))).getMethod("getResource",
                    new Class[] {
                        (resourceIdClass != null)
                        ? resourceIdClass
                        : (resourceIdClass = loadClass("com.taldador.coreman.sdk.resourcebean.ResourceID"))
                    });
            // getResourceIds is the only lookup that takes a String, so stringClass is resolved
            // here.
            $method_getResourceIds_6 =
                ((resourceRepositoryStubClass != null)
                ? resourceRepositoryStubClass
                : (resourceRepositoryStubClass =
                    loadClass("com.taldador.coreman.sdk.resourcebean.IResourceRepositoryStub"))).getMethod("getResourceIds",
                    new Class[] {
                        (stringClass != null) ? stringClass
                                              : (stringClass =
                            loadClass("java.lang.String"))
                    });
            $method_updateResource_7 =
                ((resourceRepositoryStubClass != null)
                ? resourceRepositoryStubClass
                : (resourceRepositoryStubClass =
                    loadClass("com.taldador.coreman.sdk.resourcebean.IResourceRepositoryStub"))).getMethod("updateResource",
                    new Class[] {
                        (resourceClass != null)
                        ? resourceClass
                        : (resourceClass = loadClass("com.taldador.coreman.sdk.resourcebean.Resource"))
                    });
        } catch (NoSuchMethodException e) {
            // From here on, every call uses newCall with the operations table and interfaceHash.
            useNewInvoke = false;
        }
    }

    //~ Constructors -----------------------------------------------------------

    // constructors
    public ResourceRepositoryImpl_Stub() {
        super();
    }

    /**
     * The RemoteRef given here is the ref that every method below uses to reach the server.
     */
    public ResourceRepositoryImpl_Stub(RemoteRef ref) {
        super(ref);
    }

    //~ Methods ----------------------------------------------------------------

    // implementation of addResource(Resource)
    public void addResource(Resource res)
        throws ResourceRepositoryException, RemoteException {
        // Catch order matters. Unchecked exceptions and the two declared exceptions are rethrown
        // unchanged, and only a leftover checked exception reaches the final clause. It is wrapped
        // there because the method may not declare it.
        try {
            if (useNewInvoke) {
                // The argument travels inside the Object[], and the long is the hash for
                // addResource that the ref sends with the call. Each method has its own constant.
                ref.invoke(this, $method_addResource_0,
                    new Object[] { res }, 6262680528610185836L);
            } else {
                // Index 0 selects "void addResource(Resource)" in operations. The index in each
                // method must stay aligned with that table's order: 0 through 7, from addResource
                // to updateResource.
                RemoteCall call =
                    ref.newCall(this, operations, 0,
                        interfaceHash);

                try {
                    // The argument is written onto the call's output stream. An IOException
                    // becomes MarshalException, which is a RemoteException and so passes through
                    // the outer catch unchanged.
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(res);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments",
                        e);
                }

                // invoke sends the call and waits for the server's outcome. Because there is no
                // return value, done is called straight after to release the call.
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ResourceRepositoryException e) {
            throw e;
        } catch (Exception e) {
            // For example, a checked exception from invoke that is neither RemoteException nor
            // ResourceRepositoryException ends up here as the cause of the wrapper.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Resolves a class by name for the static block. A ClassNotFoundException becomes
     * NoClassDefFoundError, which is an Error. It therefore escapes the NoSuchMethodException
     * catch and the stub class fails to initialize.
     */
    static Class loadClass(String paramString) {
        try {
            return Class.forName(paramString);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /* (non-Javadoc)
     * @see com.taldador.coreman.sdk.resourcebean.rmi.IResourceRepository#deleteResource(com.taldador.coreman.sdk.resourcebean.ResourceID)
     */
    public void deleteResource(ResourceID resourceId)
        throws ResourceRepositoryException, RemoteException {
        try {
            if (useNewInvoke) {
                // Same shape as addResource, using the deleteResource method and hash on the
                // reflective path and index 1 on the other. Only the ResourceID is marshalled.
                ref.invoke(this, $method_deleteResource_1,
                    new Object[] { resourceId }, 9150869872407072155L);
            } else {
                RemoteCall call =
                    ref.newCall(this, operations, 1,
                        interfaceHash);

                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(resourceId);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments",
                        e);
                }

                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ResourceRepositoryException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /*
       * @see com.taldador.coreman.sdk.resourcebean.rmi.IResourceRepository#deleteResources()
       */
    public void deleteResources()
        throws ResourceRepositoryException, RemoteException {
        try {
            if (useNewInvoke) {
                // There are no arguments, so null is passed as the parameter array, and the
                // index-2 path writes nothing before invoking.
                ref.invoke(this, $method_deleteResources_2, null,
                    5354566919519550812L);
            } else {
                RemoteCall call =
                    ref.newCall(this, operations, 2,
                        interfaceHash);
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ResourceRepositoryException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    //implementation of getAllResourceIds
    public ResourceID[] getAllResourceIds()
        throws ResourceRepositoryException, RemoteException {
        try {
            if (useNewInvoke) {
                // The reflective invoke returns the already unmarshalled result. It is cast to
                // ResourceID[], and a result of another type raises ClassCastException, which
                // passes through as a RuntimeException.
                Object object =
                    ref.invoke(this, $method_getAllResourceIds_3, null,
                        -8391929455663480200L);

                return (ResourceID[]) object;
            } else {
                RemoteCall call =
                    ref.newCall(this, operations, 3,
                        interfaceHash);
                // Once invoke returns, the result is read from the call's input stream. Both an
                // IOException and an unknown class are reported as UnmarshalException.
                ref.invoke(call);

                try {
                    ObjectInput in = call.getInputStream();
                    Object result = in.readObject();

                    return (ResourceID[]) result;
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return",
                        e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return",
                        e);
                } finally {
                    // The finally releases the call whether the read succeeds, fails or the cast
                    // throws.
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ResourceRepositoryException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of getAllResources()
    public Resource[] getAllResources()
        throws ResourceRepositoryException, RemoteException {
        try {
            if (useNewInvoke) {
                // Same flow as getAllResourceIds, but with operation 4 and a Resource[] result.
                Object object =
                    ref.invoke(this, $method_getAllResources_4, null,
                        2416849659219831881L);

                return (Resource[]) object;
            } else {
                RemoteCall call =
                    ref.newCall(this, operations, 4,
                        interfaceHash);
                ref.invoke(call);

                try {
                    ObjectInput in = call.getInputStream();
                    Object result = in.readObject();

                    return (Resource[]) result;
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return",
                        e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return",
                        e);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ResourceRepositoryException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.taldador.coreman.sdk.resourcebean.rmi.IResourceRepository#getResource(com.taldador.coreman.sdk.resourcebean.ResourceID)
     */
    public Resource getResource(ResourceID resourceId)
        throws ResourceRepositoryException, RemoteException {
        try {
            if (useNewInvoke) {
                Object object =
                    ref.invoke(this, $method_getResource_5,
                        new Object[] { resourceId }, -287415690169829703L);

                return (Resource) object;
            } else {
                // Operation 5 both writes an argument and reads a result. The ResourceID is
                // marshalled before invoke, and the result is read after it.
                RemoteCall call =
                    ref.newCall(this, operations, 5,
                        interfaceHash);

                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(resourceId);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments",
                        e);
                }

                ref.invoke(call);

                try {
                    ObjectInput in = call.getInputStream();
                    Object result = in.readObject();

                    return (Resource) result;
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return",
                        e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return",
                        e);
                } finally {
                    // done runs only after the Resource has been read or the read has failed, so
                    // the call's stream stays open for readObject.
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ResourceRepositoryException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of getResourceIds(String)
    public ResourceID[] getResourceIds(String string)
        throws ResourceRepositoryException, RemoteException {
        try {
            if (useNewInvoke) {
                Object object =
                    ref.invoke(this, $method_getResourceIds_6,
                        new Object[] { string }, -8958584403282927273L);

                return (ResourceID[]) object;
            } else {
                // Operation 6 sends the String as its sole argument and expects a ResourceID[]
                // back, following the same write, invoke, read and done order as getResource.
                RemoteCall call =
                    ref.newCall(this, operations, 6,
                        interfaceHash);

                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(string);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments",
                        e);
                }

                ref.invoke(call);

                try {
                    ObjectInput in = call.getInputStream();
                    Object result = in.readObject();

                    return (ResourceID[]) result;
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return",
                        e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return",
                        e);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ResourceRepositoryException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Mirrors addResource, using operation index 7 and its own method hash. The Resource is
     * written whole with writeObject and nothing is read back.
     */
    public void updateResource(Resource res)
        throws ResourceRepositoryException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_updateResource_7,
                    new Object[] { res }, 7591378405617647793L);
            } else {
                RemoteCall call =
                    ref.newCall(this, operations, 7,
                        interfaceHash);

                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(res);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments",
                        e);
                }

                // As with the other void methods, done follows invoke directly because there is no
                // result to read first.
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ResourceRepositoryException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
}
