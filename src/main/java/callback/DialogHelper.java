package callback;

import model.ResponseModel;
import prefs.UserSession;

/**
 * A screen that takes a request's outcome for the session: its payload, what was asked, and the answer.
 */
public interface DialogHelper {

    void onPayloadReceived(UserSession userSession, ResponseModel payload, String requestType, String response);
}
