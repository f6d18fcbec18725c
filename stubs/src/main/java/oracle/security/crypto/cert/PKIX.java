// Stand-in for the Oracle crypto toolkit OID table oracle.security.crypto.cert.PKIX (working): the
// certificate extension identifiers the callers look up.
package oracle.security.crypto.cert;

public final class PKIX {
    public static final String id_ce_subjectKeyIdentifier = "2.5.29.14";
    public static final String id_ce_keyUsage = "2.5.29.15";
}
