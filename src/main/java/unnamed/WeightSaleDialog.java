/*
 * Dialog content for selling a sale line by weight. The user types a weight or reads it from the
 * scale, may pick one container plate whose weight is taken off, and can save only once the weight
 * passes validation. Each plate definition becomes a NamedWeight and a PlateButton stored in
 * itemButtons under its label, and selectedKey names the one chosen plate. Weight reaches
 * weightField from the keypad, from the fetch button, or from scale callbacks queued onto the
 * event thread, and the last two set weightChanged. refresh attaches the keyboard dispatcher and
 * the scale listener and close detaches both; afterwards the caller reads isFinished and
 * getQuantity.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class WeightSaleDialog
  implements DialogContent, ScaleListener
{
  
  PanelView window = null;
  
  PosWindow context = null;
  
  private JPanel content = null;
  private KeyboardButton saveButton = null;
  private KeyboardButton cancelButton = null;
  
  private ArrayList items;
  
  /**
   * Set to true by cancel and to false by a successful save, so a caller can tell the two outcomes
   * apart.
   */
  boolean finished = false;
  
  private JScrollPane scrollPane = null;
  
  NumericField2 weightField = null;
  
  private KeyNavigable inputPanel = null;
  
  private EditListener fieldCallback = new WeightFieldCallback(this);
  
  private WeightFieldPanel weightPanel = null;
  
  /**
   * Maps a plate label to its PlateButton. With duplicate labels both buttons are shown, but the
   * map keeps only the later one.
   */
  HashMap itemButtons = new HashMap();
  
  /**
   * Null means no plate is selected; a lookup with null then returns null, because loadItems
   * admits only non-null labels.
   */
  String selectedKey = null;
  
  private KeyboardButton fetchButton = null;
  
  private SaleLine unit;
  
  boolean weightChanged = false;
  
  public WeightSaleDialog(PosWindow context, String[] plateDefinitions, SaleLine saleLine)
  {
    this.context = context;
    loadItems(plateDefinitions);
    this.unit = saleLine;
  }
  
  private void loadItems(String[] plateDefinitions)
  {
    this.items = new ArrayList();
    
    int length = plateDefinitions.length;
    for (int index = 0; index < length; index++)
    {
      NamedWeight weight = new NamedWeight(plateDefinitions[index]);
      // Definitions whose label or weight comes out null are skipped.
      if ((weight.getLabel() != null) && (weight.getWeight() != null)) {
        this.items.add(weight);
      }
    }
  }
  
  @Override
  public void addListener(PanelView window)
    throws ProcessingException
  {
    this.window = window;
    this.window.getContainer().setLayout(new BoxLayout(this.window.getContainer(), BoxLayout.PAGE_AXIS));
    
    try
    {
      // An error while reading the line name aborts the setup as a ProcessingException.
      this.window.setTitle(GastroMessages.getGastroBundle().getString("TVESaleDishByWeight.Sprzedaz_dan_na_wage") + ": " + this.unit.getName());
    }
    catch (ReceiptException2 ex)
    {
      throw new ProcessingException(ex.getMessage(), ex);
    }
    
    this.scrollPane = createScrollPane();
    
    // Has to run before createDocumentView, because it creates the weightField that the keypad
    // view edits.
    JPanel panel = createWeightPanel();
    this.weightPanel = new WeightFieldPanel(this);
    try
    {
      this.inputPanel = this.context.createDocumentView(this.fieldCallback, this.weightField, true, true, false);
    }
    catch (Exception ex)
    {
      throw new ProcessingException(ex.getMessage(), ex);
    }
    JPanel panel1 = new JPanel();
    panel1.setLayout(new BoxLayout(panel1, BoxLayout.LINE_AXIS));
    panel1.add(panel);
    panel1.add(this.scrollPane);
    this.window.getContainer().add(panel1);
    this.window.getContainer().add(Box.createRigidArea(new Dimension(0, 5)));
    this.window.getContainer().add(this.inputPanel.getComponent());
    
    // Replaces the holder with one built on the keypad view. createButtons runs after this and
    // binds the save and cancel shortcuts to this replacement instance.
    this.weightPanel = new WeightFieldPanel(this, this.inputPanel);
    
    this.content = createButtons();
    this.window.getContainer().add(this.content);
  }
  
  private JPanel createButtons()
  {
    JPanel panel = new JPanel();
    panel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
    
    this.saveButton = this.context.createButton(KeyIcons.keyOk, IconPosition.ICON_ON_LEFT);
    this.saveButton.setText(GastroMessages.getGastroBundle().getString("TVESaleDishByWeight.Zapisz"));
    this.saveButton.bindKeys(VirtualKeyRegistry.STD_ACCEPT_ALL.getKeyCodes(), this.weightPanel, VirtualKeyRegistry.STD_ACCEPT_ALL.getActionName());
    this.saveButton.addActionListener(new SaveButtonListener(this));
    this.saveButton.setEnabled(true);
    
    this.cancelButton = this.context.createButton(KeyIcons.keyNo, IconPosition.ICON_ON_LEFT);
    this.cancelButton.setText(GastroMessages.getGastroBundle().getString("TVESaleDishByWeight.Anuluj"));
    this.cancelButton.bindKeys(VirtualKeyRegistry.STD_CANCEL.getKeyCodes(), this.weightPanel, VirtualKeyRegistry.STD_CANCEL.getActionName());
    this.cancelButton.addActionListener(new CancelButtonListener2(this));
    
    panel.add(this.saveButton);
    panel.add(this.cancelButton);
    return panel;
  }
  
  final void save()
  {
    try
    {
      // Any validation failure is shown with its message and the dialog stays open.
      validateQuantity();
    }
    catch (Throwable exception)
    {
      this.context.showMessage("", exception.getMessage());
      return;
    }
    if (this.window != null) {
      this.window.close();
    }
    // A successful save reports false from isFinished, unlike a cancel.
    this.finished = false;
    
    this.window = null;
    
    close();
  }
  
  final void cancel() throws ProcessingException
  {
    setModal(true);
  }
  
  @Override
  public void setModal(boolean paramboolean)
  {
    // Whatever the argument, this counts as a cancel: finished becomes true, and the window and
    // device hooks are released.
    if (this.window != null) {
      this.window.close();
    }
    this.finished = true;
    this.window = null;
    close();
  }
  
  @Override
  public Component getContentComponent()
  {
    return this.content;
  }
  
  @Override
  public Point getLocation()
  {
    return null;
  }
  
  @Override
  public boolean isVisibleOnScreen()
  {
    return true;
  }
  
  @Override
  public boolean isActive()
  {
    return false;
  }
  
  @Override
  public void setResizable2(boolean resizable) {

  }
  
  @Override
  public boolean isEnabled2() {
    return false;
  }
  
  @Override
  public Component getComponent2() {
    return null;
  }
  
  @Override
  public Dimension getSize2() {
    return null;
  }
  
  @Override
  public void refresh()
  {
    this.context.getKeyboard().setDispatcher(this.weightPanel);
    // Registers the dialog for scale readings each time it is refreshed; close removes it again.
    pl.com.galnolix.pcpos7.application.main.MainApplication.getScaleDevice().addListener(this);
  }
  
  @Override
  public void close()
  {
    this.context.getKeyboard().reset();
    pl.com.galnolix.pcpos7.application.main.MainApplication.getScaleDevice().removeListener(this);
  }
  
  public boolean isFinished()
  {
    return this.finished;
  }
  
  private JScrollPane createScrollPane()
  {
    JPanel panel = new JPanel();
    panel.setPreferredSize(new Dimension(366, calculateHeight()));
    
    // Leaves a 25 px empty strip on the right of the plate grid.
    panel.setBorder(new EmptyBorder(0, 0, 0, 25));
      for (NamedWeight weight : (ArrayList<NamedWeight>) this.items)
    {
      PlateButton button = new PlateButton(weight);
      button.addActionListener(new ItemToggleListener(this, button, weight));
      panel.add(button);
      // The button is stored under its label, which is the key that ItemToggleListener and the
      // scale handlers look up through selectedKey.
      this.itemButtons.put(weight.getLabel(), button);
    }
    JScrollPane pane = new JScrollPane(panel);
    pane.setPreferredSize(new Dimension(370, 278));
    pane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    pane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    Dimension dimension = pane.getVerticalScrollBar().getPreferredSize();
    pane.getVerticalScrollBar().setPreferredSize(new Dimension(25, dimension.height));
    return pane;
  }
  
  private JPanel createWeightPanel()
  {
    this.weightField = this.context.createNumericField(3, 6);
    this.weightField.setDocument(new DecimalDocument(this, this.weightField));
    Font font = this.weightField.getFont();
    this.weightField.setFont(new Font(font.getName(), font.getStyle(), font.getSize() * 2));
    // The field starts at 0, so saving before any entry fails the zero check.
    this.weightField.setNumber(TNumbersFactory.createNumber(0));
    this.weightField.disableFocusCommit();
    
    ImageIcon icon1 = pl.com.galnolix.pcpos7.application.main.IconRegistry.scaleReading.getIcon(100, false);
    ImageIcon icon2 = pl.com.galnolix.pcpos7.application.main.IconRegistry.scaleReading.getIcon(100, true);
    this.fetchButton = this.context.createButtonFromIcons(icon1, icon2, IconPosition.ICON_ON_LEFT);
    this.fetchButton.setText(GastroMessages.getGastroBundle().getString("TVESaleDishByWeight.Pobierz_wage"));
    this.fetchButton.addActionListener(new ScaleReadListener(this));
    
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
    panel.add(this.weightField);
    panel.add(this.fetchButton);
    return panel;
  }
  
  // two buttons per row, 90 px per row
  private int calculateHeight()
  {
    this.items.size();
    // Integer division rounds an odd count up. Five plates give (5 + 1) / 2 = 3 rows, so 3 * 90 +
    // 5 = 275 px.
    return (this.items.size() + 1) / 2 * 90 + 5;
  }
  
  public INumber getQuantity()
  {
    return this.weightField.getNumber();
  }
  
  private void validateQuantity()
  {
    // The checks run in order: zero, negative, above the configured maximum, then the measure
    // unit's isMultipleOf check; the first failure is the one reported. For example, with a
    // maximum of 10, -3 gets the negative message.
    INumber number = getQuantity();
    if (number.isZero()) {
      throw new NumberFormatException(GastroMessages.getGastroBundle().getString("TVESaleDishByWeight.Ilosc_nie_moze_byc_zerowa"));
    }
    if (number.signum() == -1) {
      throw new NumberFormatException(GastroMessages.getGastroBundle().getString("TVESaleDishByWeight.Ilosc_nie_moze_byc_ujemna"));
    }
    if (number.compareTo(TNumbersFactory.createNumber(ApplicationContext.getSettings().getMaxQuantity())) > 0) {
      throw new NumberFormatException(GastroMessages.getGastroBundle().getString("TVESaleDishByWeight.Zbyt_duza_ilosc_towaru"));
    }
    if (!this.unit.getMeasureUnit().isMultipleOf(number)) {
      throw new NumberFormatException(GastroMessages.getGastroBundle().getString("TVESaleDishByWeight.Precyzja_ilosci_nie_jest_zgodna_z_wymagana_przez_jednostke_miary"));
    }
  }
  
  @Override
  public void onWeightRead(INumber number)
  {
    // Every reading is recorded with two decimals before the plate weight is taken off.
    MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.undefinedModule, ScaleOperationRegistry.receiveOperation, number.toStringFormatted("0.00"));
    
    INumber number1 = TNumbersFactory.createNumber(number);
    
    PlateButton button = (PlateButton)this.itemButtons.get(this.selectedKey);
    if (button != null)
    {
      // Uses the plate selected at the moment the reading arrives.
      number1 = number1.subtract(button.plate.getWeight());
    }
    // The field update is queued with invokeLater so that it runs on the Swing event thread.
    EventQueue.invokeLater(new WeightUpdateTask(this, number1));
  }
  
}
