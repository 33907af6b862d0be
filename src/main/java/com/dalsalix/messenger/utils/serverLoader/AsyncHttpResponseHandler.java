package com.dalsalix.messenger.utils.serverLoader;

import org.apache.http.HttpResponse;

/**
 * Result of ServerInterface.postHttpToAddress, called on the worker thread. The response entity is
 * consumed after sendResponseMessage returns.
 */
public interface AsyncHttpResponseHandler {

    void sendResponseMessage(HttpResponse response);

    void sendFailureMessage(Throwable error, String content);
}
