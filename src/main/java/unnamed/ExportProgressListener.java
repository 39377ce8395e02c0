package unnamed;

/**
 * Aktualizuje pasek postępu eksportu.
 * 
 */
class ExportProgressListener implements ProgressListener3 {

  /**
   * Zadanie eksportu, przez które dostępne są kontrolki panelu.
   */
  final ExportTask3 task;

  /**
   * Tworzy nową instancję słuchacza postępu eksportu.
   * 
   * @param taskParam zadanie eksportu.
   */
  ExportProgressListener(final ExportTask3 taskParam) {
    task = taskParam;
  }
  
  /**
   * Aktualizuje dane.
   * 
   * @param progress bieżąca pozycja.
   * @param progressEnd liczba wszystkich pozycji.
   */
  @Override
  public void onProgress(final int progress, final int progressEnd) {
    // These Swing calls run on the export thread, not the event thread.
    task.panel.progressTextLabel.setText(String.format("[%d/%d]", progress, progressEnd));
    // The maximum comes from the export total, replacing the placeholder 100 set before the start.
    task.panel.progressBar.setMaximum(progressEnd);
    task.panel.progressBar.setValue(progress);
  }
}
