package com.taldador.coreman.sdk.analysis.rmi;

import com.taldador.coreman.sdk.analysis.IAnalysisStub;

import java.rmi.Remote;

/**
 * Interface that allows a class to be used by both the RMI client and the RMI
 * server.
 *
 */
public interface IRmiAnalysisStub extends IAnalysisStub, Remote {
}
