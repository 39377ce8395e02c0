/*
 * Find dialog over a product table. The user types text, picks equals or contains mode, and
 * presses search, and the matching row is selected in the result table's header table. search
 * compares the text and mode with the previous search. When both are unchanged and there were
 * hits, it steps cyclically to the next hit; otherwise findMatches rescans the configured columns
 * of tableModel and selects the first hit. addListener builds the key bindings, wrapped around a
 * document view when productData.isEnabled(), and refresh installs them as the keyboard
 * dispatcher.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.util.ArrayList;
import java.util.regex.Pattern;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import pl.com.galnolix.keyboard.Key2;

public class ProductSearchPanel implements WindowHandle {

  private KeyNavigable results = null;

  private UiConfiguration productData = null;
  private SplitTablePanel resultTable = null;

  /**
   * Row indexes of hits, stored as Integers in scan order: column by column in the order of
   * columns, then by row. A row that matches in two columns appears twice.
   */
  private ArrayList matches = null;
  private String lastSearch = "";
  private ComparisonOperator lastMode = null;
  /**
   * Position in matches of the selected hit, -1 before the first hit or after a reset.
   */
  private int matchIndex = -1;
  /**
   * Returned by getContentComponent. It starts as the search field, which is passed to
   * createDocumentView, and ends as the OK button.
   */
  private Component focusTarget = null;

  private JTextField searchField = new JTextField(10);
  private ButtonGroup modeGroup = new ButtonGroup();
  private JRadioButton equalsButton = new JRadioButton(ProductMessages.getInstance().getString("TVEFiltrProduct.rowny"));
  private JRadioButton containsButton = new JRadioButton(ProductMessages.getInstance()
    .getString("TVEFiltrProduct.zawiera_tekst"));
  private OptionTableModel tableModel = null;

  /**
   * Defaults to CONTAINS, in line with containsButton being selected in addListener.
   */
  ComparisonOperator matchMode = ComparisonOperator.CONTAINS;
  private Key2 okKeys = null;
  private Key2 cancelKeys = null;

  PosWindow context = null;
  private PanelView dialogWindow = null;

  /**
   * Model column indexes that findMatches scans.
   */
  private int[] columns;

  private ReceiptKeyBindings layoutState = new ReceiptKeyBindings();

  ProductSearchPanel(PosWindow context, SplitTablePanel result, OptionTableModel tableModel,
      UiConfiguration productData, int[] columns) {
    this.context = context;
    this.productData = productData;
    this.tableModel = tableModel;
    this.resultTable = result;
    this.columns = columns;
    // The OK button takes its key from getPanelIcon, the cancel button from getPanelText.
    okKeys = this.productData.getPanelIcon();
    cancelKeys = this.productData.getPanelText();
    matches = new ArrayList();
  }

  @Override
  public void addListener(PanelView dialogWindow) throws ProcessingException {
    this.dialogWindow = dialogWindow;
    this.dialogWindow.getContainer().setLayout(new BorderLayout());

    this.searchField = this.context.createTextField();
    this.searchField.setBackground(Color.WHITE);
    this.searchField = new JTextField(20);
    this.searchField.setFont(this.productData.getMonoFont());
    JLabel prompt = new JLabel(ProductMessages.getInstance().getString("TVESearchProduct.Nazwa_produktu_kod_kreskowy"), JLabel.RIGHT);
    prompt.setFont(productData.getSecondaryFont());

    JPanel findPanel = new JPanel(new SpringLayout());
    findPanel.add(prompt);
    findPanel.add(this.searchField);
    this.focusTarget = searchField;

    if (this.productData.isEnabled()) {
      try {
        // Any failure is rethrown as a ProcessingException that keeps the message and cause.
        this.results = this.context.createDocumentView(null, this.focusTarget, false, false, false);
      } catch (Exception e) {
        throw new ProcessingException(e.getMessage(), e);
      }

      // When enabled, the bindings are built around the document view; otherwise they are plain.
      layoutState = new ReceiptKeyBindings(this.results);
    } else {
      layoutState = new ReceiptKeyBindings();
    }

    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    // The FlowLayout is replaced by BorderLayout: the buttons go south and, when enabled, the
    // document view goes north.
    buttonPanel.setLayout(new BorderLayout());

    JPanel buttonSubPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));

    KeyboardButton okButton = this.context.createButton(this.productData.getSubtitleStyle(), IconPosition.ICON_ON_LEFT);
    okButton.setText(ProductMessages.getInstance().getString("TVESearchProduct.Wyszukaj"));
    okButton.bindKeys(this.okKeys.getKeyCode(), this.layoutState, this.okKeys.getModifiers());
    okButton.addActionListener(new ProductSearchButtonListener(this));
    buttonSubPanel.add(okButton);

    JPanel modeHelpPanel = new JPanel(new SpringLayout());
    modeHelpPanel.add(new JLabel(ProductMessages.getInstance().getString("TVEFiltrProduct.Ponizsze_objasnienia")));
    modeHelpPanel.add(new JLabel(ProductMessages.getInstance().getString("TVEFiltrProduct.dowolny_ciag_znakow")));
    modeHelpPanel.add(new JLabel(ProductMessages.getInstance().getString("TVEFiltrProduct.jeden_znak")));
    modeHelpPanel.add(new JLabel(ProductMessages.getInstance().getString("TVEFiltrProduct.lub")));
    modeHelpPanel.add(new JLabel(ProductMessages.getInstance().getString("TVEFiltrProduct.rozpoczyna_sie_od")));
    modeHelpPanel.add(new JLabel(ProductMessages.getInstance().getString("TVEFiltrProduct.konczy_sie_na")));

    // Six explanation labels in one column.
    SpringLayoutGrid.makeCompactGrid(modeHelpPanel, 6, 1, 1, 1, 1, 1);

    KeyboardButton cancelButton = this.context.createButton(this.productData.getTitleStyle(), IconPosition.ICON_ON_LEFT);
    cancelButton.setText(ProductMessages.getInstance().getString("TVEFiltrProduct.Anuluj"));
    cancelButton.bindKeys(this.cancelKeys.getKeyCode(), this.layoutState, this.cancelKeys.getModifiers());
    cancelButton.addActionListener(new CancelSearchListener2(this));
    buttonSubPanel.add(cancelButton);
    buttonPanel.add(buttonSubPanel, "South");
    this.dialogWindow.getContainer().add(buttonPanel, "South");

    this.equalsButton.addActionListener(new EqualsModeListener(this, modeHelpPanel));
    this.containsButton.addActionListener(new ContainsModeListener(this, modeHelpPanel));
    // setSelected fires no ActionEvent, so the mode listeners do not run here; matchMode keeps its
    // CONTAINS default, and the explanation panel stays visible.
    this.containsButton.setSelected(true);
    // Grouping the two buttons makes them exclusive, so only one mode is selected at a time.
    this.modeGroup.add(this.equalsButton);
    this.modeGroup.add(this.containsButton);
    JPanel modePanel = new JPanel(new SpringLayout());
    modePanel.add(this.containsButton);
    modePanel.add(this.equalsButton);

    SpringLayoutGrid.makeCompactGrid(modePanel, 2, 1, 1, 1, 1, 1);
    this.focusTarget = okButton;

    JPanel centerPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    centerPanel.add(modePanel);
    centerPanel.add(modeHelpPanel);

    // results exists only when the document view was created above.
    if (this.productData.isEnabled()) {
      buttonPanel.add(this.results.getComponent(), "North");
    }
    // One row holding the prompt and the search field.
    SpringLayoutGrid.makeCompactGrid(findPanel, 1, 2, 10, 10, 10, 10);
    this.dialogWindow.getContainer().add(centerPanel, "Center");
    this.dialogWindow.getContainer().add(findPanel, "North");

    this.dialogWindow.setTitle(ProductMessages.getInstance().getString("TVESearchProduct.Wyszukaj_produkt"));
  }

  final void search() {
    // Empty or whitespace-only text shows a message and leaves all search state unchanged.
    if (this.getSearchText().length() == 0) {
      this.context.showMessage(ProductMessages.getInstance().getString("TVEProduct.Blad"), ProductMessages
        .getInstance().getString("TVESearchProduct.Pole")
          + " '"
          + ProductMessages.getInstance().getString("TVESearchProduct.Nazwa_produktu_kod_kreskowy")
          + "' \n"
          + ProductMessages.getInstance().getString("TVESearchProduct.nie_moze_byc_puste"));
      return;
    }

    // the same text and mode again steps to the next match
    if (0 == this.matches.size()
        || !this.getSearchText().equalsIgnoreCase(this.lastSearch) || this.lastMode == null
        || this.matchMode != this.lastMode) {
      // A new scan starts when there were no hits, the text differs ignoring case, no mode is
      // recorded yet, or the mode changed. Typing "abc" after "ABC" in the same mode therefore
      // steps to the next hit instead.
      this.matchIndex = -1;
      this.lastMode = this.matchMode;
      this.lastSearch = this.getSearchText();
      this.findMatches(this.getSearchText());
    } else {
      // Wraps around: with 3 hits and matchIndex 2, the index is reset to -1, and the
      // pre-increment selects hit 0 again.
      if (this.matchIndex + 1 >= this.matches.size()) {
        this.matchIndex = -1;
      }
      this.selectRow(((Integer) this.matches.get(++this.matchIndex)).intValue());
    }
  }

  private void findMatches(String searchText) {
    // Clearing first means a scan without hits leaves the list empty, so the next press rescans.
    this.matches.clear();
    int[] searchColumns = this.columns;
    int columnCount = searchColumns.length;
    for (int index = 0; index < columnCount; ++index) {
      int column = searchColumns[index];

      for (int row = 0; row < this.tableModel.getRowCount(); ++row) {
        switch (matchMode) {
          case EQ:
            try {
              // Any exception, such as a null cell value, skips that cell.
              if (this.tableModel.getValueAt(row, column).toString().equalsIgnoreCase(searchText)) {
                this.matches.add(Integer.valueOf(row));
              }
            } catch (Exception e) {
              continue;
            }
            break;
          case CONTAINS:
            try {
              // The pattern is rebuilt from the current search text for every cell. Both the
              // pattern and the cell text are lowercased, so the match ignores case. matches()
              // requires the whole cell text to fit the pattern. A pattern that fails to compile
              // is caught like any cell error, so the scan finds nothing.
              Pattern pattern = Pattern.compile(ProductTableModel8.toRegex(this.getSearchText())
                .toLowerCase());
              if (pattern.matcher(this.tableModel.getValueAt(row, column).toString().toLowerCase())
                .matches()) {
                this.matches.add(Integer.valueOf(row));
              }
            } catch (Exception e) {
              continue;
            }
            break;
        }
      }
    }

    // The first hit is selected and becomes the current position.
    if (this.matches.size() > 0) {
      this.selectRow(((Integer) this.matches.get(0)).intValue());
      this.matchIndex = 0;
      this.lastMode = this.matchMode;
      this.lastSearch = this.getSearchText();
    } else {
      // The same message key is used for the title and the body, and the body adds the searched
      // text.
      this.context.showMessage(ProductMessages.getInstance().getString("TVESearchProduct.Brak_produktow_zgodnych_z_podana_wartoscia"),
        ProductMessages.getInstance().getString("TVESearchProduct.Brak_produktow_zgodnych_z_podana_wartoscia")
          + ":\n" + this.getSearchText());
    }

  }

  private void selectRow(int row) {
    // A row is selected only when the result table and its header table exist and the row is below
    // the header table's row count; otherwise nothing happens. Model row indexes are used directly
    // as table rows.
    if (this.resultTable != null && this.resultTable.getHeaderTable() != null
        && row < this.resultTable.getHeaderTable().getRowCount()) {
      this.resultTable.getHeaderTable().setRowSelectionInterval(row, row);
    }

  }

  @Override
  public void refresh() {
    this.context.getKeyboard().setDispatcher(this.layoutState);
  }

  @Override
  public void close() {
    this.context.getKeyboard().reset();
  }

  @Override
  public void setModal(boolean modal) throws ProcessingException {
    // Only the window is closed here; the keyboard is reset by close.
    this.dialogWindow.close();
  }

  @Override
  public Component getContentComponent() {
    return this.focusTarget;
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
  public Dimension getSize2() throws ProcessingException {
    // Always throws a ProcessingException with an empty message.
    throw new ProcessingException("");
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

  public String getSearchText() {
    // Leading and trailing spaces are trimmed, both for the emptiness check and for the matching.
    return this.searchField.getText().trim();
  }
}
