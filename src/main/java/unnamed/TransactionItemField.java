/*
 * Fourteen transaction item field names, from item id to connected product, as plain constants.
 */
package unnamed;

enum TransactionItemField {
    transaction_item_id,
    barcode,
    name,
    item_group_name,
    price,
    discount,
    quantity,
    weight,
    unit_price,
    unit_price_desc,
    security_18_flag,
    security_flag,
    product,
    connected_product
}
