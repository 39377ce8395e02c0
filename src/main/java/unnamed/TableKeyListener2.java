/*
 * Re-reads the section selection and refreshes both previews on every key press, release and typed
 * event in the sections table, so keyboard navigation keeps the editor's state in step with the
 * table.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class TableKeyListener2 extends KeyAdapter {
    final ShortcutsEditor editor;

    TableKeyListener2(ShortcutsEditor owner) {
        editor = owner;
    }

    @Override
    public void keyPressed(KeyEvent e) {
	editor.updateSelection(true);
        
    }

    @Override
    public void keyReleased(KeyEvent e) {
	editor.updateSelection(true);
        
    }

    @Override
    public void keyTyped(KeyEvent e) {
	editor.updateSelection(true);
        
    }

}
