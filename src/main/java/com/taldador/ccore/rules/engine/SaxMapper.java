package com.taldador.ccore.rules.engine;

import java.io.CharArrayWriter;
import java.io.InputStream;
import java.util.Stack;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Streams a message log document through a SAX parser and drives the tag tracker network the
 * rules built: the tracker of each open element sits on a stack, the top one receives the next
 * element, and the text of an element is handed to its tracker when it ends.
 */
public class SaxMapper
{
    /**
     * Root of the tracker network; replaced as a whole when rules are (re)loaded.
     */
    private TagTracker mRootTracker = new TagTracker();

    /**
     * SAXParserFactory is not guaranteed to be thread-safe, so it is used only under this object's
     * lock; each parse gets its own parser and handler.
     */
    private SAXParserFactory mFactory;

    public SaxMapper()
    {
        mFactory = SAXParserFactory.newInstance();
        // The trackers key on the URI and local name, which a parser without namespace awareness
        // may leave empty.
        mFactory.setNamespaceAware(true);
        mFactory.setValidating(false);
        try
        {
            // A parser that rejects any of these features fails construction rather than fetching
            // external entities or DTDs.
            mFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            mFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            mFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        }
        catch (Exception e)
        {
            throw new IllegalStateException("XML parser cannot disable external entities", e);
        }
    }

    public synchronized void setTagTrackerNetwork(TagTracker rootTracker)
    {
        mRootTracker = rootTracker;
    }

    public synchronized TagTracker getTagTrackerNetwork()
    {
        return mRootTracker;
    }

    /**
     * Parses one document, calling the trackers of the elements they watch.
     *
     * @param in     the XML document
     * @param source source of the logged message, passed to the trackers' start callbacks
     * @param dest   destination of the logged message
     */
    public void fromXML(InputStream in, String source, String dest) throws Exception
    {
        SAXParser parser;
        synchronized (this)
        {
            parser = mFactory.newSAXParser();
        }
        // The network is read once, so a parse keeps the root it started with even if
        // setTagTrackerNetwork runs meanwhile.
        parser.parse(in, new Handler(getTagTrackerNetwork(), source, dest));
    }

    // -------------------------------------------------------------------------
    private static class Handler extends DefaultHandler
    {
        private final TagTracker mRoot;
        private final String mSource;
        private final String mDest;
        private final Stack mStack = new Stack();
        private final CharArrayWriter mContents = new CharArrayWriter();

        Handler(TagTracker root, String source, String dest)
        {
            mRoot = root;
            mSource = source;
            mDest = dest;
        }

        public void startDocument() throws SAXException
        {
            mStack.clear();
            mStack.push(mRoot);
        }

        public void startElement(String uri, String localName, String qName, Attributes atts)
            throws SAXException
        {
            // Text is kept only since the last start or end, so an element with children hands its
            // tracker just the text after its last child.
            mContents.reset();
            TagTracker active = (TagTracker) mStack.peek();
            active.startElement(uri, localName, qName, atts, mStack, mSource, mDest);
            ((TagTracker) mStack.peek()).fireAttributes(atts, mSource, mDest);
        }

        public void characters(char[] ch, int start, int length) throws SAXException
        {
            mContents.write(ch, start, length);
        }

        public void endElement(String uri, String localName, String qName) throws SAXException
        {
            TagTracker active = (TagTracker) mStack.peek();
            active.endElement(uri, localName, qName, mContents, mStack);
            mContents.reset();
        }
    }
}
