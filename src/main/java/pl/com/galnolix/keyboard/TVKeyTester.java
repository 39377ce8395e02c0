/*
 * Swing window for inspecting key events. The key-code field carries three forwarders that send
 * press, release and typed events back to this class. A press fills the read-only code, name and
 * modifier fields, a release clears them, and every event appends one formatted line to the log
 * area. main installs the Metal look and feel and then schedules a TesterLauncher on the event
 * thread.
 */
package pl.com.galnolix.keyboard;

import java.awt.Font;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import unnamed.ConstraintLayout;
import unnamed.GridCell2;
import unnamed.IndexedRange;
import unnamed.Pair;
import unnamed.PairedFrame;

public class TVKeyTester
extends JFrame
{
  private JTextField keyNameField;
  private JLabel keyNameLabel;
  private JTextField modifiersField;
  private JLabel modifiersLabel;
  private JTextField keyCodeField;
  private JLabel keyCodeLabel;
  private KeyNameResolver keyNameResolver = new KeyNameResolver();
  private JTextArea logArea;
  private JScrollPane scrollPane;

  /**
   * If the resolver throws for any code, a placeholder name is used instead, so logging never
   * fails on an unknown key.
   */
  private void appendLog(KeyEvent event, String str) {
    String keyName;
    try {
      keyName = this.keyNameResolver.getKeyName(event.getKeyCode());
    } catch (Exception exc) {
      keyName = "<???>";
    }
    char keyChar = event.getKeyChar();
    String str2 = new String(new char[]{keyChar});
    // Newline and carriage return are written as escape text, so each event stays on one log line.
    switch (keyChar) {
      case 10:
        str2 = "\\n";
        break;
      case 13:
        str2 = "\\r";
        break;
    }
    // Columns: label left-aligned in 14, modifiers and key name right-aligned in 20, key code
    // zero-padded to 3, then the character in quotes; Shift+A pressed logs code 065 and 'A'. Lines
    // end with \r\n.
    this.logArea.append(String.format("%-14s %20s %03d '%s'\r\n", new Object[]{str, new StringBuffer(String.valueOf(KeyEvent.getKeyModifiersText(event.getModifiers()).trim())).append(" ").append(keyName).toString(), Integer.valueOf(event.getKeyCode()), str2}));
  }

  public TVKeyTester() {
    initLayout();
  }

  private void initLayout() {
    // Each component is added with the constraint pair that ConstraintLayout reads for its
    // placement.
    setLayout(new ConstraintLayout());
    add(getKeyCodeField(), new Pair(new GridCell2(12, 292, 71, 71), new IndexedRange(12, 12, 12)));
    add(getKeyNameField(), new Pair(new GridCell2(12, 292, 124, 131), new IndexedRange(40, 12, 12)));
    add(getModifiersField(), new Pair(new GridCell2(12, 292, 106, 130), new IndexedRange(66, 12, 12)));
    add(getKeyCodeLabel(), new Pair(new IndexedRange(12, 108, 34, 322), new IndexedRange(12, 12, 12)));
    add(getKeyNameLabel(), new Pair(new IndexedRange(12, 101, 34, 322), new IndexedRange(40, 12, 12)));
    add(getModifiersLabel(), new Pair(new IndexedRange(12, 100, 34, 322), new IndexedRange(66, 12, 12)));
    add(getScrollPane(), new Pair(new PairedFrame(12, 12, 22), new PairedFrame(92, 12, 22)));
    setSize(431, 549);
  }

  private JScrollPane getScrollPane() {
    if (this.scrollPane == null) {
      this.scrollPane = new JScrollPane();
      this.scrollPane.setViewportView(getLogArea());
    }
    return this.scrollPane;
  }

  private JTextArea getLogArea() {
    if (this.logArea == null) {
      this.logArea = new JTextArea();
      this.logArea.setFocusable(true);
      this.logArea.setEditable(true);
      this.logArea.setFont(new Font("Courier New", Font.PLAIN, 12));
      this.logArea.setText("");
    }
    return this.logArea;
  }

  private JLabel getKeyCodeLabel() {
    if (this.keyCodeLabel == null) {
      this.keyCodeLabel = new JLabel();
      this.keyCodeLabel.setText("Kod klawisza:");
    }
    return this.keyCodeLabel;
  }

  /**
   * Listeners are attached only when the field is first created, so later getter calls, as in
   * onKeyPressed, do not add duplicates; not editable, but it still receives key events.
   */
  private JTextField getKeyCodeField() {
    if (this.keyCodeField == null) {
      this.keyCodeField = new JTextField();
      this.keyCodeField.setEditable(false);
      this.keyCodeField.addKeyListener(new KeyReleaseForwarder(this));
      this.keyCodeField.addKeyListener(new KeyPressForwarder(this));
      this.keyCodeField.addKeyListener(new KeyTypeForwarder(this));
    }
    return this.keyCodeField;
  }

  private JLabel getModifiersLabel() {
    if (this.modifiersLabel == null) {
      this.modifiersLabel = new JLabel();
      this.modifiersLabel.setText("Modyfikatory:");
    }
    return this.modifiersLabel;
  }

  private JTextField getModifiersField() {
    if (this.modifiersField == null) {
      this.modifiersField = new JTextField();
      this.modifiersField.setEditable(false);
      this.modifiersField.setText("");
    }
    return this.modifiersField;
  }

  private JLabel getKeyNameLabel() {
    if (this.keyNameLabel == null) {
      this.keyNameLabel = new JLabel();
      this.keyNameLabel.setText("Nazwa klawisza:");
    }
    return this.keyNameLabel;
  }

  private JTextField getKeyNameField() {
    if (this.keyNameField == null) {
      this.keyNameField = new JTextField();
      this.keyNameField.setEditable(false);
    }
    return this.keyNameField;
  }

  /**
   * Clearing on release means the fields show only the key that is currently held.
   */
  final void onKeyReleased(KeyEvent keyEvent) {
    getKeyCodeField().setText("");
    getKeyNameField().setText("");
    getModifiersField().setText("");
    appendLog(keyEvent, "  KEY_RELEASED");
  }

  /**
   * The code field shows the numeric key code, and the name falls back to fixed text when the
   * resolver throws.
   */
  final void onKeyPressed(KeyEvent keyEvent) {
    String keyModifiersText = KeyEvent.getKeyModifiersText(keyEvent.getModifiers());
    String keyText = String.valueOf(keyEvent.getKeyCode());
    getKeyCodeField().setText(keyText);
    try {
      keyText = this.keyNameResolver.getKeyName(keyEvent.getKeyCode());
    } catch (Exception exc) {
      keyText = "<brak nazwy klawisza>";
    }
    getKeyNameField().setText(keyText);
    getModifiersField().setText(keyModifiersText);
    appendLog(keyEvent, "KEY_PRESSED");
  }

  final void onKeyTyped(KeyEvent keyEvent) {
    appendLog(keyEvent, " KEY_TYPED");
  }

  /**
   * If Metal cannot be installed, the error goes to stderr and startup continues with the current
   * look and feel.
   */
  private static void installLookAndFeel() {
    try {
      String lookAndFeel = "javax.swing.plaf.metal.MetalLookAndFeel";
      if (lookAndFeel == null) {
        lookAndFeel = UIManager.getCrossPlatformLookAndFeelClassName();
      }
      UIManager.setLookAndFeel(lookAndFeel);
    } catch (Exception exc) {
      System.err.println(new StringBuffer("Cannot install ").append("javax.swing.plaf.metal.MetalLookAndFeel").append(" on this platform:").append(exc.getMessage()).toString());
    }
  }

  public static void main(String[] args) {
    installLookAndFeel();
    SwingUtilities.invokeLater(new TesterLauncher());
  }
}
