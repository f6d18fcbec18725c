// Stand-in for the SiteMinder Java agent SDK's netegrity.siteminder.javaagent.SessionDef, a user's
// session at the policy server (plain stand-in; the access server is not rebuilt).
package netegrity.siteminder.javaagent;

public class SessionDef {
}
