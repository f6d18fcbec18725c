package com.taldador.gateway.crouter.rules.language;

/**
 *  IExpression is a declaration of the language expressions. Objects that implement
 *  this interface can be passed to methods and APIs related to expressions.
 *  
 */
public interface IExpression {
}
