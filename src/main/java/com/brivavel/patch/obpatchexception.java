/*
 * Checked exception whose text is a message id followed by a colon and the text the resource
 * bundle holds for that id, and toString returns that combined text. The bundle is loaded for each
 * new instance, and every setMessage overload replaces the text set before it.
 */
package com.brivavel.patch;

import java.util.ResourceBundle;

public class obpatchexception extends Exception
{
  String m_msg;
  ResourceBundle myResources = ResourceBundle.getBundle("com.brivavel.patch.obpatchexception_messages");

  public void setMessage(String msgid)
  {
    m_msg = msgid;
    String t_msg = myResources.getString(m_msg);
    if(t_msg != null)
    {
      m_msg = m_msg +":" +t_msg;
    }
  }

  public void setMessage(String msgid, String val1)
  {
    m_msg = msgid;
    String t_msg = myResources.getString(m_msg);
    if(t_msg != null)
    {
      m_msg = m_msg +":" +t_msg;
    }
  }

  public void setMessage(String msgid, String val1, String val2)
  {
    m_msg = msgid;
    String t_msg = myResources.getString(m_msg);
    if(t_msg != null)
    {
      m_msg = m_msg +":" +t_msg;
    }
  }

  public void setMessage(String msgid, String val1, String val2, String val3)
  {
    m_msg = msgid;
    String t_msg = myResources.getString(m_msg);
    if(t_msg != null)
    {
      m_msg = m_msg +":" +t_msg;
    }
  }


  public String toString()
  {
    return m_msg;
  }
}
