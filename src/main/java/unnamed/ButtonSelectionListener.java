/*
 * Picker that copies a chosen button's icon and name into the section selected in the
 * ShortcutsEditor and then redraws the preview; with no section selected it changes nothing.
 */
package unnamed;

import javax.swing.ImageIcon;
import javax.swing.JButton;

class ButtonSelectionListener implements ButtonPicker{
    
    final ShortcutsEditor editor;

    ButtonSelectionListener(ShortcutsEditor owner) {
        editor = owner;
    }

    @Override
    public void select(JButton b2) {
	// Re-reads selectedIndex from the table first, so the writes below go to the row selected now.
	editor.updateSelection(false);
	if (editor.selectedIndex >= 0) {
	    ((ButtonPanelLayout) editor.sectionSource.getList().get(editor.selectedIndex))
		    .setImage((ImageIcon) b2.getIcon());
	    ((ButtonPanelLayout) editor.sectionSource.getList().get(editor.selectedIndex))
		    .setName(b2.getName());
	    editor.refreshPreview();

	}
	
    }

    @Override
    public boolean allowsImage() {
        return true;
    }


}
