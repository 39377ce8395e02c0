package unnamed;

/**
 * Eksportuje policzone towary do pliku w osobnym wątku.
 * 
 */
class ExportTask3 implements Runnable {

  /**
   * Panel inwentaryzacji, z którego eksportowane są dane.
   */
  final InventoryPanel panel;

  /**
   * Tworzy nową instancję zadania.
   * @param panelParam panel inwentaryzacji.
   */
  ExportTask3(final InventoryPanel panelParam) {
    panel = panelParam;
  }

  /**
   * Wykonuje zadanie w osobnym wątku.
   */
  @Override
  public void run() {

      try {
          // This runs on the worker thread, which also drives the progress listener for the whole
          // export.
          panel.session.export(panel.writer,
              // aktualizacja licznika pozycji
    	      	  new ExportProgressListener(this));
          // Powiadom o zakończeniu eksportu.
          panel.dialogHost.showInfo("", Translations.getInstance().getString("TVECollector.Dane_zostaly_wyeksportowane"));
      } catch (BarcodeException e) {
          panel.dialogHost.showError(Translations.getInstance().getString("TVECollector.Blad_podczas_eksportu_danych"), e.getMessage());
      }
    // Code entry comes back after success and after an export error alike.
    panel.showCodeEntry();
  }
}
