/*
 * Shows a yes/no question dialog for a main application frame and hands the answer back by writing
 * it into the owner's answer field. All dialog settings are fixed at construction and used when
 * run executes.
 */
package unnamed;

import pl.com.galnolix.keyboard.Key2;

class ConfirmDialogTask implements Runnable {
   final String title;
   final String message;
   final Key2 keyboard;
   final IconProvider callback;
   final String defaultValue;
   final BaseMainAppFrame owner;

   ConfirmDialogTask(BaseMainAppFrame owner, String title, String message, Key2 keyboard, IconProvider callback, String defaultValue) {
      this.owner = owner;
      this.title = title;
      this.message = message;
      this.keyboard = keyboard;
      this.callback = callback;
      this.defaultValue = defaultValue;
   }

   public void run() {
      // Uses the owner's dialog font and keyboard alongside the supplied keyboard, callback and
      // default value, with cancel and OK keys.
      TveMessageBox dialog = new TveMessageBox(title, message, null, MessageBoxStyle.YESNO, owner.getDialogFont(), KeyIcons.keyQuestion, VirtualKeyRegistry.STD_CANCEL, VirtualKeyRegistry.STD_OK, owner, owner.getKeyboard(), keyboard, callback, defaultValue, false);
      Listener frame = owner.createDialog(dialog, false, true);
      frame.setVisible(true);
      frame.activate();
      // Read only after setVisible and activate have returned.
      owner.answer = dialog.getResult();
   }
}
