/*
 * Columns a promotion-rule item table can show; RuleItemsPanelBuilder picks a subset per rule
 * type.
 */
package unnamed;

public enum RuleColumn {

   LP, BARCODE, NAME, QUANTITY, DISCOUNT_PERCENT, PRICE, IS_DISCOUNTED;
}
