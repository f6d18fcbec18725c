package com.taldador.coreman.sdk.resourcebean.rmi;

import com.taldador.coreman.sdk.resourcebean.IResourceRepositoryStub;

import java.rmi.Remote;

/**
 * Definition of the remote interface for the Resource bean repository.
 */
public interface IResourceRepository extends IResourceRepositoryStub, Remote {

}
