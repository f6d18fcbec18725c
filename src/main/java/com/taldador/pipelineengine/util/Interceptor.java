/*
 * Empty class with no state or behavior beyond Object.
 */
package com.taldador.pipelineengine.util;

public class Interceptor extends Object
{
}
