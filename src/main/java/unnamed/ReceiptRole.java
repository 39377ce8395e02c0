/*
 * Selects which ItemCatalog Receipt5.getCatalog returns: PRIMARY or SECONDARY.
 */
package unnamed;

public enum ReceiptRole {

    PRIMARY,
    SECONDARY
}
