/*
 * Runs shift commands taken from currentCommand. Each keyword is checked on its own, so one
 * command can trigger several actions, in the order daily report, shift report, logout, exit. Only
 * a failed logout is caught and shown in an error dialog.
 */
package unnamed;

class ShiftActionThread extends Thread
{

  final CanteenCommandListener handler;

  ShiftActionThread(CanteenCommandListener handler) {
    super();
    this.handler = handler;
  }

  @Override
  public void run() {
    if (handler.display.currentCommand.contains("FISCAL_REPORT")) {
      handler.display.cashRegister.printDailyReport();
    }

    if (handler.display.currentCommand.contains("CASHIER_REPORT")) {
      handler.display.cashRegister.printShiftReport();
    }

    if (handler.display.currentCommand.contains("CLOSE_SHIFT")) {
      try {
        handler.display.cashRegister.logout();
      } catch (PosOperationException ex) {
        handler.display.showErrorDialog("Błąd zamknięcia zmiany", StringUtils.formatException(ex));
      }
    }

    if (handler.display.currentCommand.contains("EXIT")) {
      handler.display.cashRegister.exit();
    }
  }

}
