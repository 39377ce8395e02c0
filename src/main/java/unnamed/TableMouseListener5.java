/*
 * Calls updateSelection(true) on every mouse event over the sections table, including entering and
 * leaving it, so selectedIndex and both previews follow the table's selection. A single click runs
 * it three times: on press, on release and on click.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

class TableMouseListener5 implements MouseListener {
    final ShortcutsEditor editor;

    TableMouseListener5(ShortcutsEditor owner) {
        editor = owner;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
	editor.updateSelection(true);
        
    }

    @Override
    public void mouseEntered(MouseEvent e) {
	editor.updateSelection(true);
        
    }

    @Override
    public void mouseExited(MouseEvent e) {
	editor.updateSelection(true);
        
    }

    @Override
    public void mousePressed(MouseEvent e) {
	editor.updateSelection(true);
        
    }

    @Override
    public void mouseReleased(MouseEvent e) {
	editor.updateSelection(true);
        
    }
}
