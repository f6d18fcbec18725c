// Stand-in for the SiteMinder Java agent SDK's netegrity.siteminder.javaagent.ResourceContextDef,
// the resource and action asked about (plain stand-in; the access server is not rebuilt).
package netegrity.siteminder.javaagent;

public class ResourceContextDef {
    public String agent;
    public String server;
    public String resource;
    public String action;

    public ResourceContextDef(String agent, String server, String resource, String action) {
        this.agent = agent;
        this.server = server;
        this.resource = resource;
        this.action = action;
    }
}
