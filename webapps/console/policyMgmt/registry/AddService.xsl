<?xml version="1.0" encoding="UTF-8"?>
<!-- View of AddService.jsp: the new service form (Add, posted as step 2), the result. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <!-- the page's messages: <msgs><str name="KEY">text</str>...</msgs> -->
  <xsl:param name="messages"/>
  <xsl:param name="AgentId"/>
  <xsl:param name="sessionToken"/>
  <xsl:param name="ComponentName"/>
  <xsl:template name="msg"><xsl:param name="key"/><xsl:value-of select="$messages/descendant-or-self::str[@name=$key]"/></xsl:template>

  <xsl:template match="Error">
    <p class="error"><xsl:for-each select="ErrorItem"><xsl:value-of select="."/><br/></xsl:for-each>
      <xsl:if test="not(ErrorItem)"><xsl:call-template name="msg"><xsl:with-param name="key" select="'MSG_SERVICE_INFORMATION_CAN_NOT_BE_ADDED_'"/></xsl:call-template></xsl:if></p>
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

  <xsl:template match="/Add">
    <h3><xsl:call-template name="msg"><xsl:with-param name="key" select="'MSG_ADD_NEW_SERVICE'"/></xsl:call-template>: <xsl:value-of select="$ComponentName"/></h3>
    <form method="post" action="AddService.jsp">
      <input type="hidden" name="step" value="2"/>
      <table>
        <tr><td>Name</td><td><input type="text" name="serviceName"/></td></tr>
        <tr><td>Version</td><td><input type="text" name="serviceVersion"/></td></tr>
        <tr><td>WSDL</td><td><input type="text" name="wsdlUrl" size="60"/></td></tr>
        <tr><td>Description</td><td><input type="text" name="description" size="60"/></td></tr>
        <tr><td>Protocol</td><td><select name="protocol">
          <!-- the component's Service pipeline templates (the protocols ServiceProtocol.jsp builds from), or a custom step -->
          <xsl:for-each select="ServiceProtocols/ServiceProtocol">
            <option value="{.}"><xsl:value-of select="."/></option>
          </xsl:for-each>
          <option value="Custom"><xsl:call-template name="msg"><xsl:with-param name="key" select="'MSG_CUSTOM'"/></xsl:call-template></option>
        </select></td></tr>
        <tr><td><xsl:call-template name="msg"><xsl:with-param name="key" select="'LABELS_CUSTOM_PROTOCOL_STEP_TEMPLATE_ID_'"/></xsl:call-template></td><td><input type="text" name="customStep"/></td></tr>
      </table>
      <input type="submit" name="action" value="Add"/><xsl:text> </xsl:text><input type="submit" name="action" value="Cancel"/>
    </form>
  </xsl:template>
  <xsl:template match="/Success|/Good">
    <p>OK</p>
    <p><a href="ListServices.jsp?agentId={$AgentId}"><xsl:call-template name="msg"><xsl:with-param name="key" select="'MSG_LIST_OF_SERVICES'"/></xsl:call-template></a></p>
  </xsl:template>
</xsl:stylesheet>
