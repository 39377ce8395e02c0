/*
 * Wraps one parsed product line as a catalog group named by the line's title, holding a single
 * ProductEntry3 built from its bar code and value.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ProductGroup2 implements CatalogGroup {

	private final String barCode;
	private final String title;
	private final ArrayList entries;
	final ImportSession parent;

	ProductGroup2(ImportSession parent, ProductLine3 plain) {
		this.parent = parent;
		this.entries = new ArrayList();

		this.barCode = plain.getBarCode();
		this.title = plain.getTitle();
		// The VAT arrives with percent signs already removed by ProductLine3, so "23%" reaches
		// createNumber as "23".
		this.entries.add(new ProductEntry3(parent, this.barCode, plain.getValue(), TNumbersFactory.createNumber(plain.getVat())));
	}

	@Override
	public String getName() {
		return this.title;
	}

	@Override
	public CatalogItem[] getItems() {
		return (CatalogItem[]) entries.toArray(new CatalogItem[entries.size()]);
	}
}
