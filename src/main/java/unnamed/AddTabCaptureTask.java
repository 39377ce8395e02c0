package unnamed;

/**
 * Builds and shows a tab of the frame on the event thread. invokeAndWait cannot hand back the
 * exception of the construction, so it is kept in error for the calling thread to rethrow.
 */
class AddTabCaptureTask implements Runnable {

    final BaseMainAppFrame owner;
    final WindowHandle handle;
    Exception error = null;

    AddTabCaptureTask(BaseMainAppFrame owner, WindowHandle handle) {
        this.owner = owner;
        this.handle = handle;
    }

    @Override
    public void run() {
        try {
            Listener viewTab = owner.uiEnvironment.getModel().createTab(handle);
            viewTab.setVisible(true);
        } catch (Exception e) {
            error = e;
        }
    }
}
