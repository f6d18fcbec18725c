package com.taldador.coresv._policyMgmt._policyserver;
import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.StaleIndicator;

/*
 * Constant HTML and script fragments of the configure-step page, each with its
 * precomputed byte form.
 */
public final class __ConfigureStep extends JspBase implements StaleIndicator {
    /**
     * Fragments are written in ascending number order, with request values emitted between some of
     * them, so each string ends exactly where a value goes. Reordering or merging neighbours moves
     * those values in the page. Each Bytes field is set once when the class loads, so the string
     * and its byte form must be changed together.
     */
    private static final String _wl_block33 = "</TITLE>\r\n";
    private static final byte[] _wl_block33Bytes = _getBytes(_wl_block33);
    private static final String _wl_block34 = "\r\n";
    private static final byte[] _wl_block34Bytes = _getBytes(_wl_block34);
    /**
     * Identical to block 34 but kept apart, because each block stands for its own place in the
     * output.
     */
    private static final String _wl_block35 = "\r\n";
    private static final byte[] _wl_block35Bytes = _getBytes(_wl_block35);
    /**
     * validateForm checks only text inputs whose name starts with lowercase letters followed by an
     * underscore. RegExp.$1 then holds that prefix and is passed to validateInput as the rule
     * name; for a field named "abc_x" the rule is "abc". Every old message is cleared before the
     * field is checked again, so a corrected field shows no stale error. The script reads
     * specialChars and ErrorMessage, which must already exist when the form is submitted.
     */
    private static final String _wl_block36 = "\r\n<SCRIPT src=\"../../js/CommonFunctions.js\" language=\"JavaScript\"></SCRIPT>\r\n<SCRIPT language=\"JavaScript\">\r\nfunction validateForm(form) {\r\n    var nameRE = /^([a-z]*)_(.*)$/;\r\n    var isError = false;\r\n    for(var i=0; i<form.elements.length; i++) {\r\n    var element = form.elements[i];\r\n    if(element.type == \"text\" && nameRE.exec(element.name)) {\r\n        var errControl = document.getElementById(element.getAttribute(\"err_controlid\"));\r\n        if(errControl != null) {\r\n        errControl.innerHTML = \"\";\r\n        errControl.style.display = \"none\";\r\n        errControl.style.visibility = \"hidden\";\r\n        }\r\n        if(!validateInput(RegExp.$1, element.value, specialChars, \"\", \"\", \"\", false)) {\r\n        if(errControl != null) {\r\n            errControl.innerHTML = \"<B>\" + ErrorMessage + \"</B>\";\r\n            errControl.style.display = \"inline\";\r\n            errControl.style.visibility = \"visible\";\r\n            isError = true;\r\n        }\r\n        }\r\n    }\r\n    }\r\n    return !isError;\r\n}\r\n</SCRIPT>\r\n";
    private static final byte[] _wl_block36Bytes = _getBytes(_wl_block36);
    private static final String _wl_block37 = "\r\n</HEAD>\r\n<!--Begin Content Border Work-->\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n    <TR>\r\n    <TD height=\"18\" width=\"18\"><IMG src=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\"/></TD>\r\n    <TD background=\"../../images/img_contentborder_T_01.gif\"></TD>\r\n    <TD width=\"18\"><IMG src=\"../../images/img_contentborder_TR_01.gif\" width=\"18\" height=\"18\"/></TD>\r\n    </TR>\r\n    <TR>\r\n    <TD background=\"../../images/img_contentborder_L_01.gif\"></TD>\r\n    <TD valign=\"top\">\r\n        <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        ";
    private static final byte[] _wl_block37Bytes = _getBytes(_wl_block37);
    /**
     * Opens the form's action attribute; the pipeline value follows directly after "pipeline=".
     */
    private static final String _wl_block38 = "\r\n        <FORM action=\"ConfigureStep.jsp?pipeline=";
    private static final byte[] _wl_block38Bytes = _getBytes(_wl_block38);
    /**
     * Written as "&amp;" because the query string sits inside an HTML attribute; blocks 39 and 40
     * each start the next parameter after the previous value.
     */
    private static final String _wl_block39 = "&amp;stepName=";
    private static final byte[] _wl_block39Bytes = _getBytes(_wl_block39);
    private static final String _wl_block40 = "&amp;faultCode=";
    private static final byte[] _wl_block40Bytes = _getBytes(_wl_block40);
    /**
     * The leading quote closes the action attribute opened in block 38, so blocks 38 to 41 must
     * stay in this order.
     */
    private static final String _wl_block41 = "\" method=\"POST\">\r\n        <TR>\r\n            <TD width=\"15\">&#x00A0;</TD>\r\n            <TD valign=\"top\">\r\n            <!--Begin Table for Content Headline (Page Title)-->\r\n            <TABLE border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n                <TR>\r\n                <TD class=\"text_small_black\"  valign=\"top\" nowrap colspan=\"2\">\r\n                    <A href=\"ListAgents.jsp\">";
    private static final byte[] _wl_block41Bytes = _getBytes(_wl_block41);
    private static final String _wl_block42 = "</A>&nbsp;&gt;&nbsp;<A href=\"ListAgents.jsp\">";
    private static final byte[] _wl_block42Bytes = _getBytes(_wl_block42);
    /**
     * The agent id is written after "agentId=" and closed by block 44.
     */
    private static final String _wl_block43 = "</A>&nbsp;&gt;&nbsp;<A\r\n                            href=\"ListPolicies.jsp?jspAction=show&amp;agentId=";
    private static final byte[] _wl_block43Bytes = _getBytes(_wl_block43);
    private static final String _wl_block44 = "\">";
    private static final byte[] _wl_block44Bytes = _getBytes(_wl_block44);
    private static final String _wl_block45 = "</A>&nbsp;&gt;&nbsp;";
    private static final byte[] _wl_block45Bytes = _getBytes(_wl_block45);
    private static final String _wl_block46 = "\r\n                </TD>\r\n                </TR>\r\n                <TR>\r\n                <TD class=\"content_headline\" valign=\"top\">";
    private static final byte[] _wl_block46Bytes = _getBytes(_wl_block46);
    /**
     * The value written after this block is placed directly before "/help/PMHelp.jsp", so it forms
     * the start of the help window's URL.
     */
    private static final String _wl_block47 = "</TD>\r\n                <TD class=\"content_headline\" valign=\"top\" align=\"left\" width=\"92\">\r\n                    <A href=\"javascript:;\"\r\n                    onClick=\"openBrWindow('";
    private static final byte[] _wl_block47Bytes = _getBytes(_wl_block47);
    private static final String _wl_block48 = "/help/PMHelp.jsp?cid=ConfigureStep',MSG_HELP,'scrollbars=yes,width=400,height=500')\">\r\n                    ";
    private static final byte[] _wl_block48Bytes = _getBytes(_wl_block48);
    private static final String _wl_block49 = "\r\n                    </A>\r\n                </TD>\r\n                </TR>\r\n            </TABLE>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n            <!--Begin Table for subtitle-->\r\n            <TABLE width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n                <TR>\r\n                <TD class=\"text_small_333333_bold\">";
    private static final byte[] _wl_block49Bytes = _getBytes(_wl_block49);
    /**
     * Together with block 51 this puts the value written between them inside literal double quotes
     * in the subtitle.
     */
    private static final String _wl_block50 = " \"";
    private static final byte[] _wl_block50Bytes = _getBytes(_wl_block50);
    private static final String _wl_block51 = "\"</TD>\r\n                </TR>\r\n            </TABLE>\r\n            <!--Begin table for pipeline step configuration-->\r\n            <TABLE cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\"\r\n            bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\" width=\"725\">\r\n            <TBODY>\r\n            <TR>\r\n                <TD class=\"table_header\" width=\"744\">";
    private static final byte[] _wl_block51Bytes = _getBytes(_wl_block51);
    private static final String _wl_block52 = "</TD>\r\n            </TR>\r\n            <TR>\r\n                <TD class=\"text_small_black\" width=\"100%\">\r\n                <TABLE border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\r\n                <TBODY>\r\n                    <TR>\r\n                    <TD width=\"40%\" class=\"text_small_black\"><SPAN\r\n                        class=\"text_small_333333_bold\">";
    private static final byte[] _wl_block52Bytes = _getBytes(_wl_block52);
    private static final String _wl_block53 = " </SPAN> ";
    private static final byte[] _wl_block53Bytes = _getBytes(_wl_block53);
    private static final String _wl_block54 = "\r\n                    </TD>\r\n                    </TR>\r\n                </TBODY>\r\n                </TABLE>\r\n                <BR>\r\n                <!--Begin Step-->\r\n                <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                <TBODY>\r\n                    <TR>\r\n                    <TD align=\"center\">\r\n                    <TABLE cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\"\r\n                        bordercolorlight=\"#666666\" frame=\"border\" width=\"620\">\r\n                        <TBODY>\r\n                        <TR>\r\n                            <TD class=\"step_header\">\r\n                            <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\"\r\n                            cellpadding=\"0\">\r\n                            <TBODY>\r\n                                <TR>\r\n                                <TD class=\"step_header\" width=\"110\"><NOBR>";
    private static final byte[] _wl_block54Bytes = _getBytes(_wl_block54);
    /**
     * The step name and agent id are written inside a single-quoted script string within the
     * onClick attribute. A single quote in either value would end that string early.
     */
    private static final String _wl_block55 = "</NOBR></TD>\r\n                                <TD width=\"15\">\r\n                            <A href=\"javascript:;\" onClick=\"openBrWindow('StepDescription.jsp?stepName=";
    private static final byte[] _wl_block55Bytes = _getBytes(_wl_block55);
    private static final String _wl_block56 = "&amp;agentId=";
    private static final byte[] _wl_block56Bytes = _getBytes(_wl_block56);
    private static final String _wl_block57 = "','PipelineStepDescription','scrollbars=yes,width=400,height=500')\">\r\n                               <IMG src=\"../../images/img_btn_question.gif\" alt=\"";
    private static final byte[] _wl_block57Bytes = _getBytes(_wl_block57);
    /**
     * This block writes an empty spacer row 15 pixels high that spans four columns, the same
     * column count as the header row in blocks 62 to 66.
     */
    private static final String _wl_block58 = "\" width=\"15\" height=\"15\" border=\"0\"/>\r\n                            </A>\r\n                           </TD>\r\n                                <TD class=\"step_header\" align=\"right\"><A\r\n                                    href=\"javascript:;\"\r\n                                    onclick=\"openBrWindow('ListAgentProperties.jsp?agentId=";
    private static final byte[] _wl_block58Bytes = _getBytes(_wl_block58);
    private static final String _wl_block59 = "','ComponentProperties','scrollbars=yes,width=450,height=500')\">\r\n                                ";
    private static final byte[] _wl_block59Bytes = _getBytes(_wl_block59);
    private static final String _wl_block60 = "</A></TD>\r\n                                <TD>&#x00A0;</TD>\r\n                                </TR>\r\n                            </TBODY>\r\n                            </TABLE>\r\n                            </TD>\r\n                        </TR>\r\n                        <TR>\r\n                            <TD align=\"center\"><!--begin step properties-->\r\n                            <TABLE width=\"94%\" cellspacing=\"0\" cellpadding=\"2\"\r\n                            bordercolordark=\"white\" bordercolorlight=\"#CCCCCC\"\r\n                            frame=\"void\" rules=\"rows\">\r\n                                ";
    private static final byte[] _wl_block60Bytes = _getBytes(_wl_block60);
    private static final String _wl_block61 = "\r\n                                  <TBODY><tr><td height=\"15\" colspan=\"4\"/></tr></TBODY>\r\n                                ";
    private static final byte[] _wl_block61Bytes = _getBytes(_wl_block61);
    /**
     * Blocks 62 to 66 build one four-cell header row, with a value written between each pair of
     * blocks. The first three widths are percentages and the last is in pixels.
     */
    private static final String _wl_block62 = "\r\n\r\n                                 <TBODY>\r\n                                 <TR class=\"text_ex_small_333333_bold\">\r\n                                     <TD class=\"text_small_333333_bold\" width=\"21%\" nowrap><i>";
    private static final byte[] _wl_block62Bytes = _getBytes(_wl_block62);
    private static final String _wl_block63 = "</i></TD>\r\n                                     <TD width=\"15%\">";
    private static final byte[] _wl_block63Bytes = _getBytes(_wl_block63);
    private static final String _wl_block64 = "</TD>\r\n                                     <TD width=\"14%\">";
    private static final byte[] _wl_block64Bytes = _getBytes(_wl_block64);
    private static final String _wl_block65 = "</TD>\r\n                                     <TD width=\"309\">";
    private static final byte[] _wl_block65Bytes = _getBytes(_wl_block65);
    private static final String _wl_block66 = "</TD>\r\n                                 </TR>\r\n\r\n                                ";
    private static final byte[] _wl_block66Bytes = _getBytes(_wl_block66);
    /**
     * This block opens a row and its first cell but does not close the row.
     */
    private static final String _wl_block67 = "\r\n                                <TR>\r\n                                <TD class=\"text_ex_small_black\" width=\"145\">";
}
