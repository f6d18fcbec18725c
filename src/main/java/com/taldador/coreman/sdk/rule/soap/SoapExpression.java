package com.taldador.coreman.sdk.rule.soap;

/**
 * We need to define Base classes that will behave as SOAP basic types.
 */
 public class SoapExpression
 {}
