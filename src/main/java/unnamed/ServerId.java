/*
 * Names the two local server sockets that ServerListener threads serve.
 */
package unnamed;

public enum ServerId {
	SERVER_5187, SERVER_5190
}
