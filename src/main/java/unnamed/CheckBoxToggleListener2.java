/*
 * Inverts the selected state of one JCheckBox on every action event, so another control can toggle
 * it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

class CheckBoxToggleListener2 implements ActionListener {
    private JCheckBox checkBox = null;
    
    public CheckBoxToggleListener2(ConsentDialog owner,JCheckBox checkBox) {
        this.owner=owner;
        this.checkBox = checkBox;
    }
    
    /**
     * Reads the state and then sets its opposite; a null check box throws NullPointerException on
     * the first event.
     */
    public void actionPerformed(ActionEvent e) {
        if(checkBox.isSelected())
            checkBox.setSelected(false);
        else
            checkBox.setSelected(true);
    }
    final ConsentDialog owner;
}
