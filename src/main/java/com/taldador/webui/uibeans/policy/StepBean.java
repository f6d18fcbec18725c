package com.taldador.webui.uibeans.policy;

import com.taldador.policymanager.sdk.base.PropertySet;
import com.taldador.policymanager.sdk.policy.Step;
import com.taldador.webui.uibeans.SessionUser;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is the BIS UI Step Bean.
 */
public class StepBean extends Step {

    private static com.taldador.ccore.util.logging.ILogger LOGGER = com.taldador.ccore.util.logging.LogManager
            .getLogger(StepBean.class);


    /**
     * Constructor
     *
     * @param name
     */
    public StepBean(String name)  {

        super(name);
    }

    /**
     * Copy constructor used to wrap a plain Step from the server as a bean. Property sets are
     * cloned, so edits here do not reach the source step.
     */
    public StepBean(Step step) throws Exception {

        super(step.getName());
        super.setUsage(step.getUsage());
        super.setVisibility(step.getVisibility());
        super.setTemplateRef(step.getTemplateRef());
        super.setPreference(step.getPreference());
        super.setImplementation(step.getImplementation());

        // copy prop sets
        for (int i=0; i<step.propertySetListSize(); i++) {
            super.addPropertySet((PropertySet)step.getPropertySet(i).clone());
        }

        // copy fault handlers
        String[] faultCodes = step.getFaultCodes();
        // Each fault code is kept even when it has no handler, so the code list stays the same as
        // the source step's.
        for (int i=0; i<faultCodes.length; i++) {
            Step faultHandler = step.getFaultHandler(faultCodes[i]);
            if (faultHandler != null) {
                // Handler steps are wrapped recursively, so nested fault handlers become StepBeans
                // down the whole chain.
                super.addFaultHandler(faultCodes[i], new StepBean(faultHandler));
            }
            else {
                // A null handler is kept as a placeholder stub for its fault code, matching the
                // stubs that createStep adds.
                super.addFaultHandler(faultCodes[i], null);
            }
        }
    }


    private StepTemplateBean mTemplateBean;

    /**
     * Sets the step TemplateBean
     */
    public void setTemplateBean(StepTemplateBean templateBean) {
        mTemplateBean = templateBean;
    }


    /**
     * Returns the step TemplateBean
     */
    public StepTemplateBean getTemplateBean() {
        return mTemplateBean;
    }


    /**
     * Returns the list of all the properties in all property sets
     */
    public PropertyBean[] getProperties() {

        int size = propertySetListSize();
        List properties = new ArrayList();
        // Flattens every property set in set order; a name used in two sets appears twice here.
        for (int p = 0; p < size; p++) {
            PropertySet propSet = this.getPropertySet(p);
            for (int i = 0; i < propSet.size(); i++) {
                properties.add(new PropertyBean(propSet.getProperty(i)));
            }
        }

        return (PropertyBean[]) properties.toArray(new PropertyBean[properties.size()]);
    }


    /**
     * Returns all the property sets
     */
    public PropertySetBean[] getPropertySets() {
        int size = propertySetListSize();
        PropertySetBean[] sets = new PropertySetBean[size];
        for (int p = 0; p < size; p++) {
            PropertySetBean propSet = new PropertySetBean(this.getPropertySet(p));
            sets[p] = propSet;
        }
        return sets;
    }


    /**
     * Returns a Property by name if found
     * @param propertyName the name of the property to find
     * @return Property with the name if found
     *         null if no property with that name is found
     */
    public PropertyBean getProperty(String propertyName) {

        PropertyBean property = null;

        int size = propertySetListSize();

        // The first set holding the name wins, so a property repeated in a later set is hidden
        // from this lookup.
        for (int i = 0; i < size; i++) {
            PropertySet propSet = this.getPropertySet(i);

            int foundIndex = propSet.indexOf(propertyName);
            if (foundIndex != -1) {
                property = new PropertyBean(propSet.getProperty(foundIndex));
                break;
            }

        }
        return property;
    }

    /**
     * Returns a property set
     *
     * @return
     *         null if no property set with that name is found
     */
    public PropertySet getPropertySet(String setName) {

        PropertySet propertySet = null;

        int index = super.indexOfPropertySet(setName);
        if (index != -1) {
            propertySet = super.getPropertySet(index);
        }
        return propertySet;
    }

    /**
     * Steps start hidden; only toggleHidden and setHidden change this flag.
     */
    private boolean mHidden = true;

    public void toggleHidden() {
        mHidden = !mHidden;
    }
    public boolean isHidden() {
        return mHidden;
    }
    public void setHidden(boolean hidden) {
        this.mHidden = hidden;
    }


    /**
     * Returns the state of the property enabled for this step.
     * @param sessionUser
     * @return returns true if enabled.
     */
    public final boolean isEnabled(SessionUser sessionUser) {

        PropertyBean property = getProperty("Enabled");
        if (property != null) {
            return property.getValue().equals("true");
        }
        return false;
    }
}
