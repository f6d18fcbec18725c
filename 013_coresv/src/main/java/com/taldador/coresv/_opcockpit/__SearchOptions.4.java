package com.taldador.coresv._opcockpit;

// Static markup blocks of the search options page, each kept as text and as encoded bytes.
public final class __SearchOptions extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator  {
  /**
   * Every block is a String paired with a byte array built from it by _getBytes, and the two must
   * always hold the same text. Edit the string and keep its Bytes field in the same declaration
   * pair so the two forms cannot drift apart.
   */
  private static final java.lang.String _wl_block182 = "</option>\r\n                                      <option value=\"60\" ";
  private static final byte[] _wl_block182Bytes = 
  _getBytes(_wl_block182);

  /**
   * This ">" is the same text as several other blocks, but each constant belongs to one fixed
   * point in the output. Swapping it for a neighbour still works only while the texts stay
   * identical.
   */
  private static final java.lang.String _wl_block183 = ">";
  private static final byte[] _wl_block183Bytes = 
  _getBytes(_wl_block183);

  /**
   * Each option block ends with the option tag still open and a trailing space. Text can be
   * written after it as an extra attribute, and the following ">" block then closes the tag.
   * Dropping that trailing space would join any written attribute onto value="...".
   */
  private static final java.lang.String _wl_block184 = "</option>\r\n                                      <option value=\"120\" ";
  private static final byte[] _wl_block184Bytes = 
  _getBytes(_wl_block184);

  private static final java.lang.String _wl_block185 = ">";
  private static final byte[] _wl_block185Bytes = 
  _getBytes(_wl_block185);

  private static final java.lang.String _wl_block186 = "</option>\r\n                                      <option value=\"1440\" ";
  private static final byte[] _wl_block186Bytes = 
  _getBytes(_wl_block186);

  private static final java.lang.String _wl_block187 = ">";
  private static final byte[] _wl_block187Bytes = 
  _getBytes(_wl_block187);

  private static final java.lang.String _wl_block188 = "</option>\r\n                                      <option value=\"2880\" ";
  private static final byte[] _wl_block188Bytes = 
  _getBytes(_wl_block188);

  private static final java.lang.String _wl_block189 = ">";
  private static final byte[] _wl_block189Bytes = 
  _getBytes(_wl_block189);

  private static final java.lang.String _wl_block190 = "</option>\r\n                                      <option value=\"21600\" ";
  private static final byte[] _wl_block190Bytes = 
  _getBytes(_wl_block190);

  private static final java.lang.String _wl_block191 = ">";
  private static final byte[] _wl_block191Bytes = 
  _getBytes(_wl_block191);

  private static final java.lang.String _wl_block192 = "</option>\r\n                                      <option value=\"43200\" ";
  private static final byte[] _wl_block192Bytes = 
  _getBytes(_wl_block192);

  private static final java.lang.String _wl_block193 = ">";
  private static final byte[] _wl_block193Bytes = 
  _getBytes(_wl_block193);

  private static final java.lang.String _wl_block194 = "</option>\r\n                                    </select>\r\n                                  </td>\r\n                              ";
  private static final byte[] _wl_block194Bytes = 
  _getBytes(_wl_block194);

  private static final java.lang.String _wl_block195 = "\r\n                                  <input name=\"duration\" type=\"hidden\" value=\"";
  private static final byte[] _wl_block195Bytes = 
  _getBytes(_wl_block195);

  private static final java.lang.String _wl_block196 = "\"/>\r\n                                  <td id=\"durationText\" class=\"text_small_black\" colspan=2>\r\n                                    ";
  private static final byte[] _wl_block196Bytes = 
  _getBytes(_wl_block196);

  /**
   * All blocks use \r\n line endings, and the page output keeps them exactly as written here.
   */
  private static final java.lang.String _wl_block197 = "\r\n                                  </td>\r\n                              ";
  private static final byte[] _wl_block197Bytes = 
  _getBytes(_wl_block197);

  private static final java.lang.String _wl_block198 = "\r\n                                </tr>\r\n                              </table>\r\n\r\n";
  private static final byte[] _wl_block198Bytes = 
  _getBytes(_wl_block198);

  private static final java.lang.String _wl_block199 = "\r\n                              <p>\r\n                              <table>\r\n                                <tr>\r\n                                  <td class=\"text_small_black\">\r\n                                    ";
  private static final byte[] _wl_block199Bytes = 
  _getBytes(_wl_block199);

  private static final java.lang.String _wl_block200 = "\r\n                              ";
  private static final byte[] _wl_block200Bytes = 
  _getBytes(_wl_block200);

  private static final java.lang.String _wl_block201 = "\r\n                                         <select name=\"timeZone\">\r\n                                                <option value=\"GMT-8:00\" ";
  private static final byte[] _wl_block201Bytes = 
  _getBytes(_wl_block201);

  private static final java.lang.String _wl_block202 = ">";
  private static final byte[] _wl_block202Bytes = 
  _getBytes(_wl_block202);

  private static final java.lang.String _wl_block203 = "</option>\r\n                                                <option value=\"GMT-7:00\" ";
  private static final byte[] _wl_block203Bytes = 
  _getBytes(_wl_block203);

  private static final java.lang.String _wl_block204 = ">";
  private static final byte[] _wl_block204Bytes = 
  _getBytes(_wl_block204);

  private static final java.lang.String _wl_block205 = "</option>\r\n                                                <option value=\"GMT-6:00\" ";
  private static final byte[] _wl_block205Bytes = 
  _getBytes(_wl_block205);

  private static final java.lang.String _wl_block206 = ">";
  private static final byte[] _wl_block206Bytes = 
  _getBytes(_wl_block206);

  private static final java.lang.String _wl_block207 = "</option>\r\n                                                <option value=\"GMT-5:00\" ";
  private static final byte[] _wl_block207Bytes = 
  _getBytes(_wl_block207);

  private static final java.lang.String _wl_block208 = ">";
  private static final byte[] _wl_block208Bytes = 
  _getBytes(_wl_block208);

  private static final java.lang.String _wl_block209 = "</option>\r\n                                                <option value=\"GMT-4:00\" ";
  private static final byte[] _wl_block209Bytes = 
  _getBytes(_wl_block209);

  private static final java.lang.String _wl_block210 = ">";
  private static final byte[] _wl_block210Bytes = 
  _getBytes(_wl_block210);

  private static final java.lang.String _wl_block211 = "</option>\r\n                                                <option value=\"GMT\" ";
  private static final byte[] _wl_block211Bytes = 
  _getBytes(_wl_block211);

  private static final java.lang.String _wl_block212 = ">";
  private static final byte[] _wl_block212Bytes = 
  _getBytes(_wl_block212);

  private static final java.lang.String _wl_block213 = "</option>\r\n                                                <option value=\"GMT+1:00\" ";
  private static final byte[] _wl_block213Bytes = 
  _getBytes(_wl_block213);

  private static final java.lang.String _wl_block214 = ">";
  private static final byte[] _wl_block214Bytes = 
  _getBytes(_wl_block214);

  private static final java.lang.String _wl_block215 = "</option>\r\n                                                <option value=\"GMT+2:00\" ";
  private static final byte[] _wl_block215Bytes = 
  _getBytes(_wl_block215);

  private static final java.lang.String _wl_block216 = ">";
  private static final byte[] _wl_block216Bytes = 
  _getBytes(_wl_block216);

  private static final java.lang.String _wl_block217 = "</option>\r\n                                         </select>\r\n                                    \r\n                              ";
  private static final byte[] _wl_block217Bytes = 
  _getBytes(_wl_block217);

  private static final java.lang.String _wl_block218 = "\r\n                                    ";
  private static final byte[] _wl_block218Bytes = 
  _getBytes(_wl_block218);

  private static final java.lang.String _wl_block219 = "\r\n                              ";
  private static final byte[] _wl_block219Bytes = 
  _getBytes(_wl_block219);

  private static final java.lang.String _wl_block220 = "\r\n                                  </td>\r\n                                </tr>\r\n                              </table>\r\n\r\n                                  </td>\r\n                                </tr>\r\n                              </table>\r\n                            </td>\r\n                          </tr>\r\n                        </table>\r\n\r\n                            </td>\r\n                            <td align=\"left\" valign=\"top\" width=20>\r\n                            </td>\r\n                            <td align=\"left\" valign=\"top\">\r\n\r\n                        \r\n\r\n                        <table>\r\n                          <tr>\r\n                            <td height=\"25\" nowrap class=\"text_small_333333_bold\">\r\n                              ";
  private static final byte[] _wl_block220Bytes = 
  _getBytes(_wl_block220);

  private static final java.lang.String _wl_block221 = "\r\n                            </td>\r\n                            <td class=\"text_small_black\">\r\n                              <input type=\"radio\" name=\"measurementType\" value=\"agginvocation\" ";
  private static final byte[] _wl_block221Bytes = 
  _getBytes(_wl_block221);

  private static final java.lang.String _wl_block222 = "\r\n                                     onClick=\"javascript:enableForAggregatedResults(document.forms[0])\"\r\n                                     ";
  private static final byte[] _wl_block222Bytes = 
  _getBytes(_wl_block222);

  private static final java.lang.String _wl_block223 = " >";
  private static final byte[] _wl_block223Bytes = 
  _getBytes(_wl_block223);

  private static final java.lang.String _wl_block224 = "\r\n                            </td>\r\n                          </tr>\r\n                          <tr>\r\n                            <td height=\"25\" nowrap class=\"text_small_333333_bold\">\r\n                              \r\n                            </td>\r\n                            <td class=\"text_small_black\">\r\n                              <input type=\"radio\" name=\"measurementType\" value=\"invocation\" ";
  private static final byte[] _wl_block224Bytes = 
  _getBytes(_wl_block224);

  private static final java.lang.String _wl_block225 = "\r\n                                     onClick=\"javascript:enableForAtomicResults(document.forms[0])\"\r\n                                     ";
  private static final byte[] _wl_block225Bytes = 
  _getBytes(_wl_block225);

  private static final java.lang.String _wl_block226 = " >";
  private static final byte[] _wl_block226Bytes = 
  _getBytes(_wl_block226);

  private static final java.lang.String _wl_block227 = "\r\n                            </td>\r\n                          </tr>\r\n                          <tr>\r\n                            <td valign=\"top\" colspan=\"3\">\r\n                              <table height=\"310\" width=\"250\" cellspacing=\"0\" cellpadding=\"3\"\r\n                                   bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\"\r\n                                   id=\"aggResultText\" >\r\n                                <tr>\r\n                                  <td valign=\"top\" class=\"text_small_black\">\r\n        ";
  private static final byte[] _wl_block227Bytes = 
  _getBytes(_wl_block227);

  private static final java.lang.String _wl_block228 = "\r\n                                    <table id=\"aggResultText\" >\r\n\r\n                ";
  private static final byte[] _wl_block228Bytes = 
  _getBytes(_wl_block228);

  /**
   * This block closes the duration select and its cell. The hidden duration input in block 195 and
   * its text cell in block 196 use the same field name.
   */
  private static final java.lang.String _wl_block229 = "\r\n                                      <tr>\r\n                                        <td width=20><span id=\"aggResultColumns\"><input type=\"checkbox\" name=\"aggResultColumns\" value=\"";
  /**
   * This block ends inside an open value=" attribute, so the hidden duration input is left
   * unfinished. Block 196 must follow directly after the written value, because its leading quote
   * and "/> close the attribute and the tag. Putting anything else between them breaks the markup.
   */
  private static final byte[] _wl_block229Bytes = 
  _getBytes(_wl_block229);

  private static final java.lang.String _wl_block230 = "\" ";
  private static final byte[] _wl_block230Bytes = 
  _getBytes(_wl_block230);

  private static final java.lang.String _wl_block231 = " ></span></td>\r\n                                        <td class=\"text_small_black\">";
  private static final byte[] _wl_block231Bytes = 
  _getBytes(_wl_block231);

  private static final java.lang.String _wl_block232 = "</td>\r\n                                      </tr>\r\n                ";
  private static final byte[] _wl_block232Bytes = 
  _getBytes(_wl_block232);

  private static final java.lang.String _wl_block233 = "\r\n\r\n                                    </table>\r\n                                  </td>\r\n                                </tr>\r\n                              </table>\r\n                              <table height=\"310\" width=\"250\" cellspacing=\"0\" cellpadding=\"3\"\r\n                                   bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\"\r\n                                   id=\"atomicResultText\" >\r\n                                <tr>\r\n                                  <td valign=\"top\" class=\"text_small_black\">\r\n        ";
  private static final byte[] _wl_block233Bytes = 
  _getBytes(_wl_block233);

  private static final java.lang.String _wl_block234 = "\r\n                                    <table id=\"atomicResultText\" >\r\n                ";
  private static final byte[] _wl_block234Bytes = 
  _getBytes(_wl_block234);

  private static final java.lang.String _wl_block235 = "\r\n                                      <tr>\r\n                                        <td width=20><span id=\"atomicResultColumns\"><input type=\"checkbox\" name=\"atomicResultColumns\" value=\"";
  private static final byte[] _wl_block235Bytes = 
  _getBytes(_wl_block235);

  private static final java.lang.String _wl_block236 = "\" ";
  private static final byte[] _wl_block236Bytes = 
  _getBytes(_wl_block236);

  private static final java.lang.String _wl_block237 = " ></span></td>\r\n                                        <td class=\"text_small_black\">";
  /**
   * This panel and the one opened in block 233 use the same 310 by 250 geometry. Their ids,
   * aggResultText and atomicResultText, are the names the page markup uses to refer to each panel.
   */
  private static final byte[] _wl_block237Bytes = 
  _getBytes(_wl_block237);

  /**
   * This block closes the value quote and leaves a trailing space, so attributes written next stay
   * inside the input tag. Block 231 then closes that tag.
   */
  private static final java.lang.String _wl_block238 = "</td>\r\n                                      </tr>\r\n                ";
  private static final byte[] _wl_block238Bytes = 
  _getBytes(_wl_block238);

  private static final java.lang.String _wl_block239 = "\r\n                                    </table>\r\n                                  </td>\r\n                                </tr>\r\n                              </table>\r\n                            </td>\r\n                          </tr>\r\n                        </table>\r\n\r\n                            </td>\r\n                          </tr>\r\n                        </table>\r\n\r\n                      </td>\r\n                    </tr>\r\n                  </table>\r\n\r\n                  <input type=\"hidden\" name=\"inputParams\" value=\"componentIds\"/>\r\n                  <input type=\"hidden\" name=\"inputParams\" value=\"serviceIds\"/>\r\n                  <input type=\"hidden\" name=\"inputParams\" value=\"";
  /**
   * The atomic checkbox row follows the same order as the aggregated one in blocks 229 to 232.
   * Only the span id and the input name change to atomicResultColumns, and that name is the
   * parameter under which the checked values are submitted.
   */
  private static final byte[] _wl_block239Bytes = 
  _getBytes(_wl_block239);

  private static final java.lang.String _wl_block240 = "\"/>\r\n\r\n                  <p>\r\n                  <input class=\"input_button\" type=\"hidden\" name=\"theAction\" value=\"\"/>\r\n                  ";
  /**
   * The third inputParams value is left open here and is closed by the "/> at the start of block
   * 240. The two fixed inputParams entries, componentIds and serviceIds, are sent on every submit
   * of this form.
   */
  private static final byte[] _wl_block240Bytes = 
  _getBytes(_wl_block240);

  private static final java.lang.String _wl_block241 = "\r\n                  <input class=\"input_button\" type=\"button\" value=\"";
  private static final byte[] _wl_block241Bytes = 
  _getBytes(_wl_block241);

  /**
   * Run is the only button in these blocks whose onClick literal targets SearchResults.jsp. Save
   * and list both target SearchList.jsp.
   */
  private static final java.lang.String _wl_block242 = "\" onClick=\"setAction(document.forms[0], 'Save', 'SearchList.jsp')\"/>\r\n                  ";
  /**
   * The image paths start with ../images/, so the browser resolves them against the URL the page
   * is served from. Serving the page from a different directory depth changes which files they
   * point to.
   */
  private static final byte[] _wl_block242Bytes = 
  _getBytes(_wl_block242);

  private static final java.lang.String _wl_block243 = "\r\n                  <input class=\"input_button\" type=\"button\" value=\"";
  private static final byte[] _wl_block243Bytes = 
  _getBytes(_wl_block243);

  private static final java.lang.String _wl_block244 = "\" onClick=\"setAction(document.forms[0],'list', 'SearchList.jsp')\"/>\r\n                  ";
  private static final byte[] _wl_block244Bytes = 
  _getBytes(_wl_block244);

  private static final java.lang.String _wl_block245 = "\r\n                  <input class=\"input_button\" type=\"button\" value=\"";
  private static final byte[] _wl_block245Bytes = 
  _getBytes(_wl_block245);

  private static final java.lang.String _wl_block246 = "\" onClick=\"setAction(document.forms[0],'Run', 'SearchResults.jsp')\"/>\r\n                  ";
  private static final byte[] _wl_block246Bytes = 
  _getBytes(_wl_block246);

  private static final java.lang.String _wl_block247 = "\r\n                </td>\r\n              </tr>\r\n</FORM>\r\n\r\n            </table>\r\n<!--End Table for Test Listing-->\r\n            <BR>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_02.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_02.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n";
  private static final byte[] _wl_block247Bytes = 
  _getBytes(_wl_block247);

}
