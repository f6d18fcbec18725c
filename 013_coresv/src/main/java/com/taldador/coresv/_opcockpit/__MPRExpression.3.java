package com.taldador.coresv._opcockpit;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.StaleIndicator;

/*
 * Constant HTML text blocks of the page and their byte forms, built with
 *   private static byte[] _getBytes(String block)
 */
public final class __MPRExpression extends JspBase implements StaleIndicator {

	/**
	 * Closes the summary table and starts a new table 700 wide. Its first cell is left open, so
	 * text written before block 108 becomes that cell's content.
	 */
	private static final String _wl_block107 = "</td>\r\n                                </tr>\r\n\r\n                        </table>\r\n<!--End Summary Section -->\r\n\r\n                        <br>\r\n                        <table width=\"700\">\r\n                                <tr>\r\n                                        <td width=\"20%\"class=\"text_small_333333_bold\">";
	/**
	 * Each String here is a compile-time constant. It therefore holds its text before the byte
	 * array beside it is built, whatever the declaration order. Each byte form is built once, when
	 * the class is initialised.
	 */
	private static final byte[] _wl_block107Bytes = _getBytes(_wl_block107);

	/**
	 * Ends the cell opened in block 107. The row stays open until block 109 closes it, so anything
	 * written between the two lands inside that row.
	 */
	private static final String _wl_block108 = "</td>\r\n                               ";
	private static final byte[] _wl_block108Bytes = _getBytes(_wl_block108);

	/**
	 * Closes the row and the table, then opens a second 700-wide table. The rows written after
	 * this block belong to that table.
	 */
	private static final String _wl_block109 = "\r\n\r\n                                </tr>\r\n                        </table>\r\n\r\n                        <table width=\"700\">\r\n                                ";
	private static final byte[] _wl_block109Bytes = _getBytes(_wl_block109);

	/**
	 * Opens a row and a 20%-wide label cell, leaving the cell open for the label text that
	 * follows. Blocks 161, 165 and 175 start the same way.
	 */
	private static final String _wl_block110 = "\r\n                                <tr>\r\n                                        <td width=\"20%\" class=\"text_small_black\">";
	private static final byte[] _wl_block110Bytes = _getBytes(_wl_block110);

	/**
	 * Opens the timeZone select and its first option tag, but leaves that tag without its closing
	 * '>'. Blocks 112 to 159 each start with '>' to close the previous option and end by opening
	 * the next one. Attribute text such as selected belongs in the gap between two blocks, so the
	 * blocks only form valid HTML when written back to back in field order.
	 */
	private static final String _wl_block111 = "</td>\r\n                                        <td class=\"text_small_black\">\r\n\r\n                                                <select name=\"timeZone\">\r\n                                                       \r\n                                                       <option value=\"GMT-12:00\" ";
	private static final byte[] _wl_block111Bytes = _getBytes(_wl_block111);

	/**
	 * Worked count: the options run from GMT-12:00 to GMT+13:00 in half-hour steps, which would be
	 * 51 values, but GMT-0:30 and GMT+0:30 are absent, leaving 49. Block 111 opens the first
	 * option, blocks 112 to 159 open 48 more, and block 160 closes the last.
	 */
	private static final String _wl_block112 = ">GMT-12:00</option>\r\n                                                       \r\n                                                       <option value=\"GMT-11:30\" ";
	private static final byte[] _wl_block112Bytes = _getBytes(_wl_block112);

	private static final String _wl_block113 = ">GMT-11:30</option>\r\n                                                       <option value=\"GMT-11:00\" ";
	private static final byte[] _wl_block113Bytes = _getBytes(_wl_block113);

	private static final String _wl_block114 = ">GMT-11:00</option>\r\n                                                       \r\n                                                       <option value=\"GMT-10:30\" ";
	private static final byte[] _wl_block114Bytes = _getBytes(_wl_block114);

	private static final String _wl_block115 = ">GMT-10:30</option>\r\n                                                       <option value=\"GMT-10:00\" ";
	private static final byte[] _wl_block115Bytes = _getBytes(_wl_block115);

	private static final String _wl_block116 = ">GMT-10:00</option>\r\n                                                       \r\n                                                       <option value=\"GMT-9:30\" ";
	private static final byte[] _wl_block116Bytes = _getBytes(_wl_block116);

	/**
	 * Hours below ten use one digit, as in "GMT-9:30" and not "GMT-09:30". The value attribute and
	 * the shown text carry the same spelling, so both change together if the format changes.
	 */
	private static final String _wl_block117 = ">GMT-9:30</option>\r\n                                                       <option value=\"GMT-9:00\" ";
	private static final byte[] _wl_block117Bytes = _getBytes(_wl_block117);

	private static final String _wl_block118 = ">GMT-9:00</option>\r\n                                                       \r\n                                                       <option value=\"GMT-8:30\" ";
	private static final byte[] _wl_block118Bytes = _getBytes(_wl_block118);

	private static final String _wl_block119 = ">GMT-8:30</option>\r\n                                                       <option value=\"GMT-8:00\" ";
	private static final byte[] _wl_block119Bytes = _getBytes(_wl_block119);

	private static final String _wl_block120 = ">GMT-8:00</option>\r\n                                                       \r\n                                                       <option value=\"GMT-7:30\" ";
	private static final byte[] _wl_block120Bytes = _getBytes(_wl_block120);

	private static final String _wl_block121 = ">GMT-7:30</option>\r\n                                                       <option value=\"GMT-7:00\" ";
	private static final byte[] _wl_block121Bytes = _getBytes(_wl_block121);

	private static final String _wl_block122 = ">GMT-7:00</option>\r\n                                                       \r\n                                                       <option value=\"GMT-6:30\" ";
	private static final byte[] _wl_block122Bytes = _getBytes(_wl_block122);

	private static final String _wl_block123 = ">GMT-6:30</option>\r\n                                                       <option value=\"GMT-6:00\" ";
	private static final byte[] _wl_block123Bytes = _getBytes(_wl_block123);

	private static final String _wl_block124 = ">GMT-6:00</option>\r\n                                                       \r\n                                                       <option value=\"GMT-5:30\" ";
	private static final byte[] _wl_block124Bytes = _getBytes(_wl_block124);

	private static final String _wl_block125 = ">GMT-5:30</option>\r\n                                                       <option value=\"GMT-5:00\" ";
	private static final byte[] _wl_block125Bytes = _getBytes(_wl_block125);

	private static final String _wl_block126 = ">GMT-5:00</option>\r\n                                                       \r\n                                                       <option value=\"GMT-4:30\" ";
	private static final byte[] _wl_block126Bytes = _getBytes(_wl_block126);

	private static final String _wl_block127 = ">GMT-4:30</option>\r\n                                                       <option value=\"GMT-4:00\" ";
	private static final byte[] _wl_block127Bytes = _getBytes(_wl_block127);

	private static final String _wl_block128 = ">GMT-4:00</option>\r\n                                                       \r\n                                                       <option value=\"GMT-3:30\" ";
	private static final byte[] _wl_block128Bytes = _getBytes(_wl_block128);

	private static final String _wl_block129 = ">GMT-3:30</option>\r\n                                                       <option value=\"GMT-3:00\" ";
	private static final byte[] _wl_block129Bytes = _getBytes(_wl_block129);

	private static final String _wl_block130 = ">GMT-3:00</option>\r\n                                                       \r\n                                                       <option value=\"GMT-2:30\" ";
	private static final byte[] _wl_block130Bytes = _getBytes(_wl_block130);

	private static final String _wl_block131 = ">GMT-2:30</option>\r\n                                                       <option value=\"GMT-2:00\" ";
	private static final byte[] _wl_block131Bytes = _getBytes(_wl_block131);

	private static final String _wl_block132 = ">GMT-2:00</option>\r\n                                                       \r\n                                                       <option value=\"GMT-1:30\" ";
	private static final byte[] _wl_block132Bytes = _getBytes(_wl_block132);

	private static final String _wl_block133 = ">GMT-1:30</option>\r\n                                                       <option value=\"GMT-1:00\" ";
	private static final byte[] _wl_block133Bytes = _getBytes(_wl_block133);

	/**
	 * The value here is plain "GMT", padded with spaces inside the tag, and not "GMT+0:00". A
	 * value meant to select this option has to use that spelling. HTML ignores the extra spaces
	 * between attributes.
	 */
	private static final String _wl_block134 = ">GMT-1:00</option>\r\n                                                       \r\n                                                       <option value=\"GMT\"      ";
	private static final byte[] _wl_block134Bytes = _getBytes(_wl_block134);

	private static final String _wl_block135 = ">GMT</option>\r\n                                                       \r\n                                                       <option value=\"GMT+1:00\" ";
	private static final byte[] _wl_block135Bytes = _getBytes(_wl_block135);

	private static final String _wl_block136 = ">GMT+1:00</option>\r\n                                                       <option value=\"GMT+1:30\" ";
	private static final byte[] _wl_block136Bytes = _getBytes(_wl_block136);

	private static final String _wl_block137 = ">GMT+1:30</option>\r\n                                                       \r\n                                                       <option value=\"GMT+2:00\" ";
	private static final byte[] _wl_block137Bytes = _getBytes(_wl_block137);

	private static final String _wl_block138 = ">GMT+2:00</option>\r\n                                                       <option value=\"GMT+2:30\" ";
	private static final byte[] _wl_block138Bytes = _getBytes(_wl_block138);

	private static final String _wl_block139 = ">GMT+2:30</option>\r\n                                                       \r\n                                                       <option value=\"GMT+3:00\" ";
	private static final byte[] _wl_block139Bytes = _getBytes(_wl_block139);

	private static final String _wl_block140 = ">GMT+3:00</option>\r\n                                                       <option value=\"GMT+3:30\" ";
	private static final byte[] _wl_block140Bytes = _getBytes(_wl_block140);

	private static final String _wl_block141 = ">GMT+3:30</option>\r\n                                                       \r\n                                                       <option value=\"GMT+4:00\" ";
	private static final byte[] _wl_block141Bytes = _getBytes(_wl_block141);

	private static final String _wl_block142 = ">GMT+4:00</option>\r\n                                                       <option value=\"GMT+4:30\" ";
	private static final byte[] _wl_block142Bytes = _getBytes(_wl_block142);

	private static final String _wl_block143 = ">GMT+4:30</option>\r\n                                                       \r\n                                                       <option value=\"GMT+5:00\" ";
	private static final byte[] _wl_block143Bytes = _getBytes(_wl_block143);

	private static final String _wl_block144 = ">GMT+5:00</option>\r\n                                                       <option value=\"GMT+5:30\" ";
	private static final byte[] _wl_block144Bytes = _getBytes(_wl_block144);

	private static final String _wl_block145 = ">GMT+5:30</option>\r\n                                                       \r\n                                                       <option value=\"GMT+6:00\" ";
	private static final byte[] _wl_block145Bytes = _getBytes(_wl_block145);

	private static final String _wl_block146 = ">GMT+6:00</option>\r\n                                                       <option value=\"GMT+6:30\" ";
	private static final byte[] _wl_block146Bytes = _getBytes(_wl_block146);

	private static final String _wl_block147 = ">GMT+6:30</option>\r\n                                                       \r\n                                                       <option value=\"GMT+7:00\" ";
	private static final byte[] _wl_block147Bytes = _getBytes(_wl_block147);

	private static final String _wl_block148 = ">GMT+7:00</option>\r\n                                                       <option value=\"GMT+7:30\" ";
	private static final byte[] _wl_block148Bytes = _getBytes(_wl_block148);

	private static final String _wl_block149 = ">GMT+7:30</option>\r\n                                                       \r\n                                                       <option value=\"GMT+8:00\" ";
	private static final byte[] _wl_block149Bytes = _getBytes(_wl_block149);

	private static final String _wl_block150 = ">GMT+8:00</option>\r\n                                                       <option value=\"GMT+8:30\" ";
	private static final byte[] _wl_block150Bytes = _getBytes(_wl_block150);

	private static final String _wl_block151 = ">GMT+8:30</option>\r\n                                                       \r\n                                                       <option value=\"GMT+9:00\" ";
	private static final byte[] _wl_block151Bytes = _getBytes(_wl_block151);

	private static final String _wl_block152 = ">GMT+9:00</option>\r\n                                                       <option value=\"GMT+9:30\" ";
	private static final byte[] _wl_block152Bytes = _getBytes(_wl_block152);

	private static final String _wl_block153 = ">GMT+9:30</option>\r\n                                                       \r\n                                                       <option value=\"GMT+10:00\" ";
	private static final byte[] _wl_block153Bytes = _getBytes(_wl_block153);

	private static final String _wl_block154 = ">GMT+10:00</option>\r\n                                                       <option value=\"GMT+10:30\" ";
	private static final byte[] _wl_block154Bytes = _getBytes(_wl_block154);

	private static final String _wl_block155 = ">GMT+10:30</option>\r\n                                                       \r\n                                                       <option value=\"GMT+11:00\" ";
	private static final byte[] _wl_block155Bytes = _getBytes(_wl_block155);

	private static final String _wl_block156 = ">GMT+11:00</option>\r\n                                                       <option value=\"GMT+11:30\" ";
	private static final byte[] _wl_block156Bytes = _getBytes(_wl_block156);

	private static final String _wl_block157 = ">GMT+11:30</option>\r\n                                                       \r\n                                                       <option value=\"GMT+12:00\" ";
	private static final byte[] _wl_block157Bytes = _getBytes(_wl_block157);

	private static final String _wl_block158 = ">GMT+12:00</option>\r\n                                                       <option value=\"GMT+12:30\" ";
	private static final byte[] _wl_block158Bytes = _getBytes(_wl_block158);

	private static final String _wl_block159 = ">GMT+12:30</option>\r\n                                                       \r\n                                                       <option value=\"GMT+13:00\" ";
	private static final byte[] _wl_block159Bytes = _getBytes(_wl_block159);

	/**
	 * Closes the last option, GMT+13:00, then the select, its cell and its row. After this block
	 * no option tag is left open.
	 */
	private static final String _wl_block160 = ">GMT+13:00</option>\r\n                                                </select>\r\n                                                \r\n                                        \r\n                                        </td>\r\n                                </tr>\r\n                                ";
	private static final byte[] _wl_block160Bytes = _getBytes(_wl_block160);

	/**
	 * Same text as block 110, kept as a separate field. It starts another row whose value cell is
	 * opened by block 162.
	 */
	private static final String _wl_block161 = "\r\n                                <tr>\r\n                                        <td width=\"20%\" class=\"text_small_black\">";
	private static final byte[] _wl_block161Bytes = _getBytes(_wl_block161);

	/**
	 * Opens the value cell of the row started by block 161 and leaves it open for the content
	 * written next. Block 163 closes that cell and the row.
	 */
	private static final String _wl_block162 = "</td>\r\n                                        <td class=\"text_small_black\">\r\n                                        ";
	private static final byte[] _wl_block162Bytes = _getBytes(_wl_block162);

	private static final String _wl_block163 = "\r\n                                        </td>\r\n                                </tr>\r\n                                ";
	private static final byte[] _wl_block163Bytes = _getBytes(_wl_block163);

	/**
	 * Holds only a line break and indentation. It separates one row from the next without adding
	 * markup.
	 */
	private static final String _wl_block164 = "\r\n                                ";
	private static final byte[] _wl_block164Bytes = _getBytes(_wl_block164);

	private static final String _wl_block165 = "\r\n                                <tr>\r\n                                        <td width=\"20%\" class=\"text_small_black\">";
	private static final byte[] _wl_block165Bytes = _getBytes(_wl_block165);

	/**
	 * This text ends inside the value attribute of an input that sits within an HTML comment, and
	 * block 167 starts by closing that quote, the tag and the comment. Whatever is written between
	 * the two blocks is inside the comment and is not shown. A double quote or "-->" in that text
	 * would end the attribute or the comment at that point.
	 */
	private static final String _wl_block166 = "</td>\r\n                                        <td class=\"text_small_black\">\r\n                                        <!--<input type=\"text\" class=\"input_text\" size=\"50\" name=\"daysOfWeek\" value=\"";
	private static final byte[] _wl_block166Bytes = _getBytes(_wl_block166);

	/**
	 * After the commented input, this emits a hidden daysOfWeek field with no value. It then opens
	 * the monday checkbox tag without its closing '>', so attribute text can follow before block
	 * 168.
	 */
	private static final String _wl_block167 = "\"/>-->\r\n                                        <input type=\"hidden\" name=\"daysOfWeek\" />\r\n                                        \r\n                                        <INPUT TYPE=CHECKBOX NAME=\"monday\" ";
	private static final byte[] _wl_block167Bytes = _getBytes(_wl_block167);

	/**
	 * Closes the monday checkbox tag. Text written next sits between this '>' and the " </INPUT>"
	 * that begins block 169. The seven closing blocks have 4, 3, 1, 2, 4, 2 and 4 spaces before
	 * '>'. Blocks 168, 176 and 180 hold equal text, as do 174 and 178, yet each is its own field,
	 * so editing one leaves the others as they are.
	 */
	private static final String _wl_block168 = "    >       ";
	private static final byte[] _wl_block168Bytes = _getBytes(_wl_block168);

	/**
	 * Ends the previous day's checkbox and opens the next day's tag, again without '>'. The days
	 * run monday to sunday, each split across an opening block and a closing block.
	 */
	private static final String _wl_block169 = " </INPUT>\r\n                                        <INPUT TYPE=CHECKBOX NAME=\"tuesday\" ";
	private static final byte[] _wl_block169Bytes = _getBytes(_wl_block169);

	private static final String _wl_block170 = "   >       ";
	private static final byte[] _wl_block170Bytes = _getBytes(_wl_block170);

	private static final String _wl_block171 = " </INPUT>\r\n                                        <INPUT TYPE=CHECKBOX NAME=\"wednesday\" ";
	private static final byte[] _wl_block171Bytes = _getBytes(_wl_block171);

	private static final String _wl_block172 = " >       ";
	private static final byte[] _wl_block172Bytes = _getBytes(_wl_block172);

	private static final String _wl_block173 = " </INPUT>\r\n                                        <INPUT TYPE=CHECKBOX NAME=\"thursday\" ";
	private static final byte[] _wl_block173Bytes = _getBytes(_wl_block173);

	private static final String _wl_block174 = "  >       ";
	private static final byte[] _wl_block174Bytes = _getBytes(_wl_block174);

	private static final String _wl_block175 = " </INPUT>\r\n                                        <INPUT TYPE=CHECKBOX NAME=\"friday\" ";
	private static final byte[] _wl_block175Bytes = _getBytes(_wl_block175);

	private static final String _wl_block176 = "    >       ";
	private static final byte[] _wl_block176Bytes = _getBytes(_wl_block176);

	private static final String _wl_block177 = " </INPUT>\r\n                                        <INPUT TYPE=CHECKBOX NAME=\"saturday\" ";
	private static final byte[] _wl_block177Bytes = _getBytes(_wl_block177);

	private static final String _wl_block178 = "  >       ";
	private static final byte[] _wl_block178Bytes = _getBytes(_wl_block178);

	private static final String _wl_block179 = " </INPUT>\r\n                                        <INPUT TYPE=CHECKBOX NAME=\"sunday\" ";
	private static final byte[] _wl_block179Bytes = _getBytes(_wl_block179);

	private static final String _wl_block180 = "    >       ";
	private static final byte[] _wl_block180Bytes = _getBytes(_wl_block180);
}
