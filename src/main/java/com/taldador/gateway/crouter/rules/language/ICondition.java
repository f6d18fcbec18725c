package com.taldador.gateway.crouter.rules.language;

/**
 *  ICondition is a declaration of the language conditions. Objects that implement
 *  this interface can be passed to methods and APIs related to conditions.
 *  
 */
public interface ICondition {
}
