package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyScope;

class YesNoKeyHandler implements KeyScope {

    final MessageBoxDialog  dialog;

    YesNoKeyHandler( final MessageBoxDialog dialog ) {
        this.dialog = dialog;
    }

    @Override
    public boolean handleKey( Component component, int keyCode, KeyEvent event ) {


        // Only in YES/NO dialogs does KEY_RELEASED press the Yes button.
        if (keyCode == KeyEvent.KEY_RELEASED && dialog.buttons == ConfirmOption.YESNO) {
            dialog.yesButton.doClick();
            return true;
            }

        return false;
    }
}
