package app.comm;

/**
 * Holds a single ErrorCode in a public field named connection.
 */
public class ConnectionHolder {

    public ErrorCode connection ;

}
