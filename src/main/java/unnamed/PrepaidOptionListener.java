package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Option button of the prepaid panel: puts the option's text in the active field and answers OK,
 * so the waiting panel reads the chosen option from the field.
 */
class PrepaidOptionListener implements ActionListener {
    final PrepaidBillPanel owner;
    final String option;

    PrepaidOptionListener(PrepaidBillPanel owner, String option) {
        this.owner = owner;
        this.option = option;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.activeField.setText(option);
        owner.setResult(DialogResult5.OK);
    }
}
