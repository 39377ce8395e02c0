/*
 * Draws the desktop background and a stack of status lines, and handles locking the session.
 * setLocked(true) adds the mouse listener, installs the session keyboard handler and registers the
 * panel as a database filter, kitchen printer listener and data exchange observer;
 * setLocked(false) removes these again. The lock flag decides whether paint draws the unlock
 * prompt. Callbacks from the database, kitchen server, data exchange, scale status and sync store
 * their latest state in fields and queue a repaint on the event queue, and paint turns those
 * fields into text lines stacked from the top. A mouse press on the locked panel queues
 * unlockSession, which logs in again and locks the panel once more on failure.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

public class StatusPanel
  extends EditablePanel
  implements ConnectListener, StatusListener, ScaleStatusListener, MouseListener
{
  /**
   * Ends with setLocked(false), so building the panel resets the keyboard and runs the removal
   * calls once.
   */
  StatusPanel(MainAppFrame owner, Image backgroundImage, Image overlayImage)
  {
    this.owner = owner;
    // The keyboard handler is created once here and installed again on each lock.
    sessionListener = new KeyboardHandler2(this);
    this.backgroundImage = backgroundImage;
    this.overlayImage = overlayImage;
    setLocked(false);
  }
  
  public void setLocked(boolean locked)
  {
    if (locked)
    {
      addMouseListener(this);
      pl.com.galnolix.pcpos7.application.main.MainApplication.getKeyboard().setDispatcher(sessionListener);
      pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().addFilter(this);
      // The data store and data exchange can be absent, so their listeners are added only when
      // they exist, and they are checked the same way on unlock.
      if (pl.com.galnolix.pcpos7.application.main.MainApplication.getDataStore() != null) {
        pl.com.galnolix.pcpos7.application.main.MainApplication.getDataStore().getPrinter().addListener(kitchenListener);
      }
      if (pl.com.galnolix.pcpos7.application.main.MainApplication.getDataExchange() != null) {
        pl.com.galnolix.pcpos7.application.main.MainApplication.getDataExchange().addObserver(this);
      }
    }
    else
    {
      removeMouseListener(this);
      pl.com.galnolix.pcpos7.application.main.MainApplication.getKeyboard().reset();
      pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().removeFilter(this);
      if (pl.com.galnolix.pcpos7.application.main.MainApplication.getDataStore() != null) {
        pl.com.galnolix.pcpos7.application.main.MainApplication.getDataStore().getPrinter().removeListener(kitchenListener);
      }
      if (pl.com.galnolix.pcpos7.application.main.MainApplication.getDataExchange() != null) {
        pl.com.galnolix.pcpos7.application.main.MainApplication.getDataExchange().removeObserver(this);
      }
    }
    // The flag is set after the registrations, and the repaint shows or hides the lock prompt.
    this.locked = locked;
    repaint();
  }
  
  /**
   * The frame's closeUi enables its main panel when the session ends: the desktop then shows the
   * lock prompt and waits for the unlock click or key.
   */
  @Override
  public void setControlsEnabled(boolean enabled)
  {
    setLocked(enabled);
  }
  
  @Override
  public void update(Graphics graphics)
  {
    paint(graphics);
  }
  
  @Override
  public void paint(Graphics graphics)
  {
    // The panel's current font serves only as the base; its name is kept, with new style and size.
    Font font = graphics.getFont();
    // Bold italic at 20 points; the lines start at x 10, with the first baseline
    // one line height from the top.
    graphics.setFont(new Font(font.getName(), Font.BOLD | Font.ITALIC, 20));
    // i is the left margin, j the baseline of the next line from the top, k the lock prompt's
    // baseline 15 pixels above the bottom, and m an extra gap between lines, set to zero; with a
    // font height of 26, top lines fall at 26, 52, 78 and so on.
    int i = 10;
    int j = graphics.getFontMetrics().getHeight();
    int k = getHeight() - 15;
    int m = 0;
    // The background is stretched over the whole panel on white; the overlay keeps its own size
    // and sits flush with the bottom left corner.
    if (backgroundImage != null) {
      graphics.drawImage(backgroundImage, 0, 0, getWidth(), getHeight(), Color.WHITE, this);
    }
    if (overlayImage != null) {
      graphics.drawImage(overlayImage, 0, getHeight() - overlayImage.getHeight(this), this);
    }
    // The prompt ends with the unlock key's label and three spaces, and it is right-aligned by
    // subtracting its width from the panel width.
    if (locked)
    {
      String str = NonFoodMessages.getInstance().getString("TMainAppFrame.Sesja_zablokowana_aby_odblokowac_kliknij_w_ekran_lub_nacisnij") + VirtualKeyRegistry.STD_BREAK_LOCKED_SESSION.getLabel() + "   ";
      drawShadowedString(graphics, str, getWidth() - graphics.getFontMetrics().stringWidth(str), k);
    }
    // Each state enum gives a line for one value only (DbLocal here, DbWriteOnLocal and
    // DbDisconnect below); any other value leaves the text empty, so nothing is drawn and j does
    // not move.
    if (remoteDbState != null)
    {
      String str = "";
      switch (remoteDbState)
      {
      case DbLocal: 
        str = NonFoodMessages.getInstance().getString("TMainAppFrame.Brak_polaczenia_z_baza_zdalna");
        break;
      default: 
        break;
      }
      if (str.length() != 0)
      {
        drawShadowedString(graphics, str, i, j);
        j += graphics.getFontMetrics().getHeight() + m;
      }
    }
    // A stored sync error shows a fixed message, not the text of the exception.
    if (syncError != null)
    {
      drawShadowedString(graphics, NonFoodMessages.getInstance().getString("TVEReceipt.Blad_synchronizacji_PosPremium"), i, j);
      j += graphics.getFontMetrics().getHeight() + m;
    }
    if (dbWriteState != null)
    {
      String str = "";
      switch (dbWriteState)
      {
      case DbWriteOnLocal: 
        str = NonFoodMessages.getInstance().getString("TMainAppFrame.Zapis_paragonow_do_bazy_lokalnej");
        break;
      default: 
        break;
      }
      if (str.length() != 0)
      {
        drawShadowedString(graphics, str, i, j);
        j += graphics.getFontMetrics().getHeight() + m;
      }
    }
    if (dbLocalState != null)
    {
      String str = "";
      switch (dbLocalState)
      {
      case DbDisconnect: 
        str = NonFoodMessages.getInstance().getString("TMainAppFrame.Brak_polaczenia_z_baza_lokalna");
        break;
      default: 
        break;
      }
      if (str.length() != 0)
      {
        drawShadowedString(graphics, str, i, j);
        j += graphics.getFontMetrics().getHeight() + m;
      }
    }
    if ((kitchenMessage != null) && (kitchenMessage.length() != 0))
    {
      drawShadowedString(graphics, kitchenMessage, i, j);
      j += graphics.getFontMetrics().getHeight() + m;
    }
    // The lists are drawn in a fixed order, one line per entry: kitchen messages, then partially
    // ready orders turned into text with String.valueOf, then printer messages.
    if (kitchenMessages.size() > 0) {
      for (int n = 0; n < kitchenMessages.size(); n++)
      {
        drawShadowedString(graphics, (String)kitchenMessages.get(n), i, j);
        j += graphics.getFontMetrics().getHeight() + m;
      }
    }
    if (partiallyReadyOrders.size() > 0) {
      for (int n = 0; n < partiallyReadyOrders.size(); n++)
      {
        drawShadowedString(graphics, String.valueOf(partiallyReadyOrders.get(n)), i, j);
        j += graphics.getFontMetrics().getHeight() + m;
      }
    }
    if (printerMessages.size() > 0) {
      for (int n = 0; n < printerMessages.size(); n++)
      {
        drawShadowedString(graphics, (String)printerMessages.get(n), i, j);
        j += graphics.getFontMetrics().getHeight() + m;
      }
    }
    // The data exchange message is the last line stacked from the top.
    if ((exchangeMessage != null) && (exchangeMessage.length() != 0))
    {
      drawShadowedString(graphics, exchangeMessage, i, j);
      int n = j + (graphics.getFontMetrics().getHeight() + m);
    }
    // The new-version notice does not follow the top stack; it is placed two line heights above
    // the bottom edge.
    if ((MainAppFrame.availableVersion != null) && (MainAppFrame.availableVersion.length() > 0))
    {
      String str = NonFoodMessages.getInstance().getString("TMainAppFrame.Jest_dostepna_nowa_wersja_programu") + MainAppFrame.availableVersion;
      if (str.length() != 0) {
        drawShadowedString(graphics, str, i, getHeight() - 2 * graphics.getFontMetrics().getHeight());
      }
    }
  }
  
  /**
   * Draws the text twice, first in dark gray 2 pixels right and down as a shadow, then in white at
   * the given spot, and leaves the graphics colour set to white.
   */
  private void drawShadowedString(Graphics graphics, String text, int x, int y)
  {
    graphics.setColor(Color.DARK_GRAY);
    graphics.drawString(text, x + 2, y + 2);
    graphics.setColor(Color.WHITE);
    graphics.drawString(text, x, y);
  }
  
  @Override
  public Dimension getPreferredSize()
  {
    return new Dimension(100, 100);
  }
  
  @Override
  public void mouseClicked(MouseEvent event) {}
  
  /**
   * Any press unlocks the locked panel; the flag is cleared at once, so more presses before the
   * queued task runs do nothing.
   */
  @Override
  public void mousePressed(MouseEvent event)
  {
    if (!locked) {
      return;
    }
    locked = false;
    EventQueue.invokeLater(new SessionUnlockTask(this));
  }
  
  @Override
  public void mouseReleased(MouseEvent event) {}
  
  @Override
  public void mouseEntered(MouseEvent event) {}
  
  @Override
  public void mouseExited(MouseEvent event) {}
  
  /**
   * The panel unlocks first, so its listeners are removed during login, and it locks again on
   * failure: a PosOperationException always shows an error, a login exception only when the user
   * did not cancel.
   */
  final void unlockSession()
  {
    setLocked(false);
    try
    {
      pl.com.galnolix.pcpos7.application.main.MainApplication.getAccessControl().login(pl.com.galnolix.pcpos7.application.main.StartupReason.LDC_SessionUnlock, new ShiftOpenLoginHandler(owner));
    }
    catch (PosOperationException error)
    {
      owner.showError(NonFoodMessages.getInstance().getString("TMainAppFrame.Blad"), error.getMessage(), error);
      setLocked(true);
    }
    catch (OperatorLoginException error)
    {
      if (!error.isCancelled()) {
        owner.showError(NonFoodMessages.getInstance().getString("TMainAppFrame.Blad"), error.getMessage(), error);
      }
      setLocked(true);
    }
  }
  
  /**
   * Each database callback stores its state and queues a repaint through the event queue rather
   * than painting right away.
   */
  @Override
  public void onDbTypeChanged(DatabaseMode mode)
  {
    remoteDbState = mode;
    EventQueue.invokeLater(new RepaintOnStateTask(this));
  }
  
  @Override
  public void onDbStateChanged(ListenerD state, Exception error)
  {
    // The error argument is not kept; only the state decides which line is drawn.
    dbLocalState = state;
    EventQueue.invokeLater(new RepaintOnConnectionTask(this));
  }
  
  @Override
  public void onDbWriteModeChanged(ListenerB state)
  {
    dbWriteState = state;
    EventQueue.invokeLater(new RepaintOnWriteTask(this));
  }

  @Override
  public void onItemAdded(DatabaseEvent state)
  {
    exchangeState = state;
  }
  
  @Override
  public void onItemRemoved(DatabaseEvent state)
  {
    exchangeState = state;
  }
  
  /**
   * A null message is replaced with the default kitchen server message, so a line is drawn even
   * when no details are given.
   */
  @Override
  public void onKitchenServerError(String message)
  {
    if (message != null) {
      kitchenMessage = message;
    } else {
      kitchenMessage = NonFoodMessages.getInstance().getString("TMainAppFrame.Wystapil_problem_z_serwerem_kuchennym");
    }
    EventQueue.invokeLater(new RepaintTaskA(this));
  }
  
  /**
   * Setting the message to null removes the kitchen line on the next paint.
   */
  @Override
  public void onKitchenServerRestored()
  {
    kitchenMessage = null;
    EventQueue.invokeLater(new RepaintTaskB(this));
  }
  
  /**
   * A null list keeps the previous messages but still repaints; a given list is stored by
   * reference, so later changes made by the caller show on the next paint.
   */
  public void setKitchenMessages(List messages)
  {
    if (messages != null) {
      kitchenMessages = messages;
    }
    EventQueue.invokeLater(new RepaintTaskC(this));
  }
  
  /**
   * Orders the kitchen reported partially ready, shown under the ready ones; a null list keeps the
   * previous ones, as setKitchenMessages does.
   */
  public void showPartiallyReadyOrders(List orders)
  {
    if (orders != null) {
      partiallyReadyOrders = orders;
    }
    EventQueue.invokeLater(new RepaintTaskC(this));
  }
  
  /**
   * Same rule as setKitchenMessages: a null list keeps the previous printer messages, and a
   * repaint is always queued.
   */
  public void setPrinterMessages(List messages)
  {
    if (messages != null) {
      printerMessages = messages;
    }
    EventQueue.invokeLater(new RepaintTaskD(this));
  }
  
  @Override
  public void onConnected() {}
  
  @Override
  public void onDisconnected() {}
  
  /**
   * WORKING clears the exchange line; STOPPED shows the message, or a default text when it is
   * null; IMPORT_WORNING shows the message as given, so a null there clears the line. Other
   * statuses keep the current message, and a repaint is queued in every case.
   */
  @Override
  public void onStatus(ScaleStatus status, String message)
  {
    switch (status)
    {
    case WORKING: 
      exchangeMessage = null;
      break;
    case STOPPED: 
      if (message != null) {
        exchangeMessage = message;
      } else {
        exchangeMessage = NonFoodMessages.getInstance().getString("TMainAppFrame.Modul_wymiany_danych_zatrzymany");
      }
      break;
    case IMPORT_WORNING: 
      exchangeMessage = null;
      exchangeMessage = message;
      break;
    default: 
      break;
    }
    EventQueue.invokeLater(new RepaintTaskE(this));
  }
  
  /**
   * The panel repaints only when a different exception object arrives; the comparison is by
   * identity, so passing null clears the line once.
   */
  @Override
  public void onSyncError(Exception error)
  {
    if (error != syncError)
    {
      syncError = error;
      EventQueue.invokeLater(new RepaintOnErrorTask(this));
    }
  }
  
  @Override
  public void onError() {}
  
  private final Image backgroundImage;
  private final Image overlayImage;
  /**
   * Read by paint for the prompt and by mousePressed to decide whether a press unlocks.
   */
  private boolean locked = false;
  /**
   * The latest states from the database callbacks; null means none has been reported yet, and
   * nothing is drawn for it.
   */
  private ListenerD dbLocalState = null;
  private DatabaseMode remoteDbState = null;
  private Exception syncError = null;
  private ListenerB dbWriteState = null;
  private DatabaseEvent exchangeState = null;
  private KeyboardHandler2 sessionListener = null;
  private String kitchenMessage = null;
  /**
   * The setters replace these lists as a whole and skip null, so paint can always read them.
   */
  private List kitchenMessages = new ArrayList();
  private List printerMessages = new ArrayList();
  private List partiallyReadyOrders = new ArrayList();
  private String exchangeMessage = null;
  final MainAppFrame owner;
  /** The kitchen server's connection state, handed on to onKitchenServerError/Restored. */
  final KitchenConnectionListener kitchenListener = new KitchenStatusBridge(this);
}
