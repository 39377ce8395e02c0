/*
 * Four price levels; TimeRangeEditor shows their names in its combo box.
 */
package unnamed;

enum PriceLevel3 {
    HURTOWY,
    DETALICZNY,
    DODATKOWY,
    NOCNY;

}
