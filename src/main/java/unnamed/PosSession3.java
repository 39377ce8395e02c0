package unnamed;

/**
 * Callbacks of a data exchange run, given by the window that started it: how the run reports
 * itself (configure), what to do before each list update (createAction) and the progress display
 * opened for a step with the given message (findProduct).
 */
public interface PosSession3 {

    /**
     * Sets whether progress dialogs and confirmations are shown for this run.
     */
    public void configure(boolean showDialogs, boolean showConfirmations);

    /**
     * The decision and progress listener for an update of the given kind.
     */
    public StepResult2 createAction(ListUpdateType updateType);

    /**
     * Opens a progress display titled with the message; null where none is shown.
     */
    public AwaitableProgress findProduct(String message);
}
