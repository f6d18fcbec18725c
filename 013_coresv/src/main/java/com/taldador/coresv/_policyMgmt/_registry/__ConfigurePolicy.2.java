package com.taldador.coresv._policyMgmt._registry;
import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.StaleIndicator;

/**
 * Generated JSP page class for the policy configuration page. It holds the static
 * HTML template blocks (as strings and as pre-encoded byte arrays) used to write
 * the page.
 */
public final class __ConfigurePolicy extends JspBase implements StaleIndicator {

    /**
     * Only the encoded form of this text is kept, with no matching String field. It starts by
     * closing the form's action attribute and ends inside the submit button's value attribute.
     * _wl_block47 closes the button and the form.
     */
    private static final byte[] _wl_block46Bytes = _getBytes(
            "\" method=\"POST\">\r\n                  <input type=\"submit\" class=\"input_button\" value=\"");


    /**
     * Each String block is paired with a byte[] produced from it by _getBytes once, when the class
     * is initialised. Editing the String text therefore changes both forms.
     */
    private static final String _wl_block47 =
            "\" />\r\n\t\t  </form>\r\n               </td>\r\n             </tr>\r\n           </table>\r\n\t   <!--End Table for subtitle-->\r\n\t   <br/>\r\n           <table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n             <tr>\r\n               <td class=\"text_small_333333_bold\">\r\n\t       ";
    private static final byte[] _wl_block47Bytes = _getBytes(_wl_block47);


    private static final String _wl_block48 =
            "\r\n\t       </td>\r\n             </tr>\r\n           </table>\r\n\t   ";
    private static final byte[] _wl_block48Bytes = _getBytes(_wl_block48);


    private static final String _wl_block49 =
            "\r\n\t   <!--Begin Policy Definition--->\r\n\t   <!--Begin Table for subtitle-->\r\n           <table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n             <tr>\r\n               <td class=\"text_small_333333_bold\">";
    private static final byte[] _wl_block49Bytes = _getBytes(_wl_block49);


    /**
     * _wl_block50 and _wl_block51 put literal double quotes around the value written between them,
     * so it appears as "name" in the subtitle. The leading spaces keep it apart from the text
     * before it.
     */
    private static final String _wl_block50 =
            "  \"";
    private static final byte[] _wl_block50Bytes = _getBytes(_wl_block50);


    private static final String _wl_block51 =
            "\"</td>\r\n\t       \r\n             </tr>\r\n           </table>\r\n\t   <!--End Table for subtitle-->\r\n\t   ";
    private static final byte[] _wl_block51Bytes = _getBytes(_wl_block51);


    /**
     * Opens an anchor named "P_" plus the value written next, and _wl_block53 closes it. This
     * gives each pipeline table a jump target "#P_<pipeline>".
     */
    private static final String _wl_block52 =
            "\r\n            <!--Begin table for pipelines-->\r\n<a name=\"P_";
    private static final byte[] _wl_block52Bytes = _getBytes(_wl_block52);


    private static final String _wl_block53 =
            "\"></a>\r\n            <table width=\"700\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n              <tr>\r\n                <td class=\"table_header\">";
    private static final byte[] _wl_block53Bytes = _getBytes(_wl_block53);


    /**
     * _wl_block54 and _wl_block55 quote the value written between them in the same way for the
     * pipeline header.
     */
    private static final String _wl_block54 =
            " \"";
    private static final byte[] _wl_block54Bytes = _getBytes(_wl_block54);


    private static final String _wl_block55 =
            "\"</td>\r\n                <td class=\"table_header\" align=\"right\">\r\n\t\t  <a href=\"ReplacePipeline.jsp?jspAction=show&amp;pipeline=";
    private static final byte[] _wl_block55Bytes = _getBytes(_wl_block55);


    private static final String _wl_block56 =
            "\" class=\"text_small_black\">\r\n\t\t    ";
    private static final byte[] _wl_block56Bytes = _getBytes(_wl_block56);


    private static final String _wl_block57 =
            "\r\n\t\t  </a>\r\n\t\t</td>\r\n              </tr>\r\n              <tr>\r\n                <td colspan=2 width=\"40%\" class=\"text_small_black\">\r\n                  <table border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\r\n                    <tr>\r\n                      <td class=\"text_small_333333_bold\" height=\"24\"><span class=\"text_small_333333_bold\">\r\n                      ";
    private static final byte[] _wl_block57Bytes = _getBytes(_wl_block57);


    private static final String _wl_block58 =
            "</span></td>\r\n                    </tr>\r\n                  </table>\r\n                  <!--Begin table for pipeline steps-->\r\n                  <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                    <tr>\r\n                      <td align=\"center\">\r\n                        <!--Begin table for start pipeline-->\r\n                        <table width=\"620\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                          <tr>\r\n                            <td class=\"step_header\">\r\n                              <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                <tr>\r\n                                  <td class=\"step_header\">";
    private static final byte[] _wl_block58Bytes = _getBytes(_wl_block58);


    private static final String _wl_block59 =
            " </td>\r\n\t\t\t\t  ";
    private static final byte[] _wl_block59Bytes = _getBytes(_wl_block59);


    private static final String _wl_block60 =
            "\r\n                                  <td align=\"right\" class=\"text_small_black\">\r\n                                    <a href=\"ConfigurePolicy.jsp?jspAction=addStep&amp;pipeline=";
    private static final byte[] _wl_block60Bytes = _getBytes(_wl_block60);


    /**
     * The value written after rand= stays in the query only because the "#P_" of _wl_block62
     * follows it. Anything placed after that "#" is sent as part of the fragment, not as a request
     * parameter.
     */
    private static final String _wl_block61 =
            "&amp;index=0&rand=";
    private static final byte[] _wl_block61Bytes = _getBytes(_wl_block61);


    /**
     * With _wl_block63 this builds the link fragment "#P_<value>_S_NewStep". The link only jumps
     * if the value matches the one written between _wl_block66 and _wl_block67 for the anchor
     * name. For example, pipeline "In" gives the link "#P_In_S_NewStep" and the anchor
     * "P_In_S_NewStep".
     */
    private static final String _wl_block62 =
            "#P_";
    private static final byte[] _wl_block62Bytes = _getBytes(_wl_block62);


    private static final String _wl_block63 =
            "_S_NewStep\" class=\"text_small_black\">\r\n                                      ";
    private static final byte[] _wl_block63Bytes = _getBytes(_wl_block63);


    private static final String _wl_block64 =
            "\r\n                                    </a>\r\n                                  </td>\r\n\t\t\t\t  ";
    private static final byte[] _wl_block64Bytes = _getBytes(_wl_block64);


    private static final String _wl_block65 =
            "\r\n                                </tr>\r\n                              </table>\r\n                            </td></tr>\r\n                        </table>\r\n                        <!--End table for start pipeline-->\r\n                        <!--Arrow between steps-->\r\n                        <table width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                          <tr>\r\n                            <td width=\"50%\" align=\"center\"><img src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></td>\r\n                            <td>&#x00A0;</td>\r\n                          </tr>\r\n                        </table>\r\n\r\n                        <!-- check if there's a step to be added -->\r\n\t\t\t";
    private static final byte[] _wl_block65Bytes = _getBytes(_wl_block65);


    private static final String _wl_block66 =
            "\r\n                          <!-- start table for add step -->\r\n<a name=\"P_";
    private static final byte[] _wl_block66Bytes = _getBytes(_wl_block66);


    private static final String _wl_block67 =
            "_S_NewStep\"></a>\r\n                          <table width=\"620\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\r\n                            <tr>\r\n                              <td align=\"center\" width=\"50%\">\r\n                                <table width=\"250\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                                  <tr>\r\n                                    <td class=\"step_header_gray\">\r\n                                      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                        <tr>\r\n                                          <td class=\"step_header_gray\">New Step</td>\r\n                                          <td align=\"right\" class=\"text_small_black\">\r\n                                            <a class=\"text_small_black\" href=\"ConfigurePolicy.jsp?jspAction=showPolicy&amp;policyName=";
    private static final byte[] _wl_block67Bytes = _getBytes(_wl_block67);


    private static final String _wl_block68 =
            "&rand=";
    private static final byte[] _wl_block68Bytes = _getBytes(_wl_block68);


    private static final String _wl_block69 =
            "#P_";
    private static final byte[] _wl_block69Bytes = _getBytes(_wl_block69);


    private static final String _wl_block70 =
            "\">\r\n\t\t\t\t\t    ";
    private static final byte[] _wl_block70Bytes = _getBytes(_wl_block70);


    private static final String _wl_block71 =
            "\r\n\t\t\t\t\t    </a>\r\n                                          </td>\r\n                                        </tr>\r\n                                      </table>\r\n                                    </td>\r\n                                  </tr>\r\n                                  <tr>\r\n                                    <td align=\"center\">\r\n                                      <table width=\"97%\" cellspacing=\"0\" cellpadding=\"3\" border=\"0\">\r\n                                        <form action=\"ConfigurePolicy.jsp?jspAction=addStepDone&amp;pipeline=";
    private static final byte[] _wl_block71Bytes = _getBytes(_wl_block71);


    /**
     * The form target ends in the fragment "#P_<value>_S_0". This matches the step anchor built
     * from _wl_block81, _wl_block82 and _wl_block83 when those carry the same pipeline and step 0,
     * for example "P_In_S_0". It agrees with the index=0 in the query.
     */
    private static final String _wl_block72 =
            "&amp;index=0#P_";
    private static final byte[] _wl_block72Bytes = _getBytes(_wl_block72);


    private static final String _wl_block73 =
            "_S_0\" method=\"POST\">\r\n                                        <tr>\r\n                                          <td class=\"text_small_black\">Select\r\n                                            ";
    private static final byte[] _wl_block73Bytes = _getBytes(_wl_block73);


    private static final String _wl_block74 =
            "</td>\r\n                                        </tr>\r\n                                        <tr>\r\n                                          <td class=\"text_ex_small_black\">\r\n                                              <select class=\"input_text\" name=\"templateId\" size=\"1\">\r\n\t\t\t\t\t      ";
    private static final byte[] _wl_block74Bytes = _getBytes(_wl_block74);


    /**
     * The value written between this block and _wl_block76 is the option value, and it is what the
     * form posts as templateId. The text after _wl_block76 is only the visible label.
     */
    private static final String _wl_block75 =
            "\r\n                                                <option value=\"";
    private static final byte[] _wl_block75Bytes = _getBytes(_wl_block75);


    private static final String _wl_block76 =
            "\">\r\n\t\t\t\t\t\t  ";
    private static final byte[] _wl_block76Bytes = _getBytes(_wl_block76);


    private static final String _wl_block77 =
            "\r\n                                                </option>\r\n\t\t\t\t\t      ";
    private static final byte[] _wl_block77Bytes = _getBytes(_wl_block77);


    private static final String _wl_block78 =
            "\r\n                                              </select>\r\n                                            <input type=\"submit\" class=\"input_button\" name=\"button1\" value=\"";
    private static final byte[] _wl_block78Bytes = _getBytes(_wl_block78);


    /**
     * Besides the visible button named button1, whose label is the value written just before this
     * block, the form posts a hidden field named submit. Its value is exactly " OK ", spaces
     * included.
     */
    private static final String _wl_block79 =
            "\"/>\r\n                                            <input type=\"hidden\" name=\"submit\" value=\" OK \"/>\r\n                                          </td>\r\n                                        </tr>\r\n                                        </form>\r\n                                      </table>\r\n                                    </td>\r\n                                  </tr>\r\n                                </table>\r\n                              </td>\r\n                              <td align=\"center\">&#x00A0; </td>\r\n                            </tr>\r\n                          </table>\r\n                          <!-- end table for add step -->\r\n                          <!--Arrow between steps-->\r\n                          <table width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                            <tr>\r\n                              <td width=\"50%\" align=\"center\"><img src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></td>\r\n                              <td>&#x00A0;</td>\r\n                            </tr>\r\n                          </table>\r\n\t\t\t";
    private static final byte[] _wl_block79Bytes = _getBytes(_wl_block79);


    private static final String _wl_block80 =
            "\r\n                        <!--Start for each step -->\r\n\t\t\t";
    private static final byte[] _wl_block80Bytes = _getBytes(_wl_block80);


    /**
     * Starts the anchor "P_<pipeline>_S_<step>" that _wl_block82 and _wl_block83 complete. The
     * links and form targets in _wl_block62, _wl_block63, _wl_block72 and _wl_block73 point at
     * these names, so the formats must change together.
     */
    private static final String _wl_block81 =
            "\r\n<a name=\"P_";
    private static final byte[] _wl_block81Bytes = _getBytes(_wl_block81);


    private static final String _wl_block82 =
            "_S_";
    private static final byte[] _wl_block82Bytes = _getBytes(_wl_block82);


    private static final String _wl_block83 =
            "\"></a>\r\n                          <table width=\"620\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\"\r\n                                 bordercolorlight=\"#666666\" frame=\"border\">\r\n                            <tr>\r\n                              <td class=\"";
    private static final byte[] _wl_block83Bytes = _getBytes(_wl_block83);


    private static final String _wl_block84 =
            "\">\r\n                                <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                  <tr>\r\n                                    <td class=\"";
    private static final byte[] _wl_block84Bytes = _getBytes(_wl_block84);


    /**
     * NOBR keeps the value written next on one line inside the 100-pixel-wide cell.
     */
    private static final String _wl_block85 =
            "\" width=\"100\">\r\n\t\t\t\t      \t\t\t\t\t<NOBR>";
    private static final byte[] _wl_block85Bytes = _getBytes(_wl_block85);


    /**
     * This block ends inside a single-quoted script string that itself sits inside the
     * double-quoted onClick attribute. The step name written next, and the agent id written after
     * _wl_block87, therefore become part of the popup URL. _wl_block88 then closes the string and
     * passes the window arguments.
     */
    private static final String _wl_block86 =
            "</NOBR>\r\n                                    </td>\r\n                                    <td width=\"30\">\r\n                                      <a href=\"javascript:;\" onClick=\"openBrWindow('../policyserver/StepDescription.jsp?stepName=";
    private static final byte[] _wl_block86Bytes = _getBytes(_wl_block86);


    private static final String _wl_block87 =
            "&amp;agentId=";
    private static final byte[] _wl_block87Bytes = _getBytes(_wl_block87);


    private static final String _wl_block88 =
            "',MSG_PIPELINESTEPDESCRIPTION,'scrollbars=yes,width=400,height=500')\">\r\n                                        <img src=\"../../images/img_btn_question.gif\"\r\n                                             alt=\"Show step documentation\"\r\n                                             width=\"15\" height=\"15\" border=\"0\"/>\r\n                                      </a>\r\n                                    </td>\r\n                                    <td>\r\n                                      <a href=\"ConfigurePolicy.jsp?jspAction=stepDetails&amp;pipeline=";


}
