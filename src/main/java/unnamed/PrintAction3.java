/*
 * Print button handler: when there is at least one data row it opens a progress panel, builds a
 * report template and a shop info provider from the two table models, and sends them to the
 * application's printing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class PrintAction3 implements ActionListener {
  final PromoReportPanel owner;

  PrintAction3(PromoReportPanel owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
// Sprawdzenie, czy jest cos do drukowania w ogole.
    if (owner.dataModel.getRowCount() == 0) {
      owner.host.showMessage("Brak danych do raportu", "Brak danych do raportu.");
      return;
    }

    try {
      EventQueueCallback pd2 = owner.host.createPanel("Wydruk raportu", 0, false, true, true, true);

// utworz szablon
      ReportTemplate rt = new ReportTemplate(owner, (OptionTableModel) owner.tablePane.getHeaderTable().getModel(),
          owner.tablePane.getBodyTable().getModel());
      // Both objects get the same pair of models: the data table's model cast to OptionTableModel
      // and the totals table's model.
      ReportShopInfoProvider rsip = new ReportShopInfoProvider(owner, (OptionTableModel) owner.tablePane.getHeaderTable().getModel(),
          owner.tablePane.getBodyTable().getModel());

// wydrukuj raport
      MainApplication.getAppListener().printTemplate(rt, rsip, false, pd2);


    } catch (PrintException | FormatException ex) {
      // Print and format failures are both logged at severe level and shown to the user.
      owner.host.getLogger().log(Level.SEVERE, "Błąd drukowania raportu", ex);
      owner.host.showError("Błąd", "Błąd drukowania raportu", ex);
    }
  }

}
