package unnamed;

/**
 * Listener of the database connection, registered with the database controller: told when the
 * database in use (local, remote, both) changes, when the connection is made or lost (with the
 * last error), when writes switch between the local and the remote database, and of database
 * events.
 */
public interface ConnectListener {

    public void onDbTypeChanged(DatabaseMode dbType);

    public void onDbStateChanged(ListenerD dbState, Exception lastException);

    public void onDbWriteModeChanged(ListenerB writeMode);

    /** A database operation started. */
    public void onItemAdded(DatabaseEvent item);

    /** A database operation finished. */
    public void onItemRemoved(DatabaseEvent item);

    /**
     * An error of the database connection that comes without a change of its state. The database
     * controller reports none; the POS front ends take it, the panels leave it out.
     */
    public default void onError(Exception error) {
    }
}
