package unnamed;

import java.util.ArrayList;
import java.util.UUID;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Adapter exposing a FieldAccessor record as an Item; every getter reads one named field and falls
 * back to a default instead of throwing.
 */
class ReceiptItem2 implements Item {
	final FieldAccessor source;

	ReceiptItem2(FieldAccessor item) {
		this.source = item;
	}

	// Field readers falling back to the given default when the field cannot be read
	private String get(String key, String defaultValue) {
		try {
			return source.getString(key);
		} catch (FieldAccessException ex) {
			return defaultValue;
		}
	}

	private boolean get(String key, boolean defaultValue) {
		try {
			return source.getBoolean(key);
		} catch (FieldAccessException ex) {
			return defaultValue;
		}
	}

	private int get(String key, int defaultValue) {
		try {
			return source.getInt(key);
		} catch (FieldAccessException ex) {
			return defaultValue;
		}
	}

	/**
	 * The decimal field is wrapped through TNumbersFactory; a read failure yields the caller's
	 * default, e.g. ZERO for amounts.
	 */
	private INumber get(String key, INumber defaultValue) {
		try {
			return TNumbersFactory.createNumber(source.getDecimal(key));
		} catch (FieldAccessException ex) {
			return defaultValue;
		}
	}

	@Override
	public String getSerialNumber() {
		return get("Description2", "");
	}

	@Override
	public String getBarcode() {
		return get("Description3", "");
	}

	@Override
	public String getGroup() {
		return get("Description4", "");
	}

	@Override
	public String getTaxCode() {
		return get("Description5", "");
	}

	@Override
	public String getCategory() {
		return get("GastroSetName", "");
	}

	@Override
	public boolean isWeighed() {
		return get("FormulaItem", false);
	}

	@Override
	public boolean isRefundable() {
		return get("GastroSetItem", false);
	}

	@Override
	public boolean isVoid() {
		return get("FirstGastroSetItem", false);
	}

	@Override
	public boolean isGift() {
		return get("Changed", false);
	}

	@Override
	public boolean isManual() {
		return get("ChangedOnlyGastroComment", false);
	}

	/**
	 * Items built from this accessor never report a parent.
	 */
	@Override
	public Item getParent() {
		return null;
	}

	/**
	 * One entry is added per row of the SelectedGastroComments table; any exception ends the loop
	 * and returns whatever was collected, possibly an empty array.
	 */
	@Override
	public String[] getLines() {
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

	/**
	 * Only a failed field read gives null here; a malformed UUID string still throws
	 * IllegalArgumentException from UUID.fromString.
	 */
	@Override
	public UUID getUuid() {
		try {
			return UUID.fromString(source.getString("UUID"));
		} catch (FieldAccessException ex) {
			return null;
		}
	}

	@Override
	public String getAlias() {
		return get("ParentUUID", "");
	}

	@Override
	public String getSku() {
		return get("StornoType", "");
	}

	@Override
	public int getPosition() {
		return get("ItemOrder", 0);
	}

	@Override
	public String getNote() {
		return get("CommentsToItem", "");
	}

	/**
	 * Write mode and kind are not taken from the record and are always null.
	 */
	@Override
	public ItemWriteMode getWriteMode() {
		return null;
	}

	@Override
	public NameSource getKind() {
		return null;
	}

	@Override
	public String getDisplayName() {
		return get("AbbrevName", "");
	}

	@Override
	public boolean isSplit() {
		return get("Finalized", false);
	}

	@Override
	public String getAbbreviation() {
		return get("CommentsToGastroSetItem", "");
	}

	/**
	 * Always false, regardless of the record contents.
	 */
	@Override
	public boolean isSellable() {
		return false;
	}

	@Override
	public boolean isTaxable() {
		return get("IsDishByWeight", false);
	}

	@Override
	public String getCode() {
		return get("Name", "");
	}

	@Override
	public INumber getPrice() {
		return get("Quantity", TNumbersFactory.ZERO);
	}

	@Override
	public int getQuantity() {
		return get("ItemId", 0);
	}

	@Override
	public boolean isDiscounted() {
		return get("ItemStorno", false);
	}

	@Override
	public INumber getTotal() {
		return get("Price", TNumbersFactory.ZERO);
	}

	@Override
	public String getUnit() {
		return get("Description1", "");
	}
}
