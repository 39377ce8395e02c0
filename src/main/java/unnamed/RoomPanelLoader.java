/*
 * Builds the gastro room panel in the background. The constructor returns at once with a loading
 * placeholder and starts a StartupTask thread, which serializes builds through the static loading
 * flag and then calls buildPanel. buildPanel creates the panel configuration from the panel path
 * and station id, sets a built-in XML layout as fallback, and creates the input panel with a
 * ReceiptCounter for table figures; if creation fails, an empty panel is used. The result is
 * swapped into the placeholder on the event thread.
 */
package unnamed;

import java.util.logging.Level;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import pl.com.galnolix.paramconfig.PanelConfigProvider;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

class RoomPanelLoader {
    
    final PosWindow owner;
    private final TextCallback dataSource;
    private final ImageCache refresher;
    JPanel panel;
    final LoadingPanel loadingPanel;
    /**
     * Volatile because the startup thread writes it while close reads it on another thread.
     */
    private volatile PanelConfigProvider config;
    private volatile boolean stopped = false;
    /**
     * Shared by all loaders and guarded by the class lock in StartupTask, so only one room panel
     * is built at a time.
     */
    static boolean loading = false;
    
    private InputPanel ip = null;
    
    RoomPanelLoader(PosWindow owner, TextCallback dataSource, ImageCache refresher) {
        this.owner = owner;
        this.dataSource = dataSource;
        this.refresher = refresher;
        loadingPanel = new LoadingPanel(this);
        Thread startupThread = new Thread(new StartupTask(this));
        startupThread.start();
    }
    
    final void buildPanel() {
        final String panelPath = ApplicationContext.getSettings().getPanelPath();
        String id = String.valueOf(MainApplication.getDatabase().getStationId());
        final String subfolderName = "GastroRooms";
        JPanel errorPanel = new JPanel();

        refresher.setGroup(subfolderName);

        RoomConfigStore configStore = new RoomConfigStore(this);

        config = new PanelConfigProvider(configStore, MainApplication.getLogger(),
                new String[]{id}, StringUtils.withTrailingSeparator(panelPath) + subfolderName, refresher,
                "Cp", subfolderName, false, true, new ButtonColors(this));

        // If close ran meanwhile, stop here. close cancels the provider if it had already been
        // assigned to config.
        if (stopped) {
            return;
        }

        config.setFallbackProvider(PanelFactory3.createCustomPanel("/pl/com/galnolix/utilities/swing/cardpanels2/gastro_room.xml", StringUtils.withTrailingSeparator(panelPath) + subfolderName, refresher, new ButtonColors(this)));

        try {
            // Only PatternException is caught here; in that case ip stays null and the blank panel
            // is used below.
            ip = PanelFactory3.createPanel(config, dataSource, MainApplication.getDatabase().getDevice().getState(), null, true, "", "", StringUtils.withTrailingSeparator(panelPath) + subfolderName, null, MainApplication.getLogger(), PanelType.GastroRoom, new ReceiptCounter(this), null, false, null, null, new ButtonColors(this), ApplicationContext.getSettings().getCardPanelOptions());
        } catch (PatternException ex) {
            MainApplication.getLogger().log(Level.SEVERE, GastroMessages.getGastroBundle().getString("TVEGastroMain.Blad_podczas_tworzenia_domyslnej_konfiguracji_sali_gastro"), ex);
        }
        if (ip != null) {
            panel = ip.getPanel();
        } else {
            panel = errorPanel;
        }
        SwingUtilities.invokeLater(new RefreshPanelTask(this));
    }
    
    /**
     * Always returns the placeholder; the built panel appears inside it once the refresh task
     * runs.
     */
    public JPanel getPanel() {
        
        return loadingPanel;
    }
    
    public void close() {
        stopped = true;
        PanelConfigProvider current = config;
        if (current != null) {
            current.cancel();
        }
    }
    
    /**
     * Does nothing until buildPanel has created the input panel.
     */
    public void refresh() {
        if (ip != null) {
            ip.refresh();
        }
    }
}
