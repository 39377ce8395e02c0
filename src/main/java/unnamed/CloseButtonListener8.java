/*
 * Handles the close button of a failed-sale dialog by handing the error it was built with back to
 * the dialog's showError method, for the session that created it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Po kliknięciu przycisku [Zamknij].
 */
class CloseButtonListener8 implements ActionListener{

    final DialogView display;
    final DeviceException2 error;
    final PrepaidSession3 owner;
    
    CloseButtonListener8(PrepaidSession3 owner, DialogView display, DeviceException2 error){
        this.owner = owner;
        this.display = display;
        this.error = error;
    }
    
    @Override
    public void actionPerformed(ActionEvent evt) {
        // The same error passed in at construction is shown again on each click.
        display.showError(error);
    }        
}
