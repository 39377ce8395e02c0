/*
 * Returns the buttons of section x by casting the editor's sections entry at that index to
 * ButtonPanelLayout.
 */
package unnamed;

class ItemCellProvider implements CellSource {
    final ShortcutsEditor editor;

    ItemCellProvider(ShortcutsEditor owner) {
        editor = owner;
    }

    @Override
    public ShortcutButtonSettings[] getButtons(int x) {
	return ((ButtonPanelLayout) editor.sections.get(x)).getButtons();
    }

}
