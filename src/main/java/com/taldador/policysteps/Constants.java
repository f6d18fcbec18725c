package com.taldador.policysteps;

/**
 * Namespaces shared by the security steps. The WS-Security namespaces are listed oldest draft
 * first; the last entry is the OASIS 1.0 namespace that steps use when they write new headers.
 */
public interface Constants
{
    /**
     * Lookups that scan this array try the entries in order, so older drafts match first. New
     * headers take the last entry, so it must stay the namespace to write.
     */
    String[] WSSE_URI = {
        "http://schemas.xmlsoap.org/ws/2002/07/secext",
        "http://schemas.xmlsoap.org/ws/2002/12/secext",
        "http://schemas.xmlsoap.org/ws/2003/06/secext",
        "http://www.docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd",
        "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd"};

    /**
     * Kept in the same order as WSSE_URI, oldest draft first and OASIS 1.0 last.
     */
    String[] WSU_URI = {
        "http://schemas.xmlsoap.org/ws/2002/07/utility",
        "http://schemas.xmlsoap.org/ws/2002/12/utility",
        "http://schemas.xmlsoap.org/ws/2003/06/utility",
        "http://www.docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd",
        "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd"};
}
