/*
 * Runnable that repaints the progress dialog of the ImageImportTask it was built for.
 */
package unnamed;

class RepaintTask2 implements Runnable {
    final ImageImportTask task;


    RepaintTask2(ImageImportTask task) {
      this.task = task;
    }

    @Override
    public void run() {
      task.progressView.repaint();
    }
  }
