/*
 * Button handler that checks every product group row of the given panel, leaving weekdays and
 * dates as they are.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectAllListener4 implements ActionListener {
    final GeneratorOptionsPanel panel;
    
    SelectAllListener4(GeneratorOptionsPanel _panel) {
        panel = _panel;
    }
    
    public void actionPerformed(ActionEvent e) {
        panel.selectAllGroups();
    }
}
