/*
 * Transport contract: send one request struct and get the reply struct, plus connection state and
 * disconnect.
 */
package unnamed;

public interface RemoteConnection3 {
	FieldAccessor call(FieldAccessor rpc) throws RemoteCallException, DataException;
			
	void disconnect();
	

	boolean isConnected();

}
