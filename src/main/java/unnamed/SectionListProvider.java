/*
 * Returns the editor's own sections field, not a copy, so any caller that changes the list changes
 * the editor's sections.
 */
package unnamed;

import java.util.ArrayList;

class SectionListProvider implements ListProvider {
    final ShortcutsEditor editor;

    SectionListProvider(ShortcutsEditor owner) {
	editor = owner;
    }

    @Override
    public ArrayList getList() {
	
        return editor.sections;
    }

}
