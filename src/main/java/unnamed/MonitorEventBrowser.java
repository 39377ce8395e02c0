/*
 * Builds and runs a screen for filtering and browsing monitoring events. The constructor loads
 * application, operation and module types from the MonitoringSource and derives the distinct
 * operation categories. It fills five selectable lists whose index 0 is a label entry, then runs a
 * first query. addListener lays the lists, date range, event table and buttons into the host
 * panel. applyFilter turns the list selections and dates into a new SearchCriteria and reloads the
 * table model, and showDetails opens a tab for the selected row. CategorySelectionListener reads
 * and replaces the package-visible list fields. refresh installs this screen's key bindings and
 * close resets the keyboard.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.RepaintManager;

class MonitorEventBrowser
  implements WindowHandle
{
  /**
   * One key-binding set shared by the filter, cancel and details buttons; refresh makes it the
   * keyboard's dispatcher.
   */
  private ReceiptKeyBindings uiStyle = new ReceiptKeyBindings();
  /**
   * Set by addListener and cleared by setModal, so the host is closed at most once.
   */
  private PanelView host = null;
  PosWindow context = null;
  private JPanel buttonPanel = null;
  private JPanel filterPanel = null;
  private JPanel tablePanel = null;
  private KeyboardButton filterButton = null;
  private KeyboardButton cancelButton = null;
  private KeyboardButton detailsButton = null;
  private JList applicationTypeList;
  JList operationCategoryList;
  JList operationTypeList;
  private JList moduleList;
  private JList operatorList;
  JTable eventTable;
  /**
   * A single model instance backs the event table for its whole life; applyFilter replaces its
   * records rather than the model.
   */
  RecordTableModel eventTableModel;
  private MonitoringSource eventSource;
  /**
   * Arrays as loaded by the constructor. Each list model holds the label at index 0 and these
   * elements from index 1 on, so list index i maps to array index i - 1.
   */
  private MonitoringObject[] applicationTypes;
  MonitoringObject[] operationTypes;
  private MonitoringObject[] moduleTypes;
  /**
   * Distinct category names in first-seen order, as resolved from operationTypes.
   */
  private String[] operationCategories;
  /**
   * Starts empty, so without a provider the operator list holds only its label.
   */
  private NamedItem[] operators = new NamedItem[0];
  /**
   * The constructor's instance drives the first load; applyFilter replaces it with a fresh one
   * each time.
   */
  private SearchCriteria query = new SearchCriteria(this);
  /**
   * These four hold the results of the last applyFilter; null means no restriction for that list.
   */
  private MonitoringObject[] selectedModules = null;
  private MonitoringObject[] selectedApplicationTypes = null;
  private MonitoringObject[] selectedOperationTypes = null;
  private Value2[] selectedOperators = null;
  private JScrollPane tableScrollPane;
  DateSpinnerField startDatePicker = null;
  DateSpinnerField endDatePicker = null;
  /**
   * Set by the five-argument constructor. When true, the application list is hidden and
   * applyFilter does not read it.
   */
  private boolean applicationFixed = false;
  DriverList operatorProvider = null;
  private final ViewProvider resources;
  /**
   * Full operation-type model; CategorySelectionListener puts it back whenever category index 0 is
   * chosen.
   */
  DefaultListModel operationTypeModel;
  
  public MonitorEventBrowser(MonitoringSource source, PosWindow context, DriverList operatorProvider, ViewProvider resources)
  {
    this.context = context;
    this.eventSource = source;
    this.operatorProvider = operatorProvider;
    this.resources = resources;
    try
    {
      this.applicationTypes = this.eventSource.getObjects(ObjectType.ApplType);
      this.operationTypes = this.eventSource.getObjects(ObjectType.OperationType);
      this.moduleTypes = this.eventSource.getObjects(ObjectType.ModuleType);
      ArrayList<String> tmpList = new ArrayList();
      for (MonitoringObject cur : this.operationTypes)
      {
        String operationCategory = MonitoringFactory.resolver.resolveName(cur, NameScope.OPERATION_CATEGORY);
        // contains keeps each category once, in first-seen order; for example, types resolving to
        // A, B, A give [A, B].
        if (!tmpList.contains(operationCategory)) {
          tmpList.add(operationCategory);
        }
      }
      this.operationCategories = new String[tmpList.size()];
      this.operationCategories = tmpList.toArray(this.operationCategories);
    }
    catch (MonitoringException ex)
    {
      this.context.getLogger().log(Level.SEVERE, UiMessages2.getInstance().getString("TVEMonBrowser.Blad_podczas_ladowania_definicji_typow"), ex);
      return;
    }
    if (operatorProvider != null)
    {
      // If getValue or getTitle throws OperatorException for an index, the slot at that index
      // stays null.
      this.operators = new NamedItem[operatorProvider.size()];
      for (int i = 0; i < operatorProvider.size(); i++) {
        try
        {
          this.operators[i] = new NamedItem(this, operatorProvider.getValue(i), operatorProvider.getTitle(i));
        }
        catch (OperatorException ex) {}
      }
    }
    // index 0 of every list is the "all" entry
    DefaultListModel tempListModel = new DefaultListModel();
    tempListModel.add(0, UiMessages2.getInstance().getString("TVEMonBrowser.wszystkie"));
    MonitoringObject[] applicationTypeArray;
    // The label is added first, so list index 1 holds applicationTypes[0]; the module, operator
    // and type lists below follow the same pattern.
    int i = (applicationTypeArray = this.applicationTypes).length;
    for (int j = 0; j < i; j++)
    {
      MonitoringObject tmpObj = applicationTypeArray[j];
      tempListModel.addElement(tmpObj);
    }
    this.applicationTypeList = new JList(tempListModel);
    this.applicationTypeList.setCellRenderer(new ModuleListCellRenderer(this));
    this.applicationTypeList.setSelectionModel(new ToggleSelectionModel(this));
    
    tempListModel = new DefaultListModel();
    tempListModel.add(0, UiMessages2.getInstance().getString("TVEMonBrowser.wszystkie"));
    MonitoringObject[] moduleTypeArray;
    int j = (moduleTypeArray = this.moduleTypes).length;
    for (int k = 0; k < j; k++)
    {
      MonitoringObject tmpObj = moduleTypeArray[k];
      tempListModel.addElement(tmpObj);
    }
    this.moduleList = new JList(tempListModel);
    this.moduleList.setCellRenderer(new ModuleListCellRenderer(this));
    this.moduleList.setSelectionModel(new ToggleSelectionModel(this));
    
    DefaultListModel operatorListModel = new DefaultListModel();
    operatorListModel.add(0, UiMessages2.getInstance().getString("TVEMonBrowser.wszyscy"));
    NamedItem[] operatorArray;
    int k = (operatorArray = this.operators).length;
    for (int m = 0; m < k; m++)
    {
      NamedItem tmpObj = operatorArray[m];
      operatorListModel.addElement(tmpObj);
    }
    this.operatorList = new JList(operatorListModel);
    this.operatorList.setCellRenderer(new ModuleListCellRenderer(this));
    this.operatorList.setSelectionModel(new ToggleSelectionModel(this));
    
    this.operationTypeModel = new DefaultListModel();
    this.operationTypeModel.add(0, UiMessages2.getInstance().getString("TVEMonBrowser.wszystkie"));
    MonitoringObject[] operationTypeArray;
    int m = (operationTypeArray = this.operationTypes).length;
    for (int n = 0; n < m; n++)
    {
      MonitoringObject tmpObj = operationTypeArray[n];
      this.operationTypeModel.addElement(tmpObj);
    }
    this.operationTypeList = new JList(this.operationTypeModel);
    // Disabled at first. Selecting category index 0 further down fires CategorySelectionListener,
    // which installs the full model and enables this list again.
    this.operationTypeList.setEnabled(false);
    this.operationTypeList.setCellRenderer(new ModuleListCellRenderer(this));
    this.operationTypeList.setSelectionModel(new ToggleSelectionModel(this));
    
    DefaultListModel operationCategoryListModel = new DefaultListModel();
    operationCategoryListModel.add(0, UiMessages2.getInstance().getString("TVEMonBrowser.wszystkie"));
    String[] categoryArray;
    int n = (categoryArray = this.operationCategories).length;
    for (int i1 = 0; i1 < n; i1++)
    {
      String operationCategory = categoryArray[i1];
      operationCategoryListModel.addElement(operationCategory);
    }
    this.operationCategoryList = new JList(operationCategoryListModel);
    // The listener is attached before the initial setSelectedIndex calls, so that first selection
    // already reaches it.
    this.operationCategoryList.addListSelectionListener(new CategorySelectionListener(this));
    
    this.applicationTypeList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    this.operationTypeList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    this.operationCategoryList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    this.moduleList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    this.operatorList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    
    // Every list starts with index 0 selected, so running an unchanged filter places no
    // restriction on any list.
    this.applicationTypeList.setSelectedIndex(0);
    this.operationTypeList.setSelectedIndex(0);
    this.operationCategoryList.setSelectedIndex(0);
    this.moduleList.setSelectedIndex(0);
    this.operatorList.setSelectedIndex(0);
    
    this.startDatePicker = new DateSpinnerField(DateFieldKind.PreciseDateTime, this.context);
    this.endDatePicker = new DateSpinnerField(DateFieldKind.PreciseDateTime, this.context);
    try
    {
      // selectedApplicationTypes is still null here, even for the five-argument constructor, which
      // assigns it only after this body finishes.
      this.query.setPending(this.selectedApplicationTypes);
      CalendarDate cd = DateFactory.now();
      cd.setYmdChecked(0, 0, 0);
      // The same CalendarDate values go to the query and to the pickers, so the first table load
      // matches the dates shown.
      this.query.setFrom(cd);
      this.startDatePicker.setDateValue(cd);
      
      cd = DateFactory.now();
      cd.setYear(1);
      this.query.setTo(cd);
      this.endDatePicker.setDateValue(cd);
      
      this.eventTableModel = new RecordTableModel(this, this.eventSource.getOperations(this.query));
    }
    catch (Exception ex)
    {
      this.context.getLogger().log(Level.SEVERE, UiMessages2.getInstance().getString("TVEMonBrowser.Blad_podczas_pobierania_zapisow"), ex);
    }
  }
  
  /**
   * Runs the full constructor, including its first query, then pins one application type. Because
   * applyFilter skips the application list while applicationFixed is true, this one-element array
   * is used by every later query.
   */
  public MonitorEventBrowser(MonitoringSource source, PosWindow context, MonitoringObject applicationType, DriverList operatorProvider, ViewProvider resources)
  {
    this(source, context, operatorProvider, resources);
    this.selectedApplicationTypes = new MonitoringObject[] { applicationType };
    this.applicationFixed = true;
  }
  
  /**
   * Builds the panels and places them in the host. createTablePanel needs the eventTableModel made
   * by the constructor, and createDateRangePanel (reached through createFilterPanel) needs the
   * constructor's date pickers.
   */
  @Override
  public void addListener(PanelView host)
  {
    this.host = host;
    this.host.getContainer().setLayout(new BorderLayout());
    this.host.setTitle(UiMessages2.getInstance().getString("TVEMonBrowser.Przeglad_zdarzen_monitoringu"));
    
    this.buttonPanel = createButtonPanel();
    this.filterPanel = createFilterPanel();
    this.tablePanel = createTablePanel();
    
    this.host.getContainer().add(this.buttonPanel, "South");
    
    Dimension screenSize = this.context.getPreferredSize();
    
    JScrollPane scrollPanel = null;
    // The scroll-pane wrapping applies only when both preferred dimensions fit within 1024 by 768.
    // For example, 1024x768 gives a 1024x245 filter area and a 1024x235 table area with 30 px
    // scroll bars, while 1280x768 takes the else branch and adds the panels directly.
    if ((screenSize.height <= 768) && (screenSize.width <= 1024))
    {
      Dimension newSize = null;
      
      scrollPanel = new JScrollPane(this.filterPanel);
      scrollPanel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      scrollPanel.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
      scrollPanel.getHorizontalScrollBar().setPreferredSize(new Dimension(0, 30));
      scrollPanel.getVerticalScrollBar().setPreferredSize(new Dimension(30, 0));
      

      newSize = new Dimension(screenSize.width, 245);
      scrollPanel.setSize(newSize);
      scrollPanel.setPreferredSize(newSize);
      scrollPanel.setMaximumSize(newSize);
      
      JScrollPane tableScrollPanel = new JScrollPane(this.tablePanel);
      tableScrollPanel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      tableScrollPanel.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
      tableScrollPanel.getVerticalScrollBar().setPreferredSize(new Dimension(30, 0));
      tableScrollPanel.getHorizontalScrollBar().setPreferredSize(new Dimension(0, 30));
      

      newSize = new Dimension(screenSize.width, 235);
      tableScrollPanel.setSize(newSize);
      tableScrollPanel.setPreferredSize(newSize);
      tableScrollPanel.setMaximumSize(newSize);
      
      this.host.getContainer().add(scrollPanel, "North");
      this.host.getContainer().add(tableScrollPanel, "Center");
    }
    else
    {
      this.host.getContainer().add(this.filterPanel, "North");
      this.host.getContainer().add(this.tablePanel, "Center");
    }
  }
  
  private JPanel createTablePanel()
  {
    JPanel tablePane = new JPanel(new BorderLayout());
    
    this.eventTable = new JTable(this.eventTableModel);
    // Each column takes its renderer alignment and preferred width from the model, indexed by
    // column.
    for (int i = 0; i < this.eventTableModel.getColumnCount(); i++)
    {
      this.eventTable.getColumnModel().getColumn(i)
        .setCellRenderer(new QueueTableCellRenderer(this.eventTableModel.getColumnAlignment(i)));
      this.eventTable.getColumnModel().getColumn(i).setResizable(true);
      this.eventTable.getColumnModel().getColumn(i).setPreferredWidth(this.eventTableModel.getPreferredWidth(i));
    }
    this.tableScrollPane = new JScrollPane(this.eventTable);
    int sizingIncrement = 20;
    // Both scroll bars are widened by 20 px, for example
    // 17 becomes 37.
    this.tableScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    Dimension originalSize = this.tableScrollPane.getVerticalScrollBar().getPreferredSize();
    Dimension newSize = new Dimension(originalSize.width + sizingIncrement, originalSize.height + sizingIncrement);
    this.tableScrollPane.getVerticalScrollBar().setPreferredSize(newSize);
    originalSize = this.tableScrollPane.getHorizontalScrollBar().getPreferredSize();
    newSize = new Dimension(originalSize.width + sizingIncrement, originalSize.height + sizingIncrement);
    this.tableScrollPane.getHorizontalScrollBar().setPreferredSize(newSize);
    this.eventTable.getTableHeader().setReorderingAllowed(false);
    // With single selection, showDetails reads exactly one row.
    this.eventTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // The viewport asks for 800 px width and ten rows of the table's current row height.
    this.eventTable.setPreferredScrollableViewportSize(new Dimension(800, this.eventTable.getRowHeight() * 10));
    tablePane.add(this.tableScrollPane, "Center");
    
    return tablePane;
  }
  
  private JPanel createFilterPanel()
  {
    JPanel p = new JPanel(new BorderLayout());
    p.add(createListsPanel(), "Center");
    
    // The filter button sits to the right of the lists and answers to the standard accept keys
    // through uiStyle.
    this.filterButton = this.context.createButton(KeyIcons.keyOk, IconPosition.ICON_ON_LEFT);
    this.filterButton.setText(UiMessages2.getInstance().getString("TVEMonBrowser.Filtruj"));
    this.filterButton.bindKeys(VirtualKeyRegistry.STD_ACCEPT_ALL.getKeys(), this.uiStyle, 
      VirtualKeyRegistry.STD_ACCEPT_ALL.getLabel());
    this.filterButton.addActionListener(new RefreshListener2(this));
    JPanel p2 = new JPanel(new FlowLayout(FlowLayout.CENTER));
    p2.add(this.filterButton);
    p.add(p2, "East");
    
    return p;
  }
  
  private JPanel createListsPanel()
  {
    JPanel listsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    
    JPanel applicationTypePanel = new JPanel(new BorderLayout());
    applicationTypePanel.setBorder(BorderFactory.createTitledBorder(UiMessages2.getInstance().getString("TVEMonBrowser.Typy_aplikacji")));
    applicationTypePanel.add(new JScrollPane(this.applicationTypeList), "Center");
    
    JPanel modulePanel = new JPanel(new BorderLayout());
    modulePanel.setBorder(BorderFactory.createTitledBorder(UiMessages2.getInstance().getString("TVEMonBrowser.Modul")));
    modulePanel.add(new JScrollPane(this.moduleList), "Center");
    
    JPanel operatorPanel = new JPanel(new BorderLayout());
    operatorPanel.setBorder(BorderFactory.createTitledBorder(UiMessages2.getInstance().getString("TVEMonBrowser.Operator")));
    JScrollPane scrollPane = new JScrollPane(this.operatorList);
    scrollPane.setPreferredSize(new Dimension(100, 145));
    operatorPanel.add(scrollPane, "Center");
    
    JPanel operationCategoryPanel = new JPanel(new BorderLayout());
    operationCategoryPanel.setBorder(BorderFactory.createTitledBorder(UiMessages2.getInstance().getString("TVEMonBrowser.Rodzaj_operacji")));
    operationCategoryPanel.add(new JScrollPane(this.operationCategoryList), "Center");
    
    JPanel operationTypePanel = new JPanel(new BorderLayout());
    operationTypePanel.setBorder(BorderFactory.createTitledBorder(UiMessages2.getInstance().getString("TVEMonBrowser.Typ_operacji")));
    scrollPane = new JScrollPane(this.operationTypeList);
    scrollPane.setPreferredSize(new Dimension(200, 145));
    operationTypePanel.add(scrollPane, "Center");
    
    listsPanel.add(createDateRangePanel());
    // Panels shown here mirror applyFilter: the application list appears only when the application
    // is not fixed, and the operator list only when there is a provider; without a provider,
    // applyFilter also skips operators.
    if (!this.applicationFixed) {
      listsPanel.add(applicationTypePanel);
    }
    if (this.operatorProvider != null) {
      listsPanel.add(operatorPanel);
    }
    listsPanel.add(modulePanel);
    listsPanel.add(operationCategoryPanel);
    listsPanel.add(operationTypePanel);
    
    return listsPanel;
  }
  
  private JPanel createDateRangePanel()
  {
    JPanel dateRangePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    // The FlowLayout given to the constructor is replaced at once by a vertical BoxLayout. The
    // zero X alignments below line the labels and rows up on the left edge.
    dateRangePanel.setLayout(new BoxLayout(dateRangePanel, BoxLayout.Y_AXIS));
    dateRangePanel.setBorder(BorderFactory.createCompoundBorder(
      BorderFactory.createTitledBorder(UiMessages2.getInstance().getString("TVEMonBrowser.Zakres_czasowy")), 
      BorderFactory.createEmptyBorder(0, 0, 0, 0)));
    
    // Height is the picker's current size plus 8 px, while width keeps its preferred value.
    this.startDatePicker.setPreferredSize(new Dimension(this.startDatePicker.getPreferredSize().width, 
      this.startDatePicker.getSize().height + 8));
    this.endDatePicker.setPreferredSize(new Dimension(this.endDatePicker.getPreferredSize().width, 
      this.endDatePicker.getSize().height + 8));
    JLabel startDateLabel = new JLabel(UiMessages2.getInstance().getString("TVEMonBrowser.Data_poczatkowa"));
    JLabel endDateLabel = new JLabel(UiMessages2.getInstance().getString("TVEMonBrowser.Data_koncowa"));
    
    JPanel startDatePanel = new JPanel();
    JPanel endDatePanel = new JPanel();
    
    // Both buttons get their icon views from the ViewProvider; selectDateRange sits beside the
    // start picker and selectRows beside the end picker.
    KeyboardButton selectRows = this.context.createButton(this.resources.createView(), IconPosition.ICON_ON_LEFT);
    selectRows.addActionListener(new SelectRowListener(this));
    KeyboardButton selectDateRange = this.context.createButton(this.resources.createView(), IconPosition.ICON_ON_LEFT);
    selectDateRange.addActionListener(new ShowDetailsListener(this));
    
    startDateLabel.setAlignmentX(0.0F);
    endDateLabel.setAlignmentX(0.0F);
    startDatePanel.setAlignmentX(0.0F);
    endDatePanel.setAlignmentX(0.0F);
    
    startDatePanel.add(this.startDatePicker);
    startDatePanel.add(selectDateRange);
    endDatePanel.add(this.endDatePicker);
    endDatePanel.add(selectRows);
    
    dateRangePanel.add(startDateLabel);
    dateRangePanel.add(startDatePanel);
    dateRangePanel.add(endDateLabel);
    dateRangePanel.add(endDatePanel);
    
    return dateRangePanel;
  }
  
  private JPanel createButtonPanel()
  {
    JPanel p = new JPanel();
    p.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
    
    // Cancel binds the standard cancel keys and details binds the space key, both through the
    // shared uiStyle; details is added first, so it appears on the left.
    this.cancelButton = this.context.createButton(KeyIcons.keyNo, IconPosition.ICON_ON_LEFT);
    this.cancelButton.setText(UiMessages2.getInstance().getString("TVEMonBrowser.Anuluj"));
    this.cancelButton.bindKeys(VirtualKeyRegistry.STD_CANCEL.getKeys(), this.uiStyle, 
      VirtualKeyRegistry.STD_CANCEL.getLabel());
    this.cancelButton.addActionListener(new ClearFilterListener(this));
    
    this.detailsButton = this.context.createButton(KeyIcons.keyQuestion, IconPosition.ICON_ON_LEFT);
    this.detailsButton.setText(UiMessages2.getInstance().getString("TVEMonBrowser.Szczegoly"));
    this.detailsButton.bindKeys(VirtualKeyRegistry.ALF_SPACE.getKeys(), this.uiStyle, 
      VirtualKeyRegistry.ALF_SPACE.getLabel());
    this.detailsButton.addActionListener(new ShowEventDetailsListener(this));
    
    p.add(this.detailsButton);
    p.add(this.cancelButton);
    
    return p;
  }
  
  final void applyFilter()
  {
    // Results 0 and 1 stop filtering with the date-range message; any other result lets filtering
    // go on.
    int dateComparison = this.startDatePicker.getDateValue().compareDates(this.endDatePicker.getDateValue());
    if ((dateComparison == 0) || (dateComparison == 1))
    {
      this.context.showMessage(
        UiMessages2.getInstance().getString("TVEMonBrowser.Bledny_zakres_dat"), 
        UiMessages2.getInstance()
        .getString("TVEMonBrowser.Zakres_podanych_dat_jest_bledny_Data_poczatkowa_musi_byc_mniejsza_od_daty_koncowej"));
      return;
    }
    int[] selectedItems;
    if (!this.applicationFixed)
    {
      selectedItems = this.applicationTypeList.getSelectedIndices();
      if (selectedItems.length == 0)
      {
        this.context.showMessage(
          UiMessages2.getInstance().getString("TVEMonBrowser.Nie_wybrano_typu_aplikacji"), 
          UiMessages2.getInstance()
          .getString(
          "TVEMonBrowser.Prosze_wybrac_przynajmniej_jeden_element_z_listy_typow_aplikacji"));
        return;
      }
      // selecting the "all" entry means no restriction (null)
      ArrayList<MonitoringObject> tmpApplicationTypes = new ArrayList(selectedItems.length);
      // getSelectedIndices returns indices in ascending order, so a selected 0 is seen first. For
      // example, {0, 2} gives null, while {1, 3} gives applicationTypes[0] and
      // applicationTypes[2].
      for (int curIndex : selectedItems) {
        if (curIndex == 0)
        {
          tmpApplicationTypes = null;
          break;
        }
        if (curIndex > 0) {
          tmpApplicationTypes.add(this.applicationTypes[(curIndex - 1)]);
        }
      }
      this.selectedApplicationTypes = (tmpApplicationTypes == null ? null : 
        tmpApplicationTypes.toArray(new MonitoringObject[tmpApplicationTypes.size()]));
    }
    selectedItems = this.operationTypeList.getSelectedIndices();
    // Each early return leaves the selected* fields assigned above already updated, while the
    // query and table stay as they were.
    if (selectedItems.length == 0)
    {
      this.context.showMessage(
        UiMessages2.getInstance().getString("TVEMonBrowser.Nie_wybrano_typu_operacji"), 
        UiMessages2.getInstance()
        .getString("TVEMonBrowser.Prosze_wybrac_przynajmniej_jeden_element_z_listy_typow_operacji"));
      return;
    }
    ArrayList<MonitoringObject> tmpOperationTypes = new ArrayList(selectedItems.length);
    for (int curIndex : selectedItems) {
      if (curIndex == 0)
      {
        tmpOperationTypes = null;
        break;
      }
      if (curIndex > 0) {
        // Types are read from the current model rather than operationTypes, because after a
        // category choice the model holds a filtered subset in a different order.
        tmpOperationTypes.add((MonitoringObject)this.operationTypeList.getModel().getElementAt(curIndex));
      }
    }
    this.selectedOperationTypes = (tmpOperationTypes == null ? null : 
      tmpOperationTypes.toArray(new MonitoringObject[tmpOperationTypes.size()]));
    
    selectedItems = this.moduleList.getSelectedIndices();
    if (selectedItems.length == 0)
    {
      this.context.showMessage(
        UiMessages2.getInstance().getString("TVEMonBrowser.Nie_wybrano_modulu"), 
        UiMessages2.getInstance()
        .getString("TVEMonBrowser.Prosze_wybrac_przynajmniej_jeden_element_z_listy_typow_modulow"));
      return;
    }
    ArrayList<MonitoringObject> tmpModules = new ArrayList(selectedItems.length);
    for (int curIndex : selectedItems) {
      if (curIndex == 0)
      {
        tmpModules = null;
        break;
      }
      if (curIndex > 0) {
        tmpModules.add(this.moduleTypes[(curIndex - 1)]);
      }
    }
    this.selectedModules = (tmpModules == null ? null : 
      tmpModules.toArray(new MonitoringObject[tmpModules.size()]));
    
    ArrayList<Value2> tmpOperators;
    // Without a provider the operator list is not read, and selectedOperators keeps its previous
    // value.
    if (this.operatorProvider != null)
    {
      selectedItems = this.operatorList.getSelectedIndices();
      if (selectedItems.length == 0)
      {
        this.context.showMessage(
          UiMessages2.getInstance().getString("TVEMonBrowser.Nie_wybrano_zadnego_operatora"), 
          UiMessages2.getInstance()
          .getString("TVEMonBrowser.Prosze_wybrac_przynajmniej_jeden_element_z_listy_operatorow"));
        return;
      }
      tmpOperators = new ArrayList(selectedItems.length);
      for (int curIndex : selectedItems) {
        if (curIndex == 0)
        {
          tmpOperators = null;
          break;
        }
        if (curIndex > 0) {
          // Index i maps to operators[i - 1].item, the value part of the entry built in the
          // constructor.
          tmpOperators.add(this.operators[(curIndex - 1)].item);
        }
      }
      this.selectedOperators = (tmpOperators == null ? null : 
        tmpOperators.toArray(new Value2[tmpOperators.size()]));
    }
    // A fresh criteria object is built each time, so only the fields set here shape the query.
    this.query = new SearchCriteria(this);
    this.query.setFiltered(this.selectedOperationTypes);
    this.query.setOperations(this.selectedModules);
    this.query.setPending(this.selectedApplicationTypes);
    this.query.setFrom(this.startDatePicker.getDateValue());
    this.query.setTo(this.endDatePicker.getDateValue());
    this.query.setSelectedItems(this.selectedOperators);
    try
    {
      // If the source throws, the error is logged and setRecords is not reached, so the table
      // keeps its previous records.
      this.eventTableModel.setRecords(this.eventSource.getOperations(this.query));
    }
    catch (MonitoringException ex)
    {
      this.context.getLogger().log(Level.SEVERE, UiMessages2.getInstance().getString("TVEMonBrowser.Blad_podczas_filtrowania"), ex);
    }
    // Invalidate, queue revalidation and repaint, so the table picks up the new row set.
    this.eventTable.invalidate();
    RepaintManager.currentManager(this.eventTable).addInvalidComponent(this.eventTable);
    this.eventTable.repaint();
  }
  
  final void showDetails()
  {
    int x = this.eventTable.getSelectedRow();
    OperationDetailsPanel detailsPanel = null;
    // -1 means no row is selected. The view row is passed as the model row; this table has no row
    // sorter set, so the two match.
    if (x != -1)
    {
      MonitoringOperation selectedOperation = (MonitoringOperation)this.eventTableModel.getValueAt(x, -1);
      detailsPanel = new OperationDetailsPanel(selectedOperation, this.context, this.operatorProvider);
      this.context.showTab(detailsPanel, true);
    }
    else
    {
      this.context.showMessage(
        UiMessages2.getInstance().getString("TVEMonBrowser.Nie_wybrano_zdarzenia"), 
        UiMessages2.getInstance()
        .getString("TVEMonBrowser.Prosze_wybrac_zdarzenie_ktorego_szczegoly_maja_zostac_wyswietlone"));
    }
  }
  
  /**
   * Delegates to setModal, which closes the host, the operator provider and the keyboard bindings.
   */
  final void closeWindow() throws ProcessingException
  {
    setModal(true);
  }
  
  @Override
  public void setModal(boolean modal)
  {
    // Clears host so a repeated call does not close the host twice. The operator provider, however,
    // is closed on every call.
    if (this.host != null)
    {
      this.host.close();
      this.host = null;
    }
    if (this.operatorProvider != null) {
      this.operatorProvider.close();
    }
    close();
  }
  
  @Override
  public Component getContentComponent()
  {
    // Only the button panel is returned, not the whole host container.
    return this.buttonPanel;
  }
  
  /**
   * This method and the WindowHandle methods below it return fixed values or do nothing.
   */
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
  public void setResizable2(boolean isResizable) {}
  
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
  public void refresh()
  {
    // Installs the bindings set up on uiStyle; close undoes this with a keyboard reset.
    this.context.getKeyboard().setDispatcher(this.uiStyle);
  }
  
  @Override
  public void close()
  {
    this.context.getKeyboard().reset();
  }
}
