package unnamed;

/**
 * Holds one level of a DiscountLevelList with its deleted flag.
 */
class DiscountLevelEntry {

	public CurrencyEntry2 level;

	boolean deleted = false;
	final DiscountLevelList owner;
	
	public DiscountLevelEntry(DiscountLevelList owner, CurrencyEntry2 level){
		this.owner = owner;
		this.deleted = false;
		this.level = level;
		// Replaces the false above with isEnabled, which for DiscountLevel2 returns its deleted
		// flag.
		this.deleted = this.level.isEnabled();
	}
}
