/*
 * Two connection kinds; each chooses configuration keys, transaction handler class and names.
 */
package unnamed;

enum ConnectionType { eService, pep }
