/*
 * Dispatches incoming RMI calls to a ResourceRepositoryImpl. It works out which operation a call
 * names, reads the argument from the call's input stream, invokes the matching server method and
 * writes any return value to the result stream. Every case follows the same order: read and
 * release the input, call the server, then open the result stream. Each stream failure is
 * rewrapped as an UnmarshalException or a MarshalException.
 */
package com.taldador.coreman.resource.rmi;

import com.taldador.coreman.sdk.resource.ManagedResource;
import com.taldador.coreman.sdk.resource.ManagedResourceId;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

public final class ResourceRepositoryImpl_Skel implements Skeleton
{
  /**
   * Order matters: a position in this array is the operation number that dispatch switches on, so
   * 0 is addManagedResource and 3 is testEcho.
   */
  private static final Operation[] operations = {
    new Operation("void addManagedResource(com.taldador.coreman.sdk.resource.ManagedResource)"),
    new Operation("com.taldador.coreman.sdk.resource.ManagedResource getResource(com.taldador.coreman.sdk.resource.ManagedResourceId)"),
    new Operation("void removeManagedResource(com.taldador.coreman.sdk.resource.ManagedResourceId)"),
    new Operation("java.lang.String testEcho(java.lang.String)")
  };

  private static final long interfaceHash = -6241943773730663099L;

  public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
    throws Exception
  {
    // A negative opnum means the caller named the method by hash alone; each known hash maps to
    // its operation number, and an unknown one is rejected before anything is read.
    if (opnum < 0) {
      if (hash == 8848665958036263889L) {
        opnum = 0;
      } else if (hash == -9119149611274909321L) {
        opnum = 1;
      } else if (hash == 5681000551744204943L) {
        opnum = 2;
      } else if (hash == -1928440320569734073L) {
        opnum = 3;
      } else {
        throw new UnmarshalException("invalid method hash");
      }
    } else {
      // With a non-negative opnum the hash must instead match the interface hash, so a caller
      // built against a different interface gets SkeletonMismatchException.
      if (hash != interfaceHash)
        throw new SkeletonMismatchException("interface hash mismatch");
    }

    // The cast requires the remote object to be a ResourceRepositoryImpl; any other type fails
    // with ClassCastException.
    ResourceRepositoryImpl server = (ResourceRepositoryImpl) obj;
    switch (opnum) {
    case 0: // addManagedResource(ManagedResource)
      {
        ManagedResource $param_ManagedResource_1;
        try {
          ObjectInput in = call.getInputStream();
          $param_ManagedResource_1 =
            (ManagedResource) in.readObject();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } finally {
          // Releasing in finally frees the argument stream even when reading fails, and always
          // before the server method runs.
          call.releaseInputStream();
        }
        server.addManagedResource($param_ManagedResource_1);
        // addManagedResource returns nothing, so opening the result stream is all that is needed;
        // passing true marks the call as a normal return rather than an exception.
        try {
          ObjectOutput out = call.getResultStream(true);
        }catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }
        break;
      }

    case 1: // getResource(ManagedResourceId)
      {
        ManagedResourceId $param_ManagedResourceId_1;
        try {
          ObjectInput in = call.getInputStream();
          $param_ManagedResourceId_1 =
            (ManagedResourceId) in.readObject();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } finally {
          call.releaseInputStream();
        }
        // Exceptions from the server method, such as ResourceRepositoryException, are not caught
        // here and leave dispatch unchanged.
        ManagedResource $result_ManagedResource_2 = server.getResource($param_ManagedResourceId_1);
        try {
          ObjectOutput out = call.getResultStream(true);
          out.writeObject($result_ManagedResource_2);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }
        break;
      }

    case 2: // removeManagedResource(ManagedResourceId)
      {
        ManagedResourceId $param_ManagedResourceId_1;
        try {
          ObjectInput in = call.getInputStream();
          $param_ManagedResourceId_1 = (ManagedResourceId) in.readObject();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } finally {
          call.releaseInputStream();
        }
        server.removeManagedResource($param_ManagedResourceId_1);
        try {
          ObjectOutput out = call.getResultStream(true);
        }catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }
        break;
      }

    case 3: // testEcho(String)
      {
        java.lang.String $param_String_1;
        try {
          ObjectInput in = call.getInputStream();
          $param_String_1 = (java.lang.String) in.readObject();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } finally {
          call.releaseInputStream();
        }
        java.lang.String $result_String_2 = server.testEcho($param_String_1);
        try {
          ObjectOutput out = call.getResultStream(true);
          out.writeObject($result_String_2);
        }catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }
        break;
      }

    default:
      // Reached only when a non-negative opnum above 3 arrives with the correct interface hash.
      throw new UnmarshalException("invalid method number");
    }
  }

  public Operation[] getOperations()
  {
    // Returns a copy so callers cannot alter the shared static operation table.
    return operations.clone();
  }

  public ResourceRepositoryImpl_Skel()
  {
  }

}
