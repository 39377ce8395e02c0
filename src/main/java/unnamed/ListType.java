/*
 * Four list kinds, CustomerList through ItemList, with ordinals 0 to 3 in declaration order.
 */
package unnamed;

public enum ListType {

    CustomerList,
    ReceiptPositions,
    ReceiptItemList,
    ItemList
}
