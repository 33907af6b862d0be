package unnamed;

/**
 * Receives the result of AuthKeyNegotiator.authorize; onError follows only the final failed
 * attempt.
 */
public interface AuthCallback {
    /**
     * auth success callback
     * @param key the negotiated auth key
     */
    void onSuccess(AuthKey key);

    /**
     * auth failed callback
     * @param e exception information
     */
    void onError(AuthException e);
}
