/*
 * Server-side dispatcher for CswSampleService under the RMI skeleton protocol. It maps an incoming
 * call's operation number and hash to the single print operation, runs it and writes an empty
 * result back. getOperations hands out a copy so callers cannot alter the static table.
 */
package com.taldador.common.rmi;

import java.io.IOException;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

public final class CswSampleService_Skel
    implements Skeleton
{

    private static final Operation operations[] = {
        new Operation("void print()")
    };
    private static final long interfaceHash = 9177026025326633695L;

    public CswSampleService_Skel()
    {
    }

    public Operation[] getOperations()
    {
        try
        {
            return operations.clone();
        }
        catch(Throwable throwable)
        {
            throw sneakyThrow(throwable);
        }
    }

    public void dispatch(Remote obj, RemoteCall theCall, int opnum, long hash)
        throws Exception
    {
        // A negative opnum means the caller named the method by its hash, which must match
        // print's; otherwise hash must equal the interface hash and opnum indexes the operations
        // table.
        if(opnum < 0)
        {
            if(hash != 4216308509294254048L)
            {
                throw new UnmarshalException("invalid method hash");
            }
            opnum = 0;
        } else
        if(hash != 9177026025326633695L)
        {
            throw new SkeletonMismatchException("interface hash mismatch");
        }
        CswSampleService server = (CswSampleService)obj;
        switch(opnum)
        {
        case 0:
            // print takes no arguments, so the input stream is released before the call; the true
            // flag on getResultStream marks a normal return.
            theCall.releaseInputStream();
            server.print();
            try
            {
                theCall.getResultStream(true);
            }
            catch(IOException ioex)
            {
                throw new MarshalException("error marshalling return", ioex);
            }
            break;

        default:
            throw new UnmarshalException("invalid method number");
        }

    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T
    {
        throw (T) t;
    }
}
