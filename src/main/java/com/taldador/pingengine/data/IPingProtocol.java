package com.taldador.pingengine.data;

/** The IPingProtocol interface is used to supply protocol specific
 *  information. This can be a collection of strings and numbers, so we don't
 *  impose any structure here.
 */
public interface IPingProtocol {
	
}
