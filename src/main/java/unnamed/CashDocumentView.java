package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Pojemnik dla dokumentu kasowego
 */
public class CashDocumentView implements WindowHandle {

	/**
	 * Navigator whose stack holds key handlers. refresh pushes onto it and close pops from it.
	 */
	private PosWindow navigator = null;

	private PanelView window = null;

	private WindowHandle parentView = null;
	
	/**
	 * One handler per view, so the push in refresh and the pop in close act on the same object.
	 */
	private ViewKeyListener keyHandler = new ViewKeyListener(this);

	
	ClearingDocument document;

	/**
	 * document must not be null, because addListener reads it directly to build every field.
	 */
	public CashDocumentView(PosWindow navigator, ClearingDocument document) throws DetailedException {
		this.navigator = navigator;
		this.document = document;
	}

	public void setParentView(WindowHandle v) throws DataException, DetailedException {
		this.parentView = v;
	}

	/**
	 * The argument is ignored. The window is closed once and its reference dropped, so a second
	 * call skips close() but still pops the stack again.
	 */
	@Override
	public void setModal(boolean modal) throws ProcessingException {
		if(window!=null)
			window.close();
		
		window = null;
		
		close();
	}

	@Override
	public void close() {
		// Pops whatever is on top of the stack. This assumes this view's key handler is there,
		// pushed by refresh and with nothing pushed after it.
		navigator.getKeyboard().popBindings();
	}

	@Override
	public void addListener(PanelView window) {

		this.window = window;
		// The container gets a SpringLayout because makeCompactGrid at the end arranges the three
		// panels with springs.
		this.window.getContainer().setLayout(new SpringLayout());
				
		JPanel panelDane = new JPanel(new SpringLayout());
		JPanel panelDocDane = new JPanel(new SpringLayout());

		
		panelDane.add(SwingComponents.createLabel(Messages2.getInstance().getString("TVEReceiptDocumentSmall.Data"))); //$NON-NLS-1$
		panelDane.add(SwingComponents.createTextField(document.getShiftPeriod().format2("yyyy-MM-dd   HH:mm:ss"), false)); //$NON-NLS-1$
		
		panelDane.add(SwingComponents.createLabel(Messages2.getInstance().getString("TVEReceiptDocumentSmall.Nr"))); //$NON-NLS-1$
		panelDane.add(SwingComponents.createTextField(document.getNote(), false));
		
		panelDane.add(SwingComponents.createLabel(Messages2.getInstance().getString("TVEReceiptDocumentSmall.Kasjer"))); //$NON-NLS-1$
		
		// gdy numer kasjera jest niedostępny, wyświetlana jest tylko nazwa
		try
		{
			panelDane.add(SwingComponents.createTextField("["+document.getCashier().getCashierNumber() + "]    "+ document.getCashier().getName(), false));
		} catch ( OperatorException2 ex ){
			panelDane.add(SwingComponents.createTextField(document.getCashier().getName(), false));
		}
		
		panelDane.add(SwingComponents.createLabel(Messages2.getInstance().getString("TVEReceiptDocumentSmall.Komentarz"))); //$NON-NLS-1$
		panelDane.add(SwingComponents.createTextField(document.getOperatorName(), false));

		// The 4 x 2 grid must match the eight components added above, as four label and field
		// pairs. Adding a single unpaired component misaligns the grid.
		SpringLayoutGrid.makeCompactGrid(panelDane, 4, 2, // rows, cols
				5, 5, // initX, initY
				5, 5);// xPad, yPad
		
		// wyświetla dokument dla pierwszej waluty
		SaleTotals sh = document.getCashDrawers()[0];
		// Total minus change of the first drawer, e.g. 123.00 - 23.00 = 100.00. An empty drawer array
		// throws ArrayIndexOutOfBoundsException on the line above.
		INumber totalToPay =  sh.getTotal().subtract(sh.getChange());
		
		panelDocDane.add(SwingComponents.createLabel(Messages2.getInstance().getString("TVEReceiptDocumentSmall.Waluta"))); //$NON-NLS-1$
		panelDocDane.add(SwingComponents.createTextField(sh.getCurrency().getAbbreviation() + "   ["  + sh.getCurrency().getCode() + "]", false));
		
		panelDocDane.add(SwingComponents.createLabel(Messages2.getInstance().getString("TVEReceiptDocumentSmall.Kwota"))); //$NON-NLS-1$
		JTextField textField = SwingComponents.createTextField(totalToPay.toStringFormatted("0.00"), false);
		// For a non-base currency the field is replaced. It shows total minus change in the currency,
		// followed by totalToPay in brackets.
		if ( !sh.getCurrency().isDefault() ) textField = SwingComponents.createTextField(sh.getTotalInCurrency().subtract(sh.getChangeInCurrency()).toStringFormatted("0.00")  + "   ["  + totalToPay.toStringFormatted("0.00") + "]", false);
        // The font is enlarged 12 points above the default. It is set after the possible
        // replacement, so both variants get it.
        textField.setFont( new Font("Tahoma", Font.PLAIN, textField.getFont().getSize() + 12) );
		panelDocDane.add(textField);
		
		
		// The 1 x 4 grid matches the two label and field pairs added to this panel.
		SpringLayoutGrid.makeCompactGrid(panelDocDane, 1, 4, // rows, cols
				5, 5, // initX, initY
				5, 5);// xPad, yPad

		
		JPanel panelPrzyciski = new JPanel(new FlowLayout(FlowLayout.CENTER));

		KeyboardButton printButton = navigator.createButton(IconRegistry.printer, IconPosition.ICON_ON_LEFT);
		printButton.setText("Wydrukuj");
		printButton.addActionListener(new PrintButtonListener(this));
		
		KeyboardButton closeButton = navigator.createButton(IconRegistry.close, IconPosition.ICON_ON_LEFT);
		closeButton.setText(Messages2.getInstance().getString("TVEReceiptDocumentSmall.Zamknij")); //$NON-NLS-1$
		
		// Key group A is bound to the close button only in the admin product.
		if( MainApplication.isPosAdminProduct()){
			closeButton.bindKeys(KeyboardGroups.keyGroupA.getKeys(), keyHandler, KeyboardGroups.keyGroupA.getLabel());
		}
		
		closeButton.addActionListener(new CloseButtonListener2(this));

		// drukuj dowod wplaty tylko dla dokumentow wplaty/wyplaty
		if(document.getCutType()==DocumentType7.PAY_IN || document.getCutType()==DocumentType7.PAY_OUT) {
			// The print listener repeats this type check, so printing is limited to pay-in and
			// pay-out even if the button is added elsewhere.
			panelPrzyciski.add(printButton);
		}
		panelPrzyciski.add(closeButton);

		this.window.getContainer().add(panelDane);
		this.window.getContainer().add(panelDocDane);
		this.window.getContainer().add(panelPrzyciski);

		// The 3 x 1 grid matches the three panels added just above, in the order they were added.
		SpringLayoutGrid.makeCompactGrid(this.window.getContainer(), 3, 1, // rows,
																			// cols
				10, 10, // initX, initY
				10, 10);// xPad, yPad

		this.window.setTitle(Messages2.getInstance().getString("TVEReceiptDocumentSmall.Dokument_wplaty_wyplaty")); //$NON-NLS-1$

	}

	@Override
	public Component getContentComponent() {
		// This and the other queries below return null or false, so callers must accept empty
		// answers from this view.
		return null;
	}

	@Override
	public Point getLocation() {
		return null;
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
	public Dimension getSize2() {
		return null;
	}

	@Override
	public void setResizable2(boolean b) {
	}

	@Override
	public void refresh() {
		// Every call pushes the handler again. Repeated refreshes leave duplicates, each needing
		// its own pop.
		navigator.getKeyboard().pushBindings(keyHandler);
	}

	@Override
	public boolean isEnabled2() {
		return false;
	}

	@Override
	public Component getComponent2() {
		return null;
	}

	
}
