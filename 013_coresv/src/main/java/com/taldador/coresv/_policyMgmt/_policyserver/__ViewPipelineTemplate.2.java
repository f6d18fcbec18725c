package com.taldador.coresv._policyMgmt._policyserver;
import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.StaleIndicator;

/**
 * Renders the page for viewing a pipeline template. Fixed HTML is kept in numbered fragments, and
 * dynamic values are written between consecutive fragments. Most fragments end partway through an
 * attribute or tag, so the value that follows completes it. Reordering or merging fragments shifts
 * where values land.
 */
public final class __ViewPipelineTemplate extends JspBase implements StaleIndicator {

	private static final byte[] _wl_block43Bytes = _getBytes("\"</td>\r\n              </tr>\r\n              <tr>\r\n                <td width=\"40%\" class=\"text_small_black\">\r\n                  <table border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\r\n                    <tr>\r\n                      <td class=\"text_small_333333_bold\" height=\"24\"><span class=\"text_small_333333_bold\">");

	private static final String _wl_block44 = "</span></td>\r\n                    </tr>\r\n                  </table>\r\n                  <!--Begin table for pipeline steps-->\r\n                  <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                    <tr>\r\n                      <td align=\"center\">\r\n                        <!--Begin table for start pipeline-->\r\n                        <table width=\"620\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                          <tr>\r\n                            <td class=\"step_header\">\r\n                              <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                <tr>\r\n                                  <td class=\"step_header\">";
	/**
	 * Each fragment is kept both as a String and as a byte array. The array is built once, when
	 * the static initializer runs at class load.
	 */
	private static final byte[] _wl_block44Bytes = _getBytes(_wl_block44);

	/**
	 * Step boxes and arrow rows are all 620 wide so the arrows line up under the boxes. The 40px
	 * arrow is centered in a 50% cell, i.e. within the left 310px.
	 */
	private static final String _wl_block45 = "</td>\r\n                                </tr>\r\n                              </table>\r\n                            </td></tr>\r\n                        </table>\r\n                        <!--End table for start pipeline-->\r\n                        <!--Arrow between steps-->\r\n                        <table width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                          <tr>\r\n                            <td width=\"50%\" align=\"center\"><img src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></td>\r\n                            <td>&#x00A0;</td>\r\n                          </tr>\r\n                        </table>\r\n                        <!--Start for each step -->\r\n                        ";
	private static final byte[] _wl_block45Bytes = _getBytes(_wl_block45);

	private static final String _wl_block46 = "\r\n<a name=\"S_";
	private static final byte[] _wl_block46Bytes = _getBytes(_wl_block46);

	private static final String _wl_block47 = "\"></a>\r\n                          <table width=\"620\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\"\r\n                                 bordercolorlight=\"#666666\" frame=\"border\">\r\n                            <tr>\r\n                              <TD class=\"";
	private static final byte[] _wl_block47Bytes = _getBytes(_wl_block47);

	private static final String _wl_block48 = "\">\r\n                                <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                  <tr>\r\n                                    <TD class=\"";
	private static final byte[] _wl_block48Bytes = _getBytes(_wl_block48);

	private static final String _wl_block49 = "\" width=\"100\">\r\n                                                                     <NOBR> ";
	private static final byte[] _wl_block49Bytes = _getBytes(_wl_block49);

	private static final String _wl_block50 = "</NOBR>\r\n                                    </td>\r\n                                    <td width=\"30\">\r\n                                      <a href=\"javascript:;\" onClick=\"openBrWindow('StepDescription.jsp?stepName=";
	private static final byte[] _wl_block50Bytes = _getBytes(_wl_block50);

	private static final String _wl_block51 = "&amp;agentType=";
	private static final byte[] _wl_block51Bytes = _getBytes(_wl_block51);

	private static final String _wl_block52 = "&amp;agentVersion=";
	private static final byte[] _wl_block52Bytes = _getBytes(_wl_block52);

	private static final String _wl_block53 = "&amp;containerType=";
	private static final byte[] _wl_block53Bytes = _getBytes(_wl_block53);

	private static final String _wl_block54 = "',MSG_PIPELINESTEPDESCRIPTION,'scrollbars=yes,width=400,height=500')\">\r\n                                        <img src=\"../../images/img_btn_question.gif\"\r\n                                             alt=\"";
	private static final byte[] _wl_block54Bytes = _getBytes(_wl_block54);

	private static final String _wl_block55 = "\"\r\n                                             width=\"15\" height=\"15\" border=\"0\"/>\r\n                                      </a>\r\n                                    </td>\r\n                                    <td>\r\n                                      <a href=\"ViewPipelineTemplate.jsp?jspAction=stepDetails&amp;pipeline=";
	private static final byte[] _wl_block55Bytes = _getBytes(_wl_block55);

	/**
	 * The anchor name opened here is S_ followed by the value written before block47. The toggle
	 * link's fragment after block58 (#S_) must carry the same value, or the browser has no
	 * matching anchor to scroll back to.
	 */
	private static final String _wl_block56 = "&amp;stepName=";
	private static final byte[] _wl_block56Bytes = _getBytes(_wl_block56);

	private static final String _wl_block57 = "&rand=";
	/**
	 * The value written next sits inside a single-quoted JavaScript string, inside a double-quoted
	 * onClick attribute. Both kinds of quote in it therefore affect the markup.
	 */
	private static final byte[] _wl_block57Bytes = _getBytes(_wl_block57);

	private static final String _wl_block58 = "#S_";
	private static final byte[] _wl_block58Bytes = _getBytes(_wl_block58);

	private static final String _wl_block59 = "\">\r\n                                        <img src=\"../../images/img_btn_toggleview.gif\"\r\n                                             alt=\"";
	private static final byte[] _wl_block59Bytes = _getBytes(_wl_block59);

	/**
	 * Written just after the step name, so the link's #S_ fragment should use the same text as the
	 * anchor opened by block46.
	 */
	private static final String _wl_block60 = "\"\r\n                                             width=\"14\" height=\"14\" border=\"0\"/>\r\n                                      </a>\r\n                                    </td>\r\n                                  </tr>\r\n                                </table>\r\n                              </td>\r\n                            </tr>\r\n                          </table>\r\n                          <table width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                            <tr>\r\n                              <td width=\"50%\" align=\"center\"><img src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></td>\r\n                              <td>&#x00A0;</td>\r\n                            </tr>\r\n                          </table>\r\n                          ";
	private static final byte[] _wl_block60Bytes = _getBytes(_wl_block60);

	/**
	 * The main step uses its own block run from here to block75. Unlike the per-step run, its box
	 * stays open for a properties row instead of ending in a down arrow.
	 */
	private static final String _wl_block61 = "\r\n                          <!--Start table for main step-->\r\n<a name=\"S_";
	private static final byte[] _wl_block61Bytes = _getBytes(_wl_block61);

	private static final String _wl_block62 = "\"></a>\r\n                          <table width=\"620\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\"\r\n                                 bordercolorlight=\"#666666\" frame=\"border\">\r\n                            <tr>\r\n                              <TD class=\"";
	private static final byte[] _wl_block62Bytes = _getBytes(_wl_block62);

	private static final String _wl_block63 = "\">\r\n                                <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                  <tr>\r\n                                    <TD class=\"";
	private static final byte[] _wl_block63Bytes = _getBytes(_wl_block63);

	private static final String _wl_block64 = "\" width=\"100\">\r\n\t\t\t\t\t\t\t\t\t\t <NOBR>";
	private static final byte[] _wl_block64Bytes = _getBytes(_wl_block64);

	/**
	 * Main-step twin of block58. This fragment must match the value written after block61's S_ for
	 * the link to land on this step.
	 */
	private static final String _wl_block65 = "</NOBR>\r\n                                    </td>\r\n                                    <td width=\"30\">\r\n                                      <a href=\"javascript:;\" onClick=\"openBrWindow('StepDescription.jsp?stepName=";
	private static final byte[] _wl_block65Bytes = _getBytes(_wl_block65);

	private static final String _wl_block66 = "&amp;agentType=";
	private static final byte[] _wl_block66Bytes = _getBytes(_wl_block66);

	private static final String _wl_block67 = "&amp;agentVersion=";
	private static final byte[] _wl_block67Bytes = _getBytes(_wl_block67);

	private static final String _wl_block68 = "&amp;containerType=";
	private static final byte[] _wl_block68Bytes = _getBytes(_wl_block68);

	private static final String _wl_block69 = "',MSG_PIPELINESTEPDESCRIPTION,'scrollbars=yes,width=400,height=500')\">\r\n                                        <img src=\"../../images/img_btn_question.gif\"\r\n                                             alt=\"";
	private static final byte[] _wl_block69Bytes = _getBytes(_wl_block69);

	/**
	 * Text, radio, password and checkbox inputs each start a different input element for a step
	 * property value.
	 */
	private static final String _wl_block70 = "\"\r\n                                             width=\"15\" height=\"15\" border=\"0\"/>\r\n                                      </a>\r\n                                    </td>\r\n                                    <td>\r\n                                      <a href=\"ViewPipelineTemplate.jsp?jspAction=stepDetails&amp;pipeline=";
	private static final byte[] _wl_block70Bytes = _getBytes(_wl_block70);

	private static final String _wl_block71 = "&amp;stepName=";
	/**
	 * The two radio inputs take their name from the values written before block93 and block97.
	 * When those match, the browser keeps at most one of true or false selected.
	 */
	private static final byte[] _wl_block71Bytes = _getBytes(_wl_block71);

	private static final String _wl_block72 = "&rand=";
	/**
	 * Extra attribute text that closes directly against the true radio's '>' from block96.
	 */
	private static final byte[] _wl_block72Bytes = _getBytes(_wl_block72);

	private static final String _wl_block73 = "#S_";
	private static final byte[] _wl_block73Bytes = _getBytes(_wl_block73);

	private static final String _wl_block74 = "\">\r\n                                        <img src=\"../../images/img_btn_toggleview.gif\"\r\n                                             alt=\"";
	/**
	 * Built like the text input from block88, but with type password.
	 */
	private static final byte[] _wl_block74Bytes = _getBytes(_wl_block74);

	private static final String _wl_block75 = "\"\r\n                                             width=\"14\" height=\"14\" border=\"0\"/>\r\n                                      </a>\r\n                                    </td>\r\n                                  </tr>\r\n                                </table>\r\n                              </td>\r\n                            </tr>\r\n                            <tr>\r\n                              <td align=\"center\">\r\n                                  ";
	private static final byte[] _wl_block75Bytes = _getBytes(_wl_block75);

	private static final String _wl_block76 = "\r\n                                                <table><tr><td height=\"15\"/></tr></table>\r\n                                  ";
	private static final byte[] _wl_block76Bytes = _getBytes(_wl_block76);

	/**
	 * The column widths 25%, 15% and 20% sum to 60%. The last column, which has no width, takes
	 * the remaining 40% of the 97%-wide table.
	 */
	private static final String _wl_block77 = "\r\n\r\n                              <!--begin step properties-->\r\n                              <table width=\"97%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#CCCCCC\" frame=\"void\" rules=\"rows\">\r\n                                <tr class=\"text_ex_small_333333_bold\">\r\n                                  <td class=\"text_small_333333_bold\" width=\"25%\"><i>";
	private static final byte[] _wl_block77Bytes = _getBytes(_wl_block77);

	private static final String _wl_block78 = "</i></td>\r\n                                  <td width=\"15%\">";
	private static final byte[] _wl_block78Bytes = _getBytes(_wl_block78);

	private static final String _wl_block79 = "</td>\r\n                                  <td width=\"20%\">";
	private static final byte[] _wl_block79Bytes = _getBytes(_wl_block79);

	private static final String _wl_block80 = "</td>\r\n                                  <td>";
	private static final byte[] _wl_block80Bytes = _getBytes(_wl_block80);

	private static final String _wl_block81 = "</td>\r\n                                </tr>\r\n\r\n                               ";
	private static final byte[] _wl_block81Bytes = _getBytes(_wl_block81);

	private static final String _wl_block82 = "\r\n                                    <tr>\r\n                                      <td class=\"text_ex_small_black\">";
	private static final byte[] _wl_block82Bytes = _getBytes(_wl_block82);

	private static final String _wl_block83 = "</td>\r\n                                      <td class=\"text_ex_small_black\">";
	private static final byte[] _wl_block83Bytes = _getBytes(_wl_block83);

	private static final String _wl_block84 = "</td>\r\n                                      <td class=\"text_ex_small_black\">";
	private static final byte[] _wl_block84Bytes = _getBytes(_wl_block84);

	private static final String _wl_block85 = "</td>\r\n                                      <td class=\"text_ex_small_black\">\r\n                                      ";
	private static final byte[] _wl_block85Bytes = _getBytes(_wl_block85);

	private static final String _wl_block86 = "\r\n                                      ";
	private static final byte[] _wl_block86Bytes = _getBytes(_wl_block86);

	private static final String _wl_block87 = "\r\n                                      ";
	private static final byte[] _wl_block87Bytes = _getBytes(_wl_block87);

	private static final String _wl_block88 = " \r\n  <INPUT type=\"text\" id=\"";
	private static final byte[] _wl_block88Bytes = _getBytes(_wl_block88);

	private static final String _wl_block89 = "\" class=\"input_text\" size=\"35\"\r\n          name=\"";
	private static final byte[] _wl_block89Bytes = _getBytes(_wl_block89);

	private static final String _wl_block90 = "\"\r\n          value=\"";
	private static final byte[] _wl_block90Bytes = _getBytes(_wl_block90);

	private static final String _wl_block91 = "\">\r\n";
	private static final byte[] _wl_block91Bytes = _getBytes(_wl_block91);

	private static final String _wl_block92 = "\r\n  <INPUT type=\"radio\" id=\"";
	private static final byte[] _wl_block92Bytes = _getBytes(_wl_block92);

	private static final String _wl_block93 = "\" name=\"";
	private static final byte[] _wl_block93Bytes = _getBytes(_wl_block93);

	private static final String _wl_block94 = "\" value=\"true\"\r\n          ";
	private static final byte[] _wl_block94Bytes = _getBytes(_wl_block94);

	private static final String _wl_block95 = " checked";
	private static final byte[] _wl_block95Bytes = _getBytes(_wl_block95);

	private static final String _wl_block96 = ">true &nbsp;\r\n  <INPUT type=\"radio\" id=\"";
	private static final byte[] _wl_block96Bytes = _getBytes(_wl_block96);

	private static final String _wl_block97 = "\" name=\"";
	private static final byte[] _wl_block97Bytes = _getBytes(_wl_block97);

	private static final String _wl_block98 = "\" value=\"false\"\r\n  ";
	private static final byte[] _wl_block98Bytes = _getBytes(_wl_block98);

	private static final String _wl_block99 = " checked";
	private static final byte[] _wl_block99Bytes = _getBytes(_wl_block99);

	private static final String _wl_block100 = ">false\r\n";
	private static final byte[] _wl_block100Bytes = _getBytes(_wl_block100);

	private static final String _wl_block101 = "\r\n  <INPUT type=\"password\" id=\"";
	private static final byte[] _wl_block101Bytes = _getBytes(_wl_block101);

	private static final String _wl_block102 = "\" class=\"input_text\" size=\"35\"\r\n          name=\"";
	private static final byte[] _wl_block102Bytes = _getBytes(_wl_block102);

	private static final String _wl_block103 = "\"\r\n          value=\"";
	private static final byte[] _wl_block103Bytes = _getBytes(_wl_block103);

	private static final String _wl_block104 = "\">\r\n";
	private static final byte[] _wl_block104Bytes = _getBytes(_wl_block104);

	private static final String _wl_block105 = "\r\n";
	private static final byte[] _wl_block105Bytes = _getBytes(_wl_block105);

	private static final String _wl_block106 = "\r\n  <INPUT type=\"checkbox\"\r\n  \t\t id=\"";
}
