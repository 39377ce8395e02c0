/*
 * Handles the editor's cancel button by calling IngredientEditor.setModal, which is the editor's
 * cancel path and never reads its boolean argument.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener34
	implements
		ActionListener {
	
	final IngredientEditor 
		outer;

	CancelListener34(final IngredientEditor outer) {
		this.outer = outer;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		
		try {
			
			if (false) {
				throw (ProcessingException) null;
			}
			outer.setModal(true);	
			
		} catch (ProcessingException ex) {
			
		}
	
	}			
}
