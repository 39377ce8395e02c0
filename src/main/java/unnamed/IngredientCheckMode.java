/*
 * Three constants, NO, NO_CHECK_INGREDIENTS and YES, in ordinal order 0 to 2.
 */
package unnamed;

public enum IngredientCheckMode {

    NO,
    NO_CHECK_INGREDIENTS,
    YES
}
