/*
 * Runs a keypad-driven search dialog. The user enters either a receipt number, with a register
 * number when a cash register is used, or a card and an amount. OK passes the input to a
 * RowAcceptor through OkActionListener, which reads this object's package fields. addListener
 * builds every field and button inside the host view and then calls rebuildLayout, which lays out
 * the current step according to receiptStep. Closing goes through close2, which closes the view
 * and resets the keypad. refresh removes this dialog's key binding from the keypad.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

public class VEBarcodeDialog implements WindowHandle
{
  

  /**
   * CANCEL unless OK is pressed; getResult reports it after the dialog ends.
   */
  ChooseResult result = ChooseResult.CANCEL;
  PosWindow buttonFactory = null;
  private PanelView dialog = null;
  JTextField numberField;
  JTextField cardField;
  JTextField amountField;
  JTextField cashRegisterField;
  private ReceiptKeyBindings scannerListener;
  /**
   * One focus handler is shared by all four input fields.
   */
  protected final FocusHandler focusRouter = new FocusHandler(this);
  /**
   * Cleared by OkActionListener once the handler accepts the input.
   */
  boolean active = true;
  private String title;
  protected KeyNavigable content = null;
  RowAcceptor paymentHandler;
  /**
   * True selects the receipt-number fields, and false selects the card and amount fields;
   * rebuildLayout reads it to choose what to show.
   */
  boolean receiptStep = true;
  private KeyboardButton toggleButton = null;
  JLabel systemLabel = new JLabel(MessageBundle3.getInstance().getString("TVEBarcode.Numer_systemowy")+": ");
  JLabel registerLabel = new JLabel(MessageBundle3.getInstance().getString("TVEBarcode.Numer_kasy")+": ");
  JLabel cardLabel = new JLabel(MessageBundle3.getInstance().getString("TVEBarcode.Karta")+": ");
  JLabel amountLabel = new JLabel(MessageBundle3.getInstance().getString("TVEBarcode.Kwota")+": ");
  private JPanel inputPanel;
  /**
   * Decides which document view is created, whether the from-list and toggle buttons appear, and
   * how the receipt step is labelled and laid out.
   */
  boolean withCashRegister;


  VEBarcodeDialog(PosWindow theFactory, RowAcceptor thePaymentHandler, String theTitle, boolean allowCashRegister)
  {
    buttonFactory = theFactory;
    title = theTitle;
    paymentHandler = thePaymentHandler;
    withCashRegister = allowCashRegister;
  }


  @Override
  public void setModal(boolean isModal)
  {
  }

  
  @Override
  public void close()
  {
    // Only the shared keypad is reset; the view itself is closed by close2.
    MainApplication.getKeypad().reset();
  }


  /**
   * Builds all fields and buttons once the hosting view is known; this must run before
   * rebuildLayout, which needs inputPanel and toggleButton.
   */
  @SuppressWarnings ("serial")
  @Override
  public void addListener(PanelView aView)
  {
    dialog = aView;
    scannerListener = new ReceiptKeyBindings();
    // The numbers are column widths; the register field is narrower than the others at 2 columns.
    numberField = new JTextField(8);
    cardField = new JTextField(8);
    cashRegisterField = new JTextField(2);
    amountField = new JTextField(8);
    numberField.addFocusListener(focusRouter);
    amountField.addFocusListener(focusRouter);
    cashRegisterField.addFocusListener(focusRouter);
    cardField.addFocusListener(focusRouter);
    
    Font fnt = new Font("Tahoma", Font.BOLD, 16);
    numberField.setFont(fnt);
    amountField.setFont(fnt);
    cashRegisterField.setFont(fnt);
    cardField.setFont(fnt);
    systemLabel.setFont(fnt);
    registerLabel.setFont(fnt);
    cardLabel.setFont(fnt);
    amountLabel.setFont(fnt);
    FlowLayout aFlow = new FlowLayout(FlowLayout.LEFT);
    aFlow.setVgap(1);
    aFlow.setHgap(1);
    inputPanel = new JPanel(new GridBagLayout());
    try
    {
      // If view creation fails, content stays null and rebuildLayout leaves it out.
      if (withCashRegister)
        content = buttonFactory.createDocumentView(null, getContentComponent(), false, false, false);
      else
        content = buttonFactory.createDocumentViewAlt(null, getContentComponent(), false, false, false);
    } catch (PanelException e)
    {
      e.printStackTrace();
    }
    JPanel bottomPane = new JPanel(new BorderLayout());
    JPanel leftPane = new JPanel();
    final KeyboardButton okButton = buttonFactory.createButton(IconRegistry.okIcon, IconPosition.ICON_ON_LEFT);
    okButton.setText(MessageBundle3.getInstance().getString("TVEBarcode.Znajdz"));
    // Enter is bound through scannerListener, so the keypad's enter key triggers the search as the
    // button does.
    okButton.bindKeys(PosKeyDefinitions.enterKey.getKeys(), scannerListener, PosKeyDefinitions.enterKey.getLabel());
    okButton.addActionListener(new OkActionListener(this));
    final KeyboardButton fromListButton = buttonFactory.createButton(IconRegistry.newReceiptIcon, IconPosition.ICON_ON_LEFT);
    fromListButton.setText(MessageBundle3.getInstance().getString("TVEBarcode.Wybierz_z_listy"));
    fromListButton.addActionListener(new FromListListener(this));
    final KeyboardButton exitButton = buttonFactory.createButton(IconRegistry.cancelIcon, IconPosition.ICON_ON_LEFT);
    exitButton.setText(MessageBundle3.getInstance().getString("TVEBarcode.Anuluj"));
    exitButton.bindKeys(PosKeyDefinitions.cancelKey.getKeys(), scannerListener, PosKeyDefinitions.cancelKey.getLabel() );
    exitButton.addActionListener(new CancelListener(this));
    leftPane.add(okButton);
    // The from-list button is only offered when a cash register is used.
    if (withCashRegister)
      leftPane.add(fromListButton);
    leftPane.add(exitButton);
    toggleButton = buttonFactory.createButton(IconRegistry.edit24, IconPosition.ICON_ON_LEFT);
    toggleButton.setBounds(0, 0, 300, 400);
    // The toggle listener is always attached, but the button is only placed on screen with a cash
    // register.
    toggleButton.addActionListener(new ToggleListener(this));
    bottomPane.add(leftPane, BorderLayout.SOUTH);
    if (withCashRegister)
    {
      JPanel toggle = new JPanel(new BorderLayout());
      toggle.add(toggleButton);
      bottomPane.add(toggle, BorderLayout.EAST);
    } else
    {
      // Without a register the number is a document number, so the system label is relabelled.
      systemLabel.setText(MessageBundle3.getInstance().getString("TVEBarcode.Numer_dokumentu"));
    }
    bottomPane.add(inputPanel, BorderLayout.WEST);
    dialog.getContainer().add(bottomPane, BorderLayout.CENTER);
    dialog.setTitle(title);
    // This must come last, because rebuildLayout needs inputPanel, toggleButton and content to
    // exist.
    rebuildLayout();
  }
  

  @Override
  public Component getContentComponent()
  {
    return null;
  }


  @Override
  public Point getLocation()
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
  public Dimension getSize2()
  {
    return null;
  }


  @Override
  public Component getComponent2()
  {
    return null;
  }


  @Override
  public boolean isEnabled2()
  {
    return false;
  }


  @Override
  public void setResizable2(boolean resizable)
  {
  }
    
  @Override
  public void refresh()
  {
    // Removes this dialog's enter and cancel binding from the keypad; it does nothing before
    // addListener has run.
    if (scannerListener!=null)
      MainApplication.getKeypad().removeBinding(scannerListener);
  }
  
  void close2()
  {
    // The view reference is dropped after closing, so a second call only resets the keypad.
    if (dialog != null)
      dialog.close();
    dialog = null;
    close();
  }
  
   
  final void rebuildLayout()
  {
    // The old rows are removed first so that switching steps does not stack new fields under the
    // previous ones.
    inputPanel.removeAll();
    inputPanel.revalidate();
    inputPanel.repaint();
    GridBagConstraints gc = new GridBagConstraints();
    JPanel labelPanel = new JPanel();
    JPanel valuePanel = new JPanel();

    if (receiptStep)
    {
      if (withCashRegister)
      {
        // With a register, the register field sits in row 0 above the system number in row 1, so
        // the system label goes into the second panel.
        valuePanel.add(systemLabel);
        valuePanel.add(numberField);
        labelPanel.add(registerLabel);
        labelPanel.add(cashRegisterField);
      } else
      {
        labelPanel.add(systemLabel);
        labelPanel.add(numberField);
      }
      // Focus moves to the step's first required field, so keypad input lands there directly.
      numberField.requestFocus();
      toggleButton.setText(MessageBundle3.getInstance().getString("TVEBarcode.Paragon"));
    } else
    {
      labelPanel.add(cardLabel);
      labelPanel.add(cardField);
      valuePanel.add(amountLabel);
      valuePanel.add(amountField);
      amountField.requestFocus();
      toggleButton.setText(MessageBundle3.getInstance().getString("TVEBarcode.Kwota"));
    }
    gc.anchor = GridBagConstraints.WEST;

    gc.gridx = 0;
    gc.gridy = 0;
    gc.insets = new Insets(0, 15, 0, 0);
    inputPanel.add(labelPanel, gc);
    gc.gridx = 0;
    gc.gridy = 1;
    gc.insets = new Insets(0, 15, 0, 0);
    inputPanel.add(valuePanel, gc);
    gc.gridx = 0;
    gc.gridy = 2;
    // The document view in row 2 is indented 60 with a register and 0 without, and both have a top
    // gap of 15.
    if (withCashRegister)
      gc.insets = new Insets(15, 60, 0, 0);
    else
      gc.insets = new Insets(15, 0, 0, 0);
    // A null content, left by a failed view creation, is simply skipped.
    if (content != null)
      inputPanel.add(content.getComponent(), gc);
  }
  
  
  public ChooseResult getResult()
  {
    return result;
  }


}
