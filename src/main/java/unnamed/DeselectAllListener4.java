/*
 * Button handler that unchecks every product group row of the given panel, leaving dates and
 * weekdays untouched.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeselectAllListener4 implements ActionListener {
    final GeneratorOptionsPanel panel;
    
    DeselectAllListener4(GeneratorOptionsPanel _panel) {
        panel = _panel;
    }
    
    public void actionPerformed(ActionEvent e) {
        panel.deselectAllGroups();
    }
}
