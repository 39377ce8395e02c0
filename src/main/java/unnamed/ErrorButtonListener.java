/*
 * Button handler that shows the stored error on its dialog when the button is pressed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ErrorButtonListener
        implements ActionListener
{

    final DialogView dialog;
    final Throwable error;
    final PaylandSession session;

    ErrorButtonListener(PaylandSession session, DialogView dialog, Throwable error)
    {
        this.session = session;
        this.dialog = dialog;
        this.error = error;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        // The original throwable is wrapped in a DeviceException2 that carries only its localized
        // message, so its stack trace is not passed on.
        this.dialog.showError(new DeviceException2(this.error.getLocalizedMessage()));
    }
}
