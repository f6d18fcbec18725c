package com.taldador.coreman.sdk.mte.rmi;

import com.taldador.coreman.sdk.mte.ITStoreStub;

import java.rmi.Remote;

/**
 * Remote interface of the monitor's transformation store, bound as "TStore".
 */
public interface IRmiTStore extends Remote, ITStoreStub
{}
