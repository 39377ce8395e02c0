/*
 * Three constants, NONE, NAME and CASH, with no fields or behaviour of their own.
 */
package unnamed;

enum SortMode {

    NONE, NAME, CASH;
}
