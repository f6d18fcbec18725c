package com.taldador.coresv._policyMgmt._policyserver;
import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.StaleIndicator;

/**
 * Holds the constant page-output blocks as strings and as byte arrays,
 * the byte arrays being built with _getBytes(String block).
 */
public final class __ConfigurePolicySet extends JspBase implements StaleIndicator {
    private final static byte[]  _wl_block234Bytes = _getBytes("\r\n  ");

    private static final java.lang.String  _wl_block235 ="\r\n";
    private final static byte[]  _wl_block235Bytes = _getBytes("\r\n");


    private static final java.lang.String  _wl_block236 ="\r\n  *******\r\n";
    private final static byte[]  _wl_block236Bytes = _getBytes("\r\n  *******\r\n");


    /**
     * This opens a red SPAN. Block 25 closes it, so the two have to be written as a pair, with the
     * text in between.
     */
    private static final java.lang.String  _wl_block237 ="\r\n  <SPAN style=\"color: Red\">\r\n    ";
    private final static byte[]  _wl_block237Bytes = _getBytes("\r\n  <SPAN style=\"color: Red\">\r\n    ");


    private static final java.lang.String  _wl_block238 ="\r\n  </SPAN>\r\n";
    private final static byte[]  _wl_block238Bytes = _getBytes("\r\n  </SPAN>\r\n");


    /**
     * The text matches block 13, but this is a separate field.
     */
    private static final java.lang.String  _wl_block239 ="\r\n";
    private final static byte[]  _wl_block239Bytes = _getBytes("\r\n");


    private static final java.lang.String  _wl_block240 ="\r\n                                      </td>\r\n                                                                        </TR>\r\n                                  ";
    private final static byte[]  _wl_block240Bytes = _getBytes("\r\n                                      </td>\r\n                                                                        </TR>\r\n                                  ");


    /**
     * The empty cell spans four columns, the same count as the rows around it. A row with a
     * different span breaks the table layout.
     */
    private static final java.lang.String  _wl_block241 ="\r\n                                   <tr><td colspan=\"4\"/></tr>\r\n                                   ";
    private final static byte[]  _wl_block241Bytes = _getBytes("\r\n                                   <tr><td colspan=\"4\"/></tr>\r\n                                   ");


    private static final java.lang.String  _wl_block242 ="\r\n                                 </table>\r\n                                 <!--End step properties-->\r\n                                   ";
    private final static byte[]  _wl_block242Bytes = _getBytes("\r\n                                 </table>\r\n                                 <!--End step properties-->\r\n                                   ");


    private static final java.lang.String  _wl_block243 ="\r\n                              </TD>\r\n                            </TR>\r\n                          </TABLE>\r\n                          <!--End table for main step-->\r\n                          <!--Start table for faults-->\r\n                          ";
    private final static byte[]  _wl_block243Bytes = _getBytes("\r\n                              </TD>\r\n                            </TR>\r\n                          </TABLE>\r\n                          <!--End table for main step-->\r\n                          <!--Start table for faults-->\r\n                          ");


    /**
     * Both arrow tables are 620 wide, with a 50% first column. That keeps the arrows in line above
     * and below. The tables opened here stay open until block 245 writes the header text and
     * closes them.
     */
    private static final java.lang.String  _wl_block244 ="\r\n                          <!--Arrows between step and fault handler-->\r\n                          <TABLE width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                            <TR>\r\n                              <TD width=\"50%\" align=\"center\"><IMG src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></TD>\r\n                              <TD align=\"center\"><IMG src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></TD>\r\n                            </TR>\r\n                          </TABLE>\r\n                          <TABLE width=\"620\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\r\n                            <TR>\r\n                              <TD align=\"center\" width=\"50%\"><IMG src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></TD>\r\n                              <TD align=\"center\">\r\n                                <TABLE width=\"100%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                                  <TR>\r\n                                    <TD class=\"step_header_red\">\r\n                                      <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                        <TR>\r\n                                          <TD class=\"step_header_red\">";
    private final static byte[]  _wl_block244Bytes = _getBytes("\r\n                          <!--Arrows between step and fault handler-->\r\n                          <TABLE width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                            <TR>\r\n                              <TD width=\"50%\" align=\"center\"><IMG src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></TD>\r\n                              <TD align=\"center\"><IMG src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></TD>\r\n                            </TR>\r\n                          </TABLE>\r\n                          <TABLE width=\"620\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\r\n                            <TR>\r\n                              <TD align=\"center\" width=\"50%\"><IMG src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></TD>\r\n                              <TD align=\"center\">\r\n                                <TABLE width=\"100%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                                  <TR>\r\n                                    <TD class=\"step_header_red\">\r\n                                      <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                        <TR>\r\n                                          <TD class=\"step_header_red\">");


    /**
     * The last open element of this block is a centered cell. Each fault handler table written
     * after it is nested inside that cell.
     */
    private static final java.lang.String  _wl_block245 ="</TD>\r\n                                        </TR>\r\n                                      </TABLE>\r\n                                    </TD>\r\n                                  </TR>\r\n                                  <TR>\r\n                                    <TD align=\"center\">\r\n                                      <BR/>\r\n                                      <!--start for each fault or handler within a step -->\r\n                                      ";
    private final static byte[]  _wl_block245Bytes = _getBytes("</TD>\r\n                                        </TR>\r\n                                      </TABLE>\r\n                                    </TD>\r\n                                  </TR>\r\n                                  <TR>\r\n                                    <TD align=\"center\">\r\n                                      <BR/>\r\n                                      <!--start for each fault or handler within a step -->\r\n                                      ");


    private static final java.lang.String  _wl_block246 ="\r\n<a name=\"P_";
    private final static byte[]  _wl_block246Bytes = _getBytes("\r\n<a name=\"P_");


    private static final java.lang.String  _wl_block247 ="_S_";
    private final static byte[]  _wl_block247Bytes = _getBytes("_S_");


    /**
     * The text matches block 141, but this is a separate field.
     */
    private static final java.lang.String  _wl_block248 ="_F_";
    private final static byte[]  _wl_block248Bytes = _getBytes("_F_");


    /**
     * The leading quote and "></a>" close the anchor that blocks 246 to 248 opened. The anchor
     * holds no text, so it only marks a position. The nested tables opened here for one fault
     * handler are closed later by block 270.
     */
    private static final java.lang.String  _wl_block249 ="\"></a>\r\n                                        <TABLE width=\"95%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                                          <TR>\r\n                                            <TD class=\"step_header_red_small\">\r\n                                              <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                                <TR>\r\n                                                  <TD class=\"step_header_red_small\" width=\"70\">\r\n                                                    <p>";
    private final static byte[]  _wl_block249Bytes = _getBytes("\"></a>\r\n                                        <TABLE width=\"95%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                                          <TR>\r\n                                            <TD class=\"step_header_red_small\">\r\n                                              <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                                <TR>\r\n                                                  <TD class=\"step_header_red_small\" width=\"70\">\r\n                                                    <p>");


    private static final java.lang.String  _wl_block250 ="</p>\r\n                                                  </TD>\r\n                                                  <TD nowrap=\"\" class=\"text_ex_small_black\">\r\n                                                    ";
    private final static byte[]  _wl_block250Bytes = _getBytes("</p>\r\n                                                  </TD>\r\n                                                  <TD nowrap=\"\" class=\"text_ex_small_black\">\r\n                                                    ");


    private static final java.lang.String  _wl_block251 ="\r\n                                                  </TD>\r\n                                                </TR>\r\n                                              </TABLE>\r\n                                            </TD>\r\n                                          </TR>\r\n                                          <TR>\r\n                                            <TD class=\"step_header_red\">\r\n                                              <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                                <TR>\r\n                                                  <TD class=\"step_header_red_small\" width=\"110\">\r\n                                                    ";
    private final static byte[]  _wl_block251Bytes = _getBytes("\r\n                                                  </TD>\r\n                                                </TR>\r\n                                              </TABLE>\r\n                                            </TD>\r\n                                          </TR>\r\n                                          <TR>\r\n                                            <TD class=\"step_header_red\">\r\n                                              <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                                <TR>\r\n                                                  <TD class=\"step_header_red_small\" width=\"110\">\r\n                                                    ");


    private static final java.lang.String  _wl_block252 =" ";
    private final static byte[]  _wl_block252Bytes = _getBytes(" ");


    private static final java.lang.String  _wl_block253 ="\r\n                                                  </TD>\r\n                                                  <TD>\r\n                                                    <A href=\"javascript:;\" onClick=\"openBrWindow('StepDescription.jsp?stepName=";
    private final static byte[]  _wl_block253Bytes = _getBytes("\r\n                                                  </TD>\r\n                                                  <TD>\r\n                                                    <A href=\"javascript:;\" onClick=\"openBrWindow('StepDescription.jsp?stepName=");


    private static final java.lang.String  _wl_block254 ="&amp;agentId=";
    private final static byte[]  _wl_block254Bytes = _getBytes("&amp;agentId=");


    /**
     * This closes the JavaScript call with a fixed window name and a 400 by 500 window with
     * scrollbars. It then opens the alt attribute of the help image. Block 256 closes that
     * attribute with its leading quote.
     */
    private static final java.lang.String  _wl_block255 ="','MSG_PIPELINESTEPDESCRIPTION','scrollbars=yes,width=400,height=500')\">\r\n                                                        <IMG src=\"../../images/img_btn_question.gif\"\r\n                                                             alt=\"";
    private final static byte[]  _wl_block255Bytes = _getBytes("','MSG_PIPELINESTEPDESCRIPTION','scrollbars=yes,width=400,height=500')\">\r\n                                                        <IMG src=\"../../images/img_btn_question.gif\"\r\n                                                             alt=\"");


    /**
     * The XSL markup in this block sits inside an HTML comment, so the browser never shows it and
     * no link is made from it. The part after the comment opens the "show" link. Its query
     * continues with blocks 257 to 259.
     */
    private static final java.lang.String  _wl_block256 ="\"\r\n                                                             width=\"15\" height=\"15\" border=\"0\"/>\r\n                                                    </A>\r\n                                                  </TD>\r\n                                                  <!--\r\n                                                  <TD align=\"center\" width=\"15\">\r\n                                                    <A>\r\n                                                      <xsl:attribute name=\"href\">\r\n                                                        ConfigurePipeline.jsp?step=8&amp;stepName=<xsl:value-of select=\"@name\"/>\r\n                                                      </xsl:attribute>\r\n                                                      <IMG src=\"../../images/img_btn_toggleview.gif\"\r\n                                                           alt=\"Hide/show fault handler details\"\r\n                                                           width=\"14\" height=\"14\" border=\"0\"/>\r\n                                                    </A>\r\n                                                  </TD>\r\n                                                  -->\r\n                                                  <TD align=\"right\" nowrap=\"\">\r\n                                                    <A class=\"text_small_black\" href=\"ConfigureFaultHandlerStep.jsp?jspAction=show&amp;pipeline=";
    private final static byte[]  _wl_block256Bytes = _getBytes("\"\r\n                                                             width=\"15\" height=\"15\" border=\"0\"/>\r\n                                                    </A>\r\n                                                  </TD>\r\n                                                  <!--\r\n                                                  <TD align=\"center\" width=\"15\">\r\n                                                    <A>\r\n                                                      <xsl:attribute name=\"href\">\r\n                                                        ConfigurePipeline.jsp?step=8&amp;stepName=<xsl:value-of select=\"@name\"/>\r\n                                                      </xsl:attribute>\r\n                                                      <IMG src=\"../../images/img_btn_toggleview.gif\"\r\n                                                           alt=\"Hide/show fault handler details\"\r\n                                                           width=\"14\" height=\"14\" border=\"0\"/>\r\n                                                    </A>\r\n                                                  </TD>\r\n                                                  -->\r\n                                                  <TD align=\"right\" nowrap=\"\">\r\n                                                    <A class=\"text_small_black\" href=\"ConfigureFaultHandlerStep.jsp?jspAction=show&amp;pipeline=");


    private static final java.lang.String  _wl_block257 ="&amp;stepName=";
    private final static byte[]  _wl_block257Bytes = _getBytes("&amp;stepName=");


    private static final java.lang.String  _wl_block258 ="&amp;faultCode=";
    private final static byte[]  _wl_block258Bytes = _getBytes("&amp;faultCode=");


    /**
     * "page" names the page the fault handler editor is opened from, so it stays as the literal
     * ConfigurePolicySet.jsp.
     */
    private static final java.lang.String  _wl_block259 ="&amp;page=ConfigurePolicySet.jsp\">\r\n                                                      ";
    private final static byte[]  _wl_block259Bytes = _getBytes("&amp;page=ConfigurePolicySet.jsp\">\r\n                                                      ");


    private static final java.lang.String  _wl_block260 ="\r\n                                                    </A>\r\n                                                    ";
    private final static byte[]  _wl_block260Bytes = _getBytes("\r\n                                                    </A>\r\n                                                    ");


    /**
     * This is the second link on the row, split from the first by the "|" text. It sends
     * jspAction=deleteFaultHandler back to this same page, with pipeline, stepName and faultCode
     * in the same order as the show link.
     */
    private static final java.lang.String  _wl_block261 ="\r\n                                                    |\r\n                                                    <A class=\"text_small_black\" href=\"ConfigurePolicySet.jsp?jspAction=deleteFaultHandler&amp;pipeline=";
    private final static byte[]  _wl_block261Bytes = _getBytes("\r\n                                                    |\r\n                                                    <A class=\"text_small_black\" href=\"ConfigurePolicySet.jsp?jspAction=deleteFaultHandler&amp;pipeline=");


    /**
     * The text matches block 257, but this is a different field. Editing one does not change the
     * other.
     */
    private static final java.lang.String  _wl_block262 ="&amp;stepName=";
    private final static byte[]  _wl_block262Bytes = _getBytes("&amp;stepName=");


    private static final java.lang.String  _wl_block263 ="&amp;faultCode=";
    private final static byte[]  _wl_block263Bytes = _getBytes("&amp;faultCode=");


    /**
     * This parameter is written with a bare "&", unlike the "&amp;" that comes before the other
     * parameters in these links.
     */
    private static final java.lang.String  _wl_block264 ="&rand=";
    private final static byte[]  _wl_block264Bytes = _getBytes("&rand=");


    private static final java.lang.String  _wl_block265 ="#P_";
    private final static byte[]  _wl_block265Bytes = _getBytes("#P_");


    private static final java.lang.String  _wl_block266 ="_S_";
    private final static byte[]  _wl_block266Bytes = _getBytes("_S_");


    private static final java.lang.String  _wl_block267 ="_F_";
    private final static byte[]  _wl_block267Bytes = _getBytes("_F_");


    private static final java.lang.String  _wl_block268 ="\">\r\n                                                      ";
    private final static byte[]  _wl_block268Bytes = _getBytes("\">\r\n                                                      ");


    private static final java.lang.String  _wl_block269 ="\r\n                                                    </A>\r\n                                                    ";
    private final static byte[]  _wl_block269Bytes = _getBytes("\r\n                                                    </A>\r\n                                                    ");


    /**
     * This closes the header tables of one fault handler, then opens the centered cell that holds
     * its detail table or the 15-high spacer of block 157.
     */
    private static final java.lang.String  _wl_block270 ="\r\n                                                  </TD>\r\n                                                </TR>\r\n                                              </TABLE>\r\n                                            </TD>\r\n                                          </TR>\r\n                                          <TR>\r\n                                            <TD align=\"center\">\r\n                                                ";
    private final static byte[]  _wl_block270Bytes = _getBytes("\r\n                                                  </TD>\r\n                                                </TR>\r\n                                              </TABLE>\r\n                                            </TD>\r\n                                          </TR>\r\n                                          <TR>\r\n                                            <TD align=\"center\">\r\n                                                ");


    private static final java.lang.String  _wl_block271 ="\r\n                                                     <table><tr><td height=\"15\"/></tr></table>\r\n                                                    ";
    private final static byte[]  _wl_block271Bytes = _getBytes("\r\n                                                     <table><tr><td height=\"15\"/></tr></table>\r\n                                                    ");


    /**
     * This opens the list table whose header row is filled in by blocks 165 to 181. Four header
     * cells are written: 35%, 20% and 20% wide, and the last takes the rest.
     */
    private static final java.lang.String  _wl_block272 ="\r\n                                                  <table width=\"97%\" cellspacing=\"0\" cellpadding=\"1\" bordercolordark=\"white\" bordercolorlight=\"#CCCCCC\" frame=\"void\" rules=\"rows\">\r\n                                                    <tr class=\"text_ex_small_333333_bold\">\r\n                                                      ";
    private final static byte[]  _wl_block272Bytes = _getBytes("\r\n                                                  <table width=\"97%\" cellspacing=\"0\" cellpadding=\"1\" bordercolordark=\"white\" bordercolorlight=\"#CCCCCC\" frame=\"void\" rules=\"rows\">\r\n                                                    <tr class=\"text_ex_small_333333_bold\">\r\n                                                      ");


    private static final java.lang.String  _wl_block273 ="\t  \r\n                                                      <td width=\"35%\"><i>";
    private final static byte[]  _wl_block273Bytes = _getBytes("\t  \r\n                                                      <td width=\"35%\"><i>");


    private static final java.lang.String  _wl_block274 ="</i></td>\r\n                                                      <td width=\"20%\">";
    private final static byte[]  _wl_block274Bytes = _getBytes("</i></td>\r\n                                                      <td width=\"20%\">");


    private static final java.lang.String  _wl_block275 ="</td>\r\n                                                      <td width=\"20%\">";
    private final static byte[]  _wl_block275Bytes = _getBytes("</td>\r\n                                                      <td width=\"20%\">");


    private static final java.lang.String  _wl_block276 ="</td>\r\n                                                      <td>";
    private final static byte[]  _wl_block276Bytes = _getBytes("</td>\r\n                                                      <td>");


    private static final java.lang.String  _wl_block277 ="</td>\r\n                                                    </tr>\r\n\r\n                                                    ";
    private final static byte[]  _wl_block277Bytes = _getBytes("</td>\r\n                                                    </tr>\r\n\r\n                                                    ");


    /**
     * Each data row written from here on has four cells: three fixed cells, and a fourth that
     * block 197 opens. That count matches the four header cells of block 161's table. Adding or
     * removing a cell in only one of the two rows shifts the columns.
     */
    private static final java.lang.String  _wl_block278 ="\r\n                                                  <TR>\r\n                                                          <TD class=\"text_ex_small_black\">";
    private final static byte[]  _wl_block278Bytes = _getBytes("\r\n                                                  <TR>\r\n                                                          <TD class=\"text_ex_small_black\">");


    private static final java.lang.String  _wl_block279 ="</TD>\r\n                                                    <TD class=\"text_ex_small_black\">";
    private final static byte[]  _wl_block279Bytes = _getBytes("</TD>\r\n                                                    <TD class=\"text_ex_small_black\">");


    private static final java.lang.String  _wl_block280 ="</TD>\r\n                                                    <TD class=\"text_ex_small_black\">";
    private final static byte[]  _wl_block280Bytes = _getBytes("</TD>\r\n                                                    <TD class=\"text_ex_small_black\">");


    /**
     * This fourth cell stays open. It is closed by a block written after whatever input the row
     * holds.
     */
    private static final java.lang.String  _wl_block281 ="</TD>\r\n                                      <td class=\"text_ex_small_black\">\r\n                                      ";
    private final static byte[]  _wl_block281Bytes = _getBytes("</TD>\r\n                                      <td class=\"text_ex_small_black\">\r\n                                      ");


    private static final java.lang.String  _wl_block282 ="\r\n                                      ";
    private final static byte[]  _wl_block282Bytes = _getBytes("\r\n                                      ");


    private static final java.lang.String  _wl_block283 ="\r\n                                      ";
    private final static byte[]  _wl_block283Bytes = _getBytes("\r\n                                      ");


    /**
     * Blocks 209 to 221 build a text input with id, name and value, each in double quotes. A value
     * holding a double quote ends its attribute early.
     */
    private static final java.lang.String  _wl_block284 =" \r\n  <INPUT type=\"text\" id=\"";
    private final static byte[]  _wl_block284Bytes = _getBytes(" \r\n  <INPUT type=\"text\" id=\"");


    private static final java.lang.String  _wl_block285 ="\" class=\"input_text\" size=\"35\"\r\n          name=\"";
    private final static byte[]  _wl_block285Bytes = _getBytes("\" class=\"input_text\" size=\"35\"\r\n          name=\"");


    private static final java.lang.String  _wl_block286 ="\"\r\n          value=\"";
    private final static byte[]  _wl_block286Bytes = _getBytes("\"\r\n          value=\"");


    private static final java.lang.String  _wl_block287 ="\">\r\n";
    private final static byte[]  _wl_block287Bytes = _getBytes("\">\r\n");


    private static final java.lang.String  _wl_block288 ="\r\n  <INPUT type=\"radio\" id=\"";
    private final static byte[]  _wl_block288Bytes = _getBytes("\r\n  <INPUT type=\"radio\" id=\"");


    private static final java.lang.String  _wl_block289 ="\" name=\"";
    private final static byte[]  _wl_block289Bytes = _getBytes("\" name=\"");


    /**
     * The first radio button always has the value "true". When it should start out selected, block
     * 237's " checked" is written between this block and block 241, while its tag is still open.
     */
    private static final java.lang.String  _wl_block290 ="\" value=\"true\"\r\n          ";
    private final static byte[]  _wl_block290Bytes = _getBytes("\" value=\"true\"\r\n          ");


    /**
     * This has a leading space, so it can be placed right after the value attribute. Any place it
     * is written must come before the ">" that block 241 supplies.
     */
    private static final java.lang.String  _wl_block291 =" checked";
    private final static byte[]  _wl_block291Bytes = _getBytes(" checked");


    /**
     * The ">" here closes the first radio button's tag. Only after it is written can " checked" no
     * longer apply to that button. The same block then opens the second radio button's tag.
     */
    private static final java.lang.String  _wl_block292 =">true &nbsp;\r\n  <INPUT type=\"radio\" id=\"";
    private final static byte[]  _wl_block292Bytes = _getBytes(">true &nbsp;\r\n  <INPUT type=\"radio\" id=\"");


    private static final java.lang.String  _wl_block293 ="\" name=\"";
}
