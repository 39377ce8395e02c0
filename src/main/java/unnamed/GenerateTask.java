package unnamed;

/**
 * Runs contract generation on a background thread and reports through the progress dialog.
 */
class GenerateTask implements Runnable {

    final ProgressDialog2 progress;
    final GenerateButtonListener listener;

    GenerateTask(GenerateButtonListener listener, ProgressDialog2 progress) {
        this.listener = listener;
        this.progress = progress;
    }

    @Override
    public void run() {
        try {
            listener.owner.generator.generate(this.progress);
        } catch (Exception ex) {
        }
    }
}
