/*
 * Shows data-exchange status as a row of bordered icon labels under GridBagLayout: whether
 * exchange is active, an optional remote-database state, and the current operation (idle, import
 * or export). Each show method swaps one label's icon and tooltip. The database methods do nothing
 * when the panel was built without that label. The constructor loads all icons once and then sets
 * the inactive, disconnected and idle states.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;

/**
 * Panel zawierajacy status wymiany danych
 *
 */
public class ExchangeStatusPanel extends JPanel {

    /**
     * Image icons come from IconRegistry; the other four are built from classes in this package.
     */
    private ImageIcon disconnectedIcon;
    private ImageIcon activeIcon;
    private ImageIcon inactiveIcon;
    private Icon blankIcon;
    private Icon importIcon;
    private Icon idleIcon;
    private Icon exportIcon;
    /**
     * Null when the panel is built with dbStatusNeeded false; showDbDisconnected and
     * showDbConnected check for this.
     */
    private JLabel dbStatusLabel;
    private JLabel exchangeStatusLabel;
    private JLabel operationLabel;

    /**
     * Utwórz panel
     */
    ExchangeStatusPanel( boolean dbStatusNeeded ) {
	super( new GridBagLayout() );
	// Runs before the labels are created, because they start with blankIcon.
	loadIcons();
	exchangeStatusLabel = new JLabel();
	exchangeStatusLabel.setBorder( BorderFactory.createBevelBorder( BevelBorder.RAISED ) );
	exchangeStatusLabel.setIcon( blankIcon );
	operationLabel = new JLabel();
	operationLabel.setBorder( BorderFactory.createBevelBorder( BevelBorder.RAISED ) );
	operationLabel.setIcon( blankIcon );
	if( dbStatusNeeded ) {
	    dbStatusLabel = new JLabel();
	    dbStatusLabel.setBorder( BorderFactory.createBevelBorder( BevelBorder.RAISED ) );
	    dbStatusLabel.setIcon( blankIcon );
	}
	GridBagConstraints constraints = new GridBagConstraints();
	constraints.insets = new Insets( 5, 5, 5, 5 );
	add( exchangeStatusLabel, constraints );
	// The operation label goes to column 2 when the database label takes column 1, otherwise to
	// column 1.
	constraints.gridx = 1;
	if( dbStatusNeeded ) {
	    add( dbStatusLabel, constraints );
	    constraints.gridx = 2;
	}
	add( operationLabel, constraints );
	// Sets the starting state; showDbDisconnected returns at once when there is no database label.
	showInactive();
	showDbDisconnected();
	showIdle();
    }

    /**
     * Wczytaj ikony
     */
    private void loadIcons() {
	// The registry is loaded before the getIcon calls below read its entries.
	IconRegistry.loadIcons( "/pl/com/galnolix/pcpos7/application/resources/", 100 );
	blankIcon = new BlankStatusIcon( this );
	importIcon = new BlueIcon( this );
	idleIcon = new GrayIcon( this );
	exportIcon = new YellowIcon( this );
	disconnectedIcon = new ImageIcon();
	disconnectedIcon = IconRegistry.remoteDbOffline.getIcon( 50, false );
	activeIcon = new ImageIcon();
	activeIcon = IconRegistry.exchangeActive.getIcon( 50, false );
	inactiveIcon = new ImageIcon();
	inactiveIcon = IconRegistry.exchangeInactive.getIcon( 50, false );
    }

    /**
     * Poka¿ status wymiany danych jako aktywny
     */
    void showActive() {
	exchangeStatusLabel.setIcon( activeIcon );
	exchangeStatusLabel.setToolTipText( MessageBundle.getInstance().getString( "TDeStatusPanel.Wymiana_danych_jest_aktywna" ) );
    }

    /**
     * Poka¿ status wymiany danych jako nieaktywny
     */
    void showInactive() {
	exchangeStatusLabel.setIcon( inactiveIcon );
	exchangeStatusLabel.setToolTipText( MessageBundle.getInstance().getString( "TDeStatusPanel.Wymiana_danych_jest_nieaktywna" ) );
    }

    /**
     * Poka¿ status zdalnej bazy jako roz³aczonej
     */
    void showDbDisconnected() {
	if( dbStatusLabel == null ) return;
	dbStatusLabel.setIcon( disconnectedIcon );
	dbStatusLabel.setToolTipText( MessageBundle.getInstance().getString( "TDeStatusPanel.Polaczenie_z_baza_Zdalna_programu_PC_market_zostalo_zerwane" ) );
    }

    /**
     * Poka¿ status zdalnej bazy jako podlaczonej
     */
    void showDbConnected() {
	if( dbStatusLabel == null ) return;
	// A connected database shows the blank icon, so only the disconnected state is marked with a
	// picture.
	dbStatusLabel.setIcon( blankIcon );
	dbStatusLabel.setToolTipText( MessageBundle.getInstance().getString( "TDeStatusPanel.Udalo_sie_nawiazac_polaczenie_z_baza_zdalna_programu_PC_Market" ) );
    }

    /**
     * Poka¿ status operacji wymiany danych jako bezczynnoœæ
     */
    void showIdle() {
	// Idle, import and export share operationLabel, so each call replaces the previous operation's
	// icon and tooltip.
	operationLabel.setIcon( idleIcon );
	operationLabel.setToolTipText( MessageBundle.getInstance().getString( "TDeStatusPanel.Aktualnie_nie_jest_wykonywana_zadna_operacja" ) );
    }

    /**
     * Poka¿ status operacji wymiany danych jako operacja importu danych
     */
    void showImporting() {
	operationLabel.setIcon( importIcon );
	operationLabel.setToolTipText( MessageBundle.getInstance().getString( "TDeStatusPanel.Aktualnie_jest_wykonywana_operacja_importu_danych" ) );
    }

    /**
     * Poka¿ status operacji wymiany danych jako operacja eksportu danych
     */
    void showExporting() {
	operationLabel.setIcon( exportIcon );
	operationLabel.setToolTipText( MessageBundle.getInstance().getString( "TDeStatusPanel.Aktualnie_jest_wykonywana_operacja_eksportu_danych" ) );
    }

}
