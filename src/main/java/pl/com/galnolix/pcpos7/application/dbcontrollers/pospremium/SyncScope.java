/*
 * Declares four synchronization scopes, from FIRST through REGENERATEREMOTEDATA, in this fixed
 * order.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

enum SyncScope {
	FIRST, PERMANENT, ALL, REGENERATEREMOTEDATA;
}
