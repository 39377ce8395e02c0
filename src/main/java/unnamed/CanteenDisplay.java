/*
 * Builds and drives a full-screen sale screen. show() creates an undecorated frame sized to the
 * screen and fills it with an optional progress strip at the top, a product panel loaded from
 * panelsCanteen.xml in the centre, and a footer holding a message line and a hidden totals bar
 * with three image buttons. Product commands arrive through a CanteenCommandListener, which stores
 * them in currentCommand and starts worker threads that use cashRegister and update amountLabel,
 * totalPanel and canteenView. Dialogs are separate always-on-top frames, and showConfirmDialog
 * pairs with waitForAnswer through the volatile answer field. The constructor only stores
 * settings, so show() must run before the other methods, because the panels and labels are created
 * there.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * Extends JFrame, but show() builds and displays mainFrame rather than laying out this frame
 * itself.
 */
public class CanteenDisplay extends JFrame
{

  /**
   * The visible full-screen window. It stays null until show() runs, so the build, enable/disable
   * and progress methods depend on show() having been called first.
   */
  private JFrame mainFrame = null;
  private JFrame hiddenFrame = null;
  JPanel footerPanel = null;
  /**
   * Hidden when built. CanteenCommandListener.onReject makes it visible and SaleThread hides it
   * again after payment.
   */
  JPanel totalPanel = null;
  JPanel progressPanel = null;
  JPanel titlePanel = null;
  JLabel amountLabel = null;
  JLabel changeLabel = null;
  JLabel messageLabel = null;
  /**
   * Product panel created from the XML layout. It stays null if PanelFactory3 throws
   * PatternException.
   */
  InputPanel canteenView = null;
  private String resourcePath;
  private Color backgroundColor;
  private Color foregroundColor;
  /**
   * Last command passed from CanteenCommandListener. It is set just before a worker thread is
   * started to read it, and each new command overwrites it.
   */
  String currentCommand;
  /**
   * -1 means no answer yet. showConfirmDialog resets it and waitForAnswer polls it, so it is
   * volatile to make a write from the button thread visible to the polling thread.
   */
  volatile int answer = -1;
  private boolean hasProgressPanel;
  int displayMode;
  /**
   * Share of the screen height, in percent, used by the progress strip; the constructor clamps it
   * to 10–90.
   */
  private int progressPercent;
  /**
   * Timer thread started after COMPLETED or ERROR. It is kept so the next setProgressState call
   * can stop it.
   */
  private IdleTimeoutTask progressTask = null;
  /**
   * Register the worker threads use for items, totals, payment, cancellation and reports.
   */
  final CashRegister2 cashRegister;
  private ButtonTheme settings = null;

  /**
   * Colours arrive as "r,g,b" strings with each part trimmed, so "0, 128, 255" works. Fewer than
   * three parts or a non-number throws, and Color rejects values outside 0–255.
   */
  CanteenDisplay(CashRegister2 cashRegister, String resourcePath, String backgroundColor, String foregroundColor, boolean hasProgressPanel, int displayMode, int progressPercent, ButtonTheme settings) {
    this.cashRegister = cashRegister;
    this.settings = settings;
    this.resourcePath = resourcePath;

    String rgb[] = backgroundColor.split(",");
    this.backgroundColor = new Color(Integer.parseInt(rgb[0].trim()), Integer.parseInt(rgb[1].trim()), Integer.parseInt(rgb[2].trim()));

    rgb = foregroundColor.split(",");
    this.foregroundColor = new Color(Integer.parseInt(rgb[0].trim()), Integer.parseInt(rgb[1].trim()), Integer.parseInt(rgb[2].trim()));

    this.hasProgressPanel = hasProgressPanel;
    this.displayMode = displayMode;

    // Clamp the strip height, so 5 becomes 10 and 95 becomes 90, keeping the strip between 10% and
    // 90% of the screen height.
    this.progressPercent = progressPercent;
    if (this.progressPercent < 10)
      this.progressPercent = 10;

    else if (this.progressPercent > 90)
      this.progressPercent = 90;
  }

  /**
   * Overrides the deprecated JFrame.show() and builds the whole screen in a new mainFrame instead
   * of this frame.
   */
  @Override
  public void show() {
    mainFrame = new JFrame();
    mainFrame.setUndecorated(true);
    mainFrame.addWindowListener(new ExitWindowAdapter(this));
    mainFrame.setLocationRelativeTo(null);
    mainFrame.setVisible(true);
    mainFrame.setSize(Toolkit.getDefaultToolkit().getScreenSize());
    mainFrame.setLocation(0, 0);
    mainFrame.getContentPane().setBackground(Color.WHITE);
    mainFrame.getContentPane().setForeground(Color.WHITE);

    hiddenFrame = new JFrame();
    hiddenFrame.setUndecorated(true);
    hiddenFrame.setLocationRelativeTo(null);
    hiddenFrame.setVisible(false);
    hiddenFrame.setSize(Toolkit.getDefaultToolkit().getScreenSize());
    hiddenFrame.setLocation(0, 0);
    hiddenFrame.getContentPane().setBackground(Color.WHITE);
    hiddenFrame.getContentPane().setForeground(Color.WHITE);

    // The labels must exist before buildTotalPanel and buildTitlePanel run, because those methods
    // style and place them.
    amountLabel = new JLabel("0.00");

    changeLabel = new JLabel();
    messageLabel = new JLabel();

    // The footer is given a fifth of the screen height, e.g. 216 px on a 1080 px screen. It must
    // exist before buildTotalPanel and buildTitlePanel add to it.
    footerPanel = new JPanel(new BorderLayout(0, 0));
    footerPanel.setForeground(Color.black);
    footerPanel.setBackground(Color.black);
    footerPanel.setSize((int) Toolkit.getDefaultToolkit().getScreenSize().getWidth(), (int) Toolkit.getDefaultToolkit().getScreenSize().getHeight() * 2 / 10);
    mainFrame.add(footerPanel, BorderLayout.SOUTH);

    // Regions: progress strip NORTH, product panel CENTER, footer SOUTH. Inside the footer, the
    // title bar goes NORTH, the message CENTER and the totals bar SOUTH.
    buildProgressPanel();
    buildTotalPanel();
    buildTitlePanel();
    buildCanteenView();
    // validate lays out the components that were added after the frame was already made visible
    // above.
    mainFrame.validate();
    mainFrame.repaint();

  }

  /**
   * Does nothing when hasProgressPanel is false, which leaves progressPanel null; setProgressState
   * checks the same flag before touching it.
   */
  public void buildProgressPanel() {
    if (hasProgressPanel) {
      // The outer BorderLayout panel places the FlowLayout strip in the frame's NORTH region,
      // where its preferred height is used.
      JPanel pPanel = new JPanel(new BorderLayout(0, 0));
      pPanel.setForeground(backgroundColor);
      pPanel.setBackground(backgroundColor);

      progressPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
      progressPanel.setForeground(backgroundColor);
      progressPanel.setBackground(backgroundColor);
      // The height is progressPercent of the screen minus 20 px, e.g. 30% of 1080 gives 324 - 20 =
      // 304 px.
      Dimension size = new Dimension((int) Toolkit.getDefaultToolkit().getScreenSize().getWidth(), (int) ((Toolkit.getDefaultToolkit().getScreenSize().getHeight() * progressPercent) / 100.0) - 20);
      progressPanel.setPreferredSize(size);
      pPanel.add(progressPanel, BorderLayout.CENTER);
      mainFrame.add(pPanel, BorderLayout.NORTH);
    }
  }

  /**
   * Loads the layout from panelsCanteen.xml under resourcePath and wires it to a new
   * CanteenCommandListener, so button commands reach onAccept or onReject.
   */
  public void buildCanteenView() {
    GroupHolder simplePanel = PanelFactory3.createSimplePanel(resourcePath + "panelsCanteen.xml", settings);
    CanteenCommandListener handler = new CanteenCommandListener(this);
    try {
      canteenView = PanelFactory3.createPanel(simplePanel, handler, pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getDevice().getState(), null, false, "", "", null, null, pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger(), PanelType.Canteen, null, null, false, null, null, settings, 0);
    } catch (PatternException ex) {

      // The failure is only logged, and canteenView keeps its previous value, which is null on the
      // first build.
      pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger().log(Level.SEVERE, "B\u0142ad podczas tworzenia panelu", ex);

    }
    mainFrame.add(canteenView.getPanel(), BorderLayout.CENTER);
  }

  /**
   * Builds the totals bar: change label, "Do zapłaty" caption, amount, currency and three action
   * buttons in one centred row on the right, and the bar starts hidden.
   */
  public void buildTotalPanel() {
    totalPanel = new JPanel(new BorderLayout(0, 0));
    totalPanel.setForeground(backgroundColor);
    totalPanel.setBackground(backgroundColor);
    totalPanel.setSize((int) Toolkit.getDefaultToolkit().getScreenSize().getWidth(), (int) Toolkit.getDefaultToolkit().getScreenSize().getHeight() * 1 / 10);
    footerPanel.add(totalPanel, BorderLayout.SOUTH);

    JPanel textPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    textPanel.setBackground(backgroundColor);
    totalPanel.add(textPanel, BorderLayout.EAST);

    // A single 40-point font is shared by every label in the bar.
    Font translatedFont = new Font("Calibri", Font.PLAIN, 40);

    changeLabel.setFocusable(false);
    changeLabel.setOpaque(true);
    changeLabel.setForeground(Color.RED);
    changeLabel.setBackground(backgroundColor);
    changeLabel.setFont(translatedFont);

    JLabel piecesLabel = new JLabel("Do zapłaty ");
    piecesLabel.setFocusable(false);
    piecesLabel.setOpaque(true);
    piecesLabel.setBackground(backgroundColor);
    piecesLabel.setFont(translatedFont);

    amountLabel.setFocusable(false);
    amountLabel.setOpaque(true);
    amountLabel.setForeground(foregroundColor);
    amountLabel.setBackground(backgroundColor);
    amountLabel.setFont(translatedFont);

    JLabel currencyLabel = new JLabel("PLN ");
    currencyLabel.setFocusable(false);
    currencyLabel.setOpaque(true);
    currencyLabel.setBackground(backgroundColor);
    currencyLabel.setFont(translatedFont);

    //Odmowa
    JButton declineButton = new JButton();
    // Icons are loaded from files under resourcePath, and the pressed icon replaces the normal one
    // while the button is held down.
    ImageIcon declineIcon = new ImageIcon(resourcePath + "buttonBack.png");
    ImageIcon declinePressedIcon = new ImageIcon(resourcePath + "buttonBackClicked.png");

    declineButton.setIcon(declineIcon);
    declineButton.setPressedIcon(declinePressedIcon);
    // No focus, border, fill or focus ring, so only the image shows; the other image buttons
    // repeat these settings.
    declineButton.setFocusable(false);
    declineButton.setBorderPainted(false);
    declineButton.setContentAreaFilled(false);
    declineButton.setFocusPainted(false);
    declineButton.setOpaque(false);
    declineButton.setBorder(BorderFactory.createEmptyBorder());
    // ResetActionListener, FinishActionListener and PayActionListener each receive this display to
    // act on.
    declineButton.addActionListener(new ResetActionListener(this));

    //Anulowanie
    JButton pushButton = new JButton();
    ImageIcon pushButtonIcon = new ImageIcon(resourcePath + "buttonCancel.png");
    ImageIcon pushButtonPressedIcon = new ImageIcon(resourcePath + "buttonCancelClicked.png");

    pushButton.setIcon(pushButtonIcon);
    pushButton.setPressedIcon(pushButtonPressedIcon);
    pushButton.setFocusable(false);
    pushButton.setBorderPainted(false);
    pushButton.setContentAreaFilled(false);
    pushButton.setFocusPainted(false);
    pushButton.setOpaque(false);
    pushButton.setBorder(BorderFactory.createEmptyBorder());
    pushButton.addActionListener(new FinishActionListener(this));

    //Zatwierdzenie
    JButton payButton = new JButton();
    ImageIcon payIcon = new ImageIcon(resourcePath + "buttonAgree.png");
    ImageIcon payPressedIcon = new ImageIcon(resourcePath + "buttonAgreeClicked.png");

    payButton.setIcon(payIcon);
    payButton.setPressedIcon(payPressedIcon);
    payButton.setFocusable(false);
    payButton.setBorderPainted(false);
    payButton.setContentAreaFilled(false);
    payButton.setFocusPainted(false);
    payButton.setOpaque(false);
    payButton.setBorder(BorderFactory.createEmptyBorder());
    payButton.addActionListener(new PayActionListener(this));

    textPanel.add(changeLabel);
    textPanel.add(piecesLabel);
    textPanel.add(amountLabel);
    textPanel.add(currencyLabel);
    textPanel.add(declineButton);
    textPanel.add(pushButton);
    textPanel.add(payButton);

    amountLabel.setFont(translatedFont);

    // Stays hidden until a listener or worker thread makes it visible.
    totalPanel.setVisible(false);
  }

  /**
   * titlePanel takes the footer's NORTH slot, while messageLabel goes into a separate centred
   * panel in the footer's CENTER slot, not inside titlePanel.
   */
  public void buildTitlePanel() {
    titlePanel = new JPanel(new BorderLayout(0, 0));
    titlePanel.setForeground(backgroundColor);
    titlePanel.setBackground(backgroundColor);
    titlePanel.setSize((int) Toolkit.getDefaultToolkit().getScreenSize().getWidth(), (int) Toolkit.getDefaultToolkit().getScreenSize().getHeight() * 1 / 10);
    footerPanel.add(titlePanel, BorderLayout.NORTH);

    JPanel textPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    textPanel.setBackground(backgroundColor);
    footerPanel.add(textPanel, BorderLayout.CENTER);

    Font translatedFont = new Font("Calibri", Font.PLAIN, 30);

    messageLabel.setFocusable(false);
    messageLabel.setOpaque(true);
    messageLabel.setBackground(backgroundColor);
    messageLabel.setFont(translatedFont);

    textPanel.add(messageLabel);

    titlePanel.setVisible(true);
  }

  /**
   * Returns the screen to its start state: the product panel is cleared, the total is set back to
   * 0.00 and the message line is emptied in the normal colour.
   */
  public void resetAmount() {
    canteenView.clear();
    amountLabel.setText("0.00");
    showMessage("", false);
  }

  /**
   * Centres the frame using its current size, so it must run after setSize; e.g. a 500x180 window
   * on a 1920x1080 screen lands at 710,450.
   */
  private void centerOnScreen(JFrame frame) {
    Toolkit toolkit = Toolkit.getDefaultToolkit();
    Dimension screenSize = toolkit.getScreenSize();
    int x = (screenSize.width - frame.getWidth()) / 2;
    int y = (screenSize.height - frame.getHeight()) / 2;
    frame.setLocation(x, y);
  }

  /**
   * Error messages are shown in red and others in the configured foreground colour; the text is
   * also echoed to standard output.
   */
  public void showMessage(String message, boolean isError) {

    if (isError) {
      messageLabel.setForeground(Color.RED);
    } else {
      messageLabel.setForeground(foregroundColor);
    }

    System.out.println(message);
    messageLabel.setText(message);
  }

  /**
   * Opens a 500x180 undecorated, always-on-top window with a black frame, the title above and the
   * body wrapped in a three-row text area. The OK button is wired to WindowCloseListener, and the
   * method returns at once without waiting.
   */
  public void showInfoDialog(String title, String body) {
    JFrame window = new JFrame();
    window.setUndecorated(true);
    // MainWindowAdapter receives this display, as in the other two dialogs.
    window.addWindowListener(new MainWindowAdapter(this));
    window.setLocationRelativeTo(null);
    window.setSize(500, 180);
    window.setAlwaysOnTop(true);
    window.getContentPane().setBackground(Color.black);
    window.getContentPane().setForeground(Color.black);
    centerOnScreen(window);
    window.setVisible(true);

    JPanel mainPanel = new JPanel(new BorderLayout());
    mainPanel.setBorder(BorderFactory.createMatteBorder(5, 5, 5, 5, Color.black));
    window.add(mainPanel, BorderLayout.CENTER);

    JPanel footerPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    footerPanel.setForeground(backgroundColor);
    footerPanel.setBackground(backgroundColor);

    JPanel centerPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    centerPanel.setForeground(backgroundColor);
    centerPanel.setBackground(backgroundColor);

    mainPanel.add(centerPanel, BorderLayout.CENTER);
    mainPanel.add(footerPanel, BorderLayout.SOUTH);

    Font translatedFont = new Font("Calibri", Font.PLAIN, 20);

    JLabel titleLabel = new JLabel(title, SwingConstants.CENTER);
    titleLabel.setFocusable(false);
    titleLabel.setOpaque(true);
    titleLabel.setForeground(foregroundColor);
    titleLabel.setBackground(Color.black);
    titleLabel.setFont(translatedFont);

    // 3 rows by 30 columns with word wrapping, read-only and not focusable.
    JTextArea textArea = new JTextArea(3, 30);
    textArea.setText(body);
    textArea.setEditable(false);
    textArea.setFocusable(false);
    textArea.setLineWrap(true);
    textArea.setWrapStyleWord(true);
    textArea.setForeground(foregroundColor);
    textArea.setBackground(backgroundColor);
    textArea.setMargin(new Insets(5, 5, 5, 5));

    textArea.setFont(translatedFont);

    //Zatwierdzenie
    JButton okButton = new JButton();
    ImageIcon okIcon = new ImageIcon(resourcePath + "buttonOK.png");
    ImageIcon okPressedIcon = new ImageIcon(resourcePath + "buttonOKClicked.png");

    okButton.setIcon(okIcon);
    okButton.setPressedIcon(okPressedIcon);
    okButton.setFocusable(false);
    okButton.setBorderPainted(false);
    okButton.setContentAreaFilled(false);
    okButton.setFocusPainted(false);
    okButton.setOpaque(false);
    okButton.setBorder(BorderFactory.createEmptyBorder());
    okButton.addActionListener(new WindowCloseListener(this, window));

    mainPanel.add(titleLabel, BorderLayout.NORTH);
    centerPanel.add(textArea, BorderLayout.SOUTH);
    footerPanel.add(okButton);
  }

  /**
   * Same layout as showInfoDialog but with a red border, a red title background and a close button
   * wired to CloseWindowListener; here the window is made visible only after all its content has
   * been added.
   */
  public void showErrorDialog(String title, String body) {
    JFrame window = new JFrame();
    window.setUndecorated(true);
    window.addWindowListener(new MainWindowAdapter(this));
    // centerOnScreen below sets the final position over this one.
    window.setLocationRelativeTo(mainFrame);
    window.setSize(500, 180);
    window.setAlwaysOnTop(true);
    window.getContentPane().setBackground(Color.black);
    window.getContentPane().setForeground(Color.black);
    centerOnScreen(window);

    JPanel mainPanel = new JPanel(new BorderLayout());
    mainPanel.setBorder(BorderFactory.createMatteBorder(5, 5, 5, 5, Color.red));
    window.add(mainPanel, BorderLayout.CENTER);

    JPanel footerPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    footerPanel.setForeground(backgroundColor);
    footerPanel.setBackground(backgroundColor);

    JPanel centerPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    centerPanel.setForeground(backgroundColor);
    centerPanel.setBackground(backgroundColor);

    mainPanel.add(centerPanel, BorderLayout.CENTER);
    mainPanel.add(footerPanel, BorderLayout.SOUTH);

    Font translatedFont = new Font("Calibri", Font.PLAIN, 20);

    JLabel titleLabel = new JLabel(title, SwingConstants.CENTER);
    titleLabel.setFocusable(false);
    titleLabel.setOpaque(true);
    titleLabel.setForeground(foregroundColor);
    titleLabel.setBackground(Color.red);
    titleLabel.setFont(translatedFont);

    JTextArea textArea = new JTextArea(3, 30);
    textArea.setText(body);
    textArea.setEditable(false);
    textArea.setFocusable(false);
    textArea.setLineWrap(true);
    textArea.setWrapStyleWord(true);
    textArea.setForeground(foregroundColor);
    textArea.setBackground(backgroundColor);
    textArea.setMargin(new Insets(5, 5, 5, 5));

    textArea.setFont(translatedFont);

    //Zatwierdzenie
    JButton okButton = new JButton();
    ImageIcon okIcon = new ImageIcon(resourcePath + "buttonClose.png");
    ImageIcon okPressedIcon = new ImageIcon(resourcePath + "buttonCloseClicked.png");

    okButton.setIcon(okIcon);
    okButton.setPressedIcon(okPressedIcon);
    okButton.setFocusable(false);
    okButton.setBorderPainted(false);
    okButton.setContentAreaFilled(false);
    okButton.setFocusPainted(false);
    okButton.setOpaque(false);
    okButton.setBorder(BorderFactory.createEmptyBorder());
    okButton.addActionListener(new CloseWindowListener(this, window));

    mainPanel.add(titleLabel, BorderLayout.NORTH);
    centerPanel.add(textArea, BorderLayout.SOUTH);
    footerPanel.add(okButton);

    window.setVisible(true);
  }

  /**
   * Shows a yes/no window and returns immediately; callers then use waitForAnswer to get the
   * choice. answer is reset to -1 first so a previous dialog's result is not read as this one's.
   */
  public void showConfirmDialog(String title, String body) {
    answer = -1;
    JFrame window = new JFrame();
    window.setUndecorated(true);
    window.addWindowListener(new MainWindowAdapter(this));
    window.setLocationRelativeTo(null);
    window.setSize(500, 180);
    window.setAlwaysOnTop(true);
    window.getContentPane().setBackground(Color.black);
    window.getContentPane().setForeground(Color.black);
    centerOnScreen(window);
    window.setVisible(true);

    JPanel mainPanel = new JPanel(new BorderLayout());
    mainPanel.setBorder(BorderFactory.createMatteBorder(5, 5, 5, 5, Color.black));
    window.add(mainPanel, BorderLayout.CENTER);

    JPanel footerPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    footerPanel.setForeground(backgroundColor);
    footerPanel.setBackground(backgroundColor);

    JPanel centerPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    centerPanel.setForeground(backgroundColor);
    centerPanel.setBackground(backgroundColor);

    mainPanel.add(centerPanel, BorderLayout.CENTER);
    mainPanel.add(footerPanel, BorderLayout.SOUTH);

    Font translatedFont = new Font("Calibri", Font.PLAIN, 20);

    JLabel titleLabel = new JLabel(title, SwingConstants.CENTER);
    titleLabel.setFocusable(false);
    titleLabel.setOpaque(true);
    titleLabel.setForeground(foregroundColor);
    titleLabel.setBackground(Color.black);

    titleLabel.setFont(translatedFont);
    JTextArea textArea = new JTextArea(3, 30);
    textArea.setText(body);
    textArea.setEditable(false);
    textArea.setFocusable(false);
    textArea.setLineWrap(true);
    textArea.setWrapStyleWord(true);
    textArea.setForeground(foregroundColor);
    textArea.setBackground(backgroundColor);
    textArea.setMargin(new Insets(5, 5, 5, 5));

    textArea.setFont(translatedFont);

    //Zatwierdzenie
    JButton hideButton = new JButton();
    ImageIcon hideIcon = new ImageIcon(resourcePath + "buttonYes.png");
    ImageIcon hidePressedIcon = new ImageIcon(resourcePath + "buttonYesClicked.png");

    hideButton.setIcon(hideIcon);
    hideButton.setPressedIcon(hidePressedIcon);
    hideButton.setFocusable(false);
    hideButton.setBorderPainted(false);
    hideButton.setContentAreaFilled(false);
    hideButton.setFocusPainted(false);
    hideButton.setOpaque(false);
    hideButton.setBorder(BorderFactory.createEmptyBorder());
    // Yes and No report back through StateSetCloseListener and StateResetCloseListener, both of
    // which receive this display and the window.
    hideButton.addActionListener(new StateSetCloseListener(this, window));

    //Odmowa
    JButton declineButton = new JButton();
    ImageIcon declineIcon = new ImageIcon(resourcePath + "buttonNo.png");
    ImageIcon declinePressedIcon = new ImageIcon(resourcePath + "buttonNoClicked.png");

    declineButton.setIcon(declineIcon);
    declineButton.setPressedIcon(declinePressedIcon);
    declineButton.setFocusable(false);
    declineButton.setBorderPainted(false);
    declineButton.setContentAreaFilled(false);
    declineButton.setFocusPainted(false);
    declineButton.setOpaque(false);
    declineButton.setBorder(BorderFactory.createEmptyBorder());
    declineButton.addActionListener(new StateResetCloseListener(this, window));

    mainPanel.add(titleLabel, BorderLayout.NORTH);
    centerPanel.add(textArea, BorderLayout.SOUTH);
    footerPanel.add(hideButton);
    footerPanel.add(declineButton);

    window.setVisible(true);

  }

  /**
   * Blocks, checking every 50 ms, until answer is no longer -1, then returns true only for 1 and
   * false for any other value. Call it off the event dispatch thread, because there the button
   * clicks that change answer could never be handled.
   */
  public boolean waitForAnswer() {
    while (answer == -1) {
      StringUtils.sleep(50);
    }

    if (answer == 1) {
      return true;
    } else {
      return false;
    }

  }

  /**
   * Changes the enabled state only when it differs, so repeated calls are harmless; enableWindow
   * below works the same way.
   */
  public void disableWindow() {
    if (mainFrame.isEnabled()) {
      mainFrame.setEnabled(false);
    }
  }

  public void enableWindow() {
    if (!mainFrame.isEnabled()) {
      mainFrame.setEnabled(true);
    }
  }

  /**
   * Ignored when there is no progress panel. Any running timeout task is stopped first so it
   * cannot act on the new state. IDLE paints the border in the background colour so the strip
   * looks blank; PROCESSING is blue, COMPLETED green and ERROR red.
   */
  public void setProgressState(TaskState state) {
    if (hasProgressPanel) {
      if(progressTask!=null)
         progressTask.stop();

      switch (state) {
        case IDLE:
          progressPanel.setBorder(BorderFactory.createMatteBorder(10, 10, 10, 10, backgroundColor));
          progressPanel.setBackground(backgroundColor);
          break;

        case PROCESSING:
          progressPanel.setBorder(BorderFactory.createMatteBorder(10, 10, 10, 10, Color.BLACK));
          progressPanel.setBackground(Color.BLUE);
          break;

        case COMPLETED:
          progressPanel.setBorder(BorderFactory.createMatteBorder(10, 10, 10, 10, Color.BLACK));
          progressPanel.setBackground(Color.GREEN);
          // COMPLETED and ERROR start a fresh IdleTimeoutTask on its own thread. It is stored in
          // progressTask so the next state change can stop it.
          progressTask = new IdleTimeoutTask(this);
          new Thread(progressTask, "TCanteenProgressTread").start();
          break;

        case ERROR:
          progressPanel.setBorder(BorderFactory.createMatteBorder(10, 10, 10, 10, Color.BLACK));
          progressPanel.setBackground(Color.RED);
          progressTask = new IdleTimeoutTask(this);
          new Thread(progressTask, "TCanteenProgressTread").start();
          break;
      }
    }
  }

}
