package unnamed;

import java.awt.EventQueue;
import java.util.Timer;
import java.util.logging.Level;

/**
 * Fetches the bonuses of a card for the ProfitCard panel in the background while the progress
 * dialog is shown, then closes the dialog and rebuilds the panel's bonus buttons.
 */
class ProgressDialogHolder implements Runnable {

  final ProfitCardPanel2 view;
  final ProgressDialog progressDialog;
  final String cardNumber;

  ProgressDialogHolder(ProfitCardPanel2 view, ProgressDialog progressDialog, String cardNumber) {
    this.view = view;
    this.progressDialog = progressDialog;
    this.cardNumber = cardNumber;
  }

  @Override
  public void run() {
    Timer timer = new Timer(true);
    timer.schedule(new ProgressTimerTask(this), 0L, 500L);
    try {
      this.view.bonusMap = this.view.fetchBonuses(this.cardNumber);
    } catch (RuleException2 ex) {
      this.view.bonusMap = null;
      this.view.buttonFactory.showMessage("Numer karty", ex.getMessage());
      this.view.logger.log(Level.SEVERE, ex.getMessage(), ex);
    } catch (Exception ex) {
      this.view.bonusMap = null;
      this.view.buttonFactory.showMessage("Numer karty", "Niespodziewany błąd podczas pobierania bonów");
      this.view.logger.log(Level.SEVERE, ex.getMessage(), ex);
    } finally {
      timer.cancel();
      // Closed on the event thread, so a fetch that ends before the dialog is shown still
      // closes it once it is.
      EventQueue.invokeLater(this.progressDialog::stopReport);
    }
    EventQueue.invokeLater(this.view::rebuildBonusButtons);
    EventQueue.invokeLater(new DeferredRefreshTask3(this));
  }
}
