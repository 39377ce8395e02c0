/*
 * Forwards a button action to the columns editor panel, which checks and saves its selected
 * columns.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AcceptButtonListener implements ActionListener
{
    final ColumnsEditorPanel panel;
    
    AcceptButtonListener(final ColumnsEditorPanel panel) {
        this.panel = panel;
    }
    
    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        this.panel.saveColumns();
    }
}
