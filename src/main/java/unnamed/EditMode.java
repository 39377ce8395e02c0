/*
 * Input modes of the inventory panel; InputListener.accept acts only on EDIT_CODE and
 * EDIT_QUANTITY.
 */
package unnamed;

enum EditMode {

    EDIT_CODE, EDIT_QUANTITY, EXPORT_PROGRESS
}
