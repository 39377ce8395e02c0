/*
 * Close-button action for the error view in addNextBill. When pressed, it shows the stored error's
 * localized message through the dialog's showError, wrapped in a DeviceException2.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ErrorMessageListener2 implements ActionListener{

    final DialogView dialog;
    final Throwable error;
    final PayUpSession session;

    ErrorMessageListener2(PayUpSession session, DialogView dialog, Throwable error) {
        this.session = session;
        this.dialog = dialog;
        this.error = error;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        this.dialog.showError(new DeviceException2(this.error.getLocalizedMessage()));
    }
    
}
