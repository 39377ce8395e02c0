package unnamed;

/**
 * Where the program writes its data: nowhere yet, to the local database, or to the remote one.
 * Listeners are told when this changes.
 */
public enum ListenerB {
	DbNone,
	DbWriteOnLocal,
	DbWriteOnRemote
}
