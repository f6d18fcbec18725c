/*
 * Declares a lifecycle pair: init sets up, destroy tears down.
 */
package com.taldador.agent;

public interface IModule {
	public void init();
	public void destroy();
}
