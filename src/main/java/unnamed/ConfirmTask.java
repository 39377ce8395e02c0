/*
 * Runnable that shows a yes/no message box in a dialog made by the owner frame, then stores the
 * box's result in the owner's answer field.
 */
package unnamed;

import pl.com.galnolix.keyboard.Key2;

class ConfirmTask implements Runnable {

    final String title;
    final String message;
    final Key2 keyboard;
    final BaseMainAppFrame owner;

    ConfirmTask(BaseMainAppFrame owner,
            String title, String message, Key2 keyboard) {

        this.owner = owner;
        this.title = title;
        this.message = message;
        this.keyboard = keyboard;
    }

    @Override
    public void run() {
        TveMessageBox mb = new TveMessageBox(title, message, null,
                MessageBoxStyle.YESNO, owner.getDialogFont(),
                KeyIcons.keyQuestion, VirtualKeyRegistry.STD_CANCEL,
                keyboard, owner, owner.getKeyboard(), false);

        Listener d = owner.createDialog(mb, false, true);
        d.setVisible(true);
        d.activate();

        // Written to the owner's shared field rather than returned, because run has no return
        // value; it is read after activate returns.
        owner.answer = mb.getResult();
    }
}
