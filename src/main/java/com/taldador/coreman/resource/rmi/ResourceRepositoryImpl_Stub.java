/*
 * Client-side proxy that forwards each IResourceRepository call over RMI to a remote object,
 * through the RemoteRef held in the inherited ref field. A static initializer checks once whether
 * RemoteRef offers invoke(Remote, Method, Object[], long) and, if it does, caches the reflective
 * Method for each of the four remote operations. Every method then takes one of two paths, chosen
 * by the shared useNewInvoke flag. One is a reflective invoke with a per-method long; the other
 * opens a RemoteCall by operation index and interfaceHash, writes the argument into it and reads
 * back any result. Both paths map failures onto RemoteException or the declared repository
 * exception.
 */
package com.taldador.coreman.resource.rmi;

import com.taldador.coreman.sdk.resource.rmi.IResourceRepository;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/*
 * An object of this class implements the interface IResourceRepository for use
 * in a remote JVM.
 */
public final class ResourceRepositoryImpl_Stub extends RemoteStub implements IResourceRepository, Remote {

  /**
   * Fixed serialization version of the stub; changing it makes stubs serialized under the current
   * value fail to deserialize.
   */
  private static final long serialVersionUID = 2;
  // "hash" for stub, which is a fingerprint of method names and signatures
  private static final long interfaceHash = -6241943773730663099L;
  // use new invoke method if this variable is true
  private static boolean useNewInvoke = false;
  // cached java.lang.reflect.Method objects for each remote method
  private static Method addManagedResourceMethod;
  private static Method getResourceMethod;
  private static Method removeManagedResourceMethod;
  private static Method testEchoMethod;
  /**
   * Operation descriptors for the older call path, where each method passes its position in this
   * array to newCall (0 addManagedResource, 1 getResource, 2 removeManagedResource, 3 testEcho),
   * so reordering entries would route calls to the wrong operation.
   */
  private static final Operation[] operations = {
        new Operation("void addManagedResource(com.taldador.coreman.sdk.resource.ManagedResource)"),
  new Operation("com.taldador.coreman.sdk.resource.ManagedResource getResource(com.taldador.coreman.sdk.resource.ManagedResourceId)"),
  new Operation("void removeManagedResource(com.taldador.coreman.sdk.resource.ManagedResourceId)"),
  new Operation("java.lang.String testEcho(java.lang.String)")
    };

  // cached java.lang.reflect.Method objects for each remote method
  static {
    // A NoSuchMethodException from the invoke probe or from any interface method lookup lands in
    // the catch below and leaves the stub on the older path, while a missing class escapes from
    // loadClass as NoClassDefFoundError and fails class initialization.
    try {
      Class remoteClass = null;
	  Class remoteRefClass = null;
	  Class repositoryClass = null;
	  Class methodClass = null;
	  Class managedResourceClass = null;
	  Class managedResourceIdClass = null;
	  Class objectArrayClass = null;
	  Class stringClass = null;
      Class[] paramTypes;
      
      remoteRefClass = ((remoteRefClass != null)? remoteRefClass : (remoteRefClass = loadClass("java.rmi.server.RemoteRef") ));
      remoteClass = ((remoteClass != null)? remoteClass : (remoteClass = loadClass("java.rmi.Remote") ));
      methodClass = ((methodClass != null)? methodClass : (methodClass = loadClass("java.lang.reflect.Method") ));
      objectArrayClass = ((objectArrayClass != null)? objectArrayClass : (objectArrayClass = loadClass("[Ljava.lang.Object;") ));
      // The newer invoke takes a target, a Method, an argument array and a primitive long, hence
      // Long.TYPE rather than the Long class.
      paramTypes = new Class[4];
      paramTypes[0] = remoteClass;
      paramTypes[1] = methodClass;
      paramTypes[2] = objectArrayClass;
      paramTypes[3] = java.lang.Long.TYPE;
      // probe for the newer RemoteRef.invoke(Remote, Method, Object[], long)
      remoteRefClass.getMethod("invoke", paramTypes);
      // Set only once the probe succeeds; if a later getMethod below throws, the catch sets it
      // back to false, so it stays true only when all four Method fields were resolved.
      useNewInvoke = true;
      repositoryClass = ((repositoryClass != null)? repositoryClass : (repositoryClass = loadClass("com.taldador.coreman.sdk.resource.rmi.IResourceRepository") ));
      managedResourceClass = ((managedResourceClass != null)? managedResourceClass : (managedResourceClass = loadClass("com.taldador.coreman.sdk.resource.ManagedResource") ));
      // Each remote method takes exactly one argument, so a one-element parameter array is built
      // for each lookup.
      paramTypes = new Class[1];
      paramTypes[0] = managedResourceClass;
      addManagedResourceMethod = ((repositoryClass != null)? repositoryClass : (repositoryClass = loadClass("com.taldador.coreman.sdk.resource.rmi.IResourceRepository") )).getMethod("addManagedResource", paramTypes);
      managedResourceIdClass = ((managedResourceIdClass != null)? managedResourceIdClass : (managedResourceIdClass = loadClass("com.taldador.coreman.sdk.resource.ManagedResourceId")));
      paramTypes = new Class[1];
      paramTypes[0] = managedResourceIdClass;
      getResourceMethod = ((repositoryClass != null)? repositoryClass : (repositoryClass = loadClass("com.taldador.coreman.sdk.resource.rmi.IResourceRepository")))
      .getMethod("getResource", paramTypes);
      paramTypes = new Class[1];
      paramTypes[0] = managedResourceIdClass;
      removeManagedResourceMethod = ((repositoryClass != null)? repositoryClass : (repositoryClass = loadClass("com.taldador.coreman.sdk.resource.rmi.IResourceRepository"))).getMethod("removeManagedResource", paramTypes);
      stringClass = ((stringClass != null)? stringClass : (stringClass = loadClass("java.lang.String")));
      paramTypes = new Class[1];
      paramTypes[0] = stringClass;
      testEchoMethod = ((repositoryClass != null)? repositoryClass : (repositoryClass = loadClass("com.taldador.coreman.sdk.resource.rmi.IResourceRepository"))).getMethod("testEcho", paramTypes);
    } catch (NoSuchMethodException e) {
      // The Method fields may then be left null, and every call relies on the operations array and
      // interfaceHash instead.
      useNewInvoke = false;
    }
  }

  /** Constructors */
  public ResourceRepositoryImpl_Stub() {
    super();
  }

  /**
   * Binds the stub to the remote reference that every method below sends its call through.
   */
  public ResourceRepositoryImpl_Stub(RemoteRef ref) {
    super(ref);
  }

  /**Implementation of method
   *
   * @see com.taldador.coreman.sdk.resource.rmi.IResourceRepository#addManagedResource(com.taldador.coreman.sdk.resource.ManagedResource)
   */
  public void addManagedResource(com.taldador.coreman.sdk.resource.ManagedResource resource) throws com.taldador.coreman.sdk.resource.ResourceRepositoryException,java.rmi.RemoteException
  {
    try {
      // The flag is written only during class initialization, so every call on this stub class
      // takes the same path.
      if (useNewInvoke) {
          Object paramObjects[] = new Object[1];
          paramObjects[0] = resource;

          // The long fills the method-hash parameter that this form of invoke takes in place of an
          // operation index, and the returned value is ignored because the method is void.
          ref.invoke(this, addManagedResourceMethod, paramObjects, 2331878420287541796L);
      } else {
          RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
          try {
              java.io.ObjectOutput out = call.getOutputStream();
              // The argument is serialized into the call, and an IOException while writing reaches
              // the caller as MarshalException.
              out.writeObject(resource);
          } catch (java.io.IOException e) {
              throw new java.rmi.MarshalException("error marshalling arguments", e);
          }
          ref.invoke(call);
          // invoke sends the call and raises any exception thrown remotely; done, which releases
          // the call, is reached only when invoke returns normally.
          ref.done(call);
      }
    } catch (RuntimeException e) {
        // RuntimeException, RemoteException and the declared repository exception pass through
        // unchanged, and Java requires these narrower clauses to come before catch (Exception).
        throw e;
    } catch (java.rmi.RemoteException e) {
        throw e;
    } catch (com.taldador.coreman.sdk.resource.ResourceRepositoryException e) {
        throw e;
    } catch (Exception e) {
        // Any other checked exception is not declared by the interface, so it is wrapped in
        // UnexpectedException, itself a RemoteException.
        throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }
  /**
   * Resolves a class by name and turns ClassNotFoundException into NoClassDefFoundError, an
   * unchecked Error, so the static initializer needs no catch for it.
   */
  static Class loadClass(String className) {
    try {
        return Class.forName(className);
    } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
    }
  }
  /**Implementation of method
   *
   * @see com.taldador.coreman.sdk.resource.rmi.IResourceRepository#getResource(com.taldador.coreman.sdk.resource.ManagedResourceId)
   */
  public com.taldador.coreman.sdk.resource.ManagedResource getResource(com.taldador.coreman.sdk.resource.ManagedResourceId resourceId) throws com.taldador.coreman.sdk.resource.ResourceRepositoryException,java.rmi.RemoteException
  {
    try {
        if (useNewInvoke) {
            Object paramObjects[] = new Object[1];
            paramObjects[0] = resourceId;

            // The reflective path returns the unmarshalled result directly; a value of another
            // type fails the cast with ClassCastException, which passes through as a
            // RuntimeException.
            Object $result = ref.invoke(this, getResourceMethod, paramObjects, -1354586317450571659L);
            return ((com.taldador.coreman.sdk.resource.ManagedResource) $result);
        } else {
            // Index 1 selects the getResource entry in operations.
            RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
            try {
                java.io.ObjectOutput out = call.getOutputStream();
                out.writeObject(resourceId);
            } catch (java.io.IOException e) {
                throw new java.rmi.MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            com.taldador.coreman.sdk.resource.ManagedResource $result;
            try {
                java.io.ObjectInput in = call.getInputStream();
                // Reading the reply can fail on I/O or on a class missing locally, and both cases
                // become UnmarshalException.
                $result = (com.taldador.coreman.sdk.resource.ManagedResource)in.readObject();
            } catch (java.io.IOException e) {
                throw new java.rmi.UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new java.rmi.UnmarshalException("error unmarshalling return", e);
            } finally {
                // done sits in finally so the call is released even when reading the result fails.
                ref.done(call);
            }
            return $result;
        }
    } catch (RuntimeException e) {
        throw e;
    } catch (java.rmi.RemoteException e) {
        throw e;
    } catch (com.taldador.coreman.sdk.resource.ResourceRepositoryException e) {
        throw e;
    } catch (Exception e) {
        throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  /**Implementation of method
   *
   * @see com.taldador.coreman.sdk.resource.rmi.IResourceRepository#removeManagedResource(com.taldador.coreman.sdk.resource.ManagedResourceId)
   */
  public void removeManagedResource(com.taldador.coreman.sdk.resource.ManagedResourceId resourceId) throws com.taldador.coreman.sdk.resource.ResourceRepositoryException,java.rmi.RemoteException
  {
    try {
        if (useNewInvoke) {
            Object paramObjects[] = new Object[1];
            paramObjects[0] = resourceId;

            ref.invoke(this, removeManagedResourceMethod, paramObjects, 8664357862850592847L);
        } else {
            // Index 2 selects removeManagedResource, which, like addManagedResource, has no result
            // to read, so done follows invoke directly.
            RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
            try {
                java.io.ObjectOutput out = call.getOutputStream();
                out.writeObject(resourceId);
            } catch (java.io.IOException e) {
                throw new java.rmi.MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            ref.done(call);
        }
    } catch (RuntimeException e) {
        throw e;
    } catch (java.rmi.RemoteException e) {
        throw e;
    } catch (com.taldador.coreman.sdk.resource.ResourceRepositoryException e) {
        throw e;
    } catch (Exception e) {
        throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  /**Implementation of method
   *
   * @see com.taldador.coreman.sdk.resource.rmi.IResourceRepository#testEcho(java.lang.String)
   */
  public String testEcho(String msg) throws java.rmi.RemoteException
  {
    // testEcho declares no repository exception, so only RuntimeException and RemoteException pass
    // through unchanged and every other checked exception is wrapped.
    try {
        if (useNewInvoke) {
            Object paramObjects[] = new Object[1];
            paramObjects[0] = msg;

            Object $result = ref.invoke(this, testEchoMethod, paramObjects, -1928440320569734073L);
            return ((String) $result);
        } else {
            // Index 3 selects testEcho, whose String reply is read back the same way getResource
            // reads its result.
            RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
            try {
                java.io.ObjectOutput out = call.getOutputStream();
                out.writeObject(msg);
            } catch (java.io.IOException e) {
                throw new java.rmi.MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            String $result;
            try {
                java.io.ObjectInput in = call.getInputStream();
                $result = (String)in.readObject();
            } catch (java.io.IOException e) {
                throw new java.rmi.UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new java.rmi.UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
            return $result;
        }
    } catch (RuntimeException e) {
        throw e;
    } catch (java.rmi.RemoteException e) {
        throw e;
    } catch (Exception e) {
        throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

}
