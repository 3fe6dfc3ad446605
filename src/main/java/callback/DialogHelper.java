package callback;

public interface DialogHelper {
}
