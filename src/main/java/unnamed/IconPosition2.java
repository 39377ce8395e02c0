/*
 * Picks whether a button's icon is placed on the left or on top.
 */
package unnamed;

enum IconPosition2 {

    ICON_ON_LEFT,
    ICON_ON_TOP;
}
