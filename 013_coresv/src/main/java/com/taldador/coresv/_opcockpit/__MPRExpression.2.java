package com.taldador.coresv._opcockpit;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.StaleIndicator;

/**
 * JSP-generated page class. Holds the fixed page markup as string constants
 * together with their byte forms, which are written out when rendering the page.
 * The byte forms are produced by _getBytes(String).
 */
public final class __MPRExpression extends JspBase implements StaleIndicator{
    /**
     * Ends the script element and opens the title. Whatever is written between this block and the
     * next becomes the window title.
     */
    private static final String _wl_block46 ="\"+token);\r\n    return ok;\r\n}\r\nfunction trim(inputString) {\r\n   // Removes leading and trailing spaces from the passed string. If something besides\r\n   // a string is passed in (null, custom object, etc.) then return the input.\r\n   if (typeof inputString != \"string\") { return inputString; }\r\n   var retValue = inputString;\r\n   var ch = retValue.substring(0, 1);\r\n   while (ch == \" \") { // Check for spaces at the beginning of the string\r\n      retValue = retValue.substring(1, retValue.length);\r\n      ch = retValue.substring(0, 1);\r\n   }\r\n   ch = retValue.substring(retValue.length-1, retValue.length);\r\n   while (ch == \" \") { // Check for spaces at the end of the string\r\n      retValue = retValue.substring(0, retValue.length-1);\r\n      ch = retValue.substring(retValue.length-1, retValue.length);\r\n   }\r\n   return retValue; // Return the trimmed string back to the user\r\n} // Ends the \"trim\" function\r\n\r\n//function to hide and display the link related to select service-id/service-name mapping.\r\nfunction checkExpr(id) {\r\n\tvar selectedCondition = document.formX.field.options[id].value;\r\n\tif(selectedCondition != 'service-id') {\r\n\t\tdocument.getElementById(\"select_service_index\").style.display = \"none\";\r\n\t\tdocument.getElementById(\"select_service_image\").style.display = \"none\";\r\n\t\tdocument.getElementById(\"input_service_condition\").value = \"\";\r\n\t} else {\r\n\t\tdocument.getElementById(\"select_service_index\").style.display = \"\";\r\n\t\tdocument.getElementById(\"select_service_image\").style.display = \"\";\r\n\t}\r\n}\r\n\r\n-->\r\n</script>\r\n\r\n<title>\r\n"
;

    /**
     * Byte forms are built once, when the class is initialised, so each request only copies ready
     * bytes.
     */
    private static final byte[] _wl_block46Bytes = _getBytes( _wl_block46 );

    private static final String _wl_block47 ="\r\n</title>\r\n" ;

    private static final byte[] _wl_block47Bytes = _getBytes( _wl_block47 );

    /**
     * onload runs checkExpr(0), which checks the first option of the field select. The service
     * link is shown at load only when that first option is 'service-id'.
     */
    private static final String _wl_block48 ="\r\n</head>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\" onload=\"checkExpr(0)\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_02.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_02.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"733\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n            " ;

    private static final byte[] _wl_block48Bytes = _getBytes( _wl_block48 );

    /**
     * Breadcrumb: the first link resets the snapshot view and the second returns to MPRControl.jsp
     * with func=processing. Link text is written between the blocks.
     */
    private static final String _wl_block49 ="\r\n              <TR>\r\n                 <TD class=\"text_small_black\"  valign=\"top\" nowrap colspan=\"2\">\r\n                   <A href=\"Snapshot.jsp?all=reset\">" ;

    private static final byte[] _wl_block49Bytes = _getBytes( _wl_block49 );

    private static final String _wl_block50 ="</A>&nbsp;&gt;&nbsp;<A href=\"MPRControl.jsp?func=processing\">" ;

    private static final byte[] _wl_block50Bytes = _getBytes( _wl_block50 );

    private static final String _wl_block51 ="</A>&nbsp;&gt;&nbsp;\r\n\t\t\t  " ;

    private static final byte[] _wl_block51Bytes = _getBytes( _wl_block51 );

    /**
     * Identical whitespace strings are kept as separate constants. Each separates one piece of
     * written output from the next.
     */
    private static final String _wl_block52 ="\r\n\t\t\t\t\t" ;

    private static final byte[] _wl_block52Bytes = _getBytes( _wl_block52 );

    private static final String _wl_block53 ="\r\n\t\t\t  " ;

    private static final byte[] _wl_block53Bytes = _getBytes( _wl_block53 );

    /**
     * The tail of the page script: trim() and checkExpr() are called by name from the markup
     * further down, so renaming either breaks the onload and change handlers. checkExpr() hides
     * the service selection link and image, and clears the service condition, unless the chosen
     * option's value is exactly 'service-id'. It needs a form named formX with a select named
     * field and elements with ids select_service_index, select_service_image and
     * input_service_condition.
     */
    private static final String _wl_block54 ="\r\n\t\t\t\t\t" ;

    private static final byte[] _wl_block54Bytes = _getBytes( _wl_block54 );

    private static final String _wl_block55 ="\r\n\t\t\t  " ;

    private static final byte[] _wl_block55Bytes = _getBytes( _wl_block55 );

    private static final String _wl_block56 ="\r\n\t\t\t\t\t" ;

    private static final byte[] _wl_block56Bytes = _getBytes( _wl_block56 );

    private static final String _wl_block57 ="\r\n\t\t\t  " ;

    private static final byte[] _wl_block57Bytes = _getBytes( _wl_block57 );

    private static final String _wl_block58 ="\r\n                 </TD>\r\n              </TR>\r\n            " ;

    private static final byte[] _wl_block58Bytes = _getBytes( _wl_block58 );

    private static final String _wl_block59 ="\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">\r\n\t\t\t\t" ;

    private static final byte[] _wl_block59Bytes = _getBytes( _wl_block59 );

    private static final String _wl_block60 ="\r\n\t\t\t\t\t" ;

    private static final byte[] _wl_block60Bytes = _getBytes( _wl_block60 );

    private static final String _wl_block61 ="\r\n\t\t\t  " ;

    private static final byte[] _wl_block61Bytes = _getBytes( _wl_block61 );

    private static final String _wl_block62 ="\r\n\t\t\t\t\t" ;

    private static final byte[] _wl_block62Bytes = _getBytes( _wl_block62 );

    private static final String _wl_block63 ="\r\n\t\t\t  " ;

    private static final byte[] _wl_block63Bytes = _getBytes( _wl_block63 );

    private static final String _wl_block64 ="\r\n\t\t\t\t\t" ;

    private static final byte[] _wl_block64Bytes = _getBytes( _wl_block64 );

    private static final String _wl_block65 ="\r\n\t\t\t  " ;

    private static final byte[] _wl_block65Bytes = _getBytes( _wl_block65 );

    private static final String _wl_block66 ="\r\n\t\t\t\t</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"left\">\r\n" ;

    private static final byte[] _wl_block66Bytes = _getBytes( _wl_block66 );

    /**
     * The help link builds openBrWindow('<prefix>/help/OMHelp.jsp?cid=<id>', ...). Both values are
     * written inside a single-quoted script string, so a quote in either would end the string
     * early.
     */
    private static final String _wl_block67 ="\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('" ;

    private static final byte[] _wl_block67Bytes = _getBytes( _wl_block67 );

    /**
     * Text written before this block is the path prefix. Text written after it is the cid value.
     */
    private static final String _wl_block68 ="/help/OMHelp.jsp?cid=" ;

    private static final byte[] _wl_block68Bytes = _getBytes( _wl_block68 );

    private static final String _wl_block69 ="','Help','scrollbars=yes,width=400,height=500')\">\r\n                    " ;

    private static final byte[] _wl_block69Bytes = _getBytes( _wl_block69 );

    /**
     * The form posts back to MPRControl.jsp. nextUrl, clause and removeClauses start empty and are
     * sent as empty values unless something fills them first.
     */
    private static final String _wl_block70 ="\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n<!--End Table for Content Headline (Page Title)-->\r\n                        <br>\r\n<!--Start Summary Section -->\r\n<form name=\"formX\" method=\"post\" action=\"MPRControl.jsp\">\r\n                        <input type=\"hidden\" name=\"nextUrl\" value=\"\">\r\n                        <input type=\"hidden\" name=\"clause\" value=\"\">\r\n                          <input type=\"hidden\" name=\"removeClauses\" value=\"\">\r\n\r\n" ;

    private static final byte[] _wl_block70Bytes = _getBytes( _wl_block70 );

    /**
     * This and the next block are alternatives for the same actionError field. Only one should be
     * written, or the post carries two values under that name.
     */
    private static final String _wl_block71 ="\r\n    <input type=\"hidden\" name=\"actionError\" value=\"true\">\r\n" ;

    private static final byte[] _wl_block71Bytes = _getBytes( _wl_block71 );

    private static final String _wl_block72 ="\r\n    <input type=\"hidden\" name=\"actionError\" value=\"false\">\r\n" ;

    private static final byte[] _wl_block72Bytes = _getBytes( _wl_block72 );

    private static final String _wl_block73 ="\r\n\r\n                        <table width=\"700\">\r\n                                <tr>\r\n                                        <td class=\"text_small_333333_bold\">" ;

    private static final byte[] _wl_block73Bytes = _getBytes( _wl_block73 );

    private static final String _wl_block74 ="</td>\r\n                                </tr>\r\n                        </table>\r\n            <table rules=\"rows\" frame=\"border\" bordercolorlight=\"#999999\" bordercolordark=\"white\" cellpadding=\"2\" cellspacing=\"0\" width=\"700\">\r\n                                <tr>\r\n                                        <td colspan=\"2\" class=\"table_header\">" ;

    private static final byte[] _wl_block74Bytes = _getBytes( _wl_block74 );

    private static final String _wl_block75 ="</td>\r\n                                </tr>\r\n                                <tr>\r\n                                        <td class=\"text_small_333333_bold\" width=\"20%\">\r\n                                          " ;

    private static final byte[] _wl_block75Bytes = _getBytes( _wl_block75 );

    private static final String _wl_block76 =":\r\n                                        </td>\r\n                                        <td class=\"text_small_black\">" ;

    private static final byte[] _wl_block76Bytes = _getBytes( _wl_block76 );

    private static final String _wl_block77 ="</td>\r\n                                </tr>\r\n                                <tr>\r\n                                        <td class=\"text_small_333333_bold\" width=\"20%\">" ;

    private static final byte[] _wl_block77Bytes = _getBytes( _wl_block77 );

    private static final String _wl_block78 ="</td>\r\n                                        <td class=\"text_small_black\">" ;

    private static final byte[] _wl_block78Bytes = _getBytes( _wl_block78 );

    private static final String _wl_block79 ="</td>\r\n                                </tr>\r\n                " ;

    private static final byte[] _wl_block79Bytes = _getBytes( _wl_block79 );

    /**
     * The mailOk value goes between the quotes that this block opens and block 81 closes.
     */
    private static final String _wl_block80 ="\r\n                     <input type=\"hidden\" name=\"mailOk\" value=\"" ;

    private static final byte[] _wl_block80Bytes = _getBytes( _wl_block80 );

    private static final String _wl_block81 ="\"/>\r\n                " ;

    private static final byte[] _wl_block81Bytes = _getBytes( _wl_block81 );

    /**
     * The snmpOk value is written the same way, closed by block 83.
     */
    private static final String _wl_block82 ="\r\n                     <input type=\"hidden\" name=\"snmpOk\" value=\"" ;

    private static final byte[] _wl_block82Bytes = _getBytes( _wl_block82 );

    private static final String _wl_block83 ="\"/>\r\n                " ;

    private static final byte[] _wl_block83Bytes = _getBytes( _wl_block83 );

    private static final String _wl_block84 ="\r\n                                <tr>\r\n                                        <td class=\"text_small_333333_bold\" width=\"20%\">" ;

    private static final byte[] _wl_block84Bytes = _getBytes( _wl_block84 );

    /**
     * The checkbox posts an empty value, so the hidden enabled field written after it carries the
     * actual state. The open tag is left unclosed so attributes can be written into it.
     */
    private static final String _wl_block85 ="</td>\r\n\r\n                                        <td><input type=\"checkbox\" name=\"theEnabled\" value=\"\"  onChange=\"doEnable(this)\" " ;

    private static final byte[] _wl_block85Bytes = _getBytes( _wl_block85 );

    /**
     * A single space that keeps two attribute strings written around it from running together.
     */
    private static final String _wl_block86 =" " ;

    private static final byte[] _wl_block86Bytes = _getBytes( _wl_block86 );

    /**
     * Closes the checkbox tag. The enabled value goes between the quotes closed by block 88.
     */
    private static final String _wl_block87 =">\r\n                                                <input type=\"hidden\" name=\"enabled\" value=\"" ;

    private static final byte[] _wl_block87Bytes = _getBytes( _wl_block87 );

    private static final String _wl_block88 ="\"></td>\r\n                                </tr>\r\n                                <tr>\r\n                                        <td class=\"text_small_333333_bold\" width=\"20%\">" ;

    private static final byte[] _wl_block88Bytes = _getBytes( _wl_block88 );

    private static final String _wl_block89 ="</td>\r\n                                        <td class=\"text_small_black\">" ;

    private static final byte[] _wl_block89Bytes = _getBytes( _wl_block89 );

    private static final String _wl_block90 ="</td>\r\n                                </tr>\r\n                                " ;

    private static final byte[] _wl_block90Bytes = _getBytes( _wl_block90 );

    private static final String _wl_block91 ="\r\n                                <tr>\r\n                                        <td class=\"text_small_333333_bold\" width=\"20%\" nowrap=\"\">" ;

    private static final byte[] _wl_block91Bytes = _getBytes( _wl_block91 );

    /**
     * The select tag is left open so attributes can be added to it before block 93 closes it.
     */
    private static final String _wl_block92 ="</td>\r\n                                        <td class=\"text_small_black\">\r\n                                           <select name=\"alarmLevel\" " ;

    private static final byte[] _wl_block92Bytes = _getBytes( _wl_block92 );

    /**
     * Options run from 5 down to 1. After each option's value there is room for an attribute, then
     * a separate ">" block closes the tag and the option label follows.
     */
    private static final String _wl_block93 =">\r\n                                             <option value=\"5\" " ;

    private static final byte[] _wl_block93Bytes = _getBytes( _wl_block93 );

    /**
     * This and the other ">" blocks close an option tag, so each option's attribute and label stay
     * apart.
     */
    private static final String _wl_block94 =">" ;

    private static final byte[] _wl_block94Bytes = _getBytes( _wl_block94 );

    private static final String _wl_block95 ="</option>\r\n                                             <option value=\"4\" " ;

    private static final byte[] _wl_block95Bytes = _getBytes( _wl_block95 );

    private static final String _wl_block96 =">" ;

    private static final byte[] _wl_block96Bytes = _getBytes( _wl_block96 );

    private static final String _wl_block97 ="</option>\r\n                                             <option value=\"3\" " ;

    private static final byte[] _wl_block97Bytes = _getBytes( _wl_block97 );

    private static final String _wl_block98 =">" ;

    private static final byte[] _wl_block98Bytes = _getBytes( _wl_block98 );

    private static final String _wl_block99 ="</option>\r\n                                             <option value=\"2\" " ;

    private static final byte[] _wl_block99Bytes = _getBytes( _wl_block99 );

    private static final String _wl_block100 =">" ;

    private static final byte[] _wl_block100Bytes = _getBytes( _wl_block100 );

    private static final String _wl_block101 ="</option>\r\n                                             <option value=\"1\" " ;

    private static final byte[] _wl_block101Bytes = _getBytes( _wl_block101 );

    private static final String _wl_block102 =">" ;

    private static final byte[] _wl_block102Bytes = _getBytes( _wl_block102 );

    /**
     * Closes the alarm level select and its table row.
     */
    private static final String _wl_block103 ="</option>\r\n                                           </select>\r\n                                        </td>\r\n                                </tr>\r\n                                " ;

    private static final byte[] _wl_block103Bytes = _getBytes( _wl_block103 );

    private static final String _wl_block104 ="\r\n                                <tr>\r\n                                        <td class=\"text_small_333333_bold\" width=\"20%\">" ;

    private static final byte[] _wl_block104Bytes = _getBytes( _wl_block104 );

    private static final String _wl_block105 =" " ;

    private static final byte[] _wl_block105Bytes = _getBytes( _wl_block105 );

    private static final String _wl_block106 ="</td>\r\n                                        <td class=\"text_small_black\">" ;

    private static final byte[] _wl_block106Bytes = _getBytes( _wl_block106 );

}
