package unnamed;

/**
 * Actions checked against an operator by PetrolService.canPerform.
 */
public enum DispenserAction {
	FreeDispenser,
	ForceUnlockDispenser,
	ForceLockReadyDispenser,
	ForceLockWorkingDispenser,
	ChangeDayNightMode,
	PricesProgramming
}
