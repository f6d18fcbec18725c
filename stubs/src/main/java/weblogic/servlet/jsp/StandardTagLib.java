// Stand-in for the WebLogic JSP runtime class weblogic.servlet.jsp.StandardTagLib: runs the body
// steps of a body tag written with an empty body. Plain stand-in for running the precompiled pages
// in Tomcat.
package weblogic.servlet.jsp;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

public final class StandardTagLib {
  private StandardTagLib() {
  }

  /**
   * After doStartTag gave startResult: a buffered body gets an empty body content, then
   * doInitBody and doAfterBody run once, as for an empty body.
   */
  public static void fakeEmptyBodyTag(PageContext pageContext, Tag tag, int startResult,
                                      boolean emptyBody) throws JspException {
    if (startResult == Tag.SKIP_BODY) {
      return;
    }
    if (tag instanceof BodyTag && startResult == BodyTag.EVAL_BODY_BUFFERED) {
      BodyTag bt = (BodyTag) tag;
      BodyContent bc = pageContext.pushBody();
      try {
        bt.setBodyContent(bc);
        bt.doInitBody();
        bt.doAfterBody();
      } finally {
        pageContext.popBody();
      }
    } else if (tag instanceof IterationTag) {
      ((IterationTag) tag).doAfterBody();
    }
  }
}
