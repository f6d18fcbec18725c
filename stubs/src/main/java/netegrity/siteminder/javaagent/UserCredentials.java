// Stand-in for the SiteMinder Java agent SDK's netegrity.siteminder.javaagent.UserCredentials, the
// name and password a user signs in with (plain stand-in; the access server is not rebuilt).
package netegrity.siteminder.javaagent;

public class UserCredentials {
    public String name;
    public String password;

    public UserCredentials() {
    }

    public UserCredentials(String name, String password) {
        this.name = name;
        this.password = password;
    }
}
