/*
 * Marker interface: a Runnable that adds no members of its own.
 */
package unnamed;

public interface ServerWorker extends Runnable {

}
