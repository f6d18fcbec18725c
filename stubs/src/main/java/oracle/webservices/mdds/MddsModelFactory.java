// Stand-in for oracle.webservices.mdds.MddsModelFactory of the Oracle web-service model library:
// reads a WSDL into the model (services, SOAP ports, operations) and gives each operation's input
// its request prototype. Working replacement on wsdl4j.
package oracle.webservices.mdds;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.wsdl.Binding;
import javax.wsdl.BindingInput;
import javax.wsdl.BindingOperation;
import javax.wsdl.Definition;
import javax.wsdl.Import;
import javax.wsdl.Part;
import javax.wsdl.Types;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.UnknownExtensibilityElement;
import javax.wsdl.extensions.schema.Schema;
import javax.wsdl.extensions.schema.SchemaReference;
import javax.wsdl.extensions.soap.SOAPAddress;
import javax.wsdl.extensions.soap.SOAPBinding;
import javax.wsdl.extensions.soap.SOAPBody;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;
import javax.xml.namespace.QName;

import oracle.webservices.model.Model;
import oracle.webservices.model.Operation;
import oracle.webservices.model.Port;
import oracle.webservices.model.Service;
import oracle.webservices.model.soap.SoapOperation;
import oracle.webservices.model.soap.SoapPort;

import org.w3c.dom.Element;

/**
 * Reads a WSDL with wsdl4j, following imported documents, and builds the model from it: a Service
 * for each wsdl:service in the document or its imports, holding a Port for each port that has a
 * binding and either a SOAP 1.1 address or a SOAP 1.2 address element; other ports are skipped.
 * Schemas from the types sections, their imports and their includes are gathered first into one
 * SchemaSampler that every operation shares, and seen-sets keep cyclic imports from recursing. For
 * each binding operation, the style comes from its soap:operation if it has one, else from the
 * binding, else it is document; the style is stored with the soapAction in a SoapOperation. The
 * input message then gets a MessagePrototype whose parts are sampled by element or by type, and
 * rpc style adds a wrapper named after the operation in the soap:body namespace. If building the
 * prototype throws a RuntimeException, the operation is still added, without a prototype, and the
 * error handler, if one is set, receives the message.
 */
public class MddsModelFactory {

  static final String SOAP12_NS = "http://schemas.xmlsoap.org/wsdl/soap12/";

  private MddsErrorHandler errorHandler;

  protected MddsModelFactory() {
  }

  public static MddsModelFactory newInstance() {
    return new MddsModelFactory();
  }

  public void setErrorHandler(MddsErrorHandler handler) {
    this.errorHandler = handler;
  }

  /** The model of the WSDL at the URL: each service with its SOAP 1.1/1.2 ports. */
  public Model createModelFromWSDL(String wsdlURL) throws WSDLException {
    WSDLReader reader = WSDLFactory.newInstance().newWSDLReader();
    reader.setFeature("javax.wsdl.verbose", false);
    reader.setFeature("javax.wsdl.importDocuments", true);
    Definition def = reader.readWSDL(wsdlURL);
    List<Element> schemas = new ArrayList<Element>();
    collectSchemas(def, schemas, new HashSet<Object>());
    SchemaSampler sampler = new SchemaSampler(schemas);

    List<Service> services = new ArrayList<Service>();
    List<Object> wsdlServices = new ArrayList<Object>();
    collectServices(def, wsdlServices, new HashSet<Object>());
    for (Iterator<?> si = wsdlServices.iterator(); si.hasNext(); ) {
      javax.wsdl.Service ws = (javax.wsdl.Service) si.next();
      Service service = new Service(ws.getQName());
      for (Iterator<?> pi = ws.getPorts().values().iterator(); pi.hasNext(); ) {
        javax.wsdl.Port wp = (javax.wsdl.Port) pi.next();
        SoapPort soapPort = soapPort(wp.getExtensibilityElements());
        if (soapPort == null || wp.getBinding() == null) {
          continue;
        }
        Port port = new Port(new QName(ws.getQName().getNamespaceURI(), wp.getName()), service);
        port.addExtension(SoapPort.EXTENSION_TYPE, soapPort);
        addOperations(port, wp.getBinding(), soapPort.getSoapVersion(), sampler);
        service.addPort(port);
      }
      services.add(service);
    }
    return new Model(services.toArray(new Service[services.size()]));
  }

  private void addOperations(Port port, Binding binding, int soapVersion, SchemaSampler sampler) {
    String bindingStyle = "document";
    for (Object ext : binding.getExtensibilityElements()) {
      if (ext instanceof SOAPBinding && ((SOAPBinding) ext).getStyle() != null) {
        bindingStyle = ((SOAPBinding) ext).getStyle();
      } else if (ext instanceof UnknownExtensibilityElement
          && isSoap12(((UnknownExtensibilityElement) ext).getElementType(), "binding")) {
        String s = ((UnknownExtensibilityElement) ext).getElement().getAttribute("style");
        if (s.length() > 0) {
          bindingStyle = s;
        }
      }
    }
    for (Object o : binding.getBindingOperations()) {
      BindingOperation bop = (BindingOperation) o;
      javax.wsdl.Operation wop = bop.getOperation();
      String inputName = wop.getInput() == null ? null : wop.getInput().getName();
      String outputName = wop.getOutput() == null ? null : wop.getOutput().getName();
      Operation op = new Operation(port, bop.getName(), inputName, outputName);
      String style = bindingStyle;
      String soapAction = null;
      for (Object ext : bop.getExtensibilityElements()) {
        if (ext instanceof javax.wsdl.extensions.soap.SOAPOperation) {
          javax.wsdl.extensions.soap.SOAPOperation so = (javax.wsdl.extensions.soap.SOAPOperation) ext;
          soapAction = so.getSoapActionURI();
          if (so.getStyle() != null) {
            style = so.getStyle();
          }
        } else if (ext instanceof UnknownExtensibilityElement
            && isSoap12(((UnknownExtensibilityElement) ext).getElementType(), "operation")) {
          Element e = ((UnknownExtensibilityElement) ext).getElement();
          if (e.hasAttribute("soapAction")) {
            soapAction = e.getAttribute("soapAction");
          }
          if (e.hasAttribute("style")) {
            style = e.getAttribute("style");
          }
        }
      }
      op.addExtension(SoapOperation.EXTENSION_TYPE, new SoapOperation(soapAction, style));
      try {
        op.getInputMessage().addExtension(MessagePrototype.EXTENSION_TYPE,
            prototype(bop, wop, style, soapVersion, sampler));
      } catch (RuntimeException e) {
        if (errorHandler != null) {
          errorHandler.operationError(op, e.getMessage());
        }
      }
      port.addOperation(op);
    }
  }

  private static MessagePrototype prototype(BindingOperation bop, javax.wsdl.Operation wop,
                                            String style, int soapVersion, SchemaSampler sampler) {
    if (wop.getInput() == null || wop.getInput().getMessage() == null) {
      throw new IllegalArgumentException("Operation " + bop.getName() + " has no input message");
    }
    List<?> bodyParts = null;
    String bodyNamespace = null;
    BindingInput bin = bop.getBindingInput();
    if (bin != null) {
      for (Object ext : bin.getExtensibilityElements()) {
        if (ext instanceof SOAPBody) {
          bodyParts = ((SOAPBody) ext).getParts();
          bodyNamespace = ((SOAPBody) ext).getNamespaceURI();
        } else if (ext instanceof UnknownExtensibilityElement
            && isSoap12(((UnknownExtensibilityElement) ext).getElementType(), "body")) {
          Element e = ((UnknownExtensibilityElement) ext).getElement();
          bodyNamespace = e.hasAttribute("namespace") ? e.getAttribute("namespace") : null;
          if (e.hasAttribute("parts")) {
            bodyParts = java.util.Arrays.asList(e.getAttribute("parts").trim().split("\\s+"));
          }
        }
      }
    }
    boolean rpc = "rpc".equals(style);
    QName wrapper = rpc ? new QName(bodyNamespace == null ? "" : bodyNamespace, bop.getName()) : null;
    MessagePrototype p = new MessagePrototype(soapVersion, wrapper);
    for (Object o : wop.getInput().getMessage().getOrderedParts(bodyParts)) {
      Part part = (Part) o;
      if (part.getElementName() != null) {
        p.addPart(part.getName(), sampler.sampleElement(part.getElementName()), true);
      } else if (part.getTypeName() != null) {
        p.addPart(part.getName(), sampler.sampleTypeContent(part.getTypeName()),
                  !sampler.isSimpleType(part.getTypeName()));
      } else {
        throw new IllegalArgumentException("Part " + part.getName() + " has no element or type");
      }
    }
    return p;
  }

  private static boolean isSoap12(QName type, String local) {
    return type != null && SOAP12_NS.equals(type.getNamespaceURI())
        && local.equals(type.getLocalPart());
  }

  private static SoapPort soapPort(List<?> extensions) {
    for (Object ext : extensions) {
      if (ext instanceof SOAPAddress) {
        return new SoapPort(((SOAPAddress) ext).getLocationURI(), 1);
      }
      if (ext instanceof UnknownExtensibilityElement
          && isSoap12(((UnknownExtensibilityElement) ext).getElementType(), "address")) {
        return new SoapPort(((UnknownExtensibilityElement) ext).getElement().getAttribute("location"), 2);
      }
    }
    return null;
  }

  /** The services of the WSDL and of the WSDLs it imports. */
  private static void collectServices(Definition def, List<Object> out, Set<Object> seen) {
    if (def == null || !seen.add(def)) {
      return;
    }
    out.addAll(def.getServices().values());
    for (Object list : def.getImports().values()) {
      for (Object imp : (Collection<?>) list) {
        collectServices(((Import) imp).getDefinition(), out, seen);
      }
    }
  }

  /** Every schema of the WSDL's types, of its imported WSDLs and of the schemas they import. */
  private static void collectSchemas(Definition def, List<Element> out, Set<Object> seen) {
    if (def == null || !seen.add(def)) {
      return;
    }
    Types types = def.getTypes();
    if (types != null) {
      for (Object ext : types.getExtensibilityElements()) {
        if (ext instanceof Schema) {
          collectSchema((Schema) ext, out, seen);
        } else if (ext instanceof UnknownExtensibilityElement) {
          out.add(((UnknownExtensibilityElement) ext).getElement());
        }
      }
    }
    for (Object list : def.getImports().values()) {
      for (Object imp : (Collection<?>) list) {
        collectSchemas(((Import) imp).getDefinition(), out, seen);
      }
    }
  }

  private static void collectSchema(Schema schema, List<Element> out, Set<Object> seen) {
    if (schema == null || !seen.add(schema)) {
      return;
    }
    out.add(schema.getElement());
    for (Object list : schema.getImports().values()) {
      for (Object ref : (Collection<?>) list) {
        collectSchema(((SchemaReference) ref).getReferencedSchema(), out, seen);
      }
    }
    for (Object ref : schema.getIncludes()) {
      collectSchema(((SchemaReference) ref).getReferencedSchema(), out, seen);
    }
  }
}
