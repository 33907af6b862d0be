package unnamed;

public class ContextHolder {
    /**
     * Each holder owns a separate AppState.
     */
    public AppState state = new AppState();
}
