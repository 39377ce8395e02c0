package pl.com.galnolix.petrol.pcmclient;

/**
 * Result of a TPcmPetrolClient run; its ordinal is the error code written to the RESULT line,
 * so OK must stay first (0).
 */
enum ResultCode2 {
	OK,
	ARGS,
	FILE,
	COMMUNICATION
}
