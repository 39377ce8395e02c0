/*
 * Which way records flow between the local and the remote database.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

enum SyncDirection {
	REMOTE_TO_LOCAL, LOCAL_TO_REMOTE;
}
