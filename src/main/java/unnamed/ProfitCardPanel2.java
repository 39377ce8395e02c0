/*
 * Dialog content for looking up a loyalty card and listing its bonuses as buttons. The card number
 * comes from typing, the numpad dialog, a scanned code through matches, or track data through
 * onTrackData. The last two queue work on the event thread that sets cardNumberField and calls
 * lookupCard. lookupCard checks the number, then starts a ProgressDialogHolder for this panel, the
 * progress dialog and the number on a single-thread executor. rebuildBonusButtons draws one button
 * per coupon in bonusMap, and the previous and next keys cycle focus through those buttons.
 * refresh registers the key bindings and this panel with the reader services; close removes them.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

/**
 * Panel obslugi bonow ProfitCard.
 *
 * Wyswietla pole numeru karty z przyciskiem sprawdzenia
 * oraz liste przyciskow dostepnych bonow.
 */
public class ProfitCardPanel2 implements DialogContent, TrackDataListener, MatchPredicate
{
	/**
	 * Session whose getLog() supplies the service fetchBonuses queries.
	 */
	final PosSession2 loyaltyContext;
	/**
	 * Key bound to the cancel button in createCancelButton.
	 */
	private final Key2 keyboard;
	final PosWindow buttonFactory;
	/**
	 * Created by createCancelButton during addListener; null before that.
	 */
	private KeyboardButton cancelButton = null;
	private KeyboardButton exitButton;
	private KeyboardButton checkButton;

	/**
	 * Set in addListener; setModal closes it and sets it to null.
	 */
	private PanelView window;
	/**
	 * Holds the previous, next, check and cancel bindings. It is null until addListener runs, and
	 * refresh installs it only after that.
	 */
	private ReceiptKeyBindings keyBindings;

	/**
	 * Read by lookupCard and by rebuildBonusButtons for each new button; written by the reader
	 * runnables and by the number-entry dialog.
	 */
	JTextField cardNumberField = new JTextField( 13 );

	final Logger2 logger;
	/**
	 * Maps Integer bonus index to JsonObject bonus; when null or empty, rebuildBonusButtons shows
	 * the no-bonus label.
	 */
	HashMap bonusMap = null;

	private JPanel bonusListPanel;
	private JScrollPane bonusScrollPane;

	final boolean authCodeEnabled;

	/**
	 * Coupon buttons in the order they were added; focusIndex indexes into this list.
	 */
	private ArrayList bonusButtons = new ArrayList();
	/**
	 * -1 means no button is tracked yet; moveFocus then goes forward to index 0 or backward to the
	 * last button.
	 */
	private int focusIndex = -1;

	public ProfitCardPanel2( PosWindow buttonFactory, PosSession2 loyaltyContext, Key2 keyboard )
	{
		this.buttonFactory = buttonFactory;
		this.loyaltyContext = loyaltyContext;
		this.keyboard = keyboard;

		exitButton = this.buttonFactory.createButton( IconRegistry.cancel, IconPosition.ICON_ON_LEFT );
		exitButton.setText( "Anuluj" );

		logger = MainApplication.getLogger();

		authCodeEnabled = MainApplication.getConfiguration().getBooleanOr( "ProfitCardLoyaltyService", "AuthCode", false );
	}

	@Override
	public Component getContentComponent()
	{
		// The card field is reported as the content component.
		return cardNumberField;
	}

	@Override
	public Point getLocation()
	{
		return null;
	}

	@Override
	public Dimension getSize2()
	{
		return null;
	}

	@Override
	public boolean isVisibleOnScreen()
	{
		return false;
	}


	/**
	 * Buduje interfejs okna.
	 */
	@Override
	public void addListener( PanelView window )
	{
		this.window = window;
		this.window.setTitle( "Bony ProfitCard" );

		keyBindings = new ReceiptKeyBindings();
		// Previous and next move focus among the bonus buttons; their handlers report every event
		// for these keys as handled.
		keyBindings.addBindings( PosKeyDefinitions.previousKey.getKeyCode(), new PreviousBonusKeyHandler(this) );
		keyBindings.addBindings( PosKeyDefinitions.nextKey.getKeyCode(), new NextBonusKeyHandler(this) );

		// panel podawania numeru karty z przyciskiem sprawdzenia
		JLabel cardLabel = new JLabel( "Numer karty:" );
		cardLabel.setFont( ApplicationContext.getInputFont() );

		cardNumberField.setFont( ApplicationContext.getTooltipFont() );

		JPanel inputPanel = new JPanel( new FlowLayout() );
		inputPanel.add( cardLabel );
		inputPanel.add( cardNumberField );
		inputPanel.add( createCodeButton(cardNumberField, "Kod karty klienta") );

		// The row count is the component count divided by 3, so the three components above give
		// one row of three.
		SpringLayoutGrid.makeCompactGrid( inputPanel,
			inputPanel.getComponentCount() / 3, 3, 10, 10, 10, 10 );

		checkButton = buttonFactory.createButton( IconRegistry.search, IconPosition.ICON_ON_LEFT );
		checkButton.setText( "Sprawdź" );
		// Binding needs keyBindings to exist already, which is why it is created at the top of
		// addListener.
		checkButton.bindKeys( PosKeyDefinitions.checkKey.getKeyCode(), keyBindings, PosKeyDefinitions.checkKey.getModifiers() );
		checkButton.setFocusable( true );
		checkButton.addActionListener( new CheckButtonListener(this) );

		JPanel checkPanel = new JPanel( new FlowLayout() );
		checkPanel.add( checkButton );

		JPanel topPanel = new JPanel( new BorderLayout() );
		topPanel.add( inputPanel, BorderLayout.NORTH );
		topPanel.add( checkPanel, BorderLayout.SOUTH );

		JPanel bottomPanel = new JPanel( new FlowLayout() );
		// createCancelButton also binds into keyBindings and sets cancelButton, so it must run
		// before the add below.
		createCancelButton();
		bottomPanel.add( cancelButton );

		// lista bonow w scrollu
		bonusListPanel = new JPanel( new GridLayout(6, 1) );
		// The grid has 6 fixed rows, and GridLayout adds columns past six components; for example,
		// 7 buttons give 2 columns. The fixed preferred size sets how large the scroll pane's view
		// is.
		bonusListPanel.setPreferredSize( new Dimension(520, 400) );

		bonusScrollPane = new JScrollPane( bonusListPanel );
		bonusScrollPane.setHorizontalScrollBarPolicy( javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER );
		bonusScrollPane.setVerticalScrollBarPolicy( javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS );

		// zloz cale okno: panel karty (gora), kontener na bony (srodek), przycisk anuluj (dol)
		this.window.getContainer().setLayout( new BorderLayout() );
		this.window.getContainer().add( topPanel, BorderLayout.NORTH );
		this.window.getContainer().add( bonusScrollPane, BorderLayout.CENTER );
		this.window.getContainer().add( bottomPanel, BorderLayout.SOUTH );

		// od razu pobierz bony dla domyslnego numeru karty
		lookupCard(true);
	}

	private void createCancelButton()
	{
		cancelButton = buttonFactory.createButton( ButtonIcons.cancel, IconPosition.ICON_ON_LEFT );
		cancelButton.setText( "Anuluj" );
		cancelButton.bindKeys( keyboard.getKeyCode(), keyBindings, keyboard.getModifiers() );
		cancelButton.addActionListener( new CancelButtonListener7(this) );
	}

	private KeyboardButton createCodeButton( JTextField targetField, String typeName )
	{
		KeyboardButton button = buttonFactory.createButtonForSize( ButtonIcons.numpad, IconPosition.ICON_ON_LEFT, 50 );
		button.setPreferredSize( new Dimension(40, 40) );
		// The typeName string becomes the title of the number-entry dialog.
		button.addActionListener( new NumberInputListener3(this, targetField, typeName) );

		return button;
	}

	@Override
	public void setResizable2( boolean resizable )
	{}

	@Override
	public boolean isEnabled2()
	{
		return false;
	}

	@Override
	public boolean isActive()
	{
		return true;
	}

	@Override
	public Component getComponent2()
	{
		return null;
	}

	@Override
	public void refresh()
	{
		// rejestruj skroty klawiszowe
		if( keyBindings != null )
		{
			// Skipped before addListener, when keyBindings is still null.
			MainApplication.getKeypad().setDispatcher( keyBindings );
		}

		// rejestruj odbior odczytow numeru karty
		MainApplication.getPrinterHost().clearBuffer();
		// This panel is registered with the printer host as a filter, which calls matches, and
		// with the hardware registry as a listener, which calls onTrackData; close removes both.
		MainApplication.getPrinterHost().addFilter( this );
		MainApplication.getHardwareRegistry().clearListeners();
		MainApplication.getHardwareRegistry().addListener( this );
	}

	@Override
	public void close()
	{
		// usun skroty klawiszowe
		MainApplication.getKeypad().reset();

		// wyrejestruj odbior odczytow numeru karty
		MainApplication.getPrinterHost().removeFilter( this );
		MainApplication.getHardwareRegistry().removeListener( this );
	}

	@Override
	public void setModal( boolean modal )
	{
		// The null check and reset make a second call, for example cancel pressed twice, do
		// nothing.
		if( window != null )
		{
			window.close();
			window = null;
		}
	}


	/**
	 * Przyjmuje odczytany kod i ustawia go jako numer karty.
	 */
	@Override
	public boolean matches( String matchValue )
	{
		// The field update and lookup are queued on the Swing event thread; every value returns
		// true.
		SwingUtilities.invokeLater( new CardScanRunnable(this, matchValue) );
		return true;
	}

	/**
	 * Przyjmuje odczyt sciezek karty i wstawia pierwsza niepusta (2, 1, 3) jako numer karty.
	 */
	@Override
	public void onTrackData( String track1, String track2, String track3, String track4 )
	{
		String cardNumber;

		// All three checked tracks must be non-null because length() is called on them; track4 is
		// never read.
		if( track2.length() != 0 )
		{
			cardNumber = track2;
		}
		else if( track1.length() != 0 )
		{
			cardNumber = track1;
		}
		else if( track3.length() != 0 )
		{
			cardNumber = track3;
		}
		else
		{
			// With all tracks empty, an empty string is still submitted, and lookupCard(false)
			// then shows the missing-number message.
			cardNumber = "";
		}

		SwingUtilities.invokeLater( new CardSubmitRunnable(this, cardNumber) );
	}


	/**
	 * Sprawdza numer karty i pobiera w tle liste bonow.
	 */
	final void lookupCard( boolean autoPrint )
	{
		String cardNumber = cardNumberField.getText();

		if( cardNumber.length() == 0 )
		{
			// autoPrint is true only for the automatic lookup at the end of addListener, so an
			// empty field stays silent there; an invalid number still shows an error.
			if( !autoPrint )
			{
				buttonFactory.showMessage( "Numer karty", "Nie podano numeru karty" );
			}

			return;
		}

		if( !StringUtils.isDigitsOnly(cardNumber, true) )
		{
			buttonFactory.showMessage( "Numer karty", "Błędny numer karty" );
			return;
		}

		// pobieranie bonow w tle, z oknem postepu
		ProgressDialog dialog = new ProgressDialog( null, "Komunikacja z serwerem...", "", "" );
		dialog.setMessage( "Trwa pobieranie listy bonów." );
		dialog.setBusy( true );

		// Each lookup creates a new single-thread executor; calling shutdown after execute lets
		// the queued task finish and then ends the thread.
		ExecutorService executor = Executors.newSingleThreadExecutor();
		executor.execute( new ProgressDialogHolder(this, dialog, cardNumber) );
		dialog.startReport();
		executor.shutdown();
	}

	/**
	 * Przerysowuje liste guzikow bonow na podstawie aktualnej {@link #bonusMap}.
	 * Kazdy bon z polem award_coupon==1 dostaje przycisk.
	 */
	final void rebuildBonusButtons()
	{
		// Old buttons and focusIndex are cleared first, so moveFocus never reaches a button from
		// an earlier card.
		bonusListPanel.removeAll();
		bonusButtons.clear();
		focusIndex = -1;

		KeyboardButton firstButton = null;

		if( bonusMap != null && !bonusMap.isEmpty() )
		{
			Iterator keys = bonusMap.keySet().iterator();

			while( keys.hasNext() )
			{
				// Keys must be Integer and values JsonObject, or the casts throw
				// ClassCastException. Buttons follow HashMap iteration order, which is not
				// guaranteed to follow the index.
				Integer bonusIndex = (Integer)keys.next();
				JsonObject bonus = (JsonObject)bonusMap.get( bonusIndex );

				// Entries whose award_coupon is not 1 get no button; if none qualify, the panel
				// stays empty and the no-bonus label is not shown.
				if( bonus.getInt("award_coupon") == 1 )
				{
					KeyboardButton bonusButton = buttonFactory.createButton( null, IconPosition.ICON_ON_LEFT );
					bonusButton.setText( bonus.getString("award_symbol") );
					bonusButton.setFont( ApplicationContext.getInputFont() );
					// The card number is captured as the field holds it now; later edits to the
					// field do not change what this button uses.
					bonusButton.addActionListener( new VoucherPrintAction(this, bonusIndex, cardNumberField.getText()) );
					bonusButton.addFocusListener( new FocusBorderHighlighter2(this) );
					bonusButton.setFocusable( true );

					// Only the entry with key 0 gets initial focus. If that entry is not a coupon,
					// focusIndex stays at -1.
					if( bonusIndex == 0 )
					{
						firstButton = bonusButton;
						focusIndex = 0;
					}

					bonusListPanel.add( bonusButton );
					bonusButtons.add( bonusButton );
				}
			}
		}
		else
		{
			JLabel emptyLabel = new JLabel( "Brak dostępnych bonów" );
			emptyLabel.setFont( ApplicationContext.getInputFont().deriveFont(Font.BOLD) );
			emptyLabel.setHorizontalAlignment( SwingConstants.CENTER );
			bonusListPanel.add( emptyLabel );
		}

		bonusListPanel.revalidate();
		bonusListPanel.repaint();

		// fokus na pierwszy bon
		if( firstButton != null )
		{
			firstButton.requestFocusInWindow();
		}
	}

	/**
	 * Throws RuleException2 when the session has no service; otherwise it logs the bonus count and
	 * card number at INFO level.
	 */
	HashMap fetchBonuses( String cardNumber ) throws RuleException2
	{
		ProfitCardLoyalty2 loyaltyService = loyaltyContext.getLog();

		if( loyaltyService != null )
		{
			HashMap bonuses = loyaltyService.getAwards( cardNumber );
			logger.log( Level.INFO, String.format("ProfitCard: pobrano %d bonów dla karty %s", bonuses.size(), cardNumber) );
			return bonuses;
		}
		else
		{
			throw new RuleException2( "Serwis lojalnościowy ProfitCard nie jest aktywny" );
		}
	}

	/**
	 * Przesuwa fokus na nastepny/poprzedni guzik bonu (cykliczna lista).
	 */
	final void moveFocus( boolean forward )
	{
		// With no buttons there is nothing to focus, and focusIndex is left unchanged.
		if( bonusButtons.isEmpty() )
		{
			return;
		}

		if( forward )
		{
			// The focus wraps around: with 3 buttons, forward goes 0, 1, 2, 0, and backward from 0
			// goes to 2.
			if( focusIndex + 1 >= bonusButtons.size() )
			{
				focusIndex = 0;
			}
			else
			{
				focusIndex++;
			}
		}
		else
		{
			if( focusIndex - 1 < 0 )
			{
				focusIndex = bonusButtons.size() - 1;
			}
			else
			{
				focusIndex--;
			}
		}

		((KeyboardButton)bonusButtons.get(focusIndex)).requestFocusInWindow();
	}
}
