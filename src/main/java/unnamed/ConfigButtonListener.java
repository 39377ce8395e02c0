/*
 * Handles the column-configuration button of a document list panel by asking its frame to show the
 * panel's parent window tab.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfigButtonListener implements ActionListener
{
    final DocumentListPanel panel;
    
    ConfigButtonListener(final DocumentListPanel panel) {
        this.panel = panel;
    }
    
    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        this.panel.frame.showTab(this.panel.parentPanel, true);
    }
}
