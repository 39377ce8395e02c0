/*
 * Holds the state the database configuration tabs share and builds them: buildTabs creates the
 * controller panel, a station panel when not local, and the data-exchange panel, and adds them to
 * the JTabbedPane and to the caller's list. Helper panels and listeners read and change its
 * package-private fields such as mode, context, tabs, host, stationHandler and exchangePanel.
 * notifyModeChanged passes a mode to the registered listeners. The static helpers read and write
 * LocalDatabase/DbBackupPath.
 */
package unnamed;

import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class DatabaseTabs {

    PosWindow context;
    CalendarDate controller = null;
    ReceiptKeyBindings settings;
    Logger2 registry;
    JTabbedPane tabs;
    PosConfigPanel stationPanel;
    ConfigTabPanel exchangePanel;
    PanelView host = null;
    private boolean initialized = true;
    DbType mode;
    DbTabPanel controlPanel;
    boolean localFlag;
    boolean posMode = false;
    ConfigPage stationHandler;
    /**
     * notifyModeChanged casts this raw list, so it must hold only DatabaseModeListener objects or
     * the loop fails.
     */
    private ArrayList listeners = new ArrayList();
    /**
     * Eight message strings joined in order when the object is created.
     */
    final String noStationMessage =
            MessagesBundle2.getInstance().getString("TDatabaseTabs.W_bazie_nie_ma_skonfigurowanych_stanowisk_PC_POS_&_ONLINE")
            + MessagesBundle2.getInstance().getString("TDatabaseTabs.Nie_mozna_wybrac_stanowiska")
            + MessagesBundle2.getInstance().getString("TDatabaseTabs.Brak_stanoiska_uniemozliwia_uruchomienie_programu_PCPOS7")
            + MessagesBundle2.getInstance().getString("TDatabaseTabs.Nazwe_stanowiska_ustawiamy_w_PC_market_w_konfiguracji_drukarek")
            + MessagesBundle2.getInstance().getString("TDatabaseTabs.Odbiorcy_sprzedaz_detaliczna_konfiguracja_lista_drukarek_fiskalnych")
            + MessagesBundle2.getInstance().getString("TDatabaseTabs.W_edycji_danej_drukarki_stanowisko_wpisujemy_w")
            + MessagesBundle2.getInstance().getString("TDatabaseTabs.Koumunikacja_ze_stanowiska")
            + MessagesBundle2.getInstance().getString("TDatabaseTabs.Nalezy_pamietac_by_nazewnictwo_bylo_unikalne_dla_wszystkich_drukarek");
    String[] names = {};

    /**
     * Returns an empty string when the setting is absent.
     */
    public static String getBackupPath(ConfigStore5 source) {
        return source.getStringOr("LocalDatabase", "DbBackupPath", "");
    }

    /**
     * A failed write reaches the caller as ConfigException2.
     */
    public static void setBackupPath(ConfigStore5 dest, String path) throws ConfigException2 {
        dest.setString("LocalDatabase", "DbBackupPath", path);
    }

    public String[] getNames() {
        return names;
    }

    /**
     * Only stores its arguments; the tabs are added later by buildTabs.
     */
    DatabaseTabs(
            DbType mode,
            PosWindow context,
            ReceiptKeyBindings settings,
            Logger2 registry,
            CalendarDate controller,
            JTabbedPane tabs,
            boolean initialized,
            PanelView host,
            boolean localFlag,
            boolean posMode) {
        this.mode = mode;
        this.context = context;
        this.settings = settings;
        this.registry = registry;
        this.tabs = tabs;
        this.initialized = initialized;
        this.host = host;
        this.localFlag = localFlag;
        this.controller = controller;
        this.posMode = posMode;
    }

    public void setStationHandler(ConfigPage ListenerRegister) {
        this.stationHandler = ListenerRegister;
    }

    void notifyModeChanged(DbType type) {
        for (DatabaseModeListener listener : (ArrayList<DatabaseModeListener>) listeners) {
            listener.onModeChanged(type);
        }
    }

    /**
     * The localFLag argument, not the localFlag field, picks the branch. When it is false, a
     * DatabaseSettingsPanel and a station tab are added, and the station tab reloads stations when
     * selected. When it is true, a RemoteDbPanel is added and no station panel is created.
     */
    public void buildTabs(boolean localFLag, ConfigStore5 source, JDialog dialog, ArrayList localTabs) {
        if (localFLag == false) {
            controlPanel = new DatabaseSettingsPanel(this, dialog, source, new StationTabEnabler(this));
            JScrollPane pane = new JScrollPane(controlPanel.getPanel());
            localTabs.add(controlPanel);
            tabs.addTab(MessagesBundle2.getInstance().getString("TDatabaseTabs.Kontroler_bazy_danych"), pane);
            stationPanel = new PosConfigPanel(this, dialog, source);
            // Created after controlPanel so that ConfigTabPanel receives it.
            exchangePanel = new ConfigTabPanel(this, dialog, source, controlPanel);
        } else {
            controlPanel = new RemoteDbPanel(this, dialog, source, new StationTabEnablerAlt(this));
            JScrollPane pane = new JScrollPane(controlPanel.getPanel());
            tabs.addTab(MessagesBundle2.getInstance().getString("TDatabaseTabs.Kontroler_bazy_danych"), pane);
            localTabs.add(controlPanel);
            exchangePanel = new ConfigTabPanel(this, dialog, source, controlPanel);
        }
        if (stationPanel != null) {
            JScrollPane pane = new JScrollPane(stationPanel.getPanel());
            tabs.addTab(MessagesBundle2.getInstance().getString("TDatabaseTabs.Stanowisko"), pane);
            localTabs.add(stationPanel);
            tabs.addChangeListener(new StationTabChangeListener(this));
        }
        // The exchange tab is added here only in OnePos72; DatabaseSettingsPanel adds or removes
        // it later as the mode changes.
        if (mode == DbType.OnePos72) {
            localTabs.add(exchangePanel);
            tabs.addTab(MessagesBundle2.getInstance().getString("TDatabaseTabs.Wymiana_danych"), exchangePanel.getPanel());
        }
    }
}
