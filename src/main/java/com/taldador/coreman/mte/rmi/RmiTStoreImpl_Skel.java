/*
 * Receives incoming RMI calls and routes them to the matching method of an RmiTStoreImpl. dispatch
 * first settles which operation is meant: from a per-method hash when opnum is negative, or from
 * opnum itself after the interface hash has been checked. For each operation it then reads the
 * arguments from the call's input stream in declared order and releases that stream. It invokes
 * the server method and writes the result to the call's result stream. The operations table and
 * the switch cases share one numbering, 0 to 3, and both have to stay in step with the client
 * side.
 */
package com.taldador.coreman.mte.rmi;

import com.taldador.coreman.sdk.mte.Transformation;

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
 * Server-side RMI skeleton dispatching remote calls to RmiTStoreImpl.
 */
public final class RmiTStoreImpl_Skel
    implements Skeleton
{

    /**
     * The array index is the operation number, so this order must match the case labels in
     * dispatch. For example, entry 1 is removeTransformation and is handled by case 1.
     */
    private static final Operation [] operations = {
        new Operation ( "java.lang.String getTransformationIds(java.lang.String)[]" ),
        new Operation ( "com.taldador.coreman.sdk.mte.Transformation removeTransformation(java.lang.String, java.lang.String)" ),
        new Operation ( "com.taldador.coreman.sdk.mte.Transformation retrieveTransformation(java.lang.String, java.lang.String)" ),
        new Operation ( "void storeTransformation(java.lang.String, com.taldador.coreman.sdk.mte.Transformation)" )
    };

    /**
     * Compared against the caller's hash only when the caller sends a non-negative operation
     * number.
     */
    private static final long interfaceHash = -6396545941178194947L;

    public void dispatch ( Remote obj, RemoteCall call, int opnum, long hash )
        throws Exception
    {
        // A negative opnum means the caller names the method by a hash of its own rather than by
        // index. The four constants below turn that hash into the index used by the switch.
        if ( opnum < 0 )
        {
            if ( hash == 5213351760432676929L )
            {
                opnum = 0;
            }
            else if ( hash == -4319406246481747174L )
            {
                opnum = 1;
            }
            else if ( hash == 5074731820291353580L )
            {
                opnum = 2;
            }
            else if ( hash == -7409784745002905903L )
            {
                opnum = 3;
            }
            else
            {
                // A hash that matches none of the four methods is rejected before any argument is
                // read.
                throw new UnmarshalException ( "invalid method hash" );
            }
        }
        else
        {
            // With an explicit operation number, the whole-interface hash must match exactly.
            // Otherwise the two sides disagree about the method table and the call is refused.
            if ( hash != interfaceHash )
            {
                throw new SkeletonMismatchException ( "interface hash mismatch" );
            }
        }

        // The cast assumes the call was routed to an RmiTStoreImpl; any other Remote object causes
        // a ClassCastException here.
        RmiTStoreImpl server = (RmiTStoreImpl) obj;
        switch ( opnum )
        {
            case 0:
                {
                    String inToken;
                    try
                    {
                        ObjectInput in = call.getInputStream ();
                        // Arguments have to be read in the same order the caller wrote them; here
                        // the token is the only argument.
                        inToken = (String) in.readObject ();

                    }
                    catch ( IOException e )
                    {
                        throw new UnmarshalException ( "error unmarshalling arguments", e );
                    }
                    catch ( ClassNotFoundException e )
                    {
                        throw new UnmarshalException ( "error unmarshalling arguments", e );
                    }
                    finally
                    {
                        // The input stream is released in finally, so it is freed both after a
                        // failed read and before the server method runs.
                        call.releaseInputStream ();
                    }
                    // An exception from the server method, such as TStoreException, is not caught
                    // in this method; it leaves dispatch unchanged for the RMI runtime to handle.
                    String [] result = server.getTransformationIds ( inToken );
                    try
                    {
                        // Passing true asks for a normal-return result stream; the returned array
                        // is then written as a single object.
                        ObjectOutput out = call.getResultStream ( true );
                        out.writeObject ( result );
                    }
                    catch ( IOException e )
                    {
                        throw new MarshalException ( "error marshalling return", e );
                    }
                    break;
                }

            case 1:
                {
                    String inToken;
                    String inTransformationId;
                    try
                    {
                        ObjectInput in = call.getInputStream ();
                        inToken = (String) in.readObject ();
                        // The token is read first and then the id, matching the parameter order of
                        // removeTransformation.
                        inTransformationId = (String) in.readObject ();
                    }
                    catch ( IOException e )
                    {
                        throw new UnmarshalException ( "error unmarshalling arguments", e );
                    }
                    catch ( ClassNotFoundException e )
                    {
                        throw new UnmarshalException ( "error unmarshalling arguments", e );
                    }
                    finally
                    {
                        call.releaseInputStream ();
                    }
                    Transformation result = server.removeTransformation ( inToken, inTransformationId );
                    try
                    {
                        ObjectOutput out = call.getResultStream ( true );
                        // The removed Transformation, possibly null, is serialized back as the
                        // return value.
                        out.writeObject ( result );
                    }
                    catch ( IOException e )
                    {
                        throw new MarshalException ( "error marshalling return", e );
                    }
                    break;
                }

            case 2:
                {
                    String inToken;
                    String inTransformationId;
                    try
                    {
                        ObjectInput in = call.getInputStream ();
                        inToken = (String) in.readObject ();
                        // Same two-string argument layout as case 1; only the server method called
                        // differs.
                        inTransformationId = (String) in.readObject ();
                    }
                    catch ( IOException e )
                    {
                        throw new UnmarshalException ( "error unmarshalling arguments", e );
                    }
                    catch ( ClassNotFoundException e )
                    {
                        throw new UnmarshalException ( "error unmarshalling arguments", e );
                    }
                    finally
                    {
                        call.releaseInputStream ();
                    }
                    Transformation result = server.retrieveTransformation ( inToken, inTransformationId );
                    try
                    {
                        ObjectOutput out = call.getResultStream ( true );
                        out.writeObject ( result );
                    }
                    catch ( IOException e )
                    {
                        throw new MarshalException ( "error marshalling return", e );
                    }
                    break;
                }

            case 3:
                {
                    String inToken;
                    Transformation inTransformation;
                    try
                    {
                        ObjectInput in = call.getInputStream ();
                        inToken = (String) in.readObject ();
                        // If the second object is not a Transformation, the resulting
                        // ClassCastException is not turned into an UnmarshalException by the
                        // handlers below.
                        inTransformation = (Transformation) in.readObject ();
                    }
                    catch ( IOException e )
                    {
                        throw new UnmarshalException ( "error unmarshalling arguments", e );
                    }
                    catch ( ClassNotFoundException e )
                    {
                        throw new UnmarshalException ( "error unmarshalling arguments", e );
                    }
                    finally
                    {
                        call.releaseInputStream ();
                    }
                    server.storeTransformation ( inToken, inTransformation );
                    try
                    {
                        // storeTransformation returns void, so the result stream is opened without
                        // writing a value, which is enough to mark the call as successful.
                        call.getResultStream ( true );
                    }
                    catch ( IOException e )
                    {
                        throw new MarshalException ( "error marshalling return", e );
                    }
                    break;
                }

            default:
                // Reached when a non-negative opnum above 3 comes with a matching interface hash.
                throw new UnmarshalException ( "invalid method number" );
        }

    }

    public Operation [] getOperations ( )
    {
        // Returns a copy, so callers cannot reorder or replace entries in the shared static table
        // that dispatch's numbering depends on.
        return operations.clone ();
    }
}
