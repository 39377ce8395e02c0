/*
 * Supplies the shortcut button settings that belong to the section at a given index.
 */
package unnamed;

interface CellSource {

    ShortcutButtonSettings[] getButtons(int x);

}
