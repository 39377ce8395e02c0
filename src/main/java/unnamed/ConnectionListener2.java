/*
 * Callbacks a connection uses to report that it was lost or went idle.
 */
package unnamed;

public interface ConnectionListener2 {

	public void onLost();

	public void onIdle();

}
