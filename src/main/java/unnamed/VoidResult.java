package unnamed;

/**
 * Items removed by a void and the last remaining item.
 */
public interface VoidResult
{
	ItemInfo4[] getVoidedItems();

	SaleItem6 getLastItem();
}
