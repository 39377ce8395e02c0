/*
 * Action listener that sets the owning filter panel's shared operator field to
 * ComparisonOperator.CONTAINS when fired and does nothing else.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ContainsFilterListener implements ActionListener {
  final ProductFilterPanel owner;

  ContainsFilterListener(ProductFilterPanel owner0) {
    owner = owner0;
  }

  public void actionPerformed(ActionEvent e) {
  	owner.operator = ComparisonOperator.CONTAINS;
    }
}
