package unnamed;

/*
 * Przypisać listener z guzików - wysyłać koduy produktu do instrukcji
 */
class CanteenCommandListener implements TextCallback
{

  final CanteenDisplay display;

  /**
   * Routes product panel commands to worker threads so the till calls do not block the Swing event
   * thread.
   */
  CanteenCommandListener(CanteenDisplay display) {
    this.display = display;
  }

  @Override
  public void onAccept(String command) {
    // Shift commands are checked first, so a command containing one of these words never sells
    // anything.
    if (command.contains("EXIT") || command.contains("FISCAL_REPORT") || command.contains("CASHIER_REPORT") || command.contains("CLOSE_SHIFT")) {
      //Polecenie związane ze zmianami
      display.currentCommand = command;
      new ShiftActionThread(this).start();
    } else if (command.endsWith("#") && !display.cashRegister.isReceiptOpen()) {
      //Instrukcja zakończona przez rozrachunek

      display.currentCommand = command;
      new SaleThread(this).start();
    } else {
      //Sprzedaż produktu
      display.currentCommand = command;
      new SellItemThread(this).start();
    }

  }

  @Override
  public void onReject(String command) {
    // A rejected input shows the payment bar.
    display.totalPanel.setVisible(true);
  }

}
