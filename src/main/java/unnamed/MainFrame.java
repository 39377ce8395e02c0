/*
 * Main application window: it builds a menu bar with exit, configuration, service operation and
 * about entries, an optional tray icon, and a single content panel chosen by serviceMode. Menu
 * listeners call back into the frame, which opens document-modal dialogs for each configuration
 * area. In service mode, editability and service operations depend on ServiceState; otherwise they
 * depend on the shared PlatformService instance, which also supplies config, log, version info and
 * the primary monitor. Closing the window or choosing exit stops that service and ends the JVM.
 */
package unnamed;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SpringLayout;

import pl.com.galnolix.mplatform.CredentialCleaner;
import pl.com.galnolix.mplatform.MPlatformManager;
import pl.com.galnolix.mplatform.PlatformService;
import pl.com.galnolix.mplatform.ServiceState;

public class MainFrame extends BaseFrame {

    /**
     * Set once in the constructor; true shows the service status panel and makes dialogs read-only
     * while the service runs, false shows the sync control panel.
     */
    boolean serviceMode = false;

    public MainFrame( boolean serviceMode ) {
        super();

        // Must be assigned before buildContent(), which picks the content panel from it.
        this.serviceMode = serviceMode;

        setTitle( "PcmPlatform" );

        buildMenu();
        buildContent();

        // pack() runs after both builders so the frame takes the size of its menu and content
        // before it is centered and locked against resizing.
        pack();
        centerOnScreen();

        setResizable( false );
        setIconImage( new ImageIcon( getClass().getResource( "/pl/com/galnolix/resources/pyramid.png" ) ).getImage() );

        addWindowListener( new MainFrameWindowListener( this ) );
    }

    /**
     * Builds all menus bottom-up, each item getting a listener that calls back into this frame;
     * accelerators are Ctrl+Q, Ctrl+P, Ctrl+S and Ctrl+M, while the service operation items have
     * none.
     */
    public void buildMenu() {
        JMenuItem miFileTypeConfig;
        {
            miFileTypeConfig = new JMenuItem();
            miFileTypeConfig.setAccelerator( javax.swing.KeyStroke.getKeyStroke( KeyEvent.VK_Q, KeyEvent.CTRL_MASK ) );
            miFileTypeConfig.setText( "Zako\u0144cz" );
            miFileTypeConfig.addActionListener( new ExitMenuListener( this ) );
        }

        JMenu mFile;
        {
            mFile = new JMenu( "Plik" );
            mFile.add( miFileTypeConfig );
        }

        JMenuItem miLogSettings;
        {
            miLogSettings = new JMenuItem();
            miLogSettings.setAccelerator( javax.swing.KeyStroke.getKeyStroke( KeyEvent.VK_P, KeyEvent.CTRL_MASK ) );
            miLogSettings.setText( "Parametry" );
            miLogSettings.addActionListener( new ParametersMenuListener( this ) );
        }

        JMenuItem miDatabase;
        {
            miDatabase = new JMenuItem();
            miDatabase.setAccelerator( javax.swing.KeyStroke.getKeyStroke( KeyEvent.VK_S, KeyEvent.CTRL_MASK ) );
            miDatabase.setText( "Baza PC-Market" );
            miDatabase.addActionListener( new DatabaseMenuListener( this ) );
        }

        JMenuItem miMPlatform;
        {
            miMPlatform = new JMenuItem();
            miMPlatform.setAccelerator( javax.swing.KeyStroke.getKeyStroke( KeyEvent.VK_M, KeyEvent.CTRL_MASK ) );
            miMPlatform.setText( "Konfiguracja M/platform" );
            miMPlatform.addActionListener( new MPlatformMenuListener( this ) );
        }

        JMenu mConfig;
        {
            mConfig = new JMenu( "Konfiguracja" );
            mConfig.add( miLogSettings );
            mConfig.add( miDatabase );
            mConfig.add( miMPlatform );
        }

        JMenu mHelp;
        {
            mHelp = new JMenu();
            mHelp.setText( "Informacje o programie" );
            // The about menu has no items, so a mouse listener reacts to a click on the menu title
            // itself.
            mHelp.addMouseListener( new AboutMouseListener( this ) );
        }

        JMenuItem miReImport;
        {
            miReImport = new JMenuItem();
            miReImport.setText( "Ponowny import regu\u0142" );
            miReImport.addActionListener( new PrimaryActionListener( this ) );
        }

        JMenuItem miDeleteKeys;
        {
            miDeleteKeys = new JMenuItem();
            miDeleteKeys.setText( "Usu\u0144 klucze szyfruj\u0105ce i tokeny" );
            miDeleteKeys.addActionListener( new SecondaryActionListener2( this ) );
        }

        JMenu mServiceOperation;
        {
            mServiceOperation = new JMenu();
            mServiceOperation.setText( "Operacje serwisowe" );
            mServiceOperation.add( miReImport );
            mServiceOperation.add( miDeleteKeys );
        }

        JMenuBar menuBar;
        {
            menuBar = new JMenuBar();
            menuBar.add( mFile );
            menuBar.add( mConfig );
            menuBar.add( mServiceOperation );
            menuBar.add( mHelp );
        }
        setJMenuBar( menuBar );

        // Tray setup runs only where the system tray is supported and after the menu bar is set,
        // so any failure here is printed and leaves the window's menus intact.
        if( SystemTray.isSupported() ) {
            try {
                // The icon image is a blank 32 by 32 RGB bitmap, scaled to the tray size.
                TrayIcon icon = new TrayIcon( new BufferedImage( 32, 32, java.awt.image.BufferedImage.TYPE_INT_RGB ) );
                icon.setImageAutoSize( true );
                icon.setToolTip( getTitle() );
                icon.addActionListener( new NoOpActionListener( this ) );

                PopupMenu menu = new PopupMenu();
                {
                    MenuItem menuExit = new MenuItem( "Zako\u0144cz" );
                    menuExit.addActionListener( new TrayExitListener( this ) );
                    menu.add( menuExit );

                    MenuItem menuWindow = new MenuItem( "Pe\u0142ne okno" );
                    menuWindow.addActionListener( new TrayWindowListener( this ) );
                    menu.add( menuWindow );
                }
                icon.setPopupMenu( menu );
            } catch( Throwable ex ) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Re-imports rules only while the service is stopped and after a yes answer, then blocks on
     * the callback until the worker finishes and reports success or failure from the service's
     * last error.
     */
    final void reimportRules() {
        if( serviceMode ) {
            if( ServiceState.isRunning() ) {
                showInfo( "Uwaga", "Ponowny import regu\u0142 mo\u017cliwy jest tylko przy wy\u0142\u0105czonej us\u0142udze." );
                return;
            }
        } else if( PlatformService.getInstance().isRunning() ) {
            showInfo( "Uwaga", "Ponowny import regu\u0142 mo\u017cliwy jest tylko po zatrzymaniu." );
            return;
        }

        int row = askConfirmation( "Czy chcesz od nowa zaimportowa\u0107 regu\u0142y?", "Czy chcesz od nowa zaimportowa\u0107 regu\u0142y?\nNa ko\u0144cu operacji nast\u0105pi deaktywacja istniej\u0105cych regu\u0142\nM/platform kt\u00f3re nie zosta\u0142y zaimportowane." );
        // askConfirmation returns the chosen button index: the first button gives 0, which matches
        // YES_OPTION (0), the second gives 1 and closing the dialog gives -1, so only the first
        // button proceeds.
        if( row != JOptionPane.YES_OPTION ) {
            return;
        }
        ProgressDialog dialog = new ProgressDialog( this, "Progress", "", "" );
        EventQueueCallback callback = new EventQueueCallback( dialog, 0L, false, 0 );
        // The worker is started with the callback, and await() holds this method until it reports
        // back; a RequestException is printed and the result check still runs.
        PlatformService.getInstance().startWorker( true, callback );
        try {
            callback.await();
        } catch( RequestException ex ) {
            ex.printStackTrace();
        }

        // A null last error is taken as success.
        if( PlatformService.getInstance().getLastError() == null ) {
            PlatformService.getInstance().getGui().showInfo( "Zako\u0144czono import regu\u0142", "Operacja serwisowa importu regu\u0142 przebieg\u0142a pomy\u015blnie." );
        } else {
            PlatformService.getInstance().getGui().showError( "B\u0142\u0105d", "Wyst\u0105pi\u0142 b\u0142\u0105d podczas serwisowego importu regu\u0142." );
        }
    }

    /**
     * Uses the same stopped-service guard as reimportRules, then deletes encryption keys and
     * tokens at once.
     */
    final void runServiceOperation() {
        if( serviceMode ) {
            if( ServiceState.isRunning() ) {
                showInfo( "Uwaga", "Operacja mozliwa jest tylko przy wy\u0142\u0105czonej us\u0142udze." );
                return;
            }
        } else if( PlatformService.getInstance().isRunning() ) {
            showInfo( "Uwaga", "Operacja jest mo\u017cliwa tylko po zatrzymaniu." );
            return;
        }

        CredentialCleaner.deleteKeysAndTokens();
    }

    /**
     * Fields are editable unless the frame is in service mode and the service is running; because
     * the dialog is modal, setVisible blocks until the close listener disposes it.
     */
    protected void showParameters() {
        EscapeDialog dialog = new EscapeDialog( this, "Konfiguracja programu", Dialog.ModalityType.DOCUMENT_MODAL );
        boolean editable = true;
        if( serviceMode ) {
            editable = !ServiceState.isRunning();
        }
        dialog.add( new LogSettingsPanel( editable, new ParametersCloseListener( this, dialog ) ) );
        dialog.setVisible( true );
    }

    protected void showMPlatformConfig() {
        EscapeDialog dialog = new EscapeDialog( this, "Konfiguracja M/platform", Dialog.ModalityType.DOCUMENT_MODAL );
        boolean editable = true;
        if( serviceMode ) {
            editable = !ServiceState.isRunning();
        }

        MPlatformManager service = PlatformService.getInstance().getPrimaryMonitor();
        // A connect failure is ignored so the dialog still opens, leaving the panel to work with
        // an unconnected manager.
        try {
            service.connect();
        } catch( Throwable e ) {
        }

        ServerConfigPanel panel = new ServerConfigPanel( service, editable, new MPlatformCloseListener( this, dialog ) );
        // The window listener is attached before setVisible, since a modal dialog's setVisible
        // does not return until it closes; it disconnects the manager when the dialog goes away.
        dialog.addWindowListener( new MPlatformWindowListener( this, service ) );
        dialog.setResizable( false );
        dialog.add( panel );
        dialog.setVisible( true );
    }

    protected void showDatabase() {
        boolean editable = true;
        if( serviceMode ) {
            editable = !ServiceState.isRunning();
        }
        EscapeDialog dialog = new EscapeDialog( this, "Baza PC-Market", Dialog.ModalityType.DOCUMENT_MODAL );
        // Database settings are built from the "Database" section of the service config, with the
        // service log and this frame as the owner.
        dialog.add( new DbEngineConfigPanel(
                new DatabaseSettings( "Database", PlatformService.getInstance().getConfig().getConfig(),
                        PlatformService.getInstance().getLog(),
                        this ), editable ) );
        dialog.setVisible( true );
    }

    /**
     * Shows program version, Java runtime version and the program name; the about panel is filled
     * by buildInfoPanel() before it is added.
     */
    final void showAbout() {
        EscapeDialog dialog = new EscapeDialog( this, "Informacje o programie", Dialog.ModalityType.DOCUMENT_MODAL );
        ProgramInfoPanel pInfo = new ProgramInfoPanel( KeyIcons.aboutIcon, PlatformService.getInstance().getVersionInfo().toString(),
                System.getProperty( "java.version" ), "PcmPlatform", new AboutCloseListener( this, dialog ) );
        pInfo.buildInfoPanel();
        dialog.add( pInfo );

        dialog.setVisible( true );
    }

    public void buildContent() {
        JPanel panel;
        {
            panel = new JPanel( new SpringLayout() );

            if( !serviceMode ) {
                panel.add( new SyncControlPanel() );
            } else {
                panel.add( new ServiceStatusPanel() );
            }

            // One row and one column with zero padding, so the single panel fills the grid.
            SpringLayoutGrid.makeCompactGrid( panel, 1, 1, 0, 0, 0, 0 );
        }

        Container contentPane = getContentPane();
        {
            contentPane.add( panel );
        }
    }

    public void displayWindow() {
        setVisible( true );
    }

    /**
     * The service is stopped before the window is hidden and the JVM exits with status 0.
     */
    public void exitApplication() {
        PlatformService.getInstance().stop();
        setVisible( false );
        System.exit( 0 );
    }

    /**
     * The single custom "OK" option replaces the yes/no buttons of YES_NO_OPTION; the returned
     * index is ignored.
     */
    public void showInfo( String title, String message ) {
        JOptionPane.showOptionDialog(
                this,
                message,
                title,
                JOptionPane.YES_NO_OPTION,
                JOptionPane.ERROR_MESSAGE,
                null, // icon
                new String[] { "OK" }, null );
    }

    public void showWarning( String title, String message ) {
        JOptionPane.showOptionDialog(
                this,
                message,
                title,
                JOptionPane.YES_NO_OPTION,
                JOptionPane.INFORMATION_MESSAGE,
                null, // icon,
                new String[] { "OK" }, null );
    }

    /**
     * Returns 0 for "TAK", 1 for "NIE" and -1 if the dialog is closed; no button is preselected.
     */
    public int askConfirmation( String title, String question ) {
        return JOptionPane.showOptionDialog(
                this,
                question,
                title,
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                null, // icon,
                new String[] { "TAK", "NIE" }, null );
    }

}
