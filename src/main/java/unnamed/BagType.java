/*
 * Declares three bag constants, bag1 to bag3, with no codes attached.
 */
package unnamed;

enum BagType {
    bag1,
    bag2,
    bag3
}
