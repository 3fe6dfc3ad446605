package callback;

/**
 * The screen behind a list: refresh loads the list again.
 */
public interface NetworkHelper {

    void refresh(String first, String second, String third);
}
