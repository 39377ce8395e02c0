/*
 * Routes the second icon button's action to CustomerCardPanel.secondButtonAction, which moves the
 * focus manager to the dialog's header component.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondButtonListener2 implements ActionListener {

    final CustomerCardPanel owner;

    SecondButtonListener2(CustomerCardPanel owner) {
      this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        owner.secondButtonAction();
   }
}
