/*
 * Receives remote calls on a ManagementImpl and runs them: dispatch works out which of the two
 * operations was asked for, invokes it on the server object and writes the returned Hashtable to
 * the call's result stream. Operation numbers follow the order of the operations array.
 */
package com.taldador.coreman.management.rmi;

import java.io.IOException;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;
import java.util.Hashtable;

public final class ManagementImpl_Skel implements Skeleton {



    private static final long interfaceHash = -2633580864851819059L;

    public void dispatch(Remote obj, RemoteCall call, int opnum, long hash) throws Exception {
        // A negative opnum means the method is named by its hash instead, which is mapped to case
        // 0 or 1; any other hash is refused.
        if (opnum < 0) {
            if (hash == -3907469346344717698L) {
                opnum = 1;
            } else if (hash == 305445513214340672L) {
                opnum = 0;
            } else {
                throw new UnmarshalException("invalid method hash");
            }
        } else {
            // Otherwise the hash must equal the interface hash, so callers built against another
            // interface are rejected.
            if (hash != interfaceHash) {
                throw new SkeletonMismatchException("interface hash mismatch");
            }
        }

        ManagementImpl server = (ManagementImpl) obj;
        switch (opnum) {
            case 0: { //getQueueStatus()
                // Neither method takes arguments, so the input stream is released before the call
                // runs.
                call.releaseInputStream();
                Hashtable result = server.getQueueStatus();
                try {
                    // True marks a normal return; a failed write becomes a MarshalException.
                    ObjectOutput out = call.getResultStream(true);
                    out.writeObject(result);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 1: { //getStoreStatus()
                call.releaseInputStream();
                Hashtable result = server.getStoreStatus();
                try {
                    ObjectOutput out = call.getResultStream(true);
                    out.writeObject(result);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            default:
                throw new UnmarshalException("invalid method number");
        }
    }

    private static final Operation[] operations = {
            new Operation("java.util.Hashtable getQueueStatus()"),
            new Operation("java.util.Hashtable getStoreStatus()")
    };

    public Operation[] getOperations() {
        // A copy is returned so callers cannot change the shared array.
        return operations.clone();
    }

}
