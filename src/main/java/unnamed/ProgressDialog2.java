/*
 * Modal progress window with an indeterminate bar that implements the progress reporter interface
 * mostly as no-ops: only startReport and stopReport act, showing the dialog and then hiding and
 * disposing it. Titles, messages, progress units and completion callbacks are ignored, and
 * isCancelled always returns false.
 */
package unnamed;

import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.WindowConstants;

class ProgressDialog2 extends StackedDialog implements ProgressReporter {
    
    private JProgressBar progressBar;
    final MainAppFrame owner;
    
    public ProgressDialog2(MainAppFrame owner, JFrame owner2) {
        // The Swing parent is owner2; owner is only stored in a field.
        super(owner2);
        
        this.owner = owner;
        
        setModal(true);
        // The user cannot close the window while work runs.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setSize(400, 60);

        progressBar = new JProgressBar();
        progressBar.setIndeterminate(true);
        
        getContentPane().add(progressBar);

        centerOnScreen();
    }

    @Override
    protected void initContent() {
        
    }

    @Override
    public void reportProgress(ProgressUnit what, int state, String text) {
    }

    @Override
    public void setTitle3(String title) {
    }

    @Override
    public void setMessage(String message) {
    }

    @Override
    public void startReport() {
        // On a modal dialog setVisible(true) blocks the calling thread until the dialog is hidden,
        // so stopReport has to be reached from another thread or event.
        setVisible(true);
    }

    @Override
    public void report(MessageSeverity severity, String message) {
    }

    @Override
    public void stopReport() {
        setVisible(false);
        dispose();
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public void setCompletionHandler(CompletionCallback2 callback) {
    }

}
