/*
 * Price-check view for one receipt item: the user enters a quantity and sees the item name and
 * price times quantity with a rounded total. addListener builds the UI into the host PanelView and
 * must run before refresh, submitQuantity or the listeners, since they use the fields it creates.
 * refresh installs the key bindings and adds the panel as a filter on the printer host, and close
 * undoes both. After the dialog closes, callers read getItemCode, getQuantity and isAddRequested.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class PriceCheckPanel2 implements WindowHandle, MatchPredicate {

	// ustawienia lokalne
	private Settings2 settings = null;

	// pole edycji ilosci
	JTextField quantityField = null;

	// przycisk zamknij
	KeyboardButton closeButton = null;
	
	// przycisk z klawiaturq
	KeyboardButton keyboardButton = null;

	// przyciski dodania na paragon i odczytu wagi
	private KeyboardButton addToReceiptButton = null;
	/**
	 * Created only when a connected scale is present; otherwise it stays null.
	 */
	private KeyboardButton weighButton = null;

	// panel zawierajacy karty
	private JPanel cardPanel = null;

	// status
	private JLabel priceLabel = null;

	// wynik
	private JLabel resultLabel = null;
	
	// panel zawierajacy stan
	PanelView dialog;

	// panel wprowadzania
	KeyNavigable inputPanel = null;
	
	// definicja klawiszy
	private ReceiptKeyBindings keyboard = new PriceCheckInputPanel(this);

	// okno macierzyste
	PosWindow parent = null;

	// pozycja
	ReceiptSummary5 item;

	// opis pozycji
	private JTextArea detailArea = null;

	// panel
	JPanel bottomPanel = null;
	
	// przycisk
	JPanel fallbackPanel = null;
	
	// glowny panel
	private JPanel centerPanel = null;

	// boczny
	private JPanel sidePanel = null;	
	
	// kod towaru
	String itemCode = null;

	// ilosc
	private INumber quantity;
	
	// wybor
	boolean addRequested = false;

	// stan
	PriceCheckView state = PriceCheckView.CHECK_PRICE;

	/**
	 * Konstruktor
	 * 
	 * @param parent rodzic
	 * @param quantity ilosc
	 * @param item pozycji paragonu
	 */
	public PriceCheckPanel2(PosWindow parent, INumber quantity, ReceiptSummary5 item) {
	
		// No UI is built here, but addListener calls methods on quantity and item, so both must be
		// non-null by then.
		this.parent = parent;
		this.item = item;
		this.quantity = quantity;
	}

	@Override
	public Dimension getSize2() {
		// Neither size nor location is supplied; both methods return null.
		return null;
	}

	/**
	 * Po³o¿enie okna na ekranie.
	 */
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
		return false;
	}

	/**
	 * Buduje zawartosc okna.
	 * 
	 * @throws ProcessingException 
	 */
	@Override
	public void addListener(PanelView dialog) throws ProcessingException {
	
		// Settings are read when the view is built, and all fonts and keyboard options below come
		// from them.
		this.settings = ApplicationContext.getSettings();
		this.dialog = dialog;
	 
		// pole edycji
		this.quantityField = this.parent.createTextField();
		// The quantity is shown with the pattern 0.000, so a quantity of 2 appears as 2.000.
		this.quantityField.setText(quantity.toStringFormatted("0.000"));
	 
		// utworz panel wprowadzania
		try {
			// Any failure while creating the input view is rethrown as a ProcessingException that
			// keeps the message and cause.
			this.inputPanel = this.parent.createDocumentView(new QuantityInputHandler(this), this.quantityField, true, true, false);
		} catch (Exception e) {
			throw new ProcessingException(e.getMessage(), e);
		}
	 
		// The bindings are rebuilt now that quantityField exists, because the instance made at
		// field initialisation received a null field.
		this.keyboard = new PriceCheckInputPanel(this);
		
		// panel
		this.bottomPanel = new JPanel(new BorderLayout());
	
		// etykieta
		JLabel inputHint = new JLabel(NonFoodMessages.getInstance().getString("TVECheckValue.Wprowadz_ilosc"));
		inputHint.setFont(this.settings.getNumericLabelFont());
		inputHint.setForeground(Color.BLUE);
		inputHint.setHorizontalAlignment(JLabel.CENTER);
		
		// etykieta
		JLabel notFoundHint = new JLabel(NonFoodMessages.getInstance().getString("TVEPriceCheck.Nie_znaleziono"));
		notFoundHint.setFont(this.settings.getNumericLabelFont());
		notFoundHint.setForeground(Color.RED);
		notFoundHint.setHorizontalAlignment(JLabel.CENTER);
		
		// status
		this.priceLabel = new JLabel("?");
		this.priceLabel.setFont(this.settings.getNumericLabelFont());
		int fontSize = this.settings.getNumericLabelFont().getSize();
		// Width is 15 times the font size and height is the font size plus 4, so a 20-point font
		// gives 300 by 24.
		this.priceLabel.setPreferredSize(new Dimension(fontSize * 15, (fontSize + 4)));
		// As an RGB value, 0xB000 is green 176 with no red or blue.
		this.priceLabel.setForeground(new Color(0xB000));
		this.priceLabel.setHorizontalAlignment(JLabel.LEFT);		
		
		// wynik
		this.resultLabel = new JLabel("? z\u0142/?");
		this.resultLabel.setFont(this.settings.getNumericLabelFont());
		this.resultLabel.setForeground(new Color(0xB000));
		this.resultLabel.setHorizontalAlignment(JLabel.RIGHT);
		
		// koniec
		this.closeButton = this.parent.createButton(IconRegistry.closeIcon, IconPosition.ICON_ON_LEFT);
		this.closeButton.setText(NonFoodMessages.getInstance().getString("TVEPriceCheck.Zamknij"));
		// The close key is registered in this.keyboard, the same bindings that refresh installs as
		// the dispatcher.
		this.closeButton.bindKeys(PosKeyDefinitions.closeKey.getKeyCode(), this.keyboard, PosKeyDefinitions.closeKey.getLabel());
		this.closeButton.addActionListener(new CloseListener14(this));
		
		// czy jest obsluga do wag
		boolean supportWaga = MainApplication.getScaleDevice() != null && !(MainApplication.getScaleDevice() instanceof UnconnectedScale);
		if(supportWaga) {
		
			// przycisk odczytu z wagi
			this.weighButton = this.parent.createButton(IconRegistry.scaleReading, IconPosition.ICON_ON_LEFT);
			this.weighButton.bindKeys(PosKeyDefinitions.weighKey.getKeyCode(), this.keyboard, PosKeyDefinitions.weighKey.getLabel());
			this.weighButton.setText(NonFoodMessages.getInstance().getString("TVECheckValue.Waga"));
			this.weighButton.addActionListener(new PriceCheckWeighListener(this));	
		}		
		
		// klawisz akceptacji
		this.addToReceiptButton = this.parent.createButton(IconRegistry.newReceipt, IconPosition.ICON_ON_LEFT);
		this.addToReceiptButton.setText(NonFoodMessages.getInstance().getString("TVECheckValue.Dodaj_na_paragon"));
		// Unlike the close and weigh buttons, the add button gets no key binding here.
		this.addToReceiptButton.addActionListener(new AddToReceiptListener(this));
		
		JPanel buttonPanel = new JPanel(new SpringLayout());
		
		// przycisk wagi
		if(supportWaga) {
			buttonPanel.add(this.weighButton);			
		}
		
		buttonPanel.add(this.addToReceiptButton);		
		// The row count equals the number of buttons, so this makes a single column of one or two
		// buttons.
		SpringLayoutGrid.makeCompactGrid(buttonPanel, buttonPanel.getComponentCount(), 1, 10, 10, 10, 10);
		
		JPanel sidePanel = new JPanel(new BorderLayout());

		sidePanel.add(buttonPanel, BorderLayout.SOUTH);
		
		this.bottomPanel.add(sidePanel, BorderLayout.EAST);

		// panel na karty
		this.cardPanel = new JPanel(new CardLayout(5, 5));	
		
		JPanel checkPricePanel = new JPanel(new BorderLayout());
		JPanel showItemPanel = new JPanel(new BorderLayout());
		JPanel noItemPanel = new JPanel(new BorderLayout());
		this.centerPanel = new JPanel(new BorderLayout());
		this.dialog.getContainer().setLayout(new BorderLayout());
		// The host container's layout is replaced, with the card panel at the top and the center
		// panel below it.
		this.dialog.getContainer().add(this.cardPanel, BorderLayout.NORTH);		
		this.dialog.getContainer().add(this.centerPanel, BorderLayout.CENTER);
		this.dialog.setTitle(NonFoodMessages.getInstance().getString("TVECheckValue.Sprawdzanie_wartosci_towaru"));
		
		// karty i stany
		this.cardPanel.add(checkPricePanel, PriceCheckView.CHECK_PRICE.name());				
		// Cards are keyed by PriceCheckView names, which showState passes to the CardLayout to
		// switch cards.
		this.cardPanel.add(showItemPanel, PriceCheckView.SHOW_ITEM.name());
		
		// karta wprowadzania
		checkPricePanel.add(inputHint, BorderLayout.NORTH);
		checkPricePanel.add(this.quantityField, BorderLayout.CENTER);
		
		// karta z zawartoscia
		showItemPanel.add(this.priceLabel, BorderLayout.NORTH);
		showItemPanel.add(this.resultLabel, BorderLayout.CENTER);		
		
		// panel szczegolow
		JPanel detailPanel = new JPanel(new BorderLayout());
		
		// wewnetrzny panel boczny
		this.sidePanel = new JPanel(new BorderLayout());				
		detailPanel.add(this.sidePanel, BorderLayout.EAST);
		
		showItemPanel.add(detailPanel, BorderLayout.SOUTH);
		
		// karta z komunikatem
		noItemPanel.add(notFoundHint, BorderLayout.CENTER);
		
		// panel dolny zawierajacy klawiature
		this.centerPanel.add(this.bottomPanel, BorderLayout.SOUTH);		
		
		// klawisz przechodzenia na klawiature liczbowa
		this.keyboardButton = this.parent.createButton(IconRegistry.tabNumericKeypad, IconPosition.ICON_ON_LEFT);
		this.keyboardButton.setText("");
		this.keyboardButton.addActionListener(new ReturnToInputListener(this));
		
		// sprawdx, czy uzywac klawiatury ekranowej
		if (this.settings.isVirtualKeyboardEnabled() && this.settings.isNumPadOnProductInfo()) {	
			this.bottomPanel.add(this.inputPanel.getComponent(), BorderLayout.CENTER);
		} else {
			
			this.fallbackPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
			
			this.bottomPanel.add(this.fallbackPanel, BorderLayout.CENTER);
			
			this.fallbackPanel.add(this.closeButton);
			this.fallbackPanel.add(this.keyboardButton);
		}
	
		// ustaw stan poczatkowy
		this.updateResult(this.quantity.toString());
		
		this.cardPanel.setBorder(BorderFactory.createTitledBorder(""));
		checkPricePanel.setBorder(BorderFactory.createTitledBorder(""));
		showItemPanel.setBorder(BorderFactory.createTitledBorder(""));
		noItemPanel.setBorder(BorderFactory.createTitledBorder(""));
	}

	/** Zapowiada odœwie¿enie wskaŸników. */
	final void refreshLater() {
	
		// Queues the refresh on the event queue, so it runs on the event thread after any pending
		// events.
		EventQueue.invokeLater(new PriceCheckRefresher(this));
	}

	/** Domyœlny komponent do ustawienia focusa. */
	@Override
	public Component getContentComponent() {
	
		// The close button is the component that receives default focus.
		return this.closeButton;
	}

	/** Aktualizuj zawartoœæ okna. */
	@Override
	public void refresh() {
	
		// czy jest klawiatura
		if(this.keyboard != null)
		
			// ustaw klawiature
			MainApplication.getKeypad().setDispatcher(this.keyboard);
	
		// ustaw nasluch
		MainApplication.getPrinterHost().clearBuffer();
		// The printer host's buffer is cleared first, then this panel is added as a filter whose
		// matches method receives codes.
		MainApplication.getPrinterHost().addFilter(this);
	}

	/** Zamykanie okna. */
	@Override
	public void close() {
	
		// wyczysc klawiatury
		MainApplication.getKeypad().reset();
		// Reverses refresh by resetting the keypad and removing this panel as a filter.
		MainApplication.getPrinterHost().removeFilter(this);
	}

	/** Zamykaj okno dialogowe. */
	@Override
	public void setModal(boolean bNewState) {
	
		// Every setModal call closes the dialog, whatever the flag.
		closeDialog();
	}

	/** Zamknij. */
	final void closeDialog() {
	 
		// czy okno jest otwarte?
		if (this.dialog != null) {
	 
			// wyczysc
			this.dialog.close();
			// Setting dialog to null makes later closeDialog calls do nothing.
			this.dialog = null;
		}
	}

	/** ZatwierdŸ poprawne wpisanie iloœci. */
	final void submitQuantity() {
	
		// zapisz wynik
		this.updateResult(new String(this.quantityField.getText()));
	 
		// odœwie¿enie ekranu potwierdzaj¹cego
		refreshLater();
	}

	/** Aktualizuj status. */
	private void updateResult(String value) {
	
		INumber converted = null;
		
		// konwersja
		try {
			// If the text cannot be parsed, the stack trace is printed and the method returns,
			// leaving quantity, labels and card unchanged.
			converted = TNumbersFactory.createNumber(value);
		} catch (Exception e) {
	
			e.printStackTrace();
			return;
		}
	
		// zapisz iloœæ
		this.quantity = converted;
		
		// wylicz rezultat
		INumber result = this.item.getPrice().multiply(this.quantity).round(2);
		// The field is rewritten in the 0.000 pattern, whatever form the user typed.
		this.quantityField.setText(this.quantity.toStringFormatted("0.000"));		
		
		// wskaznik
		this.priceLabel.setText(this.item.getName());
	
		// przgotuj komunikat
		String string = this.quantity.toStringFormatted("0.000") + " x " + this.item.getPrice().toStringFormatted("0.00") + " = " + result.toStringFormatted("0.00");
		// For example, quantity 2 and price 3.5 give "2.000 x 3.50 = 7.00", where the total is
		// price times quantity rounded to 2 decimal places.
		this.resultLabel.setText(string);
		
		// czy jest panel z opisem
		if(this.detailArea != null) {
		
			// przygotuj opisy
			string =	this.item.getDescription(1) + "\n\r" +
						this.item.getDescription(2) + "\n\r" +
						this.item.getDescription(3) + "\n\r" +
						this.item.getDescription(4) + "\n\r" +
						this.item.getDescription(5);
	
			// ustawienie
			this.detailArea.setText(string);
		}
	
		// Every successful update switches to the item card.
		showState(PriceCheckView.SHOW_ITEM);
	}

	/** Zmieñ aktywny stan. */
	private void showState(PriceCheckView state) {
	
		// zmien karte
		((CardLayout) this.cardPanel.getLayout()).show(this.cardPanel, state.name());
		// state records which card is currently shown.
		this.state = state;
	}

	/**
	 * @param bCode zawartoœæ widoczna jako numer kreskowy
	 */
	@Override
	public boolean matches(final String bCode) {
	
		// The code is handled later on the event thread by BarcodeHandler, and true is returned at
		// once for every code.
		EventQueue.invokeLater(new BarcodeHandler(this, bCode));
		return true;
	}

	@Override
	public void setResizable2(boolean resizable) {
	
		if (resizable) {
			// Only a true flag triggers a deferred refresh; false does nothing.
			refreshLater();
		}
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
	 * @return the itemCode
	 */
	public String getItemCode() {
		// Set only by AddToReceiptListener, so it stays null unless the add button was used.
		return itemCode;
	}

	/**
	 * @return the quantity
	 */
	public INumber getQuantity() {
		// The last successfully parsed quantity, or the constructor's value if none was parsed.
		return quantity;
	}

	/**
	 * @return the addRequested
	 */
	public boolean isAddRequested() {
		// Stays false unless AddToReceiptListener set it.
		return addRequested;
	}
}
