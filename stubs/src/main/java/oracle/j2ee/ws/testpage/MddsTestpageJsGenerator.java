// Stand-in for oracle.j2ee.ws.testpage.MddsTestpageJsGenerator of the Oracle web-service
// test-page library: writes the script of a port's test page (the request editor of each
// operation with its helper functions). Working replacement: the editor shows one field per
// request part, filled with the part's sample from the WSDL (see TestPageUtils.getMessage).
package oracle.j2ee.ws.testpage;

import java.io.PrintWriter;
import java.util.Locale;

import oracle.webservices.mdds.MessagePrototype;
import oracle.webservices.model.Operation;
import oracle.webservices.model.Port;

public class MddsTestpageJsGenerator {
  private final PrintWriter out;

  public MddsTestpageJsGenerator(PrintWriter out) {
    this.out = out;
  }

  /** Writes the helper functions, then the parts of each operation of the port. */
  public void generateTestJsWithLib(Port port, Locale locale) {
    out.println("function syncFormRadioField(id, checked) {");
    out.println("  var e = document.getElementById(id); if (e) { e.checked = checked; }");
    out.println("}");
    out.println("function syncFormSelectField(name, value) {");
    out.println("  var fields = document.getElementsByName(name);");
    out.println("  for (var i = 0; i < fields.length; i++) {");
    out.println("    var o = fields[i].options; if (!o) { continue; }");
    out.println("    for (var j = 0; j < o.length; j++) { if (o[j].value == value) { o[j].selected = true; } }");
    out.println("  }");
    out.println("}");
    out.println("function buildXMLView(node, message) {");
    out.println("  var ta = document.createElement('textarea');");
    out.println("  ta.name = 'messageText'; ta.rows = 20; ta.cols = 80;");
    out.println("  ta.className = 'testpage-invocation-textarea';");
    out.println("  ta.value = message;");
    out.println("  node.appendChild(ta);");
    out.println("}");
    // the page's expanders (an element shown or hidden, its link's class expander-open or
    // -closed) and the field a check box enables
    out.println("function toggleExpand(id, expanderId) {");
    out.println("  var e = document.getElementById(id); var open = e.style.display == 'none';");
    out.println("  e.style.display = open ? 'block' : 'none';");
    out.println("  document.getElementById(expanderId).className = open ? 'expander-open' : 'expander-closed';");
    out.println("}");
    out.println("function toggleDisabled(checkBox, id) {");
    out.println("  document.getElementById(id).disabled = !checkBox.checked;");
    out.println("}");
    out.println("var gOperationParts = {};");
    for (Operation op : port.getOperations()) {
      MessagePrototype p =
          (MessagePrototype) op.getInputMessage().getExtension(MessagePrototype.EXTENSION_TYPE);
      if (p == null) {
        continue;
      }
      StringBuilder parts = new StringBuilder("[");
      for (String part : p.getPartNames()) {
        if (parts.length() > 1) {
          parts.append(", ");
        }
        parts.append("{name: '").append(TestPageUtils.makeMessageJsSafe(part))
            .append("', sample: '").append(TestPageUtils.makeMessageJsSafe(p.getPartSample(part)))
            .append("'}");
      }
      parts.append(']');
      out.println("gOperationParts['" + TestPageUtils.makeMessageJsSafe(op.getOperationName())
          + "'] = " + parts + ";");
    }
    out.println("function findEditors(operationName, interceptors) {");
    out.println("  var parts = gOperationParts[operationName] || [];");
    out.println("  return { build: function(node) {");
    out.println("    for (var i = 0; i < parts.length; i++) {");
    out.println("      var label = document.createElement('div');");
    out.println("      label.appendChild(document.createTextNode(parts[i].name));");
    out.println("      node.appendChild(label);");
    out.println("      var ta = document.createElement('textarea');");
    out.println("      ta.name = '" + TestPageUtils.PART_FIELD_PREFIX + "' + parts[i].name;");
    out.println("      ta.rows = 8; ta.cols = 80; ta.className = 'testpage-invocation-textarea';");
    out.println("      ta.value = parts[i].sample;");
    out.println("      node.appendChild(ta);");
    out.println("    }");
    out.println("  } };");
    out.println("}");
    out.flush();
  }
}
