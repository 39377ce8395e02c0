/*
 * Action listener that, when fired, sets GTE in the operator field of the ValueFilterPanel given
 * at construction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GteOperatorListener implements ActionListener {
    final ValueFilterPanel owner;

    GteOperatorListener(ValueFilterPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        owner.operator = ComparisonOperator.GTE;
    }
}
