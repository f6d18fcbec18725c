<?xml version="1.0" encoding="UTF-8"?>
<!-- View of ListServices.jsp: the services of a gateway (Services), one service (ServiceDetails), or an error. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <!-- the page's messages: <msgs><str name="KEY">text</str>...</msgs> -->
  <xsl:param name="messages"/>
  <xsl:param name="AgentId"/>
  <xsl:param name="sessionToken"/>
  <xsl:param name="Gateway"/>
  <xsl:param name="Version"/>
  <xsl:param name="Type"/>
  <xsl:param name="page"/>
  <xsl:param name="pageURL"/>
  <xsl:template name="msg"><xsl:param name="key"/><xsl:value-of select="$messages/descendant-or-self::str[@name=$key]"/></xsl:template>

  <xsl:template match="Error">
    <p class="error"><xsl:for-each select="ErrorItem"><xsl:value-of select="."/><br/></xsl:for-each>
      <xsl:if test="not(ErrorItem)"><xsl:call-template name="msg"><xsl:with-param name="key" select="'MSG_LIST_OF_SERVICES'"/></xsl:call-template></xsl:if></p>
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

  <xsl:template match="/Services">
    <h3><xsl:call-template name="msg"><xsl:with-param name="key" select="'MSG_LIST_OF_SERVICES'"/></xsl:call-template>: <xsl:value-of select="$Gateway"/> (<xsl:value-of select="$Type"/>&#160;<xsl:value-of select="$Version"/>)</h3>
    <xsl:if test="UpdatePolicy"><p><a href="ListServices.jsp?step=updateGatewayPolicy"><xsl:call-template name="msg"><xsl:with-param name="key" select="'MSG_SAVE_POLICY'"/></xsl:call-template></a></p></xsl:if>
    <xsl:apply-templates select="Error"/>
    <table border="1" cellspacing="0" cellpadding="2">
      <tr><th><xsl:call-template name="msg"><xsl:with-param name="key" select="'LABELS_NAME1'"/></xsl:call-template></th><th><xsl:call-template name="msg"><xsl:with-param name="key" select="'LABELS_VERSION'"/></xsl:call-template></th><th>Id</th><th></th></tr>
      <xsl:for-each select="Service">
        <tr>
          <td><a href="ListServices.jsp?step=2&amp;serviceId={ServiceId}"><xsl:value-of select="ServiceName"/></a></td>
          <td><xsl:value-of select="Version"/></td>
          <td><xsl:value-of select="ServiceId"/></td>
          <td><a href="EditService.jsp?step=2&amp;serviceId={ServiceId}">Edit</a> | <a href="DeleteService.jsp?step=2&amp;serviceId={ServiceId}">Delete</a> | <a href="VersionCompatibility.jsp?step=2&amp;serviceId={ServiceId}">Versions</a> | <a href="ConfigurePolicy.jsp?jspAction=show&amp;serviceId={ServiceId}&amp;policyName={ServiceId}">Policy</a></td>
        </tr>
      </xsl:for-each>
    </table>
    <p><a href="AddService.jsp">Add</a> | <a href="ImportServices.jsp">Import</a></p>
  </xsl:template>
  <xsl:template match="/ServiceDetails">
    <xsl:apply-templates select="Service" mode="fields"/>
    <xsl:if test="ComponentUrl"><p>URL: <xsl:value-of select="ComponentUrl"/></p></xsl:if>
    <xsl:if test="ServiceGroups"><p><xsl:for-each select="ServiceGroups/Group"><xsl:value-of select="."/><xsl:text> </xsl:text></xsl:for-each></p></xsl:if>
    <p><a href="ListServices.jsp?agentId={$AgentId}"><xsl:call-template name="msg"><xsl:with-param name="key" select="'MSG_LIST_OF_SERVICES'"/></xsl:call-template></a></p>
  </xsl:template>
</xsl:stylesheet>
