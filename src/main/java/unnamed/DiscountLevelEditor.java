package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Edits one level in place: getters and setters go straight to the level, and save hands it to the
 * store, recording in saved whether that happened.
 */
class DiscountLevelEditor implements AmountHolder {
	
	private ProductCatalog4 store = null;	
	private CurrencyEntry2 level = null;
	private boolean saved = false;

	DiscountLevelEditor(CurrencyEntry2 level, ProductCatalog4 store){
		this.level = level;
		this.store = store;
	}

	@Override
	public void save() throws CustomerEditingException {
		// Without a store nothing is written and saved becomes false without an error; a store
		// failure is rethrown as DISCOUNT_LEVEL_WRITING_ERROR and leaves saved as it was.
		if(store!=null){
			try {
				store.addCurrencyEntry(level);
			} catch (CustomerException e) {
				throw new CustomerEditingException(CustomerErrorCode.DISCOUNT_LEVEL_WRITING_ERROR, e);
			}
			saved  = true;
		}
		else{
			saved = false;
		}
	}

	@Override
	public void discard() {
		// Only clears the flag; values already set on the level stay changed.
		saved = false;
	}

	@Override
	public INumber getValue() {
		return level.getRate();
	}

	@Override
	public int getLevelNumber() {
		return level.getPrecision();
	}


	@Override
	public void setValue(INumber value) {
		level.setRate(value);
	}

	@Override
	public void setLevelNumber(int newValue) {
		level.setPrecision(newValue);
	}

	@Override
	public boolean isSaved() {
		return saved;
	}

}
