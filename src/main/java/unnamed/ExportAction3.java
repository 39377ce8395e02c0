/*
 * Export button handler: refuses when the report has no data rows, otherwise reads two configured
 * export locations and opens an export dialog over the data and totals models.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class ExportAction3 implements ActionListener {
  final PromoReportPanel owner;

  ExportAction3(PromoReportPanel owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
// Sprawdzenie czy cos jest do eksportowania w ogole.
    if (owner.dataModel.getRowCount() == 0) {
      owner.host.showMessage("Brak danych do eksportu", "Brak danych do eksportu.");
      return;
    }

    // Each flag stays false when its setting is empty or reading it throws, so the dialog learns
    // which export targets are configured.
    boolean ooPath = false;
    boolean excelPath = false;

// Sprawdz sciezki do katalogow eksportu.
    try {
      ooPath = MainApplication.getConfiguration().getString("LocalResources", "OODir").length() > 0;
    } catch (Exception ee) {
      ee.printStackTrace();
    }

    try {
      excelPath = MainApplication.getConfiguration().getString("LocalResources", "ExcelTmpPath").length() > 0;
    } catch (Exception ee) {
      ee.printStackTrace();
    }

    ExportDialog expDlg = new ExportDialog(owner.host, owner.dataModel, owner.totalsModel, ooPath, excelPath);
    owner.host.showTabDialog(expDlg, true);

  }

}
