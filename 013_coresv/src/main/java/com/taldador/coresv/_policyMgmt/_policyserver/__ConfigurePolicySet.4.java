package com.taldador.coresv._policyMgmt._policyserver;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.StaleIndicator;

/**
 * Static constant fields, each pairing a block of page markup with its byte form.
 */
public final class __ConfigurePolicySet extends JspBase implements weblogic.servlet.jsp.StaleIndicator {



    /**
     * Only the byte form of this block is kept, built straight from the literal. It opens with the
     * quote that closes the previous attribute value, so it must follow a value that is already
     * inside quotes.
     */
    private static final byte[]  _wl_block293Bytes = _getBytes( "\" name=\"" );

    /**
     * Starts by closing the id value, and a fixed "false" value follows. _wl_block295 may be
     * written before _wl_block296, so " checked" lands inside the tag before ">false".
     */
    private static final String  _wl_block294 ="\" value=\"false\"\r\n  ";
    private static final byte[]  _wl_block294Bytes = _getBytes( _wl_block294 );



    private static final String  _wl_block295 =" checked";
    private static final byte[]  _wl_block295Bytes = _getBytes( _wl_block295 );



    private static final String  _wl_block296 =">false\r\n";
    private static final byte[]  _wl_block296Bytes = _getBytes( _wl_block296 );



    private static final String  _wl_block297 ="\r\n  <INPUT type=\"password\" id=\"";
    private static final byte[]  _wl_block297Bytes = _getBytes( _wl_block297 );



    private static final String  _wl_block298 ="\" class=\"input_text\" size=\"35\"\r\n          name=\"";
    private static final byte[]  _wl_block298Bytes = _getBytes( _wl_block298 );



    private static final String  _wl_block299 ="\"\r\n          value=\"";
    private static final byte[]  _wl_block299Bytes = _getBytes( _wl_block299 );



    private static final String  _wl_block300 ="\">\r\n";
    private static final byte[]  _wl_block300Bytes = _getBytes( _wl_block300 );



    private static final String  _wl_block301 ="\r\n";
    private static final byte[]  _wl_block301Bytes = _getBytes( _wl_block301 );



    private static final String  _wl_block302 ="\r\n  <INPUT type=\"checkbox\"\r\n  \t\t id=\"";
    private static final byte[]  _wl_block302Bytes = _getBytes( _wl_block302 );



    private static final String  _wl_block303 ="\"\r\n         name=\"stepProperty";
    private static final byte[]  _wl_block303Bytes = _getBytes( _wl_block303 );



    private static final String  _wl_block304 ="\"\r\n         value=\"";
    private static final byte[]  _wl_block304Bytes = _getBytes( _wl_block304 );



    private static final String  _wl_block305 ="\"\r\n         ";
    private static final byte[]  _wl_block305Bytes = _getBytes( _wl_block305 );



    private static final String  _wl_block306 ="checked";
    private static final byte[]  _wl_block306Bytes = _getBytes( _wl_block306 );



    private static final String  _wl_block307 =">\r\n         ";
    private static final byte[]  _wl_block307Bytes = _getBytes( _wl_block307 );



    private static final String  _wl_block308 =" <br/>\r\n";
    private static final byte[]  _wl_block308Bytes = _getBytes( _wl_block308 );



    private static final String _wl_block309 ="\r\n  <INPUT type=\"radio\"\r\n  \t\t id=\"";
    private static final byte[]  _wl_block309Bytes = _getBytes( _wl_block309 );



    private static final String  _wl_block310 ="\"\r\n         name=\"stepProperty";
    private static final byte[]  _wl_block310Bytes = _getBytes( _wl_block310 );



    private static final String  _wl_block311 ="\"\r\n         value=\"";
    private static final byte[]  _wl_block311Bytes = _getBytes( _wl_block311 );



    private static final String  _wl_block312 ="\"\r\n         ";
    private static final byte[]  _wl_block312Bytes = _getBytes( _wl_block312 );



    private static final String  _wl_block313 ="checked";
    private static final byte[]  _wl_block313Bytes = _getBytes( _wl_block313 );



    private static final String  _wl_block314 =">\r\n         ";
    private static final byte[]  _wl_block314Bytes = _getBytes( _wl_block314 );



    private static final String  _wl_block315 =" <br/>\r\n";
    private static final byte[]  _wl_block315Bytes = _getBytes( _wl_block315 );



    private static final String  _wl_block316 ="\r\n  <SELECT class=\"input_text\" ";
    private static final byte[]  _wl_block316Bytes = _getBytes( _wl_block316 );



    private static final String  _wl_block317 ="multiple";
    private static final byte[]  _wl_block317Bytes = _getBytes( _wl_block317 );



    private static final String  _wl_block318 ="\r\n          size=";
    private static final byte[]  _wl_block318Bytes = _getBytes( _wl_block318 );



    private static final String  _wl_block319 =" name=\"";
    private static final byte[]  _wl_block319Bytes = _getBytes( _wl_block319 );



    private static final String  _wl_block320 ="\">\r\n    ";
    private static final byte[]  _wl_block320Bytes = _getBytes( _wl_block320 );



    private static final String  _wl_block321 ="\r\n      <OPTION value=\"";
    private static final byte[]  _wl_block321Bytes = _getBytes( _wl_block321 );



    private static final String  _wl_block322 ="\" ";
    private static final byte[]  _wl_block322Bytes = _getBytes( _wl_block322 );



    private static final String  _wl_block323 ="selected";
    private static final byte[]  _wl_block323Bytes = _getBytes( _wl_block323 );



    private static final String  _wl_block324 =">\r\n          ";
    private static final byte[]  _wl_block324Bytes = _getBytes( _wl_block324 );



    private static final String  _wl_block325 ="\r\n    ";
    private static final byte[]  _wl_block325Bytes = _getBytes( _wl_block325 );



    private static final String  _wl_block326 ="\r\n  </SELECT>\r\n";
    private static final byte[]  _wl_block326Bytes = _getBytes( _wl_block326 );



    private static final String  _wl_block327 ="\r\n  <TEXTAREA class=\"input_text\" rows=\"";
    private static final byte[]  _wl_block327Bytes = _getBytes( _wl_block327 );



    private static final String  _wl_block328 ="\" cols=\"35\"\r\n          name=\"";
    private static final byte[]  _wl_block328Bytes = _getBytes( _wl_block328 );



    private static final String  _wl_block329 ="\">";
    private static final byte[]  _wl_block329Bytes = _getBytes( _wl_block329 );



    private static final String  _wl_block330 ="</TEXTAREA>\r\n";
    private static final byte[]  _wl_block330Bytes = _getBytes( _wl_block330 );



    private static final String  _wl_block331 ="\r\n  ";
    private static final byte[]  _wl_block331Bytes = _getBytes( _wl_block331 );



    private static final String  _wl_block332 ="\r\n  <INPUT type=\"hidden\"\r\n  \t\t  id=\"";
    private static final byte[]  _wl_block332Bytes = _getBytes( _wl_block332 );



    private static final String  _wl_block333 ="\"\r\n          name=\"";
    private static final byte[]  _wl_block333Bytes = _getBytes( _wl_block333 );



    private static final String  _wl_block334 ="\"\r\n          value=\"";
    private static final byte[]  _wl_block334Bytes = _getBytes( _wl_block334 );



    private static final String  _wl_block335 ="\">\r\n";
    private static final byte[]  _wl_block335Bytes = _getBytes( _wl_block335 );



    private static final String  _wl_block336 ="\r\n  *******\r\n  <INPUT type=\"hidden\"\r\n          id=\"";
    private static final byte[]  _wl_block336Bytes = _getBytes( _wl_block336 );



    private static final String  _wl_block337 ="\"\r\n          name=\"";
    private static final byte[]  _wl_block337Bytes = _getBytes( _wl_block337 );



    private static final String  _wl_block338 ="\"\r\n          value=\"";
    private static final byte[]  _wl_block338Bytes = _getBytes( _wl_block338 );



    private static final String  _wl_block339 ="\">\r\n";
    private static final byte[]  _wl_block339Bytes = _getBytes( _wl_block339 );



    private static final String  _wl_block340 ="\r\n  <INPUT type=\"text\" class=\"input_text\" size=\"35\"\r\n    \t  id=\"";
    private static final byte[]  _wl_block340Bytes = _getBytes( _wl_block340 );



    private static final String  _wl_block341 ="\"\r\n          name=\"";
    private static final byte[]  _wl_block341Bytes = _getBytes( _wl_block341 );



    private static final String  _wl_block342 ="\"\r\n          value=\"";
    private static final byte[]  _wl_block342Bytes = _getBytes( _wl_block342 );



    private static final String  _wl_block343 ="\">\r\n";
    private static final byte[]  _wl_block343Bytes = _getBytes( _wl_block343 );



    private static final String  _wl_block344 ="\r\n  ";
    private static final byte[]  _wl_block344Bytes = _getBytes( _wl_block344 );



    private static final String  _wl_block345 ="\r\n";
    private static final byte[]  _wl_block345Bytes = _getBytes( _wl_block345 );



    private static final String  _wl_block346 ="\r\n  *******\r\n";
    private static final byte[]  _wl_block346Bytes = _getBytes( _wl_block346 );




    private static final String  _wl_block347 ="\r\n  <SPAN style=\"color: Red\">\r\n    ";
    private static final byte[]  _wl_block347Bytes = _getBytes( _wl_block347 );



    private static final String  _wl_block348 ="\r\n  </SPAN>\r\n";
    private static final byte[]  _wl_block348Bytes = _getBytes( _wl_block348 );



    private static final String  _wl_block349 ="\r\n";
    private static final byte[]  _wl_block349Bytes = _getBytes( _wl_block349 );


    private static final String  _wl_block350 ="\r\n                                      </td>\r\n                                                  </TR>\r\n                                                "
       ;

    private static final byte[]  _wl_block350Bytes = _getBytes( _wl_block350 );


    private static final String  _wl_block351 ="\r\n                                                 <tr><td colspan=\"4\"/></tr>\r\n                                                 "
       ;

    private static final byte[]  _wl_block351Bytes = _getBytes( _wl_block351 );


    private static final String  _wl_block352 ="\r\n                                               </table>\r\n                                               <!--End step properties-->\r\n                                                 "
       ;

    private static final byte[]  _wl_block352Bytes = _getBytes( _wl_block352 );


    private static final String  _wl_block353 ="\r\n                                            </TD>\r\n                                          </TR>\r\n                                        </TABLE>\r\n                                        <BR/>\r\n                                      "
       ;

    private static final byte[]  _wl_block353Bytes = _getBytes( _wl_block353 );


    private static final String  _wl_block354 ="\r\n<a name=\"P_";
  
  	/**
  	 * The trailing space keeps the optional "selected" of _wl_block323 as a separate attribute.
  	 * Without it the tag would read value="x"selected.
  	 */
  	private static final byte[]  _wl_block354Bytes = _getBytes( _wl_block354 );
  
 	private static final String  _wl_block355 ="_S_";
  	private static final byte[]  _wl_block355Bytes = _getBytes( _wl_block355 );
  
  	private static final String  _wl_block356 ="_F_";
  	private static final byte[]  _wl_block356Bytes = _getBytes( _wl_block356 );
  
  	private static final String  _wl_block357 ="\"></a>\r\n                                        <TABLE width=\"95%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                                          <TR>\r\n                                            <TD class=\"step_header_red_small\">\r\n                                              <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                                <TR>\r\n                                                  <TD class=\"step_header_red_small\" width=\"70\">\r\n                                                    <p>";
  	private static final byte[]  _wl_block357Bytes = _getBytes( _wl_block357 );
  
  	private static final String  _wl_block358 ="</p>\r\n                                                  </TD>\r\n                                                  <TD nowrap=\"\" class=\"text_ex_small_black\">\r\n                                                    ";
 	private static final byte[]  _wl_block358Bytes = _getBytes( _wl_block358 );

	/**
	 * The visible text is a fixed run of asterisks that never depends on the value. The value
	 * itself is written only into the hidden input that follows.
	 */
	private static final String  _wl_block359 ="\r\n                                                  </TD>\r\n                                                </TR>\r\n                                              </TABLE>\r\n                                            </TD>\r\n                                          </TR>\r\n                                          <TR>\r\n                                            <TD class=\"step_header_gray\">\r\n                                              <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                                <TR>\r\n                                                  <TD class=\"step_header_gray\"> ";
	private static final byte[]  _wl_block359Bytes = _getBytes( _wl_block359 );
	
	private static final String  _wl_block360 ="</TD>\r\n                                                  <TD align=\"right\" nowrap=\"\">\r\n                                                    <A href=\"ConfigurePolicySet.jsp?jspAction=review&rand=";
	private static final byte[]  _wl_block360Bytes = _getBytes( _wl_block360 );
  
  	private static final String  _wl_block361 ="#P_";
  	private static final byte[]  _wl_block361Bytes = _getBytes( _wl_block361 );
  
  	private static final String  _wl_block362 ="_S_";
  	/**
  	 * This is the same fixed asterisk text as _wl_block336, but with no hidden input.
  	 */
  	private static final byte[]  _wl_block362Bytes = _getBytes( _wl_block362 );
  
  	private static final String  _wl_block363 ="\" class=\"text_small_black\">";
  	private static final byte[]  _wl_block363Bytes = _getBytes( _wl_block363 );
  
  	private static final String  _wl_block364 ="</A>\r\n                                                  </TD>\r\n                                                </TR>\r\n                                              </TABLE>\r\n                                            </TD>\r\n                                          </TR>\r\n                                          <TR>\r\n                                            <TD class=\"step_header_grey\">\r\n                                              <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                                <FORM action=\"ConfigurePolicySet.jsp?jspAction=addFaultHandlerDone&amp;pipeline=";
  	/**
  	 * Closes the step-properties table and marks its end with an HTML comment.
  	 */
  	private static final byte[]  _wl_block364Bytes = _getBytes( _wl_block364 );
  
  	/**
  	 * Together with _wl_block355, _wl_block356 and _wl_block357 this builds an anchor named "P_" +
  	 * a + "_S_" + b + "_F_" + c, where a, b and c are the values written between the blocks. For a
  	 * = 1, b = 2, c = 3 the name is "P_1_S_2_F_3".
  	 */
  	private static final String  _wl_block365 ="&amp;stepName=";
  	private static final byte[]  _wl_block365Bytes = _getBytes( _wl_block365 );

  	private static final String  _wl_block366 ="&amp;faultCode=";
  	private static final byte[]  _wl_block366Bytes = _getBytes( _wl_block366 );
  	
  	/**
  	 * This link points back to ConfigurePolicySet.jsp with jspAction=review. The rand value and
  	 * the fragment pieces of _wl_block361 and _wl_block362 are written after it.
  	 */
  	private static final String  _wl_block367 ="#P_";
  	/**
  	 * This fragment carries only the "P_" and "_S_" pieces. It therefore targets an anchor whose
  	 * name is exactly "P_" + a + "_S_" + b.
  	 */
  	private static final byte[]  _wl_block367Bytes = _getBytes( _wl_block367 );
  
  	private static final String  _wl_block368 ="_S_";
  	/**
  	 * Ampersands in this form action are written as "&amp;" because the URL sits inside an HTML
  	 * attribute. The browser decodes them to "&" before posting, so pipeline, stepName and
  	 * faultCode reach the page as separate query parameters.
  	 */
  	private static final byte[]  _wl_block368Bytes = _getBytes( _wl_block368 );

  	private static final String  _wl_block369 ="_F_";
  	/**
  	 * These fragment pieces repeat the anchor-name pieces of _wl_block354 to _wl_block356. The
  	 * browser jumps to that anchor after the post only if the same values are written between them
  	 * in the same order, because a fragment must match an anchor name exactly.
  	 */
  	private static final byte[]  _wl_block369Bytes = _getBytes( _wl_block369 );
  
  	private static final String  _wl_block370 ="\" method=\"POST\">\r\n                                                <TR>\r\n                                                  <TD class=\"text_small_black\">\r\n                                                    ";
  	private static final byte[]  _wl_block370Bytes = _getBytes( _wl_block370 );
  
  	/**
  	 * The option chosen here is posted as templateId, together with the form opened in
  	 * _wl_block364, to ConfigurePolicySet.jsp with jspAction=addFaultHandlerDone.
  	 */
  	private static final String  _wl_block371 ="\r\n                                                  </TD>\r\n                                                </TR>\r\n                                                <TR>\r\n                                                  <TD class=\"text_ex_small_black\">\r\n                                                  ";
  	private static final byte[]  _wl_block371Bytes = _getBytes( _wl_block371 );
  
  	private static final String  _wl_block372 ="\r\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t<select class=\"input_text\" name=\"templateId\" size=\"1\">\r\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t";
  	/**
  	 * The button label is written between this block and _wl_block377. Because it sits inside
  	 * value="...", it must not contain an unescaped quote.
  	 */
  	private static final byte[]  _wl_block372Bytes = _getBytes( _wl_block372 );
  	
  	private static final String  _wl_block373 ="\r\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t  <option value=\"";
  	private static final byte[]  _wl_block373Bytes = _getBytes( _wl_block373 );
  
  	private static final String  _wl_block374 ="\">\r\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t";
  	private static final byte[]  _wl_block374Bytes = _getBytes( _wl_block374 );
  
  	private static final String  _wl_block375 ="\r\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t  </option>\r\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t";
  	private static final byte[]  _wl_block375Bytes = _getBytes( _wl_block375 );
  	
  	private static final String  _wl_block376 ="\r\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t</select>\r\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t<INPUT type=\"submit\" class=\"input_button\" name=\"submit\" value=\"";
  	private static final byte[]  _wl_block376Bytes = _getBytes( _wl_block376 );
  	
  	private static final String  _wl_block377 ="\"/>\r\n\t\t\t\t\t\t\t\t\t\t\t\t\t";
  	private static final byte[]  _wl_block377Bytes = _getBytes( _wl_block377 );
  	
  	private static final String  _wl_block378 ="\r\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t";
  	private static final byte[]  _wl_block378Bytes = _getBytes( _wl_block378 );
  	
	private static final String  _wl_block379 ="\r\n\t\t\t\t\t\t\t\t\t\t\t\t\t";
	private static final byte[]  _wl_block379Bytes = _getBytes( _wl_block379 );
	
  	private static final String  _wl_block380 ="\r\n                                                  </TD>\r\n                                                </TR>\r\n                                                </FORM>\r\n                                              </TABLE>\r\n                                            </TD>\r\n                                          </TR>\r\n                                        </TABLE>\r\n                                        <BR/>\r\n                                      "
       ;



}
