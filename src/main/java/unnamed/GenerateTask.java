/*
 * Runs the owner's generator on a background thread, passing the progress panel as its logger;
 * exceptions from generate end here without being reported.
 */
package unnamed;

class GenerateTask implements Runnable {

    final AwaitableProgress progress;
    final GenerateButtonListener listener;

    GenerateTask(GenerateButtonListener listener, AwaitableProgress progress) {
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
