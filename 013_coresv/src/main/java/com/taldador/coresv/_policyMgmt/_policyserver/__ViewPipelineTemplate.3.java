package com.taldador.coresv._policyMgmt._policyserver;
import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.StaleIndicator;

// Literal HTML fragments the page writes out, each kept as a String and as its encoded bytes.
public final class __ViewPipelineTemplate extends JspBase implements StaleIndicator {

    /**
     * This fragment has no String twin; its bytes come straight from the literal. It stops inside
     * the open id attribute, so the next value written becomes the field's id and the following
     * fragment closes that quote.
     */
    private static final byte[] _wl_block184Bytes = _getBytes(" \r\n  <INPUT type=\"text\" id=\"");

    private static final String _wl_block185 = "\" class=\"input_text\" size=\"35\"\r\n          name=\"";
    /**
     * Each Bytes array is built from the String declared just above it, so editing the String
     * updates both. Identical fragments elsewhere, such as the password block, are separate
     * constants, so an edit here changes only the text input.
     */
    private static final byte[] _wl_block185Bytes = _getBytes(_wl_block185);

    private static final String _wl_block186 = "\"\r\n          value=\"";
    private static final byte[] _wl_block186Bytes = _getBytes(_wl_block186);

    private static final String _wl_block187 = "\">\r\n";
    private static final byte[] _wl_block187Bytes = _getBytes(_wl_block187);

    private static final String _wl_block188 = "\r\n  <INPUT type=\"radio\" id=\"";
    private static final byte[] _wl_block188Bytes = _getBytes(_wl_block188);

    private static final String _wl_block189 = "\" name=\"";
    private static final byte[] _wl_block189Bytes = _getBytes(_wl_block189);

    private static final String _wl_block190 = "\" value=\"true\"\r\n          ";
    private static final byte[] _wl_block190Bytes = _getBytes(_wl_block190);

    /**
     * Kept as its own fragment so " checked" can be written or left out around the true radio. The
     * leading space separates it from value="true" when it is written.
     */
    private static final String _wl_block191 = " checked";
    private static final byte[] _wl_block191Bytes = _getBytes(_wl_block191);

    private static final String _wl_block192 = ">true &nbsp;\r\n  <INPUT type=\"radio\" id=\"";
    private static final byte[] _wl_block192Bytes = _getBytes(_wl_block192);

    private static final String _wl_block193 = "\" name=\"";
    private static final byte[] _wl_block193Bytes = _getBytes(_wl_block193);

    private static final String _wl_block194 = "\" value=\"false\"\r\n  ";
    private static final byte[] _wl_block194Bytes = _getBytes(_wl_block194);

    /**
     * Same role as the true-button marker, for the false radio. If both markers are written, the
     * browser keeps only one of the two buttons checked, because they share a name.
     */
    private static final String _wl_block195 = " checked";
    private static final byte[] _wl_block195Bytes = _getBytes(_wl_block195);

    private static final String _wl_block196 = ">false\r\n";
    private static final byte[] _wl_block196Bytes = _getBytes(_wl_block196);

    private static final String _wl_block197 = "\r\n  <INPUT type=\"password\" id=\"";
    private static final byte[] _wl_block197Bytes = _getBytes(_wl_block197);

    private static final String _wl_block198 = "\" class=\"input_text\" size=\"35\"\r\n          name=\"";
    private static final byte[] _wl_block198Bytes = _getBytes(_wl_block198);

    private static final String _wl_block199 = "\"\r\n          value=\"";
    private static final byte[] _wl_block199Bytes = _getBytes(_wl_block199);

    private static final String _wl_block200 = "\">\r\n";
    private static final byte[] _wl_block200Bytes = _getBytes(_wl_block200);

    /**
     * A bare line break written between controls; it has no attribute role.
     */
    private static final String _wl_block201 = "\r\n";
    private static final byte[] _wl_block201Bytes = _getBytes(_wl_block201);

    private static final String _wl_block202 = "\r\n  <INPUT type=\"checkbox\"\r\n  \t\t id=\"";
    private static final byte[] _wl_block202Bytes = _getBytes(_wl_block202);

    /**
     * The name is only the "stepProperty" prefix. The value written next is appended inside the
     * same quotes, so writing "3" gives name="stepProperty3".
     */
    private static final String _wl_block203 = "\"\r\n         name=\"stepProperty";
    private static final byte[] _wl_block203Bytes = _getBytes(_wl_block203);

    private static final String _wl_block204 = "\"\r\n         value=\"";
    private static final byte[] _wl_block204Bytes = _getBytes(_wl_block204);

    private static final String _wl_block205 = "\"\r\n         ";
    private static final byte[] _wl_block205Bytes = _getBytes(_wl_block205);

    /**
     * Unlike the radio markers, this has no leading space; the preceding fragment already ends in
     * whitespace.
     */
    private static final String _wl_block206 = "checked";
    private static final byte[] _wl_block206Bytes = _getBytes(_wl_block206);

    private static final String _wl_block207 = ">\r\n         ";
    private static final byte[] _wl_block207Bytes = _getBytes(_wl_block207);

    private static final String _wl_block208 = " <br/>\r\n";
    private static final byte[] _wl_block208Bytes = _getBytes(_wl_block208);

    private static final String _wl_block209 = "\r\n  <INPUT type=\"radio\"\r\n  \t\t id=\"";
    private static final byte[] _wl_block209Bytes = _getBytes(_wl_block209);

    /**
     * Same naming prefix as the checkbox, so checkbox and radio choices for a step post under the
     * same "stepProperty..." name pattern.
     */
    private static final String _wl_block210 = "\"\r\n         name=\"stepProperty";
    private static final byte[] _wl_block210Bytes = _getBytes(_wl_block210);

    private static final String _wl_block211 = "\"\r\n         value=\"";
    private static final byte[] _wl_block211Bytes = _getBytes(_wl_block211);

    private static final String _wl_block212 = "\"\r\n         ";
    private static final byte[] _wl_block212Bytes = _getBytes(_wl_block212);

    private static final String _wl_block213 = "checked";
    private static final byte[] _wl_block213Bytes = _getBytes(_wl_block213);

    private static final String _wl_block214 = ">\r\n         ";
    private static final byte[] _wl_block214Bytes = _getBytes(_wl_block214);

    private static final String _wl_block215 = " <br/>\r\n";
    private static final byte[] _wl_block215Bytes = _getBytes(_wl_block215);

    private static final String _wl_block216 = "\r\n  <SELECT class=\"input_text\" ";
    private static final byte[] _wl_block216Bytes = _getBytes(_wl_block216);

    /**
     * Written only between the SELECT's class attribute and its size. Without it the list accepts
     * a single choice.
     */
    private static final String _wl_block217 = "multiple";
    private static final byte[] _wl_block217Bytes = _getBytes(_wl_block217);

    /**
     * size= has no quotes, so the value written after it must be a single token with no spaces.
     * The next fragment starts with a space, which ends that unquoted value.
     */
    private static final String _wl_block218 = "\r\n          size=";
    private static final byte[] _wl_block218Bytes = _getBytes(_wl_block218);

    private static final String _wl_block219 = " name=\"";
    private static final byte[] _wl_block219Bytes = _getBytes(_wl_block219);

    private static final String _wl_block220 = "\">\r\n    ";
    private static final byte[] _wl_block220Bytes = _getBytes(_wl_block220);

    private static final String _wl_block221 = "\r\n      <OPTION value=\"";
    private static final byte[] _wl_block221Bytes = _getBytes(_wl_block221);

    private static final String _wl_block222 = "\" ";
    private static final byte[] _wl_block222Bytes = _getBytes(_wl_block222);

    private static final String _wl_block223 = "selected";
    private static final byte[] _wl_block223Bytes = _getBytes(_wl_block223);

    private static final String _wl_block224 = ">\r\n          ";
    private static final byte[] _wl_block224Bytes = _getBytes(_wl_block224);

    private static final String _wl_block225 = "\r\n    ";
    private static final byte[] _wl_block225Bytes = _getBytes(_wl_block225);

    private static final String _wl_block226 = "\r\n  </SELECT>\r\n";
    private static final byte[] _wl_block226Bytes = _getBytes(_wl_block226);

    private static final String _wl_block227 = "\r\n  <TEXTAREA class=\"input_text\" rows=\"";
    private static final byte[] _wl_block227Bytes = _getBytes(_wl_block227);

    private static final String _wl_block228 = "\" cols=\"35\"\r\n          name=\"";
    private static final byte[] _wl_block228Bytes = _getBytes(_wl_block228);

    /**
     * Closes the TEXTAREA start tag. Everything written between this and the closing tag becomes
     * the box's initial text, not an attribute.
     */
    private static final String _wl_block229 = "\">";
    private static final byte[] _wl_block229Bytes = _getBytes(_wl_block229);

    private static final String _wl_block230 = "</TEXTAREA>\r\n";
    private static final byte[] _wl_block230Bytes = _getBytes(_wl_block230);

    private static final String _wl_block231 = "\r\n  ";
    private static final byte[] _wl_block231Bytes = _getBytes(_wl_block231);

    private static final String _wl_block232 = "\r\n  <INPUT type=\"hidden\"\r\n  \t\t  id=\"";
    private static final byte[] _wl_block232Bytes = _getBytes(_wl_block232);

    private static final String _wl_block233 = "\"\r\n          name=\"";
    private static final byte[] _wl_block233Bytes = _getBytes(_wl_block233);

    private static final String _wl_block234 = "\"\r\n          value=\"";
    private static final byte[] _wl_block234Bytes = _getBytes(_wl_block234);

    private static final String _wl_block235 = "\">\r\n";
    private static final byte[] _wl_block235Bytes = _getBytes(_wl_block235);

    /**
     * The literal asterisks are what the user sees. The real value travels only in the hidden
     * input that follows, so it is posted back without being displayed as text.
     */
    private static final String _wl_block236 = "\r\n  *******\r\n  <INPUT type=\"hidden\"\r\n          id=\"";
    private static final byte[] _wl_block236Bytes = _getBytes(_wl_block236);

    private static final String _wl_block237 = "\"\r\n          name=\"";
    private static final byte[] _wl_block237Bytes = _getBytes(_wl_block237);

    private static final String _wl_block238 = "\"\r\n          value=\"";
    private static final byte[] _wl_block238Bytes = _getBytes(_wl_block238);

    private static final String _wl_block239 = "\">\r\n";
    private static final byte[] _wl_block239Bytes = _getBytes(_wl_block239);

    private static final String _wl_block240 = "\r\n  <INPUT type=\"text\" class=\"input_text\" size=\"35\"\r\n    \t  id=\"";
    private static final byte[] _wl_block240Bytes = _getBytes(_wl_block240);

    private static final String _wl_block241 = "\"\r\n          name=\"";
    private static final byte[] _wl_block241Bytes = _getBytes(_wl_block241);

    private static final String _wl_block242 = "\"\r\n          value=\"";
    private static final byte[] _wl_block242Bytes = _getBytes(_wl_block242);

    private static final String _wl_block243 = "\">\r\n";
    private static final byte[] _wl_block243Bytes = _getBytes(_wl_block243);

    private static final String _wl_block244 = "\r\n  ";
    private static final byte[] _wl_block244Bytes = _getBytes(_wl_block244);

    private static final String _wl_block245 = "\r\n";
    private static final byte[] _wl_block245Bytes = _getBytes(_wl_block245);

    /**
     * Asterisks with no hidden field, so nothing is posted for this case.
     */
    private static final String _wl_block246 = "\r\n  *******\r\n";
    private static final byte[] _wl_block246Bytes = _getBytes(_wl_block246);

    /**
     * Opens a red SPAN. Text written before the closing fragment is shown in red under the
     * control.
     */
    private static final String _wl_block247 = "\r\n  <SPAN style=\"color: Red\">\r\n    ";
    private static final byte[] _wl_block247Bytes = _getBytes(_wl_block247);

    private static final String _wl_block248 = "\r\n  </SPAN>\r\n";
    private static final byte[] _wl_block248Bytes = _getBytes(_wl_block248);

    private static final String _wl_block249 = "\r\n";
    private static final byte[] _wl_block249Bytes = _getBytes(_wl_block249);

    private static final String _wl_block250 = "\r\n                                                    </td>\r\n                                                  </tr>\r\n                                                ";
    private static final byte[] _wl_block250Bytes = _getBytes(_wl_block250);

    /**
     * A blank four-column row used as a spacer between property rows.
     */
    private static final String _wl_block251 = "\r\n                                                 <tr><td colspan=\"4\"/></tr>\r\n                                                 ";
    private static final byte[] _wl_block251Bytes = _getBytes(_wl_block251);

    private static final String _wl_block252 = "\r\n                                               </table>\r\n                                               <!--End step properties-->\r\n                                                 ";
    private static final byte[] _wl_block252Bytes = _getBytes(_wl_block252);

    private static final String _wl_block253 = "\r\n                                            </td>\r\n                                          </tr>\r\n                                        </table>\r\n                                        <br/>\r\n                                      ";
    private static final byte[] _wl_block253Bytes = _getBytes(_wl_block253);

    /**
     * Starts an in-page anchor named from two values. Writing 2, then _F_, then 1 gives
     * name="S_2_F_1", which a link can target as #S_2_F_1.
     */
    private static final String _wl_block254 = "\r\n<a name=\"S_";
    private static final byte[] _wl_block254Bytes = _getBytes(_wl_block254);

    private static final String _wl_block255 = "_F_";
    private static final byte[] _wl_block255Bytes = _getBytes(_wl_block255);

    private static final String _wl_block256 = "\"></a>\r\n                                        <table width=\"95%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                                          <tr>\r\n                                            <td class=\"step_header_red_small\">\r\n                                              <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                                <tr>\r\n                                                  <td class=\"step_header_red_small\" width=\"70\">\r\n                                                    <p>";
    private static final byte[] _wl_block256Bytes = _getBytes(_wl_block256);

    private static final String _wl_block257 = "</p>\r\n                                                  </td>\r\n                                                  <td nowrap=\"\" class=\"text_ex_small_black\">\r\n                                                    ";
    private static final byte[] _wl_block257Bytes = _getBytes(_wl_block257);

    private static final String _wl_block258 = "\r\n                                                  </td>\r\n                                                 </tr>\r\n                                              </table>\r\n                                            </td>\r\n                                          </tr>\r\n                                        </table>\r\n                                        <br/>\r\n                                    ";
    private static final byte[] _wl_block258Bytes = _getBytes(_wl_block258);

    private static final String _wl_block259 = "\r\n                                    <!--end of for each fault handler within a step -->\r\n                                    </td>\r\n                                  </tr>\r\n                                </table>\r\n                              </td>\r\n                            </tr>\r\n                          </table>\r\n                          ";
    private static final byte[] _wl_block259Bytes = _getBytes(_wl_block259);

    /**
     * The image paths are relative (../../images). They resolve against the page's own URL, so
     * serving the page from another depth breaks the arrow and border images.
     */
    private static final String _wl_block260 = "\r\n                          <!-- Arrow before next step -->\r\n                          <table width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                            <tr>\r\n                              <td width=\"50%\" align=\"center\"><img src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></td>\r\n                              <td>&#x00A0;</td>\r\n                            </tr>\r\n                          </table>\r\n                          <!--End table for fault handler-->\r\n                          ";
    private static final byte[] _wl_block260Bytes = _getBytes(_wl_block260);

    private static final String _wl_block261 = "\r\n                        <!--end of for each step -->\r\n                        <table width=\"620\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                          <tr>\r\n                            <td class=\"step_header\" align=\"left\">";
    private static final byte[] _wl_block261Bytes = _getBytes(_wl_block261);

    /**
     * Opens the form's action URL. &amp; is the HTML form of &, so after decoding the browser
     * requests ...type=<value>&pipelineType=<value>.
     */
    private static final String _wl_block262 = "</td>\r\n                          </tr>\r\n                        </table>\r\n                        <br/>\r\n                      </td>\r\n                    </tr>\r\n                  </table>\r\n                  <!--End table for pipeline steps-->\r\n                </td>\r\n              </tr>\r\n            </table>\r\n           <!--End table for pipeline-->\r\n           <br/>\r\n            <!--Begin table for Replace Pipeline and Cancel button-->\r\n            <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n              <form action=\"ListPipelineTemplates.jsp?jspAction=show&amp;type=";
    private static final byte[] _wl_block262Bytes = _getBytes(_wl_block262);

    private static final String _wl_block263 = "&amp;pipelineType=";
    private static final byte[] _wl_block263Bytes = _getBytes(_wl_block263);

    /**
     * Each parameter name is followed by a value written between fragments. The order type,
     * pipelineType, containerType, compVersion is set by this fragment sequence.
     */
    private static final String _wl_block264 = "&containerType=";
    private static final byte[] _wl_block264Bytes = _getBytes(_wl_block264);

    private static final String _wl_block265 = "&compVersion=";
    private static final byte[] _wl_block265Bytes = _getBytes(_wl_block265);

    /**
     * Ends the action URL and opens the submit button's value attribute. The text written next
     * becomes the button label.
     */
    private static final String _wl_block266 = "\" method=\"POST\">\r\n              <tr>\r\n                <td valign=\"bottom\">\r\n                    <input type=\"submit\" class=\"input_button\" value=\"";
    private static final byte[] _wl_block266Bytes = _getBytes(_wl_block266);

    /**
     * Closes the form, the content border table and the whole document, so it must be the last
     * fragment written.
     */
    private static final String _wl_block267 = "\"/>\r\n                </td>\r\n              </tr>\r\n              </form>\r\n            </table>\r\n            <!--End table for Save Pipeline and Cancel button-->\r\n            <br/>\r\n          </td>\r\n          <td width=\"15\">&#x00A0;</td>\r\n        </tr>\r\n      </table>\r\n\r\n    </td>\r\n    <td background=\"../../images/img_contentborder_R_01.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_B_01.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</body>\r\n</html>\r\n";
    private static final byte[] _wl_block267Bytes = _getBytes(_wl_block267);

}
