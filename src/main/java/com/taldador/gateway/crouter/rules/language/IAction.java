package com.taldador.gateway.crouter.rules.language;

/**
 *  IAction is a declaration of the language actions. Objects that implement
 *  this interface can be passed to methods and APIs related to actions.
 *  
 */
public interface IAction {
}
