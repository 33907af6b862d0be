package unnamed;

import java.util.Map;

/**
 * Stand-in for the China Construction Bank pay SDK's result listener, under the name the app
 * uses. onResult gets the bank's result map (key "SUCCESS" = "Y" when paid); onError a message.
 */
public interface PayResultListener {
    void onResult(Map<String, String> result);

    void onError(String message);
}
