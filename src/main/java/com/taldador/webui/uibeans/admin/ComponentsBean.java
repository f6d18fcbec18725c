package com.taldador.webui.uibeans.admin;

import com.taldador.ccore.sys.client.IController;
import com.taldador.ccore.util.config.ServerConfig;

import java.rmi.Naming;
import java.util.Hashtable;
import java.util.Vector;

import org.jdom.Element;
import org.jdom.output.XMLOutputter;

public class ComponentsBean
{
    // XML element names for the component list and for error messages
    private static String COMPONENTS = "Components";

    private static String ERROR = "Error";

    private static String ERRORITEM = "ErrorItem";

    // RMI url used to look up the component controller
    final private String m_connectionURL;

    // Get the rmi url from the config
    public ComponentsBean()
    {
        // Both values are read from the server config on every construction. If either is absent,
        // the URL carries that value as text instead of failing here.
        String rmiHost = ServerConfig.getInstance().getConfig().getElementValue("sysadm/host");
        String rmiPort = ServerConfig.getInstance().getConfig().getElementValue("sysadm/port");
        // set the rmi lookup url
        m_connectionURL = "rmi://" + rmiHost + ":" + rmiPort + "/CoreServer";
    }

    // Queries the controller and returns an XML String containing the list of components
    public String getAllComponents()
    {
        try {
            Component cmp = null;
            // addComponents returns null when the remote call fails. size() then throws, and the
            // catch below turns that into an error fragment.
            Vector components = addComponents();
            // An empty list is reported as an Error fragment rather than an empty Components
            // element.
            if (components.size() < 1)
            {
                return getXMLErrorMessage("No Components Found");
            }
            Element root = new Element(COMPONENTS);
            Element child = null;
            for (int i = 0; i < components.size(); i++) {
                cmp = (Component) components.get(i);
                root.addContent(cmp.getComponentAsElement());
            }
            XMLOutputter xo = new XMLOutputter();
            return xo.outputString(root);
        }
        catch (Exception e) {
            // getMessage may be null, for example on a NullPointerException, so the ErrorItem text
            // can be empty.
            return getXMLErrorMessage(e.getMessage());
        }
    }

    /**
     * Method to transform an error message into an XML fragment.
     * 
     * @param message The error messgae to transform into a fragment.
     * @return String The error string
     */
    public String getXMLErrorMessage(String message)
    {
        Element root = new Element(ERROR);
        Element child = new Element(ERRORITEM);
        child.setText(message);
        root.addContent(child);
        // Unlike the component list, error fragments are written indented by two spaces with
        // newlines.
        XMLOutputter xo = new XMLOutputter("  ", true);
        return xo.outputString(root);
    }

    // ////////////////////////////////////////////////////////////////////////////
    // The following methods are to perform the start,stop, and restart
    // functionalities
    // ////////////////////////////////////////////////////////////////////////////

    // stops and then starts all the components
    public void startComponents()
    {
        // A fresh registry lookup is made for each call, so the controller reference is never held
        // between requests.
        try {
            IController controller = (IController) Naming.lookup(m_connectionURL);
            // Every component is stopped before any is started. Failures are passed to the
            // caller as an unchecked exception.
            controller.stopAll();
            controller.startAll();
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void stopComponents()
    {
        try {
            IController controller = (IController) Naming.lookup(m_connectionURL);
            controller.stopAll();
        }
        catch (Exception e) {

        }
    }

    public void restartComponents(String[] componentIds)
    {
        try {
            IController controller = (IController) Naming.lookup(m_connectionURL);
            // Each id is stopped and then started before the next one. A start is attempted even
            // if the stop fails, every id is processed, and the last failure is then reported.
            Exception failure = null;
            for (int i = 0; i < componentIds.length; i++) {
                try {
                    try {
                        controller.stop(componentIds[i]);
                    }
                    finally {
                        controller.start(componentIds[i]);
                    }
                }
                catch (Exception e) {
                    failure = e;
                }
            }
            if (failure != null) {
                throw failure;
            }
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void stopComponents(String[] componentIds)
    {
        try {
            IController controller = (IController) Naming.lookup(m_connectionURL);
            for (int i = 0; i < componentIds.length; i++) {
                controller.stop(componentIds[i]);
            }
        }
        catch (Exception e) {

        }
    }

    public String getConfiguration(String componentName)
    {
        try {
            IController controller = (IController) Naming.lookup(m_connectionURL);
            return controller.getConfiguration(componentName);
        }
        catch (Exception e) {
            // null means either a lookup failure or a remote failure, so callers cannot tell these
            // apart from a missing configuration.
            return null;
        }
    }

    // makes the remote call to the remote object
    private Vector addComponents()
    {
        // Every entry is tagged with a fixed host string whatever the actual remote host.
        String host = "localhost";
        try {
            IController controller = (IController) Naming.lookup(m_connectionURL);
            Vector beanInfo = controller.listComponents();
            Vector v1 = new Vector();
            for (int i = 0; i < beanInfo.size(); i++) {
                Hashtable ht = (Hashtable) beanInfo.get(i);
                // Each listing entry is expected to be a Hashtable with String values under Name
                // and StateString. Any other type causes a ClassCastException, which makes the
                // whole method return null.
                String name = (String) ht.get("Name");
                String status = (String) ht.get("StateString");
                // The state string is used as both status and action.
                Component c1 = new Component(name, status, status, host);
                v1.add(c1);
            }
            return v1;
        }
        catch (Exception e) {
            return null;
        }
    }
}
