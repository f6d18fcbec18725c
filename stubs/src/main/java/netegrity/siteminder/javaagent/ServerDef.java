// Stand-in for the SiteMinder Java agent SDK's netegrity.siteminder.javaagent.ServerDef, where the
// policy server listens (plain stand-in; the access server is not rebuilt).
package netegrity.siteminder.javaagent;

public class ServerDef {
    public String serverIpAddress;
    public int connectionMin;
    public int connectionMax;
    public int connectionStep;
    public int timeout;
    public int authorizationPort;
    public int authenticationPort;
    public int accountingPort;
}
