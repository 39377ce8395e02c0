/*
 * Single-method contract for something that is opened and can fail with RemoteException.
 */
package unnamed;

public interface Openable {

	void open() throws RemoteException;
}
