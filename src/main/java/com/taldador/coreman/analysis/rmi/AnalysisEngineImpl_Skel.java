/*
 * Unpacks remote calls to AnalysisEngineImpl on the server side. dispatch works out the requested
 * operation from an operation number or a method hash and reads that operation's arguments from
 * the call's input stream. It then releases the stream, runs the matching AnalysisEngineImpl
 * method and writes its return value to the result stream. Each of the five operations has its own
 * case, and the order and types read there must match what the calling side writes, or
 * unmarshalling fails.
 */
package com.taldador.coreman.analysis.rmi;

import com.taldador.coreman.sdk.analysis.AnalysisBeanView;
import com.taldador.coreman.sdk.analysis.IAnalysisResult;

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

public final class AnalysisEngineImpl_Skel implements Skeleton {

    /**
     * Checked only when the caller sends a non-negative operation number; any other value raises
     * SkeletonMismatchException before arguments are read, so a call cannot reach the wrong
     * method.
     */
    private static final long interfaceHash = -375531757272825413L;
    /**
     * Array position is the operation number used by the switch below: 0 getKeySet, 1 getNext, 2
     * getSnapShot, 3 registerView, 4 unregisterView; reordering entries without reordering the
     * cases would send calls to the wrong method.
     */
    private static final Operation[] operations = {new Operation("java.lang.String getKeySet(java.lang.String, java.lang.String[], int)[]"), new Operation("com.taldador.coreman.sdk.analysis.IAnalysisResult getNext(java.lang.String, java.lang.String)"), new Operation("com.taldador.coreman.sdk.analysis.IAnalysisResult getSnapShot(java.lang.String, java.lang.String)"), new Operation("java.lang.String registerView(java.lang.String, com.taldador.coreman.sdk.analysis.AnalysisBeanView)"), new Operation("void unregisterView(java.lang.String, java.lang.String)")};

    public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
            throws Exception {
        // A negative operation number means the caller names the method by its hash instead; each
        // recognised hash is mapped to the index of its entry in operations, and any other hash is
        // rejected with UnmarshalException.
        if (opnum < 0) {
            if (hash == -4967112458707546142L) {
                opnum = 0;
            } else if (hash == -4545636609523628677L) {
                opnum = 1;
            } else if (hash == -2364621671943460891L) {
                opnum = 2;
            } else if (hash == 5464232046946103651L) {
                opnum = 3;
            } else if (hash == -739178131415397126L) {
                opnum = 4;
            } else {
                throw new UnmarshalException("invalid method hash");
            }
        } else {
            if (hash != interfaceHash)
                throw new SkeletonMismatchException("interface hash mismatch");
        }

        // The cast throws ClassCastException if the object handed in is not an AnalysisEngineImpl.
        AnalysisEngineImpl server = (AnalysisEngineImpl) obj;
        switch (opnum) {
            case 0: {
                String beanName;
                String[] keyValues;
                int keyIndex;
                // Reads follow getKeySet's argument order: bean name, key values array, then the
                // index, which is a primitive and so is read with readInt rather than readObject.
                try {
                    ObjectInput in = call.getInputStream();
                    beanName = (String) in.readObject();
                    keyValues = (String[]) in.readObject();
                    keyIndex = in.readInt();
                } catch (java.io.IOException ex) {
                    throw new UnmarshalException("error unmarshalling arguments", ex);
                } catch (java.lang.ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling arguments", ex);
                } finally {
                    // Releasing in finally frees the input stream whether or not unmarshalling
                    // succeeded, and always before the server method runs.
                    call.releaseInputStream();
                }
                // Exceptions from the server method, such as AnalysisBeanException, are not caught
                // here and leave dispatch directly, so no result stream is opened for them.
                String[] result = server.getKeySet(beanName, keyValues, keyIndex);
                try {
                    // Passing true marks the reply as a normal return before the result object is
                    // serialised.
                    ObjectOutput out = call.getResultStream(true);
                    out.writeObject(result);
                } catch (java.io.IOException ex) {
                    throw new MarshalException("error marshalling return", ex);
                }
                break;
            }

            case 1: {
                String beanName;
                String viewId;
                try {
                    ObjectInput in = call.getInputStream();
                    beanName = (String) in.readObject();
                    viewId = (String) in.readObject();
                } catch (java.io.IOException ex) {
                    throw new UnmarshalException("error unmarshalling arguments", ex);
                } catch (java.lang.ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling arguments", ex);
                } finally {
                    call.releaseInputStream();
                }
                IAnalysisResult result = server.getNext(beanName, viewId);
                try {
                    ObjectOutput out = call.getResultStream(true);
                    out.writeObject(result);
                } catch (java.io.IOException ex) {
                    throw new MarshalException("error marshalling return", ex);
                }
                break;
            }

            case 2: {
                String beanName;
                String viewId;
                try {
                    ObjectInput in = call.getInputStream();
                    beanName = (String) in.readObject();
                    viewId = (String) in.readObject();
                } catch (java.io.IOException ex) {
                    throw new UnmarshalException("error unmarshalling arguments", ex);
                } catch (java.lang.ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling arguments", ex);
                } finally {
                    call.releaseInputStream();
                }
                IAnalysisResult result = server.getSnapShot(beanName, viewId);
                try {
                    ObjectOutput out = call.getResultStream(true);
                    out.writeObject(result);
                } catch (java.io.IOException ex) {
                    throw new MarshalException("error marshalling return", ex);
                }
                break;
            }

            case 3: {
                String beanName;
                AnalysisBeanView view;
                try {
                    ObjectInput in = call.getInputStream();
                    beanName = (String) in.readObject();
                    // The view is deserialised here, so a missing class for AnalysisBeanView or
                    // its contents ends as an UnmarshalException and registerView is never called.
                    view = (AnalysisBeanView) in.readObject();
                } catch (java.io.IOException ex) {
                    throw new UnmarshalException("error unmarshalling arguments", ex);
                } catch (java.lang.ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling arguments", ex);
                } finally {
                    call.releaseInputStream();
                }
                String result = server.registerView(beanName, view);
                try {
                    ObjectOutput out = call.getResultStream(true);
                    out.writeObject(result);
                } catch (java.io.IOException ex) {
                    throw new MarshalException("error marshalling return", ex);
                }
                break;
            }

            case 4: {
                String beanName;
                String viewId;
                try {
                    ObjectInput in = call.getInputStream();
                    beanName = (String) in.readObject();
                    viewId = (String) in.readObject();
                } catch (java.io.IOException ex) {
                    throw new UnmarshalException("error unmarshalling arguments", ex);
                } catch (java.lang.ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling arguments", ex);
                } finally {
                    call.releaseInputStream();
                }
                server.unregisterView(beanName, viewId);
                try {
                    // unregisterView returns nothing, so the result stream is opened only to
                    // signal a normal return and nothing is written to it.
                    call.getResultStream(true);
                } catch (java.io.IOException ex) {
                    throw new MarshalException("error marshalling return", ex);
                }
                break;
            }

            default:
                // Reached when a non-negative operation number above 4 passes the interface hash
                // check, since that check does not bound the number.
                throw new UnmarshalException("invalid method number");
        }
    }

    public Operation[] getOperations() {
        // Returns a copy so callers cannot reorder or replace the shared static entries whose
        // positions the switch relies on.
        return operations.clone();
    }
}
