package pl.com.galnolix.petrol.pcmclient;

/**
 * What TPcmPetrolClient does, chosen with -cmd: TOT reads all station data into the output file,
 * PRGDENSITY programs the fuel density of one tank.
 */
enum CommandMode {
	TOT,
	PRGDENSITY
}
