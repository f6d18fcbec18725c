/*
 * Static helpers that load, save and query WSDL definitions through the javax.wsdl API.
 * Definitions are read from a file path, a URL or WSDL text, and each loader catches its read
 * errors, logs them through Logger and returns null. The lookup methods walk each definition from
 * services to ports, bindings, port types and operations, and return the first match or null. The
 * collecting methods fill a caller-supplied Hashtable or a new Map. In those methods, only ports
 * whose binding carries a SOAP binding extension contribute operations.
 */
package com.taldador.ccore.util.dynamicinvoker.util;

import com.taldador.ccore.util.dynamicinvoker.util.xml.XMLUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.wsdl.Binding;
import javax.wsdl.Definition;
import javax.wsdl.Import;
import javax.wsdl.Operation;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.http.HTTPAddress;
import javax.wsdl.extensions.soap.SOAPAddress;
import javax.wsdl.extensions.soap.SOAPBinding;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;
import javax.wsdl.xml.WSDLWriter;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class WSDLUtil {

    /**
     * Matches by operation name only, and returns the first service that has a port exposing an
     * operation with that name. Which service is first follows the services map's iteration order.
     * inOperation must be non-null. The result is null when nothing matches or the definition has
     * no services.
     */
    public static Service getServiceFromOperation(Definition inDefinition, Operation inOperation) {
        if (inDefinition != null && inDefinition.getServices() != null
                && inDefinition.getServices().size() > 0) {
            Iterator services_it = inDefinition.getServices().values().iterator();
            while (services_it.hasNext()) {
                Service current_service = (Service) services_it.next();
                if (current_service != null && current_service.getPorts() != null
                        && current_service.getPorts().size() > 0) {
                    Iterator ports_it = current_service.getPorts().values().iterator();
                    while (ports_it.hasNext()) {
                        Port current_port = (Port) ports_it.next();
                        if (current_port != null && current_port.getBinding() != null
                                && current_port.getBinding().getPortType() != null
                                && current_port.getBinding().getPortType().getOperations() != null
                                && current_port.getBinding().getPortType().getOperations().size() > 0) {
                            Iterator operations_it = current_port.getBinding().getPortType()
                                    .getOperations().iterator();
                            while (operations_it.hasNext()) {
                                Operation current_operation = (Operation) operations_it.next();
                                if (current_operation.getName().equals(inOperation.getName())) {
                                    return current_service;
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Walks the same way as getServiceFromOperation but matches a plain name. On a match it
     * returns a two-element array of the service's local name and the port name, e.g.
     * {"StockService", "StockSoapPort"}, otherwise null.
     */
    public static String[] getNamesFromOperation(Definition inDefinition, String inOperationName) {
        if (inDefinition != null && inDefinition.getServices() != null
                && inDefinition.getServices().size() > 0) {
            Iterator services_it = inDefinition.getServices().values().iterator();
            while (services_it.hasNext()) {
                Service current_service = (Service) services_it.next();
                if (current_service != null && current_service.getPorts() != null
                        && current_service.getPorts().size() > 0) {
                    Iterator ports_it = current_service.getPorts().values().iterator();
                    while (ports_it.hasNext()) {
                        Port current_port = (Port) ports_it.next();
                        if (current_port != null && current_port.getBinding() != null
                                && current_port.getBinding().getPortType() != null
                                && current_port.getBinding().getPortType().getOperations() != null
                                && current_port.getBinding().getPortType().getOperations().size() > 0) {
                            Iterator operations_it = current_port.getBinding().getPortType()
                                    .getOperations().iterator();
                            while (operations_it.hasNext()) {
                                Operation current_operation = (Operation) operations_it.next();
                                if (current_operation.getName().equals(inOperationName)) {
                                    return new String[] {
                                            current_service.getQName().getLocalPart(),
                                            current_port.getName()};
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Takes whatever the services map yields first, so with several services the choice follows
     * the map's iteration order.
     */
    public static Service getFirstService(Definition inDefinition) {
        if (inDefinition != null && inDefinition.getServices() != null
                && inDefinition.getServices().size() > 0)
            return (Service) inDefinition.getServices().values().iterator().next();
        else
            return null;
    }

    public static Port getFirstPortFromService(Service inService) {
        if (inService != null && inService.getPorts() != null && inService.getPorts().size() > 0)
            return (Port) inService.getPorts().values().iterator().next();
        else
            return null;
    }

    /**
     * Looks only at the first port of the service, so operations that only other ports expose are
     * not returned. The result is null if that port has no binding, port type or operations.
     */
    public static Operation getFirstOperationFromService(Service inService) {
        Port p = getFirstPortFromService(inService);
        if (p != null && p.getBinding() != null && p.getBinding().getPortType() != null
                && p.getBinding().getPortType().getOperations() != null
                && p.getBinding().getPortType().getOperations().size() > 0)
            return (Operation) p.getBinding().getPortType().getOperations().iterator().next();
        else
            return null;
    }

    /**
     * Returns null rather than an empty iterator when there are no operations, so callers must
     * check for null before iterating.
     */
    public static Iterator getOperationsFromService(Service inService) {
        Port p = getFirstPortFromService(inService);
        if (p != null && p.getBinding() != null && p.getBinding().getPortType() != null
                && p.getBinding().getPortType().getOperations() != null
                && p.getBinding().getPortType().getOperations().size() > 0)
            return p.getBinding().getPortType().getOperations().iterator();
        else
            return null;
    }

    /**
     * When doGet is true, inFileName is treated as a URL: XMLUtil fetches and parses it, the
     * document is turned back into text, and that text is parsed as WSDL with inFileName as the
     * context URI for relative references. Otherwise it delegates to the one-argument overload.
     * Any exception on either path is logged and yields null.
     */
    public static Definition loadDefinitionFromFile(String inFileName, boolean doGet) {
        try {
            if (doGet) {
                Document d = XMLUtil.createDocumentFromUrl(inFileName);
                return loadDefinitionFromString(inFileName, XMLUtil.getNodeAsString(d));
            } else {
                return loadDefinitionFromFile(inFileName);
            }
        } catch (Exception e) {
            Logger.error("Could not load : " + inFileName + " " + e);
            return null;
        }
    }

    /**
     * Hands inFileName to the reader as the WSDL URI with no context. Only WSDLException is
     * caught; its stack trace is printed and null is returned.
     */
    public static Definition loadDefinitionFromFile(String inFileName) {
        try {
            WSDLReader local_reader = WSDLFactory.newInstance().newWSDLReader();
            Definition result = local_reader.readWSDL(null, inFileName);
            return result;
        } catch (WSDLException WSDLe) {
            Logger.error("Could not load : " + inFileName + " " + WSDLe);
            WSDLe.printStackTrace();
            return null;
        }
    }

    /**
     * Parses the text with no base URI, so relative imports in it have nothing to resolve against.
     * On failure the whole WSDL text is logged instead of the exception.
     */
    public static Definition loadDefinitionFromString(String inWSDLAsString) {
        try {
            WSDLReader local_reader = WSDLFactory.newInstance().newWSDLReader();
            return local_reader.readWSDL(null, new InputSource(new StringReader(inWSDLAsString)));
        } catch (WSDLException WSDLe) {
            Logger.error("Could not load : " + inWSDLAsString);
            return null;
        }
    }

    /**
     * wsdlURL serves as the context URI for resolving relative references inside the text.
     */
    public static Definition loadDefinitionFromString(String wsdlURL, String inWSDLAsString) {
        try {
            WSDLReader local_reader = WSDLFactory.newInstance().newWSDLReader();
            return local_reader.readWSDL(wsdlURL, new InputSource(new StringReader(inWSDLAsString)));
        } catch (WSDLException WSDLe) {
            Logger.error("Could not load : " + inWSDLAsString);
            return null;
        }
    }

    // Tries without a context URL first, then retries with wsdlURL as context
    public static Definition loadDefinitionFromURL(String wsdlURL, String inWSDLAsString) {
        try {
            WSDLReader local_reader = WSDLFactory.newInstance().newWSDLReader();
            return local_reader.readWSDL(null, new InputSource(new StringReader(inWSDLAsString)));
        } catch (Exception e) {
            // Any exception from the first parse, checked or not, leads to this retry, and the
            // first exception is discarded.
            try {
                WSDLReader local_reader = WSDLFactory.newInstance().newWSDLReader();
                return local_reader.readWSDL(wsdlURL,
                        new InputSource(new StringReader(inWSDLAsString)));
            } catch (Exception e2) {
                // Logging happens only when both attempts fail, and it includes the URL and the
                // full WSDL text.
                Logger.error("Could not load : \n URL - " + wsdlURL + "\n WSDL -" + inWSDLAsString);
                return null;
            }
        }
    }

    /**
     * Writes to inFileName and replaces any existing file. WSDL and I/O errors are logged and
     * swallowed, so the caller gets no sign of failure.
     */
    public static void saveDefinitionToFile(Definition inDef, String inFileName) {
        try {
            WSDLWriter local_writer = WSDLFactory.newInstance().newWSDLWriter();
            Logger.debug("Saving : " + inFileName);
            local_writer.writeWSDL(inDef, new FileOutputStream(new File(inFileName)));
        } catch (WSDLException WSDLe) {
            Logger.error("Could not save : " + inFileName + " " + WSDLe);
        } catch (IOException IOe) {
            Logger.error("Could not save : " + inFileName + " " + IOe);
        }
    }

    /**
     * inResult is never cleared, so entries pile up across calls. Keys have the form "operation
     * (port)", so an operation with the same name on a port with the same name in a second service
     * overwrites the first entry.
     */
    public static void getAllOperationsInDefinition(Definition inDefinition, Hashtable inResult) {
        if (inDefinition != null && inDefinition.getServices() != null
                && inDefinition.getServices().size() > 0) {
            Iterator it_services = inDefinition.getServices().values().iterator();
            while (it_services.hasNext()) {
                Service current_service = (Service) it_services.next();
                getAllOperationsInService(current_service, inResult);
            }
        }
    }

    /**
     * With recurseThroughWSDLImports false, only the root's own services are copied. With true,
     * services from imported definitions at every depth are merged in as well. Entries are keyed
     * by service QName, and an imported service with the same QName as an earlier one replaces it.
     * A null root gives an empty map, not null.
     */
    public static Map getAllServicesInDefiniton(Definition rootDefinition,
            boolean recurseThroughWSDLImports) {
        Map servicesMap = new HashMap();

        if (rootDefinition != null) {
            if (recurseThroughWSDLImports) {
                getAllServicesInDefinition(rootDefinition, servicesMap);
            } else {
                servicesMap.putAll(rootDefinition.getServices());
            }
        }

        return servicesMap;
    }

    /**
     * Copies this definition's services first, then recurses depth-first into each import.
     * getImports maps a namespace to a list of Import objects, which is why there are two nested
     * loops.
     */
    private static void getAllServicesInDefinition(Definition definition, Map servicesMap) {
        if (definition == null) {
            return;
        }
        servicesMap.putAll(definition.getServices());

        Map imports = definition.getImports();
        Iterator importsIter = imports.values().iterator();
        while (importsIter.hasNext()) {
            List importsList = (List) importsIter.next();
            Iterator importsListIter = importsList.iterator();
            while (importsListIter.hasNext()) {
                Import importDef = (Import) importsListIter.next();
                Definition childDefinition = importDef.getDefinition();

                // A null child definition is allowed, since the recursive call returns at once for
                // it.
                getAllServicesInDefinition(childDefinition, servicesMap);
            }
        }
    }

    /**
     * Keeps the location of the last HTTP or SOAP address in the port's extensibility list. For
     * example, a SOAP address followed by an HTTP address yields the HTTP location. The result is
     * null when neither kind is present.
     */
    public static String getPortURI(Port port) {
        String URI = null;

        List extensibilityElements = port.getExtensibilityElements();
        Iterator extensibilityElementsIter = extensibilityElements.iterator();
        while (extensibilityElementsIter.hasNext()) {
            ExtensibilityElement element = (ExtensibilityElement) extensibilityElementsIter.next();
            if (element instanceof HTTPAddress) {
                HTTPAddress address = (HTTPAddress) element;
                URI = address.getLocationURI();
            } else if (element instanceof SOAPAddress) {
                SOAPAddress address = (SOAPAddress) element;
                URI = address.getLocationURI();
            }
        }
        return URI;
    }

    /**
     * Passes inService down with each port so that every stored entry records the service that
     * owns it.
     */
    public static void getAllOperationsInService(Service inService, Hashtable inResult) {
        if (inService != null && inService.getPorts() != null && inService.getPorts().size() > 0) {
            Iterator it_ports = inService.getPorts().values().iterator();
            while (it_ports.hasNext()) {
                Port current_port = (Port) it_ports.next();
                getAllOperationsInPort(current_port, inService, inResult);
            }
        }
    }

    /**
     * The binding null check must come before filter_binding, which dereferences the binding. Each
     * operation is stored under "name (portName)", e.g. "getQuote (StockSoap)", mapped to an array
     * of operation, port and service in that order.
     */
    public static void getAllOperationsInPort(Port inPort, Service inService, Hashtable inResult) {
        if (inPort != null && inPort.getBinding() != null && filter_binding(inPort.getBinding())
                && inPort.getBinding().getPortType() != null
                && inPort.getBinding().getPortType().getOperations() != null
                && inPort.getBinding().getPortType().getOperations().size() > 0) {
            Iterator it_ops = inPort.getBinding().getPortType().getOperations().iterator();
            while (it_ops.hasNext()) {
                Operation current_op = (Operation) it_ops.next();
                inResult.put(current_op.getName() + " (" + inPort.getName() + ")",
                        new Object[] {current_op, inPort, inService});
            }
        }
    }

    // Only bindings carrying a SOAP binding extension are accepted
    private static boolean filter_binding(Binding inBinding) {
        // Returns true at the first SOAPBinding element, so a binding with only HTTP or other
        // extensions yields false.
        List ext_list_elts = inBinding.getExtensibilityElements();
        Iterator ext_it = ext_list_elts.iterator();
        while (ext_it.hasNext()) {
            Object current_ext_elt = ext_it.next();
            if (current_ext_elt instanceof javax.wsdl.extensions.soap.SOAPBinding)
                return true;
        }
        return false;
    }
}
