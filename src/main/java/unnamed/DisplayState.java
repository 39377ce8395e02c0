package unnamed;

/**
 * Saved contents of a customer display, handed back to the display to restore it.
 */
public interface DisplayState {
}
