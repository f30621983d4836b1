/*
 * Call status with an optional description. FAILED has none, and withDescription returns a new
 * instance, so the shared constant keeps a null description.
 */
package org.cocos2dx;

/** The status a call or stream ends with. */
public final class GrpcStatus {
    public static final GrpcStatus FAILED = new GrpcStatus(null);

    public final String description;

    public GrpcStatus(String description) {
        this.description = description;
    }

    public GrpcStatus withDescription(String description) {
        return new GrpcStatus(description);
    }

    public String getDescription() {
        return description;
    }
}
