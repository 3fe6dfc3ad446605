/*
 * Result holder that adds one enabled flag to the ConnectionHolder fields.
 */
package app.comm;

public final class StatusResult extends ConnectionHolder {
    public boolean enabled;

}
