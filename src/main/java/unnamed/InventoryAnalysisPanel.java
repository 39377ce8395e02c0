/*
 * Builds and runs a Swing dialog that compares the original and corrected quantities and retail
 * values of a document's item rows and shows the result in a split header/body table. When the
 * host calls addListener, the document number, the table, 18 column checkboxes, the option combos
 * and the buttons are laid out. refreshTable is the refresh entry point. It turns the checkbox
 * state into column selectors and strips unchecked fields from the stored totals row, then calls
 * refreshReport. refreshReport filters the source rows into the shared rows list, can regroup them
 * into subtotal or merged rows, builds a totals row, and swaps new models into both tables in a 9-
 * or 19-column layout. refresh and close install and reset keypad dispatch to buttonHandler.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SpringLayout;
import javax.swing.table.TableModel;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * The WindowHandle callbacks let a PanelView host drive this panel. The host's addListener call
 * builds the UI, refresh routes keypad input to buttonHandler, and setModal closes the host and
 * resets the keypad. Most other callbacks return fixed values.
 */
public class InventoryAnalysisPanel implements WindowHandle
{
  /** Klawiatura z ustawionymi klawiszami */
  protected Key2 keyboardActions = null;
  /**
   * Holds the constructor's indicatorStyle argument. addListener uses only its key code when
   * binding the groups and products buttons.
   */
  private Key2 hoverStyle = null;
  /**
   * Supplies the key text bound to the groups and products buttons, paired with hoverStyle's key
   * code.
   */
  private Key2 pressedStyle = null;
  /**
   * Host dialog, set by addListener and cleared by setModal. Code that touches the host container
   * needs addListener to have run first.
   */
  private PanelView dialogHost = null;
  /**
   * The 18 column checkboxes in creation order. Position i here is the index that
   * setColumnsEnabled's counter, captureColumnWidths and refreshTable all use, so the order of
   * columnNames in addListener fixes what each index means.
   */
  private List columnCheckBoxes;
  /**
   * Split table created in addListener. refreshReport replaces the models of both its header and
   * body tables, and the width helpers read its header table's column model.
   */
  SplitTablePanel reportTables = null;
  protected KeyboardButton cancelButton = null;
  /**
   * Created with this panel. refresh installs it as the keypad dispatcher, and every button
   * binding in addListener passes it.
   */
  protected OrderKeyHandler buttonHandler = new OrderKeyHandler(this);
  /**
   * Stored from the constructor. refreshReport declares a local array with the same name, so the
   * headers it installs come from that local and not from this field.
   */
  protected String[] columnHeaders;
  protected String[] columnHeadersShort;
  protected String title;
  protected String docNumberText;
  /**
   * Source item rows that refreshReport scans on every call. The rows that pass its filters are
   * copied by reference into rows.
   */
  private ValueList3 rowTable = null;
  /**
   * Passed as the column definitions when refreshReport builds the 19-column body model, in the
   * place where the compact branch passes columnDefs. That body model also receives it directly.
   */
  ArrayList sourceRows = null;
  /**
   * Always refers to defaultWidths or compactWidths, not a copy. Writing an element here changes
   * that array and therefore the widths restored on the next refresh.
   */
  protected int[] columnWidths;
  /**
   * Nineteen widths for the full layout. The multipliers 1, 5, 3, 3, 3 and fourteen 2s add up to
   * 43.
   */
  protected int[] defaultWidths;
  /**
   * Nine widths for the compact layout. The multipliers 1, 5, 3, 3, 3, 2, 2, 2, 2 add up to 23.
   */
  protected int[] compactWidths;
  /**
   * Body model first shown in the split table. refreshReport replaces it with a SummaryTableModel4
   * or a FormattedTableModel on each refresh.
   */
  protected TableModel tableModel;
  /**
   * Starts as the constructor's table model. refreshTable replaces it with a model built only from
   * the checked columns and the stripped totals row.
   */
  protected TableModel detailModel;
  protected TableModel summaryModel;
  /**
   * Header model first shown in the split table. refreshReport replaces it with a RowTableModel in
   * the compact layout or an OrderTableModel in the full one.
   */
  protected OptionTableModel headerModel;
  /**
   * Starts as the same object as headerModel. refreshTable replaces it with a RowTableModel built
   * from the checked columns' labels and field names.
   */
  protected OptionTableModel footerModel;
  protected OptionTableModel extraModel;
  protected PosWindow parentWindow = null;
  /**
   * Takes the constructor's multiSelection argument.
   */
  protected boolean summaryEnabled = false;
  /**
   * Supplies the DocNumber string that addListener shows above the table and copies into
   * docNumberText.
   */
  protected FieldAccessor document = null;
  /**
   * Row of report totals. The constructor stores the aggregate row passed in, refreshReport
   * replaces it with freshly summed totals, and refreshTable removes the unchecked columns' fields
   * from whichever row is stored at that moment.
   */
  protected FieldStruct reportRow = null;
  /**
   * Dialog size returned by getSize2, derived once from the screen size in the constructor.
   */
  protected int panelWidth;
  protected int panelHeight;
  /**
   * Becomes true only after refreshReport has installed both new models without a DataException.
   * It is never set back to false.
   */
  protected boolean loaded = false;
  /**
   * Holds a title label followed by the 18 column checkboxes. Component 0 is not a checkbox, which
   * is why setColumnsEnabled counts checkboxes separately from component positions.
   */
  protected JPanel columnPanel;
  KeyboardButton groupsButton = null;
  KeyboardButton productsButton = null;
  DataSource2 helper = null;
  /**
   * Option combos created in addListener, each with its own listener. differenceCombo starts on
   * its second item and the other combos on their first.
   */
  JComboBox extendedTableCombo = null;
  JComboBox zeroQuantityCombo = null;
  JComboBox differenceCombo = null;
  JComboBox subtotalCombo = null;
  JComboBox groupByPriceCombo = null;
  /**
   * Label for groupByPriceCombo. Both start hidden and are only made visible from outside
   * addListener.
   */
  JLabel groupingLabel = null;
  /**
   * Widths collected by captureColumnWidths. The LP column's width comes first, then the width of
   * each column whose checkbox is selected, in column order.
   */
  protected ArrayList selectedWidths = null;
  /**
   * Group filter for refreshReport. When empty, every group passes; otherwise a row passes only if
   * its groupId, converted to an int, is a key.
   */
  HashMap groupFilter = new HashMap();
  /**
   * Product filter for refreshReport. When empty, every product passes; otherwise the row's
   * productId, as a string, must be a key.
   */
  HashMap productFilter = new HashMap();
  /**
   * Passed by refreshTable as refreshReport's unavailable flag. When true, rows whose corrected
   * quantity is zero are dropped.
   */
  boolean filterNonZero = false;
  /**
   * Passed as refreshReport's active flag. When true, rows whose corrected and original quantities
   * compare equal are dropped, so only rows with a difference remain.
   */
  boolean filterDifferent = false;
  /**
   * Passed as refreshReport's additions flag. The default true selects the nine-column layout, and
   * false selects the nineteen-column layout.
   */
  protected boolean showSubtotals = true;
  /**
   * Reaches refreshReport as its grandSummary parameter, which controls the block that inserts a
   * summary row after each group while keeping the product rows.
   */
  boolean subtotalGroups = false;
  /**
   * Read directly inside refreshReport. When true, the filtered rows are replaced by one summary
   * row per group. refreshTable also passes it as an argument.
   */
  boolean groupSubtotals = false;
  /**
   * Reaches refreshReport as its priceRules parameter, which merges rows of equal price and name
   * within each group. Inside refreshReport the name grandSummary refers to the parameter, not to
   * this field.
   */
  boolean grandSummary = false;
  boolean sortEnabled = true;
  /**
   * Working list of report rows. Every refreshReport call clears and refills it, and sortRows
   * reorders it in place.
   */
  ArrayList rows = new ArrayList();
  /**
   * The nine column selectors for the compact body model, built once in the constructor. They line
   * up one to one with the nine compactWidths entries.
   */
  ArrayList columnDefs = new ArrayList();

  /**
   * Stores the models, the source rows and the key styles, and builds the compact column
   * selectors. It also derives the dialog size and both column-width arrays from the screen size.
   * The panel starts in the compact layout, and detailModel and footerModel refer to the main
   * table and header models until refreshTable replaces them.
   */
  InventoryAnalysisPanel(PosWindow parentWindow, OptionTableModel headerModel, TableModel tableModel,
      String[] columnHeaders, String[] columnHeadersShort, String title, int type, Key2 note, Key2 keyboardActions,
      Key2 contractor, Key2 hoverFont, Key2 pressedStyle, Key2 secondaryStyle, boolean currentLocationValid,
      OptionTableModel extraModel, TableModel summaryModel, ValueList3 items, ValueList3 scrollBars,
      ArrayList sourceRows, Key2 indicatorStyle, boolean multiSelection, FieldAccessor document,
      FieldStruct aggregateRow)
  {
    this.parentWindow = parentWindow;
    this.headerModel = headerModel;
    this.extraModel = extraModel;
    this.tableModel = tableModel;
    this.summaryModel = summaryModel;
    this.columnHeaders = columnHeaders;
    this.columnHeadersShort = columnHeadersShort;
    this.title = title;
    this.keyboardActions = keyboardActions;
    this.pressedStyle = pressedStyle;
    this.rowTable = items;
    this.sourceRows = sourceRows;
    // The indicatorStyle argument, not hoverFont, is what gets kept as hoverStyle.
    this.hoverStyle = indicatorStyle;
    this.summaryEnabled = multiSelection;
    this.document = document;
    // Index i here becomes column i of the compact body table built in refreshReport's additions
    // branch.
    columnDefs.add(TableModelFactory.createSelector("LP", ColumnType4.String, ""));
    columnDefs.add(TableModelFactory.createSelector("ProductName", ColumnType4.String, NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Nazwa")));
    columnDefs.add(TableModelFactory.createSelector("ProductGroupName", ColumnType4.String, NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Asortyment")));
    columnDefs.add(TableModelFactory.createSelector("Barcode", ColumnType4.String, NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Kod")));
    columnDefs.add(TableModelFactory.createSelector("Index", ColumnType4.String, NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Indeks")));
    columnDefs.add(TableModelFactory.createSelector("UnitName", ColumnType4.String, NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.JM")));
    columnDefs.add(TableModelFactory.createSelector("originaldeliveryquantity", ColumnType4.BigDecimal,
        NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Ilosc_oryginalna")));
    columnDefs.add(TableModelFactory.createSelector("RetailPriceBrutto", ColumnType4.BigDecimal,
        NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Cena_brutto")));
    columnDefs.add(TableModelFactory.createSelector("CorrectedTotalRetailNetto", ColumnType4.BigDecimal,
        NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Wartosc_koncowa")));
    this.reportRow = aggregateRow;
    // The height is the smaller of 950 and the screen height, then 30 is taken off both
    // dimensions. For a 1920×1080 screen that gives 1890×920, and for a 1280×800 screen 1250×770.
    Dimension bounds = parentWindow.getScreenSize();
    this.panelWidth = bounds.width;
    this.panelHeight = 950;
    if (this.panelHeight > bounds.height)
    {
      this.panelHeight = bounds.height;
    }
    this.panelWidth -= 30;
    this.panelHeight -= 30;
    // 450 pixels of width are held back for the controls at the east, and the rest is split among
    // the table columns. With panelWidth 1890, workingWidth is 1440.
    int workingWidth = this.panelWidth - 450;
    // factor2 × 43 ≈ 1 and the multipliers below add to 43, so the 19 widths together use about
    // all of workingWidth. Each product is truncated by the int cast. For 1440 the one-unit column
    // is 33 (1440 × 0.02326 = 33.49), the five-unit column 167, the three-unit columns 100 and
    // each two-unit column 66.
    float factor2 = 0.023255814E+0F;
    this.defaultWidths = new int[]
    { (int) ((float) workingWidth * factor2), (int) ((float) workingWidth * factor2 * 5), (int) ((float) workingWidth
        * factor2 * 3), (int) ((float) workingWidth * factor2 * 3), (int) ((float) workingWidth * factor2 * 3),
        (int) ((float) workingWidth * factor2 * 2), (int) ((float) workingWidth * factor2 * 2),
        (int) ((float) workingWidth * factor2 * 2), (int) ((float) workingWidth * factor2 * 2),
        (int) ((float) workingWidth * factor2 * 2), (int) ((float) workingWidth * factor2 * 2),
        (int) ((float) workingWidth * factor2 * 2), (int) ((float) workingWidth * factor2 * 2),
        (int) ((float) workingWidth * factor2 * 2), (int) ((float) workingWidth * factor2 * 2),
        (int) ((float) workingWidth * factor2 * 2), (int) ((float) workingWidth * factor2 * 2),
        (int) ((float) workingWidth * factor2 * 2), (int) ((float) workingWidth * factor2 * 2) };
    // factor × 23 ≈ 1 and the nine multipliers add to 23, so the compact widths also fill about
    // workingWidth. For 1440 they come to 62, 313, 187, 187, 187, 125, 125, 125 and 125, a total
    // of 1436 after truncation.
    float factor = 0.04347826E+0F;
    this.compactWidths = new int[]
    { (int) ((float) workingWidth * factor), (int) ((float) workingWidth * factor * 5),
        (int) ((float) workingWidth * factor * 3), (int) ((float) workingWidth * factor * 3),
        (int) ((float) workingWidth * factor * 3), (int) ((float) workingWidth * factor * 2),
        (int) ((float) workingWidth * factor * 2), (int) ((float) workingWidth * factor * 2),
        (int) ((float) workingWidth * factor * 2), };
    // Compact layout first, matching the default true of showSubtotals. Because columnWidths now
    // refers to compactWidths, widths written through it later are stored in compactWidths.
    this.columnWidths = this.compactWidths;
    // Both refer to the constructor's models until refreshTable builds its own.
    this.detailModel = this.tableModel;
    this.footerModel = this.headerModel;
  }

  /**
   * Despite its name, this closes the host dialog and resets the keypad; the argument is not read.
   * It must follow addListener, since it calls close on dialogHost, and it leaves dialogHost null.
   */
  @Override
  public void setModal(boolean isDescendant) throws ProcessingException
  {
    dialogHost.close();
    dialogHost = null;
    close();
  }

  /**
   * Returns the size computed once in the constructor, so later changes to the screen do not
   * affect it.
   */
  @Override
  public Dimension getSize2()
  {
    return new Dimension(panelWidth, panelHeight);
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
  public Point getLocation()
  {
    return null;
  }

  /**
   * Builds the whole dialog into the host container with a BorderLayout. The document number goes
   * north, the report table in the centre, the column checkboxes and option controls east, and the
   * cancel button south. It must run before createItemEditor, captureColumnWidths, refreshTable
   * and refreshReport, which all read components created here.
   */
  @Override
  public void addListener(PanelView dialog)
  {
    dialogHost = dialog;
    dialogHost.getContainer().setLayout(new BorderLayout());
    // A DataException from reading DocNumber skips the rest of this block, so the combos and the
    // grouping label are then never created.
    try
    {
      // UTWORZENIE I DODANIE NAGŁÓWKA
      JPanel header = new JPanel(new FlowLayout());
      // DocNumber is read twice, once for the label and once to keep the text in docNumberText.
      JLabel docNumber = new JLabel(document.getString("DocNumber"));
      docNumberText = document.getString("DocNumber");
      Font headerFont = AppSettings.getTableFont();
      // Keeps the table font's family and style but forces size 20 for the document number.
      docNumber.setFont(new java.awt.Font(headerFont.getName(), headerFont.getStyle(), 20));
      header.add(docNumber);
      dialogHost.getContainer().add(header, BorderLayout.NORTH);

      // extendedTableCombo lists its two message keys in the opposite order from zeroQuantityCombo
      // and differenceCombo, so index 0 does not carry the same choice across these combos.
      extendedTableCombo = new JComboBox(new String[]
      {
        NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Nie"), NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Tak")
      });
      zeroQuantityCombo = new JComboBox(new String[]
      {
        NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Tak"), NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Nie")
      });
      differenceCombo = new JComboBox(new String[]
      {
        NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Tak"), NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Nie")
      });
      // The only combo with three choices, so its listener can see indexes 0 to 2.
      subtotalCombo = new JComboBox(new String[]
      {
        NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Nie"), NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Tak"),
        NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Tak_tylko_same_asortymenty")
      });
      groupByPriceCombo = new JComboBox(new String[]
      {
        NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Nie"), NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Tak")
      });
      groupingLabel = new JLabel(NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Grupowanie_towarow_w_ramach_asortymentow_po_cenie_i_nazwie"));
      // Hidden at start; nothing in this method shows them again.
      groupByPriceCombo.setVisible(false);
      groupingLabel.setVisible(false);
      // Set before any listener is attached, so this initial selection reaches no listener.
      differenceCombo.setSelectedIndex(1);
      // Listeners are attached only after all initial selections are made, so only later changes
      // reach them. Each listener object holds this panel.
      zeroQuantityCombo.addActionListener(new GroupModeListener(this));
      extendedTableCombo.addActionListener(new FilterModeListener(this));
      differenceCombo.addActionListener(new ViewModeListener2(this));
      subtotalCombo.addActionListener(new ComboStateListener(this));
      groupByPriceCombo.addActionListener(new SortModeListener(this));

      extendedTableCombo.setPreferredSize(new Dimension(200, 25));
      zeroQuantityCombo.setPreferredSize(new Dimension(200, 25));
      differenceCombo.setPreferredSize(new Dimension(200, 25));
      subtotalCombo.setPreferredSize(new Dimension(200, 25));
      groupingLabel.setPreferredSize(new Dimension(200, 25));
      groupByPriceCombo.setPreferredSize(new Dimension(200, 25));

    } catch (DataException ex)
    {
      ex.printStackTrace();
    }

    // UTWORZENIE TABLEI I DODANIE
    JPanel tablePanel = new JPanel(new SpringLayout());
    // The split table is first built from the constructor's header and table models.
    reportTables = TableModelFactory2.createModel(headerModel, tableModel, 0, false);

    // Auto-resize is off so the widths applied next stay as set instead of being stretched to the
    // viewport. The header table must have at least nine columns at that point, because
    // columnWidths still refers to the nine compact widths.
    reportTables.getHeaderTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    reportTables.getBodyTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    reportTables.getHeaderTable().getTableHeader().setPreferredSize(new Dimension(100000, 40));

    // USTAWIENIE SZEROKOCI KOLUMN W TABELI
    applyColumnWidths();
    tablePanel.add(reportTables);
    SpringLayoutGrid.makeCompactGrid(tablePanel,
        1, 1, //rows, cols
        10, 10, //initX, initY
        10, 10);//xPad, yPad
    dialogHost.getContainer().add(tablePanel, BorderLayout.CENTER);
    JPanel test = new JPanel(new SpringLayout());
    test.setBorder(BorderFactory.createTitledBorder("asda"));

    // TWORZENIE I DODANIE PRZYCISKÓW
    groupsButton = parentWindow.createButton(IconRegistry.itemListByCategory, IconPosition.ICON_ON_LEFT);
    groupsButton.setText(NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Asortymenty"));
    groupsButton.bindKeys(hoverStyle.getKeyCode(), buttonHandler, pressedStyle.getKeyText());
    groupsButton.setFont(ApplicationContext.getButtonFont());
    groupsButton.addActionListener(new GroupsButtonListener(this));
    groupsButton.setPreferredSize(new Dimension(200, 70));
    productsButton = parentWindow.createButton(IconRegistry.itemList, IconPosition.ICON_ON_LEFT);
    productsButton.setText(NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Towary"));
    productsButton.bindKeys(hoverStyle.getKeyCode(), buttonHandler, pressedStyle.getKeyText());
    productsButton.setFont(ApplicationContext.getButtonFont());
    productsButton.addActionListener(new GenerateReportListener(this));
    productsButton.setPreferredSize(new Dimension(200, 70));

    // One column with one row per component: two buttons, four label and combo pairs, then the
    // hidden grouping label and combo, twelve rows in all.
    JPanel buttonPanel = new JPanel(new SpringLayout());
    buttonPanel.add(groupsButton);
    buttonPanel.add(productsButton);
    buttonPanel.add(new JLabel(NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Rozszerzona_tabela_raportu")));
    buttonPanel.add(extendedTableCombo);
    buttonPanel.add(new JLabel(NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Pokaz_pozycje_o_zerowej_ilosci")));
    buttonPanel.add(zeroQuantityCombo);
    buttonPanel.add(new JLabel(NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Pokazt_tylko_roznice")));
    buttonPanel.add(differenceCombo);
    buttonPanel.add(new JLabel(NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Pokaz_podsumowanie_po_asortymencie")));
    buttonPanel.add(subtotalCombo);
    buttonPanel.add(groupingLabel);
    buttonPanel.add(groupByPriceCombo);

    SpringLayoutGrid.makeCompactGrid(buttonPanel,
        buttonPanel.getComponentCount(), 1, //rows, cols
        0, 0, //initX, initY
        10, 10);//xPad, yPad

    // Starts with a title label, so the checkboxes begin at component 1.
    columnPanel = new JPanel(new SpringLayout());
    columnPanel.add(new JLabel(NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Kolumny_na_wydruku")));
    columnCheckBoxes = new ArrayList();
    // This order is the checkbox order that refreshTable maps to field names. For example, index 6
    // maps to correcteddeliveryquantity and index 7 to originaldeliveryquantity.
    String[] columnNames =
    {
      NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Nazwa_towaru"), NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Nazwa_grupy_asortymentowej2"),
      NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Kod"), NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Index"), NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Vat"),
      NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Jednostka_miary"), NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Ilosc_spisana"),
      NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Ilosc_rzeczywista"), NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Roznica_ilosci"),
      NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Cena_netto"), NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Cena_brutto"),
      NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Wartosc_poczatkowa"), NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Wartosc_brutto"),
      NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Nadwyzka_ilosc"), NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Nadwyzka_wartosc"),
      NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Niedobor_ilosc"), NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Niedobor_Wartosc"),
      NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Wartosc_roznicy")
    };
    // Equals the length of columnNames, so every label gets exactly one checkbox.
    int totalColumns = 18;
    for (int i = 0; i < totalColumns; i++)
    {
      JCheckBox test2 = new JCheckBox(columnNames[i]);
      // These eight indexes are the columns the compact layout can show. Together with LP they
      // make its nine columns, and captureColumnWidths relies on this same set.
      if (i == 0 || i == 1 || i == 2 || i == 3 || i == 5 || i == 6 || i == 10 || i == 12)
      {
        test2.setSelected(true);
      }
      columnCheckBoxes.add(test2);
      columnPanel.add(test2);
    }
    // With true, every checkbox outside that set is disabled and cleared, so at start only the
    // compact columns can be chosen.
    setColumnsEnabled(true);
    SpringLayoutGrid.makeCompactGrid(columnPanel,
        columnPanel.getComponentCount(), 1, //rows, cols
        0, 0, //initX, initY
        0, 0);//xPad, yPad
    //UTWORZENIE PANELU KTÓRY ZAWIERA PANEL ZE WSZYSTKIMI KATEGORIAMI KOLUMN I PRZYCISKIMI NA PRAWO OD TABELI
    JPanel east = new JPanel(new SpringLayout());
    // The checkboxes sit to the left of the option controls in one grid row.
    east.add(columnPanel);
    east.add(buttonPanel);
    SpringLayoutGrid.makeCompactGrid(east,
        1, 2, //rows, cols
        0, 0, //initX, initY
        0, 0);//xPad, yPad
    dialogHost.getContainer().add(east, BorderLayout.EAST);
    // TWORZENIE I DODANIE DOLNYCH PRZYCISKÓW
    JPanel south = new JPanel(new FlowLayout(FlowLayout.CENTER));
    // PRZYCISK ANULOWANIA
    cancelButton = parentWindow.createButton(IconRegistry.cancel, IconPosition.ICON_ON_LEFT);
    cancelButton.setText(NonFoodMessages.getInstance().getString("TVEUniversalEditor.Anuluj"));
    cancelButton.bindKeys(keyboardActions.getKeyCode(), buttonHandler, keyboardActions.getKeyText());
    cancelButton.addActionListener(new ConfirmTask2(this));
    south.add(cancelButton);

    dialogHost.getContainer().add(south, BorderLayout.SOUTH);
    // USTAWIENIE NAZWY OKNA DIALOGOWEGO
    dialogHost.setTitle(title);
  }

  /**
   * Creates a selectable list editor over the given data source, using the report table's font,
   * the panel's keyboard and the standard accept and cancel keys. It reads reportTables, so call
   * it only after addListener.
   */
  SelectableTablePanel createItemEditor(DataSource2 header)
  {
    return new SelectableTablePanel(header, NonFoodMessages.getInstance().getString("TVEPosPrinterListEditor.Asortymenty"),
        reportTables.getFont(), keyboardActions,
        PosKeyDefinitions.acceptKey, PosKeyDefinitions.cancelKey,
        VirtualKeyRegistry.STD_ACCEPT_NONE,
        IconRegistry.add24, IconRegistry.remove24,
        parentWindow, parentWindow.getKeyboard());
  }

  /**
   * Always throws a ProcessingException.
   */
  @Override
  public Component getContentComponent() throws ProcessingException
  {
    throw new ProcessingException(NonFoodMessages.getInstance().getString(""));
  }

  /**
   * Routes keypad input to buttonHandler. close undoes this by resetting the keypad.
   */
  @Override
  public void refresh()
  {
    MainApplication.getKeypad().setDispatcher(buttonHandler);
  }

  /**
   * Resets the keypad. setModal calls this after closing the host dialog.
   */
  @Override
  public void close()
  {
    MainApplication.getKeypad().reset();
  }

  @Override
  public void setResizable2(boolean b)
  {
  }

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

  /**
   * Sorts rows in place using a ColumnComparator on the given property. Collections.sort is
   * stable, so rows that compare equal keep their previous relative order.
   */
  private void sortRows(String property)
  {
    Collections.sort(rows, new ColumnComparator(this, property));
  }

  /**
   * Walks columnPanel's components and counts only checkboxes, so c equals each checkbox's index
   * in columnCheckBoxes. With true, each checkbox outside indexes 0, 1, 2, 3, 5, 6, 10 and 12 is
   * disabled and unselected, and those eight keep their state. With false, every checkbox is
   * enabled again but keeps its selection, so boxes cleared earlier stay cleared.
   */
  final void setColumnsEnabled(boolean otherUIMode)
  {
    int c = 0;
    for (int i = 0; i < columnPanel.getComponentCount(); i++)
    {
      Component temp = columnPanel.getComponent(i);
      if (temp instanceof JCheckBox)
      {
        if (otherUIMode)
        {
          if (c == 0 || c == 1 || c == 2 || c == 3 || c == 5 || c == 6 || c == 10 || c == 12)
          {
          } else
          {
            temp.setEnabled(false);
            ((JCheckBox) temp).setSelected(false);
          }
        } else
        {
          temp.setEnabled(true);
        }
        c++;
      }
    }
  }

  /**
   * Filters rowTable into rows while summing totals, then optionally reshapes rows. It then builds
   * a single totals row and installs new models in both tables in the nine- or nineteen-column
   * layout. The three reshaping blocks run in the order below, and each works on the rows the
   * previous one left, because they share the rows list. Two empty maps and false flags keep every
   * readable source row.
   */
  public void refreshReport(HashMap validGroups, HashMap validations, boolean unavailable, boolean active, boolean additions, boolean grandSummary, boolean movement, boolean priceRules)
  {
    // Each call starts from an empty list, so rows never carry over from one refresh to the next.
    rows.clear();
    // Running sums for the totals row. Each add result is reassigned, so these variables always
    // hold the latest sum.
    INumber orgQuantity = TNumbersFactory.ZERO;
    INumber refQuantity = TNumbersFactory.ZERO;
    INumber netQuantity = TNumbersFactory.ZERO;
    INumber orgBrutto = TNumbersFactory.ZERO;
    INumber refBrutto = TNumbersFactory.ZERO;
    INumber correctedBruttoTotal = TNumbersFactory.ZERO;
    INumber overQuantityTotal = TNumbersFactory.ZERO;
    INumber overValueTotal = TNumbersFactory.ZERO;
    INumber shortageQuantityTotal = TNumbersFactory.ZERO;
    INumber shortageValueTotal = TNumbersFactory.ZERO;
    INumber valueTotal = TNumbersFactory.ZERO;
    // FILTROWANIE POZYCJI ZE WZGLĘDU NA WYBRANE GRUPY I TOWARY
    for (int i = 0; i < rowTable.size(); i++)
    {
      FieldAccessor found = (FieldAccessor) rowTable.getItem(i);
      try
      {
        // An empty map means no filter of that kind; otherwise the row must appear as a key.
        boolean accept1 = validGroups.isEmpty();
        boolean accept2 = validations.isEmpty();
        if (!accept1)
        {
          // Group keys are matched as ints converted from groupId, and product keys as productId
          // strings, so the filter maps must be keyed the same way.
          accept1 = validGroups.containsKey(UdrIdFactoryProvider.create().toInt(found.getValue("groupId")));
        }
        if (!accept2)
        {
          accept2 = validations.containsKey(found.getValue("productId").asString());
        }
        boolean accept3 = true;
        // Keeps only rows whose corrected quantity is not zero.
        if (unavailable)
        {
          accept3 = !TNumbersFactory.createNumber(found.getBigDecimal("correcteddeliveryquantity")).isZero();
        }
        boolean accept4 = true;
        // Drops rows whose corrected and original quantities compare equal.
        if (active)
        {
          INumber netto = TNumbersFactory.createNumber(found.getBigDecimal("correcteddeliveryquantity"));
          INumber brutto = TNumbersFactory.createNumber(found.getBigDecimal("originaldeliveryquantity"));
          if (netto.compareTo(brutto) == 0)
          {
            accept4 = false;
          }
        }
        if (accept1 && accept2 && accept3 && accept4)
        {
          rows.add(found);
          orgQuantity = orgQuantity.add(TNumbersFactory.createNumber(found.getBigDecimal("originaldeliveryquantity")));
          refQuantity = refQuantity.add(TNumbersFactory.createNumber(found.getBigDecimal("correcteddeliveryquantity")));
          // The quantity difference is corrected minus original. Corrected 8 and original 10 give
          // -2, which later adds 2 to the shortage quantity.
          INumber quantityDiff = TNumbersFactory.createNumber(found.getBigDecimal("correcteddeliveryquantity"))
              .subtract(TNumbersFactory.createNumber(found.getBigDecimal("originaldeliveryquantity")));
          netQuantity = netQuantity.add(quantityDiff);
          INumber originalBrutto = TNumbersFactory.createNumber(found.getBigDecimal("originaltotalretailbrutto"));
          orgBrutto = orgBrutto.add(originalBrutto);
          // refBrutto and correctedBruttoTotal receive the same amounts, so the two sums are
          // always equal.
          INumber correctedBrutto = TNumbersFactory.createNumber(found.getBigDecimal("correctedTotalRetailBrutto"));
          refBrutto = refBrutto.add(correctedBrutto);
          correctedBruttoTotal = correctedBruttoTotal.add(correctedBrutto);
          // Only positive differences add to the surplus quantity. A zero difference adds nothing
          // to either side.
          if (quantityDiff.isPositive())
          {
            overQuantityTotal = overQuantityTotal.add(quantityDiff);
          }
          // The brutto value difference, corrected minus original. overValue keeps it when it is
          // zero or positive, else 0; shortageValue keeps it when it is zero or negative, else 0.
          // So shortageValueTotal is a sum of non-positive amounts, while shortageQuantityTotal is
          // positive because its differences are negated.
          INumber diff = correctedBrutto.subtract(originalBrutto);
          INumber overValue = diff;
          if (diff.isNegative())
          {
            overValue = TNumbersFactory.ZERO;
          }
          overValueTotal = overValueTotal.add(overValue);
          if (quantityDiff.isNegative())
          {
            shortageQuantityTotal = shortageQuantityTotal.add(quantityDiff.negate());
          }
          INumber shortageValue = diff;
          if (diff.isPositive())
          {
            shortageValue = TNumbersFactory.ZERO;
          }
          shortageValueTotal = shortageValueTotal.add(shortageValue);
          // overValue minus shortageValue is the size of the brutto difference. A difference of
          // -12.50 gives 0 - (-12.50) = 12.50, and one of +8 gives 8 - 0 = 8, so valueTotal sums
          // absolute differences.
          diff = overValue.subtract(shortageValue);
          valueTotal = valueTotal.add(diff);
        }
      } catch (DataException ex)
      {
        // A read failure on one row is printed and the loop goes on with the next row. Anything
        // already added for that row is kept.
        ex.printStackTrace();
      }

    }
    // EWENTUALNE DODANIE WIERSZA Z PODSUMOWANIEM ASORTYMENTÓW
    if (groupSubtotals)
    {
      // Summary-only mode, controlled by the groupSubtotals field. Sorting by group name puts each
      // group's rows next to each other, which matters because a group is closed as soon as the
      // next row's groupId differs.
      sortRows("ProductGroupName");
      // -1 marks that no row has been seen yet, so the first row neither closes a group nor fails
      // the same-group test.
      int oldIndex = -1;
      try
      {
        LinkedHashMap missingRows = new LinkedHashMap();
        INumber changeQuantity = TNumbersFactory.ZERO;
        INumber deliveredQuantity = TNumbersFactory.ZERO;
        INumber difference = TNumbersFactory.ZERO;
        INumber totalOriginalNetto = TNumbersFactory.ZERO;
        INumber totalCorrectedNetto = TNumbersFactory.ZERO;
        INumber totalOverQuantity = TNumbersFactory.ZERO;
        INumber totalOverValue = TNumbersFactory.ZERO;
        INumber totalShortageQuantity = TNumbersFactory.ZERO;
        INumber totalShortageValue = TNumbersFactory.ZERO;
        INumber totalValue = TNumbersFactory.ZERO;
        // For sorted rows A1, A2 and B1: A1 and A2 are summed in the else branch. B1 then closes
        // group A with a summary keyed 2 and seeds B's totals. Being the last row, B1 also adds
        // B's summary, keyed 3.
        for (int i = 0; i < rows.size(); i++)
        {
          // This branch is entered at the first row of a new group. It closes the previous group
          // (taken from row i-1), then starts the new totals from row i's own values instead of
          // adding to them.
          if (oldIndex != UdrIdFactoryProvider.create().toInt(((FieldAccessor) rows.get(i)).getValue("groupId")) && oldIndex != -1)
          {
            FieldStruct temp2 = new FieldStruct();
            // Later passes recognise summary rows only by this ProductName, compared ignoring
            // case.
            temp2.setString("ProductName", "Podsumowanie");
            temp2.setString("ProductGroupName", ((FieldAccessor) rows.get(i - 1)).getString("ProductGroupName"));
            temp2.setString("barcode", "");
            temp2.setString("UnitName", "");
            temp2.setString("vatratevalue", "");
            temp2.setBigDecimal("originaldeliveryquantity", changeQuantity.asBigDecimal());
            temp2.setBigDecimal("correcteddeliveryquantity", deliveredQuantity.asBigDecimal());
            temp2.setBigDecimal("differance", difference.asBigDecimal());
            temp2.setString("Index", "");
            temp2.setBigDecimal("RetailPriceBrutto", new BigDecimal(0));
            temp2.setBigDecimal("RetailPriceNetto", new BigDecimal(0));
            temp2.setBigDecimal("originaltotalretailnetto", totalOriginalNetto.asBigDecimal());
            temp2.setBigDecimal("CorrectedTotalRetailNetto", totalCorrectedNetto.asBigDecimal());
            temp2.setBigDecimal("overQuantity", totalOverQuantity.asBigDecimal());
            temp2.setBigDecimal("overValue", totalOverValue.asBigDecimal());
            temp2.setBigDecimal("shortageQuantity", totalShortageQuantity.asBigDecimal());
            temp2.setBigDecimal("shortageValue", totalShortageValue.asBigDecimal());
            temp2.setBigDecimal("Value", totalValue.asBigDecimal());
            temp2.setValue("GroupId", ((FieldAccessor) rows.get(i - 1)).getValue("GroupId"));

            // Keyed by the index of the next group's first row, which is the position just after
            // the group being closed.
            missingRows.put(i, temp2);
            changeQuantity = TNumbersFactory.createNumber(((FieldAccessor) rows.get(i)).getBigDecimal("originaldeliveryquantity"));
            totalValue = TNumbersFactory.createNumber(((FieldAccessor) rows.get(i)).getBigDecimal("value"));
            deliveredQuantity = TNumbersFactory.createNumber(((FieldAccessor) rows.get(i)).getBigDecimal("correcteddeliveryquantity"));
            difference = TNumbersFactory.createNumber(((FieldAccessor) rows.get(i)).getBigDecimal("differance"));
            totalOriginalNetto = TNumbersFactory.createNumber(((FieldAccessor) rows.get(i)).getBigDecimal("originaltotalretailnetto"));
            totalCorrectedNetto = TNumbersFactory.createNumber(((FieldAccessor) rows.get(i)).getBigDecimal("correctedTotalRetailNetto"));
            totalOverQuantity = TNumbersFactory.createNumber(((FieldAccessor) rows.get(i)).getBigDecimal("overQuantity"));
            totalOverValue = TNumbersFactory.createNumber(((FieldAccessor) rows.get(i)).getBigDecimal("overValue"));
            totalShortageQuantity = TNumbersFactory.createNumber(((FieldAccessor) rows.get(i)).getBigDecimal("shortageQuantity"));
            totalShortageValue = TNumbersFactory.createNumber(((FieldAccessor) rows.get(i)).getBigDecimal("shortageValue"));

          } else
          {
            // Rows already marked as summaries add nothing to the totals.
            if (((FieldAccessor) rows.get(i)).getString("ProductName").equalsIgnoreCase("Podsumowanie"))
            {
            } else
            {
              if (oldIndex == UdrIdFactoryProvider.create().toInt(((FieldAccessor) rows.get(i)).getValue("groupId")) || oldIndex == -1)
              {
                changeQuantity = changeQuantity.add(TNumbersFactory.createNumber(((FieldAccessor) rows.get(i)).getBigDecimal("originaldeliveryquantity")));
                deliveredQuantity = deliveredQuantity.add(TNumbersFactory.createNumber(((FieldAccessor) rows.get(i)).getBigDecimal("correcteddeliveryquantity")));
                difference = difference.add(TNumbersFactory.createNumber(((FieldAccessor) rows.get(i)).getBigDecimal("differance")));
                totalOriginalNetto = totalOriginalNetto.add(TNumbersFactory.createNumber(((FieldAccessor) rows.get(i)).getBigDecimal("originaltotalretailnetto")));
                totalCorrectedNetto = totalCorrectedNetto.add(TNumbersFactory.createNumber(((FieldAccessor) rows.get(i)).getBigDecimal("correctedTotalRetailNetto")));
                totalOverQuantity = totalOverQuantity.add(TNumbersFactory.createNumber(((FieldAccessor) rows.get(i)).getBigDecimal("overQuantity")));
                totalOverValue = totalOverValue.add(TNumbersFactory.createNumber(((FieldAccessor) rows.get(i)).getBigDecimal("overValue")));
                totalShortageQuantity = totalShortageQuantity.add(TNumbersFactory.createNumber(((FieldAccessor) rows.get(i)).getBigDecimal("shortageQuantity")));
                totalShortageValue = totalShortageValue.add(TNumbersFactory.createNumber(((FieldAccessor) rows.get(i)).getBigDecimal("shortageValue")));
                totalValue = totalValue.add(TNumbersFactory.createNumber(((FieldAccessor) rows.get(i)).getBigDecimal("value")));
              }
            }
          }
          // After the last row, a final subtotal is placed at index size. It takes its name and
          // GroupId from row i, the last row, which always belongs to the group being closed.
          if (i == rows.size() - 1)
          {
            FieldStruct temp2 = new FieldStruct();
            temp2.setString("ProductName", "Podsumowanie");
            temp2.setString("ProductGroupName", ((FieldAccessor) rows.get(i)).getString("ProductGroupName"));
            temp2.setString("barcode", "");
            temp2.setString("UnitName", "");
            temp2.setString("vatratevalue", "");

            temp2.setBigDecimal("originaldeliveryquantity", changeQuantity.asBigDecimal());
            temp2.setBigDecimal("correcteddeliveryquantity", deliveredQuantity.asBigDecimal());
            temp2.setBigDecimal("differance", difference.asBigDecimal());
            temp2.setString("Index", "");
            temp2.setBigDecimal("RetailPriceBrutto", new BigDecimal(0));
            temp2.setBigDecimal("RetailPriceNetto", new BigDecimal(0));
            temp2.setBigDecimal("originaltotalretailnetto", totalOriginalNetto.asBigDecimal());
            temp2.setBigDecimal("CorrectedTotalRetailNetto", totalCorrectedNetto.asBigDecimal());
            temp2.setBigDecimal("overQuantity", totalOverQuantity.asBigDecimal());
            temp2.setBigDecimal("overValue", totalOverValue.asBigDecimal());
            temp2.setBigDecimal("shortageQuantity", totalShortageQuantity.asBigDecimal());
            temp2.setBigDecimal("shortageValue", totalShortageValue.asBigDecimal());
            temp2.setBigDecimal("Value", totalValue.asBigDecimal());
            temp2.setValue("GroupId", ((FieldAccessor) rows.get(i)).getValue("GroupId"));

            missingRows.put(i + 1, temp2);
          }
          oldIndex = UdrIdFactoryProvider.create().toInt(((FieldAccessor) rows.get(i)).getValue("GroupId"));
        }
        int added = 0;
        // Only the collected summaries are kept and the product rows are discarded. An empty rows
        // list stays empty, since the loop then adds no summaries.
        rows.clear();
        // LinkedHashMap keeps insertion order, which is ascending by key because keys are added as
        // i grows.
        for (Integer key : (Set<Integer>) missingRows.keySet())
        {
          rows.add((FieldAccessor) missingRows.get(key));
          added++;
        }
      } catch (DataException ex)
      {
        // If a read fails inside the loop, rows has not yet been cleared and keeps its sorted
        // product rows. The partly collected summaries are dropped.
        ex.printStackTrace();
      }
    }
    // EWENTUALNE DODANIE WIERSZA PODSUMOWUJĄCEGO TOWAR POBRANY Z KILKU MIEJSC
    if (priceRules)
    {
      // Controlled by the priceRules parameter. Summary rows are first inserted after each group.
      // Then each group's product rows are merged on price and name, and in the end only the
      // merged product rows are kept.
      sortRows("ProductGroupName");
      int oldIndex = -1;
      try
      {
        LinkedHashMap missingRows = new LinkedHashMap();
        INumber changeQuantity = TNumbersFactory.ZERO;
        INumber deliveredQuantity = TNumbersFactory.ZERO;
        INumber difference = TNumbersFactory.ZERO;
        INumber totalOriginalNetto = TNumbersFactory.ZERO;
        INumber totalCorrectedNetto = TNumbersFactory.ZERO;
        INumber totalOverQuantity = TNumbersFactory.ZERO;
        INumber totalOverValue = TNumbersFactory.ZERO;
        INumber totalShortageQuantity = TNumbersFactory.ZERO;
        INumber totalShortageValue = TNumbersFactory.ZERO;
        INumber totalValue = TNumbersFactory.ZERO;
        for (int i = 0; i < rows.size(); i++)
        {
          if (oldIndex != UdrIdFactoryProvider.create().toInt(((FieldAccessor) rows.get(i)).getValue("groupId")) && oldIndex != -1)
          {
            FieldStruct temp2 = new FieldStruct();
            temp2.setString("ProductName", "Podsumowanie");
            temp2.setString("ProductGroupName", ((FieldAccessor) rows.get(i - 1)).getString("ProductGroupName"));
            temp2.setString("barcode", "");
            temp2.setString("UnitName", "");
            temp2.setString("vatratevalue", "");
            temp2.setBigDecimal("originaldeliveryquantity", changeQuantity.asBigDecimal());
            temp2.setBigDecimal("correcteddeliveryquantity", deliveredQuantity.asBigDecimal());
            temp2.setBigDecimal("differance", difference.asBigDecimal());
            temp2.setString("Index", "");
            temp2.setBigDecimal("RetailPriceBrutto", new BigDecimal(0));
            temp2.setBigDecimal("RetailPriceNetto", new BigDecimal(0));
            temp2.setBigDecimal("originaltotalretailnetto", totalOriginalNetto.asBigDecimal());
            temp2.setBigDecimal("CorrectedTotalRetailNetto", totalCorrectedNetto.asBigDecimal());
            temp2.setBigDecimal("overQuantity", totalOverQuantity.asBigDecimal());
            temp2.setBigDecimal("overValue", totalOverValue.asBigDecimal());
            temp2.setBigDecimal("shortageQuantity", totalShortageQuantity.asBigDecimal());
            temp2.setBigDecimal("shortageValue", totalShortageValue.asBigDecimal());
            temp2.setBigDecimal("Value", totalValue.asBigDecimal());

            temp2.setValue("GroupId", ((FieldAccessor) rows.get(i - 1)).getValue("GroupId"));

            missingRows.put(i, temp2);
            changeQuantity = TNumbersFactory.createNumber(((FieldAccessor) rows.get(i)).getBigDecimal("originaldeliveryquantity"));
            deliveredQuantity = TNumbersFactory.createNumber(((FieldAccessor) rows.get(i)).getBigDecimal("correcteddeliveryquantity"));
            difference = TNumbersFactory.createNumber(((FieldAccessor) rows.get(i)).getBigDecimal("differance"));
            totalOriginalNetto = TNumbersFactory.createNumber(((FieldAccessor) rows.get(i)).getBigDecimal("originaltotalretailnetto"));
            totalCorrectedNetto = TNumbersFactory.createNumber(((FieldAccessor) rows.get(i)).getBigDecimal("correctedTotalRetailNetto"));
            totalOverQuantity = TNumbersFactory.createNumber(((FieldAccessor) rows.get(i)).getBigDecimal("overQuantity"));
            totalOverValue = TNumbersFactory.createNumber(((FieldAccessor) rows.get(i)).getBigDecimal("overValue"));
            totalShortageQuantity = TNumbersFactory.createNumber(((FieldAccessor) rows.get(i)).getBigDecimal("shortageQuantity"));
            totalShortageValue = TNumbersFactory.createNumber(((FieldAccessor) rows.get(i)).getBigDecimal("shortageValue"));

          } else
          {
            if (((FieldAccessor) rows.get(i)).getString("ProductName").equalsIgnoreCase("Podsumowanie"))
            {
            } else
            {
              if (oldIndex == UdrIdFactoryProvider.create().toInt(((FieldAccessor) rows.get(i)).getValue("groupId")) || oldIndex == -1)
              {
                changeQuantity = changeQuantity.add(TNumbersFactory.createNumber(((FieldAccessor) rows.get(i)).getBigDecimal("originaldeliveryquantity")));
                deliveredQuantity = deliveredQuantity.add(TNumbersFactory.createNumber(((FieldAccessor) rows.get(i)).getBigDecimal("correcteddeliveryquantity")));
                difference = difference.add(TNumbersFactory.createNumber(((FieldAccessor) rows.get(i)).getBigDecimal("differance")));
                totalOriginalNetto = totalOriginalNetto.add(TNumbersFactory.createNumber(((FieldAccessor) rows.get(i)).getBigDecimal("originaltotalretailBrutto")));
                totalCorrectedNetto = totalCorrectedNetto.add(TNumbersFactory.createNumber(((FieldAccessor) rows.get(i)).getBigDecimal("correctedTotalRetailBrutto")));
                totalOverQuantity = totalOverQuantity.add(TNumbersFactory.createNumber(((FieldAccessor) rows.get(i)).getBigDecimal("overQuantity")));
                totalOverValue = totalOverValue.add(TNumbersFactory.createNumber(((FieldAccessor) rows.get(i)).getBigDecimal("overValue")));
                totalShortageQuantity = totalShortageQuantity.add(TNumbersFactory.createNumber(((FieldAccessor) rows.get(i)).getBigDecimal("shortageQuantity")));
                totalShortageValue = totalShortageValue.add(TNumbersFactory.createNumber(((FieldAccessor) rows.get(i)).getBigDecimal("shortageValue")));

                totalValue = totalValue.add(TNumbersFactory.createNumber(((FieldAccessor) rows.get(i)).getBigDecimal("value")));

              }
            }
          }
          // The closing summary takes its group name and GroupId from the row before the last one,
          // or from row 0 when there is only one row.
          if (i == rows.size() - 1)
          {
            int easy = i;
            easy--;
            if (easy < 0)
            {
              easy = 0;
            }
            FieldStruct temp2 = new FieldStruct();
            temp2.setString("ProductName", "Podsumowanie");
            temp2.setString("ProductGroupName", ((FieldAccessor) rows.get(easy)).getString("ProductGroupName"));
            temp2.setString("barcode", "");
            temp2.setString("UnitName", "");
            temp2.setString("vatratevalue", "");
            temp2.setBigDecimal("originaldeliveryquantity", changeQuantity.asBigDecimal());
            temp2.setBigDecimal("correcteddeliveryquantity", deliveredQuantity.asBigDecimal());
            temp2.setBigDecimal("differance", difference.asBigDecimal());
            temp2.setString("Index", "");
            temp2.setBigDecimal("RetailPriceBrutto", new BigDecimal(0));
            temp2.setBigDecimal("RetailPriceNetto", new BigDecimal(0));
            temp2.setBigDecimal("originaltotalretailnetto", totalOriginalNetto.asBigDecimal());
            temp2.setBigDecimal("CorrectedTotalRetailNetto", totalCorrectedNetto.asBigDecimal());
            temp2.setBigDecimal("overQuantity", totalOverQuantity.asBigDecimal());
            temp2.setBigDecimal("overValue", totalOverValue.asBigDecimal());
            temp2.setBigDecimal("shortageQuantity", totalShortageQuantity.asBigDecimal());
            temp2.setBigDecimal("shortageValue", totalShortageValue.asBigDecimal());
            temp2.setBigDecimal("Value", totalValue.asBigDecimal());

            temp2.setValue("GroupId", ((FieldAccessor) rows.get(easy)).getValue("GroupId"));
            missingRows.put(i + 1, temp2);
          }
          oldIndex = UdrIdFactoryProvider.create().toInt(((FieldAccessor) rows.get(i)).getValue("GroupId"));
        }
        int added = 0;
        // Each earlier insertion shifts later targets one place to the right, so key + added is
        // the real index. For A1, A2 and B1 with keys 2 and 3, inserting at 2 gives A1, A2, SA,
        // B1, then inserting at 3 + 1 = 4 gives A1, A2, SA, B1, SB.
        for (Integer key : (Set<Integer>) missingRows.keySet())
        {
          rows.add(key + added, (FieldAccessor) missingRows.get(key));
          added++;
        }
        // summaryRows collects one entry per price-and-name key within the current group.
        // summaryRows2 receives those entries, in first-seen order, each time a summary row ends
        // the group.
        Map summaryRows = new LinkedHashMap<>();
        List summaryRows2 = new ArrayList();
        for (int i = 0; i < rows.size(); i++)
        {
          FieldAccessor temp = (FieldAccessor) rows.get(i);
          // A summary row flushes the current group's merged entries and starts a new group. The
          // summary row itself is not copied, so no summary rows remain afterwards.
          if (temp.getString("ProductName").equalsIgnoreCase("Podsumowanie"))
          {
            summaryRows2.addAll(summaryRows.values());
            summaryRows.clear();
          } else
          {
            // The key is the brutto price formatted to two decimals followed by the product name,
            // so the same name at a different price stays a separate entry.
            if (summaryRows.containsKey(TNumbersFactory.createNumber(temp.getBigDecimal("RetailPriceBrutto")).toStringFormattedNoTrailingZeros(2) + temp.getString("ProductName")))
            {

              // Same price and name again: a row holding only the summed corrected quantity and
              // the name is merged into the stored entry, which is then replaced. Quantities 3 and
              // 2 give 5.
              FieldAccessor temp2 = (FieldAccessor) summaryRows.get(TNumbersFactory.createNumber(temp.getBigDecimal("RetailPriceBrutto")).toStringFormattedNoTrailingZeros(2) + temp.getString("ProductName"));
              FieldStruct temp3 = new FieldStruct();
              temp3.setBigDecimal("correcteddeliveryquantity", temp2.getBigDecimal("correcteddeliveryquantity").add(temp.getBigDecimal("correcteddeliveryquantity")));
              temp3.setString("ProductName", temp2.getString("ProductName"));
              temp2 = DataUtils.merge(temp2, temp3);
              summaryRows.put(TNumbersFactory.createNumber(temp.getBigDecimal("RetailPriceBrutto")).toStringFormattedNoTrailingZeros(2) + temp.getString("ProductName"), temp2);
            } else
            {
              // First row for this key: it is passed through DataUtils.merge with a row holding
              // only its name before being stored.
              FieldStruct temp2 = new FieldStruct();
              temp2.setString("ProductName", temp.getString("ProductName"));
              temp = DataUtils.merge(temp, temp2);
              summaryRows.put(TNumbersFactory.createNumber(temp.getBigDecimal("RetailPriceBrutto")).toStringFormattedNoTrailingZeros(2) + temp.getString("ProductName"), temp);
            }
          }
        }
        // rows now holds the merged entries of every group, in group order.
        rows.clear();
        rows.addAll(summaryRows2);
      } catch (DataException ex)
      {
        // If a read fails, rows keeps whatever the earlier steps of this block left in it.
        ex.printStackTrace();
      }
    }

    // Interleaved mode, controlled by the grandSummary parameter, which is the subtotalGroups
    // field when called from refreshTable. Product rows stay, and a summary row is inserted after
    // each group.
    if (grandSummary)
    {
      sortRows("ProductGroupName");
      int oldIndex = -1;
      try
      {
        LinkedHashMap missingRows = new LinkedHashMap();
        INumber changeQuantity = TNumbersFactory.ZERO;
        INumber deliveredQuantity = TNumbersFactory.ZERO;
        INumber difference = TNumbersFactory.ZERO;
        INumber totalOriginalNetto = TNumbersFactory.ZERO;
        INumber totalCorrectedNetto = TNumbersFactory.ZERO;
        INumber totalOverQuantity = TNumbersFactory.ZERO;
        INumber totalOverValue = TNumbersFactory.ZERO;
        INumber totalShortageQuantity = TNumbersFactory.ZERO;
        INumber totalShortageValue = TNumbersFactory.ZERO;
        INumber totalValue = TNumbersFactory.ZERO;
        // Extra running sum of CorrectedTotalRetailBrutto, which only this block writes into its
        // summary rows.
        INumber totalCorrectedNetto2 = TNumbersFactory.ZERO;
        for (int i = 0; i < rows.size(); i++)
        {
          if (oldIndex != UdrIdFactoryProvider.create().toInt(((FieldAccessor) rows.get(i)).getValue("groupId")) && oldIndex != -1)
          {
            FieldStruct temp2 = new FieldStruct();
            temp2.setString("ProductName", "Podsumowanie");
            temp2.setString("ProductGroupName", ((FieldAccessor) rows.get(i - 1)).getString("ProductGroupName"));
            temp2.setString("barcode", "");
            temp2.setString("UnitName", "");
            temp2.setString("vatratevalue", "");
            temp2.setBigDecimal("originaldeliveryquantity", changeQuantity.asBigDecimal());
            temp2.setBigDecimal("correcteddeliveryquantity", deliveredQuantity.asBigDecimal());
            temp2.setBigDecimal("differance", difference.asBigDecimal());
            temp2.setString("Index", "");
            temp2.setBigDecimal("RetailPriceBrutto", new BigDecimal(0));
            temp2.setBigDecimal("RetailPriceNetto", new BigDecimal(0));
            temp2.setBigDecimal("originaltotalretailnetto", totalOriginalNetto.asBigDecimal());
            temp2.setBigDecimal("CorrectedTotalRetailNetto", totalCorrectedNetto.asBigDecimal());
            temp2.setBigDecimal("CorrectedTotalRetailBrutto", totalCorrectedNetto2.asBigDecimal());
            temp2.setBigDecimal("overQuantity", totalOverQuantity.asBigDecimal());
            temp2.setBigDecimal("overValue", totalOverValue.asBigDecimal());
            temp2.setBigDecimal("shortageQuantity", totalShortageQuantity.asBigDecimal());
            temp2.setBigDecimal("shortageValue", totalShortageValue.asBigDecimal());
            temp2.setBigDecimal("Value", totalValue.asBigDecimal());
            temp2.setValue("GroupId", ((FieldAccessor) rows.get(i - 1)).getValue("GroupId"));

            missingRows.put(i, temp2);
            changeQuantity = TNumbersFactory.createNumber(((FieldAccessor) rows.get(i)).getBigDecimal("originaldeliveryquantity"));
            totalValue = TNumbersFactory.createNumber(((FieldAccessor) rows.get(i)).getBigDecimal("value"));
            deliveredQuantity = TNumbersFactory.createNumber(((FieldAccessor) rows.get(i)).getBigDecimal("correcteddeliveryquantity"));
            difference = TNumbersFactory.createNumber(((FieldAccessor) rows.get(i)).getBigDecimal("differance"));
            totalOriginalNetto = TNumbersFactory.createNumber(((FieldAccessor) rows.get(i)).getBigDecimal("originaltotalretailBrutto"));
            totalCorrectedNetto = TNumbersFactory.createNumber(((FieldAccessor) rows.get(i)).getBigDecimal("correctedTotalRetailBrutto"));
            totalOverQuantity = TNumbersFactory.createNumber(((FieldAccessor) rows.get(i)).getBigDecimal("overQuantity"));
            totalOverValue = TNumbersFactory.createNumber(((FieldAccessor) rows.get(i)).getBigDecimal("overValue"));
            totalShortageQuantity = TNumbersFactory.createNumber(((FieldAccessor) rows.get(i)).getBigDecimal("shortageQuantity"));
            totalShortageValue = TNumbersFactory.createNumber(((FieldAccessor) rows.get(i)).getBigDecimal("shortageValue"));

            totalCorrectedNetto2 = TNumbersFactory.createNumber(((FieldAccessor) rows.get(i)).getBigDecimal("CorrectedTotalRetailBrutto"));

          } else
          {
            if (((FieldAccessor) rows.get(i)).getString("ProductName").equalsIgnoreCase("Podsumowanie"))
            {
            } else
            {
              if (oldIndex == UdrIdFactoryProvider.create().toInt(((FieldAccessor) rows.get(i)).getValue("groupId")) || oldIndex == -1)
              {
                changeQuantity = changeQuantity.add(TNumbersFactory.createNumber(((FieldAccessor) rows.get(i)).getBigDecimal("originaldeliveryquantity")));
                deliveredQuantity = deliveredQuantity.add(TNumbersFactory.createNumber(((FieldAccessor) rows.get(i)).getBigDecimal("correcteddeliveryquantity")));
                difference = difference.add(TNumbersFactory.createNumber(((FieldAccessor) rows.get(i)).getBigDecimal("differance")));
                totalOriginalNetto = totalOriginalNetto.add(TNumbersFactory.createNumber(((FieldAccessor) rows.get(i)).getBigDecimal("originaltotalretailBrutto")));
                totalCorrectedNetto = totalCorrectedNetto.add(TNumbersFactory.createNumber(((FieldAccessor) rows.get(i)).getBigDecimal("correctedTotalRetailBrutto")));

                totalOverQuantity = totalOverQuantity.add(TNumbersFactory.createNumber(((FieldAccessor) rows.get(i)).getBigDecimal("overQuantity")));
                totalOverValue = totalOverValue.add(TNumbersFactory.createNumber(((FieldAccessor) rows.get(i)).getBigDecimal("overValue")));
                totalShortageQuantity = totalShortageQuantity.add(TNumbersFactory.createNumber(((FieldAccessor) rows.get(i)).getBigDecimal("shortageQuantity")));
                totalShortageValue = totalShortageValue.add(TNumbersFactory.createNumber(((FieldAccessor) rows.get(i)).getBigDecimal("shortageValue")));

                totalValue = totalValue.add(TNumbersFactory.createNumber(((FieldAccessor) rows.get(i)).getBigDecimal("value")));
                totalCorrectedNetto2 = totalCorrectedNetto2.add(TNumbersFactory.createNumber(((FieldAccessor) rows.get(i)).getBigDecimal("CorrectedTotalRetailBrutto")));

              }
            }
          }
          // The final subtotal takes its name and GroupId from row i, the last row, which always
          // belongs to the group being closed.
          if (i == rows.size() - 1)
          {
            FieldStruct temp2 = new FieldStruct();
            temp2.setString("ProductName", "Podsumowanie");
            temp2.setString("ProductGroupName", ((FieldAccessor) rows.get(i)).getString("ProductGroupName"));
            temp2.setString("barcode", "");
            temp2.setString("UnitName", "");
            temp2.setString("vatratevalue", "");
            temp2.setBigDecimal("originaldeliveryquantity", changeQuantity.asBigDecimal());
            temp2.setBigDecimal("correcteddeliveryquantity", deliveredQuantity.asBigDecimal());
            temp2.setBigDecimal("differance", difference.asBigDecimal());
            temp2.setString("Index", "");
            temp2.setBigDecimal("RetailPriceBrutto", new BigDecimal(0));
            temp2.setBigDecimal("RetailPriceNetto", new BigDecimal(0));
            temp2.setBigDecimal("originaltotalretailnetto", totalOriginalNetto.asBigDecimal());
            temp2.setBigDecimal("CorrectedTotalRetailNetto", totalCorrectedNetto.asBigDecimal());
            temp2.setBigDecimal("overQuantity", totalOverQuantity.asBigDecimal());
            temp2.setBigDecimal("overValue", totalOverValue.asBigDecimal());
            temp2.setBigDecimal("shortageQuantity", totalShortageQuantity.asBigDecimal());
            temp2.setBigDecimal("shortageValue", totalShortageValue.asBigDecimal());
            temp2.setBigDecimal("Value", totalValue.asBigDecimal());
            temp2.setValue("GroupId", ((FieldAccessor) rows.get(i)).getValue("GroupId"));
            temp2.setBigDecimal("CorrectedTotalRetailBrutto", totalCorrectedNetto2.asBigDecimal());
            missingRows.put(i + 1, temp2);
          }
          oldIndex = UdrIdFactoryProvider.create().toInt(((FieldAccessor) rows.get(i)).getValue("GroupId"));
        }
        // Same shifted insertion as in the merge block. Each insert moves the later targets one
        // place to the right.
        int added = 0;
        for (Integer key : (Set<Integer>) missingRows.keySet())
        {
          rows.add(key + added, (FieldAccessor) missingRows.get(key));
          added++;
        }
      } catch (DataException ex)
      {
        // If a read fails, the partly built summaries are dropped and rows keeps its sorted
        // product rows.
        ex.printStackTrace();
      }
    }
    // INICJALIZACJA NAGŁÓWKÓW KOLUMN - KOLEJNOŚĆ NAGŁÓWKÓW MUSI ODPOWIADAĆ KOLEJNOŚCI PÓL
    String[] columnHeaders = new String[]
    {
      "LP", NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Nazwa_towaru"), NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Nazwa_grupy_asorytmentowej"),
      NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Kod"), "Index",
      "Vat", NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Jednostka_miary2"), NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Ilosc_rzeczywista2"),
      NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Ilosc_spisana2"), NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Roznica_ilosci2"), NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Cena_netto2"),
      NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Cena_brutto2"), NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Wartosc_poczatkowa2"), NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Wartosc_brutto2"),
      NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Nadwyzka_ilosc2"), NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Nadwyzka_Wartosc"), NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.NIedobor_ilosc"),
      NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Niedobor_wartosc"), NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Wartosc_roznicy2")
    };

    // valueHeaders[i] is the field shown under columnHeaders[i]. Both have 19 entries, matching
    // defaultWidths.
    String[] valueHeaders = new String[]
    {
      "LP", "ProductName", "ProductGroupName", "barcode", "Index",
      "vatratevalue", "UnitName", "originaldeliveryquantity", "correcteddeliveryquantity", "differance",
      "RetailPriceNetto", "RetailPriceBrutto", "originaltotalretailnetto", "CorrectedTotalRetailBrutto", "overQuantity",
      "overValueBrutto", "shortageQuantity", "shortageValueBrutto", "ValueBrutto"
    };
    // Compact labels, nine entries. Each pairs by index with valueHeaders2 and with one
    // compactWidths entry.
    String[] columnHeaders2 = new String[]
    {
      "LP", NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Nazwa_towaru"), NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Nazwa_grupy_asortymentowej"),
      NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Kod_kreskowy"),
      NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Index_towaru_grupy_asortymentowej"), NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Jednostka_miary"),
      NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Ilosc_spiana"), NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Cena_brutto2"),
      NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Wartosc_brutto2")
    };

    String[] valueHeaders2 = new String[]
    {
      "LP", "ProductName", "ProductGroupName", "barcode", "Index",
      "UnitName", "correcteddeliveryquantity", "RetailPriceBrutto", "CorrectedTotalRetailBrutto"
    };

    // INICJALIZACJA SAMEGO ROPORTU
    StructValue value = new StructValue(DataType4.STRUCT);
    // The totals row: quantities and values come from the filtering loop's sums, and the text and
    // price columns are left empty. It becomes the single row of the body model in both layouts.
    FieldStruct property = new FieldStruct();
    property.setString("LP", "");
    property.setString("ProductName", "");
    property.setString("ProductGroupName", "");
    property.setString("barcode", "");
    property.setString("UnitName", "");
    property.setString("vatratevalue", "");
    property.setBigDecimal("originaldeliveryquantity", orgQuantity.asBigDecimal());
    property.setBigDecimal("correcteddeliveryquantity", refQuantity.asBigDecimal());
    property.setBigDecimal("differance", netQuantity.asBigDecimal());
    property.setString("Index", "");
    property.setString("RetailPriceBrutto", "");
    property.setString("RetailPriceNetto", "");
    property.setBigDecimal("originaltotalretailnetto", orgBrutto.asBigDecimal());
    // CorrectedTotalRetailNetto and CorrectedTotalRetailBrutto get equal sums, because refBrutto
    // and correctedBruttoTotal added the same values.
    property.setBigDecimal("CorrectedTotalRetailNetto", refBrutto.asBigDecimal());
    property.setBigDecimal("CorrectedTotalRetailBrutto", correctedBruttoTotal.asBigDecimal());
    property.setBigDecimal("overQuantity", overQuantityTotal.asBigDecimal());
    property.setBigDecimal("overValue", overValueTotal.asBigDecimal());
    property.setBigDecimal("shortageQuantity", shortageQuantityTotal.asBigDecimal());
    property.setBigDecimal("shortageValue", shortageValueTotal.asBigDecimal());
    property.setBigDecimal("Value", valueTotal.asBigDecimal());
    // Replaces the stored totals row, so the next refreshTable strips fields from this new row.
    reportRow = property;
    try
    {
      value.add(property);
      // additions picks the layout: true gives nine columns with compactWidths and columnHeaders2,
      // false gives nineteen with defaultWidths and columnHeaders.
      if (additions)
      {

        this.columnWidths = compactWidths;
        // TUTAJ JEŚLI UŻYTKOWNIK ZMIENIŁ W OKNIE DIALOGOWYM POJEDYŃCZE SZEROKOŚCI KOLUMN W TABEI TO DEFAULTOWO SĄ ONE 
        // ZAPISYWANE DO PÓL KLASY ABY RAPORT ODDAWAŁ TAKIE SZEROKOŚCI JAKIE UŻYTKOWNIK USTAWIŁ
        if (reportTables.getHeaderTable().getColumnModel().getColumnCount() == 9)
        {
          // Widths are read back only when the table still shows the same layout, so the indexes
          // match. After a layout switch, the stored widths are used as they are. Because
          // columnWidths refers to compactWidths, the values read are stored in compactWidths.
          for (int i = 0; i < this.columnWidths.length; i++)
          {
            this.columnWidths[i] = reportTables.getHeaderTable().getColumnModel().getColumn(i).getWidth();
          }
        }
        // The header table gets a RowTableModel from the compact labels and field names. The body
        // shows the totals row through the nine columnDefs selectors.
        this.headerModel = new RowTableModel(this, columnHeaders2, valueHeaders2);
        tableModel = new SummaryTableModel4(this, TableModelFactory.createTableModel(value, columnDefs));

        // The models are swapped only after the widths were read above from the columns shown
        // before the swap.
        reportTables.getBodyTable().setModel(tableModel);
        reportTables.getHeaderTable().setModel(headerModel);
        // Points columnWidths at compactWidths again, which already holds any widths read above.
        this.columnWidths = compactWidths;
        // The header table must now have at least nine columns, or applyColumnWidths fails on
        // getColumn.
        applyColumnWidths();

      } else
      {
        // Full layout. Widths read back below are stored in defaultWidths, because columnWidths
        // now refers to it.
        this.columnWidths = defaultWidths;
        // TUTAJ JEŚLI UŻYTKOWNIK ZMIENIŁ W OKNIE DIALOGOWYM POJEDYŃCZE SZEROKOŚCI KOLUMN W TABEI TO DEFAULTOWO SĄ ONE 
        // ZAPISYWANE DO PÓL KLASY ABY RAPORT ODDAWAŁ TAKIE SZEROKOŚCI JAKIE UŻYTKOWNIK USTAWIŁ
        if (reportTables.getHeaderTable().getColumnModel().getColumnCount() == 19)
        {
          // The copy runs only when the header table shows 19 columns, the length of
          // defaultWidths, so every index exists.
          for (int i = 0; i < this.columnWidths.length; i++)
          {
            this.columnWidths[i] = reportTables.getHeaderTable().getColumnModel().getColumn(i).getWidth();

          }
        }
        // The header table gets an OrderTableModel from the 19 labels and field names, paired by
        // index.
        this.headerModel = new OrderTableModel(this, columnHeaders, valueHeaders);
        tableModel = new FormattedTableModel(this, TableModelFactory.createTableModel(value, sourceRows), sourceRows);

        reportTables.getBodyTable().setModel(tableModel);
        reportTables.getHeaderTable().setModel(headerModel);

        // The header table needs at least 19 columns here, the length of defaultWidths.
        applyColumnWidths();
      }
      // Reached only when both models were swapped without a DataException.
      loaded = true;
    } catch (DataException ex)
    {
      // A failure before the swap leaves the earlier models in the tables and loaded as it was.
      ex.printStackTrace();
    }
  }

  /**
   * Sets each header column's preferred width from columnWidths, then attaches a
   * ColumnWidthSyncListener2 to every column, passing its index. The header table needs at least
   * columnWidths.length columns, or getColumn throws. Each call adds one more listener to every
   * current column.
   */
  private void applyColumnWidths()
  {
    // Only the first columnWidths.length columns get a width; any further columns keep theirs.
    for (int i = 0; i < this.columnWidths.length; i++)
    {
      reportTables.getHeaderTable().getColumnModel().getColumn(i).setPreferredWidth(columnWidths[i]);
    }
    // Listeners cover every column, including any beyond the stored widths.
    for (int i = 0; i < reportTables.getHeaderTable().getColumnCount(); i++)
    {
      // Copied per iteration so each listener is built with its own column index.
      final int index = i;
      // DODANIE SŁUCHACZY RESIZEOWANIA KOLUMN TABELI
      reportTables.getHeaderTable().getColumnModel().getColumn(index).addPropertyChangeListener(new ColumnWidthSyncListener2(this, index));
    }
  }

  /**
   * Rebuilds selectedWidths from the current header widths: the LP column first, then each column
   * whose checkbox is selected, in column order. With simple true it assumes the nine-column
   * layout, where columns 1 to 8 pair with checkboxes 0, 1, 2, 3, 5, 6, 10 and 12. Otherwise
   * column i pairs with checkbox i - 1.
   */
  public void captureColumnWidths(boolean simple)
  {
    selectedWidths = new ArrayList();
    // The LP column's width is always recorded, whatever the checkboxes say.
    selectedWidths.add(reportTables.getHeaderTable().getColumnModel().getColumn(0).getWidth());
    if (simple)
    {

      // Columns 1 to 4 pair with checkboxes 0 to 3.
      for (int i = 1; i < 5; i++)
      {
        if (((JCheckBox) columnCheckBoxes.get(i - 1)).isSelected())
        {
          selectedWidths.add(reportTables.getHeaderTable().getColumnModel().getColumn(i).getWidth());
        }
      }
      // Columns 5 and 6 pair with checkboxes of the same index, so checkbox 4 has no compact
      // column.
      if (((JCheckBox) columnCheckBoxes.get(5)).isSelected())
      {
        selectedWidths.add(reportTables.getHeaderTable().getColumnModel().getColumn(5).getWidth());
      }
      if (((JCheckBox) columnCheckBoxes.get(6)).isSelected())
      {
        selectedWidths.add(reportTables.getHeaderTable().getColumnModel().getColumn(6).getWidth());
      }
      // Column 7 of the compact layout pairs with checkbox 10, and column 8 with checkbox 12.
      if (((JCheckBox) columnCheckBoxes.get(10)).isSelected())
      {
        selectedWidths.add(reportTables.getHeaderTable().getColumnModel().getColumn(7).getWidth());
      }
      if (((JCheckBox) columnCheckBoxes.get(12)).isSelected())
      {
        selectedWidths.add(reportTables.getHeaderTable().getColumnModel().getColumn(8).getWidth());
      }

    } else
    {
      // Needs one checkbox per non-LP column. With 19 columns that is 18, exactly the number
      // addListener creates.
      for (int i = 1; i < reportTables.getHeaderTable().getColumnModel().getColumnCount(); i++)
      {
        if (((JCheckBox) columnCheckBoxes.get(i - 1)).isSelected())
        {
          selectedWidths.add(reportTables.getHeaderTable().getColumnModel().getColumn(i).getWidth());
        }
      }
    }

  }

  /**
   * Turns the checkbox state into a column list and a matching header model, and strips unchecked
   * fields from the stored totals row. It then regenerates the report from the current filter and
   * mode fields. Selectors, field names and labels are appended in checkbox order with LP always
   * first, so index i in list, names and values refers to the same column.
   */
  public void refreshTable()
  {
    try
    {
      // Single-row struct that becomes the detail model's data.
      StructValue value = new StructValue(DataType4.STRUCT);
      // A reference, not a copy: removeField below changes reportRow itself. refreshReport later
      // replaces reportRow with a full new row.
      FieldStruct property = reportRow;
      ArrayList list = new ArrayList();
      List names = new ArrayList();
      List values = new ArrayList();
      list.add(TableModelFactory.createSelector("LP", ColumnType4.String, "LP"));
      names.add("LP");
      values.add("LP");
      // Each checkbox either adds a selector, a field name and a label, or, when cleared, removes
      // that field from the totals row.
      if (((JCheckBox) columnCheckBoxes.get(0)).isSelected())
      {
        list.add(TableModelFactory.createSelector("ProductName", ColumnType4.String, NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Nazwa")));
        names.add("ProductName");
        values.add(NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Nazwa_towaru"));
      } else
      {
        property.removeField("ProductName");
      }
      if (((JCheckBox) columnCheckBoxes.get(1)).isSelected())
      {
        list.add(TableModelFactory.createSelector("ProductGroupName", ColumnType4.String, NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Asortyment")));
        names.add("ProductGroupName");
        values.add(NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Nazwa_grupy_asortymentowej2"));
      } else
      {
        property.removeField("ProductGroupName");
      }
      if (((JCheckBox) columnCheckBoxes.get(2)).isSelected())
      {
        list.add(TableModelFactory.createSelector("Barcode", ColumnType4.String, NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Kod")));
        names.add("barcode");
        values.add(NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Kod"));
      } else
      {
        property.removeField("barcode");
      }
      if (((JCheckBox) columnCheckBoxes.get(3)).isSelected())
      {
        list.add(TableModelFactory.createSelector("Index", ColumnType4.String, NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Indeks")));
        names.add("Index");
        values.add("Index");
      } else
      {
        property.removeField("Index");
      }

      if (((JCheckBox) columnCheckBoxes.get(4)).isSelected())
      {
        list.add(TableModelFactory.createSelector("vatratevalue", ColumnType4.BigDecimal, NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Vat")));
        names.add("vatratevalue");
        values.add(NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Vat"));
      } else
      {
        property.removeField("vatratevalue");
      }
      if (((JCheckBox) columnCheckBoxes.get(5)).isSelected())
      {
        list.add(TableModelFactory.createSelector("UnitName", ColumnType4.String, NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.JM")));
        names.add("UnitName");
        values.add(NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Jednostka_miary"));
      } else
      {
        property.removeField("UnitName");
      }
      // Checkbox 6 maps to correcteddeliveryquantity, and checkbox 7 below maps to
      // originaldeliveryquantity.
      if (((JCheckBox) columnCheckBoxes.get(6)).isSelected())
      {
        list.add(TableModelFactory.createSelector("correcteddeliveryquantity", ColumnType4.BigDecimal, NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Ilosc_rzeczywista")));
        names.add("correcteddeliveryquantity");
        values.add(NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Ilosc_spisana"));
      } else
      {
        property.removeField("correcteddeliveryquantity");
      }

      if (((JCheckBox) columnCheckBoxes.get(7)).isSelected())
      {
        list.add(TableModelFactory.createSelector("originaldeliveryquantity", ColumnType4.BigDecimal, NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Ilosc_oryginalna")));
        names.add("originaldeliveryquantity");
        values.add(NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Ilosc_rzeczywista"));
      } else
      {
        property.removeField("originaldeliveryquantity");
      }
      if (((JCheckBox) columnCheckBoxes.get(8)).isSelected())
      {
        list.add(TableModelFactory.createSelector("differance", ColumnType4.BigDecimal, NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Roznica")));
        names.add("differance");
        values.add(NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Roznica_ilosci"));
      } else
      {
        property.removeField("differance");
      }
      if (((JCheckBox) columnCheckBoxes.get(9)).isSelected())
      {
        list.add(TableModelFactory.createSelector("RetailPriceNetto", ColumnType4.BigDecimal, NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Cena_netto")));
        names.add("RetailPriceNetto");
        values.add(NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Cena_netto"));
      } else
      {
        property.removeField("RetailPriceNetto");
      }
      if (((JCheckBox) columnCheckBoxes.get(10)).isSelected())
      {
        list.add(TableModelFactory.createSelector("RetailPriceBrutto", ColumnType4.BigDecimal, NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Cena_brutto")));
        names.add("RetailPriceBrutto");
        values.add(NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Cena_brutto"));
      } else
      {
        property.removeField("RetailPriceBrutto");
      }
      if (((JCheckBox) columnCheckBoxes.get(11)).isSelected())
      {
        list.add(TableModelFactory.createSelector("originaltotalretailnetto", ColumnType4.BigDecimal, NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Wartosc_poczatkowa")));
        names.add("originaltotalretailnetto");
        values.add(NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Wartosc_poczatkowa"));
      } else
      {
        property.removeField("originaltotalretailnetto");
      }
      if (((JCheckBox) columnCheckBoxes.get(12)).isSelected())
      {
        list.add(TableModelFactory.createSelector("CorrectedTotalRetailBrutto", ColumnType4.BigDecimal, NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Wartosc_koncowa")));
        names.add("CorrectedTotalRetailBrutto");
        values.add("Wartość Brutto");
      } else
      {
        property.removeField("CorrectedTotalRetailBrutto");
      }
      if (((JCheckBox) columnCheckBoxes.get(13)).isSelected())
      {
        list.add(TableModelFactory.createSelector("overQuantity", ColumnType4.BigDecimal, NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Nadwyzka_ilosc")));
        names.add("overQuantity");
        values.add(NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Nadwyzka_ilosc"));
      } else
      {
        property.removeField("overQuantity");
      }
      if (((JCheckBox) columnCheckBoxes.get(14)).isSelected())
      {
        list.add(TableModelFactory.createSelector("overValueBrutto", ColumnType4.BigDecimal, NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Nadwyzka_wartosc")));
        names.add("overValueBrutto");
        values.add(NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Nadwyzka_wartosc"));
      } else
      {
        property.removeField("overValueBrutto");
      }
      if (((JCheckBox) columnCheckBoxes.get(15)).isSelected())
      {
        list.add(TableModelFactory.createSelector("shortageQuantity", ColumnType4.BigDecimal, NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Niedobor_ilosc")));
        names.add("shortageQuantity");
        values.add(NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Niedobor_ilosc"));
      } else
      {
        property.removeField("shortageQuantity");
      }
      if (((JCheckBox) columnCheckBoxes.get(16)).isSelected())
      {
        list.add(TableModelFactory.createSelector("shortageValueBrutto", ColumnType4.BigDecimal, NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Niedobor_wartosc2")));
        names.add("shortageValueBrutto");
        values.add(NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Niedobor_wartosc2"));
      } else
      {
        property.removeField("shortageValueBrutto");
      }
      if (((JCheckBox) columnCheckBoxes.get(17)).isSelected())
      {
        list.add(TableModelFactory.createSelector("ValueBrutto", ColumnType4.BigDecimal, NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Wartosc_roznicy")));
        names.add("ValueBrutto");
        values.add(NonFoodMessages.getInstance().getString("TVEInventoryAnalisator.Wartosc_roznicy"));
      } else
      {
        property.removeField("ValueBrutto");
      }
      // The stripped totals row becomes the single row of the detail model.
      value.add(property);
      detailModel = new FormattedTableModel(this, TableModelFactory.createTableModel(value, list), list);
      // Labels first and field names second, the same order refreshReport uses when it builds a
      // RowTableModel.
      footerModel = new RowTableModel(this, values, names);

      // The argument order maps fields onto differently named parameters: showSubtotals to
      // additions, subtotalGroups to grandSummary, groupSubtotals to movement and grandSummary to
      // priceRules.
      refreshReport(groupFilter, productFilter, filterNonZero, filterDifferent, showSubtotals, subtotalGroups, groupSubtotals, grandSummary);
    } catch (Exception ex)
    {
      // Any exception that reaches here is printed. If it comes before the refreshReport call, the
      // report is not regenerated.
      ex.printStackTrace();
    }

  }
}
