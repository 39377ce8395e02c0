package unnamed;

/**
 * Maps each constant's ordinal to a case number; unmapped constants stay 0.
 */
class ExchangeEnumMaps {
	// Ordinal lookup tables for switches over ChangeType and DictionaryKind
	static final int[] dictionaryKindMap;
	static final int[] changeTypeMap = new int[ChangeType.values().length];

	static {
		// Each entry is guarded so a constant missing at run time leaves its slot 0 instead of
		// failing class initialisation.
		try {
			changeTypeMap[ChangeType.DELETE_ONE_ITEM.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			changeTypeMap[ChangeType.UPDATE.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			changeTypeMap[ChangeType.PRODUCT_BARCODE_ADD.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			changeTypeMap[ChangeType.PRODUCT_BARCODE_DELETE.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		dictionaryKindMap = new int[DictionaryKind.values().length];
		try {
			dictionaryKindMap[DictionaryKind.AIRLINE.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			dictionaryKindMap[DictionaryKind.AIRPORT.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
	}
}
