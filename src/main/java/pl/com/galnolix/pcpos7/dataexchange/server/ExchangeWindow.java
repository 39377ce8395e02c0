/*
 * Main frame of the data exchange server: it builds the menus and an optional tray icon, shows the
 * progress panel, and turns menu choices into configuration dialogs or service operations on the
 * engine it wraps. Small listener and runnable classes keep a reference to this window and call
 * back into its package-private methods. Risky service work is deferred with invokeLater after a
 * confirmation dialog. startExchange decides how the window first appears, minimizeToTray and
 * restoreWindow move it between the tray and the screen, and confirmClose stops the engine.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

import unnamed.ConfigException2;
import unnamed.SpringLayoutGrid;

class ExchangeWindow extends JFrame implements DataFormatSetter {

    /**
     * Engine that supplies config, settings, the data format, logging and the exchange module;
     * most dialogs and operations here read from it or drive it.
     */
    ServerLauncher engine;
    /**
     * Configuration and service menus are kept as fields so setMenusEnabled can switch both at
     * once.
     */
    private JMenu configMenu;
    private JMenu serviceMenu;
    /**
     * Progress panel in the frame centre; it is refreshed when the format changes or exchange
     * starts, and it is handed to runServiceExchange.
     */
    ExchangePanel mainPanel;
    /**
     * Stays null unless createMenus builds it on a platform with a system tray; startExchange and
     * minimizeToTray check it for null before use.
     */
    private TrayIcon trayIcon = null;

    //Podkład dla paneli konfiguracji w oknie dialogowym
    static Border createTitledBorder(String title) {
        // Nests three borders: a 10-pixel empty margin outside, then the titled line, then inner
        // padding of 10 pixels on top, left and right but none at the bottom.
        return BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(10, 10, 10, 10),
                BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder(title),
                BorderFactory.createEmptyBorder(10, 10, 0, 10)));
    }

    ExchangeWindow(final ServerLauncher engine) {
        super();
        this.engine = engine;
        addWindowListener(new WindowCloseListener(this, engine));

        mainPanel = new ExchangePanel(this);
        getContentPane().add(mainPanel, BorderLayout.CENTER);

        // Swing does not hide the frame by itself, so a close request follows only the window
        // listener registered above.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        // The title joins the localized caption with the log's version string; it must be set
        // before createMenus, which copies it into the tray tooltip.
        setTitle(MessageBundle.getInstance().getString("TWindowDataExchange.Serwer_wymiany_danych") + ServerLauncher.getLog().toVersionString());
        setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        // createMenus creates the tray icon, so it must run before loadAppIcon, which puts the
        // real image on that icon; in the opposite order the tray would keep the blank 32x32
        // placeholder.
        createMenus();
        loadAppIcon();

        // pack sets the real size that centerOnScreen uses; centering first would use a zero size
        // and put the window's top-left corner at the screen centre.
        pack();
        centerOnScreen();
    }

    @Override
    public void setDataFormat(DataFormat value) throws ConfigException2 {
        // The engine is updated first; if it throws ConfigException2 the panel is not refreshed
        // and the exception reaches the caller.
        engine.setDataFormat(value);
        mainPanel.refresh();
    }

    public void startExchange() {
        // Refreshes before any visibility choice, so the panel is current whether the window is
        // shown or sent to the tray.
        mainPanel.refresh();

        // The service is started here only on the tray path, which needs tray support, both config
        // flags and a built icon; if startup fails, the window is shown and the method returns
        // without minimizing.
        if (SystemTray.isSupported() && engine.getConfig().isUseTray() && engine.getConfig().isMinimizeOnStart() && trayIcon != null) {
            try {
                engine.startExchangeService();
            } catch (Exception ex) {
                engine.logError(MessageBundle.getInstance().getString("TWindowDataExchange.Blad_uruchomienia_wymiany_danych"), ex);
                setVisible(true);
                return;
            }
            minimizeToTray();
        } else {
            // Off the tray path the frame is always shown, iconified first when minimize-on-start
            // is set, and this method does not start the exchange service.
            if (engine.getConfig().isMinimizeOnStart()) {
                setExtendedState(java.awt.Frame.ICONIFIED);
                setVisible(true);
            } else {
                setVisible(true);
            }
        }
    }

    void centerOnScreen() {
        // Centers on the current size: on a 1920x1080 screen an 800x600 window lands at (560,
        // 240); a window larger than the screen gets negative coordinates.
        Toolkit tk = Toolkit.getDefaultToolkit();
        Dimension screenSize = tk.getScreenSize();
        setLocation(
                (screenSize.width - getWidth()) / 2,
                (screenSize.height - getHeight()) / 2);
    }

    void showParameters() {
        SettingsPanel configContext = new SettingsPanel(engine.getConfig());
        ConfigDialog dlg = new ConfigDialog(MessageBundle.getInstance().getString("TWindowDataExchange.Parametry"), configContext, null, this);
        dlg.setVisible(true);
    }

    void showInfo(String message) {
        // A null parent means the message box is not placed over this window; the title is empty.
        JOptionPane.showMessageDialog(null, message, "", JOptionPane.INFORMATION_MESSAGE);
    }

    private void setMenusEnabled(boolean value) {
        configMenu.setEnabled(value);
        serviceMenu.setEnabled(value);
    }

    /**
     * Nadaj głównemu oknu aplikacji i ikonie w zasobniku systemowym ikonę
     */
    private void loadAppIcon() {
        try {
            // Any error while loading or applying the image is caught as a Throwable and only
            // logged, so a missing icon does not stop the window from opening.
            URL url = getClass().getResource("/pl/com/galnolix/pcpos7/dataexchange/server/strzalki2_50.png");
            ImageIcon icon = new ImageIcon(url);
            setIconImage(icon.getImage());
            // trayIcon is null when the tray is unsupported or failed to initialise; the frame
            // icon is still set in that case.
            if (trayIcon != null) {
                trayIcon.setImage(icon.getImage());
                trayIcon.setImageAutoSize(true);
            }
        } catch (Throwable ex) {
            engine.logError(MessageBundle.getInstance().getString("TWindowDataExchange.Nie_mozna_zaladowac_ikony_aplikacji"), ex);
        }
    }

    private void createMenus() {
        JMenuBar menuBar = new javax.swing.JMenuBar();

        // Three top-level menus are built: file, configuration and service operations.
        JMenu menu = new JMenu();
        menu.setText(MessageBundle.getInstance().getString("TWindowDataExchange.Plik"));

        configMenu = new JMenu();
        configMenu.setText(MessageBundle.getInstance().getString("TWindowDataExchange.Konfiguracja"));

        serviceMenu = new JMenu();
        serviceMenu.setText(MessageBundle.getInstance().getString("TWindowDataExchange.Operacje_serwisowe"));

        JMenuItem item = new JMenuItem();
        // Ctrl+P opens parameters and Ctrl+X exits; the configuration items use Alt shortcuts
        // instead.
        item.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_P, java.awt.event.InputEvent.CTRL_MASK));
        item.setText(MessageBundle.getInstance().getString("TWindowDataExchange.Parametry"));
        item.addActionListener(new ShowParametersListener(this));
        menu.add(item);
        item = new JMenuItem();
        item.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_X, java.awt.event.InputEvent.CTRL_MASK));
        item.setText(MessageBundle.getInstance().getString("TWindowDataExchange.Zakoncz"));
        item.addActionListener(new ExitListener(this));
        menu.add(item);

        item = new JMenuItem();
        item.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_P, java.awt.event.InputEvent.ALT_MASK));
        item.setText(MessageBundle.getInstance().getString("TWindowDataExchange.Baza_PosAdmin"));
        item.addActionListener(new ShowPosAdminDatabaseListener(this));
        configMenu.add(item);

        // Data source submenu; its last item reuses the file menu caption key and has no
        // accelerator.
        JMenu submenu = new JMenu();
        submenu.setText(MessageBundle.getInstance().getString("TWindowDataExchange.Zrodlo_Danych"));
        item = new JMenuItem();
        item.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_M, java.awt.event.InputEvent.ALT_MASK));
        item.setText(MessageBundle.getInstance().getString("TWindowDataExchange.Bezposrednio_z_baza_PC_Market"));
        item.addActionListener(new ShowPcMarketDatabaseListener(this));
        submenu.add(item);
        item = new JMenuItem();
        item.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_S, java.awt.event.InputEvent.ALT_MASK));
        item.setText(MessageBundle.getInstance().getString("TWindowDataExchange.Serwer_danych_sieci_sklepowych"));
        item.addActionListener(new ShowChainServerListener(this));
        submenu.add(item);
        item = new JMenuItem();
        item.setText(MessageBundle.getInstance().getString("TWindowDataExchange.Plik"));
        item.addActionListener(new ShowExchangeCatalogListener(this));
        submenu.add(item);
        configMenu.add(submenu);

        item = new JMenuItem();
        item.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_W, java.awt.event.InputEvent.ALT_MASK));
        item.setText(MessageBundle.getInstance().getString("TWindowDataExchange.Wymiana_danych"));
        item.addActionListener(new ShowExchangeDialogListener(this));
        configMenu.add(item);

        // The loyalty item is added only when isModuleGEnabled returns true; its caption is a
        // fixed string, not a bundle key.
        if (pl.com.galnolix.pcpos7.application.main.MainApplication.isModuleGEnabled()) {
            item = new JMenuItem();
            item.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_L, java.awt.event.InputEvent.ALT_MASK));
            item.setText("PC-Loyalty online");
            item.addActionListener(new ShowLoyaltyConfigListener(this));
            configMenu.add(item);
        }

        // Service items: resend export (format-checked and confirmed), export counters
        // (confirmed), and full reimport, which only writes a settings flag.
        item = new JMenuItem();
        item.setText(MessageBundle.getInstance().getString("TWindowDataExchange.Ponowny_eksport_dokumentow_w_trybie_kasy_kas_premium"));
        item.addActionListener(new ResendExportListener(this));
        serviceMenu.add(item);

        serviceMenu.addSeparator();

        item = new JMenuItem();
        item.setText(MessageBundle.getInstance().getString("TWindowDataExchange.Liczniki_eksportu_dokumentow"));
        item.addActionListener(new CountersListener(this));
        serviceMenu.add(item);

        item = new JMenuItem();
        item.setText(MessageBundle.getInstance().getString("TWindowDataExchange.Ponowny_import_wszystkich_wykazow"));
        item.addActionListener(new ImportRegistersListener(this));
        serviceMenu.add(item);

        menuBar.add(menu);
        menuBar.add(configMenu);
        menuBar.add(serviceMenu);
        this.setJMenuBar(menuBar);

        // Initialize system tray
        if (SystemTray.isSupported()) {
            try {
                // Starts with a blank 32x32 RGB image that loadAppIcon replaces; the icon is
                // created here but added to the tray only by minimizeToTray.
                trayIcon = new TrayIcon(new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB));
                trayIcon.setImageAutoSize(true);
                trayIcon.setToolTip(getTitle());

                // Activating the icon itself restores the window; the popup menu offers exit and
                // full window.
                trayIcon.addActionListener(new TrayRestoreListener(this));

                PopupMenu trayMenu = new PopupMenu();
                MenuItem trayItem = new MenuItem(MessageBundle.getInstance().getString("TWindowDataExchange.Zakoncz"));
                trayItem.addActionListener(new TrayExitListener(this));
                trayMenu.add(trayItem);
                trayItem = new MenuItem(MessageBundle.getInstance().getString("TWindowDataExchange.Pelne_okno"));
                trayItem.addActionListener(new FullWindowListener(this));
                trayMenu.add(trayItem);
                trayIcon.setPopupMenu(trayMenu);

            } catch (Throwable ex) {
                // Errors are logged rather than thrown, so the frame still opens without tray
                // features.
                engine.logError(MessageBundle.getInstance().getString("TWindowDataExchange.Nie_mozna_zainicjalizowac_system_Tray"), ex);
            }
        }
    }

    /**
     * fields must hold at least 13 text fields in the document order below; each is paired with a
     * label, giving 26 components for the 13 by 2 grid requested at the end, and a shorter array
     * throws ArrayIndexOutOfBoundsException.
     */
    JPanel createExportPanel(JTextField[] fields) {
        JPanel panel = new JPanel(new SpringLayout());
        panel.setBorder(createTitledBorder(MessageBundle.getInstance().getString("TWindowDataExchange.Postep_eksportu_dokumentow")));

        panel.add(createLabel(MessageBundle.getInstance().getString("TWindowDataExchange.Paragony_zwykle")));
        panel.add(fields[0]);
        panel.add(createLabel(MessageBundle.getInstance().getString("TWindowDataExchange.Paragony_anulowane")));
        panel.add(fields[1]);
        panel.add(createLabel(MessageBundle.getInstance().getString("TWindowDataExchange.Wplaty")));
        panel.add(fields[2]);
        panel.add(createLabel(MessageBundle.getInstance().getString("TWindowDataExchange.Wyplaty")));
        panel.add(fields[3]);
        panel.add(createLabel(MessageBundle.getInstance().getString("TWindowDataExchange.Otwarcie_zmiany_kasjera")));
        panel.add(fields[4]);
        panel.add(createLabel(MessageBundle.getInstance().getString("TWindowDataExchange.Zamkniecie_zmiany_kasjera")));
        panel.add(fields[5]);
        panel.add(createLabel(MessageBundle.getInstance().getString("TWindowDataExchange.Faktury_do_paragonu")));
        panel.add(fields[6]);
        panel.add(createLabel(MessageBundle.getInstance().getString("TWindowDataExchange.Zwroty_do_paragonu")));
        panel.add(fields[7]);
        panel.add(createLabel(MessageBundle.getInstance().getString("TWindowDataExchange.Receptury")));
        panel.add(fields[8]);
        panel.add(createLabel(MessageBundle.getInstance().getString("TWindowDataExchange.Receptury_korygujace")));
        panel.add(fields[9]);
        panel.add(createLabel(MessageBundle.getInstance().getString("TWindowDataExchange.Raporty_dobowe_fiskalne")));
        panel.add(fields[10]);
        panel.add(createLabel(MessageBundle.getInstance().getString("TWindowDataExchange.Rozliczenia_zmiany_kasjera")));
        panel.add(fields[11]);
        panel.add(createLabel(MessageBundle.getInstance().getString("TWindowDataExchange.Inne")));
        panel.add(fields[12]);

        SpringLayoutGrid.makeCompactGrid(panel,
                13, 2, //rows, cols
                1, 1, //initX, initY
                1, 1);//xPad, yPad
        return panel;
    }

    /**
     * Same layout as the export panel, for 13 imported register types; fields is indexed 0 to 12
     * in the order the labels appear.
     */
    JPanel createImportPanel(JTextField[] fields) {
        JPanel panel = new JPanel(new SpringLayout());
        panel.setBorder(createTitledBorder(MessageBundle.getInstance().getString("TWindowDataExchange.Postep_importu_danych")));

        panel.add(createLabel(MessageBundle.getInstance().getString("TWindowDataExchange.Towary")));
        panel.add(fields[0]);
        panel.add(createLabel(MessageBundle.getInstance().getString("TWindowDataExchange.Asortymenty")));
        panel.add(fields[1]);
        panel.add(createLabel(MessageBundle.getInstance().getString("TWindowDataExchange.Kategorie")));
        panel.add(fields[2]);
        panel.add(createLabel(MessageBundle.getInstance().getString("TWindowDataExchange.Klienci")));
        panel.add(fields[3]);
        panel.add(createLabel(MessageBundle.getInstance().getString("TWindowDataExchange.Operatorzy")));
        panel.add(fields[4]);
        panel.add(createLabel(MessageBundle.getInstance().getString("TWindowDataExchange.Waluty")));
        panel.add(fields[5]);
        panel.add(createLabel(MessageBundle.getInstance().getString("TWindowDataExchange.Formy_platnosci")));
        panel.add(fields[6]);
        panel.add(createLabel(MessageBundle.getInstance().getString("TWindowDataExchange.Stawki_vat")));
        panel.add(fields[7]);
        panel.add(createLabel(MessageBundle.getInstance().getString("TWindowDataExchange.Jednostki_miary")));
        panel.add(fields[8]);
        panel.add(createLabel(MessageBundle.getInstance().getString("TWindowDataExchange.Wzorce_receptur")));
        panel.add(fields[9]);
        panel.add(createLabel(MessageBundle.getInstance().getString("TWindowDataExchange.Formaty_kart_rabatowych")));
        panel.add(fields[10]);
        panel.add(createLabel(MessageBundle.getInstance().getString("TWindowDataExchange.Formaty_kodow_kreskowych")));
        panel.add(fields[11]);
        panel.add(createLabel(MessageBundle.getInstance().getString("TWindowDataExchange.Inne")));
        panel.add(fields[12]);

        SpringLayoutGrid.makeCompactGrid(panel,
                13, 2, //rows, cols
                1, 1, //initX, initY
                1, 1);//xPad, yPad
        return panel;
    }

    /**
     * force skips the question; when not forced and config exists, askOnAppEnd decides, and with
     * no config the user is always asked.
     */
    void confirmClose(boolean force) {
        int answer = 0;
        if (engine.getConfig() != null && !force) {
            force = !engine.getConfig().isAskOnAppEnd();
        }
        if (!force) {
            answer = askConfirm(MessageBundle.getInstance().getString("TWindowDataExchange.Pytanie"), MessageBundle.getInstance().getString("TWindowDataExchange.Zakonczyc_dzialanie_aplikacji"));
        }
        // answer stays 0 when no dialog is shown, and OK_CANCEL returns 0 only for OK, so Cancel
        // or closing the dialog keeps the application running.
        if (answer == 0) {
            // The window is hidden before the engine is told to stop.
            setVisible(false);
            engine.stop();
        }
    }

    final void restoreWindow() {
        // Restores normal state, shows and raises the frame, then takes the icon out of the tray
        // so the application appears in one place only.
        setExtendedState(java.awt.Frame.NORMAL);
        setVisible(true);
        toFront();
        SystemTray.getSystemTray().remove(trayIcon);
    }

    final void minimizeToTray() {
        try {
            // Does nothing when the tray is unsupported, disabled in config or has no icon, and
            // the window then stays as it is.
            if (SystemTray.isSupported() && engine.getConfig().isUseTray() && trayIcon != null) {
                SystemTray.getSystemTray().add(trayIcon);
                setVisible(false);
            }
        } catch (AWTException ex) {
            // If the tray rejects the icon, the window is shown again so the application is not
            // left hidden with no tray entry.
            engine.logError(MessageBundle.getInstance().getString("TWindowDataExchange.Blad_GUI"), ex);
            setVisible(true);
        }
    }

    final void updateAllProducts() {
        try {
            // Only records the request as value Y under ExchangeEngine/UpdateAllProduct in the
            // engine settings; the information box appears only if that write succeeds.
            engine.getSettings().setValue("ExchangeEngine", "UpdateAllProduct", "Y");
            JOptionPane.showMessageDialog(this, MessageBundle.getInstance().getString("TWindowDataExchange.Polecenie_zostalo_przyjete"), "", JOptionPane.INFORMATION_MESSAGE);
        } catch (ConfigException2 ex) {
            showErrorMessage(MessageBundle.getInstance().getString("TWindowDataExchange.Blad"), MessageBundle.getInstance().getString("TWindowDataExchange.Polecenie_nie_zostalo_zaprogramowane"));
            engine.logError("Metoda importAllRegisters", ex);
        }
    }

    private JLabel createLabel(String caption) {
        JLabel label = new JLabel(caption);
        label.setFont(new Font("Tahoma", Font.PLAIN, 12));
        label.setHorizontalAlignment(JLabel.LEFT);
        return label;
    }

    private int askConfirm(String title, String message) {
        // Returns JOptionPane's code: 0 for OK, 2 for Cancel, -1 when the dialog is closed.
        return JOptionPane.showConfirmDialog(this, message, title, JOptionPane.OK_CANCEL_OPTION);
    }

    final void showLoyaltyConfig() {
        // Loyalty service panel built from the engine settings and working directory; the border
        // gives 10-pixel side margins and no top or bottom margin.
        ExchangeSettingsPanel context = new ExchangeSettingsPanel(engine.getSettings(), engine.getWorkingDir());
        CompoundBorder border = BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(0, 10, 0, 10),
                BorderFactory.createEmptyBorder());

        ConfigDialog dlg = new ConfigDialog("Konfiguracja serwisu PC-Loyalty online", context, border, this);

        // The panel is repainted and revalidated after it is placed in the dialog and before the
        // dialog is shown.
        context.repaint();
        context.revalidate();

        dlg.setVisible(true);
    }

    final void showExchangeDialog() {
        // Panel and dialog refer to each other: the dialog needs the panel at construction, so the
        // panel gets its owner afterwards through setOwnerWindow, before the dialog is shown.
        final DeParamsEditorPanel panel = new DeParamsEditorPanel(engine.getSettings(), this, engine.getDataFormat(), engine.getExchangeModule());
        ConfigDialog dlg = new ConfigDialog(MessageBundle.getInstance().getString("TWindowDataExchange.Wymiana_danych2"), panel, null, this);
        panel.setOwnerWindow(dlg);
        dlg.setVisible(true);
    }

    final void showPcMarketDatabase() {
        // Same DatabaseConnectionPanel as showPosAdminDatabase; only the title and the integer
        // argument differ (1 here, 0 there).
        ConfigDialog dlg = new ConfigDialog(
                MessageBundle.getInstance().getString("TWindowDataExchange.Baza_PC_Market"),
                new DatabaseConnectionPanel(this, engine.getSettings(),
                1), null, this);
        dlg.setVisible(true);
    }

    final void showExchangeCatalog() {
        ConfigDialog dlg = new ConfigDialog(
                MessageBundle.getInstance().getString("TWindowDataExchange.Katalog_wymiany_Danych"),
                new ExchangeDirectoryPanel(this, engine.getSettings()),
                null, this);
        dlg.setVisible(true);
    }

    final void showErrorMessage(String title, String message) {
        // Parent is null, unlike logAndShowError, and nothing is logged.
        JOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE);
    }

    final void logAndShowError(String title, String message, Throwable e) {
        // Logs first, then shows the same message over this window.
        engine.logError(message, e);
        JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
    }

    final void confirmDatabaseRisk() {
        // Only the first button returns 0 and leads on to the counters editor; the second button
        // is the initial selection.
        if (0 == JOptionPane.showOptionDialog(this,
                MessageBundle.getInstance().getString("TWindowDataExchange.Ta_operacja_moze_powodowac_uszkodzenie_danych_w_bazie_programu_PC_Market"),
                MessageBundle.getInstance().getString("TWindowDataExchange.Uwaga"), JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null,
                new String[]{MessageBundle.getInstance().getString("TWindowDataExchange.Tak"), MessageBundle.getInstance().getString("TWindowDataExchange.Nie")},
                MessageBundle.getInstance().getString("TWindowDataExchange.Nie"))) {
            // invokeLater defers opening the counters editor until the current menu event has
            // finished.
            SwingUtilities.invokeLater(
                    new CountersRunnable(this));
        }
    }

    final void showPosAdminDatabase() {
        ConfigDialog dlg = new ConfigDialog(
                MessageBundle.getInstance().getString("TWindowDataExchange.Baza_PosAdmin"),
                new DatabaseConnectionPanel(this, engine.getSettings(),
                0),
                null, this);
        dlg.setVisible(true);
    }

    final void resendExports() {
        // checkFormatSupported returns true, after telling the user, when the format is neither of
        // the two premium formats; the method then stops.
        if (checkFormatSupported(new DataFormat[]{DataFormat.PCM72_PREMIUM, DataFormat.PCM72_PREMIUM_MULTIPOS})) {
            return;
        }
        if (confirmProceed()) {
            // The export dialog is built later on the event thread by ExportProgressRunnable.
            SwingUtilities.invokeLater(
                    new ExportProgressRunnable(this));
        }
    }

    final void showChainServer() {
        ConfigDialog dlg = new ConfigDialog(
                MessageBundle.getInstance().getString("TWindowDataExchange.Serwer_danych_sieci_sklepow"),
                new ServerSettingsPanel(this, engine.getSettings()),
                null, this);
        dlg.setVisible(true);
    }

    private boolean confirmProceed() {
        // Same two-button warning as confirmDatabaseRisk with a different message; true only when
        // the first button is chosen.
        return 0 == JOptionPane.showOptionDialog(this,
                MessageBundle.getInstance().getString("TWindowDataExchange.Ta_operacja_moze_powodowac_uszkodzenie_danych"),
                MessageBundle.getInstance().getString("TWindowDataExchange.Uwaga"), JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null,
                new String[]{MessageBundle.getInstance().getString("TWindowDataExchange.Tak"), MessageBundle.getInstance().getString("TWindowDataExchange.Nie")},
                MessageBundle.getInstance().getString("TWindowDataExchange.Nie"));
    }

    // Zwraca true i pokazuje komunikat, gdy bieżący format nie jest na liście obsługiwanych
    private boolean checkFormatSupported(DataFormat[] supportedFormats) {
        DataFormat format = engine.getDataFormat();
        // Matches by reference; an empty array always reports the format as unsupported.
        for (DataFormat fmt : supportedFormats) {
            if (fmt == format) {
                return false;
            }
        }
        // A single-button notice whose result is ignored; the method then reports the format as
        // unsupported.
        JOptionPane.showOptionDialog(this,
                MessageBundle.getInstance().getString("TWindowDataExchange.Ten_format_wymiany_nie_jest_obslugiwany"),
                MessageBundle.getInstance().getString("TWindowDataExchange.Uwaga"), JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null,
                new String[]{MessageBundle.getInstance().getString("TWindowDataExchange.Anuluj")},
                MessageBundle.getInstance().getString("TWindowDataExchange.Anuluj"));
        return true;
    }

    final JTextField createReadOnlyField(String text) {
        // Ten columns wide, light yellow, centered and not editable.
        JTextField field = new JTextField(text, 10);
        field.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 12));
        field.setBackground(new java.awt.Color(255, 255, 224));
        field.setHorizontalAlignment(JTextField.CENTER);
        field.setEditable(false);
        return field;
    }
}
