<?xml version="1.0" encoding="UTF-8"?>
<!-- View of DeleteService.jsp: choose a service, confirm its deactivation (posted as step 3), the result. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <!-- the page's messages: <msgs><str name="KEY">text</str>...</msgs> -->
  <xsl:param name="messages"/>
  <xsl:param name="AgentId"/>
  <xsl:param name="sessionToken"/>

  <xsl:template name="msg"><xsl:param name="key"/><xsl:value-of select="$messages/descendant-or-self::str[@name=$key]"/></xsl:template>

  <xsl:template match="Error">
    <p class="error"><xsl:for-each select="ErrorItem"><xsl:value-of select="."/><br/></xsl:for-each>
      <xsl:if test="not(ErrorItem)"><xsl:call-template name="msg"><xsl:with-param name="key" select="'MSG_SERVICE_CAN_NOT_BE_DEACTIVATED'"/></xsl:call-template></xsl:if></p>
    <p><a href="ListServices.jsp?agentId={$AgentId}"><xsl:call-template name="msg"><xsl:with-param name="key" select="'MSG_LIST_OF_SERVICES'"/></xsl:call-template></a></p>
  </xsl:template>
  <xsl:template match="Cancel">
    <p><xsl:call-template name="msg"><xsl:with-param name="key" select="'MSG_OPERATION_WAS_CANCELLED'"/></xsl:call-template></p>
    <p><a href="ListServices.jsp?agentId={$AgentId}"><xsl:call-template name="msg"><xsl:with-param name="key" select="'MSG_LIST_OF_SERVICES'"/></xsl:call-template></a></p>
  </xsl:template>
  <xsl:template match="ServiceIds">
    <ul><xsl:for-each select="ServiceId"><li><a href="?step=2&amp;serviceId={.}"><xsl:value-of select="."/></a></li></xsl:for-each></ul>
  </xsl:template>
  <xsl:template match="Service" mode="fields">
    <table>
      <tr><td>Id</td><td><xsl:value-of select="ServiceId"/></td></tr>
      <tr><td>Name</td><td><xsl:value-of select="ServiceName"/></td></tr>
      <tr><td>Version</td><td><xsl:value-of select="Version"/></td></tr>
      <tr><td>WSDL</td><td><xsl:value-of select="WsdlURL"/></td></tr>
      <tr><td>Description</td><td><xsl:value-of select="Description"/></td></tr>
    </table>
  </xsl:template>

  <xsl:template match="/Service|/Services">
    <p><xsl:call-template name="msg"><xsl:with-param name="key" select="'MSG_YOU_REQUESTED_TO_DEACTIVATE_THE_SERVICE'"/></xsl:call-template></p>
    <xsl:apply-templates select="descendant-or-self::Service[1]" mode="fields"/>
    <p><xsl:call-template name="msg"><xsl:with-param name="key" select="'MSG_IRREVERISIBLE'"/></xsl:call-template></p>
    <form method="post" action="DeleteService.jsp">
      <input type="hidden" name="step" value="3"/>
      <input type="hidden" name="serviceId" value="{descendant-or-self::Service[1]/ServiceId}"/>
      <input type="submit" name="submit" value="Deactivate"/><xsl:text> </xsl:text><input type="submit" name="submit" value="Cancel"/>
    </form>
  </xsl:template>
  <xsl:template match="/Success|/Good">
    <p><xsl:call-template name="msg"><xsl:with-param name="key" select="'MSG_SERVICE_IS_DEACTIVATED'"/></xsl:call-template></p>
    <p><a href="ListServices.jsp?agentId={$AgentId}"><xsl:call-template name="msg"><xsl:with-param name="key" select="'MSG_SERVICES'"/></xsl:call-template></a></p>
  </xsl:template>
</xsl:stylesheet>
