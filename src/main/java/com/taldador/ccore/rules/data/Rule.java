/*
 * Holds one rule-engine rule in memory and converts it to and from its XML form. Setters and list
 * methods edit the fields. loadRule parses a store resource with a namespace-aware DOM builder,
 * and readRule resets the fields before filling them from the child elements. saveRule builds a
 * new document with writeRule and serializes it indented in UTF-8. readCondition and
 * writeCondition walk condition trees recursively, so a saved rule reads back with the same
 * structure.
 */
package com.taldador.ccore.rules.data;

import com.taldador.ccore.rules.RuleEngineConfig;
import com.taldador.ccore.rules.expression.BooleanExpression;
import com.taldador.ccore.rules.expression.JoinOperator;
import com.taldador.ccore.rules.expression.RuleCondition;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A business rule of the rule engine: the document types of the message logs it reads, the
 * namespace declarations its XPaths use, its parameters, its filter condition and the action
 * (with its parameters) that turns the selected data into a result.
 * <p>
 * A rule is kept as an XML resource of the rule engine's store:
 * <pre>
 * &lt;rule name=".." type="1" owner=".."&gt;
 *   &lt;description&gt;..&lt;/description&gt;
 *   &lt;docType&gt;ns:Order&lt;/docType&gt;...
 *   &lt;namespaces xmlns:ns="uri"/&gt;
 *   &lt;param name=".." type="Number"&gt;expression&lt;/param&gt;...
 *   &lt;filter&gt;condition&lt;/filter&gt;
 *   &lt;action className=".." reportTitle=".." drillDownURL=".."&gt;
 *     &lt;actionParam name=".." operationClassName=".." operationParam=".."
 *        operationParamType=".." operationParamDataType=".."&gt;
 *       &lt;group label=".."&gt;condition&lt;/group&gt;...
 *       &lt;condition className=".." parameter=".."/&gt;...
 *     &lt;/actionParam&gt;...
 *   &lt;/action&gt;
 * &lt;/rule&gt;
 * </pre>
 * where a condition is &lt;and&gt; or &lt;or&gt; around conditions, or
 * &lt;expression lhs=".." comparator="0..5" rhs=".."/&gt;.
 */
public class Rule {

    /**
     * DOM requires this namespace for attributes named xmlns:..., otherwise setAttributeNS throws
     * a NAMESPACE_ERR DOMException.
     */
    private static final String XMLNS_URI = "http://www.w3.org/2000/xmlns/";

    private String mName = "";
    private String mDescription = "";
    private String mOwner = "";
    /**
     * Defaults to 1, the same value readRule uses when the type attribute is missing.
     */
    private int mType = 1;
    private ArrayList mDocTypes = new ArrayList();
    /**
     * Null until getNameSpaceNode creates an empty element or loadRule or setNameSpaceNode sets
     * one.
     */
    private Node mNameSpaceNode;
    private ArrayList mParamList = new ArrayList();
    private RuleCondition mConditionTree;
    private String mActionClassName = "";
    private String mReportTitle = "";
    private String mDrillDownURL = "";
    private ArrayList mActionParams = new ArrayList();

    public Rule() {
    }

    // ------------------------------------------------------------------ properties

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        // Null is stored as "", so the getters and writeRule see text; setOwner, setReportTitle,
        // setDrillDownURL and setActionClassName do the same.
        mDescription = (description == null) ? "" : description;
    }

    public String getOwner() {
        return mOwner;
    }

    public void setOwner(String owner) {
        mOwner = (owner == null) ? "" : owner;
    }

    /**
     * @return the rule type, 1 for a normal rule and 2 for a summary rule
     */
    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public String getReportTitle() {
        return mReportTitle;
    }

    public void setReportTitle(String reportTitle) {
        mReportTitle = (reportTitle == null) ? "" : reportTitle;
    }

    public String getDrillDownURL() {
        return mDrillDownURL;
    }

    public void setDrillDownURL(String url) {
        mDrillDownURL = (url == null) ? "" : url;
    }

    public String getActionClassName() {
        return mActionClassName;
    }

    public void setActionClassName(String className) {
        mActionClassName = (className == null) ? "" : className;
    }

    // ------------------------------------------------------------------ document types

    public int getDocTypesCount() {
        return mDocTypes.size();
    }

    public String getDocType(int index) {
        return (String) mDocTypes.get(index);
    }

    public void setDocTypes(String[] docTypes) {
        // Replaces the whole list in array order; the array must not be null, and duplicates are
        // kept, unlike in addDocType.
        mDocTypes.clear();
        for (int i = 0; i < docTypes.length; i++) {
            mDocTypes.add(docTypes[i]);
        }
    }

    /**
     * Adds a document type once; adding one the rule has already does nothing.
     */
    public void addDocType(String docType) {
        if (!mDocTypes.contains(docType)) {
            mDocTypes.add(docType);
        }
    }

    /**
     * @return true if the rule had the document type
     */
    public boolean deleteDocType(String docType) {
        // With a String argument this is List.remove(Object), which drops only the first equal
        // entry and does not remove by index.
        return mDocTypes.remove(docType);
    }

    /**
     * @return an element whose xmlns:prefix attributes declare the prefixes of the rule's
     *         XPaths; never null
     */
    public Node getNameSpaceNode() {
        if (mNameSpaceNode == null) {
            // Created lazily in a document of its own and then kept, so later calls return the
            // same element.
            mNameSpaceNode = newDocument().createElement("namespaces");
        }
        return mNameSpaceNode;
    }

    public void setNameSpaceNode(Node nameSpaceNode) {
        mNameSpaceNode = nameSpaceNode;
    }

    // ------------------------------------------------------------------ parameters

    /**
     * @return the list of RuleParam
     */
    public List getParamList() {
        // Returns the live list, so changes made through it change the rule.
        return mParamList;
    }

    public void addParam(RuleParam param) {
        mParamList.add(param);
    }

    public void deleteParam(int index) {
        // Removes by position; an index outside the list throws IndexOutOfBoundsException.
        mParamList.remove(index);
    }

    public RuleCondition getConditionTree() {
        return mConditionTree;
    }

    public void setConditionTree(RuleCondition conditionTree) {
        mConditionTree = conditionTree;
    }

    /**
     * @return the list of RuleActionParam
     */
    public List getActionParams() {
        return mActionParams;
    }

    public void addActionParam(RuleActionParam actionParam) {
        mActionParams.add(actionParam);
    }

    public void deleteActionParam(int index) {
        mActionParams.remove(index);
    }

    public void clearActionParams() {
        // Empties the list in place, so a list obtained earlier from getActionParams stays the one
        // the rule uses.
        mActionParams.clear();
    }

    // ------------------------------------------------------------------ load and save

    /**
     * Reads the rule from a resource of the rule engine's store, replacing what it held.
     */
    public void loadRule(String resourceName) throws Exception {
        InputStream in = RuleEngineConfig.getResourceInputStream(resourceName);
        Document doc;
        try {
            // The DOM is complete once parse returns and stays usable after the stream is closed;
            // the finally block closes the stream even if parsing throws.
            doc = newBuilder().parse(in);
        } finally {
            in.close();
        }
        readRule(doc.getDocumentElement());
    }

    /**
     * Writes the rule to a resource of the rule engine's store.
     */
    public void saveRule(String resourceName) throws Exception {
        Document doc = newDocument();
        doc.appendChild(writeRule(doc));
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        // Indentation adds whitespace text nodes between elements; childElements skips them when
        // the rule is read back.
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        // The output stream is closed in finally even when transform fails, which may leave a
        // partly written resource.
        OutputStream out = RuleEngineConfig.getResourceOutputStream(resourceName);
        try {
            transformer.transform(new DOMSource(doc), new StreamResult(out));
        } finally {
            out.close();
        }
    }

    private void readRule(Element root) throws Exception {
        // getLocalName is set only because newBuilder is namespace aware; a root that is not a
        // rule throws before any field is touched.
        if (!"rule".equals(root.getLocalName())) {
            throw new IllegalArgumentException("Not a rule document: " + root.getNodeName());
        }
        mName = root.getAttribute("name");
        mOwner = root.getAttribute("owner");
        // A missing type gives 1; a value such as " 2 " is trimmed to 2, and non-numeric text
        // throws NumberFormatException.
        mType = root.hasAttribute("type") ? Integer.parseInt(root.getAttribute("type").trim()) : 1;
        // The remaining fields are reset here, so elements missing from the document leave
        // defaults rather than data from an earlier rule.
        mDescription = "";
        mDocTypes.clear();
        mNameSpaceNode = null;
        mParamList.clear();
        mConditionTree = null;
        mActionClassName = "";
        mReportTitle = "";
        mDrillDownURL = "";
        mActionParams.clear();

        List children = childElements(root);
        for (int i = 0; i < children.size(); i++) {
            Element child = (Element) children.get(i);
            // Unknown child tags are ignored, and for repeated description or namespaces elements
            // the last one wins.
            String tag = child.getLocalName();
            if (tag.equals("description")) {
                mDescription = child.getTextContent();
            } else if (tag.equals("docType")) {
                // Document types are trimmed, but description and parameter text are kept exactly
                // as read.
                mDocTypes.add(child.getTextContent().trim());
            } else if (tag.equals("namespaces")) {
                // The parsed element itself is kept, still owned by the loaded document; writeRule
                // copies its attributes instead of moving it.
                mNameSpaceNode = child;
            } else if (tag.equals("param")) {
                // Each param becomes a RuleParam of its name, type and full text content, the
                // shape writeRule writes back.
                mParamList.add(new RuleParam(child.getAttribute("name"),
                        child.getAttribute("type"), child.getTextContent()));
            } else if (tag.equals("filter")) {
                List conds = childElements(child);
                // Only the first element inside filter is read; an empty filter gives no condition
                // tree, as does an absent one.
                mConditionTree = conds.isEmpty() ? null : readCondition((Element) conds.get(0));
            } else if (tag.equals("action")) {
                mActionClassName = child.getAttribute("className");
                mReportTitle = child.getAttribute("reportTitle");
                mDrillDownURL = child.getAttribute("drillDownURL");
                List params = childElements(child);
                for (int j = 0; j < params.size(); j++) {
                    // Every child element of action is read as an actionParam, whatever its tag,
                    // in document order.
                    mActionParams.add(readActionParam((Element) params.get(j)));
                }
            }
        }
    }

    private RuleActionParam readActionParam(Element elem) {
        RuleActionParam param = new RuleActionParam();
        param.setName(elem.getAttribute("name"));
        param.setOperationClassName(elem.getAttribute("operationClassName"));
        param.setOperationParam(elem.getAttribute("operationParam"));
        param.setOperationParamType(elem.getAttribute("operationParamType"));
        param.setOperationParamDataType(elem.getAttribute("operationParamDataType"));
        List children = childElements(elem);
        for (int i = 0; i < children.size(); i++) {
            Element child = (Element) children.get(i);
            // Children other than group and condition are skipped; each group's condition comes
            // from its first child element, or is null if the group is empty.
            if (child.getLocalName().equals("group")) {
                List conds = childElements(child);
                param.addGrouping(child.getAttribute("label"),
                        conds.isEmpty() ? null : readCondition((Element) conds.get(0)));
            } else if (child.getLocalName().equals("condition")) {
                param.addCondition(child.getAttribute("className"), child.getAttribute("parameter"));
            }
        }
        return param;
    }

    private static RuleCondition readCondition(Element elem) {
        String tag = elem.getLocalName();
        // An expression is a leaf; a missing comparator attribute leaves the BooleanExpression's
        // own default, which matches writeCondition omitting NONE.
        if (tag.equals("expression")) {
            BooleanExpression exp = new BooleanExpression();
            exp.setLHSExpression(elem.getAttribute("lhs"));
            exp.setRHSExpression(elem.getAttribute("rhs"));
            if (elem.hasAttribute("comparator")) {
                // The comparator text is trimmed before parsing; non-numeric text throws
                // NumberFormatException.
                exp.setComparator(Integer.parseInt(elem.getAttribute("comparator").trim()));
            }
            return exp;
        }
        // Any other tag is treated as a join: or gives OR, and every other name, and included,
        // gives AND. For example <or><expression lhs="a" rhs="b"/><and/></or> becomes an OR join
        // holding one expression and an empty AND join.
        JoinOperator join = new JoinOperator(tag.equals("or") ? JoinOperator.OR : JoinOperator.AND);
        List children = childElements(elem);
        for (int i = 0; i < children.size(); i++) {
            join.addCondition(readCondition((Element) children.get(i)));
        }
        return join;
    }

    private Element writeRule(Document doc) {
        // These elements have no local name in this document, but once serialized and parsed again
        // by newBuilder they do, which readRule relies on.
        Element root = doc.createElement("rule");
        root.setAttribute("name", mName);
        root.setAttribute("type", String.valueOf(mType));
        root.setAttribute("owner", mOwner);

        appendText(doc, root, "description", mDescription);
        for (int i = 0; i < mDocTypes.size(); i++) {
            appendText(doc, root, "docType", (String) mDocTypes.get(i));
        }

        // A namespaces element is written unconditionally, even with no declarations, so a
        // reloaded rule has a non-null namespace node.
        Element ns = doc.createElement("namespaces");
        if (mNameSpaceNode != null && mNameSpaceNode.getAttributes() != null) {
            NamedNodeMap attrs = mNameSpaceNode.getAttributes();
            for (int i = 0; i < attrs.getLength(); i++) {
                Attr attr = (Attr) attrs.item(i);
                // Only prefixed declarations are copied: from xmlns:ns="uri" and xmlns="d", only
                // the ns prefix survives, and other attributes are dropped too.
                if (attr.getName().startsWith("xmlns:")) {
                    ns.setAttributeNS(XMLNS_URI, attr.getName(), attr.getValue());
                }
            }
        }
        root.appendChild(ns);

        for (int i = 0; i < mParamList.size(); i++) {
            RuleParam param = (RuleParam) mParamList.get(i);
            // Parameter text goes in as content and name and type as attributes, the shape
            // readRule's param branch reads.
            Element p = appendText(doc, root, "param", param.getValue());
            p.setAttribute("name", param.getName());
            p.setAttribute("type", param.getType());
        }

        // No filter element is written for an empty tree, and readRule then leaves the tree null.
        if (mConditionTree != null) {
            Element filter = doc.createElement("filter");
            filter.appendChild(writeCondition(doc, mConditionTree));
            root.appendChild(filter);
        }

        Element action = doc.createElement("action");
        action.setAttribute("className", mActionClassName);
        action.setAttribute("reportTitle", mReportTitle);
        action.setAttribute("drillDownURL", mDrillDownURL);
        for (int i = 0; i < mActionParams.size(); i++) {
            RuleActionParam param = (RuleActionParam) mActionParams.get(i);
            Element p = doc.createElement("actionParam");
            // nonNull turns unset fields into empty attributes, which readActionParam reads back
            // as "".
            p.setAttribute("name", nonNull(param.getName()));
            p.setAttribute("operationClassName", nonNull(param.getOperationClassName()));
            p.setAttribute("operationParam", nonNull(param.getOperationParam()));
            p.setAttribute("operationParamType", nonNull(param.getOperationParamType()));
            p.setAttribute("operationParamDataType", nonNull(param.getOperationParamDataType()));
            List groups = param.getGroupingList();
            for (int j = 0; j < groups.size(); j++) {
                RuleActionParam.GroupingData group = (RuleActionParam.GroupingData) groups.get(j);
                Element g = doc.createElement("group");
                g.setAttribute("label", nonNull(group.groupLabel));
                // A group without a condition is written as an empty element, which
                // readActionParam turns back into a null condition.
                if (group.condition != null) {
                    g.appendChild(writeCondition(doc, group.condition));
                }
                p.appendChild(g);
            }
            List conds = param.getConditionList();
            for (int j = 0; j < conds.size(); j++) {
                RuleActionParam.ConditionData cond = (RuleActionParam.ConditionData) conds.get(j);
                Element c = doc.createElement("condition");
                c.setAttribute("className", nonNull(cond.className));
                c.setAttribute("parameter", nonNull(cond.parameter));
                p.appendChild(c);
            }
            action.appendChild(p);
        }
        root.appendChild(action);
        return root;
    }

    private static Element writeCondition(Document doc, RuleCondition condition) {
        // Mirrors readCondition: joins become or and elements with their children in list order,
        // and anything else is cast to BooleanExpression.
        if (condition.isJoinOperator()) {
            JoinOperator join = (JoinOperator) condition;
            Element elem = doc.createElement(join.getOperator() == JoinOperator.OR ? "or" : "and");
            List list = join.getConditionList();
            for (int i = 0; i < list.size(); i++) {
                elem.appendChild(writeCondition(doc, (RuleCondition) list.get(i)));
            }
            return elem;
        }
        BooleanExpression exp = (BooleanExpression) condition;
        Element elem = doc.createElement("expression");
        elem.setAttribute("lhs", nonNull(exp.getLHSExpression()));
        // Omitting NONE keeps an unset comparator unset after a reload.
        if (exp.getComparator() != BooleanExpression.NONE) {
            elem.setAttribute("comparator", String.valueOf(exp.getComparator()));
        }
        elem.setAttribute("rhs", nonNull(exp.getRHSExpression()));
        return elem;
    }

    // ------------------------------------------------------------------ helpers

    private static Element appendText(Document doc, Element parent, String tag, String text) {
        Element elem = doc.createElement(tag);
        // Null text becomes an empty text node, so the new element has exactly one child.
        elem.appendChild(doc.createTextNode(nonNull(text)));
        parent.appendChild(elem);
        return elem;
    }

    private static String nonNull(String str) {
        return (str == null) ? "" : str;
    }

    private static List childElements(Element parent) {
        ArrayList list = new ArrayList();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            // Only element children count; text, whitespace and comments between elements are
            // skipped, so indexes refer to elements alone.
            if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
                list.add(nodes.item(i));
            }
        }
        return list;
    }

    private static DocumentBuilder newBuilder() {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Namespace awareness is needed for getLocalName, which otherwise returns null for
            // parsed elements and would fail readRule's checks.
            factory.setNamespaceAware(true);
            return factory.newDocumentBuilder();
        } catch (Exception exp) {
            // Parser setup errors become an unchecked exception, so callers such as
            // getNameSpaceNode need no throws clause.
            throw new IllegalStateException("No XML parser available: " + exp);
        }
    }

    private static Document newDocument() {
        return newBuilder().newDocument();
    }
}
