/*
 * Selection list with three print modes for the inventory document. Choosing a row prints at once
 * with the matching StockCountMode and then refreshes the editor, which it reaches through the
 * print action's owner. The remaining list queries return fixed values: disabled, no description,
 * no code, no count and no matches.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class InventoryPrintModeChooser implements SelectableItems {
  final InventoryPrintAction owner;

  InventoryPrintModeChooser(InventoryPrintAction owner) {
    this.owner = owner;
  }

  @Override
  public boolean isSelectable(int index) {
    try {
      // An index outside 0 to 2 keeps Full, so for example index 5 prints the full listing.
      StockCountMode mode = StockCountMode.Full;
      switch (index) {
      case 0:
        mode = StockCountMode.Full;
        break;
      case 1:
        mode = StockCountMode.Variance;
        break;
      case 2:
        mode = StockCountMode.SkipZeros;
        break;
      }
      EventQueueCallback queue = AppSettings.getAppSettings().createPanel(DeliveryMessages2.getInstance().getString("TVEInventory.Wydruk_remanentu"), 100, true, false, false, false);
      owner.owner.getDocument().sendToPrinter(MainApplication.getAppListener(), owner.owner.parentModel.getTitle(), owner.owner.parentModel.createDefaultPanel(), queue, mode);
      owner.owner.refreshDocument();
    }
    catch (Exception ex) {
      ex.printStackTrace();
      // The error is only shown to the user; the method still returns true.
      owner.owner.session.showInfo(DeliveryMessages2.getInstance().getString("TVEInventory.Blad_podczas_wydruku"), DeliveryMessages2.getInstance().getString("TVEInventory.Blad_podczas_wydruku") + ex.getLocalizedMessage());
    }
    // True is returned after every attempt, whether the print failed or not.
    return true;
  }

  @Override
  public String getTitle() {
    return DeliveryMessages2.getInstance().getString("TVEInventory.Wybierz_sposob_wydruku");
  }

  @Override
  public String[] getLines() {
    // The row order must match the cases in isSelectable: 0 is Full, 1 is Variance and 2 is
    // SkipZeros.
    String[] s = new String[3];
    s[0] = DeliveryMessages2.getInstance().getString("TVEInventory.Wydruk_pelny");
    s[1] = DeliveryMessages2.getInstance().getString("TVEInventory.Wydruk_tylko_nie_zgodnosci");
    s[2] = DeliveryMessages2.getInstance().getString("TVEInventory.Wydruk_tylko_stanow_niezerowych");
    return s;
  }

  @Override
  public boolean isEnabled() {
    return false;
  }

  @Override
  public String getDescription() {
    return null;
  }

  @Override
  public boolean matches(String s, int i) {
    return false;
  }

  @Override
  public String getCode() {
    return null;
  }

  @Override
  public Integer getCount() {
    return null;
  }
}
