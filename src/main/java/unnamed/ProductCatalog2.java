/*
 * Turns a menu tree into a flat list of catalog groups. The constructor walks the top-level items,
 * and collect descends to the leaves. Each leaf whose details name a product becomes a
 * PaymentGroup, kept in tree order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

class ProductCatalog2 implements ItemCatalog2 {

	private final ArrayList products;

	ProductCatalog2(MenuCatalog menu) {
		this.products = new ArrayList();
		for (MenuItem2 child : (List<MenuItem2>) menu.getCatalog().getItems()) {
			collect(child);
		}
	}

	private void collect(MenuItem2 parent) {
		// A node with no children is a leaf, and only leaves become groups.
		if (parent.getChildren().size() == 0) {
			addProduct(parent);
		} else {
			for (MenuItem2 child : (List<MenuItem2>) parent.getChildren()) {
				// A child with this name is skipped together with its whole subtree; top-level
				// items are not checked.
				if (child.getName().equals("PaySafeCard")) {
					continue;
				}
				collect(child);
			}
		}
	}

	private void addProduct(MenuItem2 product) {
		ProductDetails pd = product.getDetails();
		// Leaves whose details have no product are dropped.
		if (pd.getProduct() != null) {
			PaymentGroup pg = new PaymentGroup(this, product.getName(), pd);
			this.products.add(pg);
		}
	}

	@Override
	public CatalogGroup[] getGroups() {
		return (CatalogGroup[]) products.toArray(new CatalogGroup[products.size()]);
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

}
