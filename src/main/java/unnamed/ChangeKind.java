package unnamed;

/**
 * Receives a notice after each data update cycle of a database controller.
 */
public interface ChangeKind {

    void notifyChange();
}
