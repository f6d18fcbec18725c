package com.taldador.coresv._policyMgmt._policyserver;
import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.StaleIndicator;

// This file shows one part of a larger class. This part holds constant text blocks for the
// policy set configuration page, each with its byte form.
// Used here, declared elsewhere:
//   private static byte[] _getBytes(String block)
public final class __ConfigurePolicySet extends JspBase implements StaleIndicator
{

    /**
     * Each block is a fixed piece of page markup. Dynamic values are written between consecutive
     * blocks, so many blocks start or end partway through a tag, an attribute or a script string.
     * The byte form beside each block is computed once, when the class is loaded.
     */
    private static final String _wl_block37 ="\r\n\r\n\r\n";

    private static final byte[]  _wl_block37Bytes = 
        _getBytes( _wl_block37 );

    private static final String _wl_block38 ="\r\n";

    private static final byte[]  _wl_block38Bytes = 
        _getBytes( _wl_block38 );

    private static final String _wl_block39 ="\r\n<TITLE>";

    private static final byte[]  _wl_block39Bytes = 
        _getBytes( _wl_block39 );

    /**
     * This block ends inside an href. The value written next is followed by
     * "/styles/ccore_am.css", so it must be a path prefix with no trailing slash.
     */
    private static final String _wl_block40 ="</TITLE>\r\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"";

    private static final byte[]  _wl_block40Bytes = 
        _getBytes( _wl_block40 );

    private static final String _wl_block41 ="/styles/ccore_am.css\"/>\r\n</HEAD>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheig" +
        "ht=\"0\">\r\n<TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"1" +
        "00%\">\r\n  <TR>\r\n    <TD height=\"18\" width=\"18\"><IMG src=\"../../images/img_contentborde" +
        "r_TL_01.gif\" width=\"18\" height=\"18\"/></TD>\r\n    <TD background=\"../../images/img_conte" +
        "ntborder_T_01.gif\"></TD>\r\n    <TD width=\"18\"><IMG src=\"../../images/img_contentborder_TR_0" +
        "1.gif\" width=\"18\" height=\"18\"/></TD>\r\n  </TR>\r\n  <TR>\r\n    <TD background=\"../../im" +
        "ages/img_contentborder_L_01.gif\"></TD>\r\n    <TD valign=\"top\">\r\n      <TABLE width=\"100%" +
        "\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n          <TR>\r\n          <TD width=\"15\"" +
        ">&#x00A0;</TD>\r\n          <TD valign=\"top\">\r\n            <!--Begin Table for Content Headl" +
        "ine (Page Title)-->\r\n            <TABLE border=\"0\" cellspacing=\"0\" cellpadding=\"5\" heigh" +
        "t=\"40\">\r\n            ";

    private static final byte[]  _wl_block41Bytes = 
        _getBytes( _wl_block41 );

    /**
     * This block ends inside a single-quoted script string. The value written next becomes the
     * start of the help URL, before "/help/PMHelp.jsp". A single quote in that value would end the
     * script string early.
     */
    private static final String _wl_block42 ="\r\n            <TR>\r\n                <TD class=\"text_small_black\"  valign=\"top\" n" +
        "owrap colspan=\"2\">\r\n                        <A href=\"ListAgents.jsp\">";

    /**
     * This is the breadcrumb for the service policy headline. Its links use paths relative to
     * ../policyserver and ../registry.
     */
    private static final byte[]  _wl_block42Bytes = 
        _getBytes( _wl_block42 );

    private static final String _wl_block43 ="</A>&nbsp;&gt;&nbsp;<A href=\"ListAgents.jsp\">\r\n                        ";

    private static final byte[]  _wl_block43Bytes = 
        _getBytes( _wl_block43 );

    private static final String _wl_block44 ="</A>&nbsp;&gt;&nbsp;<A\r\n                                                                href=\"ListPolicies.jsp?jspAction=show&amp;agentId=";

    /**
     * This block and the next wrap the value written between them in literal double quotes in the
     * subtitle cell.
     */
    private static final byte[]  _wl_block44Bytes = 
        _getBytes( _wl_block44 );

    private static final String _wl_block45 ="\">";

    private static final byte[]  _wl_block45Bytes = 
        _getBytes( _wl_block45 );

    private static final String _wl_block46 ="</A>&nbsp;&gt;&nbsp;";

    private static final byte[]  _wl_block46Bytes = 
        _getBytes( _wl_block46 );

    /**
     * The anchor name is "P_" followed by the value written next, which gives each pipeline
     * section its own jump target.
     */
    private static final String _wl_block47 ="\r\n                </TD>\r\n                </TR>\r\n              <TR>\r\n" +
        "                <TD class=\"content_headline\" valign=\"top\" width=\"109\">";

    /**
     * The value written after this block becomes the pipeline parameter of the ReplacePipeline
     * link. The next block closes the attribute and the tag.
     */
    private static final byte[]  _wl_block47Bytes = 
        _getBytes( _wl_block47 );

    private static final String _wl_block48 ="</TD>\r\n                <TD class=\"content_headline\" valign=\"top\" a" +
        "lign=\"left\" width=\"240\">\r\n                  <A href=\"javascript:;\"\r\n                   " +
        "  onClick=\"openBrWindow('";

    /**
     * What follows starts the URL fragment, so the values written before this block stay in the
     * query string.
     */
    private static final byte[]  _wl_block48Bytes = 
        _getBytes( _wl_block48 );

    private static final String _wl_block49 ="/help/PMHelp.jsp?cid=AgentPolicy','Help','scrollbars=yes,width=4" +
        "00,height=500')\">\r\n                    ";

    private static final byte[]  _wl_block49Bytes = 
        _getBytes( _wl_block49 );

    private static final String _wl_block50 ="\r\n                  </A>\r\n                </TD>\r\n              </TR>\r\n " +
        "             <tr>\r\n                <TD class=\"content_headline\" valign=\"top\" align=\"l" +
        "eft\" width=\"109\">\r\n                </TD>\r\n              </tr>\r\n            ";

    private static final byte[]  _wl_block50Bytes = 
        _getBytes( _wl_block50 );

    private static final String _wl_block51 ="\r\n            <tr>\r\n                <td class=\"text_small_black\" valig" +
        "n=\"top\" colspan=\"2\">\r\n                        <a href=\"../policyserver/ListAgent" +
        "s.jsp\">";

    private static final byte[]  _wl_block51Bytes = 
        _getBytes( _wl_block51 );

    private static final String _wl_block52 ="</A>&nbsp;&gt;&nbsp;<A href=\"../policyserver/ListGateways.js" +
        "p\">";

    private static final byte[]  _wl_block52Bytes = 
        _getBytes( _wl_block52 );

    private static final String _wl_block53 ="</A>&nbsp;&gt;&nbsp;<A href=\"../registry/ListServices.jsp?age" +
        "ntId=";

    private static final byte[]  _wl_block53Bytes = 
        _getBytes( _wl_block53 );

    private static final String _wl_block54 ="\">";

    private static final byte[]  _wl_block54Bytes = 
        _getBytes( _wl_block54 );

    private static final String _wl_block55 ="</a>&nbsp;&gt;&nbsp;";

    private static final byte[]  _wl_block55Bytes = 
        _getBytes( _wl_block55 );

    private static final String _wl_block56 ="\r\n                </td>\r\n              </tr>\r\n              <tr>\r\n" +
        "                <td class=\"content_headline\" valign=\"top\" width=\"10%\">";

    private static final byte[]  _wl_block56Bytes = 
        _getBytes( _wl_block56 );

    private static final String _wl_block57 ="</td>\r\n                <td class=\"content_headline\" valign=\"top\"" +
        " align=\"left\" width=\"240\">\r\n                  <a href=\"javascript:;\"\r\n             " +
        "        onClick=\"openBrWindow('";

    private static final byte[]  _wl_block57Bytes = 
        _getBytes( _wl_block57 );

    private static final String _wl_block58 ="/help/PMHelp.jsp?cid=ServicePolicy','MSG_HELP','scrollbars=yes,wi" +
        "dth=400,height=500')\">\r\n                    ";

    private static final byte[]  _wl_block58Bytes = 
        _getBytes( _wl_block58 );

    private static final String _wl_block59 ="\r\n                  </a>\r\n                </td>\r\n              </tr>" +
        "\r\n            ";

    private static final byte[]  _wl_block59Bytes = 
        _getBytes( _wl_block59 );

    private static final String _wl_block60 ="\r\n            </TABLE>\r\n            <!--End Table for Conten" +
        "t Headline (Page Title)-->\r\n            <!--Begin Table for subtitle-->\r\n            <TA" +
        "BLE width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n             " +
        " <TR>\r\n                <TD class=\"text_small_333333_bold\">";

    private static final byte[]  _wl_block60Bytes = 
        _getBytes( _wl_block60 );

    private static final String _wl_block61 ="\"";

    private static final byte[]  _wl_block61Bytes = 
        _getBytes( _wl_block61 );

    private static final String _wl_block62 ="\"</TD>\r\n              </TR>\r\n            </TABLE>\r\n\r\n           ";

    private static final byte[]  _wl_block62Bytes = 
        _getBytes( _wl_block62 );

    private static final String _wl_block63 ="\r\n           <SPAN class=\"text_small_333333_bold\" style=\"colo" +
        "r: Red\">\r\n             ";

    private static final byte[]  _wl_block63Bytes = 
        _getBytes( _wl_block63 );

    private static final String _wl_block64 ="\r\n           </SPAN>\r\n           ";

    private static final byte[]  _wl_block64Bytes = 
        _getBytes( _wl_block64 );

    private static final String _wl_block65 ="\r\n           <!--Begin Policy Definition--->\r\n           <!--Be" +
        "gin Table for subtitle-->\r\n           <TABLE width=\"700\" border=\"0\" cellspacing=\"0\" c" +
        "ellpadding=\"1\" height=\"30\">\r\n             <FORM action=\"AddPipeline.jsp?jsp" +
        "Action=show\" method=\"POST\">\r\n             <TR>\r\n             ";

    private static final byte[]  _wl_block65Bytes = 
        _getBytes( _wl_block65 );

    private static final String _wl_block66 ="\r\n               <TD class=\"text_small_333333_bold\">\r\n          " +
        "     ";

    private static final byte[]  _wl_block66Bytes = 
        _getBytes( _wl_block66 );

    private static final String _wl_block67 =" \"";

    private static final byte[]  _wl_block67Bytes = 
        _getBytes( _wl_block67 );

    private static final String _wl_block68 ="\"\r\n               </TD>\r\n              ";

    private static final byte[]  _wl_block68Bytes = 
        _getBytes( _wl_block68 );

    private static final String _wl_block69 ="\r\n              <TD class=\"text_small_333333_bold\">\r\n         " +
        "      ";

    private static final byte[]  _wl_block69Bytes = 
        _getBytes( _wl_block69 );

    private static final String _wl_block70 =" \"";

    private static final byte[]  _wl_block70Bytes = 
        _getBytes( _wl_block70 );

    private static final String _wl_block71 ="\"\r\n               </TD>\r\n               ";

    private static final byte[]  _wl_block71Bytes = 
        _getBytes( _wl_block71 );

    private static final String _wl_block72 ="\r\n               <TD align=\"right\">&#x00A0;</TD>\r\n               <!-" +
        "-\r\n               <TD align=\"right\" width=\"120\">\r\n                  <INPUT t" +
        "ype=\"submit\" class=\"input_button\" value=\"";

    private static final byte[]  _wl_block72Bytes = 
        _getBytes( _wl_block72 );

    private static final String _wl_block73 ="\" />\r\n               </TD>\r\n               -->\r\n             </TR>\r\n" +
        "             </FORM>\r\n           </TABLE>\r\n           <!--End Table for subtitle-->\r\n  " +
        "         ";

    private static final byte[]  _wl_block73Bytes = 
        _getBytes( _wl_block73 );

    private static final String _wl_block74 ="\r\n            <!--Begin table for pipelines-->\r\n\t\t\t<a name=" +
        "\"P_";

    private static final byte[]  _wl_block74Bytes = 
        _getBytes( _wl_block74 );

    private static final String _wl_block75 ="\"></a>\r\n            <TABLE width=\"700\" cellspacing=\"0" +
        "\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" " +
        "rules=\"rows\">\r\n              <TR>\r\n                <TD class=\"table_header\">";

    private static final byte[]  _wl_block75Bytes = 
        _getBytes( _wl_block75 );

    private static final String _wl_block76 =" \"";

    private static final byte[]  _wl_block76Bytes = 
        _getBytes( _wl_block76 );

    private static final String _wl_block77 ="\"</TD>\r\n                <TD class=\"table_header\" align=\"right\"" +
        ">\r\n                  <A href=\"ReplacePipeline.jsp?jspAction=show&amp;pipeline=";

    private static final byte[]  _wl_block77Bytes = 
        _getBytes( _wl_block77 );

    private static final String _wl_block78 ="\" class=\"text_small_black\">\r\n                    ";

    private static final byte[]  _wl_block78Bytes = 
        _getBytes( _wl_block78 );

    private static final String _wl_block79 ="\r\n                  </A>\r\n                </TD>\r\n              </TR>" +
        "\r\n              <TR>\r\n                <TD colspan=2 width=\"40%\" class=\"text_small_bla" +
        "ck\">\r\n                  <TABLE border=\"0\" cellspacing=\"0\" cellpadding=\"" +
        "2\">\r\n                    <TR>\r\n                      <TD class=\"text_smal" +
        "l_333333_bold\" height=\"24\"><span class=\"text_small_333333_bold\">\r\n          " +
        "            ";

    private static final byte[]  _wl_block79Bytes = 
        _getBytes( _wl_block79 );

    private static final String _wl_block80 ="</span></TD>\r\n                    </TR>\r\n                  </TABLE>\r\n                  <!--Begin table for pipeline steps-->\r\n                  <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                    <TR>\r\n                      <TD align=\"center\">\r\n                        <!--Begin table for start pipeline-->\r\n                        <TABLE width=\"620\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                          <TR>\r\n                            <TD class=\"step_header\">\r\n                              <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                <TR>\r\n                                  <TD class=\"step_header\">";

    private static final byte[]  _wl_block80Bytes = 
        _getBytes( _wl_block80 );

    private static final String _wl_block81 ="</TD>\r\n                                  ";

    private static final byte[]  _wl_block81Bytes = 
        _getBytes( _wl_block81 );

    private static final String _wl_block82 ="\r\n                                  <TD align=\"right\" class=\"" +
        "text_small_black\">\r\n                                    <A href=\"ConfigurePolicySet.j" +
        "sp?jspAction=addStep&amp;pipeline=";

    private static final byte[]  _wl_block82Bytes = 
        _getBytes( _wl_block82 );

    private static final String _wl_block83 ="&amp;index=0&rand=";

    private static final byte[]  _wl_block83Bytes = 
        _getBytes( _wl_block83 );

    private static final String _wl_block84 ="#P_";

    private static final byte[]  _wl_block84Bytes = 
        _getBytes( _wl_block84 );

    private static final String _wl_block85 ="_S_NewStep\" class=\"text_small_black\">\r\n                                      ";

    private static final byte[]  _wl_block85Bytes = 
        _getBytes( _wl_block85 );

}
