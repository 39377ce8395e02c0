package pl.com.galnolix.pos72db;

/**
 * Values of ReceiptItemIndex.Type; ITEM_POSITION is the plain item index (Type 0, as in the DAO's report query).
 */
public interface IItemIndexType {
	int ITEM_POSITION = 0;
}
