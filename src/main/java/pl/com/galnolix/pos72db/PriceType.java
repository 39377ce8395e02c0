/*
 * Names three price kinds: two purchase prices and the retail price.
 */
package pl.com.galnolix.pos72db;

public enum PriceType {PurchaseStandardPrice, PurchaseWarehousePrice, RetailPrice}
