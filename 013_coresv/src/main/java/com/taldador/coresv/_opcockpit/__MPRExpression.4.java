package com.taldador.coresv._opcockpit;

// Static text blocks of the page and their byte forms that the page writes out.
public final class __MPRExpression extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

	/**
	 * Each String constant is paired with a Bytes constant that is built from it once, when the
	 * class is initialised, so changing a block means changing only the String. This block begins
	 * with a closing INPUT tag, so it only makes sense after markup that opened that element.
	 */
	private static final java.lang.String	_wl_block181              =" </INPUT>\r\n                                        \r\n                                        </td>\r\n                                "
				+""+"</tr>\r\n                                ";
	private static final byte[]	_wl_block181Bytes = _getBytes(_wl_block181);

	
	private static final java.lang.String	_wl_block182              ="\r\n                                <tr>\r\n                                        <td width=\"20%\" class=\"text_small_black\">";
	private static final byte[]	_wl_block182Bytes = _getBytes(_wl_block182);

	
	private static final java.lang.String	_wl_block183              ="</td>\r\n                                        <td class=\"text_small_black\">\r\n                                        ";
	private static final byte[]	_wl_block183Bytes = _getBytes(_wl_block183);

	
	private static final java.lang.String	_wl_block184              ="\r\n                                        </td>\r\n                                "
				+""+"</tr>\r\n                                ";
	private static final byte[]	_wl_block184Bytes = _getBytes(_wl_block184);

	
	private static final java.lang.String	_wl_block185              ="\r\n                                ";
	private static final byte[]	_wl_block185Bytes = _getBytes(_wl_block185);

	
	private static final java.lang.String	_wl_block186              ="\r\n                                <tr>\r\n                                        <td width=\"20%\" class=\"text_small_black\">";
	private static final byte[]	_wl_block186Bytes = _getBytes(_wl_block186);

	
	/**
	 * timeIntervals is a hidden field with no value attribute, so it submits empty unless
	 * something sets it on the page.
	 */
	private static final java.lang.String	_wl_block187              ="</td>\r\n                                        <td class=\"text_small_black\">\r\n                                        \r\n                                        <input type=\"hidden\" name=\"timeIntervals\"/>\r\n                                        ";
	private static final byte[]	_wl_block187Bytes = _getBytes(_wl_block187);

	
	private static final java.lang.String	_wl_block188              ="\r\n                                        ";
	private static final byte[]	_wl_block188Bytes = _getBytes(_wl_block188);

	
	/**
	 * Blocks 189 through 195 wrap six text fields in the order start hh, mm, ss, then end hh, mm,
	 * ss. This matches the "(hh:mm:ss-hh:mm:ss)" hint in block 195. Each block ends inside an open
	 * value attribute, so the text written between two blocks becomes that field's value and must
	 * not carry an unescaped double quote.
	 */
	private static final java.lang.String	_wl_block189              =" <br>\r\n                                        <input type=\"text\" class=\"input_text\" name=\"start_time_hh\" size=\"2\" value=\"";
	private static final byte[]	_wl_block189Bytes = _getBytes(_wl_block189);

	
	private static final java.lang.String	_wl_block190              ="\"/>:\r\n                                        <input type=\"text\" class=\"input_text\" name=\"start_time_mm\" size=\"2\" value=\"";
	private static final byte[]	_wl_block190Bytes = _getBytes(_wl_block190);

	
	private static final java.lang.String	_wl_block191              ="\"/>:\r\n                                        <input type=\"text\" class=\"input_text\" name=\"start_time_ss\" size=\"2\" value=\"";
	private static final byte[]	_wl_block191Bytes = _getBytes(_wl_block191);

	
	private static final java.lang.String	_wl_block192              ="\"/>--\r\n                                        <input type=\"text\" class=\"input_text\" name=\"end_time_hh\" size=\"2\"  value=\"";
	private static final byte[]	_wl_block192Bytes = _getBytes(_wl_block192);

	
	private static final java.lang.String	_wl_block193              ="\"/>:\r\n\t\t\t\t\t<input type=\"text\" class=\"input_text\" name=\"end_time_mm\" size=\"2\"  value=\"";
	private static final byte[]	_wl_block193Bytes = _getBytes(_wl_block193);

	
	private static final java.lang.String	_wl_block194              ="\"/>:\r\n                                        <input type=\"text\" class=\"input_text\" name=\"end_time_ss\" size=\"2\"  value=\"";
	private static final byte[]	_wl_block194Bytes = _getBytes(_wl_block194);

	
	private static final java.lang.String	_wl_block195              ="\"/> (hh:mm:ss-hh:mm:ss)<br>\r\n                                        \r\n                                        </td>\r\n                                "
				+""+"</tr>\r\n                                ";
	private static final byte[]	_wl_block195Bytes = _getBytes(_wl_block195);

	
	private static final java.lang.String	_wl_block196              ="\r\n                                <tr>\r\n                                        <td width=\"20%\" class=\"text_small_black\">";
	private static final byte[]	_wl_block196Bytes = _getBytes(_wl_block196);

	
	private static final java.lang.String	_wl_block197              ="</td>\r\n                                        <td class=\"text_small_black\">\r\n\t\t\t\t\t\t\t\t\t       ";
	private static final byte[]	_wl_block197Bytes = _getBytes(_wl_block197);

	
	private static final java.lang.String	_wl_block198              ="\r\n                                        </td>\r\n                                "
				+""+"</tr>\r\n                                ";
	private static final byte[]	_wl_block198Bytes = _getBytes(_wl_block198);

	
	/**
	 * Closes the settings table and opens the 700-pixel-wide conditions table, and everything up
	 * to block 221 belongs inside this second table.
	 */
	private static final java.lang.String	_wl_block199              ="\r\n                        </table>\r\n\r\n                        <table frame=\"border\" bordercolorlight=\"#999999\" bordercolordark=\"white\" cellpadding=\"2\" cellspacing=\"0\" width=\"700\">\r\n\r\n<!-- START DISPLAY SELECTED CONDITIONS -->\r\n        ";
	private static final byte[]	_wl_block199Bytes = _getBytes(_wl_block199);

	
	/**
	 * Blocks 200 to 202 start three header cells whose titles are written between them. Block 203
	 * closes the third cell, 204 and 205 wrap a further header cell, and 206 ends the header row.
	 */
	private static final java.lang.String	_wl_block200              ="\r\n              <tr>\r\n                                <td class=\"column_header\">";
	private static final byte[]	_wl_block200Bytes = _getBytes(_wl_block200);

	
	private static final java.lang.String	_wl_block201              ="</td>\r\n                                <td class=\"column_header\">";
	private static final byte[]	_wl_block201Bytes = _getBytes(_wl_block201);

	
	private static final java.lang.String	_wl_block202              ="</td>\r\n                                <td class=\"column_header\">";
	private static final byte[]	_wl_block202Bytes = _getBytes(_wl_block202);

	
	private static final java.lang.String	_wl_block203              ="</td>\r\n                        ";
	private static final byte[]	_wl_block203Bytes = _getBytes(_wl_block203);

	
	private static final java.lang.String	_wl_block204              ="\r\n                                <td class=\"column_header\">";
	private static final byte[]	_wl_block204Bytes = _getBytes(_wl_block204);

	
	private static final java.lang.String	_wl_block205              ="</td>\r\n                        ";
	private static final byte[]	_wl_block205Bytes = _getBytes(_wl_block205);

	
	private static final java.lang.String	_wl_block206              ="\r\n                          </tr>\r\n        ";
	private static final byte[]	_wl_block206Bytes = _getBytes(_wl_block206);

	
	private static final java.lang.String	_wl_block207              ="\r\n<!-- END DISPLAY SELECTED CONDITIONS -->\r\n\r\n<!-- START ADD CONDITION -->\r\n";
	private static final byte[]	_wl_block207Bytes = _getBytes(_wl_block207);

	
	private static final java.lang.String	_wl_block208              ="\r\n                         <tr><td colspan=\"4\" align=\"left\" class=\"table_header\"><font class=\"text_10px\">";
	private static final byte[]	_wl_block208Bytes = _getBytes(_wl_block208);

	
	/**
	 * checkExpr receives the selected index rather than the value, so the script depends on the
	 * order of the options written with blocks 210 to 212.
	 */
	private static final java.lang.String	_wl_block209              ="</font></td></tr>\r\n\r\n                          <tr>\r\n                                <td align=\"center\"><select name=\"field\" onchange=\"checkExpr(this.selectedIndex)\">\r\n        ";
	private static final byte[]	_wl_block209Bytes = _getBytes(_wl_block209);

	
	/**
	 * Block 210 ends inside the value attribute, and 211 closes it and starts the label. Each
	 * option's value and visible text are therefore written separately, and the value must not
	 * contain a double quote.
	 */
	private static final java.lang.String	_wl_block210              ="\r\n                                                <option value=\"";
	private static final byte[]	_wl_block210Bytes = _getBytes(_wl_block210);

	
	private static final java.lang.String	_wl_block211              ="\">";
	private static final byte[]	_wl_block211Bytes = _getBytes(_wl_block211);

	
	private static final java.lang.String	_wl_block212              ="</option>\r\n        ";
	private static final byte[]	_wl_block212Bytes = _getBytes(_wl_block212);

	
	private static final java.lang.String	_wl_block213              ="\r\n                                        </select>\r\n                                </td>\r\n                                <td align=\"center\"><select name=\"condition\">\r\n        ";
	private static final byte[]	_wl_block213Bytes = _getBytes(_wl_block213);

	
	/**
	 * These options have no value attribute, so the browser submits the option text itself as the
	 * condition.
	 */
	private static final java.lang.String	_wl_block214              ="\r\n                                                <option>";
	private static final byte[]	_wl_block214Bytes = _getBytes(_wl_block214);

	
	private static final java.lang.String	_wl_block215              ="</option>\r\n        ";
	private static final byte[]	_wl_block215Bytes = _getBytes(_wl_block215);

	
	/**
	 * The alt text of the magnifier image is written between this block and 217, and its title
	 * between 217 and 218.
	 */
	private static final java.lang.String	_wl_block216              ="\r\n                                        </select>\r\n                                </td>\r\n                                <td align=\"center\"><input type=\"text\" class=\"input_text\" name=\"theValue\" size=\"45\" maxSize=\"60\" value=\"\" id=\"input_service_condition\">\r\n                               \t\t<a href=\"javascript:;\" \r\n                     \t\t\t  \t\tonClick=\"openBrWindow('ShowServices.jsp?show=all','Services', 'scrollbars=yes,width:400, height:500')\" id=\"select_service_index\">\r\n                    \t\t\t\t<img src=\"../images/img_btn_magnify.gif\" width=\"14\" height=\"14\" border=\"0\" alt=\"";
	private static final byte[]	_wl_block216Bytes = _getBytes(_wl_block216);

	
	private static final java.lang.String	_wl_block217              ="\"\r\n\t\t\t\t\t\t\t\t     \ttitle=\"";
	private static final byte[]	_wl_block217Bytes = _getBytes(_wl_block217);

	
	private static final java.lang.String	_wl_block218              ="\" id=\"select_service_image\"/>\r\n\t\t\t\t\t\t\t   \t\t</a>\r\n                                </td>\r\n                                <td align=\"center\">\r\n\t\t\t\t\t\t\t\t        <input type=\"hidden\" name=\"hiddenAdd\"/>\r\n                                        <input type=\"button\" name=\"add\" value=\"";
	private static final byte[]	_wl_block218Bytes = _getBytes(_wl_block218);

	
	/**
	 * This block ends after "'Add';" inside the onClick handler, and 220 resumes with
	 * changeAction. Text written between them runs as script after hiddenAdd is set and before
	 * changeAction is called, so it must be either nothing or complete statements ending in a
	 * semicolon.
	 */
	private static final java.lang.String	_wl_block219              ="\" onClick=\"this.form.hiddenAdd.value='Add';";
	private static final byte[]	_wl_block219Bytes = _getBytes(_wl_block219);

	
	private static final java.lang.String	_wl_block220              =" changeAction(this.form.hiddenAdd)\" class=\"input_button\">\r\n                                </td>\r\n                          </tr>\r\n";
	private static final byte[]	_wl_block220Bytes = _getBytes(_wl_block220);

	
	private static final java.lang.String	_wl_block221              ="\r\n<!-- END ADD CONDITION -->\r\n                        </table>\r\n        <!-- Start Expression section -->\r\n";
	private static final byte[]	_wl_block221Bytes = _getBytes(_wl_block221);

	
	private static final java.lang.String	_wl_block222              ="\r\n                        <br>\r\n            <table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n                                <tr>\r\n                                        <td class=\"text_small_333333_bold\" align=\"left\" width=\"700\">";
	private static final byte[]	_wl_block222Bytes = _getBytes(_wl_block222);

	
	/**
	 * Block 223 ends right at the opening textarea tag and 224 starts with the closing tag,
	 * because any character between them, including a line break, would become part of the
	 * expression text.
	 */
	private static final java.lang.String	_wl_block223              ="</td>\r\n\r\n                                </tr>\r\n                                <tr>\r\n                                        <td  align=\"left\">\r\n                                        <textarea rows=\"15\" cols=\"60\" name=\"expression\">";
	private static final byte[]	_wl_block223Bytes = _getBytes(_wl_block223);

	
	private static final java.lang.String	_wl_block224              ="</textarea></td>\r\n                                </tr>\r\n                        </table>\r\n";
	private static final byte[]	_wl_block224Bytes = _getBytes(_wl_block224);

	
	private static final java.lang.String	_wl_block225              ="\r\n        <!-- End Expression section -->\r\n                        <br>\r\n                        <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n                <tr>\r\n                                ";
	private static final byte[]	_wl_block225Bytes = _getBytes(_wl_block225);

	
	/**
	 * Back, Cancel and OK each set their own hidden field to a fixed word before calling
	 * changeAction with that field. The field names and words are what tell the three buttons
	 * apart in the submitted form.
	 */
	private static final java.lang.String	_wl_block226              ="\r\n                                        <td valign=\"bottom\" align=\"left\">\r\n\t\t\t\t\t\t\t\t\t\t\t\t<input type=\"hidden\" name=\"hiddenBack\" />\r\n                                                <input class=\"input_button\" type=\"button\" value=\"";
	private static final byte[]	_wl_block226Bytes = _getBytes(_wl_block226);

	
	private static final java.lang.String	_wl_block227              ="\" onClick=\"this.form.hiddenBack.value='Back';changeAction(this.form.hiddenBack)\" class=\"input_button\"></td>\r\n                                ";
	private static final byte[]	_wl_block227Bytes = _getBytes(_wl_block227);

	
	private static final java.lang.String	_wl_block228              ="\r\n                            ";
	private static final byte[]	_wl_block228Bytes = _getBytes(_wl_block228);

	
	/**
	 * Unlike the other buttons, hiddenNextSave takes its value from text written between blocks
	 * 229 and 230, and the button label comes from text between 230 and 231.
	 */
	private static final java.lang.String	_wl_block229              ="\r\n                                        <td valign=\"bottom\" align=\"left\">\r\n\t\t\t\t\t\t<input type=\"hidden\" name=\"hiddenNextSave\" value=\"";
	private static final byte[]	_wl_block229Bytes = _getBytes(_wl_block229);

	
	private static final java.lang.String	_wl_block230              ="\" />\r\n                                                <input class=\"input_button\" type=\"button\"\r\n                                                       value=\"";
	private static final byte[]	_wl_block230Bytes = _getBytes(_wl_block230);

	
	/**
	 * Text written between 231 and 232 lands at the start of the onClick handler, before
	 * changeAction(this.form.hiddenNextSave), so it too must be either nothing or complete script
	 * statements.
	 */
	private static final java.lang.String	_wl_block231              ="\"\r\n                                                       onClick=\"";
	private static final byte[]	_wl_block231Bytes = _getBytes(_wl_block231);

	
	private static final java.lang.String	_wl_block232              ="changeAction(this.form.hiddenNextSave)\" class=\"input_button\"></td>\r\n                                    ";
	private static final byte[]	_wl_block232Bytes = _getBytes(_wl_block232);

	
	private static final java.lang.String	_wl_block233              ="\r\n                                        <td valign=\"bottom\" align=\"left\">\r\n\t\t\t\t\t\t\t\t\t\t\t\t<input type=\"hidden\" name=\"hiddenCancel\" />\r\n                                                <input class=\"input_button\" type=\"button\" value=\"";
	private static final byte[]	_wl_block233Bytes = _getBytes(_wl_block233);

	
	private static final java.lang.String	_wl_block234              ="\" onClick=\"this.form.hiddenCancel.value='Cancel';changeAction(this.form.hiddenCancel)\" class=\"input_button\"></td>\r\n                                    ";
	private static final byte[]	_wl_block234Bytes = _getBytes(_wl_block234);

	
	private static final java.lang.String	_wl_block235              ="\r\n                                        <td valign=\"bottom\" align=\"left\">\r\n\t\t\t\t\t\t\t\t\t\t\t\t<input type=\"hidden\" name=\"hiddenOK\" />\r\n                                                <input class=\"input_button\" type=\"button\" value=\"";
	private static final byte[]	_wl_block235Bytes = _getBytes(_wl_block235);

	
	private static final java.lang.String	_wl_block236              ="\" onClick=\"this.form.hiddenOK.value='OK';changeAction(this.form.hiddenOK)\" class=\"input_button\"></td>\r\n                            ";
	private static final byte[]	_wl_block236Bytes = _getBytes(_wl_block236);

	
	/**
	 * Closes the form, the content-border tables, BODY and HTML, so this must be the last block
	 * written.
	 */
	private static final java.lang.String	_wl_block237              ="\r\n                                        </tr>\r\n             </table>\r\n</form>\r\n             <BR>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_02.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_02.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n";
	private static final byte[]	_wl_block237Bytes = _getBytes(_wl_block237);

}
