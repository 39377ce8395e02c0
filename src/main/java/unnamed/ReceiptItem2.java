/*
 * Adapts a FieldAccessor record to the Item interface. Each getter reads one fixed field through
 * an overloaded get helper. When the field cannot be read, the helper returns a default instead of
 * failing, so missing fields give empty strings, false, zero or TNumbersFactory.ZERO. The field
 * read is set in code and differs from the getter name, for example getPrice reads Quantity and
 * getTotal reads Price. Parent, write mode and kind always return null, and isSellable always
 * returns false.
 */
package unnamed;

import java.util.ArrayList;
import java.util.UUID;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ReceiptItem2 implements Item {
	final FieldAccessor source;

	ReceiptItem2(FieldAccessor item) {
		this.source = item;
	}

	// Field readers falling back to the given default when the field cannot be read
	private String get(String key, String defaultValue) throws DataException {
		try {
			// Only FieldAccessException is turned into the default; a DataException from the
			// accessor still reaches the caller.
			return source.getString(key);
		} catch (FieldAccessException ex) {
			return defaultValue;
		}
	}

	private boolean get(String key, boolean defaultValue) throws DataException {
		try {
			return source.getBoolean(key);
		} catch (FieldAccessException ex) {
			return defaultValue;
		}
	}

	private int get(String key, int defaultValue) throws DataException {
		try {
			return source.getInt(key);
		} catch (FieldAccessException ex) {
			return defaultValue;
		}
	}

	private INumber get(String key, INumber defaultValue) throws DataException {
		try {
			// The decimal is turned into an INumber by the factory. The default is returned as
			// passed, so getPrice and getTotal both fall back to the shared TNumbersFactory.ZERO.
			return TNumbersFactory.createNumber(source.getDecimal(key));
		} catch (FieldAccessException ex) {
			return defaultValue;
		}
	}

	@Override
	public String getSerialNumber() throws DataException {
		return get("Description2", "");
	}

	@Override
	public String getBarcode() throws DataException {
		return get("Description3", "");
	}

	@Override
	public String getGroup() throws DataException {
		return get("Description4", "");
	}

	@Override
	public String getTaxCode() throws DataException {
		return get("Description5", "");
	}

	@Override
	public String getCategory() throws DataException {
		return get("GastroSetName", "");
	}

	@Override
	public boolean isWeighed() throws DataException {
		return get("FormulaItem", false);
	}

	@Override
	public boolean isRefundable() throws DataException {
		return get("GastroSetItem", false);
	}

	@Override
	public boolean isVoid() throws DataException {
		return get("FirstGastroSetItem", false);
	}

	@Override
	public boolean isGift() throws DataException {
		return get("Changed", false);
	}

	@Override
	public boolean isManual() throws DataException {
		return get("ChangedOnlyGastroComment", false);
	}

	@Override
	public Item getParent() {
		return null;
	}

	@Override
	public String[] getLines() {
		// Adds one line per row of the SelectedGastroComments table, each read from the same
		// GastroComments field of the item rather than from the row.
		final ArrayList<String> result = new ArrayList<String>();
		try {
			ValueList3 comments = source.getTable("SelectedGastroComments");
			for (int i = 0; i < comments.size(); ++i) {
				result.add(source.getString("GastroComments"));
			}
		} catch (Exception ex) {
		}
		return result.toArray(new String[result.size()]);
	}

	@Override
	public UUID getUuid() throws DataException {
		try {
			// A missing field gives null, but a value that is not a valid UUID string makes
			// UUID.fromString throw IllegalArgumentException, which is not caught here.
			return UUID.fromString(source.getString("UUID"));
		} catch (FieldAccessException ex) {
			return null;
		}
	}

	@Override
	public String getAlias() throws DataException {
		return get("ParentUUID", "");
	}

	@Override
	public String getSku() throws DataException {
		return get("StornoType", "");
	}

	@Override
	public int getPosition() throws DataException {
		return get("ItemOrder", 0);
	}

	@Override
	public String getNote() throws DataException {
		return get("CommentsToItem", "");
	}

	@Override
	public ItemWriteMode getWriteMode() {
		return null;
	}

	@Override
	public NameSource getKind() {
		return null;
	}

	@Override
	public String getDisplayName() throws DataException {
		return get("AbbrevName", "");
	}

	@Override
	public boolean isSplit() throws DataException {
		return get("Finalized", false);
	}

	@Override
	public String getAbbreviation() throws DataException {
		return get("CommentsToGastroSetItem", "");
	}

	@Override
	public boolean isSellable() {
		return false;
	}

	@Override
	public boolean isTaxable() throws DataException {
		return get("IsDishByWeight", false);
	}

	@Override
	public String getCode() throws DataException {
		return get("Name", "");
	}

	@Override
	public INumber getPrice() throws DataException {
		return get("Quantity", TNumbersFactory.ZERO);
	}

	@Override
	public int getQuantity() throws DataException {
		return get("ItemId", 0);
	}

	@Override
	public boolean isDiscounted() throws DataException {
		return get("ItemStorno", false);
	}

	@Override
	public INumber getTotal() throws DataException {
		return get("Price", TNumbersFactory.ZERO);
	}

	@Override
	public String getUnit() throws DataException {
		return get("Description1", "");
	}
}
