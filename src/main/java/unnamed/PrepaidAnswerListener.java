package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Button of the prepaid panel that answers the question the panel waits on with a fixed result.
 */
class PrepaidAnswerListener implements ActionListener {
    final PrepaidBillPanel owner;
    final DialogResult5 result;

    PrepaidAnswerListener(PrepaidBillPanel owner, DialogResult5 result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.setResult(result);
    }
}
