package pl.com.galnolix.pcpos7.application.main;

import unnamed.PosOperationException;
import unnamed.PosSession3;
import unnamed.ReceiptPageView;
import unnamed.SaleRef;
import unnamed.UiHelper;

/**
 * Main POS window giving access to the session, panel and current sale.
 */
public interface MainWindow
  extends UiHelper {
  
  public PosSession3 getSession();
  
  public ReminderListener getReminder();
  
  public Panel2 getPanel();
  
  /**
   * Starts the front end once the application is initialised (shows the window, starts the
   * session or the server it serves); starting the core service can fail with a
   * PosOperationException.
   */
  public void update() throws PosOperationException;
  
  public void dispose();
  
  public void showMessage(String msg);
  
  public void setStatus(boolean opened, boolean closed) throws PosOperationException;
  
  /**
   * Opens the shift start screen after a login that starts a shift; a front end with no shift
   * screens shows nothing.
   */
  public default void showShiftStart() {
  }
  
  /**
   * Shows the report of the shift just closed; a front end with no shift screens shows nothing.
   */
  public default void showShiftReport(boolean print, boolean preview) {
  }
  
  public void refresh();
  
  public SaleRef getSale();
  
  public void setSelection(Integer step, boolean autoSkip);
  
  public void hide();
  
  /**
   * The ready check can fail with a PosOperationException.
   */
  public boolean isReady() throws PosOperationException;

  /**
   * Confirms an operation with the login of a service user. No window implements that login, so
   * the operation is refused.
   */
  public default boolean isAuthorized() {
    return false;
  }

  /**
   * The receipt page shown in the window (its product list through getItemList); a front end with no
   * receipt pages has none (null).
   */
  public default ReceiptPageView getReceiptView() {
    return null;
  }
  
}
