/*
 * Builds a filter dialog in a host window for one customer table column. It has a numeric or text
 * value field, operator radio buttons, and OK and Cancel buttons bound to shortcut keys. The
 * constructor only stores its arguments; addListener builds the components and, when a screen
 * point was given, places the dialog above it, kept on screen. The radio listeners write the
 * chosen operator into the package field. applyFilter then passes that operator and the typed
 * value to the table model, by column index or by column name when the index is -1, and closes the
 * window.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import pl.com.galnolix.keyboard.Key2;

/**
 * Filtr wartosci
 */
class ValueFilterPanel implements WindowHandle {

  /**
   * On-screen keypad, created only when the settings require a card. Otherwise it stays null.
   */
  private KeyNavigable keyNavigable = null;
  private CustomerPanelSettings settings = null;
  /**
   * When false, the radio panel is not added, so the operator keeps its CONTAINS default.
   */
  private boolean showRadioOptions = true;
  private String initialValue = "";
  private String titleSuffix = "";
  /**
   * Component returned by getContentComponent. It is null before addListener and the OK button
   * after it.
   */
  private Component focusComponent = null;
  /**
   * Replaced in addListener. In text mode, the field created there is the one applyFilter reads.
   */
  private JTextField valueTextField = new JTextField(10);
  private NumericField2 numericField = null;
  private ButtonGroup operatorGroup = new ButtonGroup();
  private JRadioButton equalsButton = new JRadioButton(MessageBundle6
      .getInstance().getString("TVEFiltr.rowny"));
  private JRadioButton notEqualsButton = new JRadioButton(MessageBundle6
      .getInstance().getString("TVEFiltr.rozny"));
  private JRadioButton greaterButton = new JRadioButton(MessageBundle6
      .getInstance().getString("TVEFiltr.wiekszy_niz"));
  private JRadioButton greaterOrEqualButton = new JRadioButton(
      MessageBundle6.getInstance().getString("TVEFiltr.wiekszy_lub_rowny"));
  private JRadioButton lessButton = new JRadioButton(MessageBundle6
      .getInstance().getString("TVEFiltr.mniejszy_niz"));
  private JRadioButton lessOrEqualButton = new JRadioButton(
      MessageBundle6.getInstance().getString("TVEFiltr.mniejszy_lub_rowny"));

  private JRadioButton containsButton = new JRadioButton(MessageBundle6
      .getInstance().getString("TVEFiltr.zawiera_tekst"));

  private CustomerTableModel table = null;
  /**
   * Null means no preferred location. Otherwise addListener recalculates it from the given point.
   */
  private Point popupLocation = null;
  /**
   * A value of -1 means the filter is applied by columnName instead of by index.
   */
  private int columnIndex;
  private boolean numeric = false;
  private String columnName = "";
  /**
   * Read by applyFilter. CONTAINS matches the contains button selected by default, and each radio
   * listener overwrites it.
   */
  ComparisonOperator operator = ComparisonOperator.CONTAINS;
  private Key2 okKeyMap = null;
  private Key2 cancelKeyMap = null;

  PosWindow mainWindow = null;
  private PanelView window = null;
  /**
   * Replaced in addListener, with a keypad-aware set when the keypad exists. refresh installs
   * whichever set is current.
   */
  private ReceiptKeyBindings keyBindings = new ReceiptKeyBindings();

  /**
   * searchOptions must not be null, because its OK and Cancel key maps are read right away.
   */
  ValueFilterPanel(PosWindow mainWindow, CustomerTableModel table,
      int columnIndex, int x, int y, boolean numeric, String columnName,
      String suffix, boolean enterValue, CustomerPanelSettings searchOptions,
      boolean showRadioOptions, String initialValue) {

    this.settings = searchOptions;
    this.mainWindow = mainWindow;
    this.table = table;
    this.columnIndex = columnIndex;
    this.okKeyMap = this.settings.getOkKeyMap();
    this.cancelKeyMap = this.settings.getCancelKeyMap();
    // A point is kept unless both coordinates are -1. For example, (-1, -1) gives no location, but
    // (-1, 40) keeps one.
    if (!(x == -1 && y == -1)) {
      this.popupLocation = new Point(x, y);
    } else
      this.popupLocation = null;
    this.numeric = numeric;
    this.columnName = columnName;
    this.titleSuffix = suffix;
    this.showRadioOptions = showRadioOptions;
    this.initialValue = initialValue;

  }

  @Override
  public void addListener(PanelView window) throws ProcessingException {
    this.window = window;
    this.numericField = this.mainWindow.createNumericField(0, 10);
    this.window.getContainer().setLayout(new BorderLayout());
    this.valueTextField = this.mainWindow.createTextField();
    this.valueTextField.setBackground(Color.WHITE);
    // Numeric columns get a new two-decimal field. Text columns get a new text field filled with
    // initialValue.
    if (numeric) {
      this.numericField = new NumericField2("0.00");
      this.numericField.setFont(this.settings.getHeaderFont());
    } else {
      this.valueTextField = new JTextField(10);
      this.valueTextField.setFont(this.settings.getHeaderFont());
      this.valueTextField.setText(this.initialValue);
    }
    JPanel valuePanel = new JPanel(new SpringLayout());
    JLabel label0 = new JLabel(MessageBundle6.getInstance().getString(
        "TVEFiltr.Wartosc"), JLabel.RIGHT);
    label0.setFont(this.settings.getTitleFont());
    valuePanel.add(label0);
    if (numeric) {
      valuePanel.add(numericField);
      this.focusComponent = numericField;
    } else {
      valuePanel.add(valueTextField);
      this.focusComponent = valueTextField;
    }
    // Any failure while creating the keypad is rethrown as a ProcessingException, which stops the
    // dialog from being built.
    try {
      if (this.settings.isCardRequired()) {
        if (this.numeric)
          this.keyNavigable = this.mainWindow.createDocumentView(null,
              this.focusComponent, false, false, false);
        else
          this.keyNavigable = this.mainWindow.createDocumentView(null,
              this.focusComponent, false, false, false);
      }
    } catch (Exception e) {
      throw new ProcessingException(e.getMessage(), e);
    }
    // Key bindings tied to the keypad, if one was created
    if (this.keyNavigable != null)
      this.keyBindings = new ReceiptKeyBindings(this.keyNavigable);
    else
      this.keyBindings = new ReceiptKeyBindings();
    JPanel buttonPanel2 = new JPanel(new FlowLayout(FlowLayout.CENTER));
    buttonPanel2.setLayout(new BorderLayout());
    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    KeyboardButton okButton = this.mainWindow.createButton(this.settings
        .getBorderStyle(), IconPosition.ICON_ON_LEFT);
    okButton.setText(MessageBundle6.getInstance()
        .getString("TVEFiltr.Ustaw_filtr"));
    // The OK and Cancel shortcuts go into the current keyBindings, so that set must be final
    // before the buttons are made.
    okButton
        .bindKeys(this.okKeyMap.getKeyCode(), this.keyBindings, this.okKeyMap.getModifiers());
    okButton.addActionListener(new FilterApplyListener(this));
    buttonPanel.add(okButton);
    // Dolacz przycik zamkniecia okna
    KeyboardButton cancelButton = this.mainWindow.createButton(this.settings
        .getTitleStyle(), IconPosition.ICON_ON_LEFT);
    cancelButton.setText(MessageBundle6.getInstance()
        .getString("TVEFiltr.Anuluj"));
    cancelButton.bindKeys(cancelKeyMap.getKeyCode(), this.keyBindings, cancelKeyMap
        .getModifiers());
    cancelButton.addActionListener(new FilterCancelListener(this));
    buttonPanel.add(cancelButton);
    buttonPanel2.add(buttonPanel, BorderLayout.SOUTH);
    // Dolacz panel przyciskow
    this.window.getContainer().add(buttonPanel2, BorderLayout.SOUTH);
    JLabel topLabel = new JLabel("");
    equalsButton.addActionListener(new FilterEqualsListener(this));
    notEqualsButton.addActionListener(new FilterNotEqualsListener(this));
    greaterButton.addActionListener(new FilterGreaterListener(this));
    lessButton.addActionListener(new FilterLessListener(this));
    greaterOrEqualButton.addActionListener(new GteOperatorListener(this));
    lessOrEqualButton.addActionListener(new LteOperatorListener(this));
    containsButton
        .addActionListener(new ContainsOperatorListener(this));
    // Selecting contains here matches the operator field's default, so the screen and the state
    // agree before any click.
    containsButton.setSelected(true);
    this.operatorGroup.add(equalsButton);
    this.operatorGroup.add(notEqualsButton);
    this.operatorGroup.add(greaterButton);
    this.operatorGroup.add(lessButton);
    this.operatorGroup.add(greaterOrEqualButton);
    this.operatorGroup.add(lessOrEqualButton);
    this.operatorGroup.add(containsButton);
    // The blank label fills the second cell of the first row, leaving contains alone there. The
    // six comparison buttons then fill the 4x2 grid in pairs.
    JPanel radioPanel = new JPanel(new SpringLayout());
    radioPanel.add(containsButton);
    radioPanel.add(topLabel);
    radioPanel.add(equalsButton);
    radioPanel.add(notEqualsButton);
    radioPanel.add(greaterButton);
    radioPanel.add(lessButton);
    radioPanel.add(greaterOrEqualButton);
    radioPanel.add(lessOrEqualButton);
    SpringLayoutGrid.makeCompactGrid(radioPanel, 4, // rows
        2, // cols
        1, 1, // initX, initY
        1, 1); // xPad, yPad
    // This overwrites the value field chosen above, so getContentComponent returns the OK button.
    this.focusComponent = okButton;
    JPanel centerPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    if (this.showRadioOptions)
      centerPanel.add(radioPanel);
    // This is the same condition under which the keypad was created above, so keyNavigable is not
    // null here.
    if (this.settings.isCardRequired()) {
      buttonPanel2.add(this.keyNavigable.getComponent(), BorderLayout.NORTH);
    }
    SpringLayoutGrid.makeCompactGrid(valuePanel, 1, // rows
        2, // cols
        10, 10, // initX, initY
        10, 10); // xPad, yPad
    this.window.getContainer().add(centerPanel, BorderLayout.CENTER);
    this.window.getContainer().add(valuePanel, BorderLayout.NORTH);
    this.window.setTitle(MessageBundle6.getInstance().getString(
        "TVEFiltr.Filtr")
        + this.titleSuffix);
    // ustal odpowiednie polozenie
    Dimension componentSize = this.window.getContainer()
        .getPreferredSize();
    // The dialog's bottom is placed 30 pixels above the given point, then clamped. For example,
    // point (100, 50) with a height of 200 gives y = 50 - 200 - 30 = -180, which is raised to 1.
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    if (this.popupLocation != null) {
      int adjustedY = this.popupLocation.y - componentSize.height
          - 30;
      int adjustedX = this.popupLocation.x;
      if (adjustedY < 1)
        adjustedY = 1;
      if (adjustedX < 1)
        adjustedX = 1;
      // If the dialog plus the 30-pixel margin would pass the screen bottom, it is moved up. A
      // dialog past the right edge is shifted left to end at the screen width.
      if (adjustedY + componentSize.height + 30 > screenSize.height)
        adjustedY = screenSize.height - componentSize.height
            - 30;
      if (adjustedX + componentSize.width > screenSize.width)
        adjustedX = screenSize.width - componentSize.width;
      this.popupLocation = new Point(adjustedX, adjustedY);
    }
  }

  final void applyFilter() {
    // In numeric mode the numeric field's text is used. In text mode the text field is used.
    if (this.numeric) {
      if (this.columnIndex == -1)
        this.table.applyFilter(columnName, operator, this.numericField
            .getText());
      else
        this.table.applyColumnFilter(this.columnIndex, operator,
            this.numericField.getText());
    } else {
      if (this.columnIndex == -1) {
        // When filtering by name, an empty model is reloaded before the filter is applied.
        if (this.table.getRowCount() == 0)
          this.table.reload();
        this.table.applyFilter(columnName, operator, this.valueTextField
            .getText());
      } else
        this.table.applyColumnFilter(this.columnIndex, operator,
            this.valueTextField.getText());
    }
    // The window is closed after the filter is applied, so a second OK never reaches the same
    // dialog.
    this.window.close();
  }

  @Override
  public void refresh() {
    // After addListener, these bindings include the keypad when one exists.
    this.mainWindow.getKeyboard().setDispatcher(this.keyBindings);
  }

  @Override
  public void close() {
    this.mainWindow.getKeyboard().reset();
  }

  @Override
  public void setModal(boolean modal) throws ProcessingException {
    // The flag is ignored and the window is closed. addListener must have set the window first.
    this.window.close();
  }

	@Override
	public void setResizable2(boolean resizable) {
		
	}

	@Override
	public Component getContentComponent() {
		return this.focusComponent;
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
	public Dimension getSize2() throws ProcessingException {
		 // Size cannot be queried for this dialog; every call throws.
		 throw new ProcessingException("");
	}

	@Override
	public Point getLocation() {
		// Null unless a point was given. Before addListener it is the raw point; afterwards it is
		// the clamped one.
		return this.popupLocation;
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
