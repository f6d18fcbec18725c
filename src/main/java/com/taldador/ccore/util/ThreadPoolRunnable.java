/*
 * Task contract for work run by ThreadPool and its queue daemon.
 */
package com.taldador.ccore.util;

public interface ThreadPoolRunnable
{
  void runIt(Object[] args);
  Object[] getInitData();
}
