/*
 * Reports the editor's selectedIndex as last stored; -1 means no section row is selected.
 */
package unnamed;

class SelectedRowProvider implements IntProvider {
    final ShortcutsEditor editor;

    SelectedRowProvider(ShortcutsEditor owner) {
        editor = owner;
    }

    @Override
    public int getValue() {
	
        return editor.selectedIndex;
    }

}
