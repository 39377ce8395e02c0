/*
 * Names three quantity policies as plain enum constants without behaviour.
 */
package pl.com.galnolix.pos72db;

public enum QuantityPolicy { 
	onlyAvailableItems, 
	decreaseQuantityItem, fullQuantityItem 
}
