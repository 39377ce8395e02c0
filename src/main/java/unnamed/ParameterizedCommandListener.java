/*
 * Opens the document list in the main window, passing the value fixed at construction, so
 * instances built with different values open the list with different arguments.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ParameterizedCommandListener implements ActionListener {
    private int value;
    final GastroMainPanel panel;

    public ParameterizedCommandListener(GastroMainPanel panel, int value) {
        this.panel = panel;
        this.value = value;
    }

    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        DocumentListActions.showDocumentList(ApplicationContext.getMainWindow(), this.value);
    }
}
