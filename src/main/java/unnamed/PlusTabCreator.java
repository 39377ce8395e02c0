/*
 * Keeps a gastronomy receipt tab available. Once a second, while the frame is not closing and stop
 * has not been called, it checks whether the active tabs hold an initialised receipt page, and it
 * creates one if they do not. Creating a tab needs an open session and a work mode that allows
 * several receipts. The new tab is added without taking the selection away from the tab the user
 * is on. createPanel builds the receipt from the current sale settings, with a
 * TicketCalculationCallback supplying price levels. An error in one pass is logged and the loop
 * carries on.
 */
package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;

class PlusTabCreator
  implements Runnable
{
  /**
   * changed is the stop flag; it starts false, so the loop runs until stop is called or the frame
   * starts closing.
   */
  PlusTabCreator(MainAppFrame owner)
  {
    this.owner = owner;
    changed = false;
  }
  
  @Override
  public void run()
  {
    // Both flags are checked only between passes, so a stop takes effect at the next check, up to
    // about one second plus the length of one pass later.
    while ((!owner.closing) && (!changed))
    {
      try
      {
        boolean found = false;
        ViewTabs tabs = owner.getTabs();
        // When the tabs are not active, the pass does nothing except sleep.
        if (tabs.isActive())
        {
          // The search stops at the first initialised receipt page; a receipt page that is not yet
          // initialised does not count, so a new one is created.
          for (int i = 0; i < owner.getTabCount(); i++)
          {
            WindowHandle page = tabs.getHandler(i);
            if ((page instanceof GastroReceiptPanel) && (((GastroReceiptPanel)page).isInitialized()))
            {
              found = true;
              break;
            }
          }
          if (!found) {
            createReceipt();
          }
        }
      }
      catch (Throwable error)
      {
        // Throwable is caught so that any failure, errors included, leaves the loop running; the
        // class tag is prefixed to the message.
        pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger().log(Level.SEVERE, "[TPlusTabCreator.run] " + error.getMessage(), error);
      }
      // The loop sleeps after a failure too, so a pass that keeps failing writes about one log
      // entry a second.
      StringUtils.sleep(1000);
    }
  }
  
  /**
   * Sets the volatile flag that the loop reads on its own thread; it does not cut short the
   * current sleep.
   */
  void stop()
  {
    changed = true;
  }
  
  /**
   * Opens one receipt tab if the session and work mode allow it, and leaves the tab selection as
   * it was.
   */
  private void createReceipt()
  {
    try
    {
      // Only the exception matters here: with no session the pass returns quietly, and the next
      // pass tries again.
      pl.com.galnolix.pcpos7.application.main.MainApplication.getAccessControl().getSession();
    }
    catch (PosOperationException error)
    {
      return;
    }
    // After the info is shown the method returns; since the loop keeps running, the same info
    // appears again on each later pass that finds no receipt page.
    if (!pl.com.galnolix.pcpos7.application.main.MainApplication.getWorkMode().allowsMultipleReceipts())
    {
      owner.showInfo("", NonFoodMessages.getInstance().getString("TMainAppFrame.W_trybie_on_line_utworzenie_wielu_paragonow_jest_zakazane"));
      return;
    }
    try
    {
      GastroReceiptPanel receiptPanel = createPanel();
      // The selection before the add is kept so it can be restored: with tab 0 selected and the
      // new tab at index 3, lastSelection becomes 3 and tab 0 is selected again.
      int j = owner.getTabs().getSelectedIndex();
      int k = owner.addTab(receiptPanel, false);
      owner.lastSelection = k;
      if (j != k) {
        owner.selectTab(j);
      }
      // In duty-free mode, airline ticket editing is opened on the new panel right away.
      if (pl.com.galnolix.pcpos7.application.main.MainApplication.isDutyFreeModuleEnabled()) {
        receiptPanel.editAirlineTicket();
      }
      // The receipt dialog is then opened when the settings require an external operator on the
      // receipt.
      if (ApplicationContext.getSettings().getExtOperatorRequiredOnReceipt()) {
        receiptPanel.openReceiptDialog();
      }
    }
    catch (Exception error)
    {
      // Failures while building or setting up the panel are shown in an error dialog; the loop
      // goes on afterwards.
      pl.com.galnolix.pcpos7.application.main.MainApplication.showError(NonFoodMessages.getInstance().getString("TMainAppFrame.Blad"), NonFoodMessages.getInstance().getString("TMainAppFrame.Blad_podczas_tworzenia_paragonu"), error);
    }
  }
  
  /**
   * A new receipt page over a new receipt, with the current sale settings.
   */
  GastroReceiptPanel createPanel() throws Exception
  {
    // Every setting is read fresh on each call, so a changed setting applies to the next receipt
    // created.
    IngredientCheckMode ingredientCheckMode = ApplicationContext.getSettings().getIngredientCheckMode();
    CheckIngredientsMode checkIngredientsMode = ApplicationContext.getSettings().getCheckIngredientsMode();
    boolean priceChangeAllowed = ApplicationContext.getSettings().isPriceChangeAllowed();
    boolean quantityChangeAllowed = ApplicationContext.getSettings().isQuantityChangeAllowed();
    boolean discountAllowed = ApplicationContext.getSettings().isDiscountAllowed();
    boolean markupAllowed = ApplicationContext.getSettings().isMarkupAllowed();
    boolean negativeStockAllowed = ApplicationContext.getSettings().isNegativeStockAllowed();
    boolean itemCancelAllowed = ApplicationContext.getSettings().isItemCancelAllowed();
    boolean receiptCancelAllowed = ApplicationContext.getSettings().isReceiptCancelAllowed();
    boolean zeroPriceAllowed = ApplicationContext.getSettings().isZeroPriceAllowed();
    INumber maxDiscount = ApplicationContext.getSettings().getMaxDiscount();
    INumber maxMarkup = ApplicationContext.getSettings().getMaxMarkup();
    boolean roundingEnabled = ApplicationContext.getSettings().isRoundingEnabled();
    boolean loyaltyEnabled = ApplicationContext.getSettings().isLoyaltyEnabled();
    boolean weighingEnabled = ApplicationContext.getSettings().isWeighingAllowed();
    // Lot status counts only when the lot module is enabled; otherwise it is false.
    boolean plusModuleActive = pl.com.galnolix.pcpos7.application.main.MainApplication.isLotModuleEnabled() ? pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getConfig().isEnabled() : false;
    boolean customerRequired = ApplicationContext.getSettings().isCustomerRequired();
    // Outside gastronomy mode the table requirement stays false, whatever the setting says.
    boolean tableRequired = false;
    if (pl.com.galnolix.pcpos7.application.main.MainApplication.isGastronomyMode()) {
      tableRequired = ApplicationContext.getSettings().isTableRequired();
    }
    boolean packagingEnabled = ApplicationContext.getSettings().isPackagingEnabled();
    VdprMode vdprMode = ApplicationContext.getSettings().getVdprMode();
    int lineLimit = ApplicationContext.getInstance().getReceiptLineLimit();
    // Argument order matters here: quantityChangeAllowed comes before priceChangeAllowed, and
    // fixed false values go in the fourth and last places.
    return createPanel(ReceiptRefundFactory.createReceipt(ingredientCheckMode, quantityChangeAllowed, priceChangeAllowed, false, discountAllowed, markupAllowed, negativeStockAllowed, new TicketCalculationCallback(this), itemCancelAllowed, receiptCancelAllowed, zeroPriceAllowed, maxDiscount, maxMarkup, roundingEnabled, checkIngredientsMode, loyaltyEnabled, weighingEnabled, plusModuleActive, customerRequired, tableRequired, packagingEnabled, vdprMode, lineLimit, false));
  }

  /** A receipt page over the given receipt (a new one or a frozen bill taken back). */
  GastroReceiptPanel createPanel(SaleTransaction transaction)
  {
    // Each call asks the application context for a new receipt item list for the panel, and the
    // panel gets the frame's operator session.
    return new GastroReceiptPanel(owner, transaction, ReceiptRefundFactory.getCacheView(), null, ApplicationContext.getInstance().createReceiptItemList(), pl.com.galnolix.pcpos7.application.main.MainApplication.getFiscalContext(), pl.com.galnolix.pcpos7.application.main.MainApplication.getDialogFactory(), owner.operatorSession, true, true, -1, pl.com.galnolix.pcpos7.application.main.MainApplication.getButtonTheme());
  }
  
  /**
   * Volatile, so a stop made from another thread is seen by the loop's thread.
   */
  private volatile boolean changed;
  final MainAppFrame owner;
}
