/*
 * Maps enum ordinals to small case numbers for use as switch selectors, SyncOperation into
 * changeTypeMap and PlaceType into dictionaryKindMap.
 */
package unnamed;

class ExchangeEnumMaps {
	// Ordinal lookup tables for switches over SyncOperation and PlaceType
	static final int[] dictionaryKindMap;
	static final int[] changeTypeMap = new int[SyncOperation.values().length];

	static {
		// Each listed constant gets a distinct number counting from 1, and unlisted constants keep
		// 0. A constant missing at run time leaves its slot at 0 because the NoSuchFieldError is
		// caught.
		try {
			changeTypeMap[SyncOperation.DELETE_ONE_ITEM.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			changeTypeMap[SyncOperation.UPDATE.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			changeTypeMap[SyncOperation.PRODUCT_BARCODE_ADD.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			changeTypeMap[SyncOperation.PRODUCT_BARCODE_DELETE.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		dictionaryKindMap = new int[PlaceType.values().length];
		try {
			dictionaryKindMap[PlaceType.AIRLINE.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			dictionaryKindMap[PlaceType.AIRPORT.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
	}
}
