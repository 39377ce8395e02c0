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


        // Only in YES/NO dialogs does key code 402 press the Yes button.
        if (keyCode == 402 && dialog.buttons == ConfirmOption.YESNO) {
            dialog.yesButton.doClick();
            return true;
            }

        return false;
    }
}
