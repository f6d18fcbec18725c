package com.taldador.ccore.rules.engine;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;

import java.io.CharArrayWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.xml.sax.Attributes;

// -------------------------------------------------------------------------
/**
 * A node of the SAX tag tracker network. Each tracker holds the trackers of the child tags it
 * watches, keyed by "localName" or "namespace:localName" (attributes as "@name", the descendant
 * tracker of "//" paths as "//"). While the SAX parser walks a document the trackers of the open
 * elements sit on a stack; the top one receives the next child element, starts the tracker
 * registered for it (or a passive one) and pushes it. A tracker's callbacks, onStart/onEnd,
 * are what rules override to pick data out of the stream.
 */
public class TagTracker
{
    /**
     * Key of the descendant tracker that serves "//" paths below this tracker.
     */
    static final String DESCENDANT_KEY = DesendantTagTracker.TAG;

    private static final ILogger LOGGER = LogManager.getLogger(TagTracker.class);

    private static final String CLASSNAME = TagTracker.class.getName();

    /**
     * Child trackers by tag key.
     */
    protected Map mTrackers = new HashMap();

    // ----------------------------------------------------------
    /**
     * Registers a tracker for a path relative to this tracker, e.g. "a/b", "ns:a/@x" or
     * "//uri:a" (any depth). Namespace prefixes must already be replaced by their URIs, so a
     * step is "localName" or "namespaceURI:localName". Two trackers on one path are both called.
     */
    public void track(String path, TagTracker tracker)
    {
        // Every "//" path goes to one descendant tracker under DESCENDANT_KEY, created on first
        // use, with the "//" stripped.
        if (path.startsWith("//"))
        {
            TagTracker descendant = (TagTracker) mTrackers.get(DESCENDANT_KEY);
            if (descendant == null)
            {
                descendant = new DesendantTagTracker();
                mTrackers.put(DESCENDANT_KEY, descendant);
            }
            descendant.track(path.substring(2), tracker);
            return;
        }
        // A single leading "/" is dropped, so "/a" and "a" register the same tracker.
        if (path.startsWith("/"))
        {
            path = path.substring(1);
        }

        int split = firstStepEnd(path);
        String step = (split < 0) ? path : path.substring(0, split);
        TagTracker existing = (TagTracker) mTrackers.get(step);

        if (split < 0)
        {
            // A second tracker on the same final step is combined with the first, not put in its
            // place.
            mTrackers.put(step, existing == null ? tracker : combine(existing, tracker));
        }
        else
        {
            if (existing == null)
            {
                // Intermediate steps get plain trackers, which combine can later merge with others
                // of the same kind.
                existing = new TagTracker();
                mTrackers.put(step, existing);
            }
            // The rest keeps its leading "/", so "a//b" continues as "//b".
            existing.track(path.substring(split), tracker);
        }
    }

    /**
     * Adds the trackers of another network to this one. Trackers met on the same key are
     * combined so that every one of them is still called.
     */
    public void mergeTrackers(TagTracker other)
    {
        if (other == null)
        {
            return;
        }
        // Uses other.trackers(), so a MultiTagTracker contributes its combined view. The child
        // tracker objects are shared between both networks, not copied.
        Iterator itr = other.trackers().entrySet().iterator();
        while (itr.hasNext())
        {
            Map.Entry entry = (Map.Entry) itr.next();
            TagTracker existing = (TagTracker) mTrackers.get(entry.getKey());
            TagTracker added = (TagTracker) entry.getValue();
            mTrackers.put(entry.getKey(), existing == null ? added : combine(existing, added));
        }
    }

    /**
     * Logs the tracker network at FINEST level.
     */
    public void printTrackerTree()
    {
        if (LOGGER.isLoggable(Level.FINEST))
        {
            StringBuffer buf = new StringBuffer("Tag tracker network:\n");
            printTree(buf, "  ", 0);
            LOGGER.logp(Level.FINEST, CLASSNAME, "printTrackerTree", buf.toString());
        }
    }

    private void printTree(StringBuffer buf, String indent, int depth)
    {
        // Output stops below depth 32, so even a very deep or self-referring network ends.
        if (depth > 32)
        {
            return;
        }
        Iterator itr = trackers().entrySet().iterator();
        while (itr.hasNext())
        {
            Map.Entry entry = (Map.Entry) itr.next();
            TagTracker child = (TagTracker) entry.getValue();
            buf.append(indent).append(entry.getKey()).append(" (")
                .append(child.getClass().getName()).append(")\n");
            child.printTree(buf, indent + "  ", depth + 1);
        }
    }

    // ----------------------------------------------------------
    /**
     * Called while this tracker is active and a child element starts: the child's tracker is
     * started and pushed, otherwise a "//" tracker handles it, otherwise a passive tracker
     * ignores the whole subtree.
     */
    public void startElement(String namespace, String localName,
        String qName, Attributes atts, Stack stack, String source, String dest)
    {
        String name = tagKey(namespace, localName);
        TagTracker t = (TagTracker) trackers().get(name);

        if (t != null)
        {
            // Only a registered child deactivates this tracker; the "//" and passive branches
            // leave it active, though endElement reactivates the tracker below after any pop.
            onDeactivate();
            t.onStart(namespace, localName, qName, atts, source, dest);
            stack.push(t);
            return;
        }

        TagTracker descendant = (TagTracker) trackers().get(DESCENDANT_KEY);
        if (descendant != null)
        {
            descendant.startElement(namespace, localName, qName, atts, stack, source, dest);
        }
        else
        {
            // A passive tracker has no children, so every element below it also gets a passive
            // tracker and nothing in that subtree is reported.
            stack.push(new TagTracker());
        }
    }

    /**
     * Called on the tracker of the element that ends: it ends, is popped, and the tracker below
     * it becomes active again.
     */
    public void endElement(String namespace, String localName, String qName,
        CharArrayWriter cd, Stack stack)
    {
        onEnd(namespace, localName, qName, cd);
        stack.pop();
        // Stack.peek throws EmptyStackException rather than returning null when empty; the root
        // pushed at document start stays below every element tracker.
        TagTracker t = (TagTracker) stack.peek();
        if (t != null)
        {
            t.onReactivate();
        }
    }

    /**
     * Calls the attribute trackers ("@name" keys) of this tracker for the attributes of the
     * element it was just started for; the attribute value is passed as the contents.
     */
    void fireAttributes(Attributes atts, String source, String dest)
    {
        // Only "@" keys can match here, so nothing happens without attributes or without child
        // trackers.
        if (atts == null || trackers().isEmpty())
        {
            return;
        }
        for (int i = 0; i < atts.getLength(); i++)
        {
            // Unprefixed attributes have an empty URI, so id gives "@id" and one in namespace
            // "urn:x" gives "@urn:x:id".
            String key = "@" + tagKey(atts.getURI(i), atts.getLocalName(i));
            TagTracker t = (TagTracker) trackers().get(key);
            if (t != null)
            {
                // Each matching attribute gets its own writer holding just its value, and onStart
                // sees null attributes.
                CharArrayWriter value = new CharArrayWriter();
                String str = atts.getValue(i);
                value.write(str.toCharArray(), 0, str.length());
                t.onStart(atts.getURI(i), atts.getLocalName(i), atts.getQName(i), null, source, dest);
                t.onEnd(atts.getURI(i), atts.getLocalName(i), atts.getQName(i), value);
            }
        }
    }

    // ----------------------------------------------------------
    /**
     * Start callback with the message source and destination; by default hands on to the
     * shorter form.
     */
    public void onStart(String namespaceURI, String localName, String qName,
        Attributes attr, String source, String dest)
    {
        // An override of this six-argument form replaces the hand-off, so the four-argument form
        // is then called only through super.
        onStart(namespaceURI, localName, qName, attr);
    }

    public void onStart(String namespaceURI, String localName, String qName, Attributes attr)
    {
    }

    public void onEnd(String namespaceURI, String localName, String qName,
        CharArrayWriter contents)
    {
    }

    public void onDeactivate()
    {
    }

    public void onReactivate()
    {
    }

    // ----------------------------------------------------------
    /**
     * The child trackers to look tags up in.
     */
    protected Map trackers()
    {
        return mTrackers;
    }

    static String tagKey(String namespace, String localName)
    {
        // Example: ("urn:x", "a") gives "urn:x:a"; a null or empty namespace gives just "a".
        return (namespace == null || namespace.length() == 0)
            ? localName : namespace + ":" + localName;
    }

    /**
     * Index of the "/" that ends the first step of a path, or -1 for a single step. Namespace
     * URIs may hold "/" and ":", so the first "/" counts only where the text before it is a
     * whole step: a name, or a URI followed by ":" and a name.
     */
    static int firstStepEnd(String path)
    {
        for (int i = path.indexOf('/'); i >= 0; i = path.indexOf('/', i + 1))
        {
            if (isStep(path.substring(0, i)))
            {
                return i;
            }
        }
        return -1;
    }

    private static boolean isStep(String step)
    {
        // The "@" of an attribute step is not part of the name checked.
        if (step.startsWith("@"))
        {
            step = step.substring(1);
        }
        int colon = step.lastIndexOf(':');
        if (colon == 0)
        {
            return false;
        }
        String local = step.substring(colon + 1);
        if (local.equals("*") || local.equals("."))
        {
            return true;
        }
        // A local name must start with a letter or "_" and go on with letters, digits, "_", "-" or
        // "."; anything else means the "/" lies inside a URI.
        if (local.length() == 0 || !(Character.isLetter(local.charAt(0)) || local.charAt(0) == '_'))
        {
            return false;
        }
        for (int i = 1; i < local.length(); i++)
        {
            char c = local.charAt(i);
            if (!(Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.'))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * One tracker standing for two on the same key. Plain path trackers of the same kind are
     * merged into a new one; trackers with their own callbacks are grouped.
     */
    static TagTracker combine(TagTracker a, TagTracker b)
    {
        // The same tracker given twice stays one, so it is not called twice.
        if (a == b)
        {
            return a;
        }
        // Only exact TagTracker or DesendantTagTracker pairs are merged, into a new tracker,
        // leaving a and b unchanged; any subclass is grouped so its own callbacks still run.
        if (a.getClass() == b.getClass()
            && (a.getClass() == TagTracker.class || a.getClass() == DesendantTagTracker.class))
        {
            TagTracker merged = (a.getClass() == TagTracker.class)
                ? new TagTracker() : new DesendantTagTracker();
            merged.mergeTrackers(a);
            merged.mergeTrackers(b);
            return merged;
        }
        MultiTagTracker multi = new MultiTagTracker();
        // add flattens a MultiTagTracker into its members, so groups never nest.
        multi.add(a);
        multi.add(b);
        return multi;
    }

    // -------------------------------------------------------------------------
    /**
     * Calls all of its member trackers; its child trackers are those of all members, combined.
     */
    static class MultiTagTracker extends TagTracker
    {
        private List mMembers = new ArrayList();

        /**
         * Cached merged child map; add and track clear it, but changes made straight to a member's
         * trackers are not seen while it is cached.
         */
        private Map mCombined;

        void add(TagTracker t)
        {
            if (t instanceof MultiTagTracker)
            {
                mMembers.addAll(((MultiTagTracker) t).mMembers);
            }
            else
            {
                mMembers.add(t);
            }
            mCombined = null;
        }

        protected Map trackers()
        {
            if (mCombined == null)
            {
                TagTracker all = new TagTracker();
                // Trackers registered on this group itself come first, then those of each member
                // in order.
                all.mergeTrackers(new MapHolder(mTrackers));
                for (int i = 0; i < mMembers.size(); i++)
                {
                    all.mergeTrackers((TagTracker) mMembers.get(i));
                }
                mCombined = all.mTrackers;
            }
            return mCombined;
        }

        public void track(String path, TagTracker tracker)
        {
            super.track(path, tracker);
            mCombined = null;
        }

        public void onStart(String namespaceURI, String localName, String qName,
            Attributes attr, String source, String dest)
        {
            for (int i = 0; i < mMembers.size(); i++)
            {
                ((TagTracker) mMembers.get(i)).onStart(namespaceURI, localName, qName, attr,
                    source, dest);
            }
        }

        public void onEnd(String namespaceURI, String localName, String qName,
            CharArrayWriter contents)
        {
            for (int i = 0; i < mMembers.size(); i++)
            {
                ((TagTracker) mMembers.get(i)).onEnd(namespaceURI, localName, qName, contents);
            }
        }

        public void onDeactivate()
        {
            for (int i = 0; i < mMembers.size(); i++)
            {
                ((TagTracker) mMembers.get(i)).onDeactivate();
            }
        }

        public void onReactivate()
        {
            for (int i = 0; i < mMembers.size(); i++)
            {
                ((TagTracker) mMembers.get(i)).onReactivate();
            }
        }
    }

    /**
     * Lets a bare map of trackers be merged like a tracker.
     */
    private static class MapHolder extends TagTracker
    {
        /**
         * The map is shared, not copied.
         */
        MapHolder(Map trackers)
        {
            mTrackers = trackers;
        }
    }
}
