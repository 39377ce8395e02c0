/*
 * Picks how SixTerminal reaches the terminal: a fixed IP or a terminal ID.
 */
package unnamed;

enum ConnectionType2  {
	IP, TID
}
