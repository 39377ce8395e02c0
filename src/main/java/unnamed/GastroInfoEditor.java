/*
 * Edits a comment in a dialog whose save and cancel buttons also answer configured keys.
 * addListener builds a document view, the key bindings, the comment area and the buttons; save
 * copies the text and closes, setModal closes without saving. Both end in close, which pops the
 * bindings that refresh pushes. getComment returns the config's initial comment until a save.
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
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

public class GastroInfoEditor implements WindowHandle {

  /**
   * Built in addListener before the buttons, since each button binds its keys into it.
   */
  private ReceiptKeyBindings layout;

  /**
   * Shared with CommentFocusListener, which retargets it to whichever component gains focus.
   */
  KeyNavigable textEditor = null;
  
  private PanelView dialog = null;

  private JLabel commentLabel = null;

  private JTextArea commentArea = null;

  private PosWindow owner = null;

  private GastroInfoConfig config = null;

  private KeyboardButton saveButton;

  private KeyboardButton cancelButton;

  private boolean saved = false;

  private String comment = null;

  public GastroInfoEditor(PosWindow owner, GastroInfoConfig config) {
    this.owner = owner;
    this.config = config;
    this.comment = config.getInitialComment();
  }

  public boolean isSaved() {
    return saved;
  }
  
  public String getComment() {
    return comment;
  }

  /**
   * Copies the text while the area still exists, then closes the dialog and pops the key bindings
   * through close.
   */
  final void save() {
    comment = commentArea.getText();
    saved = true;
    if (dialog!=null)
      dialog.close();
    dialog=null;   
    close();
  }

  @Override
  public void setModal(boolean set) {
    saved = false;
    if (dialog!=null)
      dialog.close();
    dialog=null;   
    close();
  }

  @Override
  public void close() {
    owner.getKeyboard().popBindings();
  }

  private JPanel createCommentPanel() {

    JPanel panel = new JPanel(new SpringLayout());

    commentLabel = new JLabel(GastroMessages.getGastroBundle().getString("TVEGastroInfo.Komentarz") + ":");
    Font labelFont = config.getLabelFont();
    // Scales the configured size by 1.25, so a 12-point font becomes 15 points; the text font
    // below is scaled the same way.
    Font newLabelFont = labelFont.deriveFont((float)(labelFont.getSize()*1.25));
    commentLabel.setFont(newLabelFont);
    // The MaxLengthDocument caps the text at 255 characters; the area is 4 rows by 35 columns.
    commentArea = new JTextArea(new MaxLengthDocument(this), null, 4, 35);
    // Borrows a text field's border so the area is outlined like one.
    commentArea.setBorder(new JTextField().getBorder());
    commentArea.setLineWrap(true);
    commentArea.setWrapStyleWord(true);
    Font textFont = config.getTextFont();
    Font newTextFont = textFont.deriveFont((float)(textFont.getSize()*1.25));
    commentArea.setFont(newTextFont);
    commentArea.setText(comment);
    commentArea.addFocusListener(new CommentFocusListener(this, commentArea));

    panel.add(commentLabel);
    panel.add(commentArea);

    SpringLayoutGrid.makeCompactGrid(panel, 1, 2, 4, 4, 4, 4);

    return panel;
  }

  private JPanel createButtonPanel() {
    JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        
    saveButton = owner.createButton(config.getSaveButtonStyle(), IconPosition.ICON_ON_LEFT);
    saveButton.bindKeys(config.getSaveKeyboard().getKeys(), layout, config.getSaveKeyboard().getLabel());
    saveButton.setText(GastroMessages.getGastroBundle().getString("TVEGastroInfo.Zapisz"));
    saveButton.addActionListener(new GastroInfoSaveListener(this));

    cancelButton = owner.createButton(config.getCancelButtonStyle(), IconPosition.ICON_ON_LEFT);
    cancelButton.bindKeys(config.getCancelKeyboard().getKeys(), layout, config.getCancelKeyboard().getLabel());
    cancelButton.setText(GastroMessages.getGastroBundle().getString("TVEGastroInfo.Anuluj"));
    cancelButton.addActionListener(new GastroInfoCancelListener(this));

    panel.add(saveButton);
    panel.add(cancelButton);

    return panel;
  }

  @Override
  public void addListener(PanelView dialog) throws ProcessingException {
    try{
      // commentArea is still null here because the comment panel is built later; the view is
      // pointed at the area at the end of this method.
      textEditor = owner.createDocumentView(null, getContentComponent(), false, false, false);
    } catch(Exception ex){
      throw new ProcessingException(ex.getMessage(), ex);
    }

    // With stored state the bindings are built around the document view, whose component is later
    // placed above the buttons.
    if (config.hasStoredState()){
      layout=new ReceiptKeyBindings(textEditor);
    } else {
      layout=new ReceiptKeyBindings();
    }      

    this.dialog=dialog;
    JPanel commentPanel = createCommentPanel();

    this.dialog.getContainer().setLayout(new BorderLayout());
    this.dialog.getContainer().add(commentPanel, BorderLayout.CENTER);

    JPanel buttonPanel = new JPanel(new BorderLayout());
    buttonPanel.add(createButtonPanel(), BorderLayout.SOUTH);
    
    if (config.hasStoredState()){
      buttonPanel.add(textEditor.getComponent(),BorderLayout.CENTER);      
    }
    this.dialog.getContainer().add(buttonPanel, BorderLayout.SOUTH);   
    textEditor.setComponent(commentArea);
  }

  @Override
  public Component getContentComponent() {
    return commentArea;
  }

  @Override
  public Point getLocation() {
    return null;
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
  public Dimension getSize2() {
    return null;
  }

  @Override
  public Component getComponent2() {
    return null;
  }

  @Override
  public boolean isEnabled2() {
    return false;
  }

  @Override
  public void setResizable2(boolean set) {}

  @Override
  public void refresh() {
    // Pushes the bindings only once addListener has built them; close pops them again.
    if (layout!=null)
      owner.getKeyboard().pushBindings(layout);
  }
}
