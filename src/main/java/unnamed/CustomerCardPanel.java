/*
 * Builds and drives the editor dialog for one customer card. The constructor only stores the card,
 * the window factory and the flags; addListener receives the view, builds every control and seeds
 * each one from the card. save reads the controls back, validates them, records changes in the
 * context's change log and commits the card; setModal and close tear the dialog down and reset the
 * shared keyboard, table and renderer state. Scanned codes (matches) and track data (onTrackData)
 * reach the form through tasks run on the Swing event thread, and the small listener classes call
 * back into this panel's fields.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Point;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

/**
 * Acts as window handle, track-data listener and match predicate at once; refresh registers this
 * same object with the table model and the row renderer.
 */
class CustomerCardPanel implements WindowHandle, TrackDataListener, MatchPredicate {    
    protected JPanel iconPanel = null;
    /**
     * Document view created in addListener and null before that, so focus moves and key bindings
     * need addListener to have run.
     */
    protected KeyNavigable focusManager = null;
    /**
     * Holds BarcodeNotifyTask2 instances from matches until each one has run and removed itself.
     */
    protected ListenerList taskQueue;
    
    /**
     * Karta kontrahenta.
     */
    protected FieldEditor card = null;

    /**
     * Tryb edytora.
     */
    protected EditMode3 mode = EditMode3.NEW;
    
    /**
     * Dialog.
     */
    protected PanelView dialog = null;

    /**
     * Fabryka okien.
     */
    protected final PosWindow dialogFactory;
    
    /**
     * Flaga wykorzystania alternatywnej wersji okna.
     */
    private boolean alternateDialog = false;
    
    /**
     * Przycisk "Zapisz".
     */
    protected KeyboardButton saveButton = null;
        
    /**
     * Przycisk "Anuluj".
     */
    protected KeyboardButton cancelButton = null;
    
    JLabel cardCodeLabel;
    JLabel customerCodeLabel;
    JLabel expiryDateLabel;
    JLabel inactiveLabel;
    JLabel typeLabel;
    JLabel loyaltyAccountLabel;
    
    JTextField cardCodeField;
    JTextField customerCodeField;
    JTextField expiryDateField;
    JCheckBox inactiveCheckBox;
    JComboBox discountLevelCombo = null;
    JComboBox accountCombo = null;
    
    /**
     * One AccountOption per accountCombo index, built only when loyalty is enabled; save reads the
     * selected entry by index, so both lists must stay in the same order.
     */
    ArrayList accounts = null;
    
    protected KeyboardButton firstButton;
    protected KeyboardButton secondButton;

    /**
     * Flaga wlaczenia obslugi kont lojalnosciowych.
     */
    protected boolean loyaltyEnabled = false;
    
    /**
     * Tryb "ostrozny".
     */
    protected boolean strictMode = false;
    
    /**
     * Powiazania klawiszy dla przyciskow okna.
     */
    protected ReceiptKeyBindings focusSupport = null;
    
    /**
     * The Integer level for each discountLevelCombo index, in the same order; save maps the
     * selected index back through this list.
     */
    private ArrayList levelValues;
    
    final CustomerPanel context;
    
    /**
     * Reached from FirstButtonListener2; needs addListener to have set both dialog and
     * focusManager.
     */
    protected void firstButtonAction() {
		Component component = dialog.getBodyComponent();
		focusManager.setComponent(component);
    }

	protected void secondButtonAction() {
		Component component = dialog.getHeaderComponent();
		focusManager.setComponent(component);
    }

	/**
	 * Konstruktor dla okna edytora nowej/istniejacej karty kontrahenta.
	 * 
	 * @param context panel kontrahenta
	 * @param window fabryka okien
	 * @param card karta
	 * @param isStrict czy zastosowac alternatywna wersje okna
	 * @param mode tryb procesowania
	 * @param isLoyalty wlaczona jest obsluga kont lojalnosciowych
	 * @param strict tryb "ostrozny"
	 */
    public CustomerCardPanel(
            CustomerPanel context,
            PosWindow window,
            FieldEditor card, 
            boolean isStrict, 
            EditMode3 mode,
            boolean isLoyalty, 
            boolean strict) throws CustomerEditingException {
        // Only stores state here; no Swing component exists until addListener runs.
        this.context = context;
        this.taskQueue = new ListenerList(context);
        this.card = card;
        this.dialogFactory = window;
        this.alternateDialog = isStrict;
        this.mode = mode;
        this.loyaltyEnabled = isLoyalty;
        this.strictMode = strict;
    }
    
	/**
	 * The modal flag is not used. Any call closes the view if one is open, resets the card, drops
	 * the view and then clears shared state through close.
	 */
	@Override
	public void setModal(boolean modal) {
		if (this.dialog != null) this.dialog.close();
		this.card.reset();
		this.dialog = null;
		this.close();
	}
	
	@Override
	public void close() {
        // Resets the keyboard, the table model buffer and the row renderer reached through the
        // factory and the context settings; closing the view itself is left to the callers.
        this.dialogFactory.getKeyboard().reset();
        context.settings.getTableModel().clearBuffer();
        context.settings.getRowRenderer().reset();
	}    
    
    /**
     * Ustawia viewera dla okna.
     * 
     * @throws ProcessingException
     */
	@Override
	public void addListener(PanelView view) throws ProcessingException {

        // The view is stored first because the rest of the method fills its container: document
        // view EAST, buttons SOUTH, form CENTER.
        this.dialog = view;
        dialog.getContainer().setLayout(new BorderLayout());
        
        JPanel documentPanel = new JPanel(new BorderLayout());
		// A failure from either factory call is rewrapped as ProcessingException with the same
		// message.
		try {
			if (alternateDialog) {
				focusManager = dialogFactory.createDocumentViewAlt(null,
						this.getContentComponent(), false, false, false);
			} else {
				focusManager = dialogFactory.createDocumentView(null, this
						.getContentComponent(), false, false, false);
			}
			// Key bindings hang off the document view, so every button bound below shares this one
			// object.
			focusSupport = new ReceiptKeyBindings(focusManager);
            documentPanel.add(focusManager.getComponent(), BorderLayout.CENTER);
		} catch (Exception e) {
			throw new ProcessingException(e.getMessage(), e);
		}
		iconPanel = new JPanel(new SpringLayout());
        firstButton = dialogFactory.createButton(context.settings.getLabelStyle(), IconPosition.ICON_ON_LEFT);
        firstButton.bindKeys(context.prevRecordKey.getKeys(), focusSupport, "");
        firstButton.addActionListener(new FirstButtonListener2(this));
        secondButton = dialogFactory.createButton(context.settings.getFieldStyle(), IconPosition.ICON_ON_LEFT);
        secondButton.bindKeys(context.nextRecordKey.getKeys(), focusSupport, "");
        secondButton.addActionListener(new SecondButtonListener2(this));
        
        iconPanel.add(firstButton);
        iconPanel.add(secondButton);
        // One row with one column per button, here two; the four 5s follow the argument order
        // commented at the form grid below.
        SpringLayoutGrid.makeCompactGrid(iconPanel, 1, iconPanel.getComponentCount(),
                5, 5, 5, 5);
		
		documentPanel.add(iconPanel, BorderLayout.NORTH);
		documentPanel.add(focusManager.getComponent(), BorderLayout.CENTER);
		
        dialog.getContainer().add(documentPanel, BorderLayout.EAST);
        
        // przyciski
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        
        // zapisz
        this.saveButton = dialogFactory.createButton(context.settings.getBorderStyle(), IconPosition.ICON_ON_LEFT);
        this.saveButton.bindKeys(context.saveKey.getKeys(), focusSupport, context.saveKey.getDescription());
        this.saveButton.setText(MessageBundle6.getInstance().getString("TVECustomer.Zapisz"));
        this.saveButton.addActionListener(new SaveButtonListener7(this));
        
        // A loyalty edit of a card whose isEditable is true shows only a close button bound to the
        // save keys; the save button is created and bound but not added to the panel. Every other
        // case shows save and cancel.
        if ((this.loyaltyEnabled) && (this.mode == EditMode3.EDIT) && (this.card.isEditable())) {
        	this.cancelButton = dialogFactory.createButton(context.settings.getBorderStyle(), IconPosition.ICON_ON_LEFT);
        	this.cancelButton.setText(MessageBundle6.getInstance().getString("TVECustomer.Zamknij"));
        	cancelButton.bindKeys(
                    context.saveKey.getKeys(),
                    focusSupport,
                    context.saveKey.getDescription());
        } else {
            buttonPanel.add(saveButton);   
            // anuluj
            this.cancelButton = dialogFactory.createButton(context.settings.getTitleStyle(), IconPosition.ICON_ON_LEFT);
            this.cancelButton.setText(MessageBundle6.getInstance().getString("TVECustomer.Anuluj"));
            cancelButton.bindKeys(
                    context.cancelKey.getKeys(),
                    focusSupport,
                    context.cancelKey.getDescription());
        }
        // Both variants share CancelButtonListener10, so the close and cancel buttons behave
        // alike.
        this.cancelButton.addActionListener(new CancelButtonListener10(this));
        buttonPanel.add(cancelButton);
        dialog.getContainer().add(buttonPanel, BorderLayout.SOUTH);
        
        // wstawienie elementow panelu
        this.cardCodeLabel = new JLabel(MessageBundle6.getInstance().getString(
                "TVECustomer.Kod_karty"));
        this.customerCodeLabel = new JLabel(MessageBundle6.getInstance()
                .getString("TVECustomer.Kod_klienta"));
        this.expiryDateLabel = new JLabel(MessageBundle6.getInstance()
                .getString("TVECustomer.Data_waznosci"));
        this.inactiveLabel = new JLabel(MessageBundle6.getInstance().getString(
                "TVECustomer.Nieaktywna"));
        this.typeLabel = new JLabel();
        this.loyaltyAccountLabel = new JLabel(MessageBundle6.getInstance()
                .getString("TVECustomer.Konto_lojalnosciowe"));
        
        this.cardCodeField = new JTextField(16);
        this.cardCodeField.setText(card.getText());
        this.cardCodeField.addFocusListener(new ComponentFocusListener(this));
        this.customerCodeField = new JTextField(16);
        this.customerCodeField.setEnabled(false);
        this.expiryDateField = new JTextField("");
        this.expiryDateField.addFocusListener(new ComponentFocusListener(this));
        this.inactiveCheckBox = new JCheckBox();
        // The card code field now carries two focus listeners: one tracks focus for the focus
        // manager, the other refreshes the customer code when the field is left.
        this.cardCodeField.addFocusListener(new CardCodeFocusListener(this));
        // Same sync as the barcode tasks: field text into the card, then the card hint into the
        // disabled customer code field.
        this.card.setText(this.cardCodeField.getText());
        this.customerCodeField.setText(this.card.getHintText());
        // The inactive box mirrors card.isChanged; when loyalty is off, save writes it back
        // through card.setVisible.
        this.inactiveCheckBox.setSelected(this.card.isChanged());
        // Shown in the same dd.MM.yyyy pattern that parseExpiryDate reads back; empty when the
        // card has no value.
        this.expiryDateField.setText(this.card.getValue() != null ? this.card
                .getValue().format2("dd.MM.yyyy") : "");
        // kontener z elementami formularza
        JPanel formPanel = new JPanel(new SpringLayout());
        // dodanie elementow
        formPanel.add(this.cardCodeLabel);
        formPanel.add(this.cardCodeField);

        formPanel.add(this.expiryDateLabel);
        formPanel.add(this.expiryDateField);

        // Loyalty mode drops the inactive row and adds the account row later, so the form has five
        // label/field rows either way.
        if (!this.loyaltyEnabled) {
            formPanel.add(this.inactiveLabel);
            formPanel.add(this.inactiveCheckBox);
        }

        formPanel.add(this.customerCodeLabel);
        formPanel.add(this.customerCodeField);

        // wpisanie wartosci combo
        discountLevelCombo = new JComboBox();
        levelValues = new ArrayList();
        // Ten levels (0 to 9), or 100 (0 to 99) in loyalty mode when the context is locked; each
        // value equals its combo index.
        int levels = 10;
        if ((this.loyaltyEnabled) && (context.locked)) {
            levels = 100;
        }
        for (int i=0; i < levels; i++) {
        	String value = String.valueOf(i);
        	levelValues.add(new Integer(value));
        	discountLevelCombo.addItem(value);
        	// Selects the entry whose text equals the card width, so width 7 selects index 7. A
        	// width outside the range leaves Swing's default selection, the first item added.
        	if (value.equalsIgnoreCase(String.valueOf(this.card.getWidth()))) {
        		discountLevelCombo.setSelectedIndex(i);
        	}
        }
        // Stays read-only unless the loyalty block further down enables it.
        discountLevelCombo.setEnabled(false);
        
        formPanel.add(this.typeLabel);
        formPanel.add(discountLevelCombo);
        
        if (loyaltyEnabled) {
        	accounts = new ArrayList();
        	// generacja wartosciu comba
        	if (context.client.getValues().size() > 0) {
	        	try {
		    		for (int i=0; i < context.client.getValues().size(); i++) {
		    			accounts.add(new AccountOption(
		    					context.client.getValues().getItem(i),
		    					context.client.getValues().getName(i),
		    					context.client.getValues().getCode(i).intValue()));
		    		}
	        	} catch (Exception e) {
	        		throw new ProcessingException(e.getMessage(), e);
	        	}
        	} else {
        		// Without client values, a single fallback option with a null id and index 1 is
        		// offered.
        		accounts.add(new AccountOption(
        				UdrIdFactoryProvider.create().nullId(),
        				"Konto 0",
        				1));
        	}
        	accountCombo = new JComboBox();
        	for (int i=0; i < accounts.size(); i++) {
        		accountCombo.addItem(((AccountOption)accounts.get(i)).getName());
        	}
        	// Preselection is tried only with several accounts and a non-null card account, and
        	// the first option that compares equal wins. An exception is only printed, which
        	// leaves the first entry selected.
        	if (accounts.size() > 1) {
	        	try {
	            	if ((card.getBackgroundColor() != null) && (!card.getBackgroundColor().isNull())) {
		        		for (int i=0; i < accounts.size(); i++) {
		    	        	if (((AccountOption)accounts.get(i))
		        					.getAccount().compareTo(card.getBackgroundColor()) == 0) {
		        				accountCombo.setSelectedIndex(i);
		        				break;
		        			}
		        		}
	            	}
	        	} catch (Exception e) {
	        		e.printStackTrace();
	        	}
        	}
        	// With one option there is nothing to choose, and an editable card also keeps its
        	// account fixed.
        	if ((accounts.size() <= 1) || (card.isEditable())) {
        		accountCombo.setEnabled(false);
        	}
        	// nowe elementy
        	formPanel.add(this.loyaltyAccountLabel);
        	formPanel.add(accountCombo);
        	
        }
        
        if (loyaltyEnabled) {
        	// Code, expiry and level become editable only for a card that is neither isEditable
        	// nor isChanged; otherwise all three are locked.
        	if ((!card.isEditable()) && (!card.isChanged())) {
        		cardCodeField.setEnabled(true);
        		expiryDateField.setEnabled(true);
        		discountLevelCombo.setEnabled(true);
        	} else {
        		expiryDateField.setEnabled(false);
        		cardCodeField.setEnabled(false);
        		discountLevelCombo.setEnabled(false);
        	}
        }
        
        // wyrownanie
        SpringLayoutGrid.makeCompactGrid(formPanel,
                formPanel.getComponentCount() / 2, // wiersze
                2, // kolumny
                10, 10, // x, y
                10, 10); // padding - x, y

        dialog.getContainer().add(formPanel, BorderLayout.CENTER);

        // ustawienie zalezne od trybu dzialania dialogu
        if (this.mode == EditMode3.EDIT) {
            this.dialog.setTitle(
                    MessageBundle6.getInstance().getString(
                            "TVECustomer.Edycja_karty_kontrahenta"));
        } else {
            this.dialog.setTitle(
                    MessageBundle6.getInstance().getString(
                            "TVECustomer.Nowa_karta_kontrahenta"));
        }
        // Initial focus goes to the card code field.
        focusManager.setComponent(this.cardCodeField);
        
        updateTypeLabel();
    }

    // Ustawia opis pola z typem karty lub poziomem rabatu karty.
    private void updateTypeLabel() {
    	// The same flag that widens the level list to 100 also relabels that combo as card type.
    	if (context.locked) {
        	typeLabel.setText(
        			MessageBundle6.getInstance().getString("TVECustomer.Typ_karty"));
        } else {
        	typeLabel.setText(
        			MessageBundle6.getInstance().getString("TVECustomer.Poziom_rabatu_karty"));
        }
    }
    
    @Override
    public Component getContentComponent() {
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
    /**
     * Window queries on this handle return no data: null component and location, false flags, and
     * getSize2 always throws.
     */
    @Override
    public Dimension getSize2() throws ProcessingException {
    	throw new ProcessingException("");
    }
    @Override
    public void setResizable2(boolean resizable) {
    }

    /**
     * Drops this panel's key bindings if addListener created them, clears the table buffer and the
     * row renderer, then registers this panel with both again.
     */
    @Override
    public void refresh() {
		if (this.focusSupport != null)		
			this.dialogFactory.getKeyboard().removeBinding(this.focusSupport);
        context.settings.getTableModel().clearBuffer();
        context.settings.getTableModel().addFilter(this);
        context.settings.getRowRenderer().reset();
        context.settings.getRowRenderer().addListener(this);
    }

    /**
     * Zapisuje karte.
     */
	protected void save() {
		
		// data waznosci
		CalendarDate expiryDate = parseExpiryDate();
		// parseExpiryDate has already reported the bad date, so save stops and the dialog stays
		// open.
		if (expiryDate == null) {
			return;
		}
		
	    // sprawdz czy nie podano istniejacego numeru
		if (!this.card.isEditable()) {
			// The uniqueness check runs only for non-editable cards; an exception in it is reported
			// and saving stops with the dialog still open.
			try {
				if (this.card.matches(
						this.cardCodeField.getText(), 
						DateFactory.now(),
						expiryDate)) {
					dialogFactory.showInfo(
							MessageBundle6.getInstance().getString(
										"TVECustomer.Numer_karty_musi_byc_unikalny"), 
							MessageBundle6.getInstance().getString(
										"TVECustomer.Numer_karty_musi_byc_unikalny"));
					return;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				dialogFactory.showInfo(
						MessageBundle6.getInstance().getString(
								"TVECustomer.Blad_podczas_zapisu_kodu_karty_klienta"),
								ex.getMessage());
				return;
			}
		}
		
		// sprawdzenie poprawnosci numeru
		if (this.cardCodeField.getText().length() == 0) {
			// Empty codes are caught only after the uniqueness check, so a non-editable card
			// passes an empty code to card.matches first.
			dialogFactory.showInfo(
				MessageBundle6.getInstance().getString(
						"TVECustomer.Nie_wprowadzono_numeru_karty"), 
				MessageBundle6.getInstance().getString(
						"TVECustomer.Nie_wprowadzono_numeru_karty"));
			
			return;	
		}
		
	    // przypisanie daty waznosci od razu
		card.setValue(expiryDate);

	    // dziennik zmian
        // sprawdz zmiane z aktywnej na nieaktywna
		if (this.context.changeLog != null) {
			
			// sprawdz zmiene numeru
			if (!this.card.getText().equals(this.cardCodeField.getText())) {
				// card.getText still holds the old code here because setText runs only near the
				// end of save; moving it earlier would log identical old and new codes.
				this.context.changeLog.addText(
					this.card.getText(),
					this.cardCodeField.getText(),
					CustomerChangeTypes.changeCustomerCardCode);
			}
			
			// Logged when the checkbox differs from isChanged, for example false on the card and
			// checked in the form.
			if (this.card.isChanged() != this.inactiveCheckBox.isSelected()) {
		        this.context.changeLog.addText(this.card.getText(),
		        		this.cardCodeField.getText(),
		        		CustomerChangeTypes.changeCustomerCardActive);
			}
		}

        // The expiry date is already on the card, so a failure below returns with that date
        // applied and with any setters that ran before the exception.
        try {
			// zapisuje
			// data utworzenia
			this.card.setDefault(DateFactory.now().copy());
			// The selected combo index picks the account entry, whose account, integer code and
			// name go to the card; without loyalty only the inactive flag is written.
			if (loyaltyEnabled) {
				this.card.setTextColor(
					((AccountOption)accounts.get(accountCombo.getSelectedIndex())).getAccount());
				this.card.setAlignment((
					(AccountOption)accounts.get(accountCombo.getSelectedIndex())).getIndex().intValue());
				this.card.setHint(
						(((AccountOption)accounts.get(accountCombo.getSelectedIndex())).getName()));
				
			} else {
				this.card.setVisible(this.inactiveCheckBox.isSelected());
			}
			// Maps the level combo index through levelValues, so index 7 gives width 7.
			this.card.setWidth(((Integer)levelValues.get(this.discountLevelCombo.getSelectedIndex())).intValue());
			// The code is written last, so the change-log comparison above still saw the old
			// value.
			this.card.setText(this.cardCodeField.getText());
			
			// zapamietaj zmiane
			this.card.commit();
		} catch (CustomerEditingException ex) {
			dialogFactory.showInfo(
					MessageBundle6.getInstance().getString(
							"TVECustomer.Blad_podczas_zapisu_kodu_karty_klienta"),
							ex.getMessage());
			return;
		} catch (DateException e) {
			dialogFactory.showInfo(
					MessageBundle6.getInstance().getString(
							"TVECustomer.Blad_podczas_zapisu_kodu_karty_klienta"),
							e.getMessage());
			return;
		}

		// Reached only after a successful commit; tears down like setModal but without resetting
		// the card.
		if(this.dialog != null) {
			this.dialog.close();
		}
		
		this.dialog = null;

		this.close();
	}
	
	/**
	 * Pobiera z okna date waznosci karty.
	 * 
	 * @return data waznosci lub null przy nieprawidlowym formacie
	 */
	private CalendarDate parseExpiryDate() {
		// Reads the field strictly as dd.MM.yyyy; any DateException is shown as an invalid-format
		// message and turned into null.
		try {
			return DateFactory.parseWithPattern(
					"dd.MM.yyyy",
					this.expiryDateField.getText());
		} catch (DateException e) {
			this.dialogFactory.showInfo(
			        MessageBundle6.getInstance().getString(
                            "TVECustomer.Nieprawidlowy_format_daty"),
                    MessageBundle6.getInstance().getString(
                            "TVECustomer.Nieprawidlowy_format_daty_1"));
			return null;
		}
	}
	
	@Override
	public boolean matches(String code) {
		// Always reports a match. It enables the table model, registers the task in the queue and
		// defers the form update to the event thread.
		this.context.settings.getTableModel().setEnabled(true);
		Runnable notifier = new BarcodeNotifyTask2(this, code);
		this.taskQueue.addListener(notifier);
		EventQueue.invokeLater(notifier);
		return true;
	}
	
	@Override
	public void onTrackData(String track1, String track2, String track3, String track4) {
		// Only the second track is used as the card code; the update runs on the event thread
		// without being registered in the task queue.
		Runnable notifier = new BarcodeUpdateTask(this, track2);
		EventQueue.invokeLater(notifier);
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
