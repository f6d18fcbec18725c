// Stand-in for the SiteMinder Java agent SDK's netegrity.siteminder.javaagent.RealmDef, the realm a
// protected resource belongs to (plain stand-in; the access server is not rebuilt).
package netegrity.siteminder.javaagent;

public class RealmDef {
    public String name;
}
