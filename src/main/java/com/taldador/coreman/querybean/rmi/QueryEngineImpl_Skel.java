/*
 * Receives remote calls aimed at a QueryEngineImpl object and turns each one into a local method
 * call. The Java RMI runtime passes dispatch the target object, the call, an operation number and
 * a hash. dispatch first settles which of the fifteen operations is meant. It then reads that
 * operation's arguments from the call's input stream in declaration order, releases the stream,
 * invokes the matching method on the server object and writes the return value to the result
 * stream. The static operations table and interfaceHash describe the same fifteen signatures the
 * switch handles, and getOperations hands out a copy of that table.
 */
package com.taldador.coreman.querybean.rmi;

import com.taldador.coreman.sdk.query.IQueryResult;
import com.taldador.coreman.sdk.query.QueryBeanView;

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

/**
 * Fulfils the java.rmi.server.Skeleton contract: the RMI runtime calls getOperations to learn the
 * supported signatures and dispatch to carry out one incoming call.
 */
public final class QueryEngineImpl_Skel implements Skeleton {
   /**
    * The position of each entry equals the opnum that dispatch uses for it, so entry 8 is the
    * signature served by case 8. Moving an entry without changing both the matching hash branch
    * and the switch case would send callers to the wrong method.
    */
   private static final Operation[] operations = new Operation[]{
      new Operation("java.lang.String getKeySet(java.lang.String, java.lang.String, int[], int[], java.lang.String[], int[])[][]"), 
      new Operation("java.lang.String getKeySet(java.lang.String, java.lang.String, int[], int[], java.lang.String[], int[], long, long)[][]"), 
      new Operation("java.lang.String getKeySet(java.lang.String, java.lang.String, java.lang.String[], int)[]"), 
      new Operation("com.taldador.coreman.sdk.query.IQueryResult getMeasurement(java.lang.String, java.lang.String, java.lang.String)"), 
      new Operation("com.taldador.coreman.sdk.query.IQueryResult getMeasurement(java.lang.String, java.lang.String, java.lang.String, java.lang.String)"), 
      new Operation("com.taldador.coreman.sdk.query.IQueryResult getNext(java.lang.String, java.lang.String, java.lang.String, java.lang.String)"), 
      new Operation("com.taldador.coreman.sdk.query.IQueryResult getOverallSnapshot(java.lang.String, java.lang.String, com.taldador.coreman.sdk.query.QueryBeanView)"), 
      new Operation("com.taldador.coreman.sdk.query.IQueryResult getOverallSnapshot(java.lang.String, java.lang.String, com.taldador.coreman.sdk.query.QueryBeanView, java.lang.String)"), 
      new Operation("long getQueryBeanEndTime(java.lang.String)"), 
      new Operation("long getQueryBeanStartTime(java.lang.String)"), 
      new Operation("com.taldador.coreman.sdk.query.IQueryResult getSnapShot(java.lang.String, java.lang.String, java.lang.String)"), 
      new Operation("com.taldador.coreman.sdk.query.IQueryResult getSnapShot(java.lang.String, java.lang.String, java.lang.String, java.lang.String, int)"), 
      new Operation("java.lang.String registerView(java.lang.String, com.taldador.coreman.sdk.query.QueryBeanView)"), 
      new Operation("java.lang.String registerView(java.lang.String, java.lang.String, com.taldador.coreman.sdk.query.QueryBeanView)"), 
      new Operation("void reset()")
   };
   /**
    * Identifies the whole remote interface for callers that send a non-negative opnum. dispatch
    * compares against the same literal value rather than reading this field, so both must change
    * together.
    */
   private static final long interfaceHash = 3994036530921356327L;

   // Rethrows any throwable without the compiler requiring it to be declared.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      throw (T) thrown;
   }

   /**
    * Precondition: obj must be a QueryEngineImpl, or the cast below throws ClassCastException. A
    * negative opnum means the caller names the method by its per-method hash. A non-negative opnum
    * means the caller names it by its index in operations and must send the interface hash.
    */
   public void dispatch(Remote obj, RemoteCall call, int opnum, long hash) throws Exception {
      // Per-method hash path: each known hash maps to exactly one index from 0 to 14. An unknown
      // hash ends the call with UnmarshalException before any argument is read.
      if(opnum < 0) {
         // For example, a call with opnum -1 and hash 8047515638747720544L falls through to the
         // branch that sets opnum 8, so getQueryBeanEndTime runs with one String argument.
         if(hash == -5671480209329710897L) {
            opnum = 0;
         } else if(hash == 3521317351692001602L) {
            opnum = 1;
         } else if(hash == 3445209434600912125L) {
            opnum = 2;
         } else if(hash == -6237542362192951790L) {
            opnum = 3;
         } else if(hash == -1293695383004822561L) {
            opnum = 4;
         } else if(hash == 723307253276005495L) {
            opnum = 5;
         } else if(hash == -5565608506520937746L) {
            opnum = 6;
         } else if(hash == 1359654205573243631L) {
            opnum = 7;
         } else if(hash == 8047515638747720544L) {
            opnum = 8;
         } else if(hash == -3347413490596104141L) {
            opnum = 9;
         } else if(hash == -6385649202119706807L) {
            opnum = 10;
         } else if(hash == 7885947883563746805L) {
            opnum = 11;
         } else if(hash == 201800198180127441L) {
            opnum = 12;
         } else if(hash == 7077411084880718133L) {
            opnum = 13;
         } else {
            // The last branch tests for inequality, so every hash not matched above is rejected
            // here and only the final listed hash reaches opnum 14.
            if(hash != 7419395615006395270L) {
               throw new UnmarshalException("invalid method hash");
            }

            opnum = 14;
         }
      } else if(hash != 3994036530921356327L) {
         throw new SkeletonMismatchException("interface hash mismatch");
      }

      // The cast happens after the hash checks, so a bad hash is reported before a wrong target
      // type would be.
      QueryEngineImpl server = (QueryEngineImpl)obj;
      // Every case follows the same three steps: read the arguments, call the server, write the
      // result. Only a successful write reaches the break, so no case falls through into the next.
      switch(opnum) {
      case 0: {
         String arg1;
         String arg2;
         int[] arg3;
         int[] arg4;
         String[] arg5;
         int[] arg6;
         String[][] result;
         // Arguments must be read in exactly the order and types the caller wrote them. A mismatch
         // makes a cast fail with ClassCastException, which these catch blocks do not turn into
         // UnmarshalException.
         try {
            ObjectInput in = call.getInputStream();
            arg1 = (String)in.readObject();
            arg2 = (String)in.readObject();
            arg3 = (int[])in.readObject();
            arg4 = (int[])in.readObject();
            arg5 = (String[])in.readObject();
            arg6 = (int[])in.readObject();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         // Exceptions thrown by the server method are not caught here; they propagate out of
         // dispatch for the RMI runtime to return to the caller.
         result = server.getKeySet(arg1, arg2, arg3, arg4, arg5, arg6);

         try {
            // Passing true marks this as a normal return rather than an exceptional one, and the
            // two-dimensional result array is then written as a single object.
            ObjectOutput out = call.getResultStream(true);
            out.writeObject(result);
            // The break sits inside the try so that a failed write throws MarshalException instead
            // of leaving the case.
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      }
      // Same first six arguments as case 0, followed by two primitive longs; the overload is told
      // apart only by opnum or hash.
      case 1: {
         String arg1;
         String arg2;
         int[] arg3;
         int[] arg4;
         String[] arg5;
         int[] arg6;
         long arg7;
         long arg8;
         String[][] result;
         try {
            ObjectInput in = call.getInputStream();
            arg1 = (String)in.readObject();
            arg2 = (String)in.readObject();
            arg3 = (int[])in.readObject();
            arg4 = (int[])in.readObject();
            arg5 = (String[])in.readObject();
            arg6 = (int[])in.readObject();
            // Primitive longs are read with readLong rather than readObject, matching how the
            // caller writes primitives; reading them as objects would misalign the stream.
            arg7 = in.readLong();
            arg8 = in.readLong();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         result = server.getKeySet(arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8);

         try {
            ObjectOutput out = call.getResultStream(true);
            out.writeObject(result);
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      }
      case 2: {
         String arg1;
         String arg2;
         String[] arg3;
         int arg4;
         String[] result;
         try {
            ObjectInput in = call.getInputStream();
            arg1 = (String)in.readObject();
            arg2 = (String)in.readObject();
            arg3 = (String[])in.readObject();
            // The int count comes last and is read as a primitive with readInt, after the three
            // object arguments.
            arg4 = in.readInt();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         result = server.getKeySet(arg1, arg2, arg3, arg4);

         try {
            ObjectOutput out = call.getResultStream(true);
            out.writeObject(result);
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      }
      case 3: {
         String arg1;
         String arg2;
         String arg3;
         try {
            ObjectInput in = call.getInputStream();
            arg1 = (String)in.readObject();
            arg2 = (String)in.readObject();
            arg3 = (String)in.readObject();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         // getMeasurement with three strings; case 4 is the overload that adds a fourth string.
         IQueryResult result = server.getMeasurement(arg1, arg2, arg3);

         try {
            ObjectOutput out = call.getResultStream(true);
            out.writeObject(result);
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      }
      case 4: {
         String arg1;
         String arg2;
         String arg3;
         String arg4;
         try {
            ObjectInput in = call.getInputStream();
            arg1 = (String)in.readObject();
            arg2 = (String)in.readObject();
            arg3 = (String)in.readObject();
            arg4 = (String)in.readObject();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         IQueryResult result = server.getMeasurement(arg1, arg2, arg3, arg4);

         try {
            ObjectOutput out = call.getResultStream(true);
            out.writeObject(result);
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      }
      case 5: {
         String arg1;
         String arg2;
         String arg3;
         String arg4;
         try {
            ObjectInput in = call.getInputStream();
            arg1 = (String)in.readObject();
            arg2 = (String)in.readObject();
            arg3 = (String)in.readObject();
            arg4 = (String)in.readObject();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         // getNext takes four strings, in the same order as the four-string getMeasurement, but it
         // is a separate operation with its own hash and index.
         IQueryResult result = server.getNext(arg1, arg2, arg3, arg4);

         try {
            ObjectOutput out = call.getResultStream(true);
            out.writeObject(result);
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      }
      case 6: {
         String arg1;
         String arg2;
         QueryBeanView arg3;
         try {
            ObjectInput in = call.getInputStream();
            arg1 = (String)in.readObject();
            arg2 = (String)in.readObject();
            // QueryBeanView arrives as a serialized object, so its class must be resolvable on the
            // server side; if it is not, the ClassNotFoundException becomes UnmarshalException.
            arg3 = (QueryBeanView)in.readObject();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         IQueryResult result = server.getOverallSnapshot(arg1, arg2, arg3);

         try {
            ObjectOutput out = call.getResultStream(true);
            out.writeObject(result);
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      }
      case 7: {
         String arg1;
         String arg2;
         QueryBeanView arg3;
         String arg4;
         try {
            ObjectInput in = call.getInputStream();
            arg1 = (String)in.readObject();
            arg2 = (String)in.readObject();
            // Here the view sits between the two leading strings and the trailing string, so it
            // must be read third, not last.
            arg3 = (QueryBeanView)in.readObject();
            arg4 = (String)in.readObject();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         IQueryResult result = server.getOverallSnapshot(arg1, arg2, arg3, arg4);

         try {
            ObjectOutput out = call.getResultStream(true);
            out.writeObject(result);
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      }
      case 8: {
         String arg1;
         try {
            ObjectInput in = call.getInputStream();
            arg1 = (String)in.readObject();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         long result = server.getQueryBeanEndTime(arg1);

         try {
            ObjectOutput out = call.getResultStream(true);
            // A primitive long return is written with writeLong, so the caller must read it back
            // with readLong and not as an object.
            out.writeLong(result);
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      }
      case 9: {
         String arg1;
         try {
            ObjectInput in = call.getInputStream();
            arg1 = (String)in.readObject();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         // Mirrors case 8 exactly except for the server method called, so the wire format of the
         // two operations is identical.
         long result = server.getQueryBeanStartTime(arg1);

         try {
            ObjectOutput out = call.getResultStream(true);
            out.writeLong(result);
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      }
      case 10: {
         String arg1;
         String arg2;
         String arg3;
         try {
            ObjectInput in = call.getInputStream();
            arg1 = (String)in.readObject();
            arg2 = (String)in.readObject();
            arg3 = (String)in.readObject();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         IQueryResult result = server.getSnapShot(arg1, arg2, arg3);

         try {
            ObjectOutput out = call.getResultStream(true);
            out.writeObject(result);
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      }
      case 11: {
         String arg1;
         String arg2;
         String arg3;
         String arg4;
         int arg5;
         try {
            ObjectInput in = call.getInputStream();
            arg1 = (String)in.readObject();
            arg2 = (String)in.readObject();
            arg3 = (String)in.readObject();
            arg4 = (String)in.readObject();
            // The trailing int is read as a primitive after four strings; it is the only
            // non-object argument of this snapshot overload.
            arg5 = in.readInt();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         IQueryResult result = server.getSnapShot(arg1, arg2, arg3, arg4, arg5);

         try {
            ObjectOutput out = call.getResultStream(true);
            out.writeObject(result);
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      }
      case 12: {
         String arg1;
         QueryBeanView arg2;
         try {
            ObjectInput in = call.getInputStream();
            arg1 = (String)in.readObject();
            // The two registerView overloads differ only by an extra leading string; the view is
            // always read last.
            arg2 = (QueryBeanView)in.readObject();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         String result = server.registerView(arg1, arg2);

         try {
            ObjectOutput out = call.getResultStream(true);
            out.writeObject(result);
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      }
      case 13: {
         String arg1;
         String arg2;
         QueryBeanView arg3;
         try {
            ObjectInput in = call.getInputStream();
            arg1 = (String)in.readObject();
            arg2 = (String)in.readObject();
            arg3 = (QueryBeanView)in.readObject();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         String result = server.registerView(arg1, arg2, arg3);

         try {
            ObjectOutput out = call.getResultStream(true);
            out.writeObject(result);
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      }
      // reset takes no arguments, so the input stream is released without reading anything before
      // the server is called.
      case 14:
         call.releaseInputStream();
         server.reset();

         try {
            // For a void method the result stream is still opened with true, so the caller sees a
            // normal return even though no value is written.
            call.getResultStream(true);
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      // Reached only with an explicit opnum outside 0 to 14, because the hash path either assigns
      // a value in that range or has already thrown.
      default:
         throw new UnmarshalException("invalid method number");
      }

   }

   /**
    * Returns a copy so that callers cannot replace entries of the shared static table. The copy is
    * shallow, so the Operation objects themselves are shared.
    */
   public Operation[] getOperations() {
      try {
         return operations.clone();
      } catch (Throwable e) {
         throw rethrowUnchecked(e);
      }
   }
}
