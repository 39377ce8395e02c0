/*
 * Connection contract whose requests can report progress through an AwaitableProgress while
 * waiting for the reply.
 */
package unnamed;

public interface RemoteConnection {
	boolean isConnected();

	void connect();

	void disconnect();

	VersionInfo2 getInfo();

	FieldAccessor sendRequest(FieldAccessor request, AwaitableProgress awaitable_progress) throws RemoteException, DataException2;

}
