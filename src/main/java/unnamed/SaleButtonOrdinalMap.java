/*
 * Declares a package-private class whose body holds no members at all.
 */
package unnamed;

class SaleButtonOrdinalMap {

}
