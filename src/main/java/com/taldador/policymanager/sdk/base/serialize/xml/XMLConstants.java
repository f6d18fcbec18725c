/*
 * Shared XML namespace values for the policy serializers: URI strings, ready-made xmlns
 * declaration texts and JDOM Namespace objects built from the URIs.
 */
package com.taldador.policymanager.sdk.base.serialize.xml;

import org.jdom.Namespace;

public class XMLConstants {
    public static final String NS_ATTRIBUTE                          = "xmlns";
    
    public static final String NS_URI_WSPOLICY                       = "http://schemas.xmlsoap.org/ws/2002/12/policy";
    public static final String NS_URI_CFLUENTPOLICY                  = "http://schemas.policyvendor.example/ws/2003/08/policy";
    public static final String NS_URI_CFLUENTSTEPTEMPLATE            = "http://schemas.policyvendor.example/ws/2004/07/policy";
    public static final String NS_URI_BLANK                          = "";
    /**
     * Literal xmlns declarations that repeat the URIs above, for code that writes namespace
     * declarations as text; they have to stay in step with the URI constants.
     */
    public static final String NS_PREFIX_MAPPING_CFLUENTPOLICY       = "xmlns:csw=\"http://schemas.policyvendor.example/ws/2003/08/policy\"";
    public static final String NS_PREFIX_MAPPING_CFLUENTSTEPTEMPLATE = "xmlns:csw=\"http://schemas.policyvendor.example/ws/2004/07/policy\"";
    public static final String NS_PREFIX_MAPPING_WSPOLICY            = "xmlns:wsp=\"http://schemas.xmlsoap.org/ws/2002/12/policy\"";
    /**
     * NAMESPACE_CFLUENTPOLICY and NAMESPACE_CFLUENTSTEPTEMPLATE share the prefix csw but have
     * different URIs. JDOM matches elements by URI, so a lookup with one will not find elements in
     * the other.
     */
    public static final Namespace NAMESPACE_CFLUENTPOLICY =  Namespace.getNamespace("csw", XMLConstants.NS_URI_CFLUENTPOLICY);
    public static final Namespace NAMESPACE_CFLUENTSTEPTEMPLATE =  Namespace.getNamespace("csw", XMLConstants.NS_URI_CFLUENTSTEPTEMPLATE);
    public static final Namespace NAMESPACE_WSPOLICY =  Namespace.getNamespace("wsp", XMLConstants.NS_URI_WSPOLICY);
}
