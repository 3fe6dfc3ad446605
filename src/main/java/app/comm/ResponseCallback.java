/*
 * Receives either a transaction's result keyed by transId or a failure notice that carries no
 * data.
 */
package app.comm;

public interface ResponseCallback {
	void onResponse(int transId, StringTriple result);
	void onError(int transId);
}
