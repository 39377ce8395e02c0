/*
 * Builds and runs a screen that lists rules. It has filters for period, date range, type and
 * status, a table of rules fetched from the database terminal, and Details and Close buttons bound
 * to keypad keys. The host passes a PanelView to addListener, which builds the filter panel, then
 * the table, then the buttons. The first table load reads the date fields, so the filter panel
 * must exist before the table. Each refresh runs loadRules, which turns the combo selections into
 * a status code, a type array and two dates, queries the terminal and installs a new
 * RuleTableModel. The listener classes hold this panel and call back into its package-visible
 * members.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.table.TableColumn;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pos72db.RuleStatus;

public class RuleListPanel2 implements WindowHandle {
   private PanelView window = null;
   protected ReceiptKeyBindings toolbar = null;
   protected PosWindow host = null;
   private KeyboardButton detailsButton = null;
   private KeyboardButton closeButton = null;
   private Key2 detailsKey = null;
   protected Key2 closeKey = null;
   protected GroupedTable ruleTable = null;
   /**
    * Replaced on every loadRules; RuleCellRenderer2 reads it for alignment and locked rows.
    */
   RuleTableModel ruleTableModel;
   protected RuleComboBox ruleTypeCombo = new RuleComboBox(this);
   private ActiveStateComboBox statusCombo = new ActiveStateComboBox(this);
   PeriodComboBox timeCombo = new PeriodComboBox(this);
   /**
    * Null until createFilterPanel creates them; loadRules reads dateFromField for the AKTUALNE and
    * ODDATY periods.
    */
   DateSpinnerField dateFromField = null;
   DateSpinnerField dateToField = null;
   private boolean loaded = false;
   /**
    * Read once in the constructor from the database configuration. Turns on green text for locked
    * rows and the two legend lines under the table.
    */
   protected boolean showDateLimitHints;
   protected RuleColumn2 sortColumn;
   boolean autoRefresh;
   protected RuleTypeOption[] typeFilters;
   protected RuleType selectedType;
   protected String typeLabel;
   protected String statusLabel;
   protected RuleStatus timeRange;
   protected String timeLabel;
   protected CalendarDate dateFromFilter;
   protected CalendarDate dateToFilter;
   protected String title;
   /**
    * The seven columns passed, in this order, to each new RuleTableModel.
    */
   protected RuleColumn2[] columns = new RuleColumn2[]{
      RuleColumn2.LP, RuleColumn2.ID, RuleColumn2.NAME, RuleColumn2.TYPE, RuleColumn2.PRIORITY, RuleColumn2.DATE_FROM, RuleColumn2.DATE_TO
   };

   /**
    * Stores the host window and the two keys that createButtonPanel uses later; no Swing component
    * is built until addListener.
    */
   public RuleListPanel2(
      PosWindow window, Key2 enterKey, Key2 exitKey
   ) {
      this.sortColumn = RuleColumn2.PRIORITY;
      this.autoRefresh = true;
      // Entries for the type filter. The first has a null type, which expandRuleTypes turns into
      // every rule type.
      this.typeFilters = new RuleTypeOption[]{
         new RuleTypeOption(this, null, "Wszystkie"),
         new RuleTypeOption(this, RuleType.Regula_Rabat_na_najtansze, "Rabat na najtańsze"),
         new RuleTypeOption(this, RuleType.Regula_Towary_plus_gratis, "Reguła towary + gratis"),
         new RuleTypeOption(this, RuleType.Regula_Wielopak, "Rabat za wielopak"),
         new RuleTypeOption(this, RuleType.Regula_RabatOdWartosciPar, "Rabat od wartości paragonu"),
         new RuleTypeOption(this, RuleType.Regula_RabatOdIlosciTow, "Rabat od ilości towaru"),
         new RuleTypeOption(this, RuleType.Regula_KuponKwotowyEmisja, "Kupon kwotowy"),
         new RuleTypeOption(this, RuleType.Regula_KuponProcentowyEmisja, "Kupon procentowy"),
         new RuleTypeOption(this, RuleType.Regula_BonKwotowyEmisja, "Bon płatniczy"),
         new RuleTypeOption(this, RuleType.Regula_ZestawZaKwote, "Zestaw za kwotę"),
         new RuleTypeOption(this, RuleType.Regula_PlatnoscPunktami, "Płatność punktami"),
         new RuleTypeOption(this, RuleType.Regula_RabatZaPunkty, "Rabat za punkty"),
         new RuleTypeOption(this, RuleType.Regula_KuponKwotowyOnlineEmisja, "Kupon rabatowy (online)"),
         new RuleTypeOption(this, RuleType.Regula_KuponPunktowy, "Kupon rabatowy punktowy"),
         new RuleTypeOption(this, RuleType.Regula_KomunikatDlaKasjera, "Komunikat dla kasjera"),
         new RuleTypeOption(this, RuleType.Regula_KomunikatDlaKlienta, "Komunikat dla klienta")
      };
      this.title = "Wykaz reguł systemu PC-Loyalty";
      this.host = window;
      this.detailsKey = enterKey;
      this.closeKey = exitKey;
      // Read once per panel, so a configuration change only shows in panels built afterwards.
      this.showDateLimitHints = MainApplication.getDatabase().getConfig().getDefaults().isActive();
   }

   /**
    * These WindowHandle queries return a constant null or false whatever the panel's state.
    */
   @Override
   public Dimension getSize2() {
      return null;
   }

   @Override
   public Point getLocation() {
      return null;
   }

   @Override
   public Component getComponent2() {
      return null;
   }

   @Override
   public boolean isVisibleOnScreen() {
      return false;
   }

   @Override
   public boolean isActive() {
      return false;
   }

   @Override
   public boolean isEnabled2() {
      return false;
   }

   @Override
   public Component getContentComponent() {
      return null;
   }

   /**
    * Makes this panel's key bindings the keypad dispatcher again, so the keys bound in
    * createButtonPanel reach its buttons. Does nothing until addListener has created the toolbar.
    */
   @Override
   public void refresh() {
      if (this.toolbar != null) {
         MainApplication.getKeypad().setDispatcher(this.toolbar);
      }

   }

   @Override
   public void close() {
      MainApplication.getKeypad().reset();
   }

   @Override
   public void setResizable2(boolean flag) {
   }

   /**
    * Ignores the flag and tears the panel down: closes any attached PanelView, drops it, then
    * resets the keypad. A second call only resets the keypad again.
    */
   @Override
   public void setModal(boolean flag) throws ProcessingException {
      if (this.window != null) {
         this.window.close();
      }

      this.window = null;
      this.close();
   }

   /**
    * The order matters. The toolbar must exist before createButtonPanel binds keys to it, the
    * combos are filled before layout, and createFilterPanel must run before createTablePanel
    * because the first table load reads timeCombo and the date fields.
    */
   @Override
   public void addListener(PanelView listener) {
      this.window = listener;
      this.window.setTitle(this.title);
      this.toolbar = new ReceiptKeyBindings();
      this.window.getContainer().setLayout(new BorderLayout());
      this.initControls();
      this.window.getContainer().add("North", this.createFilterPanel());
      this.window.getContainer().add("Center", this.createTablePanel());
      this.window.getContainer().add("South", this.createButtonPanel());
   }

   private void initControls() {
      this.ruleTypeCombo.fillRules();
      this.statusCombo.fillItems();
      this.timeCombo.fillItems();
   }

   private JPanel createTablePanel() {
      this.ruleTable = new GroupedTable(null, 0);
      this.ruleTable.setHeaderClickSort(true);
      this.ruleTable.addMouseListener(new DoubleClickListener(this));
      // Loads the first rule list. It must come before the scroll pane sizing below, which reads
      // ruleTableModel.
      this.refreshTable();
      JScrollPane tableScrollPane = new JScrollPane(this.ruleTable);
      tableScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
      tableScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      // Width is the model's total column width; height is the model's maximum height plus 22
      // pixels, so a maximum of 400 gives 422.
      tableScrollPane.setPreferredSize(new Dimension(this.ruleTableModel.getTotalWidth(), 22 + this.ruleTableModel.getMaxHeight()));
      JPanel result = new JPanel(new SpringLayout());
      result.add(tableScrollPane);
      // The legend uses the same green as RuleCellRenderer2 uses for locked rows, and appears only
      // when date-limit hints are on.
      if (this.showDateLimitHints) {
         JPanel notesPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
         JLabel lockedNote = new JLabel("Kolor zielony - reguły podlegające ograniczeniu ważności ");
         lockedNote.setForeground(new Color(0, 168, 0));
         notesPanel.add(lockedNote);
         result.add(notesPanel);
         notesPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
         notesPanel.add(new JLabel("Parametr obsługi cykliczności reguł włączony"));
         result.add(notesPanel);
      }

      // One column with one row per added component: 1 row without the legend, 3 rows with it.
      SpringLayoutGrid.makeCompactGrid(result, result.getComponentCount(), 1, 0, 0, 0, 0);
      JPanel container = new JPanel(new FlowLayout(FlowLayout.LEFT));
      container.add(result);
      return container;
   }

   /**
    * Builds a new model and installs it. Column widths and renderers are set again on every call
    * because they belong to the table's current columns, which a new model may replace. Single
    * selection means showSelectedDetails always works on one row.
    */
   final void refreshTable() {
      this.loadRules();
      this.ruleTable.setModel(this.ruleTableModel);
      this.ruleTable.getTableHeader().setReorderingAllowed(false);
      this.ruleTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

      for(int i = 0; i < this.ruleTable.getColumnCount(); ++i) {
         TableColumn tc = this.ruleTable.getColumnModel().getColumn(i);
         tc.setPreferredWidth(this.ruleTableModel.getColumnWidth(i));
         tc.setCellRenderer(new RuleCellRenderer2(this));
      }

      int totalWidth = this.ruleTableModel.getTotalWidth();
      // The viewport is 25 rows high, so a row height of 16 gives 400 pixels, at the model's total
      // width.
      this.ruleTable.setPreferredScrollableViewportSize(new Dimension(totalWidth, this.ruleTable.getRowHeight() * 25));
   }

   /**
    * Turns the filter controls into query arguments, fetches the list from the database terminal,
    * records the filters it used and builds a new model. Installing that model in the table is
    * left to refreshTable.
    */
   private void loadRules() {
      CalendarDate limitDate = null;
      CalendarDate validAtDate = null;
      // AKTUALNE reads only the From field, even though DateRangeToggleListener keeps it disabled,
      // so it holds the value last set there. ODDATY reads both fields, WSZYSTKIE uses no dates,
      // PRZYSZLE uses the current time as the second date, and ZAKONCZONE uses it as both. Any
      // other period leaves both dates null.
      switch (this.timeCombo.selectedPeriod()) {
         case AKTUALNE:
            limitDate = this.dateFromField.getDateValue();
            break;
         case ODDATY:
            limitDate = this.dateFromField.getDateValue();
            validAtDate = this.dateToField.getDateValue();
            break;
         case WSZYSTKIE:
            limitDate = null;
            validAtDate = null;
            break;
         case PRZYSZLE:
            limitDate = null;
            validAtDate = DateFactory.now();
            break;
         case ZAKONCZONE:
            limitDate = DateFactory.now();
            // Both dates refer to the same object here.
            validAtDate = limitDate;
      }

      // -1 means any status, 1 active only, 0 inactive only
      Boolean isActive = this.statusCombo.selectedValue();
      int stateCode = -1;
      // A null selection keeps -1; TRUE gives 1 and FALSE gives 0.
      if (isActive != null) {
         if (isActive) {
            stateCode = 1;
         } else {
            stateCode = 0;
         }
      }

      // Issuing coupon and voucher types are widened to include their redemption types, so the
      // list shows both.
      RuleType[] ruleTypes = this.expandRuleTypes(this.ruleTypeCombo.selectedRule());
      List list = MainApplication.getDatabase().getTerminal().buildList(stateCode, ruleTypes, this.timeCombo.selectedPeriod(), limitDate, validAtDate);
      // The filters this list was built with, recorded after the query.
      this.selectedType = this.ruleTypeCombo.selectedRule();
      this.typeLabel = this.ruleTypeCombo.selectedRuleName();
      this.statusLabel = this.statusCombo.selectedLabel();
      this.timeRange = this.timeCombo.selectedPeriod();
      this.timeLabel = this.timeCombo.selectedLabel();
      this.dateFromFilter = limitDate;
      this.dateToFilter = validAtDate;
      // A new model on every load, so the previous model and its rows are dropped.
      this.ruleTableModel = new RuleTableModel(this, this.columns, list);
   }

   // Issuing rule types also bring their redemption counterparts; no type selected means every type.
   protected RuleType[] expandRuleTypes(RuleType type) {
      RuleType[] types;
      // For example, Regula_BonKwotowyEmisja gives {Regula_BonKwotowyEmisja,
      // Regula_BonKwotowyRealizacja}, and Regula_Wielopak gives {Regula_Wielopak}.
      if (type != null) {
         if (type == RuleType.Regula_KuponKwotowyEmisja) {
            types = new RuleType[]{RuleType.Regula_KuponKwotowyEmisja, RuleType.Regula_KuponKwotowyRealizacja};
         } else if (type == RuleType.Regula_KuponProcentowyEmisja) {
            types = new RuleType[]{RuleType.Regula_KuponProcentowyEmisja, RuleType.Regula_KuponProcentowyRealizacja};
         } else if (type == RuleType.Regula_BonKwotowyEmisja) {
            types = new RuleType[]{RuleType.Regula_BonKwotowyEmisja, RuleType.Regula_BonKwotowyRealizacja};
         } else if (type == RuleType.Regula_KuponKwotowyOnlineEmisja) {
            types = new RuleType[]{RuleType.Regula_KuponKwotowyOnlineEmisja, RuleType.Regula_KuponKwotowyOnlineRealizacja};
         } else {
            types = new RuleType[]{type};
         }
      } else {
         // 19 types: the 15 non-null filter types plus the four redemption types.
         types = new RuleType[]{
            RuleType.Regula_Rabat_na_najtansze,
            RuleType.Regula_Towary_plus_gratis,
            RuleType.Regula_Wielopak,
            RuleType.Regula_RabatOdWartosciPar,
            RuleType.Regula_RabatOdIlosciTow,
            RuleType.Regula_KuponKwotowyEmisja,
            RuleType.Regula_KuponKwotowyRealizacja,
            RuleType.Regula_KuponProcentowyEmisja,
            RuleType.Regula_KuponProcentowyRealizacja,
            RuleType.Regula_BonKwotowyEmisja,
            RuleType.Regula_BonKwotowyRealizacja,
            RuleType.Regula_ZestawZaKwote,
            RuleType.Regula_PlatnoscPunktami,
            RuleType.Regula_RabatZaPunkty,
            RuleType.Regula_KuponKwotowyOnlineEmisja,
            RuleType.Regula_KuponKwotowyOnlineRealizacja,
            RuleType.Regula_KuponPunktowy,
            RuleType.Regula_KomunikatDlaKasjera,
            RuleType.Regula_KomunikatDlaKlienta
         };
      }

      return types;
   }

   /**
    * Creates the date fields that loadRules needs, then lays out two filter rows with the refresh
    * button on the right. Both fields start disabled; only the ODDATY period enables them, through
    * DateRangeToggleListener.
    */
   private JPanel createFilterPanel() {
      CalendarDate cd = this.getCurrentDate();
      // The To field starts from a copy of the current date with its year set to 1. Copying leaves
      // the From value unchanged.
      CalendarDate cd2 = cd.duplicate();
      cd2.setYear(1);
      this.dateFromField = new DateSpinnerField(DateFieldKind.DateTime, this.host);
      this.dateFromField.setEnabled(false);
      this.dateFromField.setDateValue(cd);
      this.dateToField = new DateSpinnerField(DateFieldKind.DateTime, this.host);
      this.dateToField.setEnabled(false);
      this.dateToField.setDateValue(cd2);
      // The listener is added before setSelectedIndex, so a selection change made there reaches it
      // and sets whether the date fields are enabled.
      this.timeCombo.addItemListener(new DateRangeToggleListener(this));
      this.timeCombo.setPreferredSize(this.ruleTypeCombo.getPreferredSize());
      this.timeCombo.setSelectedIndex(1);
      KeyboardButton btRefresh = this.host.createButton(IconRegistry.ENTER, IconPosition.ICON_ON_LEFT);
      btRefresh.setText("Odśwież");
      btRefresh.addActionListener(new RefreshListener3(this));
      this.host.createButton(IconRegistry.ENTER, IconPosition.ICON_ON_LEFT);
      JPanel left = new JPanel(new FlowLayout(FlowLayout.LEFT));
      left.setLayout(new BoxLayout(left, BoxLayout.Y_AXIS));
      JPanel leftHeader = new JPanel(new FlowLayout(FlowLayout.LEFT));
      leftHeader.add(new JLabel("Parametry:"));
      JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
      row.add(new JLabel("Czas reguły:"));
      row.add(this.timeCombo);
      row.add(new JLabel("Od:"));
      row.add(this.dateFromField);
      row.add(new JLabel("Do:"));
      row.add(this.dateToField);
      row.setBorder(BorderFactory.createEmptyBorder(0, 30, 0, 0));
      JPanel row2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
      row2.add(new JLabel("Typ reguły:  "));
      row2.add(this.ruleTypeCombo);
      row2.add(new JLabel("Status reguły:"));
      row2.add(this.statusCombo);
      row2.setBorder(BorderFactory.createEmptyBorder(0, 30, 0, 0));
      left.add(leftHeader);
      left.add(row);
      left.add(row2);
      JPanel right = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      right.setBorder(BorderFactory.createEmptyBorder(40, 0, 0, 0));
      right.add(btRefresh);
      JPanel result = new JPanel(new FlowLayout(FlowLayout.LEFT));
      result.setLayout(new BoxLayout(result, BoxLayout.X_AXIS));
      result.add(left);
      result.add(right);
      return result;
   }

   /**
    * Returns the date part of DateFactory.now(); on DateException it prints the stack trace and
    * returns null.
    */
   private CalendarDate getCurrentDate() {
      CalendarDate now = null;

      try {
         now = DateFactory.now().getDate();
      } catch (DateException e) {
         e.printStackTrace();
      }

      return now;
   }

   /**
    * Needs the toolbar created in addListener and the keys passed to the constructor. Each button
    * binds its key code and key label to the toolbar.
    */
   protected JPanel createButtonPanel() {
      JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
      buttons.setBorder(BorderFactory.createEmptyBorder(10, 0, 5, 0));
      this.detailsButton = this.host.createButton(IconRegistry.ENTER, IconPosition.ICON_ON_LEFT);
      this.detailsButton.bindKeys(this.detailsKey.getKeyCode(), this.toolbar, this.detailsKey.getKeyLabel());
      this.detailsButton.setText("Szczegóły");
      this.detailsButton.addActionListener(new DetailsListener2(this));
      this.closeButton = this.host.createButton(IconRegistry.ESCAPE, IconPosition.ICON_ON_LEFT);
      this.closeButton.bindKeys(this.closeKey.getKeyCode(), this.toolbar, this.closeKey.getKeyLabel());
      this.closeButton.setText("Zamknij");
      this.closeButton.addActionListener(new CloseListener10(this));
      buttons.add(this.detailsButton);
      buttons.add(this.closeButton);
      return buttons;
   }

   protected void showSelectedDetails() {
      // getSelectedRow returns -1 when no row is selected, and then nothing opens. Otherwise the
      // row's rule is looked up in the terminal and previewed.
      int row = this.ruleTable.getSelectedRow();
      if (row > -1) {
         Value2 reguluj = ((RuleTableModel)this.ruleTable.getModel()).getRuleIdAt(row);
         ReceiptLine7 rule = MainApplication.getDatabase().getTerminal().findEntry(reguluj);
         this.showPreview(rule);
      }

   }

   /**
    * Any exception while building the details panel or showing its tab is printed and reported to
    * the user with its message, and goes no further.
    */
   protected void showPreview(ReceiptLine7 rule) {
      try {
         RuleDetailsPanel listener = new RuleDetailsPanel(this.host, this.closeKey, rule, new PromoRule(rule));
         this.host.showTab(listener, true);
      } catch (Exception e) {
         e.printStackTrace();
         this.host.showError("Błąd tworzenia podglądu reguły", "Błąd tworzenia podglądu reguły. " + e.getMessage());
      }

   }
}
