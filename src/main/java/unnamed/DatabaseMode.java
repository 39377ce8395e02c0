/*
 * Four database modes: remote, local, remote and local together, or none.
 */
package unnamed;

public enum DatabaseMode {

    DbRemote,
    DbLocal,
    DbRemoteAndLocal,
    DbNone;

}
