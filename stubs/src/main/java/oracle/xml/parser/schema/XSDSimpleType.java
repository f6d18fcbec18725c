// Stand-in for the XML parser library's oracle.xml.parser.schema.XSDSimpleType. Working replacement
// on Xerces' XML Schema API: a simple type, with the basic type code the callers map to Java
// classes.
package oracle.xml.parser.schema;

import org.apache.xerces.xs.XSConstants;
import org.apache.xerces.xs.XSSimpleTypeDefinition;

public class XSDSimpleType extends XSDNode {

    // Basic type codes as the callers read them.
    private static final int OBJECT = 0;
    private static final int STRING = 1;
    private static final int BOOLEAN = 2;
    private static final int FLOAT = 3;
    private static final int INT = 5;
    private static final int LIST = 10;

    private final XSSimpleTypeDefinition m_type;

    XSDSimpleType(XSSimpleTypeDefinition type) {
        super(type);
        m_type = type;
    }

    public String getRefLocalname() {
        return m_type.getBaseType() == null ? null : m_type.getBaseType().getName();
    }

    /**
     * 1 for text (strings, names, dates, binaries...), 2 boolean, 3 floating or decimal number,
     * 5 integer, 10 list, 0 for anySimpleType and unions.
     */
    public int getBasicType() {
        if (m_type.getVariety() == XSSimpleTypeDefinition.VARIETY_LIST) {
            return LIST;
        }
        if (m_type.getVariety() != XSSimpleTypeDefinition.VARIETY_ATOMIC) {
            return OBJECT;
        }
        switch (m_type.getBuiltInKind()) {
            case XSConstants.ANYSIMPLETYPE_DT:
                return OBJECT;
            case XSConstants.BOOLEAN_DT:
                return BOOLEAN;
            case XSConstants.FLOAT_DT:
            case XSConstants.DOUBLE_DT:
            case XSConstants.DECIMAL_DT:
                return FLOAT;
            case XSConstants.INTEGER_DT:
            case XSConstants.NONPOSITIVEINTEGER_DT:
            case XSConstants.NEGATIVEINTEGER_DT:
            case XSConstants.LONG_DT:
            case XSConstants.INT_DT:
            case XSConstants.SHORT_DT:
            case XSConstants.BYTE_DT:
            case XSConstants.NONNEGATIVEINTEGER_DT:
            case XSConstants.UNSIGNEDLONG_DT:
            case XSConstants.UNSIGNEDINT_DT:
            case XSConstants.UNSIGNEDSHORT_DT:
            case XSConstants.UNSIGNEDBYTE_DT:
            case XSConstants.POSITIVEINTEGER_DT:
                return INT;
            default:
                return STRING;
        }
    }

    public int getNodeType() {
        return getBasicType();
    }
}
