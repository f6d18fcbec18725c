package com.taldador.ccore.rules.engine;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;

import java.io.CharArrayWriter;
import java.util.Stack;

import org.xml.sax.Attributes;

// -------------------------------------------------------------------------
/**
 * This class acts as a tag tracker itself. When it is inserted into a stack of
 * trackers it acts as a "passive" tracker for the sub-tree, until a tracked tag
 * is encountered. Once a tracked tag is detected, this tracker disables itself,
 * and passes callbacks to the nested tracker it found. When the nested tracker
 * is finished, this tracker reactivates itself.
 *
 */
public class DesendantTagTracker
    extends TagTracker
{
    /**
     * TAG literal for this tracker tag type
     */
    public static final String TAG = "//";

    private static final ILogger LOGGER = LogManager.getLogger(
        DesendantTagTracker.class);

    private static final String CLASSNAME = DesendantTagTracker.class.getName();

    // ----------------------------------------------------------
    @Override
    public void startElement(String namespace, String localName,
        String qName, Attributes atts, Stack stack, String startPath, String endPath)
    {
        TagTracker t;
        String name;

        // An empty namespace means the tag is looked up by its bare local name; otherwise the key
        // is "namespace:localName", so tracker keys must use the same form.
        if (namespace.length() == 0)
        {
            name = localName;
        }
        else
        {
            name = namespace + ":" + localName;
        }

        t = (TagTracker)mTrackers.get(name);

        // With no tracker registered for this tag, this tracker is pushed again so the later
        // endElement for the tag has a matching entry to pop.
        if (t == null)
        {
            LOGGER.logp(Level.FINEST, CLASSNAME, "",
                "Subtree traversal tag: [" + name + "]");

            // We are moving to new nested tag. For now, we don't care, we
            // are passively listening for a child tag matching a tag we
            // need to watch.
            stack.push(this);
        }
        else
        {
            LOGGER.logp(Level.FINEST, CLASSNAME, "",
                "Tracking tag: [" + name + "]");

            // Child tracker found in nested tags. Deactivate current tag
            // tracker and send a start message to correct tag tracker.
            LOGGER.logp(Level.FINEST, CLASSNAME, "",
                "Deactivating current tracker.");
            // Deactivation happens before the nested tracker starts, so the nested tracker's start
            // callbacks run while this one is passive.
            onDeactivate();

            LOGGER.logp(Level.FINEST, CLASSNAME, "",
                "Sending start event to [" + name + "] tracker.");
            t.onStart(namespace, localName, qName, atts, startPath, endPath);

            // Put that tag type on the stack as the active tracker
            stack.push(t);
        }
    }


    // ----------------------------------------------------------
    @Override
    public void endElement(
        String namespace,
        String localName,
        String qName,
        CharArrayWriter cd,
        Stack stack)
    {
        LOGGER.logp(Level.FINEST, CLASSNAME, "", "Finished tracking tag: [" +
            localName + "]");
        // This should be the active tag being popped off the stack.
        onEnd(namespace, localName, qName, cd);
        // Each startElement pushed exactly one entry, so popping once here keeps the stack
        // balanced with the element nesting.
        stack.pop();

        // Reactivate the next tag below this on the stack.
        TagTracker t = (TagTracker)stack.peek();

        if (t != null)
        {
            LOGGER.logp(Level.FINEST, CLASSNAME, "",
                "Reactivating previous tag tracker.");
            t.onReactivate();
        }
    }
}
