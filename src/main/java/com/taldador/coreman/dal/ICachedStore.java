/*
 * A store whose cached contents can be rebuilt on demand by calling reloadCache.
 */
package com.taldador.coreman.dal;

public interface ICachedStore
{

    void  reloadCache();
}
