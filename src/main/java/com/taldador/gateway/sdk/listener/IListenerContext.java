/*
 * Gives a listener its name, module configuration and gateway runtime, and is passed to
 * IListener.init.
 */
package com.taldador.gateway.sdk.listener;

import com.taldador.gateway.sdk.IGatewayRuntime;
import com.taldador.gateway.sdk.ModuleConfig;

public interface IListenerContext {
  public String getName();
  public ModuleConfig getConfig();
  public IGatewayRuntime getGatewayRuntime();
}
