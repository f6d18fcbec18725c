// Stand-in for the SiteMinder Java agent SDK's netegrity.siteminder.javaagent.ManagementContextDef,
// one management request to the policy server (plain stand-in; the access server is not rebuilt).
package netegrity.siteminder.javaagent;

public class ManagementContextDef {
    public int command;
    public String data;

    public ManagementContextDef(int command, String data) {
        this.command = command;
        this.data = data;
    }
}
