/*
 * Remote functions a request can name; echo is the only one.
 */
package unnamed;

enum RemoteFunction {

	echo
}
