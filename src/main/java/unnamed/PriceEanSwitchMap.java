/*
 * Empty package-private class with no fields or methods, usable only by name.
 */
package unnamed;

class PriceEanSwitchMap {
}
