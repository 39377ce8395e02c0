/*
 * Builds a YES/NO TveMessageBox from the stored title, message, actions and labels, shows it
 * through the owner's createDialog, and writes its result into owner.answer.
 */
package unnamed;

class YesNoDialogTask implements Runnable {
    final String  title,message;
    final IconProvider yesAction,noAction;
    final String  yesLabel,noLabel;
    final BaseMainAppFrame owner;
    
    YesNoDialogTask(BaseMainAppFrame owner, String title,String message,IconProvider yesAction,IconProvider noAction,String yesLabel,String noLabel) {
        this.owner    = owner;
        this.title    = title;
        this.message  = message;
        this.yesAction = yesAction;
        this.noAction = noAction;
        this.yesLabel = yesLabel;
        this.noLabel  = noLabel;
    }
    
    @Override
    public void run() {
        // The font, the keyboard and the parent window all come from the owner.
        TveMessageBox dialog = new TveMessageBox(
            title, 
            message, 
            null, 
            MessageBoxStyle.YESNO, 
            owner.getDialogFont(),
            yesAction,   
            noAction,   
            yesLabel,
            VirtualKeyRegistry.STD_CANCEL, 
            noLabel,
            VirtualKeyRegistry.STD_OK, 
            owner, 
            owner.getKeyboard(), 
            false
        );        

        Listener listener = owner.createDialog(dialog, false, true);

        listener.setVisible(true);
        listener.activate();  
        // The result is read right after activate returns, and callers read it from owner.answer
        // once run has finished.
        owner.answer = dialog.getResult();
    }
}
