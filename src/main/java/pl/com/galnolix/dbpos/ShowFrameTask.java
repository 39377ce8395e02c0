package pl.com.galnolix.dbpos;

/**
 * Shows the launcher's connection frame; run on the Swing event thread.
 */
class ShowFrameTask implements Runnable {

    final AppLauncher owner;

    ShowFrameTask(AppLauncher owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.mainFrame.setVisible(true);
    }
}
