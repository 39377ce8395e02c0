package pl.com.galnolix.positab;

/**
 * Level of the last event reported to the client with GET CS_EVENT.
 */
public enum EventLevel {
	EV_NONE,
	EV_INFO,
	EV_ERROR
}
