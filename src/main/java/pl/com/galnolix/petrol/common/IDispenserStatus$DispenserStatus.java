package pl.com.galnolix.petrol.common;

/**
 * States a dispenser can report.
 */
public enum IDispenserStatus$DispenserStatus {
		READY, WORK, FORCE_LOCK, LOCK, ERROR, ERROR_CONNECT, 
        RESERVED;
}
