/*
 * Action listener that, when fired, sets CONTAINS in the operator field of the ValueFilterPanel
 * given at construction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ContainsOperatorListener implements ActionListener {
    final ValueFilterPanel owner;

    ContainsOperatorListener(ValueFilterPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        owner.operator = ComparisonOperator.CONTAINS;
    }
}
