package pl.com.galnolix.pos72db;

/**
 * Values of ReceiptItemIndex.Type. The numbers here are this project's own; nothing else gives them.
 * The numbers the code writes or reads as plain literals are left free here: 0 (the fuel index
 * "D..;Z..;W..", read by the DAO's report query and as petrolTransaction), 15-23 and 25-27.
 */
public interface ItemAttributeKey {
	int ITEM_POSITION = 30;
	int DESCRIPTION = 1;
	int SERIAL_NUMBER = 2;
	int BASE_ITEM_INDEX = 3;
	int COMMENT1 = 4;
	int COMMENT2 = 5;
	int CONNECTED_ITEM_INDEX = 6;
	int LINKED_ITEM = 7;
	int ORG_ITEM_INDEX = 8;
	int PARENT_UUID = 9;
	int UUID = 10;
	int MODIFIED_FOR_KITCHEN = 11;
	int SENT_TO_KITCHEN = 12;
	int GASTRO_COMMENTS = 13;
	int STORNO_TYPE_FOR_KITCHEN = 14;
	int KIT_PARENT_ITEM_ID = 24;
	int ADDITIONAL_DATA = 31;
	int LOT_ID = 28;
	int PARENT_RECEIPT_ITEM_ID = 29;
}
