/*
 * Edits the name of one PaymentFormField inside a host PanelView. addListener must run first: it
 * keeps the host, creates the key handler and builds the save and cancel buttons and the name
 * field. refresh then adds the show and hide bindings and installs the handler as the keyboard
 * dispatcher. Saving or cancelling closes the host, clears group and host and pops keyboard
 * bindings, so the editor cannot be used again afterwards. Several WindowHandle methods return
 * constants or throw ProcessingException.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

import pl.com.galnolix.keyboard.Key2;

public class GroupEditor implements WindowHandle {

  private Key2 saveKey = null;
  private Key2 cancelKey = null;
  private Key2 showKey = null;
  private Key2 hideKey = null;

  private PanelView host = null;
  /**
   * Cleared after save or cancel; both paths use it first, so each can complete only once.
   */
  PaymentFormField group = null;
  private JTextField nameField = null;

  private KeyboardButton saveButton = null;
  private KeyboardButton cancelButton = null;

  private final PosWindow dialogs;
  private IconProvider saveIcon = null;
  private IconProvider cancelIcon = null;
  private Font labelFont = null;
  private Font fieldFont = null;

  /**
   * Created in addListener; refresh does nothing until then.
   */
  private ReceiptKeyBindings keyHandler;

  public GroupEditor(PosWindow dialogs, PaymentFormField group, Key2 saveKey, Key2 cancelKey, Key2 showKey, Key2 hideKey, IconProvider saveIcon, IconProvider cancelIcon, Font labelFont, Font fieldFont) {
      
    this.group = group;
    this.saveKey = saveKey;
    this.cancelKey = cancelKey;
    this.showKey = showKey;
    this.hideKey = hideKey;

    this.dialogs = dialogs;
    this.saveIcon = saveIcon;
    this.cancelIcon = cancelIcon;
    this.labelFont = labelFont;
    this.fieldFont = fieldFont;
  }

  /**
   * Copies the field text into the group before saving. A NameLookupException shows an error
   * dialog and returns early, leaving the editor, host and bindings open so the name can be
   * corrected.
   */
  final void save() {
    group.setName(nameField.getText());
    try {
      group.save();
    } catch (NameLookupException error) {
      dialogs.showError(MessagesBundle3.getInstance().getString("TVEPosGroup.Blad"), error.getMessage());
      return;
    }

    // The host is closed before the references are cleared, and close then pops the keyboard
    // bindings.
    if (host != null) {
      host.close();
    }
    group = null;

    host = null;
    close();
  }

  @Override
  public void setModal(boolean flag) throws ProcessingException {
    // This is the cancel path: it discards edits through group.discard and closes regardless of the
    // flag.
    group.discard();
    if (host != null) {
      host.close();
    }
    group = null;

    host = null;
    close();
  }

  @Override
  public Dimension getSize2() throws ProcessingException {
    throw new ProcessingException("");
  }

  @Override
  public boolean isVisibleOnScreen() {
    return true;
  }

  @Override
  public boolean isActive() {
    return false;
  }

  @Override
  public Point getLocation() {
    return null;
  }

  /**
   * Both panel helpers use host, so they work only between addListener and save or cancel.
   */
  final void showPanel() {
    host.getBodyComponent();
  }

  final void hidePanel() {
    host.getHeaderComponent();
  }

  @Override
  public void addListener(PanelView host) {
    // A fresh handler for each host; the button keys are bound to it here, and the show and hide
    // keys in refresh.
    keyHandler = new ReceiptKeyBindings();

    this.host = host;
    // Deklaracja komponentów

    this.host.getContainer().setLayout(new BorderLayout());

    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
    // The save and cancel buttons bind their keys to keyHandler and route clicks to SaveAction7
    // and CancelAction8, which call save and setModal.
    saveButton = dialogs.createButton(saveIcon, IconPosition.ICON_ON_LEFT);
    saveButton.bindKeys(saveKey.getKeys(), keyHandler, saveKey.getDescription());
    saveButton.setText(MessagesBundle3.getInstance().getString("TVEPosGroup.Zapisz"));
    saveButton.addActionListener(new SaveAction7(this));
    buttons.add(saveButton);

    cancelButton = dialogs.createButton(cancelIcon, IconPosition.ICON_ON_LEFT);
    cancelButton.bindKeys(cancelKey.getKeys(), keyHandler, cancelKey.getDescription());
    cancelButton.setText(MessagesBundle3.getInstance().getString("TVEPosGroup.Anuluj"));
    cancelButton.addActionListener(new CancelAction8(this));
    buttons.add(cancelButton);

    this.host.getContainer().add(buttons, BorderLayout.SOUTH);

    JPanel center = new JPanel(new BorderLayout());
    JPanel gird = new JPanel(new SpringLayout());

    // Editable name field filled in from the group's current name.
    nameField = createTextField(20, group.getName(), true);
    nameField.getDocument().addDocumentListener(new NameFieldDocumentListener(this));
    gird.add(createLabel(MessagesBundle3.getInstance().getString("TVEPosGroup.Nazwa")));
    gird.add(nameField);

    // When the grid is laid out it holds exactly the label and the field added just above.
    SpringLayoutGrid.makeCompactGrid(gird, 1, 2, 10, 10, 10, 10);
    center.add(gird, BorderLayout.CENTER);

    this.host.getContainer().add(center, BorderLayout.CENTER);
    this.host.setTitle(MessagesBundle3.getInstance().getString("TVEPosGroup.Grupa_kas"));
  }

  JLabel createLabel(String caption) {
    // Right-aligned so the label sits against the field beside it.
    JLabel label = new JLabel(caption, SwingConstants.RIGHT);
    label.setFont(labelFont);
    return label;
  }

  JTextField createTextField(int columns, String value, boolean enabled) {
    JTextField field = new JTextField(10);
    field.setText(value);
    field.setFont(fieldFont);
    field.setEditable(enabled);
    return field;
  }

  @Override
  public Component getContentComponent() throws ProcessingException {
    throw new ProcessingException("");
  }

  @Override
  public void refresh() {
    // Skipped before addListener; after it, each call adds the show and hide bindings and makes
    // keyHandler the active dispatcher.
    if (keyHandler != null) {
      keyHandler.addBindings(showKey.getKeys(), new FunctionKeyListener2(this));
      keyHandler.addBindings(hideKey.getKeys(), new GroupEditorKeyListener(this));
      dialogs.getKeyboard().setDispatcher(keyHandler);
    }
  }

  @Override
  public void close() {
    // Called by save and by cancel after the host is closed.
    dialogs.getKeyboard().popBindings();
  }

  @Override
  public void setResizable2(boolean flag) {
  }

  @Override
  public boolean isEnabled2() {
    return false;
  }

  @Override
  public Component getComponent2() {
    return null;
  }
}
