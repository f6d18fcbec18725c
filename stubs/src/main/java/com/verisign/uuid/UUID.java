// Stand-in for the TSIK identifier generator com.verisign.uuid.UUID (working, on java.util.UUID).
package com.verisign.uuid;

public final class UUID {
    private final java.util.UUID id;

    private UUID(java.util.UUID id) {
        this.id = id;
    }

    public static UUID generate() {
        return new UUID(java.util.UUID.randomUUID());
    }

    public String toString() {
        return id.toString();
    }
}
