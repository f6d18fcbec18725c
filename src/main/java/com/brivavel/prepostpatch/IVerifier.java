/*
 * Patch check: set the install directory first, then verify returns whether patching may proceed.
 */
package com.brivavel.prepostpatch;

public interface IVerifier

{

    boolean
    verify
        ()

        throws com.brivavel.patch.obpatchexception;

    void
    setInstalldir
        (
            String theInstalldir
        )

        throws com.brivavel.patch.obpatchexception;
}
