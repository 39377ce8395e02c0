/*
 * Builds a search form for customer orders, with order number, customer and date-range fields and
 * three buttons, and reports the operator's choice through two flags. The button actions read and
 * write package-private state here: the date filter, the order service that holds the chosen
 * customer, and the customer field. Import and search each validate the criteria, set their flag
 * and close the window through setModal. The caller then checks isImportRequested or
 * isSearchRequested and calls buildSearchResult to collect the criteria. The window reference is
 * stored only by addListener, and setModal closes it only if it is set.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.pos72db.DateRangeType;

/**
 * Panel wyszukiwania zamówienia od odbiorcy
 */
public class OrderSearchPanel implements WindowHandle{

	//okno, którego częścią jest panel
	private PanelView window 		= null;
	//obsługa klawiatury
	private ReceiptKeyBindings keys	= new ReceiptKeyBindings();
	//okno POS, które zgłosiło zapotrzebowanie, żeby się wyświetlić
	PosWindow posWindow;
	
	//These objects correspond to the three filter categories
	private JTextField orderNumberField = new JTextField(40);
	JTextField customerField = new JTextField();
	private JTextField dateRangeField = new JTextField();

	//Flaga oznaczająca, że jest kontynuacja wyszukiwania
	private boolean		importRequested		= false;
	private boolean 	searchRequested 	= false;
	
	//Filtr zakresu dat
	DateFilter 	filter 		= null;
	//Kontekst wyboru odbiorcy
	TransactionContext orderService 	= null;
	
	//Konstruktor
	public OrderSearchPanel(PosWindow window){
		
		this.posWindow = window;
		// The filter starts at the All period, so the date field already has text before any
		// window is built.
		filter = new DateFilter();
		filter.setPeriod(DateRangeType.All);
		
		// A failure to create the order service is rethrown unchecked, so a constructed panel
		// never holds a null service.
		try {
			orderService 	= DocumentFactory2.createReportGateway();
		} catch (Exception e) {
			throw new IllegalStateException("Nie można utworzyć usługi zamówień", e);
		}
		
		
		//Fill in text fields
		refreshFilterText();
		
	}
	
	
	/**
	 * Stores the given filter object itself rather than a copy and rewrites the date field from
	 * it; a null filter makes refreshFilterText throw a NullPointerException.
	 */
	public void setFilter(DateFilter filter){
		
		this.filter = filter;
		refreshFilterText();
		
	}
	
	//Buduje zawartość okna, którego częścią jest panel
	@Override
	public void addListener(PanelView window){

		// Keeping the window lets setModal close it later.
		this.window = window;

		//Ustalanie kształtu zawartości okna
		this.window.getContainer().setLayout(new BorderLayout());
		this.window.setTitle("Wyszukaj zamówienie");

		this.window.getContainer().add("North",  createTopPanel());
		this.window.getContainer().add("Center", createCenterPanel());
		this.window.getContainer().add("South",  createBottomPanel());

	}
	
	
	//Tworzy górną część panelu
	private JPanel createTopPanel(){

		return new JPanel(new FlowLayout(FlowLayout.CENTER));

	}


	//Tworzy część centralną panelu
	private JPanel createCenterPanel(){

		JPanel panel = new JPanel(new SpringLayout());		
		
		panel.add(new JLabel("Numer zamówienia"));
		panel.add(orderNumberField);
		panel.add(createLookupButton(orderNumberField));
		
		panel.add(new JLabel("Odbiorca"));
		panel.add(customerField);
		panel.add(createCustomerButton());

		panel.add(new JLabel("Zakres dat"));
		panel.add(dateRangeField);
		panel.add(createDateButton(dateRangeField));
		
		// Three rows by three columns matches the nine components added above; adding a row of
		// label, field and button means raising the row count.
		SpringLayoutGrid.makeCompactGrid(panel, 3, 3, 10, 5, 10, 5);
		
		// The date and customer fields are filled only through their dialogs, while the order
		// number field stays typeable.
		dateRangeField.setEditable(false);
		customerField.setEditable(false);
		
		return panel;

	}
	
	
	/**
	 * The button edits whichever field is passed in, here the order number field, through an
	 * on-screen text dialog.
	 */
	private KeyboardButton createLookupButton(JTextField searchField){

		//utworzenie przycisku
		KeyboardButton button = posWindow.createButtonForSize(IconRegistry.EDIT,  IconPosition.ICON_ON_LEFT,  50);

		//definicja wyglądu
		button.setFont(ApplicationContext.getButtonFont());

		//obsługa kliknięcia
		button.addActionListener(new SearchOrderNumberAction(this, searchField));
		
		return button;
	}
	
	
	/**
	 * The click handler edits the panel's filter and refreshes the date field through the panel.
	 */
	private KeyboardButton createDateButton(JTextField searchField){

		//utworzenie przycisku
		KeyboardButton button = posWindow.createButtonForSize(IconRegistry.CALENDAR,  IconPosition.ICON_ON_LEFT,  50);

		//definicja wyglądu
		button.setFont(ApplicationContext.getButtonFont());

		//obsługa kliknięcia
		button.addActionListener(new DateRangeAction(this));
		
		return button;
	}
	
	
	private KeyboardButton createCustomerButton(){

		//utworzenie przycisku
		KeyboardButton button = posWindow.createButtonForSize(IconRegistry.CUSTOMER,  IconPosition.ICON_ON_LEFT,  50);

		//definicja wyglądu
		button.setFont(ApplicationContext.getButtonFont());

		//obsługa kliknięcia
		button.addActionListener(new CustomerSearchAction(this));
		
		return button;
	}
	
	
	//Tworzy dolną część okna
	private JPanel createBottomPanel(){

		//Button "Importuj zamówienie"
		final KeyboardButton btnImport = posWindow.createButton(IconRegistry.OK,  IconPosition.ICON_ON_LEFT);
		// Each button is bound to a keypad key through the shared keys object, which refresh later
		// installs as the keypad dispatcher.
		btnImport.bindKeys(PosKeyDefinitions.OK.getKeyCode(), keys, PosKeyDefinitions.OK.getModifiers());
		btnImport.setText("Importuj\nzamówienie");
		btnImport.addActionListener(new ImportOrderAction(this));


		//Button "Zamknij"
		final KeyboardButton btnClose = posWindow.createButton(IconRegistry.CANCEL,  IconPosition.ICON_ON_LEFT);
		btnClose.bindKeys(PosKeyDefinitions.CANCEL.getKeyCode(), keys, PosKeyDefinitions.CANCEL.getModifiers());
		btnClose.setText("Zamknij");
		btnClose.addActionListener(new CloseAction(this));

		//Button "Wyszukaj zamówienia"
		final KeyboardButton btnSearch = posWindow.createButton(IconRegistry.SEARCH,  IconPosition.ICON_ON_LEFT);
		btnSearch.bindKeys(PosKeyDefinitions.SEARCH.getKeyCode(), keys, PosKeyDefinitions.SEARCH.getModifiers());
		btnSearch.setText("Wyszukaj\nzamówienia");
		btnSearch.addActionListener(new SearchOrdersAction(this));

		//Panel buttons
		final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttons.add(btnImport);
		buttons.add(btnClose);
		buttons.add(btnSearch);


		return buttons;

	}
	
	
	/**
	 * Rejects the query only when all three criteria are blank: no order number, no customer name,
	 * and a date text equal, ignoring case, to "Wszystkie". That last test depends on
	 * filter.describe() writing exactly that text for the All period. On rejection it shows an
	 * info message and returns false, so the caller returns before setting its flag.
	 */
	final boolean validateCriteria(){
		
		//Reject empty query
		if(orderNumberField.getText().length() == 0
			&& customerField.getText().length() == 0
			&& dateRangeField.getText().equalsIgnoreCase("Wszystkie")){
			
			posWindow.showInfo(
					"Kryteria wyszukiwania nie mogą być puste",
					"Kryteria wyszukiwania nie mogą być puste");
			return false;
		}
		return true;
		
	}
	
	
	/**
	 * Only sets the flag; closing the window is left to the caller's setModal.
	 */
	final void requestImport(){
		
		importRequested = true;
		
	}
	
	
	final void requestSearch(){
		
		searchRequested = true;
		
	}
	
	
	//Gotowy panel expose'uje tę flagę
	public boolean isSearchRequested(){
		
		return searchRequested;
		
	}


	@Override
	public Dimension getSize2() {
		return null;
	}


	@Override
	public Point getLocation() {
		return null;
	}


	@Override
	public Component getComponent2() {
		return null;
	}


	@Override
	public void setResizable2(boolean resizable) {
		
	}


	@Override
	public boolean isVisibleOnScreen() {
		return false;
	}


	@Override
	public boolean isActive() {
		return false;
	}


	@Override
	public boolean isEnabled2() {
		return false;
	}


	@Override
	public Component getContentComponent() {
		return null;
	}


	@Override
	public void refresh() {

		// Installs this panel's key bindings as the keypad dispatcher, pairing with the keypad
		// reset in close.
		if (keys != null)	MainApplication.getKeypad().setDispatcher(keys);

	}


	@Override
	public void close() {
		
		MainApplication.getKeypad().reset();
		
	}
	
	
	//Czy operator wybrał import zamówienia
	public boolean isImportRequested(){
		
		return importRequested;
		
	}
	
	
	//Tworzy obiekt z kryteriami wyszukiwania zamówień
	public ServiceEntry buildSearchResult(){
		
		// Gathers the typed order number, the customer id held by orderService with its name
		// looked up in the database, and the date filter; with no customer, both id and name stay
		// null. Any exception is printed and the method returns null, so callers must handle a
		// null result.
		try {
			
			//Get customer details
			Value2 customerId = orderService.getCustomerId();
			String customerName = null;
			
			if(customerId != null){
				
				// The name comes from the database record for the id, not from the customer field
				// text.
				customerName = MainApplication.getDatabase().getPaymentTypes().findDiscount(customerId).getName();
				
			}
			
			return new ServiceEntry(orderNumberField.getText(),
									customerId,
									customerName,
									filter,
									null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
		
	}
	
	
	public void refreshFilterText(){
		
		// validateCriteria later reads this text to detect the All period.
		dateRangeField.setText(filter.describe());
		
	}


	@Override
	public void setModal(boolean flag) throws ProcessingException {
		
		if(window != null){
			
			window.close();
			
		}
		// Dropping the reference makes a second call skip close().
		window = null;
		
		// The keypad is reset on every call, even when no window was open.
		close();
		
	}
	
	
	
}
