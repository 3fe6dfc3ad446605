package callback;

/**
 * Receives the outcome of a request: a status such as SUCCESS, FAILED or ERROR, and its message.
 */
public interface ResultListener {

    void onResult(String status, String message);
}
