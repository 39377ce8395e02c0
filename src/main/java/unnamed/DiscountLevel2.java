/*
 * One discount level with an id, a level number, a decimal value and a deleted flag, convertible
 * to and from a FieldAccessor record under the keys DiscountLevelId, LevelNumber, DiscountValue
 * and IsDeleted.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class DiscountLevel2 implements CurrencyEntry2 {

	private Value2 id = null;
	private int levelNumber = 0;
	private INumber value = null;
	private boolean deleted = true;
	
	
	/**
	 * A new level gets a fresh identifier, number 0, value zero and is not deleted.
	 */
	public DiscountLevel2(){
		id = DataUtils.newIdentifier();
		levelNumber = 0;
		value = TNumbersFactory.ZERO;
		deleted = false;
	}
	
	public DiscountLevel2(FieldAccessor values) throws DataException{
		id = values.getValue("DiscountLevelId").copy();
		levelNumber = values.getInteger("LevelNumber");
		value = TNumbersFactory.createNumber(values.getBigDecimal("DiscountValue"));
		deleted = values.getBoolean("IsDeleted");

	}

	@Override
	public FieldAccessor getStyleValue() {
		// Writes the four fields under the same keys the FieldAccessor constructor reads, so a
		// level can be rebuilt from its record.
		FieldStruct fields = new FieldStruct();
		fields.setIdentifier("DiscountLevelId", id.copy());
		fields.setInteger("LevelNumber", new Integer(levelNumber));
		fields.setBigDecimal("DiscountValue", value.asBigDecimal());
		fields.setBoolean("IsDeleted", new Boolean(deleted));
		return fields;
	}

	@Override
	public INumber getRate() {
		return value;
	}

	@Override
	public Value2 getColorValue() {
		return id;
	}

	@Override
	public void setRate(INumber newValue) {
		value = TNumbersFactory.createNumber(newValue);
	}

	@Override
	public void setPrecision(int newLevel) {
		levelNumber = newLevel;
	}

	@Override
	public CurrencyEntry2 withEnabled(boolean enabled) {
		// The new instance starts with its own fresh identifier; only with enabled true is it
		// replaced by a copy of this level's id, so false yields a level with a different id.
		DiscountLevel2 result = new DiscountLevel2();
		result.value = TNumbersFactory.createNumber(value);
		result.levelNumber = levelNumber;
		result.deleted = deleted;
		if (enabled) result.id = id.copy();
		return result;
	}

	@Override
	public boolean isEnabled() {
		// Returns the deleted flag; DiscountLevelEntry stores this result as its own deleted flag.
		return deleted;
	}

	@Override
	public void setStyle(FieldAccessor values) throws DataException {
		// An id is taken from the record only while the current one isNull; the deleted flag is
		// always overwritten.
		if (id.isNull()) id = values.getValue("DiscountLevelId").copy();
		deleted = values.getBoolean("IsDeleted");
	}

	@Override
	public int getPrecision() {
		return levelNumber;
	}


}
