/*
 * Callback interface whose single method signals that an action has finished.
 */
package unnamed;

public interface ActionCallback {
    void onComplete();
}
