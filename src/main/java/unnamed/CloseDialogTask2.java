package unnamed;

/**
 * Runnable that unlocks the session of the StatusPanel held by the listener's keyboard handler.
 */
class CloseDialogTask2 implements Runnable{
    final KeyPressListener listener;

    CloseDialogTask2(KeyPressListener listener){
        this.listener = listener;
    }

    @Override
    public void run(){
        listener.handler.panel.unlockSession();
    }
}
