// Stand-in for the TSIK qualified name com.verisign.datatypes.QName (working): equal when namespace
// and local part are; prints as prefix:local for use in attribute values.
package com.verisign.datatypes;

public final class QName {
    private final String uri;
    private final String prefix;
    private final String local;

    public QName(String uri, String prefix, String local) {
        this.uri = uri == null ? "" : uri;
        this.prefix = prefix;
        this.local = local;
    }

    public boolean equals(Object o) {
        return o instanceof QName && ((QName) o).uri.equals(uri) && ((QName) o).local.equals(local);
    }

    public int hashCode() {
        return uri.hashCode() * 31 + local.hashCode();
    }

    public String toString() {
        return (prefix == null || prefix.length() == 0) ? local : prefix + ":" + local;
    }
}
