package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.petrol.client.IPetrolClientService;
import pl.com.galnolix.petrol.client.IPetrolClientService.PetrolServerMode;
import pl.com.galnolix.petrol.client.OperationTypeRegistry;
import pl.com.galnolix.petrol.common.EPetrolUdrServer;
import pl.com.galnolix.petrol.common.IChangeFuelPrice;
import pl.com.galnolix.petrol.common.IDispenser;
import pl.com.galnolix.petrol.common.IDispenserSalesQueue;
import pl.com.galnolix.petrol.common.IDispenserStatus;
import pl.com.galnolix.petrol.common.IFuel;
import pl.com.galnolix.petrol.common.ITank;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class DispenserPanel2 implements PetrolClient
{
	private final int warningTime;
	private final boolean queueMode;
	private final int buttonHeightScale;

	private final boolean playTankStartSound;
	private final boolean playTankEndSound;

	private final JPanel dispenserListPanel;
	final JPanel mainPanel;

	final IPetrolClientService petrolService;
	final PetrolService dialogs;

	final String title;
	final Logger2 logger;

	// Przechowuje listę dostępnych stanowisk tankowań (obsługiwanych przez panel)
	private final HashMap dispensers;

	/**
	 * jeden panel na wszystkie dystrybutory.
	 */
	private static DispenserPanel2 instance = null;

	// listener operacji na dystrybutorach, ustawiany przez cancelRequest()
	private DispenserOperations dispenserListener = null;

	private final JToggleButton lockDispenserButton;
	private final JToggleButton unlockDispenserButton;
	private final JButton lockAllButton;
	private final JButton unlockAllButton;
	private final JButton dayNightButton;

	/**
	 * Konstruktor 
	 * @param petrolService - obiekt połączenia z Petrol Server
	 * @param dialogs - interfejs do podstawowych okienek
	 * @param logger- logger przyjmujący informacje o zdarzeniach
	 * @param settings - ogólne ustawienia panelu
	 * @param queueMode - =true oznacza, że obsługiwana jest sprzedaż kolejkowa
	 * @param userName - login użytkownika
	 */
	private DispenserPanel2( 
			IPetrolClientService petrolService, 
			PetrolService dialogs, 
			Logger2 logger, 
			SectionParams settings, 
			boolean queueMode, 
			String userName )
	{
		this.dispensers = new HashMap();
		this.petrolService = petrolService;
		this.dialogs = dialogs;
		this.title = userName;
		this.logger = LoggerFactory.createChildLogger( "PLE", logger );

		// próg czasu tankowania, domyślnie 600
		this.warningTime = settings.getIntOr( "VPWarningTime", 600 );

		// tryb sprzedaży kolejkowej
		this.queueMode = queueMode;

		// współczynnik skalowania wysokości ikon przycisków dystrybutorów
		this.buttonHeightScale = settings.getIntOr( "LBtnHeightScaleFactor", 100 );

		// czy przy zmianie stanów dystrybutora odtwarzać dźwięki, domyślna wartość false
		this.playTankStartSound = settings.getBooleanOr( "PlaySndTankStart", false );
		this.playTankEndSound = settings.getBooleanOr( "PlaySndTankEnd", false );
		
		// toolbar zawiera przyciski przełączające pracę dystrybutorów
		JPanel buttonsPanel = new JPanel( new FlowLayout( FlowLayout.LEFT, 0, 4 ) );
		lockDispenserButton = new JToggleButton();
		unlockDispenserButton = new JToggleButton();
		lockAllButton = new JButton();
		unlockAllButton = new JButton();
		dayNightButton = new JButton();

		buttonsPanel.add( lockDispenserButton );
		buttonsPanel.add( unlockDispenserButton );
		buttonsPanel.add( lockAllButton );
		buttonsPanel.add( unlockAllButton );
		buttonsPanel.add( dayNightButton );
		
		styleButton( 
                    lockDispenserButton, 
                    "zablokuj_dystrybutor.png", 
                    "zablokuj_dystrybutor_c.png", 
                    "              Zablokuj" );
		
		styleButton( 
                    unlockDispenserButton, 
                    "odblokuj_dystrybutor.png", 
                    "odblokuj_dystrybutor_c.png", 
                    "              Odblokuj" );
		
		styleButton( 
                    lockAllButton, 
                    "zablokuj_wszystkie.png", 
                    "zablokuj_wszystkie_c.png", 
                    "                     Zablokuj wsz." );
		
		styleButton( 
                    unlockAllButton, 
                    "odblokuj_wszystkie.png", 
                    "odblokuj_wszystkie_c.png", 
                    "                     Odblokuj wsz." );
		
		styleButton( 
                    dayNightButton, 
                    "tryb_nocdzien.png", 
                    "tryb_nocdzien_c.png", 
                    "              Tryb dzień/noc" );
		
		// The day/night button stays disabled until onServerModeChanged reports a mode that allows
		// it.
		dayNightButton.setEnabled( false );

		lockAllButton.addActionListener( new PrimaryActionListener3( this ) );
		unlockAllButton.addActionListener( new SecondaryActionListener4( this ) );
		lockDispenserButton.addActionListener( new ToggleButtonSelectListener( this ) );
		unlockDispenserButton.addActionListener( new ToggleButtonSelectAltListener( this ) );
		dayNightButton.addActionListener( new DayNightModeAction( this ) );

		dispenserListPanel = new JPanel( new FlowWrapLayout() );

		mainPanel = new JPanel( new BorderLayout( 0, 0 ) );
		mainPanel.add( dispenserListPanel, BorderLayout.CENTER );
		mainPanel.add( buttonsPanel, BorderLayout.SOUTH );
		mainPanel.setBorder( BorderFactory.createTitledBorder( "Dystrybutory" ) );
                
		// rejestruję się na liście obsługi Petrol Server aby przekazywał stany dystrybutorów
		this.petrolService.execute( this );

		// With a connection, dispensers are loaded at once; without one, all toolbar buttons are
		// disabled through the NOT_INITIALIZED branch.
		if( this.petrolService.isConnected() ) {
			reloadDispensers();
		}
		else {
			onServerModeChanged( IPetrolClientService.PetrolServerMode.NOT_INITIALIZED );
		}

		// rejestruję się jako odbiorca zdarzeń Petrol Server
		petrolService.setEventListener( this );
	}

    /**
     * Loads both icons from the classpath, rescales them when buttonHeightScale is not 100, and
     * draws the caption over the icon. The second icon is used for both the selected and the
     * pressed state.
     */
    private void styleButton( AbstractButton button, String iconPath1, String iconPath2, String caption ) {
        String modulePath = "/pl/com/galnolix/utilities/swing/petroldistributors/";
        ImageIcon icon = new ImageIcon( DispenserPanel2.class.getResource( modulePath + iconPath1 ) );
        ImageIcon icon2 = new ImageIcon( DispenserPanel2.class.getResource( modulePath + iconPath2 ) );

        if( buttonHeightScale != 100 ) {
            // The height of the second icon drives both scaled heights, so the two icons end up
            // equally tall even if their source heights differ. Widths are kept as they are.
            int iHeight = icon2.getIconHeight();
            // Integer arithmetic: with a height of 48 and a scale of 75, 48 * 75 / 100 = 36. The
            // multiplication happens before the division so precision is not lost early.
            iHeight = iHeight * buttonHeightScale / 100;

            icon = new ImageIcon( icon.getImage().getScaledInstance(
                    icon.getIconWidth(),
                    iHeight,
                    Image.SCALE_DEFAULT ) );

            icon2 = new ImageIcon( icon2.getImage().getScaledInstance(
                    icon2.getIconWidth(),
                    iHeight,
                    Image.SCALE_DEFAULT ) );
        }

        int iconHeight = icon2.getIconHeight();
        int textHeight = button.getFont().getSize();

        button.setIcon( icon );
        button.setSelectedIcon( icon2 );
        button.setPressedIcon( icon2 );
        button.setMargin( new Insets( 0, 0, 0, 0 ) );
        button.setText( caption );
        button.setVerticalTextPosition( SwingConstants.BOTTOM );
        button.setHorizontalTextPosition( SwingConstants.CENTER );
        // A negative gap pulls the bottom-placed text up over the icon. With an icon height of 60
        // and a font size of 12 the gap is -(30 + 6 + 3) = -39.
        button.setIconTextGap( ( iconHeight / 2 + textHeight / 2 + 3 ) * -1 );

        // Border and content area are turned off so only the icons and the caption are drawn.
        button.setBorderPainted( false );
        button.setBorder( null );
        button.setContentAreaFilled( false );
    }

	/**
	 * Zwraca panel operujący na danych z Petrol Server
	 * @param petrolService - obiekt połączenia z Petrol Server
	 * @param dialogs - interfejs do podstawowych okienek
	 * @param logger - logger accepting events
	 * @param settings - ogólne ustawienia panelu
	 * @param queueMode - =true oznacza, że obsługiwana jest sprzedaż kolejkowa
	 * @param userName - login bieżącego użytkownika programu
	 * @return obiekt panelu
	 */
	static DispenserPanel2 getInstance( 
			IPetrolClientService petrolService, 
			PetrolService dialogs, 
			Logger2 logger, 
			SectionParams settings, 
			boolean queueMode, 
			String userName )
	{
		// This is a lazy singleton without synchronization, so it should be called from one thread
		// only. Arguments passed after the first call are ignored.
		if( DispenserPanel2.instance == null ) {
			DispenserPanel2.instance = new DispenserPanel2(
					petrolService,	dialogs, logger, settings, queueMode, userName );
		}
		return DispenserPanel2.instance;
	}

	@Override
	public JPanel getPanel()
	{
		return this.mainPanel;
	}

	@Override
	public void addRequest( DispenserOperations listener ) throws EPetrolUdrServer
	{
		// zmienna przechowująca błędy, które mogą się przytrafić po drodze
		ArrayList errors = new ArrayList();

		// przeglądam wszystkie dystrybutory obsługiwane przez panel i zwalniam te zarezerwowane przez przekazany listener.
		for( Iterator pi = this.dispensers.values().iterator(); pi.hasNext(); ) {
			DispenserPanel panel = (DispenserPanel) pi.next();

			try {
				if( panel.getReservation() != null ) {
					// Reservations are matched by reference identity, not by equals.
					if( panel.getReservation().request == listener ) {
						this.petrolService.cancelOperation( panel.id );
					}
				}

				// stanowiska w trybie kolejkowym
				DispenserPanel[] subPanels = panel.getSubDispensers();
				for( int i = 0; i < subPanels.length; i++ ) {
					if( subPanels[ i ].getReservation() != null ) {
						if( subPanels[ i ].getReservation().request == listener ) {
							// A sub-panel with an empty name has no sale id, so nothing is sent
							// for it.
							if( subPanels[ i ].name.length() != 0 ) {
								this.petrolService.setClientId( subPanels[ i ].name );
							}
						}
					}
				}
			}
			catch( EPetrolUdrServer ex ) {
				// zapamiętuje błąd aby go rzucić na zewnątrz
				errors.add( ex );

				this.logger.log(
						Level.SEVERE,
						"Nieudana próba odblokowania dystrybutora nr " + panel.id,
						ex );
			}
		}

		// jeżeli wystąpiły jakieś problemy, należy je zgłosić
		if( errors.size() != 0 ) {
			throw (EPetrolUdrServer) errors.get( 0 );
		}
	}

	@Override
	public void removeRequest( DispenserOperations listener )
	{
		// Unlike addRequest, this only releases local reservations and makes no server calls, so
		// it cannot throw EPetrolUdrServer.
		for( Iterator pi = this.dispensers.values().iterator(); pi.hasNext(); ) {
			DispenserPanel panel = (DispenserPanel) pi.next();

			// sprawdzam czy nie muszę zwolnić dystrybutorów obsługiwanych przez listenera
			if( panel.getReservation() != null ) {
				if( panel.getReservation().request == listener ) {
					panel.release();
				}
			}

			// sprawdzam czy mam zwolnić jakieś stanowiska w trybie kolejkowym
			DispenserPanel[] subPanels = panel.getSubDispensers();
			for( int i = 0; i < subPanels.length; i++ ) {
				if( subPanels[ i ].getReservation() != null ) {
					if( subPanels[ i ].getReservation().request == listener ) {
						subPanels[ i ].release();
					}
				}
			}
		}
	}

	@Override
	public void setRequestPriority( DispenserOperations listener, int id )
	{
		// wystarczy wyszukać pozycję rezerwacji, która ma taki sam id jak przekazano w parametrze metody.
		for( Iterator pi = this.dispensers.values().iterator(); pi.hasNext(); ) {
			DispenserPanel panel = (DispenserPanel) pi.next();

			ReservationHolder hr = panel.getReservation();
			if( hr != null ) {
				if( hr.request == listener && hr.number == id ) {
					panel.release();
					// This break leaves the outer loop over dispensers, whereas the break inside
					// the sub-panel loop leaves only that inner loop, so the scan of the remaining
					// dispensers continues.
					break;
				}
			}

			// przeglądam dystrybutory w trybie kolejkowym
			DispenserPanel[] subPanels = panel.getSubDispensers();
			for( int i = 0; i < subPanels.length; i++ ) {
				hr = subPanels[ i ].getReservation();
				if( hr != null ) {
					if( hr.request == listener && hr.number == id ) {
						subPanels[ i ].release();
						break;
					}
				}
			}
		}
	}

	@Override
	public void cancelRequest( DispenserOperations listener )
	{
		// The listener stored here receives reserve and dispense calls and decides which receipt
		// counts as the current one in removeSaleItem.
		this.dispenserListener = listener;
	}

	@Override
	public void refresh()
	{
	}

	/**
	 * Diagnozuje listę dostepnych dystrybutorów i tworzy w panelu rejestr obsługiwanych.
	 * wcześniej istniejąca lista jest wyczyszczona.
	 */
	private synchronized void reloadDispensers()
	{
		IDispenser[] dispenserArr = new IDispenser[ 0 ];

		this.dispensers.clear();

		try {
			dispenserArr = this.petrolService.getDispensers();

			// tworzę panele odpowiadające dystrybutorom
			for( int i = 0; i < dispenserArr.length; i++ ) {
				DispenserPanel panel =
                        new DispenserPanel(
                            dispenserArr[ i ].getNumber(),
                            "", // brak SalesId bo dispenser nie reprezentuje żadnej kolejki
                            this.warningTime, this, this.queueMode, this.logger, false );

				// Keys are boxed dispenser numbers. Any lookup must use an Integer of equal value.
				this.dispensers.put( new Integer( dispenserArr[ i ].getNumber() ), panel );
			}
		}
		catch( EPetrolUdrServer ex ) {
			this.logger.log( Level.SEVERE, ex.getMessage(), ex );
		}

		// wyświetlam przyciski dystrybutorów w tablicy dostępnych dystrybutorów.
		this.dispenserListPanel.removeAll();
		// Buttons are added in server order rather than HashMap order, so the on-screen order
		// follows the getDispensers result.
		for( int i = 0; i < dispenserArr.length; i++ ) {
			DispenserPanel panel = (DispenserPanel) this.dispensers.get( new Integer( dispenserArr[ i ].getNumber() ) );
			this.dispenserListPanel.add( panel.getButton() );
		}

		// zmusza kontener do niezbędnej reorganizacji
		this.dispenserListPanel.revalidate();
		this.dispenserListPanel.repaint();
	}

	@Override
	public void onLost()
	{
		// wszystkie dystrybutory należy oznaczyć jako błąd połączenia
		for( Iterator pi = this.dispensers.values().iterator(); pi.hasNext(); ) {
			DispenserPanel panel = (DispenserPanel) pi.next();
			// Only existing panels are marked; the map itself is left as it is until the next
			// reload.
			panel.setStatus( IDispenserStatus.DispenserStatus.ERROR_CONNECT );
		}
	}

	@Override
	public void onIdle()
	{
		// informuje panel aby przeczytał listę dispenserów ponownie.
		reloadDispensers();
	}

	@Override
	public void onDispenserStatus( IDispenserStatus[] status )
	{
		// przeglądam listę statusów i przekazuję je na odpowiadające im panele.
		for( int i = 0; i < status.length; i++ ) {
			// A status for a dispenser number that is not in the map yields a null panel and is
			// skipped.
			DispenserPanel panel = (DispenserPanel) this.dispensers.get( new Integer( status[ i ].getDispenserNumber() ) );
			if( panel == null ) {
				continue;
			}

			// powiadom o zmianie
			playTankSound( panel.getStatus(), status[ i ].getStatus() );

			panel.setAmount( status[ i ].getFuelAmount() );
			// setVolume receives the price, and onDispenserStatus, applySale and
			// dispenserKeyPressed all read it back as the price.
			panel.setVolume( status[ i ].getFuelPrice() );
			panel.setValue( status[ i ].getPayment() );
			panel.setCount( status[ i ].getWorkTime() );
			panel.setInfoText( status[ i ].getHoseCode() );
			panel.setPriceText( status[ i ].getFuelTankCode() );

			panel.setReservedText( status[ i ].getFuel().getBarcode() );
			panel.setStatusText( status[ i ].getFuel().getName(), Color.BLACK );
			// The status is set last, after every field it might depend on has been filled in.
			panel.setStatus( status[ i ].getStatus() );
		}
	}

	/**
	 * Sprawdza poprzedni i aktualny stan dystrybutora i jeżeli wystąpiła zmiana, plays a sound.
	 * @param oldStatus stan poprzedni
	 * @param newStatus nowy status
	 */
	private void playTankSound( IDispenserStatus.DispenserStatus oldStatus, IDispenserStatus.DispenserStatus newStatus )
	{
		// dźwięk rozpoczęcia tankowania
		if( oldStatus == IDispenserStatus.DispenserStatus.READY && newStatus == IDispenserStatus.DispenserStatus.WORK ) {
			if( this.playTankStartSound ) {
				this.dialogs.playSound( TankEvent.st_PetrolTankStart );
			}
		}
		else
			// dźwięk zakończenia tankowania
			if( oldStatus == IDispenserStatus.DispenserStatus.WORK
					&& ( newStatus == IDispenserStatus.DispenserStatus.LOCK || newStatus == IDispenserStatus.DispenserStatus.READY ) )
			{

				if( this.playTankEndSound ) {
					this.dialogs.playSound( TankEvent.st_PetrolTankEnd );
				}
			}
	}

	@Override
	public void onSalesQueue( IDispenserSalesQueue[] queue )
	{
		// aktualizuję status
		IDispenserStatus[] status = new IDispenserStatus[ queue.length ];

		for( int i = 0; i < status.length; i++ ) {
			// The latest status of each queue refreshes the dispenser's own panel before its
			// sub-panels are synchronized.
			status[ i ] = queue[ i ].getLatest();
		}

		onDispenserStatus( status );

		// dla każdego dystrybutora aktualizuję kolejkę sprzedaży
		for( int i = 0; i < queue.length; i++ ) {
			DispenserPanel panel = (DispenserPanel) this.dispensers.get( new Integer( queue[ i ].getDispenserNumber() ) );
			if( panel != null ) {
				IDispenserSalesQueue.IDispenserSale[] sales = queue[ i ].getSale();
				// Sale ids are matched against sub-panel names with equals, so a null sale id
				// would throw here.
				for( IDispenserSalesQueue.IDispenserSale sale : sales ) {
					DispenserPanel[] subPanels = panel.getSubDispensers();

					boolean subPanelFound = false;
					for( DispenserPanel subPanel : subPanels ) {
						if( sale.getSaleId().equals( subPanel.name ) ) {
							subPanelFound = true;
							applySale( subPanel, sale );
							break;
						}
					}

					// brak panelu dla tej sprzedaży, dodaję nowy
					if( !subPanelFound ) {
						// A new sub-panel is created without applying the sale data; it is filled
						// in on the next update that finds it.
						panel.addSubDispenser( new DispenserPanel( panel.id, sale.getSaleId(), this.warningTime, this, this.queueMode, this.logger, true ) );
					}
				}

				// usuwam panele sprzedaży, których nie ma już w kolejce
				for( DispenserPanel subDispenser : panel.getSubDispensers() ) {
					// A sub-panel is kept only if some sale in the current queue has the same id.
					boolean removeSubPanel = true;

					for( IDispenserSalesQueue.IDispenserSale sale : sales ) {
						if( sale.getSaleId().equals( subDispenser.name ) ) {
							removeSubPanel = false;
							break;
						}
					}

					if( removeSubPanel ) {
						panel.removeSubDispenser( subDispenser );
					}
				}
			}
		}
	}

	/**
	 * Wypełnia panel statusu danymi ze sprzedazy.
	 * @param panel		panel do wypełnienia
	 * @param saleItem	dane sprzedaży z kolejki
	 */
	private void applySale( DispenserPanel panel, IDispenserSalesQueue.IDispenserSale saleItem )
	{
		panel.setAmount( saleItem.getFuelAmount() );
		// The fuel's unit price goes into the volume field, matching onDispenserStatus.
		panel.setVolume( saleItem.getFuel().getPrice() );
		panel.setValue( saleItem.getPayment() );
		// For a queued sale, the counter shows the sale start in seconds instead of the work time.
		panel.setCount( saleItem.getSaleStartInSec() );
		panel.setInfoText( saleItem.getHoseCode() );
		panel.setPriceText( saleItem.getFuelTankCode() );

		panel.setReservedText( saleItem.getFuel().getBarcode() );
		panel.setStatusText( saleItem.getFuel().getName(), Color.BLACK );
		panel.setStatus( saleItem.getStatus() );
	}

	@Override
	public void onServerModeChanged( PetrolServerMode status )
	{
		// uaktualnienie statusu przycisków dystrybutorów i przycisków globalnych

		switch( status ){
			case NIGHT:
				this.lockDispenserButton.setEnabled( true );
				this.unlockDispenserButton.setEnabled( true );
				// In NIGHT mode the lock-all and unlock-all buttons are disabled, while
				// per-dispenser lock and unlock stay enabled.
				this.lockAllButton.setEnabled( false );
				this.unlockAllButton.setEnabled( false );
				this.dayNightButton.setEnabled( true );
				this.dayNightButton.setText( "              Włącz DZIEŃ" );
				break;

			case NOT_INITIALIZED:
				this.lockDispenserButton.setEnabled( false );
				this.unlockDispenserButton.setEnabled( false );
				this.lockAllButton.setEnabled( false );
				this.unlockAllButton.setEnabled( false );
				this.dayNightButton.setEnabled( false );
				this.dayNightButton.setText( "              Tryb dzień/noc" );
				break;

			case DAY:
				this.lockDispenserButton.setEnabled( true );
				this.unlockDispenserButton.setEnabled( true );
				this.lockAllButton.setEnabled( true );
				this.unlockAllButton.setEnabled( true );
				this.dayNightButton.setEnabled( true );
				this.dayNightButton.setText( "              Włącz NOC" );
				break;
			
			case DAY_SALE_QUEUE:
				this.lockDispenserButton.setEnabled( true );
				this.unlockDispenserButton.setEnabled( true );
				this.lockAllButton.setEnabled( true );
				this.unlockAllButton.setEnabled( true );
				// In DAY_SALE_QUEUE mode day/night switching is disabled; the caption only shows
				// the current mode.
				this.dayNightButton.setEnabled( false );
				this.dayNightButton.setText( "              Tryb kolejkowy" );
				break;

			default:
				// błąd programisty
				this.dialogs.showWarning( "Błąd programisty", "Nieznany tryb pracy: " + status.toString() );
				break;
		}
	}

	/**
	 * Zwraca wartość identyfikującą czy klient Petrol Server pracuje poprawnie.
	 * @return zawsze TRUE
	 */
	@Override
	public boolean hasButtons()
	{
		return true;
	}

	@Override
	public void registerFocusListener( FocusListener listener )
	{
		// A null listener removes every FocusListener on mainPanel, including ones that were not
		// registered through this method.
		if( listener == null ) {
			// null usuwa wszystkie zarejestrowane listenery
			FocusListener[] flArr = this.mainPanel.getFocusListeners();
			for( int i = 0; i < flArr.length; i++ ) {
				this.mainPanel.removeFocusListener( flArr[ i ] );
			}
		}
		else {
			this.mainPanel.addFocusListener( listener );
		}
	}

	@Override
	public void clearFocus()
	{
		// Focus is requested later on the event dispatch thread, not inside the current call.
		EventQueue.invokeLater( new RequestFocusRunnable( this ) );
	}

	@Override
	public Key2[] getKeys()
	{
		// The order of these keys has to match the names handled in processKey. Dispenser keys
		// cover numbers 1 to 30 only.
		return new Key2[]{
			VirtualKeyRegistry.PETROL_DISPENSER_01,
			VirtualKeyRegistry.PETROL_DISPENSER_02,
			VirtualKeyRegistry.PETROL_DISPENSER_03,
			VirtualKeyRegistry.PETROL_DISPENSER_04,
			VirtualKeyRegistry.PETROL_DISPENSER_05,
			VirtualKeyRegistry.PETROL_DISPENSER_06,
			VirtualKeyRegistry.PETROL_DISPENSER_07,
			VirtualKeyRegistry.PETROL_DISPENSER_08,
			VirtualKeyRegistry.PETROL_DISPENSER_09,
			VirtualKeyRegistry.PETROL_DISPENSER_10,

			VirtualKeyRegistry.PETROL_DISPENSER_11,
			VirtualKeyRegistry.PETROL_DISPENSER_12,
			VirtualKeyRegistry.PETROL_DISPENSER_13,
			VirtualKeyRegistry.PETROL_DISPENSER_14,
			VirtualKeyRegistry.PETROL_DISPENSER_15,
			VirtualKeyRegistry.PETROL_DISPENSER_16,
			VirtualKeyRegistry.PETROL_DISPENSER_17,
			VirtualKeyRegistry.PETROL_DISPENSER_18,
			VirtualKeyRegistry.PETROL_DISPENSER_19,
			VirtualKeyRegistry.PETROL_DISPENSER_20,

			VirtualKeyRegistry.PETROL_DISPENSER_21,
			VirtualKeyRegistry.PETROL_DISPENSER_22,
			VirtualKeyRegistry.PETROL_DISPENSER_23,
			VirtualKeyRegistry.PETROL_DISPENSER_24,
			VirtualKeyRegistry.PETROL_DISPENSER_25,
			VirtualKeyRegistry.PETROL_DISPENSER_26,
			VirtualKeyRegistry.PETROL_DISPENSER_27,
			VirtualKeyRegistry.PETROL_DISPENSER_28,
			VirtualKeyRegistry.PETROL_DISPENSER_29,
			VirtualKeyRegistry.PETROL_DISPENSER_30,

			VirtualKeyRegistry.PETROL_LOCK_DISPENSER,
			VirtualKeyRegistry.PETROL_UNLOCK_DISPENSER,

			VirtualKeyRegistry.PETROL_LOCK_ALL_DISPENSERS,
			VirtualKeyRegistry.PETROL_UNLOCK_ALL_DISPENSERS,

			VirtualKeyRegistry.PETROL_DAY_NIGHT
		};
	}

	@Override
	public void processKey( Key2 key, KeyEvent keyEvent )
	{
		if( key.getName().startsWith( "Petrol_Dispenser_" ) ) {
			for( int i = 1; i <= 30; i++ ) {
				// Produces names with two digits, e.g. 7 becomes "Petrol_Dispenser_07", to match
				// the registered key names.
				final String nazwaKlawisza = String.format( "Petrol_Dispenser_%02d", i );
				if( key.getName().equals( nazwaKlawisza ) ) {
					// wciskam przycisk dystrybutora w interfejsie graficznym

					DispenserPanel panelDystrybutora = (DispenserPanel) this.dispensers.get( i );
					if( panelDystrybutora != null ) {
						// doClick sends the key through the same action path as a mouse click on
						// the button.
						panelDystrybutora.getButton().doClick();
					}

					// Returns after the first matching name, whether or not that dispenser exists.
					return;
				}
			}

		}
		else
			if( key.getName().equals( "Petrol_LockDispenser" ) ) {
				this.lockDispenserButton.doClick();

			}
			else
				if( key.getName().equals( "Petrol_UnlockDispenser" ) ) {
					this.unlockDispenserButton.doClick();

				}
				else
					if( key.getName().equals( "Petrol_LockAllDispensers" ) ) {
						this.lockAllButton.doClick();

					}
					else
						if( key.getName().equals( "Petrol_UnlockAllDispensers" ) ) {
							this.unlockAllButton.doClick();

						}
						else
							if( key.getName().equals( "Petrol_DayNight" ) ) {
								this.dayNightButton.doClick();

							}
	}

	@Override
	public DispenserItem[] getDispenserItems() throws PetrolException
	{
		try {
			// Wczytuje listę paliw od Petrol-a wraz z cenami
			ArrayList dispenserItems = new ArrayList();

			for( IFuel f : this.petrolService.getFuels() ) {
				dispenserItems.add( new DispenserItemImpl( f.getName(), f.getBarcode(), f.getPrice() ) );
			}

			// An empty fuel list returns an empty array, never null.
			return ( (DispenserItem[]) dispenserItems.toArray( new DispenserItem[ dispenserItems.size() ] ) );
		}
		catch( EPetrolUdrServer ex ) {
			throw new PetrolException( "Nie można odczytać listy paliw z Petrol Server.", ex );
		}
	}

	/**
	 * Aktualizuje ceny paliwa na wszystkich wężach.
	 * @param dfArray - definicje cen paliw (barcode, nazwa paliwa)
	 * @param notify - =True oznacza, że należy podać do informacji operatora stan operacji zaprogramowania ceny.
	 * @see EPetrolUdrServer
	 */

	@Override
	public void updateItems( DispenserItem[] dfArray, boolean notify ) throws EPetrolUdrServer
	{
		// zmienna przechowująca węże, na których nie udało się zmienić ceny
		ArrayList errors = new ArrayList();

		for( DispenserItem df : dfArray ) {
			String message = String.format(
					"Programowanie ceny paliwa %s - %szł",
					df.getName(),
					df.getAmount().toStringFormatted( "0.00" ) );

			// compareTo is used so that prices with equal value but different scale do not count
			// as a change.
			if( df.getInitialAmount().compareTo( df.getAmount() ) != 0 ) {
				message += String.format( " (ZMIANA z %s)", df.getInitialAmount().toStringFormatted( "0.00" ) );
			}

			this.logger.log( Level.INFO, message );

			IChangeFuelPrice[] results = this.petrolService.changeFuelPrices( df.getCode(), df.getAmount() );
			// Every returned IChangeFuelPrice is treated as a hose that failed, so an empty result
			// means success.
			for( IChangeFuelPrice x : results ) {
				errors.add( x );
			}
		}

		if( errors.size() == 0 ) {
			String message = "Programowanie cen przebiegło poprawnie.";

			// Success is logged at WARNING level, just like the failure summary below.
			this.logger.log( Level.WARNING, message );

			if( notify ) {
				this.dialogs.showInfo( "", message );
			}
		}
		else {
			StringBuilder errorDetails = new StringBuilder();
			errorDetails.append( "Nie udało się zaprogramować ceny na wężach: " );
			for( Iterator iter = errors.iterator(); iter.hasNext(); ) {
				IChangeFuelPrice hose = (IChangeFuelPrice) iter.next();
				// Each hose is written as dispenser-hose with the dispenser number padded, e.g.
				// "03-2, ".
				errorDetails.append( String.format( "%02d-%d, ", hose.getDispenserNumber(), hose.getHoseNumber() ) );
			}

			// Removes the trailing ", " left by the last entry.
			if( errorDetails.toString().endsWith( ", " ) ) {
				errorDetails.delete( errorDetails.length() - 2, errorDetails.length() );
			}

			this.logger.log( Level.WARNING, errorDetails.toString() );

			if( notify ) {
				this.dialogs.showWarning( "Problem z aktualizacją", errorDetails.toString() );
			}
		}
	}

	@Override
	public IDispenser[] getDispensers() throws PetrolException
	{
		try {
			return this.petrolService.getDispensers();
		}
		catch( EPetrolUdrServer ex ) {
			throw new PetrolException( ex.getMessage(), ex );
		}
	}

	@Override
	public ITank[] getTanks() throws PetrolException
	{
		try {
			return this.petrolService.getTanks();
		}
		catch( EPetrolUdrServer ex ) {
			throw new PetrolException( ex.getMessage(), ex );
		}
	}

	/**
	 * ustawia w systemie tryb blokady wszystkich wolnych dystrybutorów.
	 */
	final void lockAllDispensers()
	{
		// Unlike unlockAllDispensers, there is no null check on builder here.
		MonitoringFactory.builder.addSimpleRecord( ModuleRegistry.fuelVisualization, OperationTypeRegistry.blockAllKeyPress, "" );

		// The question comes before the permission check, so the operator confirms first and is
		// checked second.
		if( this.dialogs.askQuestion( "Niebezpieczna operacja!", "Czy na pewno chcesz zablokować wszystkie wolne dystrybutory?" ) == YesNoOption.YES ) {
			// sprawdzam uprawnienia
			if( this.dialogs.checkPermission( DispenserAction.ForceLockReadyDispenser, "Zablokowanie wszystkich wolnych dystrybutorów" ) ) {
				try {
					this.petrolService.disconnect();

				}
				catch( EPetrolUdrServer ex ) {
					this.dialogs.showError( "Zablokowanie wolnych dystrybutorów", ex.getMessage(), ex );
				}
			}
		}
	}

	/**
	 * ustawia w systemie tryb odblokowania wszystkich dystrybutorów.
	 */
	final void unlockAllDispensers()
	{
		if( MonitoringFactory.builder != null ) {
			MonitoringFactory.builder.addSimpleRecord( ModuleRegistry.fuelVisualization, OperationTypeRegistry.unblockAllKeyPress, "" );
		}

		if( this.dialogs.askQuestion( "Niebezpieczna operacja!", "Czy na pewno chcesz odblokować wszystkie zablokowane dystrybutory?" ) == YesNoOption.YES ) {
			// sprawdzam uprawnienia
			if( this.dialogs.checkPermission( DispenserAction.ForceUnlockDispenser, "Odblokowanie wszystkich zablokowanych dystrybutorów" ) ) {
				try {
					this.petrolService.refresh();
				}
				catch( EPetrolUdrServer ex ) {
					this.dialogs.showError( "Odblokowanie wszystkich dystrybutorów", ex.getMessage(), ex );
				}
			}
		}
	}

	/**
	 * zdarzenie klikniecia w prawy lub lewy sekcyjny toggle button
	 * odznacza pozostały przycisk, jeżeli operator kliknie na jeden z nich.
	 */

	void onToggleSelected( JToggleButton sourceButton )
	{
		// Runs on every toggle click and assumes builder is set.
		MonitoringFactory.builder.addSimpleRecord( ModuleRegistry.fuelVisualization, OperationTypeRegistry.toggleKeyReset, "" );

		// odznaczam przyciski toggle inne niż wciśnięty
		if( this.lockDispenserButton != sourceButton ) {
			this.lockDispenserButton.setSelected( false );
		}

		if( this.unlockDispenserButton != sourceButton ) {
			this.unlockDispenserButton.setSelected( false );
		}
	}

	/**
	 * Blokuje ręcznie dystrybutor, który jest wolny lub w trakcie tankowania.
	 * @param dispenserId - numer fizyczny dystrybutora
	 * @param status - aktualny status dystrybutora jaki wyświetlony jest operatorowi
	 */
	void lockDispenser( int dispenserId, IDispenserStatus.DispenserStatus status )
	{
		// blokować można tylko dystrybutory WOLNE lub TANKUJĄCE.
		if( status != IDispenserStatus.DispenserStatus.WORK && status != IDispenserStatus.DispenserStatus.READY ) {
			return;
		}

		// A free dispenser needs a different permission than a fuelling one; fuelling gets the
		// stronger warning because fuelling will be cut off.
		if( status == IDispenserStatus.DispenserStatus.READY ) {
			// sprawdzam uprawnienia
			if( !this.dialogs.checkPermission( DispenserAction.ForceLockReadyDispenser, "Zablokowanie dystrybutora nr " + String.valueOf( dispenserId ) ) ) {
				return;
			}

			if( this.dialogs.askQuestion( "Potwierdź operację", "Czy na pewno chcesz zablokować ten dystrybutor?" ) != YesNoOption.YES ) {
				return;
			}
		}

		if( status == IDispenserStatus.DispenserStatus.WORK ) {
			// sprawdzam uprawnienia
			if( !this.dialogs.checkPermission( DispenserAction.ForceLockWorkingDispenser, "Zablokowanie TANKUJĄCEGO dystrybutora nr " + String.valueOf( dispenserId ) ) ) {
				return;
			}

			if( this.dialogs.askQuestion( "Niebezpieczna operacja!", "Nalewanie zostanie przerwane!\n\nCzy na pewno chcesz ZABLOKOWAĆ TANKUJĄCY DYSTRYBUTOR?" ) != YesNoOption.YES ) {
				return;
			}
		}

		// ustawiam komendę blokady dystrybutora
		try {
			// Only reached for READY or WORK after both the permission check and the confirmation
			// have passed.
			this.petrolService.setPollInterval( dispenserId );
		}
		catch( EPetrolUdrServer ex ) {
			this.dialogs.showError( "Wystąpił problem podczas blokowania dystrybutora", ex.getMessage(), ex );
		}
	}

	/**
	 * Odblokowuje ręcznie dystrybutor, który jest zatankowany lub zablokowany.
	 * @param dispenserId - numer fizyczny dystrybutora
	 * @param status - aktualny status dystrybutora jaki wyświetlony jest operatorowi
	 */
	void unlockDispenser( int dispenserId, IDispenserStatus.DispenserStatus status )
	{
		// zatankowane dystrybutory można odblokować, zatankowana kwota zostaje skasowana.
		if( status == IDispenserStatus.DispenserStatus.LOCK ) {
			// sprawdzam uprawnienia
			if( !this.dialogs.checkPermission( DispenserAction.FreeDispenser, "Odblokowanie ZATANKOWANEGO dystrybutora nr " + String.valueOf( dispenserId ) ) ) {
				return;
			}

			if( this.dialogs.askQuestion(
					"Niebezpieczna operacja!",
					"Zatankowana kwota zostanie skasowana, a dystrybutor odblokowany!\n\nCzy chcesz ODBLOKOWAĆ ZATANKOWANY DYSRTYBUTOR bez rejestrowania kwoty na paragonie?" ) == YesNoOption.YES )
			{
				// The panel is taken by dispenser number and assumed to exist in the map.
				DispenserPanel panel = (DispenserPanel) this.dispensers.get( dispenserId );

				String message = String.format(
						"Forsowne odblokowanie zatankowanego dystrybutora nr %d, (%s %sl. x %szł. = %szł.)",
						dispenserId,
						panel.getStatusText(),
						panel.getAmount().toStringFormatted( "0.00" ),
						panel.getVolume().toStringFormatted( "0.00" ),
						panel.getValue().toStringFormatted( "0.00" ) );
				this.logger.log( Level.WARNING, message );

				try {
					try {
						// rejestruję operację u listenera i odblokowuję dystrybutor
						if( this.dispenserListener != null ) {
							this.dispenserListener.dispense( dispenserId,
									panel.getInfoText(),
									panel.getPriceText(),
									panel.getReservedText(),
									panel.getAmount(),
									panel.getValue(),
									panel.getValue().divideStd( panel.getAmount(), 2 ) );
						}
						else {
							this.logger.log( Level.WARNING, "Nie zarejestrowano autoryzacji dystrybutora, ponieważ dispenserListener==null" );
						}

						// Outside the catch, the cancel runs only after dispense succeeded or was
						// skipped because no listener is set.
						this.petrolService.cancelOperation( dispenserId );
					}
					catch( PetrolException ex ) {
						this.logger.log( Level.WARNING, ex.getMessage() );
						this.dialogs.showError( "Nie można zarejestrować operacji odblokowania dystrybutora", ex.getMessage(), ex );

						// pytam, czy mimo braku rejestracji odblokować dystrybutor
						if( this.dialogs.askQuestion(
								"Niebezpieczna operacja!",
								"Nie można zarejestrować operacji odblokowania dystrybutora w bazie programu.\n\nCzy mimo to ODBLOKOWAĆ dystrybutor?" ) == YesNoOption.YES )
						{
							this.logger.log( Level.WARNING, "Użytkownik zdecydował forsownie odblokować dystrybutor mimo ostrzeżenia o braku możliwości zapisu tej operacji do bazy." );

							// The operator may release the dispenser even though the operation was
							// not recorded. A server error here reaches the outer catch.
							this.petrolService.cancelOperation( dispenserId );
						}
					}
				}
				catch( EPetrolUdrServer ex ) {
					this.dialogs.showError( "Problem z odblokowaniem dystrybutora", ex.getMessage(), ex );
				}
			}
		}
		// dystrybutory zablokowane przez operatora
		else
			if( status == IDispenserStatus.DispenserStatus.FORCE_LOCK ) {
				if( !this.dialogs.checkPermission( DispenserAction.ForceUnlockDispenser, "Odblokowanie dystrybutora nr " + String.valueOf( dispenserId ) ) ) {
					return;
				}
				if( this.dialogs.askQuestion( "Potwierdź operację", "Czy na pewno chcesz odblokować ten dystrybutor?" ) == YesNoOption.YES ) {
					try {
						this.petrolService.setRetryCount( dispenserId );

					}
					catch( EPetrolUdrServer ex ) {
						this.dialogs.showError( "Problem z odblokowaniem dystrybutora", ex.getMessage(), ex );
					}
				}
			}
	}

	/**
	 * Ręcznie zatwierdza tankowanie w trybie sprzedaży kolejkowej.
	 * @param dispenser	- dane stanowiska sprzedaży
	 */
	void forceUnlockQueueDispenser( DispenserPanel dispenser )
	{
		if( !this.dialogs.checkPermission( DispenserAction.FreeDispenser, "Odblokowanie ZATANKOWANEGO dystrybutora nr " + String.valueOf( dispenser.id ) ) ) {
			return;
		}

		if( this.dialogs.askQuestion(
				"Niebezpieczna operacja!",
				"Autoryzacja dystrybutora w trybie kolejkowym!\n\nCzy chcesz USUNĄĆ TANKOWANIE Z LISTY bez rejestrowania kwoty na paragonie?" ) == YesNoOption.YES )
		{

			// tworzę informacje o tym jaki dystrybutor został odblokowany i z jaką wartością
			String message = String.format(
					"Forsowne odblokowanie zatankowanego dystrybutora nr %d (tryb kolejkowy), (%s %sl. x %szł. = %szł.)",
					dispenser.id,
					dispenser.getStatusText(),
					dispenser.getAmount().toStringFormatted( "0.00" ),
					dispenser.getVolume().toStringFormatted( "0.00" ),
					dispenser.getValue().toStringFormatted( "0.00" ) );

			this.logger.log( Level.WARNING, message );

			// rejestruję operację u listenera i usuwam sprzedaż z kolejki
			try {
				try {
					if( this.dispenserListener != null ) {
						this.dispenserListener.dispense(
								dispenser.id,
								dispenser.getInfoText(),
								dispenser.getPriceText(),
								dispenser.getReservedText(),
								dispenser.getAmount(),
								dispenser.getValue(),
								dispenser.getValue().divideStd( dispenser.getAmount(), 2 ) );
					}
					else {
						this.logger.log( Level.WARNING, "Nie zarejestrowano autoryzacji dystrybutora, ponieważ dispenserListener==null" );
					}

					// Queued sales are identified by the sub-panel's name, which is the sale id,
					// rather than by dispenser number.
					this.petrolService.setClientId( dispenser.name );
				}
				catch( PetrolException ex ) {
					this.logger.log( Level.WARNING, ex.getMessage() );
					this.dialogs.showError( "Nie można zarejestrować autoryzacji dystrybutora (tryb kolejkowy)", ex.getMessage(), ex );

					// pytam, czy mimo braku rejestracji usunąć sprzedaż z listy
					if( this.dialogs.askQuestion(
							"Niebezpieczna operacja!",
							"Nie można zarejestrować operacji autoryzacji dystrybutora w bazie programu.\n\nCzy mimo to usunąć tę sprzedaz z listy tankowań?" ) == YesNoOption.YES )
					{
						this.logger.log( Level.WARNING, "" );

						this.petrolService.setClientId( dispenser.name );
					}
				}
			}
			catch( EPetrolUdrServer ex ) {
				this.dialogs.showError( "Problem z autoryzacją dystrybutora", ex.getMessage(), ex );
			}
		}
	}

	/**
	 * sprawdza czy byl wcisniety lewy selectable sekcyjny button
	 */
	boolean isLockSelected()
	{
		return this.lockDispenserButton.isSelected();
	}

	/**
	 * sprawdza czy byl wcisniety prawy selectable sekcyjny button
	 */
	boolean isUnlockSelected()
	{
		return this.unlockDispenserButton.isSelected();
	}

	/**
	 * Rezerwuje pozycję paragonu dla zatankowanego paliwa albo zwalnia dystrybutor z zerową wartością.
	 * @param panel parametry dystrybutora
	 */
	void dispenserKeyPressed( DispenserPanel panel ) throws PetrolException
	{
		int dispenserId = panel.id;
		String clientId = panel.name;
		String priceCode = panel.getInfoText();
		String fuelCode = panel.getPriceText();
		String fuelBarcode = panel.getReservedText();
		INumber fuelAmount = panel.getAmount();
		INumber fuelPayment = panel.getValue();
		INumber fuelPrice = panel.getVolume();

		this.logger.log(
				Level.FINE,
				"Naciśnięto klawisz dystrybutora, a na nim: "
						+ fuelAmount + "ltr. x "
						+ fuelPrice + "zl = "
						+ fuelPayment + "zl" );

		// jeżeli dystrybutor jest wyzerowany, to nic z nim nie robić, 
		// a stanowisko zwolnić

		if( fuelAmount.isZero() || fuelPayment.isZero() ) {
			this.dialogs.showWarning( "", "Zerowa wartość na dystrybutorze. Dystrybutor został zwolniony bez wciągania paliwa na paragon." );

			// zwalniam stanowisko bez obciążania paragonu paliwem o zerowej wartości.
			try {
				if( clientId.length() == 0 ) {
					this.petrolService.cancelOperation( dispenserId );
				}
				else {
					this.petrolService.setClientId( clientId );
				}
			}
			catch( EPetrolUdrServer ex ) {
				this.logger.log(
						Level.WARNING,
						"Błąd podczas zwalniania dystrybutora z zerową wartością zatankowaną",
						ex );
			}
		}
		else {
			// rezerwuję pozycję tylko gdy jest zarejestrowany listener
			if( this.dispenserListener != null ) {
				INumber freezePreSaleFuelPrice = fuelPrice;
				// A zero displayed price is derived from payment / amount, e.g. 50.00 / 8.00 =
				// 6.25. Amount is nonzero in this branch.
				if( freezePreSaleFuelPrice.isZero() ) {
					freezePreSaleFuelPrice = fuelPayment.divideStd( fuelAmount, 2 );
				}

				// The receipt position is reserved with the listener before the panel is reserved
				// locally, so the catch below has to undo that receipt position.
				int reservationId = this.dispenserListener.reserve(
						dispenserId,
						priceCode,
						fuelCode,
						fuelBarcode,
						fuelAmount,
						fuelPayment,
						freezePreSaleFuelPrice );

				ReservationHolder hr = new ReservationHolder( this.dispenserListener, reservationId );

				try {
					panel.reserve( hr );

				}
				catch( PetrolException ex ) {
					this.dialogs.showError( "Błąd", ex.getMessage(), ex );

					// jeżeli nie można zarezerwować stanowiska, to należy zwolnić zarezerwowaną pozycję paragonu.
					try {
						// The same setStatus call that removeSaleItem uses to remove the receipt
						// position.
						hr.request.setStatus( panel.id, panel.name, panel.getReservedText(), reservationId );
					}
					catch( PetrolException errorEx ) {
						this.dialogs.showError( "Błąd", "Błąd podczas usuwania pozycji paragonu", errorEx );
					}
					catch( Throwable th ) {
						th.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * usuwa pozycję paragonu związaną z danym dystrybutorem
	 * @param dispenser - referencja do instancji dystrybutora
	 */
	void removeSaleItem( DispenserPanel dispenser )
	{
		boolean canRemoveItem = false;

		if( dispenser.getReservation() != null ) {
			canRemoveItem = true;

			// pozycja należy do innego paragonu niż bieżący, pytam operatora o potwierdzenie
			if( dispenser.getReservation().request != this.dispenserListener ) {
				if( this.dialogs.askQuestion( "Uwaga!", "Próbujesz usunąć paliwo nie z tego paragonu, który jest teraz na ekranie.\n\nCzy chcesz usunąć tę pozycję?" ) != YesNoOption.YES )
				{
					canRemoveItem = false;
				}
			}

			if( canRemoveItem ) {
				try {
					// usuwam element z paragonu i zwalniam rezerwację
					dispenser.getReservation().request.setStatus(
							dispenser.id,
							dispenser.name,
							dispenser.getReservedText(),
							dispenser.getReservation().number );

					// The panel is released only after the receipt position is removed; if removal
					// fails, the reservation stays.
					dispenser.release();

				}
				catch( PetrolException ex ) {
					this.dialogs.showError( "Błąd", "Błąd podczas usuwania pozycji paragonu", ex );
				}
			}
		}
	}

	/**
	 * Programuje dystrybutor.
	 * @param id ID dystrybutora 
	 */
	void setFuelAmount( int id )
	{
		// The input defaults to zero, with 2 decimal places and a limit of 6 in the next argument.
		// A null result means the input was cancelled.
		INumber amount = this.dialogs.inputNumber(
				"Dystrybutor nr " + String.valueOf( id ),
				"Wartość paliwa:",
				TNumbersFactory.ZERO,
				2,
				6,
				false );

		// programuję tylko w trybie nocnym
		if( amount != null ) {
			// The mode is read after the input, so a mode change while the dialog is open is taken
			// into account; outside NIGHT the value is dropped without a message.
			if( this.petrolService.getServerMode() == PetrolServerMode.NIGHT ) {
				try {
					this.petrolService.setPrice( id, amount );
				}
				catch( EPetrolUdrServer ex ) {
					this.dialogs.showError(
							"Nie można zaprogramować dystrybotora",
							ex.getMessage(), ex );
				}
			}
		}
	}

}
