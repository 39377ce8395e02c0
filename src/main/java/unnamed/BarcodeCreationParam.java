package unnamed;

/**
 * Choice of how a new product gets its barcode; the stored value is the index of the choice. The
 * Mini Market edition also offers the code built from the product's index.
 */
class BarcodeCreationParam extends ComboBoxParamItem {

	BarcodeCreationParam(String name, ParamAccessor accessor, boolean miniMarket) {
		super(name, choices(miniMarket), 0, accessor);
	}

	private static String[] choices(boolean miniMarket) {
		if (miniMarket)
			return new String[] { "Ręcznie", "Automatycznie: wewnętrzny kod EAN-13", "Automatycznie: z indeksu towaru" };
		return new String[] { "Ręcznie", "Automatycznie: wewnętrzny kod EAN-13" };
	}
}
