package unnamed;

/**
 * Posted after the home toolbar's app list was saved locally; result is "true" when it was
 * updated.
 */
public class AppListSavedEvent {

    public String result;

    public AppListSavedEvent(String result) {
        this.result = result;
    }
}
