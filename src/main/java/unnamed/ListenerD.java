package unnamed;

/**
 * Connection state of a database reported to listeners: connected or disconnected.
 */
public enum ListenerD {
	DbConnnect,
	DbDisconnect
}
