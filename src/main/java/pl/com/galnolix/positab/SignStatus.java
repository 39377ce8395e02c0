package pl.com.galnolix.positab;

/**
 * Whether the sign-on service can be reached, reported with GET CS_SIGN.
 */
public enum SignStatus {
	SS_ON,
	SS_OFF
}
