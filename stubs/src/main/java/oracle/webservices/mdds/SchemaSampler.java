// Part of the stand-in for the Oracle web-service model library (oracle.webservices.mdds): writes
// a sample instance (the request prototype) of an XML Schema element or type declared in a
// WSDL's types. Working replacement on the JDK's DOM.
package oracle.webservices.mdds;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Indexes the top-level element, complexType, simpleType and group declarations of the given
 * schema elements by target namespace and name, then writes sample XML from them on demand.
 * sampleElement and sampleTypeContent throw IllegalArgumentException for a name that is not in the
 * index, and MddsModelFactory reports that as an operation error. Built-in XSD and SOAP-encoding
 * types get fixed text such as 0, false or ?; a simple type gets its first enumeration value or
 * the sample of its base type; a choice writes only its first alternative. Complex content is
 * written one element per line, indented two spaces per level, and an element gets an xmlns
 * attribute only where its namespace differs from the one in force, so local elements are
 * unqualified unless form or elementFormDefault says qualified. Recursion through elements, base
 * types and group references stops at depth 8 and leaves deeper elements empty, which keeps
 * self-referencing types finite.
 */
class SchemaSampler {

  static final String XSD = "http://www.w3.org/2001/XMLSchema";
  private static final int MAX_DEPTH = 8;

  private final Map<QName, Element> elements = new HashMap<QName, Element>();
  private final Map<QName, Element> types = new HashMap<QName, Element>();
  private final Map<QName, Element> groups = new HashMap<QName, Element>();

  SchemaSampler(List<Element> schemas) {
    for (Element schema : schemas) {
      String tns = schema.getAttribute("targetNamespace");
      for (Node n = schema.getFirstChild(); n != null; n = n.getNextSibling()) {
        if (!(n instanceof Element) || !XSD.equals(n.getNamespaceURI())) {
          continue;
        }
        Element e = (Element) n;
        QName q = new QName(tns, e.getAttribute("name"));
        String kind = e.getLocalName();
        if ("element".equals(kind)) {
          elements.put(q, e);
        } else if ("complexType".equals(kind) || "simpleType".equals(kind)) {
          types.put(q, e);
        } else if ("group".equals(kind)) {
          groups.put(q, e);
        }
      }
    }
  }

  /** A sample of the global element, as XML with its namespace declared. */
  String sampleElement(QName name) {
    Element decl = elements.get(name);
    if (decl == null) {
      throw new IllegalArgumentException("Element " + name + " is not declared in the WSDL types");
    }
    StringBuilder sb = new StringBuilder();
    writeElement(sb, name.getLocalPart(), name.getNamespaceURI(), "", decl, "", 0);
    return sb.toString().trim();
  }

  /**
   * A sample content of the type: its text for a simple type, else its child elements
   * (unqualified, as rpc parts are), one per line.
   */
  String sampleTypeContent(QName type) {
    if (isBuiltIn(type)) {
      return builtInSample(type.getLocalPart());
    }
    Element decl = types.get(type);
    if (decl == null) {
      throw new IllegalArgumentException("Type " + type + " is not declared in the WSDL types");
    }
    StringBuilder sb = new StringBuilder();
    writeTypeContent(sb, decl, "", "", 0);
    return sb.toString().trim();
  }

  boolean isSimpleType(QName type) {
    if (isBuiltIn(type)) {
      return true;
    }
    Element decl = types.get(type);
    return decl != null && "simpleType".equals(decl.getLocalName());
  }

  private static boolean isBuiltIn(QName type) {
    return XSD.equals(type.getNamespaceURI())
        || "http://schemas.xmlsoap.org/soap/encoding/".equals(type.getNamespaceURI());
  }

  private static String builtInSample(String local) {
    if (local.equals("boolean")) {
      return "false";
    }
    if (local.equals("float") || local.equals("double") || local.equals("decimal")) {
      return "0.0";
    }
    if (local.endsWith("nteger") || local.equals("int") || local.equals("long")
        || local.equals("short") || local.equals("byte") || local.startsWith("unsigned")) {
      return "0";
    }
    if (local.equals("dateTime")) {
      return "2000-01-01T00:00:00";
    }
    if (local.equals("date")) {
      return "2000-01-01";
    }
    if (local.equals("time")) {
      return "00:00:00";
    }
    if (local.equals("base64Binary") || local.equals("hexBinary")) {
      return "";
    }
    return "?";
  }

  private static QName qname(Element context, String value) {
    int colon = value.indexOf(':');
    String prefix = colon < 0 ? null : value.substring(0, colon);
    String ns = context.lookupNamespaceURI(prefix);
    return new QName(ns == null ? "" : ns, value.substring(colon + 1));
  }

  private static String targetNamespace(Element e) {
    Node n = e;
    while (n != null && !(n instanceof Element && "schema".equals(n.getLocalName())
        && XSD.equals(n.getNamespaceURI()))) {
      n = n.getParentNode();
    }
    return n == null ? "" : ((Element) n).getAttribute("targetNamespace");
  }

  private static boolean qualifiedLocal(Element decl) {
    if (decl.hasAttribute("form")) {
      return "qualified".equals(decl.getAttribute("form"));
    }
    Node n = decl;
    while (n != null && !(n instanceof Element && "schema".equals(n.getLocalName()))) {
      n = n.getParentNode();
    }
    return n != null && "qualified".equals(((Element) n).getAttribute("elementFormDefault"));
  }

  /** Writes one element named name in namespace ns, where defaultNs is in force. */
  private void writeElement(StringBuilder sb, String name, String ns, String defaultNs,
                            Element decl, String indent, int depth) {
    sb.append(indent).append('<').append(name);
    if (!ns.equals(defaultNs)) {
      sb.append(" xmlns=\"").append(ns).append('"');
    }
    sb.append('>');
    int mark = sb.length();
    boolean complex = false;
    if (depth < MAX_DEPTH) {
      if (decl.hasAttribute("type")) {
        QName t = qname(decl, decl.getAttribute("type"));
        if (isBuiltIn(t)) {
          sb.append(builtInSample(t.getLocalPart()));
        } else if (types.containsKey(t)) {
          complex = writeTypeContent(sb, types.get(t), ns, indent + "  ", depth + 1);
        } else {
          sb.append('?');
        }
      } else {
        Element inline = firstChild(decl, "complexType");
        if (inline == null) {
          inline = firstChild(decl, "simpleType");
        }
        if (inline != null) {
          complex = writeTypeContent(sb, inline, ns, indent + "  ", depth + 1);
        } else {
          sb.append('?');
        }
      }
    }
    if (complex && sb.length() > mark) {
      sb.append(indent);
    }
    sb.append("</").append(name).append(">\n");
  }

  /** Writes the content of a type; true if it wrote child elements (each on its own line). */
  private boolean writeTypeContent(StringBuilder sb, Element type, String defaultNs, String indent,
                                   int depth) {
    if ("simpleType".equals(type.getLocalName())) {
      sb.append(simpleSample(type));
      return false;
    }
    Element simpleContent = firstChild(type, "simpleContent");
    if (simpleContent != null) {
      Element ext = firstChild(simpleContent, "extension");
      if (ext == null) {
        ext = firstChild(simpleContent, "restriction");
      }
      sb.append(ext == null ? "?" : typeSample(ext, ext.getAttribute("base")));
      return false;
    }
    int start = sb.length();
    sb.append('\n');
    Element complexContent = firstChild(type, "complexContent");
    if (complexContent != null) {
      Element ext = firstChild(complexContent, "extension");
      if (ext != null) {
        QName base = qname(ext, ext.getAttribute("base"));
        if (types.containsKey(base) && depth < MAX_DEPTH) {
          StringBuilder baseContent = new StringBuilder();
          if (writeTypeContent(baseContent, types.get(base), defaultNs, indent, depth + 1)) {
            sb.append(baseContent.substring(1));
          }
        }
        writeParticles(sb, ext, defaultNs, indent, depth);
      } else {
        Element res = firstChild(complexContent, "restriction");
        if (res != null) {
          writeParticles(sb, res, defaultNs, indent, depth);
        }
      }
    } else {
      writeParticles(sb, type, defaultNs, indent, depth);
    }
    if (sb.length() == start + 1) {
      sb.setLength(start);
      return false;
    }
    return true;
  }

  private String typeSample(Element context, String typeName) {
    QName t = qname(context, typeName);
    if (isBuiltIn(t)) {
      return builtInSample(t.getLocalPart());
    }
    Element decl = types.get(t);
    return decl != null && "simpleType".equals(decl.getLocalName()) ? simpleSample(decl) : "?";
  }

  private String simpleSample(Element simpleType) {
    Element res = firstChild(simpleType, "restriction");
    if (res == null) {
      return "?";
    }
    Element en = firstChild(res, "enumeration");
    if (en != null) {
      return en.getAttribute("value");
    }
    return res.hasAttribute("base") ? typeSample(res, res.getAttribute("base")) : "?";
  }

  /** Writes the elements of the model groups (sequence, all, choice, group) of parent. */
  private void writeParticles(StringBuilder sb, Element parent, String defaultNs, String indent,
                              int depth) {
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n instanceof Element && XSD.equals(n.getNamespaceURI())) {
        writeParticle(sb, (Element) n, defaultNs, indent, depth);
      }
    }
  }

  /** Writes one particle; a choice writes its first alternative. */
  private void writeParticle(StringBuilder sb, Element e, String defaultNs, String indent,
                             int depth) {
    String kind = e.getLocalName();
    if ("sequence".equals(kind) || "all".equals(kind)) {
      writeParticles(sb, e, defaultNs, indent, depth);
    } else if ("choice".equals(kind)) {
      Element first = firstParticle(e);
      if (first != null) {
        writeParticle(sb, first, defaultNs, indent, depth);
      }
    } else if ("group".equals(kind) && e.hasAttribute("ref")) {
      Element g = groups.get(qname(e, e.getAttribute("ref")));
      if (g != null && depth < MAX_DEPTH) {
        writeParticles(sb, g, defaultNs, indent, depth + 1);
      }
    } else if ("element".equals(kind)) {
      if (e.hasAttribute("ref")) {
        QName ref = qname(e, e.getAttribute("ref"));
        Element global = elements.get(ref);
        if (global != null) {
          writeElement(sb, ref.getLocalPart(), ref.getNamespaceURI(), defaultNs, global, indent,
                       depth + 1);
        }
      } else {
        String ns = qualifiedLocal(e) ? targetNamespace(e) : "";
        writeElement(sb, e.getAttribute("name"), ns, defaultNs, e, indent, depth + 1);
      }
    }
  }

  private static Element firstParticle(Element choice) {
    for (Node n = choice.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n instanceof Element && XSD.equals(n.getNamespaceURI())
          && !"annotation".equals(n.getLocalName())) {
        return (Element) n;
      }
    }
    return null;
  }

  private static Element firstChild(Element parent, String localName) {
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n instanceof Element && XSD.equals(n.getNamespaceURI())
          && localName.equals(n.getLocalName())) {
        return (Element) n;
      }
    }
    return null;
  }
}
