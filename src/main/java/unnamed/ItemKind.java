/*
 * Kinds of receipt item, such as fuel, prepaid, packages and services.
 */
package unnamed;

public enum ItemKind {
	Item, Fuel, Prepaid, Package, Service
}
