/*
 * Namespace values shared by the serializer: the csw prefix declaration that is written into the
 * root tag as raw attribute text, and the same prefix and URI as a JDOM Namespace object.
 */
package com.taldador.gateway.crouter.rules.language.serialize;

import org.jdom.Namespace;

public class XMLConstants {
    public static final String NS_ATTRIBUTE = "xmlns";
    public static final String NS_URI_CFLUENTRULE = "http://schemas.rules.example/ws/2003/08/rule";
    public static final String NS_URI_BLANK = "";

    public static final String NS_PREFIX_MAPPING_CFLUENTRULE = NS_ATTRIBUTE + ":csw" + "=\"" + NS_URI_CFLUENTRULE + "\"";

    public static final Namespace NAMESPACE_CFLUENTRULE = Namespace.getNamespace("csw", NS_URI_CFLUENTRULE);
}
