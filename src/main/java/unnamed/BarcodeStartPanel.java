/*
 * Shows the self-service start screen, which has one Start button and two fixed prompt labels, and
 * ends when the customer presses Start or scans a code found in the item database. Between refresh
 * and close, keypad input goes to a StartScanHandler, and this panel is registered as a filter on
 * the printer host, so codes reach matches. A found code is stored and the Start button is clicked
 * in code. StartButtonAction then sets started and calls setModal(true), which stops the
 * background clear thread, closes the window and undoes the refresh registrations. The caller
 * reads isStarted and getBarcode afterwards. The clear thread starts in the constructor, so it
 * runs before any window exists.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

public class BarcodeStartPanel
  implements WindowHandle, MatchPredicate
{
  /**
   * Null until addListener runs, and set back to null by setModal(true), so that a second close
   * does not close the window twice.
   */
  private PanelView window;
  /**
   * Installed as the keypad dispatcher in refresh; the keypad is reset again in close.
   */
  private StartScanHandler scanListener = new StartScanHandler(this);

  private PosWindow context;
  boolean started;
  /**
   * Empty until matches finds the scanned code in the database; getBarcode returns it unchanged
   * after Start is pressed by hand.
   */
  private String barcode = "";
  private boolean finished;
  private BarcodeClearTask clearRunnable = new BarcodeClearTask(this);
  /**
   * Started in the constructor and stopped only by setModal(true), after the runnable is flagged
   * as stopped.
   */
  private Thread clearThread;

  volatile String scannedCode = "";
  volatile long lastScanTime = 0L;

  /**
   * Created in createStartPanel, so matches needs addListener to have run before a code is found,
   * or doClick has no button to act on.
   */
  private KeyboardButton startButton = null;

  public BarcodeStartPanel(PosWindow host)
  {
    this.context = host;

    this.clearThread = new Thread(this.clearRunnable, "TSCOStartClearBarcodeListener");
    this.clearThread.start();
  }

  @Override
  public void addListener(PanelView window) {
    // Builds the window's content: the Start button at the top, an empty filler panel in the
    // centre and the info labels at the bottom of a BorderLayout.
    this.window = window;

    this.window.setTitle("Naci\u015bnij start lub zeskanuj produkt");
    this.window.getContainer().setLayout(new BorderLayout());
    this.window.getContainer().add("North", createStartPanel());
    this.window.getContainer().add("Center", new JPanel());
    this.window.getContainer().add("South", createInfoPanel());
  }

  private JPanel createStartPanel()
  {
    JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER));

    // The button is kept in a field so that matches can trigger the same StartButtonAction that a
    // manual press uses.
    this.startButton = this.context.createButton(IconRegistry.OK, IconPosition.ICON_ON_TOP);
    this.startButton.setText("Start");
    this.startButton.addActionListener(new StartButtonAction(this));

    panel.add(this.startButton);
    panel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));

    return panel;
  }

  /**
   * Stacks two centred bold green labels vertically; an alignmentX of 0.5 centres each one in the
   * Y-axis BoxLayout.
   */
  public JPanel createInfoPanel()
  {
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

    JLabel label = new JLabel("Naci\u015bnij start lub zeskanuj produkt.");
    label.setFont(new Font(label.getFont().getName(), Font.BOLD, 16));
    label.setAlignmentX(0.5F);
    label.setForeground(new Color(30, 165, 0));
    panel.add(label);

    label = new JLabel("Uwaga p\u0142atno\u015b\u0107 wy\u0142\u0105cznie kart\u0105 p\u0142atnicz\u0105 lub Blikiem.");
    label.setAlignmentX(0.5F);
    label.setFont(new Font(label.getFont().getName(), Font.BOLD, 14));
    label.setForeground(new Color(30, 165, 0));
    label.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
    panel.add(label);

    panel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));

    return panel;
  }

  @Override
  public Dimension getSize2()
  {
    return null;
  }

  @Override
  public Point getLocation()
  {
    return null;
  }

  @Override
  public Component getComponent2()
  {
    return null;
  }

  @Override
  public boolean isVisibleOnScreen()
  {
    return false;
  }

  @Override
  public boolean isActive()
  {
    return false;
  }

  @Override
  public boolean isEnabled2()
  {
    return false;
  }

  @Override
  public Component getContentComponent()
  {
    return null;
  }

  @Override
  public void refresh()
  {
    // Puts keypad input and printer-host input through this panel; close undoes each of these
    // steps.
    MainApplication.getKeypad().setDispatcher(this.scanListener);
    // Clears the host buffer before this panel is added as a filter, so matches only sees input
    // that arrives from now on.
    MainApplication.getPrinterHost().clearBuffer();
    MainApplication.getPrinterHost().addFilter(this);
  }

  @Override
  public void close()
  {
    // Reverses refresh by resetting the keypad and removing this filter.
    MainApplication.getKeypad().reset();
    MainApplication.getPrinterHost().removeFilter(this);
  }

  @Override
  public void setResizable2(boolean resize)
  {
  }

  /**
   * Only true closes the panel; false returns at once and changes nothing.
   */
  @Override
  public void setModal(boolean modal)
  {
    if (!modal) {
      return;
    }

    // The runnable is flagged as stopped before the thread is stopped, and the stop is only
    // attempted while the thread is still alive.
    this.clearRunnable.setStopped(true);

    if ((this.clearThread != null) && 
      (this.clearThread.isAlive())) {
      ThreadTools.stop(this.clearThread);
    }

    if (this.window != null) {
      this.window.close();
    }
    this.window = null;

    close();
  }

  public boolean isStarted()
  {
    return this.started;
  }

  public boolean isFinished()
  {
    return this.finished;
  }

  public String getBarcode()
  {
    return this.barcode;
  }

  /**
   * Returns false on every path, including a successful match, and shows its result through the
   * side effects instead. An empty code returns before any database lookup. A found item stores
   * the code and clicks Start. A missing item or any exception shows a message through the host
   * window.
   */
  @Override
  public boolean matches(String barcode)
  {
    try
    {
      if (barcode.length() == 0) {
        return false;
      }

      ReceiptSummary5 stockItem = MainApplication.getDatabase().getDevice().findItemByCode(barcode);

      if (stockItem != null) {
        this.barcode = barcode;
        this.startButton.doClick();
      } else {
        this.context.showMessage("Nie znaleziono towaru!", "Nie znaleziono towaru! Od\u0142\u00f3\u017c towar lub popro\u015b o pomoc kogo\u015b z obs\u0142ugi.");
      }
    }
    catch (Exception e) {
      e.printStackTrace();
      this.context.showMessage("B\u0142\u0105d wyszukiwania towaru!", "B\u0142\u0105d wyszukiwania towaru! Popro\u015b o pomoc kogo\u015b z obs\u0142ugi.");
    }
    return false;
  }

  /**
   * Synchronized writer for the volatile scannedCode field.
   */
  synchronized void setScannedCode(String code) {
    this.scannedCode = code;
  }
}
