/*
 * Builds a dialog for the questions asked at the end of a receipt. It holds an answer-state combo,
 * a threshold amount field, a checkbox, a table of questions with add, edit and delete buttons,
 * and a save button. The constructor copies a ProductLineSet into the questions list, combo
 * selection, default amount and checkbox. addListener then creates the table, buttons and amount
 * field inside the given PanelView. ReceiptQuestionsSaveListener packs the edited state into a new
 * ProductLineSet stored in result, which getResult returns. addListener must run before getAmount
 * or updateButtonStates, because both use components it creates.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class ReceiptQuestionsPanel
  implements WindowHandle
{
  private KeyboardButton saveButton;
  ReceiptQuestionTable table;
  private ReceiptQuestionTableModel tableModel;
  private ReceiptKeyBindings actionGroup;
  private PanelView dialog = null;
  PosWindow host = null;
  private KeyboardButton addButton;
  private KeyboardButton deleteButton;
  private KeyboardButton editButton;
  /**
   * Holds ReceiptQuestion objects in table order; the save listener turns each back into a string
   * with toString.
   */
  ArrayList questions = new ArrayList();
  /**
   * Stays null until the save button builds a new ProductLineSet.
   */
  pl.com.galnolix.pcpos7.application.main.ProductLineSet result = null;
  private JLabel infoLabel = null;
  
  /**
   * Lists every AnswerState value; only DEFINED_QUESTIONS unlocks editing of the question list in
   * updateButtonStates.
   */
  JComboBox typeCombo = new JComboBox(AnswerState.values());
  /**
   * Replaced in the constructor by the settings amount. It seeds the amount field and is the
   * fallback when the field cannot be parsed.
   */
  private INumber defaultAmount = TNumbersFactory.ZERO;
  private JTextField amountField;
  JCheckBox askCheckBox;
  
  ReceiptQuestionsPanel(PosWindow window, pl.com.galnolix.pcpos7.application.main.ProductLineSet settings)
  {
    // The table model is created with this panel before the table exists; addListener builds the
    // table on top of it.
    this.tableModel = new ReceiptQuestionTableModel(this);
    this.host = window;
    // The cast expects getLines to hold strings. Each line becomes one ReceiptQuestion, in the
    // same order.
    for (String str : (ArrayList<String>) settings.getLines()) {
      questions.add(new ReceiptQuestion(str));
    } 
    // On a non-editable JComboBox, setSelectedItem selects the settings item only if it is among
    // the AnswerState values. Otherwise the selection stays as it was.
    typeCombo.setSelectedItem(settings.getItem());
    defaultAmount = settings.getAmount();
    askCheckBox = new JCheckBox();
    askCheckBox.setSelected(settings.getFlag());
  }
  
  @Override
  public void refresh()
  {
    // Installs the key bindings only after addListener has created actionGroup.
    if (this.actionGroup != null) {
      this.host.getKeyboard().setDispatcher(this.actionGroup);
    }
  }
  
  @Override
  public void close()
  {
    this.host.getKeyboard().reset();
  }
  
  /**
   * Ignores value. It closes the open view, drops it and resets the host keyboard; the save
   * listener calls this after storing result.
   */
  @Override
  public void setModal(boolean value)
  {
    if (this.dialog != null) {
      this.dialog.close();
    }
    this.dialog = null;
    close();
  }
  
  /**
   * Parses the amount field's text. On NumberFormatException it falls back to defaultAmount, so an
   * entry like "abc" yields the amount loaded from settings. Needs addListener to have created the
   * field.
   */
  public INumber getAmount()
  {
    INumber number;
    try
    {
      number = TNumbersFactory.createNumber(this.amountField.getText());
    }
    catch (NumberFormatException e)
    {
      number = this.defaultAmount;
    }
    return number;
  }

  
  @Override
  public void addListener(PanelView view)
  {
    this.dialog = view;
    this.actionGroup = new ReceiptKeyBindings();
    
    this.table = new ReceiptQuestionTable(this, this.tableModel);
    this.table.getTableHeader().setVisible(true);
    // Column widths of 75, 200 and 100 total 375 pixels, and AUTO_RESIZE_OFF keeps them as set.
    // The model must supply at least three columns.
    this.table.setRowHeight(20);
    this.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    this.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    this.table.getTableHeader().setReorderingAllowed(false);
    this.table.getColumnModel().getColumn(0).setPreferredWidth(75);
    this.table.getColumnModel().getColumn(1).setPreferredWidth(200);
    this.table.getColumnModel().getColumn(2).setPreferredWidth(100);
    
    // Each button is bound to its PosKeyDefinitions key and modifiers in actionGroup, so the
    // shortcut takes effect once refresh installs actionGroup on the keyboard.
    this.saveButton = this.host.createButton(pl.com.galnolix.pcpos7.application.main.IconRegistry.SAVE, IconPosition.ICON_ON_LEFT);
    this.saveButton.bindKeys(pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.SAVE.getKeyCode(), this.actionGroup, pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.SAVE.getModifiers());
    this.saveButton.setText(MessagesBundle2.getInstance().getString("TVEShortCutsEditor.Zapisz"));
    this.saveButton.addActionListener(new ReceiptQuestionsSaveListener(this));
    
    JPanel headerPanel = new JPanel(new SpringLayout());
    
    JLabel modeLabel = new JLabel(MessagesBundle2.getInstance().getString("TParamBuffor.Czy_pytac_o_kod_pocztowy_gdy_nie_ma_karty_klienta"));
    modeLabel.setFont(new Font(modeLabel.getFont().getName(), Font.BOLD, 16));
    modeLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 15));
    
    JLabel thresholdLabel = new JLabel(MessagesBundle2.getInstance().getString("TParamBuffor.Prog_wartosci_paragonu_dla_pytan_o_kod_pocztowy"));
    thresholdLabel.setFont(new Font(thresholdLabel.getFont().getName(), Font.BOLD, 16));
    thresholdLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 15));
    
    JLabel cardLabel = new JLabel(MessagesBundle2.getInstance().getString("TParamBuffor.Czy_pytac_gdy_do_paragonu_przypisana_jest_karta_klienta"));
    cardLabel.setFont(new Font(cardLabel.getFont().getName(), Font.BOLD, 16));
    cardLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 15));
    
    this.typeCombo.setRenderer(new ParamChoiceRenderer(this));
    this.typeCombo.addActionListener(new DishListRefreshListener(this));
    JPanel modePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    modePanel.add(modeLabel);
    modePanel.add(this.typeCombo);
    
    JPanel thresholdPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    this.amountField = new JTextField(15);
    // Shows the loaded amount with two decimals, the same text getAmount parses back.
    this.amountField.setText(this.defaultAmount.toStringFormatted("0.00"));
    thresholdPanel.add(thresholdLabel);
    thresholdPanel.add(this.amountField);
    
    JPanel cardPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    cardPanel.add(cardLabel);
    cardPanel.add(this.askCheckBox);
    
    JPanel optionsPanel = new JPanel(new BorderLayout());
    optionsPanel.add(modePanel, "North");
    optionsPanel.add(thresholdPanel, "Center");
    optionsPanel.add(cardPanel, "South");
    
    this.infoLabel = new JLabel(MessagesBundle2.getInstance().getString("TVEReceiptQuestion.Konfiguracja_pytan_na_koniec_paragonu"));
    this.infoLabel.setFont(new Font(this.infoLabel.getFont().getName(), Font.BOLD, 16));
    this.infoLabel.setForeground(Color.BLUE);
    
    headerPanel.add(optionsPanel);
    headerPanel.add(this.infoLabel);
    // The row count follows the components added, here two: the option rows and the info label.
    SpringLayoutGrid.makeCompactGrid(headerPanel, headerPanel.getComponentCount(), 1, 10, 10, 10, 10);
    
    JPanel mainPanel = new JPanel(new BorderLayout());
    JScrollPane tableScrollPane = new JScrollPane(this.table);
    tableScrollPane.setPreferredSize(new Dimension(400, 50));
    mainPanel.add(headerPanel, "North");
    
    JPanel tablePanel = new JPanel(new SpringLayout());
    JPanel buttonsHolder = new JPanel();
    this.addButton = this.host.createButton(pl.com.galnolix.pcpos7.application.main.IconRegistry.ADD, IconPosition.ICON_ON_LEFT);
    this.addButton.bindKeys(pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.ADD.getKeyCode(), this.actionGroup, pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.ADD.getModifiers());
    this.addButton.setText(MessagesBundle2.getInstance().getString("TVEReceiptQuestion.Dodaj"));
    this.addButton.addActionListener(new RowAddListener(this));
    this.editButton = this.host.createButton(pl.com.galnolix.pcpos7.application.main.IconRegistry.EDIT, IconPosition.ICON_ON_LEFT);
    this.editButton.bindKeys(pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.EDIT.getKeyCode(), this.actionGroup, pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.EDIT.getModifiers());
    this.editButton.setText(MessagesBundle2.getInstance().getString("TVEReceiptQuestion.Edytuj"));
    this.editButton.addActionListener(new RowEditListener(this));
    this.deleteButton = this.host.createButton(pl.com.galnolix.pcpos7.application.main.IconRegistry.DELETE, IconPosition.ICON_ON_LEFT);
    this.deleteButton.bindKeys(pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.DELETE.getKeyCode(), this.actionGroup, pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.DELETE.getModifiers());
    this.deleteButton.setText(MessagesBundle2.getInstance().getString("TVEReceiptQuestion.Usun"));
    this.deleteButton.addActionListener(new RowRemoveListener(this));
    
    JPanel buttonsPanel = new JPanel(new SpringLayout());
    buttonsPanel.add(this.addButton);
    buttonsPanel.add(this.editButton);
    buttonsPanel.add(this.deleteButton);
    SpringLayoutGrid.makeCompactGrid(buttonsPanel, 3, 1, 1, 1, 1, 1);
    buttonsHolder.add(buttonsPanel);
    
    tablePanel.add(tableScrollPane);
    tablePanel.add(buttonsHolder);
    SpringLayoutGrid.makeCompactGrid(tablePanel, 1, 2, 0, 0, 0, 0);
    
    mainPanel.add(tablePanel, "Center");
    JPanel savePanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    savePanel.add(this.saveButton);
    mainPanel.add(savePanel, "South");
    
    // The three panels go straight into the view's container with BorderLayout position strings.
    this.dialog.getContainer().add(headerPanel, "North");
    this.dialog.getContainer().add(tablePanel, "Center");
    this.dialog.getContainer().add(savePanel, "South");
    this.dialog.setTitle(MessagesBundle2.getInstance().getString("TVEReceiptQuestion.Konfiguracja_pytan_na_koniec_paragonu"));
    
    // Runs last, so the buttons, table and label all exist and match the combo's initial
    // selection.
    updateButtonStates();
  }
  
  final void updateButtonStates()
  {
    // A null selection or any state other than DEFINED_QUESTIONS leaves enabled false. That greys
    // out add, edit, delete, the table and the info label.
    AnswerState answerState = (AnswerState)this.typeCombo.getSelectedItem();
    boolean enabled = false;
    if (answerState == AnswerState.DEFINED_QUESTIONS) {
      enabled = true;
    }
    this.addButton.setEnabled(enabled);
    this.deleteButton.setEnabled(enabled);
    this.editButton.setEnabled(enabled);
    this.table.setEnabled(enabled);
    this.infoLabel.setEnabled(enabled);
  }
  
  public pl.com.galnolix.pcpos7.application.main.ProductLineSet getResult()
  {
    return this.result;
  }
  
  /**
   * The remaining WindowHandle methods report fixed values: no content component, location or
   * size, always visible and active, never enabled.
   */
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
    return true;
  }
  
  @Override
  public boolean isActive()
  {
    return true;
  }
  
  @Override
  public Dimension getSize2()
  {
    return null;
  }
  
  @Override
  public void setResizable2(boolean value) {}
  
  @Override
  public boolean isEnabled2()
  {
    return false;
  }
  
  @Override
  public Component getComponent2()
  {
    return null;
  }
}
