package unnamed;

/**
 * Low-level session to one server; connect and disconnect can throw, while release is declared
 * without a checked exception.
 */
public interface RemoteChannel {

	void addStatusListener(ConnectionListener2 statusListener);

	void addMessageListener(CallbackRegistry messageListener);

	void connect() throws RemoteException;

	boolean isConnected();

	/**
	 * A send or receive of the session has waited past its timeout (a stalled connection).
	 */
	default boolean isStalled() {
		return false;
	}

	void disconnect() throws RemoteException;

	void release();

	VersionInfo2 getInfo();

	FieldAccessor sendRequest(FieldAccessor request) throws RemoteException, DataException;

	UdrDataSource sendStreamRequest(FieldAccessor request) throws RemoteException;
}
