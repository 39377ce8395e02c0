/*
 * Where a connection panel points: local, remote or exchange.
 */
package unnamed;

enum DatabaseLocation {

    Local, Remote, Exchange
}
