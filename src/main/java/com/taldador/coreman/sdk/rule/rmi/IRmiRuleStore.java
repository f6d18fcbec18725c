/*
 * Marks the rule store stub contract as a Java RMI remote interface, adding no methods of its own.
 */
package com.taldador.coreman.sdk.rule.rmi;

import com.taldador.coreman.sdk.rule.IRuleStoreStub;

import java.rmi.Remote;

public interface IRmiRuleStore extends Remote, IRuleStoreStub
{}
