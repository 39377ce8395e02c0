/*
 * Clears the canteen view when clicked; the receipt and the total panel are left untouched.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetActionListener implements ActionListener {
    final CanteenDisplay owner;
    ResetActionListener(CanteenDisplay canteenDisplay) {
        owner = canteenDisplay;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        owner.canteenView.clear();
    }
}
