package app.comm;

/**
 * Holds a single ErrorCode in a public field named result.
 */
public class ConnectionHolder {

    public ErrorCode result ;

}
