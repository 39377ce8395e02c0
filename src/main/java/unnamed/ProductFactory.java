/*
 * Turns discount specs into PromotionItem rows sorted by their position on the transaction.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class ProductFactory {

	static ArrayList buildItems (
			HashMap uuidMap,
			SaleTransaction transaction,
			List discountSpecs
	) throws ReceiptEditingException
	{
		ArrayList items = new ArrayList ();

		for (DiscountSpec spec: (List <DiscountSpec>) discountSpecs) {
			// The spec's UUID string maps to a zero-based line index, and the row position is that
			// index + 1. An absent UUID unboxes null and throws NullPointerException.
			final int key = (Integer) uuidMap.get (spec.getUuid ().toString ());
			Product2 product = transaction.getLines ().getProductAt (key);

			String name = product.getName ();

			items.add (new PromotionItem (
					key + 1,
					name,
					product.getUnit ().getUnitId (),
					spec.getValue (),
					spec.getValueType (),
					spec.getMaximum (),
					spec.getMinimum (),
					spec.getMode ()
			));
		}

		items.sort (new ProductPositionComparator ());

		return items;
	}
}
