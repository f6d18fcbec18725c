// Stand-in for the SiteMinder Java agent SDK's netegrity.siteminder.javaagent.InitDef, the agent's
// start-up settings (plain stand-in; the access server is not rebuilt).
package netegrity.siteminder.javaagent;

public class InitDef {
    public String agentName;
    public String sharedSecret;
    public boolean failover;
    public ServerDef server;

    public InitDef(String agentName, String sharedSecret, boolean failover, ServerDef server) {
        this.agentName = agentName;
        this.sharedSecret = sharedSecret;
        this.failover = failover;
        this.server = server;
    }
}
