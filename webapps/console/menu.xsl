<?xml version="1.0" encoding="UTF-8"?>
<!-- Renders the menu XML of MenuBean.toString (module / item elements with name, id, link,
     current) as the menu frame: a module or submenu link toggles it open (Menu.jsp?name=id), an
     item opens its page in the body frame. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:template match="/menu">
    <table class="menu" cellspacing="0" cellpadding="2" border="0" width="100%">
      <xsl:apply-templates select="module|item"/>
    </table>
  </xsl:template>
  <xsl:template match="module">
    <tr><td class="menu_module" style="padding-left:{count(ancestor::module) * 12}px">
      <a href="Menu.jsp?name={@id}">
        <xsl:if test="@link">
          <xsl:attribute name="onclick">parent.body.location.href='<xsl:value-of select="@link"/>'</xsl:attribute>
        </xsl:if>
        <xsl:choose><xsl:when test="@current='true'">- </xsl:when><xsl:otherwise>+ </xsl:otherwise></xsl:choose>
        <xsl:value-of select="@name"/>
      </a>
    </td></tr>
    <xsl:apply-templates select="module|item"/>
  </xsl:template>
  <xsl:template match="item">
    <tr><td class="menu_item" style="padding-left:{count(ancestor::module) * 12}px">
      <a href="{@link}" target="body"><xsl:value-of select="@name"/></a>
    </td></tr>
  </xsl:template>
</xsl:stylesheet>
