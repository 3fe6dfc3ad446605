package callback;

public interface NetworkHelper {
}
