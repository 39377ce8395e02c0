/*
 * Cancel handler for ImportTimePanel: setModal(false) closes and drops the attached view and
 * resets the keyboard, and a ProcessingException is only printed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportCancelAction implements ActionListener {
	final ImportTimePanel panel;
	ImportCancelAction(ImportTimePanel panel){
		this.panel = panel;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
        //zamknij bez wykonywana czegokolwiek
        try {
            panel.setModal(false);
        }
        catch(ProcessingException ex) {
            ex.printStackTrace();
        }
    }
}
