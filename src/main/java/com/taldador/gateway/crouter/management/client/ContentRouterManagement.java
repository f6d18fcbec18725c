/*
 * Remote interface through which a client reads and replaces the rule set stored for a given
 * identifier, as plain strings.
 */
package com.taldador.gateway.crouter.management.client;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface ContentRouterManagement extends Remote {

    
    java.lang.String getRuleSet(java.lang.String inPubId) throws RemoteException;

    
    void updateRuleSet(java.lang.String inPubId, java.lang.String inRuleSet) throws RemoteException;
}
