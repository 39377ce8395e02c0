/*
 * Action listener that, when fired, sets LTE in the operator field of the ValueFilterPanel given
 * at construction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LteOperatorListener implements ActionListener {
    final ValueFilterPanel owner;

    LteOperatorListener(ValueFilterPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        owner.operator = ComparisonOperator.LTE;
    }
}
