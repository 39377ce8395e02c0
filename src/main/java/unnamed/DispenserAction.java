package unnamed;

/**
 * Actions checked against an operator by PetrolService.checkPermission.
 */
public enum DispenserAction {
	FreeDispenser,
	ForceUnlockDispenser,
	ForceLockReadyDispenser,
	ForceLockWorkingDispenser,
	ChangeDayNightMode,
	PricesProgramming
}
