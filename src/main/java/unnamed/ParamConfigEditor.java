/*
 * Runs a Swing editor for the configuration parameters of point-of-sale stations or station
 * groups, opened either standalone or embedded in another window. Each constructor reads the
 * available stations or groups into m_posStationsList as ParamBinding entries, each tied to its
 * own store. addListener then builds the window: action buttons, a station selector, and the
 * parameter table. It also picks the starting entry, so it must run before any load, save or
 * status call, because those use m_table and m_iwFrame. m_selIndex and m_confSave together decide
 * which entry is loaded, saved, copied or exported. m_positionType (File, PosGroup or a single
 * station) switches labels, layout and store kinds.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SpringLayout;

import pl.com.galnolix.paramconfig.LocalParams;
import pl.com.galnolix.paramconfig.ImageConfigManager;
import pl.com.galnolix.paramconfig.ParamConfig;
import pl.com.galnolix.paramconfig.ServerParams;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.ProgramEdition;

/**
 * Acts as a WindowHandle, so the host can query its size and content component and close it;
 * several of those interface methods return fixed values.
 */
public class ParamConfigEditor implements WindowHandle {

  // < Display
  private PanelView m_iwFrame = null;
  /**
   * Created in addListener; refresh gives these bindings to the shared keyboard only once they
   * exist.
   */
  private ReceiptKeyBindings m_keyboard;
  /**
   * Holds the parameter editors that the table model shows; search filtering, flushPending and
   * refreshTable all walk its entries by index.
   */
  PosSettingsPage m_panelList = null;
  /**
   * All are created in addListener; m_bImportFile, m_bExportFile and m_bToAll stay null for a File
   * target, so later code checks them for null.
   */
  private KeyboardButton m_bDefault, m_bRead, m_bImportFile, m_bSave, m_bExportFile, m_bToAll, m_bFind, m_bAll;
  ActionButtons m_keys = null;
  ParamTable2 m_table;
  // Display >

  SettingsStore m_confSave;
  private final Logger2 logger;

  /**
   * Keeps the station or group radio buttons mutually exclusive.
   */
  private ButtonGroup m_posGroup;
  /**
   * Index into m_posStationsList of the entry shown; loadParams, updateStatus and saveParams read
   * element m_selIndex, so the list must not be empty by then.
   */
  int m_selIndex = 0;

  /**
   * Application-level store; hasEntry tells whether a station already has saved settings, and
   * storeEntry records them after a save.
   */
  private final ValueStore settingsStore;
  /**
   * Passed to every ParamBinding; it comes from the LocalResources key in the standalone
   * constructor and from confDir in the embedded one.
   */
  private final String localResourcesPath;

  final PosWindow uiFactory;
  /**
   * Entries in the order they were read; the constructors and loadStations only append to it, and
   * every index used elsewhere refers to this order.
   */
  final ArrayList<ParamBinding> m_posStationsList = new ArrayList<>();
  /**
   * Name of the entry to preselect. It is null when the PosName key is missing or unreadable, and
   * in the embedded constructor it becomes the first row's display name.
   */
  private String m_selPos;
  final ConfigStore5 dataSource;

  /**
   * True when settingsStore has no entry for the selected station or the lookup throws; it only
   * changes the title text, and any save resets it to false.
   */
  private boolean m_usingDefault = false;

  /**
   * Group name to preselect in PosGroup mode, set by loadStations when a row's name equals
   * m_selPos.
   */
  private String m_selGroup = null;

  OutputType m_positionType; // Typ ekranu konfiguracyjnego
  /**
   * True only for the public constructor; it selects the selector layout and makes applyToAll
   * clear each target's settings first.
   */
  final boolean embedded;

  ImageCache paramData;
  /**
   * Disables the editing buttons and suppresses the unsaved-changes question on close.
   */
  private boolean readOnly = false;
  /**
   * Set to true by every flushPending call and never cleared.
   */
  private boolean isSaved = false;

  /**
   * Standalone form: it takes the store and settings from appState. The editor becomes read-only
   * when the caller passes disabled, or when exchange is enabled and the ExchangeEngine import key
   * equals "Y".
   */
  ParamConfigEditor(PosWindow factory, ApplicationState appState, ConfigStore5 source, Logger2 logger, OutputTarget target,
            ButtonTheme theme, ActionButtons actionButtons,
    TabPanelType settingsTypes, boolean disabled) throws ProcessingException {
    super();
    embedded = false;

    this.uiFactory = factory;

    this.dataSource = source;
    settingsStore = appState.getConfig();
    this.logger = logger;

    MonitoringSource monitoring = null;
    m_positionType = target.getTarget();
    m_keys = actionButtons;
    // Image cache built from the main database configuration, with a fallback icon.
    paramData = ImageCacheFactory.createFromIcon(new ImageConfigManager(pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getConfig()), IconRegistry.missingIcon64.getIcon(100, false), uiFactory.getLogger());

    boolean exchangeEnabled = false;
    try {
      // A failed configuration read is logged and leaves exchangeEnabled false, so the editor
      // stays editable on that path.
      exchangeEnabled = (ApplicationContext.getMainWindow().isExchangeEnabled() && pl.com.galnolix.pcpos7.application.main.MainApplication.getConfiguration().getValue("ExchangeEngine", "PCM72_ImportConfigParam").equals("Y"));
    } catch (ConfigException2 ex) {
      this.logger.log(Level.SEVERE, ex.getMessage());
    }
    // The non-short-circuit | on two booleans gives the same result as ||.
    readOnly = (exchangeEnabled | disabled);
    RefreshableView cashData = null;

    // Without a monitoring store (the PCM 7.2 database refuses its type list) the editor opens
    // without monitoring, as the configurator's editor does.
    try {
      monitoring = pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getSecurity();
    } catch (ShiftException ex) {
      this.logger.log(Level.WARNING, ex.getMessage(), ex);
    }
    try {
      // Group targets and available targets pass false to getOptions, the rest pass true; either
      // failure aborts construction.
      if (m_positionType == OutputType.PosGroup || target.isAvailable()) {
        cashData = appState.getConfig().getOptions(false);
      } else {
        cashData = appState.getConfig().getOptions(true);
      }
    } catch (ShiftException ex) {
      throw new ProcessingException(ex.getMessage(), ex);
    }

    // Base store with no station name; it reads the shared keys below and is the first backend of
    // m_confSave.
    ConfigStore2 config = new DelegatingParamStore(this, source, null, "");

    String iconPath = "";
    try {
      // A failed read is ignored and leaves the path as the empty string.
      iconPath = config.loadValue("LocalResources", "ShortcutIconsZipFile");
    } catch (ReportException2 ex) {
    }
    localResourcesPath = iconPath;
    String posName = null;
    try {
      // On failure posName stays null, and addListener then selects index 0.
      posName = config.loadValue("DataBase", "PosName");
    } catch (ReportException2 ex) {
    }
    m_selPos = posName;

    if (m_positionType != OutputType.PosGroup) {
      try {
        // File targets read stations from the given source; any other non-group target reads them
        // through the station config store. The view is closed in finally, even when a read
        // fails.
        while (cashData.next()) {
          // Each row gives one station: its name and its printer id.
          FieldAccessor cursor = cashData.getModel();
          String name = cursor.getString("StationName");
          Value2 target1 = cursor.getValue("PrinterId");
          if (m_positionType == OutputType.File) {

            m_posStationsList.add(new ParamBinding(this, name, new DelegatingParamStore(this, source, appState.getConfig(), name), this.logger, localResourcesPath, target1));
          } else {

            m_posStationsList.add(new ParamBinding(this, name, new TveParamStore(this, appState.getConfig(), name), this.logger, localResourcesPath, target1));
          }

        }
      } catch (DataException ex) {
        throw new ProcessingException(ex.getMessage(), ex);
      } finally {
        if (cashData != null) {
          cashData.close();
        }
      }
    } else {
      // Group mode: loadStations builds the list from this view and closes it.
      loadStations(cashData);
    }

      // This store is replaced by the selected entry's binding as soon as addListener selects a
      // station.
      m_confSave = SettingsStoreFactory.createStore(config, this.logger, localResourcesPath, paramData);

    // Only TabPanelType.ALL uses the full settings page; any other type gets a ButtonParamsPage
    // restricted to settingsTypes.
    if (settingsTypes == TabPanelType.ALL) {
      m_panelList = new PosSettingsPage(this.uiFactory, new ParamsProviderAdapter(this), actionButtons, embedded, null, monitoring, theme, TabPanelType.ALL);
    } else {
      m_panelList = new ButtonParamsPage(this.uiFactory, new CurrentSectionSupplier(this), actionButtons, embedded, null, monitoring, theme, settingsTypes);
    }
  }

  /**
   * Embedded form: all data comes from the passed config. A non-group target must be
   * SinglePrinter, or construction fails.
   */
  public ParamConfigEditor(PosWindow factory, JFrame mainFrame, ValueStore config, ConfigStore5 source, Logger2 logger, OutputTarget target, ActionButtons actionButtons, String confDir, ImageCache imageCache, MonitoringSource monitoring, ButtonTheme theme) throws ProcessingException {
    super();
    embedded = true;
    this.uiFactory = factory;

    this.dataSource = source;
    settingsStore = config;

    this.logger = logger;
    m_keys = actionButtons;

    RefreshableView cashData = null;

    m_positionType = target.getTarget();
    paramData = imageCache;
    try {
      if (m_positionType == OutputType.PosGroup || target.isAvailable()) {
        // Available or group targets export every format; otherwise only the single listed format
        // is requested.
        cashData = config.exportRecords(false, FiscalDataFormat.values());
      } else {
        cashData = config.exportRecords(true, new FiscalDataFormat[]{FiscalDataFormat.DF_PC_POS_7});
      }
    } catch (ShiftException ex) {
      throw new ProcessingException(ex.getMessage(), ex);
    }

    ConfigStore2 appConfig = new DelegatingParamStore(this, source, null, "");
    // The icon archive path is always receipticons.zip under confDir, made absolute.
    localResourcesPath = new File(confDir, "receipticons.zip").getAbsolutePath();

    // Empty here so the first row read becomes the preselected entry.
    m_selPos = "";

    if (m_positionType != OutputType.PosGroup) {
      try {
        ArrayList<Value2> groupIds = new ArrayList<>();
        while (cashData.next()) {
          FieldAccessor curr = cashData.getModel();
          String nazwa = curr.getString("Name");
          Value2 id = curr.getValue("PrinterId");
          groupIds.add(id);
          String snap = id.toString();
          int stNumber = curr.getInteger("Number");
          // Display name, e.g. name Main, number 3, id 17 gives "Main" in quotes followed by [nr 3
          // id 17]; addListener matches m_selPos against these names.
          String name = String.format("\"%s\" [nr %d id %s]", nazwa, stNumber, snap);
          // Only the first row sets the preselection and the current group in ParamConfig.
          if (m_selPos.isEmpty()) {
            m_selPos = name;
            ParamConfig.setPosGroup(id);
          }
          if (m_positionType == OutputType.SinglePrinter) {
            ConfigStore2 stationStore = new TveParamStore(this, config, snap);
            m_posStationsList.add(new ParamBinding(this, name, stationStore, this.logger, localResourcesPath, id));
          } else {
            // Any other target type throws on the first row; an empty view throws nothing and
            // leaves the list empty. The finally block closes the view either way.
            throw new ProcessingException("Edytor obsługuje tylko typ SinglePrinter");
          }
        }
        // Reached only after every row has been read without error.
        ParamConfig.setPosGroups(groupIds);
      } catch (DataException ex) {
        throw new ProcessingException(ex.getMessage(), ex);
      } finally {
        if (cashData != null) {
          cashData.close();
        }
      }
    } else {
      loadStations(cashData);
    }

      m_confSave = SettingsStoreFactory.createStore(appConfig, this.logger, localResourcesPath, paramData);
      m_panelList = new PosSettingsPage(this.uiFactory, new CurrentSectionSupplierAlt(this), m_keys, embedded, config, monitoring, theme, TabPanelType.ALL);
    // The image cache follows selection changes on the page, and the page title shows confDir.
    m_panelList.setSelectionListener(imageCache);
    m_panelList.setTitle(confDir);
  }

  /**
   * Builds the whole window inside listener's container. It creates the buttons with labels chosen
   * by target type and lays them out in one column. It then creates the table, adds one radio
   * button per entry (none for File), and selects the starting entry, which loads its parameters.
   */
  @Override
  public void addListener(PanelView listener) {
    m_iwFrame = listener;

    m_keyboard = new ReceiptKeyBindings();
    m_iwFrame.getContainer().setLayout(new BorderLayout());
    // Each button is bound to m_keyboard and to a slot descriptor from m_keys.
    KeyboardButton close_bt = uiFactory.createActionButton(m_keyboard, m_keys.getCloseButton());
    close_bt.setText(MessagesBundle2.getInstance().getString("TVEParamConfig.Zamknij"));
    close_bt.addActionListener(new ConfirmListener14(this));

    m_bDefault = uiFactory.createActionButton(m_keyboard, m_keys.getReadButton());
    m_bDefault.setText("<HTML><br>" + MessagesBundle2.getInstance().getString("TVEParamConfig.Przywroc_domyslne") + "<br>" + MessagesBundle2.getInstance().getString("TVEParamConfig.Ustawienia") + "</HTML>");
    m_bDefault.addActionListener(new ResetDefaultsListener(this));

    m_bRead = uiFactory.createActionButton(m_keyboard, m_keys.getEditButton());
    if (m_positionType == OutputType.File) {
      m_bRead.setText("<HTML><br>" + MessagesBundle2.getInstance().getString("TVEParamConfig.Odczyt_z_pliku") + "</HTML>");
    } else
    {
      m_bRead.setText("<HTML><br>" + MessagesBundle2.getInstance().getString("TVEParamConfig.Odczyt_z_bazy") + "</HTML>");
    }
    m_bRead.addActionListener(new ReadSettingsListener(this));

    m_bSave = uiFactory.createActionButton(m_keyboard, m_keys.getMoveUpButton());
    if (m_positionType == OutputType.File) {
      m_bSave.setText("<HTML> <br>" + MessagesBundle2.getInstance().getString("TVEParamConfig.Zapisz_do_pliku") + "</HTML>");
    } else if (m_positionType == OutputType.PosGroup) {
      m_bSave.setText("<HTML><br>" + MessagesBundle2.getInstance().getString("TVEParamConfig.Zapisz_ustawienia") + "<br>" + MessagesBundle2.getInstance().getString("TVEParamConfig.Dla_biezacej") + "<br>" + MessagesBundle2.getInstance().getString("TVEParamConfig.Grupy_kas") + "</HTML>");
    } else {
      m_bSave.setText("<HTML><br>" + MessagesBundle2.getInstance().getString("TVEParamConfig.Zapisz_ustawienia") + "<br>" + MessagesBundle2.getInstance().getString("TVEParamConfig.Dla_biezacego") + "<br>" + MessagesBundle2.getInstance().getString("TVEParamConfig.Stanowiska") + "</HTML>");
    }
    m_bSave.addActionListener(new SaveSettingsListener2(this));

    m_bFind = uiFactory.createActionButton(m_keyboard, m_keys.getSaveButton());
    m_bFind.setText("<HTML> <br> " + MessagesBundle2.getInstance().getString("TVEParamConfig.Szukaj") + " </HTML>");
    m_bFind.addActionListener(new MoveUpListener3(this));

    m_bAll = uiFactory.createActionButton(m_keyboard, m_keys.getFindButton());
    m_bAll.setText("<HTML> <br> " + MessagesBundle2.getInstance().getString("TVEParamConfig.Wszystkie") + "</HTML>");
    m_bAll.addActionListener(new MoveDownListener3(this));

    // A File target skips these four buttons, and the null checks below cover that.
    if (m_positionType != OutputType.File) {
      m_bImportFile = uiFactory.createActionButton(m_keyboard, m_keys.getCopyButton());
      m_bImportFile.setText(MessagesBundle2.getInstance().getString("TVEParamConfig.Importuj_z_pliku"));
      m_bImportFile.addActionListener(new TableEditStopListener(this));

      m_bExportFile = uiFactory.createActionButton(m_keyboard, m_keys.getAddButton());
      m_bExportFile.setText(MessagesBundle2.getInstance().getString("TVEParamConfig.Zapisz_do_pliku"));
      m_bExportFile.addActionListener(new ParamRefreshListener(this));

      m_bToAll = uiFactory.createActionButton(m_keyboard, m_keys.getDeleteButton());
      if (m_positionType != OutputType.PosGroup) {
        m_bToAll.setText(MessagesBundle2.getInstance().getString("TVEParamConfig.Wpisz_biezace_ustawienia_na_pozostale_stanowiska"));
      } else {
        m_bToAll.setText(MessagesBundle2.getInstance().getString("TVEParamConfig.Wpisz_biezace_ustawienia_na_pozostale_grupy_kas"));
      }
      m_bToAll.addActionListener(new CopySettingsListener(this));

      m_btnApplyAll = uiFactory.createActionButton(m_keyboard, m_keys.getMoveDownButton());
      if (m_positionType != OutputType.PosGroup) {
        m_btnApplyAll.setText(MessagesBundle2.getInstance().getString("TVEParamConfig.Zapisz_ustawienia_dla_wszystkich_stanowisk"));
      } else {
        m_btnApplyAll.setText(MessagesBundle2.getInstance().getString("TVEParamConfig.Zapisz_ustawienia_dla_wszystkich_grup_kas"));
      }
      m_btnApplyAll.addActionListener(new SaveAllSettingsListener(this));
    }

    JPanel options = new JPanel(new SpringLayout());
    if (m_positionType == OutputType.File) {
      options.add(m_bDefault);
      options.add(m_bRead);
      options.add(m_bSave);
      options.add(m_bFind);
      options.add(m_bAll);
      // SpringLayout grid of n rows by one column with 5-pixel edges and gaps: five rows for File,
      // nine otherwise.
      SpringLayoutGrid.makeCompactGrid(options, options.getComponentCount(), 1, 5, 5, 5, 5);
    } else {
      options.add(m_bDefault);
      options.add(m_bRead);
      options.add(m_bToAll);
      options.add(m_bSave);
      options.add(m_btnApplyAll);
      options.add(m_bImportFile);
      options.add(m_bExportFile);
      options.add(m_bFind);
      options.add(m_bAll);
      SpringLayoutGrid.makeCompactGrid(options, options.getComponentCount(), 1, 5, 5, 5, 5);
    }

    // Only editing buttons follow readOnly; find, show-all and close stay enabled.
    if (m_bImportFile != null) {
      m_bImportFile.setEnabled(!readOnly);
    }
    if (m_bExportFile != null) {
      m_bExportFile.setEnabled(!readOnly);
    }
    if (m_btnApplyAll != null) {
      m_btnApplyAll.setEnabled(!readOnly);
    }
    if (m_bRead != null) {
      m_bRead.setEnabled(!readOnly);
    }
    if (m_bDefault != null) {
      m_bDefault.setEnabled(!readOnly);
    }

    if (m_bSave != null) {
      m_bSave.setEnabled(!readOnly);
    }
    if (m_bToAll != null) {
      m_bToAll.setEnabled(!readOnly);
    }
    JScrollPane options_scroll = new JScrollPane(options);

    if (m_positionType != OutputType.File) {
      options_scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    }
    m_iwFrame.getContainer().add(BorderLayout.EAST, options_scroll);

    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
    buttons.add(close_bt);

    m_iwFrame.getContainer().add(BorderLayout.SOUTH, buttons);

    // The table must exist before the selection loop below, because loadParams redraws it.
    m_table = new ParamTable2(new TableModelAdapter(m_panelList));
    m_table.getTableHeader().setVisible(true);
    m_table.setRowHeight(28);

    m_table.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
    m_table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
    m_table.getTableHeader().setReorderingAllowed(false);
    // Sets the widths of the first two columns, so the page's model must supply at least two.
    m_table.getColumnModel().getColumn(0).setPreferredWidth(450);
    m_table.getColumnModel().getColumn(1).setPreferredWidth(250);

    m_posGroup = new ButtonGroup();

    JPanel p_stations = new JPanel(new SpringLayout());
    // Selects the entry whose name equals m_selPos (m_selGroup for groups), ignoring case, or
    // index 0 when that name is null. If nothing matches, m_selIndex stays 0, no parameters are
    // loaded and m_confSave keeps its previous store. With several matches, each one loads and the
    // last wins.
    for (int i = 0; i < m_posStationsList.size(); i++) {
      if (m_positionType == OutputType.File) {
        if (m_selPos != null) {
          if (m_posStationsList.get(i).name.compareToIgnoreCase(m_selPos) == 0) {
            m_selIndex = i;
            m_confSave = m_posStationsList.get(m_selIndex).binding;
            loadParams();
          }
        } else if (i == 0) {
          m_selIndex = 0;
          m_confSave = m_posStationsList.get(m_selIndex).binding;
          loadParams();
        }
      } else if (m_positionType == OutputType.PosGroup) {
        JRadioButton rb = new JRadioButton("Grupa: " + m_posStationsList.get(i).name);
        // Each radio button carries its own index, so clicks select by position in
        // m_posStationsList.
        rb.addActionListener(stationListener(i));
        if (m_selGroup != null) {
          if (m_posStationsList.get(i).name.compareToIgnoreCase(m_selGroup) == 0) {
            rb.setSelected(true);
            m_selIndex = i;
            m_confSave = m_posStationsList.get(m_selIndex).binding;
            loadParams();
          }
        } else if (i == 0) {
          rb.setSelected(true);
          m_selIndex = 0;
          m_confSave = m_posStationsList.get(m_selIndex).binding;
          loadParams();
        }
        p_stations.add(rb);
        m_posGroup.add(rb);
      } else {
        JRadioButton rb = new JRadioButton("Stan.: " + m_posStationsList.get(i).name);
        rb.addActionListener(stationListener(i));
        if (m_selPos != null) {
          if (m_posStationsList.get(i).name.compareToIgnoreCase(m_selPos) == 0) {
            rb.setSelected(true);
            m_selIndex = i;
            m_confSave = m_posStationsList.get(m_selIndex).binding;
            loadParams();
          }
        } else if (i == 0) {
          rb.setSelected(true);
          m_selIndex = 0;
          m_confSave = m_posStationsList.get(m_selIndex).binding;
          loadParams();
        }
        p_stations.add(rb);
        m_posGroup.add(rb);
      }
    }

    if (m_positionType != OutputType.File) {
      // One grid row per entry, with 1-pixel padding.
      SpringLayoutGrid.makeCompactGrid(p_stations, m_posStationsList.size(), 1, 1, 1, 1, 1);

      JScrollPane pos_scroll = new JScrollPane(p_stations);
      // Embedded windows always show the scroll bar and add the station-type bar at the top;
      // standalone ones show the bar only when needed.
      if (embedded) {
        pos_scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        JPanel stationSelector = new JPanel(new BorderLayout());
        stationSelector.add(pos_scroll, BorderLayout.CENTER);
        m_iwFrame.getContainer().add(BorderLayout.WEST, stationSelector);
        m_iwFrame.getContainer().add(BorderLayout.NORTH, createPosTypeBar());
      } else {
        pos_scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        m_iwFrame.getContainer().add(BorderLayout.WEST, pos_scroll);
      }
    }

    JScrollPane table_scroll = new JScrollPane(m_table);

    table_scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

    m_iwFrame.getContainer().add(BorderLayout.CENTER, table_scroll);
    m_iwFrame.getContainer().setSize(new Dimension(800, 600));

    // Sets the title from the selected entry; it reads element m_selIndex, so an empty list fails
    // here.
    updateStatus();
  }

  /**
   * Builds a combo box over five program editions; the same array is given to the model both times
   * and also to the listener.
   */
  private JPanel createPosTypeBar() {
    JPanel ret = new JPanel(new FlowLayout(FlowLayout.LEFT));

    ProgramEdition[] values = {ProgramEdition.PcPos7, ProgramEdition.MiniMarket, ProgramEdition.PcPos7Gastronom, ProgramEdition.PcPos7GastronomNet, ProgramEdition.PcPos7Petrol};
    JComboBox box = new JComboBox(new ProductTypeComboModel(this, values, values));

    box.addActionListener(new ProductTypeChangeListener(this, box, values));
    ret.add(new JLabel("Typ stanowiska:"));
    ret.add(box);
    return ret;
  }

  /**
   * Appends groups in two passes. The first adds each view row whose id is not already listed,
   * named via findGroupName. The second adds every stored group still missing. Ids are compared by
   * toString. Example: view ids 5, 7 and stored ids 7, 9 give the list 5, 7, 9.
   */
  void loadStations(RefreshableView qProductGroup) throws ProcessingException {
    ArrayList<PaymentFormNode> nodes = null;
    try {
      // Read before the view so findGroupName can resolve names; failure aborts with
      // ProcessingException.
      nodes = settingsStore.listRecords(true);
    } catch (ShiftException ex) {
      throw new ProcessingException(ex.getMessage(), ex);
    }
    try {
      while (qProductGroup.next()) {
        FieldAccessor record = qProductGroup.getModel();
        Value2 target = record.getValue("PosGroupid");
        String targetText = record.getString("name");
        boolean alreadyListed = false;

        // Once a match is found, later iterations only skip, so one match is enough to mark the
        // id.
        for (int i = 0; i < m_posStationsList.size(); i++) {
          if (!alreadyListed) {

            if ((m_posStationsList.get(i).source != null) && (m_posStationsList.get(i).source.toString().equals(target.toString()))) {
              alreadyListed = true;
            }
          }
        }

        if (!alreadyListed) {
          String sgName = findGroupName(nodes, target);
          m_posStationsList.add(new ParamBinding(this, target, sgName, new ProductParamStore(this, settingsStore, target), logger, localResourcesPath));

          // Preselects this group when the row's name equals m_selPos, ignoring case.
          if ((m_selPos != null) && (m_selPos.equalsIgnoreCase(targetText))) {
            m_selGroup = sgName;
          }
        }

      }
    } catch (DataException ex) {
      // A read error ends the first pass early; the view is still closed and the second pass still
      // runs.
      ex.printStackTrace();
    } finally {
      if (qProductGroup != null) {
        qProductGroup.close();
      }
    }

    for (int i = 0; i < nodes.size(); i++) {
      boolean alreadyListed = false;
      for (int j = 0; j < m_posStationsList.size(); j++) {
        if (!alreadyListed) {

          if ((m_posStationsList.get(j).source != null) && (m_posStationsList.get(j).source.toString().equals(nodes.get(i).getId().toString()))) {
            alreadyListed = true;
          }
        }
      }
      if (!alreadyListed) {
        String sg = nodes.get(i).getName();
        m_posStationsList.add(new ParamBinding(this, nodes.get(i).getId(), sg, new ProductParamStore(this, settingsStore, nodes.get(i).getId()), logger, localResourcesPath));
      }
    }

  }

  /**
   * Linear search by compareTo; it returns the empty string when no node has that id.
   */
  String findGroupName(ArrayList<PaymentFormNode> nodes, Value2 l) throws DataException {
    String ret = new String("");

    for (int i = 0; i < nodes.size(); i++) {
      if (nodes.get(i).getId().compareTo(l) == 0) {
        return nodes.get(i).getName();
      }
    }

    return ret;
  }

  private ActionListener stationListener(final int stationIndex) {
    return new SectionSelectListener(this, stationIndex);
  }

  /**
   * Reloads every editor from its store, not only the filtered ones, then redraws.
   */
  final void refreshTable() {
    for (int i = 0; i < m_panelList.count(); ++i) {
      m_panelList.getParam(i).load();
    }
    m_table.revalidate();
    m_table.repaint();
  }

  /**
   * Picks a title by target type and, for non-file targets, sets m_usingDefault from
   * settingsStore. It starts LoadAllSectionsTask on a new thread and blocks in progress.await
   * until the task finishes the panel, then redraws and updates the title.
   */
  final void loadParams() {
    ParamBinding posDesc = m_posStationsList.get(m_selIndex);
    String title = "";
    if (m_positionType == OutputType.File) {
      title = MessagesBundle2.getInstance().getString("TVEParamConfig.Czytanie_parametrow_z_pliku_dla_stanowiska");
    } else if (m_positionType == OutputType.PosGroup) {
      title = MessagesBundle2.getInstance().getString("TVEParamConfig.Czytanie_parametrow_z_bazy_dla_grupy_kas");
    } else {
      title = MessagesBundle2.getInstance().getString("TVEParamConfig.Czytanie_parametrow_z_bazy_dla_stanowiska");
    }

    if (m_positionType != OutputType.File) {
      try {
        // A missing entry or a failed lookup both mark the parameters as defaults.
        if (settingsStore.hasEntry(posDesc.name, posDesc.target)) {
          m_usingDefault = false;
        } else {
          m_usingDefault = true;
        }
      } catch (ShiftException ex) {
        m_usingDefault = true;
      }
    }
    AwaitableProgress progress = uiFactory.createPanel(title + posDesc.name, 0, true, false, false, true);
    LoadAllSectionsTask task = new LoadAllSectionsTask(this, progress);
    new Thread(task).start();
    try {
      progress.await();
    } catch (RequestException ex) {
      ex.printStackTrace();
    }
    m_table.revalidate();
    m_table.repaint();

    updateStatus();
  }

  /**
   * Builds the title as the version prefix, a message for the target type and default state, then
   * the entry name, e.g. [ver. X] followed by the message and the station name.
   */
  private void updateStatus() {
    ParamBinding posDesc = null;

    posDesc = m_posStationsList.get(m_selIndex);

    String msg = "";
    String name = posDesc.name;
    if (m_positionType == OutputType.File) {
      msg = MessagesBundle2.getInstance().getString("TVEParamConfig.Parametry_odczytane_z_pliku_dla_stanowiska");
    } else {
      if (m_usingDefault) {
        if (m_positionType == OutputType.PosGroup) {
          msg = MessagesBundle2.getInstance().getString("TVEParamConfig.Uwaga_Parametry_domyslne_dla_grupy_kas");
        } else {
          msg = MessagesBundle2.getInstance().getString("TVEParamConfig.Uwaga_Parametry_domyslne_dla_stanowiska");
        }
      } else {
        if (m_positionType == OutputType.PosGroup) {
          msg = MessagesBundle2.getInstance().getString("TVEParamConfig.Uwaga_Parametry_odczytane_z_bazy_dla_grupy_kas");
        } else {
          msg = MessagesBundle2.getInstance().getString("TVEParamConfig.Uwaga_Parametry_odczytane_z_bazy_dla_stanowiska");
        }
      }
    }

    String ver = pl.com.galnolix.pcpos7.application.main.MainApplication.getVersion();

    m_iwFrame.setTitle("[ver. " + ver + "] " + msg + name);
  }

  final void flushPending() {
    // Clears the search filter first, so every editor is saved and not only the visible ones.
    m_panelList.clearFilteredIndexes();

    final ArrayList<String> messages = new ArrayList<>();

    for (int i = 0; i < m_panelList.count(); ++i) {
      try {
        ParamEditor2 param = m_panelList.getParam(i);

        // One failing editor does not stop the others; its message is collected.
        param.save();

      } catch (Exception ex) {
        messages.add(ex.getMessage());
      }
    }
    m_table.revalidate();
    m_table.repaint();
    if (messages.size() > 0) {
      String txt = "";
      for (int i = 0; i < messages.size(); ++i) {
        if (i > 0) {
          // Messages are joined with a newline and carriage return into a single info dialog.
          txt += "\n\r";
        }
        txt += messages.get(i);
      }
      uiFactory.showInfo("Info", txt);
    }
    // Set even when some editors failed.
    isSaved = true;
  }

  /**
   * Saves the selected entry. It flushes editors, then runs ImportTask on a new thread while
   * blocking on the progress panel. After that it records a settings entry per ParamKind, waits
   * 200 ms and confirms. With saveToFile the file title is used whatever the target type.
   */
  final void saveParams(boolean saveToFile) {
    m_usingDefault = false;

    String title = "";
    if (m_positionType == OutputType.File || saveToFile) {
      title = MessagesBundle2.getInstance().getString("TVEParamConfig.Zapis_parametrow_do_pliku_dla_stanowiska");
    } else {
      if (m_positionType == OutputType.PosGroup) {
        title = MessagesBundle2.getInstance().getString("TVEParamConfig.Zapis_parametrow_do_bazy_dla_grupy_kas");
      } else {
        title = MessagesBundle2.getInstance().getString("TVEParamConfig.Zapis_parametrow_do_bazy_dla_stanowiska");
      }
    }
    AwaitableProgress progress = uiFactory.createPanel(title + m_posStationsList.get(m_selIndex).name, 100, true, false, false, true);

    flushPending();

    ImportTask task = new ImportTask(this, progress);
    new Thread(task).start();
    try {
      progress.await();
    } catch (RequestException ex) {
      ex.printStackTrace();
    }
    saveCurrentStation();
    try {
      Thread.sleep(200L);
    } catch (InterruptedException ex) {
      ex.printStackTrace();
    }
    showMessage(MessagesBundle2.getInstance().getString("TVEParamConfig.Zapis_ustawien"), MessagesBundle2.getInstance().getString("TVEParamConfig.Zapisano_dla_stanowiska"));
    updateStatus();
  }

  private void showMessage(String title, String message) {
    uiFactory.showInfo(title, message);
  }

  /**
   * Flushes editors once, then saves each binding in list order with its own progress panel, and
   * records entries for every entry.
   */
  final void saveAllStations() {
    flushPending();

    m_usingDefault = false;

    for (int i = 0; i < m_posStationsList.size(); i++) {
      String title = "";
      if (m_positionType == OutputType.File) {
        title = MessagesBundle2.getInstance().getString("TVEParamConfig.Zapis_parametrow_do_pliku_dla_stanowiiska");
      } else {
        if (m_positionType == OutputType.PosGroup) {
          title = MessagesBundle2.getInstance().getString("TVEParamConfig.Zapis_parametrow_do_bazy_dla_grupy_kas");
        } else {
          title = MessagesBundle2.getInstance().getString("TVEParamConfig.Zapis_parametrow_do_bazy_dla_stanowiska");
        }
      }
      EventQueueCallback progress = uiFactory.createPanel(title + m_posStationsList.get(i).name, 100, true, false, false, true);
      m_posStationsList.get(i).binding.save(progress, true);

    }
    saveAllStationSettings();

    showMessage(MessagesBundle2.getInstance().getString("TVEParamConfig.Zapis_ustawien"), MessagesBundle2.getInstance().getString("TVEParamConfig.Zapisano_ustawienia_dla_wszystkich_stanowisk"));

    updateStatus();

  }

  /**
   * Writes one entry per ParamKind for the selected entry; a failed kind is logged at WARNING and
   * the rest still run.
   */
  private void saveCurrentStation() {
    ParamBinding posToSave = m_posStationsList.get(m_selIndex);
    for (ParamKind tagType : ParamKind.values()) {
      try {
        settingsStore.storeEntry(posToSave.name, tagType, posToSave.target);
      } catch (ShiftException ex) {
        logger.log(Level.WARNING, "", ex);
      }
    }

  }

  /**
   * Same as saveCurrentStation for every entry, logging failures at INFO.
   */
  private void saveAllStationSettings() {
    for (ParamBinding station : m_posStationsList) {
      for (ParamKind tagType : ParamKind.values()) {
        try {
          settingsStore.storeEntry(station.name, tagType, station.target);
        } catch (ShiftException ex) {
          logger.log(Level.INFO, "", ex);
        }
      }
    }
  }

  /**
   * Imports a .conf file into the selected entry. When MainApplication.isModeSet() is true, the
   * global configuration points at the file during the load and is restored to server parameters
   * in the finally block.
   */
  final void loadFromFile() {

    JFileChooser fileChooser = FileChoosers.createFilteredOpenChooser(System.getProperty("user.dir"), ".conf");

    fileChooser.setDialogTitle(MessagesBundle2.getInstance().getString("TVEParamConfig.Wczytaj_konfiguracje"));
    int returnVal = fileChooser.showOpenDialog(m_iwFrame.getContainer());
    // Zero is JFileChooser.APPROVE_OPTION; a cancelled dialog changes nothing.
    if (returnVal == 0) {
      try {
        String path = fileChooser.getSelectedFile().getPath();
        if (pl.com.galnolix.pcpos7.application.main.MainApplication.isModeSet()) {
          LocalParams uiParams = new LocalParams(path, true);
          pl.com.galnolix.pcpos7.application.main.MainApplication.setConfiguration(uiParams);
          AppSettings.initialize(null, uiParams);
        }
        m_confSave.setBackend(new DelegatingParamStore(this, ConfigFactory.createFileConfig(path, "LocalResources", "UserConfigPath"), null, ""));
        // The file backend is reloaded before loadParams so the editors read the file's values.
        m_confSave.reload();
        OutputType _pt = m_positionType; // zmiana wymagana do poprawnego działania loadParams()
        m_positionType = OutputType.File;
        // With the type set to File, loadParams uses the file title and skips the hasEntry check;
        // the real type is restored right after.
        loadParams();
        m_positionType = _pt;
        if (m_selIndex != -1) {
          // Points editing back at the selected entry's own store, so a later save goes to that
          // entry.
          m_confSave.setBackend(m_posStationsList.get(m_selIndex).store);
        }
      } finally {
        if (pl.com.galnolix.pcpos7.application.main.MainApplication.isModeSet()) {
          pl.com.galnolix.pcpos7.application.main.MainApplication.clearConfiguration();
          ServerParams uiParams = new ServerParams(pl.com.galnolix.paramconfig.ParamConfig.getConfigManager(), ParamConfig.getPosGroup());
          AppSettings.initialize(null, uiParams);
        }
      }
    }

  }

  /**
   * Exports the selected entry to a chosen file. The suggested name depends on the product, and
   * m_confSave is pointed at the file only for this save.
   */
  final void saveToFile() {

    String userDir = System.getProperty("user.dir");

    String suggestedFilename = "pcpos7.conf";

    if (pl.com.galnolix.pcpos7.application.main.MainApplication.isPosAdminProduct()) {
      suggestedFilename = "posadmin.conf";
    }

    JFileChooser fileChooser = FileChoosers.createSaveChooser(userDir, suggestedFilename);

    fileChooser.setDialogTitle(MessagesBundle2.getInstance().getString("TVEParamConfig.Zapisz_konfiguracje"));
    int returnVal = fileChooser.showOpenDialog(m_iwFrame.getContainer());

    if (returnVal == JFileChooser.APPROVE_OPTION) {

      String path = fileChooser.getSelectedFile().getPath();

      m_confSave.setBackend(new DelegatingParamStore(this, ConfigFactory.createFileConfig(path, "LocalResources", "UserConfigPath"), null, ""));

      flushPending();
      // saveParams flushes editors again and shows the file title because saveToFile is true.
      saveParams(true);
      if (m_selIndex != -1) {
        m_confSave.setBackend(m_posStationsList.get(m_selIndex).store);
      }

    }
  }

  /**
   * Copies the current parameters and options to every entry, including the selected one; embedded
   * editors clear each target's settings first, so only the copied values remain. When
   * MainApplication.isModeSet() is true, ParamConfig is marked initialized around the loop.
   */
  final void applyToAll() {
    if (pl.com.galnolix.pcpos7.application.main.MainApplication.isModeSet()) {
      ParamConfig.setInitialized(true);
    }
    flushPending();
    for (int i = 0; i < m_posStationsList.size(); i++) {
      if (embedded) {
        m_posStationsList.get(i).binding.getSettings().clear();
      }
      m_posStationsList.get(i).binding.applyValues(m_confSave.getParameters());
      m_posStationsList.get(i).binding.applyValues(m_confSave.getOptions());
    }
    if (pl.com.galnolix.pcpos7.application.main.MainApplication.isModeSet()) {
      ParamConfig.setInitialized(false);
    }
  }

  /**
   * Shows a modal FindPanel and filters the parameter list with the trimmed text. Blank text
   * clears the filter; null text leaves it unchanged.
   */
  final void renameStation() {

    FindPanel findPanel = new FindPanel(this, uiFactory);
    uiFactory.showTabDialog(findPanel, true);
    if (m_iwFrame != null) {
      m_iwFrame.relayout();
    }
    if (findPanel.getSearchText() != null) {
      String criteria = findPanel.getSearchText().trim();
      if (criteria.length() != 0) {
        m_panelList.applySearch(criteria, findPanel.isSearchInTitles());
        m_table.revalidate();
        m_table.repaint();
        m_iwFrame.getContainer().repaint();
      } else {
        m_panelList.clearFilteredIndexes();
        m_table.revalidate();
        m_table.repaint();
        m_iwFrame.getContainer().repaint();
      }
    }
  }

  /**
   * Created only for non-File targets, so it stays null for File.
   */
  private KeyboardButton m_btnApplyAll;

  /**
   * Gives this window's key bindings to the shared keyboard again; before addListener there is
   * nothing to give.
   */
  @Override
  public void refresh() {
    if (m_keyboard != null) {
      uiFactory.getKeyboard().setDispatcher(m_keyboard);
    }
  }

  /**
   * Resets the shared keyboard; setModal calls this after closing the frame.
   */
  @Override
  public void close() {
    uiFactory.getKeyboard().reset();
  }

  /**
   * Clears the search filter and redraws the table and container.
   */
  final void refreshView() {
    m_panelList.clearFilteredIndexes();
    m_table.revalidate();
    m_table.repaint();
    m_iwFrame.getContainer().repaint();
  }

  /**
   * Any modified station asks before closing unless read-only; answering no keeps the window open.
   * m_iwFrame is cleared after being closed, so it must be set again before another use.
   */
  @Override
  public void setModal(boolean modal) {
    YesNoOption answ = YesNoOption.YES;
    boolean dirty = false;
    for (int pos = 0; pos < m_posStationsList.size(); pos++) {
      // Any binding that reports isRefreshing counts as unsaved, and the first one found ends the
      // scan.
      if (m_posStationsList.get(pos).binding.isRefreshing()) {
        dirty = true;
        break;
      }
    }
    if (dirty && !readOnly) {
      answ = uiFactory.askQuestion(MessagesBundle2.getInstance().getString("TVEParamConfig.Zamkniecie_okna"),
              MessagesBundle2.getInstance().getString("TVEParamConfig.Zamkniecie_okna_spowoduje_utrate_niezapisanych_zmian_kontynuowac"));
    }
    if (answ == YesNoOption.YES) {
      if (m_iwFrame != null) {
        m_iwFrame.close();
      }
      m_iwFrame = null;

      close();
    }
  }

  @Override
  public Component getContentComponent() {
    // Null until addListener has created the table.
    return m_table;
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
    return true;
  }

  /**
   * Steps each side through fixed sizes by screen size, e.g. 1024x768 gives 1000x700, 1280x1024
   * gives 1100x900 and 800x600 gives 600x600.
   */
  @Override
  public Dimension getSize2() {
    Dimension screenSize = uiFactory.getScreenSize();
    int height = 600;
    int width = 600;
    if (screenSize.getHeight() >= 700) {
      height = 700;
    }
    if (screenSize.getHeight() >= 800) {
      height = 800;
    }
    if (screenSize.getHeight() >= 900) {
      height = 900;
    }
    if (screenSize.getWidth() >= 900) {
      width = 900;
    }
    if (screenSize.getWidth() >= 1000) {
      width = 1000;
    }
    if (screenSize.getWidth() >= 1100) {
      width = 1100;
    }
    return new Dimension(width, height);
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

  /**
   * True once any flushPending has run, even if some saves failed.
   */
  public boolean isSaved() {
    return isSaved;
  }

}
