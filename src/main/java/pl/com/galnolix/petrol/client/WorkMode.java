/*
 * Client work modes; the no-op service reports INACTIVE and the simulator-backed one DEMO.
 */
package pl.com.galnolix.petrol.client;

public enum WorkMode {

    ACTIVE,

    DEMO,

    INACTIVE
}
