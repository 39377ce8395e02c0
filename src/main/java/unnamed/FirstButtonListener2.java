/*
 * Routes the first icon button's action to CustomerCardPanel.firstButtonAction, which moves the
 * focus manager to the dialog's body component.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FirstButtonListener2 implements ActionListener {

    final CustomerCardPanel owner;
    
    FirstButtonListener2(CustomerCardPanel owner) {
      this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        owner.firstButtonAction();
    }
}
