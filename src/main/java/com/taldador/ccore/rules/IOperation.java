/*
 * Takes values one at a time and reports a string result, and declares a public clone so callers
 * can copy an operation.
 */
package com.taldador.ccore.rules;

public interface IOperation extends Cloneable {
    public void   addValue(Object data);
    public String getResult();
    public Object clone();
}
