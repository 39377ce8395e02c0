package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

/**
 * Gives a keyboard-bound button the same effect as clicking its checkbox.
 */
class CheckBoxToggleListener3 implements ActionListener {

    final CustomerFilterPanel panel;
    private JCheckBox checkBox;


    public CheckBoxToggleListener3(CustomerFilterPanel panel, JCheckBox checkBox) {
        this.panel = panel;
        this.checkBox = null;

        this.checkBox = checkBox;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (this.checkBox.isSelected()) {
            this.checkBox.setSelected(false);
        }
        else {
            this.checkBox.setSelected(true);
        }

        // Runs after every toggle, so each button press or shortcut also calls relayout() on the
        // panel's window.
        this.panel.window.relayout();
    }
}
