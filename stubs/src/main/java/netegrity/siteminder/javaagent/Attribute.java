// Stand-in for the SiteMinder Java agent SDK's netegrity.siteminder.javaagent.Attribute, one
// attribute the policy server hands back (plain stand-in; the access server is not rebuilt).
package netegrity.siteminder.javaagent;

public class Attribute {
    public int id;
    public byte[] value;
}
