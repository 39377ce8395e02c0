/*
 * Handles the exit button of a document list panel by calling its setModal, which closes the
 * hosting view when one is attached.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitButtonListener2 implements ActionListener
{
    final DocumentListPanel panel;
    
    ExitButtonListener2(final DocumentListPanel panel) {
        this.panel = panel;
    }
    
    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        this.panel.setModal(false);
    }
}
