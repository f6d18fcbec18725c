/*
 * Declares no fields or methods; the class body is empty.
 */
package com.taldador.ccore.util.license;

public class DOMUtils
{
}
