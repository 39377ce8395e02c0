/*
 * Cancel handler for GeneratorOptionsPanel: unchecks every product group row, then calls
 * close(false); a ProcessingException thrown by close is caught and dropped.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener5 implements ActionListener {
    final GeneratorOptionsPanel panel;
    
    CancelActionListener5(GeneratorOptionsPanel _panel) {
        panel = _panel;
    }
    
    public void actionPerformed(ActionEvent e) {
        try {
            panel.deselectAllGroups();
            panel.close(false);
        } catch (ProcessingException ex) {
        }
    }
}
