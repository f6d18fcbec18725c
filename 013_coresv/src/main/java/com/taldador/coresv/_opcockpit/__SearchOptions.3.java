package com.taldador.coresv._opcockpit;
import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.StaleIndicator;

/**
 * Constant HTML text blocks, and their byte forms, used to write the search options page.
 */
public final class __SearchOptions extends JspBase implements StaleIndicator
{



    /**
     * Field names in these blocks become request parameter names. Renaming one means whatever
     * reads the submitted form must use the new name.
     */
    private static final String _wl_block124 = "\"/>\r\n                                  <!-- Added for fixing bug 4689886 -->\r\n                                  <input class=\"input_text\" type=\"hidden\" name=\"startTimeText_Month\" size=\"2\"  value=\"";

    private static final byte[] _wl_block124Bytes;


    private static final String _wl_block125 = "\" >\r\n\t\t\t\t  <input class=\"input_text\" type=\"hidden\" name=\"startTimeText_Day\" size=\"2\"  value=\"";

    private static final byte[] _wl_block125Bytes;


    private static final String _wl_block126 = "\" >\r\n\t\t\t\t  <input class=\"input_text\" type=\"hidden\" name=\"startTimeText_Year\" size=\"4\"  value=\"";

    private static final byte[] _wl_block126Bytes;


    private static final String _wl_block127 = "\" >\r\n\t\t\t\t  <input class=\"input_text\" type=\"hidden\" name=\"startTimeText_Hour\" size=\"2\"  value=\"";

    private static final byte[] _wl_block127Bytes;


    private static final String _wl_block128 = "\" >\r\n\t\t\t\t  <input class=\"input_text\" type=\"hidden\" name=\"startTimeText_Min\" size=\"2\"  value=\"";

    private static final byte[] _wl_block128Bytes;


    private static final String _wl_block129 = "\" >\r\n                                  <td colspan=\"2\" id=\"startTimeText\" class=\"text_small_black\">\r\n                                    <!--\r\n\t\t\t\t     Code changes for bug :- 4689886\r\n\t\t\t\t     The following code will format the date according to the locale and display to the end user,\r\n                                    -->\r\n                                    ";

    private static final byte[] _wl_block129Bytes;


    private static final String _wl_block130 = "\r\n                                    ";

    private static final byte[] _wl_block130Bytes;


    private static final String _wl_block131 = "\r\n                                  </td>\r\n                              ";

    private static final byte[] _wl_block131Bytes;


    private static final String _wl_block132 = "\r\n                                </tr>\r\n";

    private static final byte[] _wl_block132Bytes;


    private static final String _wl_block133 = "\r\n                                <tr>\r\n                                  <td>\r\n                                    <input type=\"checkbox\" name=\"inputParams\" value=\"endTime\"\r\n                                           onClick=\"checkTimeParams(document.forms[0])\"\r\n                                           ";

    private static final byte[] _wl_block133Bytes;


    private static final String _wl_block134 = ">\r\n                                  </td>\r\n                                  <td nowrap class=\"text_small_black\">\r\n                                    ";

    private static final byte[] _wl_block134Bytes;


    private static final String _wl_block135 = "\r\n                                  </td>\r\n                                  <input type=\"hidden\" name=\"endTime\" value=\"\"/>\r\n                              ";

    private static final byte[] _wl_block135Bytes;


    private static final String _wl_block136 = "\r\n                                  <td nowrap id=\"endTimeText\" class=\"text_small_black\">";

    private static final byte[] _wl_block136Bytes;


    private static final String _wl_block137 = "\r\n                                    <select name=\"endTimeSelection\"\r\n                                            onChange=\"checkTimeParams(document.forms[0])\">\r\n                                      <option value=\"\"></option>\r\n                                      <option value=\"0\" ";

    private static final byte[] _wl_block137Bytes;


    /**
     * The ">" blocks are identical but kept as separate fields, one per option. Each closes the
     * option tag opened by the block before it, so their order must match the option order.
     */
    private static final String _wl_block138 = ">";

    private static final byte[] _wl_block138Bytes;


    private static final String _wl_block139 = "</option>\r\n                                      <option value=\"10\" ";

    private static final byte[] _wl_block139Bytes;


    private static final String _wl_block140 = ">";

    private static final byte[] _wl_block140Bytes;


    private static final String _wl_block141 = "</option>\r\n                                      <option value=\"60\" ";

    private static final byte[] _wl_block141Bytes;


    private static final String _wl_block142 = ">";

    private static final byte[] _wl_block142Bytes;


    private static final String _wl_block143 = "</option>\r\n                                      <option value=\"120\" ";

    private static final byte[] _wl_block143Bytes;


    private static final String _wl_block144 = ">";

    private static final byte[] _wl_block144Bytes;


    private static final String _wl_block145 = "</option>\r\n                                      <option value=\"1440\" ";

    private static final byte[] _wl_block145Bytes;


    /**
     * This begins by closing the value attribute and tag of the input written just before. It then
     * emits the start-time part fields as hidden inputs, so their values are submitted but not
     * editable.
     */
    private static final String _wl_block146 = ">";

    private static final byte[] _wl_block146Bytes;


    /**
     * The HTML comment inside this text reaches the browser as part of the page. It is not
     * stripped on the server.
     */
    private static final String _wl_block147 = "</option>\r\n                                      <option value=\"2880\" ";

    private static final byte[] _wl_block147Bytes;


    private static final String _wl_block148 = ">";

    private static final byte[] _wl_block148Bytes;


    private static final String _wl_block149 = "</option>\r\n                                      <option value=\"21600\" ";

    private static final byte[] _wl_block149Bytes;


    private static final String _wl_block150 = ">";

    private static final byte[] _wl_block150Bytes;


    private static final String _wl_block151 = "</option>\r\n                                      <option value=\"43200\" ";

    private static final byte[] _wl_block151Bytes;


    /**
     * The trailing space leaves room for an attribute before the value attribute opened by the
     * next block.
     */
    private static final String _wl_block152 = ">";

    /**
     * The text ends inside the month box's value attribute, so the next value written becomes the
     * month. Focusing this box, like the hidden endTimeText before it, empties endTimeSelection.
     */
    private static final byte[] _wl_block152Bytes;


    /**
     * The boxes are always laid out month, day, year, hour, minute with fixed MM, dd, yyyy, HH and
     * mm hints, whatever the locale.
     */
    private static final String _wl_block153 = "</option>\r\n                                    </select>\r\n                                  </td>\r\n                                  <td nowrap id=\"endTimeText\" class=\"text_small_black\">";

    private static final byte[] _wl_block153Bytes;


    private static final String _wl_block154 = "\r\n                                    <!--\r\n                                        Made the endTime text box hidded and added individual text boxes for taking the Month, day, year\r\n                                        hour and minute. Bug Fix :- 4689886\r\n                                    -->\r\n                                    <input class=\"input_text\" type=\"hidden\" name=\"endTimeText\" size=22 ";

    private static final byte[] _wl_block154Bytes;


    private static final String _wl_block155 = "\r\n                                           value=\"";

    /**
     * After the hidden part fields, the end time written next is shown in a read-only cell
     * spanning two columns.
     */
    private static final byte[] _wl_block155Bytes;


    private static final String _wl_block156 = "\"\r\n                                           onFocus='document.forms[0].endTimeSelection.value=\"\";'>\r\n                                     <input class=\"input_text\" type=\"text\" name=\"endTimeText_Month\" size=\"2\" value=\"";

    private static final byte[] _wl_block156Bytes;


    /**
     * The first duration option has an empty value, and its tag is left open for an optional
     * attribute. Each label is written between a ">" block and the following "</option>".
     */
    private static final String _wl_block157 = "\"\r\n\t\t\t\t\tonFocus='document.forms[0].endTimeSelection.value=\"\";'>\r\n\t\t\t\t\tMM\r\n\t\t\t\t\t-\r\n\t\t\t\t\t<input class=\"input_text\" type=\"text\" name=\"endTimeText_Day\" size=\"2\"  value=\"";

    private static final byte[] _wl_block157Bytes;


    private static final String _wl_block158 = "\"\r\n\t\t\t\t\t>\r\n\t\t\t\t\tdd-\r\n\t\t\t\t\t<input class=\"input_text\" type=\"text\" name=\"endTimeText_Year\" size=\"4\"  value=\"";

    private static final byte[] _wl_block158Bytes;


    private static final String _wl_block159 = "\"\r\n\t\t\t\t\t>\r\n\t\t\t\t\tyyyy\r\n\t\t\t\t\t<input class=\"input_text\" type=\"text\" name=\"endTimeText_Hour\" size=\"2\"  value=\"";

    private static final byte[] _wl_block159Bytes;


    private static final String _wl_block160 = "\"\r\n\t\t\t\t\t>\r\n\t\t\t\t\tHH :\r\n\t\t\t\t\t<input class=\"input_text\" type=\"text\" name=\"endTimeText_Min\" size=\"2\"  value=\"";

    private static final byte[] _wl_block160Bytes;


    private static final String _wl_block161 = "\"\r\n\t\t\t\t\t>\r\n\t\t\t\t\tmm \r\n                                  </td>\r\n                              ";

    private static final byte[] _wl_block161Bytes;


    private static final String _wl_block162 = "\r\n                                  <input name=\"endTimeSelection\" type=\"hidden\" value=\"";

    private static final byte[] _wl_block162Bytes;


    private static final String _wl_block163 = "\"/>\r\n                                  <input name=\"endTimeText\" type=\"hidden\" value=\"\"/>\r\n                                  <!--\r\n                                      Added for fixing bug :- 4689886\r\n                                  -->\r\n                                  <input type=\"hidden\" name=\"endTimeText_Month\" value=\"\">\r\n\t\t\t\t  <input type=\"hidden\" name=\"endTimeText_Day\" value=\"\">\r\n\t\t\t\t  <input type=\"hidden\" name=\"endTimeText_Year\" value=\"\">\r\n\t\t\t\t  <input type=\"hidden\" name=\"endTimeText_Hour\" value=\"\" >\r\n\t\t\t\t<input type=\"hidden\" name=\"endTimeText_Min\" value=\"\" >\r\n                                  <td colspan=\"2\" id=\"endTimeText\" class=\"text_small_black\">\r\n                                    ";

    private static final byte[] _wl_block163Bytes;


    private static final String _wl_block164 = "\r\n                                  </td>\r\n                              ";

    private static final byte[] _wl_block164Bytes;


    private static final String _wl_block165 = "\r\n                                  <input name=\"endTimeSelection\" type=\"hidden\" value=\"\"/>\r\n                                  <input name=\"endTimeText\" type=\"hidden\" value=\"";

    private static final byte[] _wl_block165Bytes;


    private static final String _wl_block166 = "\"/>\r\n                                <!--\r\n                                \tAdded for fixing bug :- 4689886\r\n                                -->\r\n                                 <input class=\"input_text\" type=\"hidden\" name=\"endTimeText_Month\" size=\"2\"  value=\"";

    private static final byte[] _wl_block166Bytes;


    private static final String _wl_block167 = "\">\r\n\t\t\t\t <input class=\"input_text\" type=\"hidden\" name=\"endTimeText_Day\" size=\"2\"  value=\"";

    private static final byte[] _wl_block167Bytes;


    private static final String _wl_block168 = "\">\r\n\t\t\t\t <input class=\"input_text\" type=\"hidden\" name=\"endTimeText_Year\" size=\"4\"  value=\"";

    private static final byte[] _wl_block168Bytes;


    private static final String _wl_block169 = "\">\r\n\t\t\t\t <input class=\"input_text\" type=\"hidden\" name=\"endTimeText_Hour\" size=\"2\"  value=\"";

    private static final byte[] _wl_block169Bytes;


    private static final String _wl_block170 = "\" >\r\n\t\t\t\t <input class=\"input_text\" type=\"hidden\" name=\"endTimeText_Min\" size=\"2\"  value=\"";

    private static final byte[] _wl_block170Bytes;


    private static final String _wl_block171 = "\" >\r\n                                  <td colspan=\"2\" id=\"endTimeText\" class=\"text_small_black\">\r\n                                    <!--\r\n                                       Code changes for bug :- 4689886\r\n                                       The following code will format the date according to the locale and display to the end user,\r\n                                    -->\r\n                                    ";

    private static final byte[] _wl_block171Bytes;


    private static final String _wl_block172 = "\r\n                                    ";

    private static final byte[] _wl_block172Bytes;


    private static final String _wl_block173 = "\r\n                                  </td>\r\n                              ";

    private static final byte[] _wl_block173Bytes;


    private static final String _wl_block174 = "\r\n                                </tr>\r\n";

    private static final byte[] _wl_block174Bytes;


    private static final String _wl_block175 = "\r\n                                <tr>\r\n                                  <td>\r\n                                    <input type=\"checkbox\" name=\"inputParams\" value=\"duration\"\r\n                                           onClick=\"checkTimeParams(document.forms[0])\"\r\n                                           ";

    private static final byte[] _wl_block175Bytes;


    private static final String _wl_block176 = ">\r\n                                  </td>\r\n                                  <td nowrap class=\"text_small_black\">\r\n                                    ";

    private static final byte[] _wl_block176Bytes;


    private static final String _wl_block177 = "\r\n                                  </td>\r\n                              ";

    private static final byte[] _wl_block177Bytes;


    private static final String _wl_block178 = "\r\n                                  <td nowrap id=\"durationText\" class=\"text_small_black\" colspan=2>";

    private static final byte[] _wl_block178Bytes;


    private static final String _wl_block179 = "\r\n                                    <select name=\"duration\">\r\n                                      <option value=\"\" ";

    private static final byte[] _wl_block179Bytes;


    private static final String _wl_block180 = "></option>\r\n                                      <option value=\"10\" ";

    private static final byte[] _wl_block180Bytes;


    private static final String _wl_block181 = ">";

    private static final byte[] _wl_block181Bytes;

    /**
     * Every byte array is final and assigned exactly once here, in declaration order. A new text
     * block needs both its String field and a matching assignment here, or the class will not
     * compile.
     */
    static
    {
        _wl_block124Bytes = _getBytes( _wl_block124);
        _wl_block125Bytes = _getBytes( _wl_block125);
        _wl_block126Bytes = _getBytes( _wl_block126);
        _wl_block127Bytes = _getBytes( _wl_block127);
        _wl_block128Bytes = _getBytes( _wl_block128);
        _wl_block129Bytes = _getBytes( _wl_block129);
        _wl_block130Bytes = _getBytes( _wl_block130);
        _wl_block131Bytes = _getBytes( _wl_block131);
        _wl_block132Bytes = _getBytes( _wl_block132);
        _wl_block133Bytes = _getBytes( _wl_block133);
        _wl_block134Bytes = _getBytes( _wl_block134);
        _wl_block135Bytes = _getBytes( _wl_block135);
        _wl_block136Bytes = _getBytes( _wl_block136);
        _wl_block137Bytes = _getBytes( _wl_block137);
        _wl_block138Bytes = _getBytes( _wl_block138);
        _wl_block139Bytes = _getBytes( _wl_block139);
        _wl_block140Bytes = _getBytes( _wl_block140);
        _wl_block141Bytes = _getBytes( _wl_block141);
        _wl_block142Bytes = _getBytes( _wl_block142);
        _wl_block143Bytes = _getBytes( _wl_block143);
        _wl_block144Bytes = _getBytes( _wl_block144);
        _wl_block145Bytes = _getBytes( _wl_block145);
        _wl_block146Bytes = _getBytes( _wl_block146);
        _wl_block147Bytes = _getBytes( _wl_block147);
        _wl_block148Bytes = _getBytes( _wl_block148);
        _wl_block149Bytes = _getBytes( _wl_block149);
        _wl_block150Bytes = _getBytes( _wl_block150);
        _wl_block151Bytes = _getBytes( _wl_block151);
        _wl_block152Bytes = _getBytes( _wl_block152);
        _wl_block153Bytes = _getBytes( _wl_block153);
        _wl_block154Bytes = _getBytes( _wl_block154);
        _wl_block155Bytes = _getBytes( _wl_block155);
        _wl_block156Bytes = _getBytes( _wl_block156);
        _wl_block157Bytes = _getBytes( _wl_block157);
        _wl_block158Bytes = _getBytes( _wl_block158);
        _wl_block159Bytes = _getBytes( _wl_block159);
        _wl_block160Bytes = _getBytes( _wl_block160);
        _wl_block161Bytes = _getBytes( _wl_block161);
        _wl_block162Bytes = _getBytes( _wl_block162);
        _wl_block163Bytes = _getBytes( _wl_block163);
        _wl_block164Bytes = _getBytes( _wl_block164);
        _wl_block165Bytes = _getBytes( _wl_block165);
        _wl_block166Bytes = _getBytes( _wl_block166);
        _wl_block167Bytes = _getBytes( _wl_block167);
        _wl_block168Bytes = _getBytes( _wl_block168);
        _wl_block169Bytes = _getBytes( _wl_block169);
        _wl_block170Bytes = _getBytes( _wl_block170);
        _wl_block171Bytes = _getBytes( _wl_block171);
        _wl_block172Bytes = _getBytes( _wl_block172);
        _wl_block173Bytes = _getBytes( _wl_block173);
        _wl_block174Bytes = _getBytes( _wl_block174);
        _wl_block175Bytes = _getBytes( _wl_block175);
        _wl_block176Bytes = _getBytes( _wl_block176);
        _wl_block177Bytes = _getBytes( _wl_block177);
        _wl_block178Bytes = _getBytes( _wl_block178);
        _wl_block179Bytes = _getBytes( _wl_block179);
        _wl_block180Bytes = _getBytes( _wl_block180);
        _wl_block181Bytes = _getBytes( _wl_block181);
    }
}
