package com.taldador.coresv._policyMgmt._registry;
import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.StaleIndicator;

/*
 * Static text blocks of the page output, each kept as a string and as its
 * byte form made by _getBytes(String).
 */
public final class __ConfigurePolicy extends JspBase implements StaleIndicator {

  /**
   * Each String below ends partway through markup, often inside an open attribute quote. The value
   * written after a block must close or fill that spot, so blocks must be written in their
   * numbered order.
   */
  private static final String _wl_block206 = 
      "\" />\r\n                                                    <input type=\"hidden\" name=\"submit\" value=\" OK \"/>\r\n                                                  </td>\r\n                                                </tr>\r\n                                                </form>\r\n                                              </table>\r\n                                            </td>\r\n                                          </tr>\r\n                                        </table>\r\n                                        <br/>\r\n\t\t\t\t      ";
  /**
   * The byte form is built once when the class initializes, so each request writes this stored
   * array instead of converting the text again.
   */
  private static final byte[] _wl_block206Bytes = _getBytes(_wl_block206);
  /**
   * Blocks 207 to 209 frame an anchor name as P_, then a value, _S_, a value, _F_, a value. If the
   * values written between them are 0, 2 and 1, the name becomes P_0_S_2_F_1.
   */
  private static final String _wl_block207 = 
      "\r\n<a name=\"P_";
  private static final byte[] _wl_block207Bytes = _getBytes(_wl_block207);
  private static final String _wl_block208 = 
      "_S_";
  private static final byte[] _wl_block208Bytes = _getBytes(_wl_block208);
  private static final String _wl_block209 = 
      "_F_";
  private static final byte[] _wl_block209Bytes = _getBytes(_wl_block209);
  /**
   * This block starts by closing the quoted anchor name from 207 to 209, so the fault value must
   * come directly before it.
   */
  private static final String _wl_block210 = 
      "\"></a>\r\n                                        <table width=\"95%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                                          <tr>\r\n                                            <td class=\"step_header_red_small\">\r\n                                              <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                                <tr>\r\n                                                  <td class=\"step_header_red_small\" width=\"70\">\r\n                                                    <p>";
  private static final byte[] _wl_block210Bytes = _getBytes(_wl_block210);
  private static final String _wl_block211 = 
      "</p>\r\n                                                  </td>\r\n                                                  <td nowrap=\"\" class=\"text_ex_small_black\">\r\n\t\t\t\t\t\t    ";
  private static final byte[] _wl_block211Bytes = _getBytes(_wl_block211);
  private static final String _wl_block212 = 
      "\r\n                                                  </td>\r\n\t\t\t\t\t\t  ";
  private static final byte[] _wl_block212Bytes = _getBytes(_wl_block212);
  /**
   * This link targets addFaultHandler. The pipeline, stepName and faultCode values follow blocks
   * 213, 214 and 215 in that order.
   */
  private static final String _wl_block213 = 
      "\r\n                                                  <td align=\"right\" nowrap=\"\">\r\n                                                    <a class=\"text_small_black\" href=\"ConfigurePolicy.jsp?3&amp;jspAction=addFaultHandler&amp;pipeline=";
  private static final byte[] _wl_block213Bytes = _getBytes(_wl_block213);
  private static final String _wl_block214 = 
      "&amp;stepName=";
  private static final byte[] _wl_block214Bytes = _getBytes(_wl_block214);
  private static final String _wl_block215 = 
      "&amp;faultCode=";
  private static final byte[] _wl_block215Bytes = _getBytes(_wl_block215);
  /**
   * This separator is a bare ampersand, while the separators before it are written as &amp;.
   */
  private static final String _wl_block216 = 
      "&rand=";
  private static final byte[] _wl_block216Bytes = _getBytes(_wl_block216);
  /**
   * Blocks 217 to 219 rebuild the same P_…_S_…_F_ pattern as 207 to 209 as a URL fragment. The
   * values must match that anchor so the reloaded page scrolls back to this fault handler.
   */
  private static final String _wl_block217 = 
      "#P_";
  private static final byte[] _wl_block217Bytes = _getBytes(_wl_block217);
  private static final String _wl_block218 = 
      "_S_";
  private static final byte[] _wl_block218Bytes = _getBytes(_wl_block218);
  private static final String _wl_block219 = 
      "_F_";
  private static final byte[] _wl_block219Bytes = _getBytes(_wl_block219);
  /**
   * This block closes the href quote opened in 213, so everything from 213 through 219 stays
   * within one attribute.
   */
  private static final String _wl_block220 = 
      "\">\r\n                                                      ";
  private static final byte[] _wl_block220Bytes = _getBytes(_wl_block220);
  private static final String _wl_block221 = 
      "\r\n                                                    </a>\r\n                                                  </td>\r\n\t\t\t\t\t\t  ";
  private static final byte[] _wl_block221Bytes = _getBytes(_wl_block221);
  private static final String _wl_block222 = 
      "\r\n                                                </tr>\r\n                                              </table>\r\n                                            </td>\r\n                                          </tr>\r\n                                        </table>\r\n                                        <br/>\r\n\t\t\t\t    ";
  private static final byte[] _wl_block222Bytes = _getBytes(_wl_block222);
  private static final String _wl_block223 = 
      "\r\n                                    <!--end of for each fault handler within a step -->\r\n                                    </td>\r\n                                  </tr>\r\n                                </table>\r\n                              </td>\r\n                            </tr>\r\n                          </table>\r\n\t\t\t  ";
  private static final byte[] _wl_block223Bytes = _getBytes(_wl_block223);
  private static final String _wl_block224 = 
      "\r\n                          <!-- Arrow before next step -->\r\n                          <table width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                            <tr>\r\n                              <td width=\"50%\" align=\"center\"><img src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></td>\r\n                              <td>&#x00A0;</td>\r\n                            </tr>\r\n                          </table>\r\n                          <!--End table for fault handler-->\r\n\t\t\t  ";
  private static final byte[] _wl_block224Bytes = _getBytes(_wl_block224);
  private static final String _wl_block225 = 
      "\r\n                          <!-- check if there's a step to be added -->\r\n\t\t\t  ";
  private static final byte[] _wl_block225Bytes = _getBytes(_wl_block225);
  /**
   * This anchor name is P_, a value, then a fixed _S_NewStep suffix. It has no step or fault part,
   * unlike the anchors in 207 to 209.
   */
  private static final String _wl_block226 = 
      "\r\n                            <!-- start table for add step -->\r\n<a name=\"P_";
  private static final byte[] _wl_block226Bytes = _getBytes(_wl_block226);
  /**
   * The review link opened here continues with a rand value and then the fragment pieces in 228
   * and 229.
   */
  private static final String _wl_block227 = 
      "_S_NewStep\"></a>\r\n                            <table width=\"620\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\r\n                              <tr>\r\n                                <td align=\"center\" width=\"50%\">\r\n                                  <table width=\"250\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                                    <tr>\r\n                                      <td class=\"step_header_gray\">\r\n                                        <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                          <tr>\r\n                                            <td class=\"step_header_gray\">New Step</td>\r\n                                            <td align=\"right\" class=\"text_small_black\">\r\n                                              <a href=\"ConfigurePolicy.jsp?jspAction=review&rand=";
  private static final byte[] _wl_block227Bytes = _getBytes(_wl_block227);
  private static final String _wl_block228 = 
      "#P_";
  private static final byte[] _wl_block228Bytes = _getBytes(_wl_block228);
  private static final String _wl_block229 = 
      "_S_";
  private static final byte[] _wl_block229Bytes = _getBytes(_wl_block229);
  /**
   * This block closes the href from 227 and the fragment from 228 and 229.
   */
  private static final String _wl_block230 = 
      "\" class=\"text_small_black\">\r\n\t\t\t\t\t      \t";
  private static final byte[] _wl_block230Bytes = _getBytes(_wl_block230);
  /**
   * The form action carries pipeline and index as query values. Blocks 233 and 234 then add a
   * fragment so the response lands back at the matching anchor.
   */
  private static final String _wl_block231 = 
      "\r\n\t\t\t\t\t      </a>\r\n                                            </td>\r\n                                          </tr>\r\n                                        </table>\r\n                                      </td>\r\n                                    </tr>\r\n                                    <tr>\r\n                                      <td align=\"center\">\r\n                                        <table width=\"97%\" cellspacing=\"0\" cellpadding=\"3\" border=\"0\">\r\n                                          <form method=\"POST\" action=\"ConfigurePolicy.jsp?jspAction=addStepDone&amp;pipeline=";
  private static final byte[] _wl_block231Bytes = _getBytes(_wl_block231);
  private static final String _wl_block232 = 
      "&amp;index=";
  private static final byte[] _wl_block232Bytes = _getBytes(_wl_block232);
  private static final String _wl_block233 = 
      "#P_";
  private static final byte[] _wl_block233Bytes = _getBytes(_wl_block233);
  private static final String _wl_block234 = 
      "_S_";
  private static final byte[] _wl_block234Bytes = _getBytes(_wl_block234);
  /**
   * This block closes the form's action quote and opens the Select label cell.
   */
  private static final String _wl_block235 = 
      "\">\r\n                                              <tr>\r\n                                                <td class=\"text_small_black\">Select\r\n                                                  ";
  private static final byte[] _wl_block235Bytes = _getBytes(_wl_block235);
  private static final String _wl_block236 = 
      "</td>\r\n                                              </tr>\r\n                                              <tr>\r\n                                                <td class=\"text_ex_small_black\">\r\n                                                  <select class=\"input_text\" name=\"templateId\" size=\"1\">\r\n\t\t      \t\t\t\t  ";
  private static final byte[] _wl_block236Bytes = _getBytes(_wl_block236);
  /**
   * Blocks 237 to 239 wrap exactly one option. Its value attribute is filled after 237, and its
   * visible text goes between 238 and 239. Writing the three again adds another option.
   */
  private static final String _wl_block237 = 
      "\r\n                                                    <option value=\"";
  private static final byte[] _wl_block237Bytes = _getBytes(_wl_block237);
  private static final String _wl_block238 = 
      "\">\r\n\t\t\t\t\t\t      ";
  private static final byte[] _wl_block238Bytes = _getBytes(_wl_block238);
  private static final String _wl_block239 = 
      "\r\n                                                    </option>\r\n\t\t\t\t\t      \t  ";
  private static final byte[] _wl_block239Bytes = _getBytes(_wl_block239);
  /**
   * This block ends the select list and leaves the submit button's value quote open for the label
   * that follows.
   */
  private static final String _wl_block240 = 
      "\r\n                                                  </select>\r\n                                                  <input type=\"submit\" class=\"input_button\" name=\"submit\" value=\"";
  private static final byte[] _wl_block240Bytes = _getBytes(_wl_block240);
  /**
   * This block closes the add-step form and its table, then draws the arrow that links the new
   * step to the next one.
   */
  private static final String _wl_block241 = 
      "\"/>\r\n                                                </td>\r\n                                              </tr>\r\n                                          </form>\r\n                                        </table>\r\n                                      </td>\r\n                                    </tr>\r\n                                  </table>\r\n                                </td>\r\n                                <td align=\"center\">&#x00A0; </td>\r\n                              </tr>\r\n                            </table>\r\n                            <!-- end table for add step -->\r\n                            <!--Arrow between steps-->\r\n                            <table width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                              <tr>\r\n                                <td width=\"50%\" align=\"center\"><img src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></td>\r\n                                <td>&#x00A0;</td>\r\n                              </tr>\r\n                            </table>\r\n\t\t\t";
  private static final byte[] _wl_block241Bytes = _getBytes(_wl_block241);
  /**
   * This trailer follows the last step. The header cell text is written between 242 and 243.
   */
  private static final String _wl_block242 = 
      "\r\n                        <!--end of for each step -->\r\n                        <table width=\"620\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                          <tr>\r\n                            <td class=\"step_header\" align=\"left\">";
  private static final byte[] _wl_block242Bytes = _getBytes(_wl_block242);
  private static final String _wl_block243 = 
      "</td>\r\n                          </tr>\r\n                        </table>\r\n                        <br/>\r\n                      </td>\r\n                    </tr>\r\n                  </table>\r\n                  <!--End table for pipeline steps-->\r\n                </td>\r\n              </tr>\r\n            </table>\r\n           <!--End table for pipelines-->\r\n\t   <br/>\r\n\t   ";
  private static final byte[] _wl_block243Bytes = _getBytes(_wl_block243);
  /**
   * The Save form posts to jspAction=save, so the action comes from the URL, not from a named
   * submit field. The button label is written after this block.
   */
  private static final String _wl_block244 = 
      "\r\n           <!--End Policy Definition-->\r\n\t   <br/>\r\n            <!--Begin table for Save Pipeline and Cancel button-->\r\n            <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n              <tr>\r\n                <td valign=\"bottom\">\r\n                  <form action=\"ConfigurePolicy.jsp?jspAction=save\" method=\"POST\">\r\n                    <input type=\"submit\" class=\"input_button\" value=\"";
  private static final byte[] _wl_block244Bytes = _getBytes(_wl_block244);
  /**
   * The onclick replaces the button label with the literal text Save when clicked. Block 132 does
   * the same with Cancel for the cancel form, which posts to jspAction=cancel.
   */
  private static final String _wl_block245 = 
      "\" onclick=\"this.value='Save'\"/>\r\n\t\t  </form>\r\n                </td>\r\n                <td valign=\"bottom\">\r\n                  <form action=\"ConfigurePolicy.jsp?jspAction=cancel\" method=\"POST\">\r\n                    <input type=\"submit\" class=\"input_button\" value=\"";
  private static final byte[] _wl_block245Bytes = _getBytes(_wl_block245);
  /**
   * This is the last block and closes body and html, so nothing should be written after it.
   */
  private static final String _wl_block246 = 
      "\" onclick=\"this.value='Cancel'\"/>\r\n\t\t  </form>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <!--End table for Save Pipeline and Cancel button-->\r\n           <br/>\r\n          </td>\r\n          <td width=\"15\">&#x00A0;</td>\r\n        </tr>\r\n      </table>\r\n\r\n    </td>\r\n    <td background=\"../../images/img_contentborder_R_01.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_B_01.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</body>\r\n</html>\r\n";
  private static final byte[] _wl_block246Bytes = _getBytes(_wl_block246);
}
