/*
 * Three constants, NO, YES_CHECK_INGREDIENTS and YES, with ordinals 0, 1 and 2.
 */
package unnamed;

public enum CheckIngredientsMode {

    NO,
    YES_CHECK_INGREDIENTS,
    YES
}
