/*
 * Shows an editor for a single VAT rate: a rate text field and, in tax-free mode, an external id
 * field, with save and cancel buttons plus separate save and cancel keys. save writes the typed
 * text and id into the VatRateEditor, saves it, reports a changed rate to the listener and then
 * closes; setModal resets the editor and closes without saving. Both paths null vatRate and
 * window, so nothing that reads vatRate may run after them. When editable is false the fields are
 * read-only, the save button is disabled and save() only shows a locked message.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.ChangeEventTypes;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

class VatRateEditPanel implements WindowHandle {
    
    private JTextField externalId = null;
	/**
	 * These keys are bound to the buttons in addListener; saveKeys and cancelKeys are separate
	 * keys added to the bindings in refresh.
	 */
	private Key2 saveButtonKeys = null;
	private Key2 cancelButtonKeys = null;
	private Key2 saveKeys = null;
	private Key2 cancelKeys = null;
    private PanelView window = null;
    private VatRateEditor vatRate = null;
    private JTextField rateField = new JTextField(10);

    private KeyboardButton saveButton = null;
    private KeyboardButton cancelButton = null;
    
    private final PosWindow owner;
	private ReceiptKeyBindings keyBindings;
	/**
	 * False locks the fields and makes save() stop with a message.
	 */
	private boolean editable = true;
    /**
     * May be null; then rate changes are not reported.
     */
    private FieldList listener;

    public VatRateEditPanel(PosWindow owner, 
        VatRateEditor vatRate,
        Key2 saveButtonKeys,
        Key2 cancelButtonKeys,
        Key2 saveKeys,
        Key2 cancelKeys,
		boolean editable,
        FieldList listener) {
        
        this.vatRate = vatRate;
        this.saveButtonKeys = saveButtonKeys;
        this.cancelButtonKeys = cancelButtonKeys;
        this.saveKeys = saveKeys;
        this.cancelKeys = cancelKeys;
        this.owner = owner;
		this.editable = editable;
        this.listener = listener;
    }

    final void save() {
        if (! editable) {
            showLockedMessage();
            return;
        }
        
        String oldText = vatRate.getText();
        // setText and setName check the input; on VatRateException the error is shown and the
        // method returns before save, leaving the window open for correction.
        try {
            vatRate.setText(rateField.getText());
            if (externalId != null) {
                vatRate.setName(externalId.getText());
            }
        } catch(VatRateException ex) {
            owner.showError(
                NonFoodMessages.getInstance().getString("TVEVatRate.Blad"), 
                ex.getMessage(), 
                ex);
            return;
        }
        
        // A failed save is reported the same way and also keeps the window open, skipping the
        // change notice and the teardown.
        try {
            vatRate.save();
        } catch(ApplicationException2 ex) {
            owner.showError(
                NonFoodMessages.getInstance().getString("TVEVatRate.Blad"), 
                ex.getMessage(), 
                ex);
            return;
        }
        
        // Compares the text held before the save, so the notice is sent only when the typed text
        // differs from the previous rate.
        if (listener != null && !oldText.equals(rateField.getText())) {
            listener.addText(oldText, rateField.getText(), ChangeEventTypes.vatRateChangeType);
        }

        // Teardown runs only after a successful save: it closes the window, drops the editor and
        // window, and resets the keypad.
        if (window != null) {
            window.close();
        }
        vatRate = null;
        window = null;
        close();		
    }    

    @Override
    public void setModal(boolean modality) throws ApplicationException {
        // The editor is reset rather than saved, then the same teardown as after save follows.
        vatRate.reset();
			
        if (window != null) {
            window.close();
        }
        vatRate = null;
        window = null;
        close();		
    }

    @Override
    public Dimension getSize2() throws ProcessingException {
        throw new ProcessingException("");
    }


    @Override
    public boolean isVisibleOnScreen() {
        return true;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public Point getLocation() {
        return null;
    }

    @Override
    public void addListener(PanelView window) {
		// Created first because bindKeys below registers the button keys in it; refresh adds to
		// and installs this same object.
		keyBindings = new ReceiptKeyBindings();
		
        this.window = window;

        this.window.getContainer().setLayout(new BorderLayout());

        // przyciski
        JPanel buttonsLayout = new JPanel(new FlowLayout(FlowLayout.CENTER));

        saveButton = owner.createButton(IconRegistry.save, IconPosition.ICON_ON_LEFT);
        saveButton.bindKeys(saveButtonKeys.getKeyCode(), keyBindings, saveButtonKeys.getKeyLabel());
        saveButton.setText(NonFoodMessages.getInstance().getString("TVEVatRate.Zapisz"));
        saveButton.addActionListener(new ReloadActionListener2(this));
        buttonsLayout.add(saveButton);

        cancelButton = 
                owner.createButton(IconRegistry.cancel, IconPosition.ICON_ON_LEFT);
        cancelButton.bindKeys(cancelButtonKeys.getKeyCode(), keyBindings, cancelButtonKeys.getKeyLabel());
        cancelButton.setText(NonFoodMessages.getInstance().getString("TVEVatRate.Anuluj"));
        cancelButton.addActionListener(new CloseActionListener3(this));
        buttonsLayout.add(cancelButton);

        this.window.getContainer().add(buttonsLayout, BorderLayout.SOUTH);
        JPanel mainLayout = new JPanel(new BorderLayout());
        
        JPanel rateLayout = new JPanel(new SpringLayout());

        JLabel rateLabel = new JLabel(NonFoodMessages.getInstance().getString("TVEVatRate.Stawka") + ":", SwingConstants.RIGHT);
        rateLabel.setFont(ApplicationContext.getBaseFont());
        // Replaces the field created with the object, so save() reads the field that is placed in
        // the layout.
        rateField = new JTextField(10);
        rateField.setFont(ApplicationContext.getHeaderFont());
		// The field and the title both start from the rate text at the time the window opens.
		rateField.setText(vatRate.getText());
        rateLayout.add(rateLabel);
        rateLayout.add(rateField);
        
        SpringLayoutGrid.makeCompactGrid(rateLayout, 1, 2, 10, 10, 10, 10); 
        mainLayout.add(rateLayout, BorderLayout.CENTER);
        
        // The external id field exists only in tax-free mode; otherwise externalId stays null,
        // which save() and setFieldsEnabled check.
        if (vatRate.isTaxFreeEnabled()) {
            mainLayout.add(createExternalIdPanel(vatRate.getName()), BorderLayout.SOUTH);
        }
         
        this.window.getContainer().add(mainLayout, BorderLayout.CENTER);
        
		this.window.setTitle(NonFoodMessages.getInstance().getString("TVEVatRate.Stawka") + ": " + vatRate.getText());

		// Runs after the buttons and fields are built, so the null checks in setFieldsEnabled skip
		// only externalId, and only when tax-free mode is off.
		setFieldsEnabled(editable);		
    }
    
    private JPanel createExternalIdPanel(String value) {
        JLabel idLabel = new JLabel(NonFoodMessages.getInstance().getString("TVEVatRate.Zewnetrzny_identyfikator"));
        JPanel panel = new JPanel(new SpringLayout());
        externalId = new JTextField(10);
        idLabel.setFont(ApplicationContext.getBaseFont());
        externalId.setFont(ApplicationContext.getHeaderFont());
		externalId.setText(value);
        panel.add(idLabel);
        panel.add(externalId);
        
        panel.setBorder(BorderFactory.createTitledBorder(""));
        // The label and the field are two components, so the grid gets one row of two columns.
        SpringLayoutGrid.makeCompactGrid(panel, 
            panel.getComponentCount() / 2, 2, 
            10, 10, 
            10, 10);
        return panel;
    }
    
    @Override
    public Component getContentComponent() throws ProcessingException {
        throw new ProcessingException("");
    }

    @Override
    public void refresh() {
		// Before addListener, keyBindings is null and nothing is installed; afterwards the save
		// and cancel keys get their listeners and the bindings become the keypad's dispatcher.
		if (keyBindings != null) {
			keyBindings.addBindings(saveKeys.getKeyCode(), new SaveKeyListener(this));
			keyBindings.addBindings(cancelKeys.getKeyCode(), new CancelKeyListener(this));
			MainApplication.getKeypad().setDispatcher(keyBindings);
		}
    }
    
    @Override
    public void close() {
        MainApplication.getKeypad().reset();
    }

    @Override
    public void setResizable2(boolean setResiable) {
    }

    final void onSaveAction() {
        window.getBodyComponent();
    }

    final void onCancelAction() {
        window.getHeaderComponent();
    }

    @Override
    public boolean isEnabled2() {
        return false;
    }

    @Override
    public Component getComponent2() {
        return null;
    }
    
    private void showLockedMessage() {
        owner.showMessage(
            NonFoodMessages.getInstance().getString("TVEVatRate.Edycja_zablokowana"), 
            NonFoodMessages.getInstance().getString("TVEVatRate.Nie_mozna_edytowac_listy_stawek_vat"));
    }
    
    private void setFieldsEnabled(boolean editable) {
        // The cancel button is not touched here, so it stays usable when editing is locked.
        if (saveButton != null)
            saveButton.setEnabled(editable);
        if (rateField != null)
            rateField.setEditable(editable);
        if (externalId != null)
            externalId.setEditable(editable);
    }
}
