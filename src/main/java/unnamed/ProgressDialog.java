package unnamed;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

/**
 * A modal dialog that has a message line, a counter line and a progress bar.
 * It is updated through {@link ProgressReporter}, for example with
 * reportProgress(ProgressUnit.PERCENT, nProgress, "").
 *
 * <p>Method startReport() shows the dialog, stopReport() hides and disposes it.</p>
 */

public class ProgressDialog extends StackedDialog implements ProgressReporter {

  /**
   * fShowProgress and fRemoveVisible are unused; count line and bar start hidden until
   * reportProgress shows one.
   */
  ProgressDialog(JFrame parent, String title, boolean fShowMessage,
    boolean fShowProgress, boolean fRemoveVisible, String messagePrefix,
    String percentPrefix) {
    super(parent);

    this.messagePrefix = messagePrefix;
    this.countPrefix   = percentPrefix;

    setModal(true);
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    dialogTitle = title;
    setResizable(false);
    progressBar.setStringPainted(true);

    progressBar.setPreferredSize(new Dimension(370, 30));

    // Create a JPanel
    JPanel panel = new JPanel(new SpringLayout());

    messageLabel = new JLabel(this.messagePrefix);
    countLabel = new JLabel(countPrefix + "0");
    panel.add(messageLabel);

    if (!fShowMessage) {
      messageLabel.setVisible(false);
    }

    panel.add(countLabel);
    countLabel.setVisible(false);

    panel.add(progressBar);
    progressBar.setVisible(false);

    // One row per added component in a single column, so the grid follows how many were added.
    SpringLayoutGrid.makeCompactGrid(panel, panel.getComponentCount(), 1, //rows, cols
      10, 10, //initX, initY
      10, 10); //xPad, yPad

    getContentPane().add(panel);

    setTitle(dialogTitle);
  }

  /**
   * Layout with an animated icon to the left of a three-row column of message, count and bar, each
   * 370 by 30.
   */
  public ProgressDialog(JFrame parent, String title, String messagePrefix, String percentPrefix) {
    super(parent);

    this.messagePrefix = messagePrefix;
    this.countPrefix   = percentPrefix;

    setModal(true);
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    dialogTitle = title;
    setResizable(false);

    final Dimension progressSize = new Dimension(370, 30);
    progressBar.setStringPainted(true);
    progressBar.setPreferredSize(progressSize);
    progressBar.setMinimumSize(progressSize);

    messageLabel = new JLabel(this.messagePrefix);
    messageLabel.setPreferredSize(progressSize);
    messageLabel.setMinimumSize(progressSize);

    countLabel = new JLabel(countPrefix + "0");
    countLabel.setPreferredSize(progressSize);
    countLabel.setMinimumSize(progressSize);

    // animated icon shown beside the labels
    worker = SpriteIcons.createContext();

    JPanel panel = new JPanel();

    JPanel subPanel = new JPanel();

    panel.setLayout(new GridBagLayout());

    GridBagConstraints gc1 = new GridBagConstraints();
    gc1.gridx = 0;
    gc1.gridy = 0;
    gc1.anchor = GridBagConstraints.SOUTHWEST;
    gc1.insets = new java.awt.Insets(0, 0, 0, 10);
    panel.add(worker.getIconLabel(), gc1);

    // 75 high for three rows that each prefer 30, so GridLayout shrinks each row to 25.
    subPanel.setPreferredSize(new Dimension(370, 75));

    // Create a JPanel and assign Layout Manager
    subPanel.setLayout(new GridLayout(3, 1));

    // Add message to sub-panel
    messageLabel.setHorizontalTextPosition(SwingConstants.LEFT);
    messageLabel.setMinimumSize(new Dimension(370, 30));
    messageLabel.setPreferredSize(new Dimension(370, 30));
    subPanel.add(messageLabel);

    countLabel.setHorizontalTextPosition(SwingConstants.LEFT);
    countLabel.setMinimumSize(new Dimension(370, 30));
    countLabel.setPreferredSize(new Dimension(370, 30));
    subPanel.add(countLabel);

    progressBar.setPreferredSize(new Dimension(370, 30));
    subPanel.add(progressBar);

    GridBagConstraints gc2 = new GridBagConstraints();
    gc2.gridx = 1;
    gc2.gridy = 0;
    gc2.insets = new java.awt.Insets(0, 5, 0, 0);
    panel.add(subPanel, gc2);

    GridBagConstraints gc = new GridBagConstraints();
    gc.gridx = 0;
    gc.gridy = 0;
    gc.insets = new java.awt.Insets(5, 5, 5, 5);

    // Add panel to dialog's content pane
    getContentPane().setLayout(new GridBagLayout());
    getContentPane().add(panel, gc);
    setTitle(dialogTitle);
  }

  /**
   * Like the first constructor, with a button row added below; the button's listener gets this
   * dialog.
   */
  ProgressDialog(JFrame parent, String title, boolean fShowMessage,
    boolean fShowProgress, boolean fRemoveVisible, KeyboardButton button,
    String messagePrefix, String percentPrefix) {

    super(parent);

    this.messagePrefix = messagePrefix;
    this.countPrefix   = percentPrefix;

    setModal(true);
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    dialogTitle = title;
    setResizable(false);
    progressBar.setStringPainted(true);

    progressBar.setPreferredSize(new Dimension(370, 30));

    // Create a JPanel
    JPanel panel = new JPanel(new SpringLayout());

    messageLabel = new JLabel(this.messagePrefix);
    // This prefix is followed by a space, unlike the other constructors.
    countLabel = new JLabel(countPrefix + " 0");
    panel.add(messageLabel);

    if (!fShowMessage) {
      messageLabel.setVisible(false);
    }

    panel.add(countLabel);
    countLabel.setVisible(false);

    panel.add(progressBar);
    progressBar.setVisible(false);

    button.addActionListener(new ProgressButtonListener(this));

    JPanel buttPanel = new JPanel(new FlowLayout());
    buttPanel.add(button);
    panel.add(buttPanel);

    // Smaller margins than the first constructor: 5 instead of 10.
    SpringLayoutGrid.makeCompactGrid(panel, panel.getComponentCount(), 1, //rows, cols
      5, 5, //initX, initY
      5, 5); //xPad, yPad

    getContentPane().add(panel);

    setTitle(dialogTitle);
  }

  /**
   * A cancelable dialog may be closed from its window frame; otherwise closing it there does
   * nothing.
   */
  public void setCancelable(boolean cancelable) {
    setDefaultCloseOperation(cancelable ? DISPOSE_ON_CLOSE : DO_NOTHING_ON_CLOSE);
  }

  /**
   * Only stores autoClose; nothing shown here reads it.
   */
  public void applyFocus(boolean autoClose) {
    this.autoClose = autoClose;
  }

  /**
   * Sets the flag and notifies the completion handler when it is set.
   */
  synchronized void setFinished(boolean finished) {
    this.finished = finished;
    if (finished) {
      if (cancelListener != null) {
        cancelListener.onComplete();
      }
    }
  }

  /**
   * Returns the finished flag, so the dialog counts as cancelled once setFinished(true) has run.
   */
  @Override
  public synchronized boolean isCancelled() {
    return finished;
  }

  @Override
  protected void initContent() {
  }

  /**
   * <p>Shows the dialog and starts the icon animation.</p>
   */
  @Override
  public void startReport() {
    pack();
    centerOnScreen();
    if (worker != null) {
      worker.start();
    }
    setVisible(true);
  }

  /**
   * <p>Stops the icon animation, hides and disposes the dialog.</p>
   */
  @Override
  public void stopReport() {
    if (worker != null) {
      worker.stopAnimation();
    }
    setVisible(false);
    dispose();
  }

  /**
   * <p>Method is used by a client to communicate progress of some work in application.</p>
   */
  @Override
  public void reportProgress(ProgressUnit unit, int value, String xmlData) {
    switch (unit) {
      case COUNT:
        countLabel.setText(countPrefix + " " + new Integer(value).toString() + " " + xmlData);
        progressBar.setVisible(false);
        countLabel.setVisible(true);
      break;
      case PERCENT:
        // The bar keeps its default range, so PERCENT values are expected in 0 to 100.
        progressBar.setValue(value);
        progressBar.setVisible(true);
        countLabel.setVisible(false);
      break;
      default:
      break;
    }
  }

  @Override
  public void setMessage(String message) {
  }

  /**
   * <p>Sets the message line text after its prefix.</p>
   */
  @Override
  public void setTitle3(String title) {
    messageLabel.setText(messagePrefix + title);
  }

  @Override
  public void report(MessageSeverity severity, String message) {
  }

  /**
   * <p>Sets the handler notified when the flag is set.</p>
   */
  @Override
  public synchronized void setCompletionHandler(CompletionCallback2 handler) {
    cancelListener = handler;
  }

  /**
   * While busy the bar runs without a definite value.
   */
  public void setBusy(boolean busy) {
    progressBar.setIndeterminate(busy);
  }

  public void stopAnimation() {
    if (worker != null) {
      worker.stopAnimation();
    }
  }

  private String countPrefix = "";
  private String messagePrefix = "";
  private JLabel countLabel = null;
  private JLabel messageLabel = null;
  private String dialogTitle;
  private JProgressBar progressBar = new JProgressBar();
  private boolean finished = false;
  private ProgressAnimationWorker worker = null;
  private CompletionCallback2 cancelListener = null;
}
