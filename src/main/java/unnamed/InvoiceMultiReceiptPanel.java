/*
 * Collects a customer, a card code and a payment form chosen by the operator, which callers read
 * back through the getters. addListener must run first: it receives the PanelView, builds every
 * component and binds the next and exit keys to state, and refresh then installs state on the
 * keypad. Picking a customer through searchCustomer sets customerChanged, which stops a later card
 * lookup from replacing that customer. confirmPayment fills paymentFormId and customerId and sets
 * confirmed, and both it and the exit button end in close7.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.border.Border;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

/**
 *  
 * Panel dla wydruku zbiorczego na wielu paragonach.
 * 
 */
public class InvoiceMultiReceiptPanel implements WindowHandle {
	private KeyboardButton chooseCustomerButton = null; // Button wyboru odbiorcy z bazy.
	private KeyboardButton cardButton = null; // Button wyboru odbiorcy za pomoca karty.
	private KeyboardButton nextButton = null;
	/**
	 * Read-only customer text, also written by CardLookupListener.
	 */
	JTextArea clientArea = null;
	
	
	
	/**
	 * Shows the entered card code and is written by CardLookupListener.
	 */
	JLabel cardCodeLabel = null;
	private JComboBox paymentCombo = null;            // pole combo z wyborem typu platnosci
	/**
	 * Holds one label per payment form, plus a trailing entry that stands for all forms.
	 */
	private String [] paymentNames = null;                // etykiety typow platnosci
	private PanelView container;                              // kontener okna dialogowego
	PosWindow dialogHost = null;                                 // host dialogow
	/**
	 * Key dispatcher for this panel: the next and exit buttons bind their keys to it, and refresh
	 * installs it on the keypad.
	 */
	private ReceiptKeyBindings state = null;                 // polaczenie klawiszy dla paragonu
	private String initialValue = null;              // tytul okna

	private ReceiptDocument3 invoice = null;              // dokument (faktura)

	
	private IconPosition iconPosition = IconPosition.ICON_ON_TOP;
	private Key2 nextKeyboard = null;           // definicja klawiszy klawiatury
	private Key2 exitKeyboard = null;           // definicja klawiszy klawiatury
	private boolean confirmed = false;           // flaga potwierdzienia
	/**
	 * Stays null when the trailing all-forms entry is chosen or confirmPayment never runs.
	 */
	private Integer paymentFormId = null;             // numer wybranego typu platnosci




	
	public Integer getCustomerId() {
		return customerId;
	}



	/**
	 * Set by a card lookup or by confirmPayment from the invoice buyer, and null when neither sets
	 * it.
	 */
	Integer customerId  = null;
	String cardNumber = "";



	
	/**
	 * Set by searchCustomer when the buyer name changes. CardLookupListener then leaves the
	 * customer text and id alone.
	 */
	boolean customerChanged = false;



	private JCheckBox cardReceiptCheckBox = null;

	/**
	 * Needs addListener to have created the checkbox. When the box is unticked this returns an
	 * empty string, even if a card was read.
	 */
	public String getCardNumber() {
		if (cardReceiptCheckBox.isSelected()) {
			return cardNumber;
		}
		return "";
	}

	public Integer getPaymentFormId() {
		return paymentFormId;
	}
	
	public boolean isConfirmed() {
		return confirmed;
	}

	/**
	 * Konstruktor okna
	 */
	public InvoiceMultiReceiptPanel(PosWindow dialogHost, ReceiptDocument3 invoice, String title, boolean allowVoid) {
		this.dialogHost = dialogHost;
		this.initialValue = title;
		this.invoice = invoice;
		this.state = new ReceiptKeyBindings();
		

		nextKeyboard = PosKeyDefinitions.okKeys;
		exitKeyboard = PosKeyDefinitions.cancelKeys;
		
		// In touch mode icons go above the button text, otherwise to the left.
		iconPosition = 
			ApplicationContext.getSettings().isTouchMode()?
					IconPosition.ICON_ON_TOP:IconPosition.ICON_ON_LEFT;
	}

	@Override
	public boolean isVisibleOnScreen() {
		return false;
	}

	@Override
	public void setModal(boolean modal) throws ProcessingException {

	}

	@Override
	public Component getComponent2() {

		return null;
	}

	@Override
	public Component getContentComponent() throws ProcessingException {
		// The panel has no content component of its own, so this throws a ProcessingException with
		// an empty message.
		throw new ProcessingException("");
	}

	@Override
	public Dimension getSize2() {

		return null;
	}

	@Override
	public void setResizable2(boolean resizable) {

	}

	@Override
	public boolean isActive() {

		return false;
	}

	@Override
	public void refresh() {
		// The keypad is reset before state becomes its dispatcher, and state carries the keys
		// bound in addListener.
		MainApplication.getKeypad().reset();
		MainApplication.getKeypad().setDispatcher(state);  

	}

	@Override
	public boolean isEnabled2() {
		return false;
	}

	@Override
	public Point getLocation() {

		return null;
	}

	@Override
	public void close() {
		// Only resets the keypad. The PanelView itself is closed by close7.
		MainApplication.getKeypad().reset();
		

	}

	@Override
	public void addListener(PanelView listener) {

		// Kept for close7, which closes it and drops it.
		this.container = listener;

		if (initialValue != null)
			container.setTitle(initialValue);

		JPanel panel = new JPanel(new SpringLayout());

		// Przycisk wyboru odbiorcy z bazy danych przez operatora
		chooseCustomerButton = dialogHost.createButton(IconRegistry.loyaltyCard, iconPosition);
		chooseCustomerButton.setText(NonFoodMessages.getInstance().getString("TVEInvoice.Wybierz_odbiorce"));
		chooseCustomerButton.addActionListener(new ChooseCustomerListener(this));



		JLabel L = new JLabel("empty");
		// Bold form of the default label font, used for the customer text.
		Font F = new Font(L.getFont().getName(),Font.BOLD,L.getFont().getSize());

		JTextField dummy = new JTextField();
		Border aBorder = dummy.getBorder();
		Border naBorder = BorderFactory.createEmptyBorder(3,3,3,0);
		// Keeps a text field's usual border and adds 3 pixels of padding at the top, left and
		// bottom.
		Border cBorder = BorderFactory.createCompoundBorder(aBorder,naBorder);


		// ustaw etykiety odbiorcy
		panel.add(new JLabel("Klient"));
		clientArea = new JTextArea(5,25);
		clientArea.setBackground(new Color(238,238,238));
		clientArea.setBorder(cBorder);
		
		JScrollPane sp = new JScrollPane(clientArea);
		sp.setBorder(null);
		clientArea.setEditable(false);
		clientArea.setLineWrap(true);
		clientArea.setFont(F);
		
		// This default text is replaced below when the invoice buyer already has a customer.
		clientArea.setText(NonFoodMessages.getInstance().getString("TVEInvoiceToMultiReceipt.Wszyscy"));
		
		if (invoice.getBuyer().getCustomer() != null) {
			clientArea.setText(invoice.getBuyer().getCustomer().getName());

		}

		panel.add(sp);

		panel.add(chooseCustomerButton);
		


		if (invoice.getPaymentForms() != null) {
			// Has one slot more than there are forms: for example, 3 forms give 4 names, with
			// indexes 0 to 2 for the forms and 3 for all of them.
			paymentNames = new String[invoice.getPaymentForms().length + 1];
			for (int i = 0; i < paymentNames.length - 1; i++) {
				paymentNames[i] = invoice.getPaymentForms()[i].getName();            	
			}
		}
		else {
			// Without a form list, index 0 holds the default form and index 1 the all-forms entry.
			paymentNames = new String[2];
			paymentNames[0] = invoice.getDefaultPaymentForm().getName();
			
		}
		
		paymentNames[paymentNames.length-1] = NonFoodMessages.getInstance().getString("TVEInvoiceToMultiReceipt.Wszystkie");

		paymentCombo = new JComboBox(paymentNames);            
		// Starts on the last entry, so confirming without a change leaves paymentFormId null.
		paymentCombo.setSelectedIndex(paymentCombo.getItemCount()-1);


		// Przycisk wyboru odbiorcy za pomoca karty
		cardButton = dialogHost.createButton(IconRegistry.loyaltyCard, iconPosition);
		cardButton.setText(NonFoodMessages.getInstance().getString("TVEInvoiceToMultiReceipt.Wprowadz_karte"));
		cardButton.addActionListener(new CardLookupListener(this));

		cardCodeLabel = new JLabel(" ");
		cardCodeLabel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(new Color(184,207,229)), BorderFactory.createEmptyBorder(0,5,0,0)));
		cardCodeLabel.setForeground(Color.BLUE);
		panel.add(new JLabel(NonFoodMessages.getInstance().getString("TVEInvoiceToMultiReceipt.Kod_karty")));

		// JPanel.add zwraca dodany komponent, wiec do siatki trafia sama etykieta
		panel.add(new JPanel(new SpringLayout()).add(cardCodeLabel));
		panel.add(cardButton);
		panel.add(new JLabel(NonFoodMessages.getInstance().getString("TVEInvoiceToMultiReceipt.Paragon_z_karta")));
		
		cardReceiptCheckBox = new JCheckBox();
		panel.add(new JPanel(new SpringLayout()).add(cardReceiptCheckBox));
		panel.add(new JLabel());

		panel.add(new JLabel(NonFoodMessages.getInstance().getString("TVEInvoiceToMultiReceipt.Forma_platnosci")));
		panel.add(new JPanel(new SpringLayout()).add(paymentCombo));
		panel.add(new JLabel());

		// The twelve components added above fill 4 rows of 3 columns in order, so adding or
		// removing one means changing the grid size too.
		SpringLayoutGrid.makeCompactGrid(panel,
				4, 3, //rows, cols
				15, 22,        //initX, initY
				30, 15);       //xPad, yPad            

		container.getContainer().add(panel, BorderLayout.CENTER);


		JPanel panel2 = new JPanel(new FlowLayout());

		// Its keys are bound to state, so they act through the dispatcher that refresh installs.
		nextButton = dialogHost.createButton(IconRegistry.okIcon, IconPosition.ICON_ON_LEFT);
		nextButton.setText("Dalej");
		nextButton.bindKeys(nextKeyboard.getKeys(), state, nextKeyboard.getScope());
		nextButton.setSize(300,300);
		nextButton.addActionListener(new ConfirmPaymentListener2(this));
		panel2.add(nextButton);

		KeyboardButton button2;
		button2 = dialogHost.createButton(IconRegistry.cancelIcon, IconPosition.ICON_ON_LEFT);
		button2.setText(NonFoodMessages.getInstance().getString("TVEInvoice.Wyjscie"));
		button2.bindKeys(exitKeyboard.getKeys(), state, exitKeyboard.getScope());
		button2.addActionListener(new CloseListener17(this));
		panel2.add(button2);


		container.getContainer().add(panel, BorderLayout.CENTER);
		container.getContainer().add(panel2, BorderLayout.SOUTH);
	}


	/**
	 * Przegladanie klientow
	 */
	final void searchCustomer() {
		
		try {
			
			// Kept to detect whether the customer view changed the buyer.
			String prev = invoice.getBuyer().getCustomerName();
		
			invoice.getBuyer().setChanged(true);
			
			WindowHandle dialog = 
				ApplicationContext.getInstance().createCustomerView(
						dialogHost, 
						invoice.getBuyer(), 
						true ,
						ApplicationContext.getInstance().createCustomerList());

			dialogHost.showTab(dialog, true);

			// Only a changed name updates the text and sets customerChanged. Picking the same
			// customer again still lets a card lookup replace it.
			if (!prev.equals(invoice.getBuyer().getCustomerName())) {
				clientArea.setText(invoice.getBuyer().getCustomerName());
				clientArea.setForeground(Color.BLUE);
				
				customerChanged = true;
				
			}
			
			
		} catch(Exception e) {
			// Any failure, including one from the customer view, is only printed, and the text and
			// flag keep their earlier values.
			e.printStackTrace();
		}
		
		
	}
	
	
	/**
	 * Potwierdzenie wyboru kontrahenta i typu platnosci
	 */
	final void confirmPayment() {
		// Set before the lookups, so a failed id conversion below still leaves the panel
		// confirmed.
		confirmed = true;

		int paymentIndex = paymentCombo.getSelectedIndex(); // indeks wybranej formy platnosci
		// The last index is the trailing "all" entry and leaves paymentFormId null.
		// Without a list of payment forms, the combo's only form is the default one.
		PaymentForm3[] forms = invoice.getPaymentForms() != null ? invoice.getPaymentForms()
				: new PaymentForm3[] { invoice.getDefaultPaymentForm() };
		// Example: with 3 forms, indexes 0 to 2 resolve an id and index 3 is skipped.
		if (paymentIndex < forms.length) {
			try {
				paymentFormId = 
					UdrIdFactoryProvider.create().getIntValue(
								forms[paymentIndex].getId());
			} catch (DataException e2) {
				e2.printStackTrace();
			}            	
		}
		
		// A buyer customer overrides any customerId set earlier by a card lookup.
		if (invoice.getBuyer().getCustomer() != null) {
			try {
				customerId = 
					UdrIdFactoryProvider.create().getIntValue
						(invoice.getBuyer().getCustomerId());
			} catch (DataException e) {
				e.printStackTrace();
			}
		}
		
		close7();
	}

	/**
	 * Zamkniecie okna
	 */
	final void close7() {
		try {
			setModal(false);

			// container is null before addListener and after a first close7, so later calls skip
			// closing it.
			if (container != null)
				container.close();

			container = null;

			// close resets the keypad, and a ProcessingException from these steps is ignored.
			close();
		} catch(ProcessingException pex) {

		}
	}

	

}
