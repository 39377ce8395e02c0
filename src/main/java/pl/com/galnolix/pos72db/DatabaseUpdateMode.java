/*
 * Names four database update modes as plain enum constants.
 */
package pl.com.galnolix.pos72db;

public enum DatabaseUpdateMode {SYNCHRONIZATION, SYNCHRONIZATION_WITH_CHECK, NORMAL, REGENERATEDATABASE;}
