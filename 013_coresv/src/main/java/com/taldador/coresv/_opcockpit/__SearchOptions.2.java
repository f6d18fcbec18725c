package com.taldador.coresv._opcockpit;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.StaleIndicator;

/*
 * Precomputed text blocks of the search options page markup, each with its byte form.
 */
public final class __SearchOptions extends JspBase implements StaleIndicator  {

	/**
	 * Opens a POST form with no action, so it submits to the page's own address. The scripts below
	 * reach this form as document.forms[0]. Adding another form earlier in the page would point
	 * them at the wrong one.
	 */
	private static final String _wl_block70 = "\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n<FORM METHOD=\"POST\">\r\n              <tr>\r\n                <td>\r\n                  <table cellspacing=\"0\" cellpadding=\"3\"\r\n                        bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n                    <tr>\r\n                      <td class=\"table_header\" colspan=\"2\">\r\n                        ";
	/**
	 * Each byte array is built once from its string when the class loads. A change to the string
	 * carries over to the bytes, so an array is never edited on its own.
	 */
	private static final byte[] _wl_block70Bytes =
		_getBytes( _wl_block70 );
	/**
	 * Blocks with identical text, such as 71 and 73, are still separate positions in the output
	 * order. Merging or reordering them shifts where dynamic text lands in the markup.
	 */
	private static final String _wl_block71 = "\r\n                          ";
	private static final byte[] _wl_block71Bytes =
		_getBytes( _wl_block71 );
	private static final String _wl_block72 = "\r\n                        ";
	private static final byte[] _wl_block72Bytes =
		_getBytes( _wl_block72 );
	private static final String _wl_block73 = "\r\n                          ";
	private static final byte[] _wl_block73Bytes =
		_getBytes( _wl_block73 );
	private static final String _wl_block74 = " ";
	private static final byte[] _wl_block74Bytes =
		_getBytes( _wl_block74 );
	private static final String _wl_block75 = "\r\n                        ";
	private static final byte[] _wl_block75Bytes =
		_getBytes( _wl_block75 );
	private static final String _wl_block76 = "\r\n                          ";
	private static final byte[] _wl_block76Bytes =
		_getBytes( _wl_block76 );
	private static final String _wl_block77 = " ";
	private static final byte[] _wl_block77Bytes =
		_getBytes( _wl_block77 );
	private static final String _wl_block78 = "\r\n                        ";
	private static final byte[] _wl_block78Bytes =
		_getBytes( _wl_block78 );
	private static final String _wl_block79 = "\r\n                      </td>\r\n                    </tr>\r\n                    <tr>\r\n                      <TD valign=\"top\" height=\"50\">\r\n                        <table>\r\n                          <tr>\r\n                            <td valign=\"top\">\r\n                        <table>\r\n                          <tr>\r\n                            <TD class=\"text_small_333333_bold\">\r\n                              ";
	private static final byte[] _wl_block79Bytes =
		_getBytes( _wl_block79 );
	private static final String _wl_block80 = "\r\n                            </TD>\r\n                            <td>\r\n                              <input class=\"input_text\" type=\"text\" name=\"searchName\" size='50'\r\n                                     ";
	private static final byte[] _wl_block80Bytes =
		_getBytes( _wl_block80 );
	/**
	 * This block ends inside an open value=" attribute and block 82 supplies the closing quote.
	 * Whatever is written between them must not hold a raw double quote, or it ends the attribute
	 * early and spills into the markup.
	 */
	private static final String _wl_block81 = "\r\n                                     value=\"";
	private static final byte[] _wl_block81Bytes =
		_getBytes( _wl_block81 );
	private static final String _wl_block82 = "\">\r\n                            </td>\r\n                          </tr>\r\n                        </table>\r\n                            </td>\r\n                            <td></td>\r\n                            <td></td>\r\n                          </tr>\r\n\r\n                          <tr>\r\n                            <td valign=\"top\">\r\n\r\n                        <table>\r\n                          <tr>\r\n                            <td height=\"25\" class=\"text_small_333333_bold\">\r\n                              ";
	private static final byte[] _wl_block82Bytes =
		_getBytes( _wl_block82 );
	private static final String _wl_block83 = "\r\n                            </td>\r\n                          </tr>\r\n                          <tr>\r\n                            <td height=\"25\" class=\"text_small_333333_bold\">\r\n                            </td>\r\n                          </tr>\r\n                          <tr>\r\n                            <td valign=\"top\">\r\n                              <table height=\"310\" width=\"400\" cellspacing=\"0\" cellpadding=\"3\"\r\n                                   bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n                                <tr>\r\n                                  <td valign=\"top\">\r\n\r\n                              <table>\r\n                                <tr>\r\n                                  <td colspan=5 height=5/>\r\n                                </tr>\r\n                                <tr>\r\n                                  <td class=\"text_small_black\" valign=\"top\">\r\n                                    ";
	private static final byte[] _wl_block83Bytes =
		_getBytes( _wl_block83 );
	/**
	 * The trailing space leaves the select tag open, so attributes written next land inside it.
	 * Block 85 then adds the onChange handler and closes the tag. That handler calls
	 * servicesList.populate whenever the component choice changes.
	 */
	private static final String _wl_block84 = "\r\n                                  </td>\r\n                                  <td>\r\n                                    <select NAME=\"componentIds\" multiple=\"\" size=\"10\" ";
	private static final byte[] _wl_block84Bytes =
		_getBytes( _wl_block84 );
	private static final String _wl_block85 = "\r\n                                            onChange=\"servicesList.populate();\">\r\n                    ";
	private static final byte[] _wl_block85Bytes =
		_getBytes( _wl_block85 );
	/**
	 * Blocks 86 to 88 wrap each component option. The id goes after VALUE=", and anything written
	 * between blocks 87 and 88 lands inside the option tag before it closes.
	 */
	private static final String _wl_block86 = "\r\n                                       <option VALUE=\"";
	private static final byte[] _wl_block86Bytes =
		_getBytes( _wl_block86 );
	private static final String _wl_block87 = "\" ";
	private static final byte[] _wl_block87Bytes =
		_getBytes( _wl_block87 );
	private static final String _wl_block88 = " >";
	private static final byte[] _wl_block88Bytes =
		_getBytes( _wl_block88 );
	private static final String _wl_block89 = "\r\n                    ";
	private static final byte[] _wl_block89Bytes =
		_getBytes( _wl_block89 );
	private static final String _wl_block90 = "\r\n                                    </select>\r\n                                  </td>\r\n                                  <td width=\"15\"/>\r\n                                  <td class=\"text_small_black\" valign=\"top\">\r\n                                    ";
	private static final byte[] _wl_block90Bytes =
		_getBytes( _wl_block90 );
	private static final String _wl_block91 = "\r\n                                  </td>\r\n                                  <td>\r\n                                    <select NAME=\"serviceIds\" multiple=\"\" size=\"10\" ";
	private static final byte[] _wl_block91Bytes =
		_getBytes( _wl_block91 );
	/**
	 * The serviceIds options are printed by script when the page loads, not as markup. Without
	 * script this select stays empty.
	 */
	private static final String _wl_block92 = ">\r\n                                      <SCRIPT LANGUAGE=\"JavaScript\">servicesList.printOptions()</SCRIPT>\r\n                                    </select>\r\n                                  </td>\r\n                                </tr>\r\n                              </table>\r\n\r\n                              <p>\r\n                              <span class=\"text_small_black\">";
	private static final byte[] _wl_block92Bytes =
		_getBytes( _wl_block92 );
	private static final String _wl_block93 = "</span>\r\n                              <table>\r\n";
	private static final byte[] _wl_block93Bytes =
		_getBytes( _wl_block93 );
	private static final String _wl_block94 = "\r\n                                <tr>\r\n                                  <td>\r\n                                    <input type=\"checkbox\" name=\"inputParams\" value=\"startTime\"\r\n                                           onClick=\"checkTimeParams(document.forms[0])\"\r\n                                           ";
	private static final byte[] _wl_block94Bytes =
		_getBytes( _wl_block94 );
	private static final String _wl_block95 = ">\r\n                                  </td>\r\n                                  <td nowrap class=\"text_small_black\">\r\n                                    ";
	private static final byte[] _wl_block95Bytes =
		_getBytes( _wl_block95 );
	private static final String _wl_block96 = "\r\n                                  </td>\r\n                                  <input type=\"hidden\" name=\"startTime\" value=\"\"/>\r\n                              ";
	private static final byte[] _wl_block96Bytes =
		_getBytes( _wl_block96 );
	/**
	 * Ends with an open table; the rows written next, starting with block 94, fill it.
	 */
	private static final String _wl_block97 = "\r\n                                  <td nowrap id=\"startTimeText\" class=\"text_small_black\"> ";
	private static final byte[] _wl_block97Bytes =
		_getBytes( _wl_block97 );
	/**
	 * The hidden startTime input starts empty and is posted whether or not the checkbox is ticked.
	 */
	private static final String _wl_block98 = "\r\n                                    <select name=\"startTimeSelection\"\r\n                                            onChange=\"checkTimeParams(document.forms[0])\">\r\n                                      <option value=\"\"></option>\r\n                                      <option value=\"10\" ";
	/**
	 * Each fixed choice from here on leaves its option tag open after the value, so an attribute
	 * can be written before the lone ">" block that follows. The numbers are the values posted for
	 * startTimeSelection.
	 */
	private static final byte[] _wl_block98Bytes =
		_getBytes( _wl_block98 );
	/**
	 * Blocks 99 to 111 each hold a lone ">" but stay separate fields, one per position in the
	 * output sequence.
	 */
	private static final String _wl_block99 = ">";
	private static final byte[] _wl_block99Bytes =
		_getBytes( _wl_block99 );
	private static final String _wl_block100 = "</option>\r\n                                      <option value=\"60\" ";
	private static final byte[] _wl_block100Bytes =
		_getBytes( _wl_block100 );
	private static final String _wl_block101 = ">";
	private static final byte[] _wl_block101Bytes =
		_getBytes( _wl_block101 );
	private static final String _wl_block102 = "</option>\r\n                                      <option value=\"120\" ";
	private static final byte[] _wl_block102Bytes =
		_getBytes( _wl_block102 );
	private static final String _wl_block103 = ">";
	private static final byte[] _wl_block103Bytes =
		_getBytes( _wl_block103 );
	private static final String _wl_block104 = "</option>\r\n                                      <option value=\"1440\" ";
	private static final byte[] _wl_block104Bytes =
		_getBytes( _wl_block104 );
	private static final String _wl_block105 = ">";
	private static final byte[] _wl_block105Bytes =
		_getBytes( _wl_block105 );
	private static final String _wl_block106 = "</option>\r\n                                      <option value=\"2880\" ";
	private static final byte[] _wl_block106Bytes =
		_getBytes( _wl_block106 );
	private static final String _wl_block107 = ">";
	private static final byte[] _wl_block107Bytes =
		_getBytes( _wl_block107 );
	private static final String _wl_block108 = "</option>\r\n                                      <option value=\"21600\" ";
	private static final byte[] _wl_block108Bytes =
		_getBytes( _wl_block108 );
	private static final String _wl_block109 = ">";
	private static final byte[] _wl_block109Bytes =
		_getBytes( _wl_block109 );
	private static final String _wl_block110 = "</option>\r\n                                      <option value=\"43200\" ";
	private static final byte[] _wl_block110Bytes =
		_getBytes( _wl_block110 );
	private static final String _wl_block111 = ">";
	private static final byte[] _wl_block111Bytes =
		_getBytes( _wl_block111 );
	private static final String _wl_block112 = "</option>\r\n                                    </select>\r\n                                  </td>\r\n                                  <td nowrap id=\"startTimeText\" class=\"text_small_black\">";
	private static final byte[] _wl_block112Bytes =
		_getBytes( _wl_block112 );
	/**
	 * The combined startTimeText field is hidden here and the five part fields below take the time
	 * instead. It still gets a value, so the parameter is posted.
	 */
	private static final String _wl_block113 = "\r\n                                    <!-- \r\n                                         Fix for bug :- 4689886\r\n                                         Changed the following text field to hidden as we are going to add individual text fields for\r\n                                          taking the month, day, year, hour and minute information from the user \r\n                                     -->\r\n                                    <input class=\"input_text\" type=\"hidden\" name=\"startTimeText\" size=22\r\n                                           value=\"";
	private static final byte[] _wl_block113Bytes =
		_getBytes( _wl_block113 );
	/**
	 * Focusing the month field clears startTimeSelection, so a typed start time replaces a chosen
	 * one. The day, year, hour and minute fields carry no such handler.
	 */
	private static final String _wl_block114 = "\"\r\n                                           onFocus='document.forms[0].startTimeSelection.value=\"\";'>\r\n                                           <input class=\"input_text\" type=\"text\" name=\"startTimeText_Month\" size=\"2\" value=\"";
	private static final byte[] _wl_block114Bytes =
		_getBytes( _wl_block114 );
	private static final String _wl_block115 = "\" \r\n                                           onFocus='document.forms[0].startTimeSelection.value=\"\";'>\r\n\t\t\t\t\t   MM\r\n\t\t\t\t\t-\r\n\t\t\t\t\t<input class=\"input_text\" type=\"text\" name=\"startTimeText_Day\" size=\"2\"  value=\"";
	private static final byte[] _wl_block115Bytes =
		_getBytes( _wl_block115 );
	private static final String _wl_block116 = "\">\r\n\t\t\t\t\tdd-\r\n\t\t\t\t\t<input class=\"input_text\" type=\"text\" name=\"startTimeText_Year\" size=\"4\"  value=\"";
	private static final byte[] _wl_block116Bytes =
		_getBytes( _wl_block116 );
	private static final String _wl_block117 = "\" >\r\n\t\t\t\t\tyyyy\r\n\t\t\t\t\t<input class=\"input_text\" type=\"text\" name=\"startTimeText_Hour\" size=\"2\"  value=\"";
	private static final byte[] _wl_block117Bytes =
		_getBytes( _wl_block117 );
	private static final String _wl_block118 = "\" >\r\n\t\t\t\t\tHH :\r\n\t\t\t\t\t<input class=\"input_text\" type=\"text\" name=\"startTimeText_Min\" size=\"2\"  value=\"";
	private static final byte[] _wl_block118Bytes =
		_getBytes( _wl_block118 );
	private static final String _wl_block119 = "\">\r\n\t\t\t\t\tmm\r\n                                  </td>\r\n                              ";
	private static final byte[] _wl_block119Bytes =
		_getBytes( _wl_block119 );
	/**
	 * This is the alternative to blocks 97 through 119. The same field names are kept as hidden
	 * inputs, with the time parts left empty, so the posted form carries the same parameter names
	 * on either path.
	 */
	private static final String _wl_block120 = "\r\n                                  <input name=\"startTimeSelection\" type=\"hidden\" value=\"";
	private static final byte[] _wl_block120Bytes =
		_getBytes( _wl_block120 );
	private static final String _wl_block121 = "\"/>\r\n                                  <input name=\"startTimeText\" type=\"hidden\" value=\"\"/>\r\n                                  <!--\r\n                                      Added for fixing Bug :- 4689886\r\n                                  -->\r\n                                  <input class=\"input_text\" type=\"hidden\" name=\"startTimeText_Month\" size=\"2\"  value=\"\">\r\n                                  <input class=\"input_text\" type=\"hidden\" name=\"startTimeText_Day\" size=\"2\"  value=\"\">\r\n                                  <input class=\"input_text\" type=\"hidden\" name=\"startTimeText_Year\" size=\"2\"  value=\"\">\r\n                                  <input class=\"input_text\" type=\"hidden\" name=\"startTimeText_Hour\" size=\"2\"  value=\"\">\r\n                                  <input class=\"input_text\" type=\"hidden\" name=\"startTimeText_Min\" size=\"2\"  value=\"\">\r\n                                  <td colspan=\"2\" id=\"startTimeText\" class=\"text_small_black\">\r\n                                    ";
	private static final byte[] _wl_block121Bytes =
		_getBytes( _wl_block121 );
	private static final String _wl_block122 = "\r\n                                  </td>\r\n                              ";
	private static final byte[] _wl_block122Bytes =
		_getBytes( _wl_block122 );
	/**
	 * Here startTimeSelection is posted empty and startTimeText carries the value written next.
	 * This is the reverse of block 120, which fills the selection and leaves the text empty.
	 */
	private static final String _wl_block123 = "\r\n                                  <input name=\"startTimeSelection\" type=\"hidden\" value=\"\"/>\r\n                                  <input name=\"startTimeText\" type=\"hidden\" value=\"";
	private static final byte[] _wl_block123Bytes =
		_getBytes( _wl_block123 );
}
