/*
 * Handles the document list's name-labelled button by calling selectDocument, which warns when no
 * row is selected or otherwise passes the chosen row on.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshButtonListener implements ActionListener
{
    final DocumentListPanel panel;
    
    RefreshButtonListener(final DocumentListPanel panel) {
        this.panel = panel;
    }
    
    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        this.panel.selectDocument();
    }
}
