/*
 * Action listener for the rule list's print button; it calls initControls, which sends the listed
 * rules to the card printer.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintRuleListListener implements ActionListener {
    final RuleListPanel panel;

    PrintRuleListListener(RuleListPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.initControls();
    }
}
