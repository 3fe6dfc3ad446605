/*
 * Declares the callbacks a reader session reports through: lifecycle steps, progress, card
 * detection, messages and warnings, and result data passed as string maps, item lists, a PBOC
 * result string or a PIN block map.
 */
package app.comm;

import java.util.List;
import java.util.Map;

public interface PosCallback {
   void onStart();

   void onPause();

   void onResume();

   void onProgress(int value);

   void onInfo(Map<String, String> info);

   void onItems(List<StringTriple> items);

   void onCompleted();

   void onCancelled();

   void onTimeout();

   void onWarning(String message);

   void onCardDetected(CardType cardType);

   void onMessage(String message);

   void onResult(Map<String, String> result);

   void onStop();

   void onParams(Map<String, String> params);

   void onConnected();

   void onReady();

   void onClose();

   void onFallback();

   void onPbocResult(String result);

   void onPinBlock(Map<String, String> pinBlock);
}
