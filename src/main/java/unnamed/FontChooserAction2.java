/*
 * Opens a font chooser showing the held item's current font, stores the chosen font on the item,
 * then refreshes the editor view and the panel's controls.
 */
package unnamed;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Wybor fonta
 */
class FontChooserAction2 implements ActionListener {
    
	final ButtonConfigPanel parent;
	
	FontChooserAction2(ButtonConfigPanel aParent) {
	
        super();
        parent = aParent;
	}
    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
    	
		Font newFont = parent.editor.pickFont(parent.holder.getItem().getFont(), Messages11.getInstance().getString("TCpConfigPanelBtnManual.Wybierz_czcionke"));
		parent.holder.getItem().setFont(newFont);
		parent.editor.refreshView();
		
		parent.refreshControls();
    }
    
}
