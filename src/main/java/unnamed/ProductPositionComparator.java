/*
 * Orders PromotionItems by ascending position. Positions 3 and 1 compare as 2, so the item at
 * position 1 sorts first.
 */
package unnamed;

import java.util.Comparator;

class ProductPositionComparator implements Comparator {

	public int comparePositions (PromotionItem itemA, PromotionItem itemB)
	{
		return (itemA.getPosition () - itemB.getPosition ());
	}

	@Override
	public int compare (Object a, Object b)
	{
		return comparePositions ((PromotionItem) a, (PromotionItem) b);
	}
}
