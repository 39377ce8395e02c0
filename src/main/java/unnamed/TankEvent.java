package unnamed;

/**
 * Zdarzenia zbiornika paliwowego.
 */
public enum TankEvent {
	/**
	 * Marks start and end of a tank event passed to playSound.
	 */
	st_PetrolTankStart,
	st_PetrolTankEnd
}
