package com.taldador.coresv._policyMgmt._registry;
import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.StaleIndicator;

/**
 *  jsp servlet class
 */
public final class __ConfigurePolicy extends JspBase implements StaleIndicator {

  /**
   * Each markup piece is kept as a String with a byte[] twin, both built once at class load rather
   * than per request. The pieces are written in field order, and a dynamic value goes where one
   * piece ends and the next begins, so moving, merging or splitting a piece changes where those
   * values appear in the page.
   */
  private static final String _wl_block150 = "</td>\r\n                                        </tr>\r\n                                      </table>\r\n                                    </td>\r\n                                  </tr>\r\n                                  <tr>\r\n                                    <td align=\"center\">\r\n                                      <br/>\r\n                                      <!--start for each fault or handler within a step -->\r\n\t\t\t\t      ";
  private static final byte[] _wl_block150Bytes = _getBytes(_wl_block150);


  /**
   * The pieces from here through the next one join with two values to form the anchor name
   * "P_<a>_S_<b>_F_<c>". Later links reuse the same pieces in the same order, so the values
   * written in each gap must match here for the browser to land on this anchor.
   */
  private static final String _wl_block151 = "\r\n<a name=\"P_";
  private static final byte[] _wl_block151Bytes = _getBytes(_wl_block151);


  private static final String _wl_block152 = "_S_";
  private static final byte[] _wl_block152Bytes = _getBytes(_wl_block152);


  private static final String _wl_block153 = "_F_";
  private static final byte[] _wl_block153Bytes = _getBytes(_wl_block153);


  /**
   * This opens the outer bordered table for one entry. It stays open until the closing markup
   * further down, so the inner rows written between must keep their tr/td nesting balanced.
   */
  private static final String _wl_block154 = "\"></a>\r\n                                        <table width=\"95%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                                          <tr>\r\n                                            <td class=\"step_header_red_small\">\r\n                                              <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                                <tr>\r\n                                                  <td class=\"step_header_red_small\" width=\"70\">\r\n                                                    <p>";
  private static final byte[] _wl_block154Bytes = _getBytes(_wl_block154);


  private static final String _wl_block155 = "</p>\r\n                                                  </td>\r\n                                                  <td nowrap=\"\" class=\"text_ex_small_black\">\r\n\t\t\t\t\t\t    ";
  private static final byte[] _wl_block155Bytes = _getBytes(_wl_block155);


  private static final String _wl_block156 = "\r\n                                                  </td>\r\n                                                </tr>\r\n                                              </table>\r\n                                            </td>\r\n                                          </tr>\r\n                                          <tr>\r\n                                            <td class=\"step_header_red\">\r\n                                              <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                                <tr>\r\n                                                  <td class=\"step_header_red_small\" width=\"110\">\r\n                                                    ";
  private static final byte[] _wl_block156Bytes = _getBytes(_wl_block156);


  /**
   * The values written after "stepName=" and after "agentId=" both end up inside a single-quoted
   * JavaScript string, which sits inside a double-quoted onClick attribute. The next piece starts
   * with "'," to close that string, so it must stay first in that piece.
   */
  private static final String _wl_block157 = "\r\n                                                  </td>\r\n                                                  <td>\r\n                                                    <a href=\"javascript:;\" onClick=\"openBrWindow('../policyserver/StepDescription.jsp?stepName=";
  private static final byte[] _wl_block157Bytes = _getBytes(_wl_block157);


  private static final String _wl_block158 = "&amp;agentId=";
  private static final byte[] _wl_block158Bytes = _getBytes(_wl_block158);


  private static final String _wl_block159 = "',MSG_PIPELINESTEPDESCRIPTION,'scrollbars=yes,width=400,height=500')\">\r\n                                                        <img src=\"../../images/img_btn_question.gif\"\r\n                                                             alt=\"";
  private static final byte[] _wl_block159Bytes = _getBytes(_wl_block159);


  /**
   * An HTML comment opens here and is closed by the "-->" at the start of the next piece. Whatever
   * value is written between the two pieces stays inside the comment and is not shown.
   */
  private static final String _wl_block160 = "\"\r\n                                                             width=\"15\" height=\"15\" border=\"0\"/>\r\n                                                    </a>\r\n                                                  </td>\r\n                                                  <!--\r\n                                                  <td align=\"center\" width=\"15\">\r\n                                                    <a>\r\n                                                      <xsl:attribute name=\"href\">\r\n                                                        ConfigurePipeline.jsp?step=8&amp;stepName=<xsl:value-of select=\"@name\"/>\r\n                                                      </xsl:attribute>\r\n                                                      <img src=\"../../images/img_btn_toggleview.gif\"\r\n                                                           alt=\"";
  private static final byte[] _wl_block160Bytes = _getBytes(_wl_block160);


  private static final String _wl_block161 = "\"\r\n                                                           width=\"14\" height=\"14\" border=\"0\"/>\r\n                                                    </a>\r\n                                                  </td>\r\n                                                  -->\r\n                                                  <td align=\"right\" nowrap=\"\">\r\n                                                    <a class=\"text_small_black\" href=\"ConfigureFaultHandlerStep.jsp?jspAction=show&amp;pipeline=";
  private static final byte[] _wl_block161Bytes = _getBytes(_wl_block161);


  private static final String _wl_block162 = "&amp;stepName=";
  private static final byte[] _wl_block162Bytes = _getBytes(_wl_block162);


  private static final String _wl_block163 = "&amp;faultCode=";
  private static final byte[] _wl_block163Bytes = _getBytes(_wl_block163);


  private static final String _wl_block164 = "\">\r\n                                                      ";
  private static final byte[] _wl_block164Bytes = _getBytes(_wl_block164);


  private static final String _wl_block165 = "\r\n                                                    </a>\r\n\t\t\t\t\t\t    ";
  private static final byte[] _wl_block165Bytes = _getBytes(_wl_block165);


  /**
   * The "&amp;" in these href pieces is the attribute-escaped form of "&", so the browser sends
   * plain "&" separators for pipeline, stepName and faultCode.
   */
  private static final String _wl_block166 = "\r\n                                                    |\r\n                                                    <a class=\"text_small_black\" href=\"ConfigurePolicy.jsp?jspAction=deleteFaultHandler&amp;pipeline=";
  private static final byte[] _wl_block166Bytes = _getBytes(_wl_block166);


  private static final String _wl_block167 = "&amp;stepName=";
  private static final byte[] _wl_block167Bytes = _getBytes(_wl_block167);


  private static final String _wl_block168 = "&amp;faultCode=";
  private static final byte[] _wl_block168Bytes = _getBytes(_wl_block168);


  /**
   * The value written after "&rand=" ends the query string. The "#P_..." fragment must come after
   * it, because browsers keep everything after '#' on the client and never send it to the server.
   * If the order were swapped, the query value would be dropped from the request.
   */
  private static final String _wl_block169 = "&rand=";
  private static final byte[] _wl_block169Bytes = _getBytes(_wl_block169);


  private static final String _wl_block170 = "#P_";
  private static final byte[] _wl_block170Bytes = _getBytes(_wl_block170);


  private static final String _wl_block171 = "_S_";
  private static final byte[] _wl_block171Bytes = _getBytes(_wl_block171);


  private static final String _wl_block172 = "_F_";
  private static final byte[] _wl_block172Bytes = _getBytes(_wl_block172);


  private static final String _wl_block173 = "\">\r\n                                                      ";
  private static final byte[] _wl_block173Bytes = _getBytes(_wl_block173);


  private static final String _wl_block174 = "\r\n                                                    </a>\r\n\t\t\t\t\t\t    ";
  private static final byte[] _wl_block174Bytes = _getBytes(_wl_block174);


  /**
   * The header row has four columns: three labels written in the gaps (35%, 20%, 20%) and a
   * literal "Value". Each repeated data row below also writes exactly four cells, so the two
   * counts must change together.
   */
  private static final String _wl_block175 = "\r\n                                                  </td>\r\n                                                </tr>\r\n                                              </table>\r\n                                            </td>\r\n                                          </tr>\r\n                                          <tr>\r\n                                            <td align=\"center\">\r\n                                              <table width=\"97%\" cellspacing=\"0\" cellpadding=\"1\" bordercolordark=\"white\" bordercolorlight=\"#CCCCCC\" frame=\"void\" rules=\"rows\">\r\n                                                <tr class=\"text_ex_small_333333_bold\">\r\n                                                  <td width=\"35%\">";
  private static final byte[] _wl_block175Bytes = _getBytes(_wl_block175);


  private static final String _wl_block176 = "</td>\r\n                                                  <td width=\"20%\">";
  private static final byte[] _wl_block176Bytes = _getBytes(_wl_block176);


  private static final String _wl_block177 = "</td>\r\n                                                  <td width=\"20%\">";
  private static final byte[] _wl_block177Bytes = _getBytes(_wl_block177);


  private static final String _wl_block178 = "</td>\r\n                                                  <td>Value</td>\r\n                                                </tr>\r\n\t\t\t\t\t\t";
  private static final byte[] _wl_block178Bytes = _getBytes(_wl_block178);


  /**
   * The pieces from here through the next four form one data row. They are written once per row,
   * so with no rows the table shows only its header.
   */
  private static final String _wl_block179 = "\r\n                                                  <tr>\r\n                                      \t\t    <td class=\"text_ex_small_black\">";
  private static final byte[] _wl_block179Bytes = _getBytes(_wl_block179);


  private static final String _wl_block180 = "</td>\r\n                                                    <td class=\"text_ex_small_black\">";
  private static final byte[] _wl_block180Bytes = _getBytes(_wl_block180);


  private static final String _wl_block181 = "</td>\r\n                                                    <td class=\"text_ex_small_black\">";
  private static final byte[] _wl_block181Bytes = _getBytes(_wl_block181);


  private static final String _wl_block182 = "</td>\r\n \t\t\t\t\t\t    <TD class=\"text_ex_small_black\" width=\"43%\">";
  private static final byte[] _wl_block182Bytes = _getBytes(_wl_block182);


  private static final String _wl_block183 = "</TD>\r\n                                                  </tr>\r\n\t\t\t\t\t\t";
  private static final byte[] _wl_block183Bytes = _getBytes(_wl_block183);


  /**
   * This closes the inner table, its cell and row, and the outer bordered table opened earlier for
   * this entry.
   */
  private static final String _wl_block184 = "\r\n                                              </table>\r\n                                            </td>\r\n                                          </tr>\r\n                                        </table>\r\n                                        <br/>\r\n\t\t\t\t      ";
  private static final byte[] _wl_block184Bytes = _getBytes(_wl_block184);


  private static final String _wl_block185 = "\r\n<a name=\"P_";
  private static final byte[] _wl_block185Bytes = _getBytes(_wl_block185);


  private static final String _wl_block186 = "_S_";
  private static final byte[] _wl_block186Bytes = _getBytes(_wl_block186);


  private static final String _wl_block187 = "_F_";
  private static final byte[] _wl_block187Bytes = _getBytes(_wl_block187);


  private static final String _wl_block188 = "\"></a>\r\n                                        <table width=\"95%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                                          <tr>\r\n                                            <td class=\"step_header_red_small\">\r\n                                              <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                                <tr>\r\n                                                  <td class=\"step_header_red_small\" width=\"70\">\r\n                                                    <p>";
  private static final byte[] _wl_block188Bytes = _getBytes(_wl_block188);


  private static final String _wl_block189 = "</p>\r\n                                                  </td>\r\n                                                  <td nowrap=\"\" class=\"text_ex_small_black\">\r\n\t\t\t\t\t\t    ";
  private static final byte[] _wl_block189Bytes = _getBytes(_wl_block189);


  private static final String _wl_block190 = "\r\n                                                  </td>\r\n                                                </tr>\r\n                                              </table>\r\n                                            </td>\r\n                                          </tr>\r\n                                          <tr>\r\n                                            <td class=\"step_header_gray\">\r\n                                              <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                                <tr>\r\n                                                  <td class=\"step_header_gray\">";
  private static final byte[] _wl_block190Bytes = _getBytes(_wl_block190);


  /**
   * This link carries only the "P_" and "_S_" parts in its fragment, with no "_F_" part.
   */
  private static final String _wl_block191 = " </td>\r\n                                                  <td align=\"right\" nowrap=\"\">\r\n                                                    <a href=\"ConfigurePolicy.jsp?jspAction=review&rand=";
  private static final byte[] _wl_block191Bytes = _getBytes(_wl_block191);


  private static final String _wl_block192 = "#P_";
  private static final byte[] _wl_block192Bytes = _getBytes(_wl_block192);


  private static final String _wl_block193 = "_S_";
  private static final byte[] _wl_block193Bytes = _getBytes(_wl_block193);


  /**
   * The form action carries pipeline, stepName and faultCode in its query string. Fields inside
   * the form, such as templateId, travel in the POST body instead.
   */
  private static final String _wl_block194 = "\" class=\"text_small_black\">Delete</a>\r\n                                                  </td>\r\n                                                </tr>\r\n                                              </table>\r\n                                            </td>\r\n                                          </tr>\r\n                                          <tr>\r\n                                            <td class=\"step_header_grey\">\r\n                                              <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                                <form action=\"ConfigurePolicy.jsp?jspAction=addFaultHandlerDone&amp;pipeline=";
  private static final byte[] _wl_block194Bytes = _getBytes(_wl_block194);


  private static final String _wl_block195 = "&amp;stepName=";
  private static final byte[] _wl_block195Bytes = _getBytes(_wl_block195);


  private static final String _wl_block196 = "&amp;faultCode=";
  private static final byte[] _wl_block196Bytes = _getBytes(_wl_block196);


  private static final String _wl_block197 = "#P_";
  private static final byte[] _wl_block197Bytes = _getBytes(_wl_block197);


  private static final String _wl_block198 = "_S_";
  private static final byte[] _wl_block198Bytes = _getBytes(_wl_block198);


  private static final String _wl_block199 = "_F_";
  private static final byte[] _wl_block199Bytes = _getBytes(_wl_block199);


  private static final String _wl_block200 = "\" method=\"POST\">\r\n                                                <tr>\r\n                                                  <td class=\"text_small_black\">\r\n                                                    ";
  private static final byte[] _wl_block200Bytes = _getBytes(_wl_block200);


  /**
   * This select is single-choice (size 1), so at most one templateId is submitted. If no option is
   * written, the select is empty and the form sends no templateId at all.
   */
  private static final String _wl_block201 = "\r\n                                                  </td>\r\n                                                </tr>\r\n                                                <tr>\r\n                                                  <td class=\"text_ex_small_black\">\r\n                                                    <select class=\"input_text\" name=\"templateId\" size=\"1\">\r\n\t\t\t\t\t\t    ";
  private static final byte[] _wl_block201Bytes = _getBytes(_wl_block201);


  /**
   * Each option writes its submitted value between this piece and the next, and its visible label
   * between the next two. Both appear once per option in that order.
   */
  private static final String _wl_block202 = "\r\n                                                      <option value=\"";
  private static final byte[] _wl_block202Bytes = _getBytes(_wl_block202);


  private static final String _wl_block203 = "\">\r\n\t\t\t\t\t\t        ";
  private static final byte[] _wl_block203Bytes = _getBytes(_wl_block203);


  private static final String _wl_block204 = "\r\n                                                      </option>\r\n\t\t\t\t\t\t    ";
  private static final byte[] _wl_block204Bytes = _getBytes(_wl_block204);


  /**
   * The submit button is named "button1". Its name and the value written after this piece are sent
   * only when the form is submitted through this button.
   */
  private static final String _wl_block205 = "\r\n                                                    </select>\r\n                                                    <input type=\"submit\" class=\"input_button\" name=\"button1\" value=\"";
  private static final byte[] _wl_block205Bytes = _getBytes(_wl_block205);
}
