/*
 * Builds and runs a form for a new product lot on a document item: lot number, optional expiry
 * date, up to four configurable descriptions, and read-only rate and purchase price fields. The
 * constructor captures the document, its lots from getTaxes and the labels. addListener then fills
 * the given PanelView with panels prefilled from lots[0] and wires OK to save and Cancel to
 * closeWindow. save checks lot-number uniqueness according to the confirm mode, writes the fields
 * back into lots[0], stores the lots on the document and closes. addListener must run before save,
 * which reads the fields it creates.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class LotDetailsEditor implements WindowHandle {

    /**
     * Creates the buttons and the date field, and shows the info and yes/no messages used by save.
     */
    private final PosWindow factory;
    /**
     * Set by addListener and cleared on close; the null check before closing makes a second close
     * skip window.close.
     */
    private PanelView window;
    private final String title;

    private JTextField description1Field = null;
    private JTextField description2Field = null;
    private JTextField description3Field = null;
    private JTextField description4Field = null;

    /**
     * Package-private; shows document.getCost() rounded to two places and stays disabled whatever
     * priceEditable is.
     */
    JTextField purchasePriceField = null;
    
    /**
     * Shows purchasePrice, the rate read from the document's serial, not the document's cost.
     */
    private JTextField vatRateField = null;
    
    /**
     * Both buttons bind their keys into this set; refresh detaches it from the keypad.
     */
    private ReceiptKeyBindings keyBindings = null;
    private Key2 okKeyboard;
    private Key2 cancelKeyboard;
    /**
     * Package-private so ExpiryToggleListener can read it; save writes the expiry date only while
     * it is selected.
     */
    JCheckBox expiryCheckBox = null;
    DateSpinnerField expiryDateField = null;
    private JTextField lotNumberField = null;

    /**
     * When false, save skips writing the fields into lots[0] but still stores the lots and
     * activates the document.
     */
    private boolean saveEnabled = false;
    /**
     * Taken from document.getTaxes(); addListener reads lots[0] without a check, so it needs at
     * least one element, and save writes fields only when it has exactly one.
     */
    private Lot2[] lots = null;
    private SettingsView labels = null;
    
    private DocumentItem document = null;
    
    /**
     * Rate from the document's serial, or zero when that read fails.
     */
    private INumber purchasePrice = null;

    private String productName = null;
    /**
     * Only shows or hides the purchase price panel; it never enables the field inside it.
     */
    private boolean priceEditable = false;
    
    /**
     * Raw list that save casts to ArrayList<String>; it must hold only strings, and must not be
     * null when a lot number is entered under confirm mode YES or YES_WARNING.
     */
    private ArrayList existingLotNumbers = null;

    public LotDetailsEditor(PosWindow factory, boolean saveEnabled, boolean priceEditable, SettingsView labels, DocumentItem document, String productName, ArrayList existingLotNumbers) {
        // The window title comes from the message bundle, so addListener always has a title unless
        // the bundle returns null.
        this.title = MessageBundle3.getInstance().getString("TVELotDetails.Nowa_partia_towaru");
        this.factory = factory;
        this.keyBindings = new ReceiptKeyBindings();
        this.okKeyboard = PosKeyDefinitions.OK;
        this.cancelKeyboard = PosKeyDefinitions.CANCEL;
        this.document = document;
        this.lots = document.getTaxes();
        this.labels = labels;
        this.saveEnabled = saveEnabled;
        this.priceEditable = priceEditable;
        try
        {
            // On a DocumentException the rate falls back to zero, so addListener still has a
            // number to format and shows 0.00.
            this.purchasePrice = document.getSerial().getRate();
        }
        catch (DocumentException ex)
        {
            this.purchasePrice = TNumbersFactory.ZERO;
            ex.printStackTrace();
        }
        this.productName = productName;
        this.existingLotNumbers = existingLotNumbers;
    }
    
    /**
     * Ignores modal and does the same as closeWindow: close the window, drop it, reset the keypad.
     */
    @Override
    public void setModal(boolean modal) {
        if (window != null) {
            window.close();
        }
        window = null;
        close();
    }

    @Override
    public void addListener(final PanelView panelView) {
        window = panelView;
        // The title is applied only when not null, leaving the PanelView's own title otherwise.
        if (title != null) {
            window.setTitle(title);
        }
        
        JPanel buttonPanel = new JPanel(new FlowLayout());
        JPanel productPanel = new JPanel(new SpringLayout());
        JPanel descriptionPanel = new JPanel(new SpringLayout());
        JPanel lotNumberVatrate = new JPanel(new SpringLayout());
        JPanel lotNumberPurchPrice = new JPanel(new SpringLayout());
        JPanel expiryPanel = new JPanel(new SpringLayout());
        
        // Hidden fields keep the column structure; the product row and the lot-number row each
        // get their own, since a Swing component has one parent.
        JTextField filler = new JTextField(5);
        filler.setVisible(false);
        
        // Nazwa towaru
        productPanel.add(new JLabel("Towar:"));
        JLabel prodLabel = new JLabel(productName);
        prodLabel.setForeground(java.awt.Color.BLUE);
        productPanel.add(prodLabel);
        productPanel.add(filler); // dodane dla zachowania struktury; 
        // Three columns match the label, name and filler.
        SpringLayoutGrid.makeCompactGrid(productPanel, 1, 3, 10, 20, 10, 0);
        
        // Informs the user that the lot is stored only together with the document; save itself
        // only hands the lots to the document.
        JLabel info = new JLabel("Nowa partia zostanie zapisana wraz z dokumentem");
        lotNumberVatrate.add(info);
        
        JPanel vatrPan = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            JLabel vatRateLabel = new JLabel("Stawka VAT");
            vatrPan.add(vatRateLabel);
            vatRateField = new JTextField(5);
            vatRateField.setEnabled(false);
            // Formats the rate with two decimals, so a rate of 8 appears as 8.00.
            vatRateField.setText(purchasePrice.toStringFormatted("0.00"));
            vatrPan.add(vatRateField);
            vatrPan.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 25));
            lotNumberVatrate.add(vatrPan);
        // One row, two columns: the info label on the left and the right-aligned rate panel.
        SpringLayoutGrid.makeCompactGrid(lotNumberVatrate, 1, 2, 10, 0, 0, 0);
        
        // Wiersz z numerem partii i cena zakupu netto
        JPanel lotNumberPan = new JPanel(new SpringLayout());
            JLabel lotNumberLabel = new JLabel(MessageBundle3.getInstance().getString("TVELotDetails.Numer_partii"));
            lotNumberPan.add(lotNumberLabel);
            lotNumberField = new JTextField(10);
            // Prefills the lot number from the existing lot; with no code the field starts empty.
            if (lots[0].getCode() != null) {
                lotNumberField.setText(lots[0].getCode());
            }
            
            lotNumberPan.add(lotNumberField);
            JTextField lotFiller = new JTextField(5);
            lotFiller.setVisible(false);
            lotNumberPan.add(lotFiller);
            SpringLayoutGrid.makeCompactGrid(lotNumberPan, 1, 3, 0, 0, 10, 0);     
        JPanel  purchPricePan = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            
            purchasePriceField = new JTextField(5);
            JLabel purchPrice = new JLabel("Cena zakupu netto");
            purchPricePan.add(purchPrice);
            if (lots[0].getCode() != null) {
                lotNumberField.setText(lots[0].getCode());
            }
            
            // Rounds the cost to two places before formatting, so a cost of 4.5 shows as 4.50.
            purchasePriceField.setText(document.getCost().round(2).toStringFormatted("0.00"));
            purchasePriceField.setEnabled(false);
            purchPricePan.add(purchasePriceField);
            purchPricePan.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 20));
            
            // Hides and disables the whole panel when the price is not editable; the field inside
            // is disabled in both cases.
            purchPricePan.setVisible(priceEditable);
            purchPricePan.setEnabled(priceEditable);
        lotNumberPurchPrice.add(lotNumberPan);
        lotNumberPurchPrice.add(purchPricePan);
        // One row holding the lot-number panel and the price panel side by side.
        SpringLayoutGrid.makeCompactGrid(lotNumberPurchPrice, 1, 2, 10, 0, 10, 0);
        
        // Data waznosci
        
            expiryCheckBox = new JCheckBox();
            expiryPanel.add(expiryCheckBox);
            JLabel expiryLabel = new JLabel(MessageBundle3.getInstance().getString("TVELotDetails.Data_waznosci"));
            expiryPanel.add(expiryLabel);
            
            
            expiryDateField = new DateSpinnerField(factory);
            // Date mode, so the spinner edits a calendar date and save can read it with
            // getDateValue.
            expiryDateField.setMode(DateFieldKind.Date);
            ((JSpinner.DefaultEditor) expiryDateField.getSpinner().getEditor()).getTextField().setBorder(BorderFactory.createCompoundBorder(null, BorderFactory.createLineBorder(Color.white, 2)));
            // Starts disabled because the check box starts unselected; ExpiryToggleListener keeps
            // the two in step.
            expiryDateField.setEnabled(false);
            // A stored expiry date is shown, but the box stays unticked, so save does not rewrite
            // it unless the user ticks it.
            if (lots[0].getExpireDate() != null)
            {
                expiryDateField.setDateValue(lots[0].getExpireDate());
            }
            expiryCheckBox.setSelected(false);
            expiryCheckBox.addActionListener(new ExpiryToggleListener(this));
            expiryPanel.add(expiryDateField);
            JTextField filler2 = new JTextField(40);
            filler2.setVisible(false);
            expiryPanel.add(filler2);
        // Four columns: check box, label, date spinner and a hidden forty-column filler that
        // widens the row.
        SpringLayoutGrid.makeCompactGrid(expiryPanel, 1, 4, 5, 10, 10, 0);
        
        // Etykiety z oznaczeniami
        int count = 0;
            // A description row appears only when its label text is non-empty; its field then
            // stays non-null and save writes it.
            if (labels.getLabelOne() != null && labels.getLabelOne().length() > 0) {
                JLabel label = new JLabel(labels.getLabelOne());
                descriptionPanel.add(label);
                description1Field = new JTextField(5);
                
                // Prefills from the lot only when that field exists; the stored value is read
                // through the Labeled3 cast.
                if (lots[0].getFields().get(LotField.DESCRIPTION1) != null) {
                    description1Field.setText(((Labeled3) lots[0].getFields().get(LotField.DESCRIPTION1)).getLabel());
                }
                descriptionPanel.add(description1Field);
                count++;
            }
            
            if (labels.getLabelTwo() != null && labels.getLabelTwo().length() > 0) {
                JLabel label = new JLabel(labels.getLabelTwo());
                descriptionPanel.add(label);
                description2Field = new JTextField(5);
                
                if (lots[0].getFields().get(LotField.DESCRIPTION2) != null) {
                    description2Field.setText(((Labeled3) lots[0].getFields().get(LotField.DESCRIPTION2)).getLabel());
                }
                descriptionPanel.add(description2Field);
                count++;
            }
            
            if (labels.getLabelThree() != null && labels.getLabelThree().length() > 0) {
                JLabel label = new JLabel(labels.getLabelThree());
                descriptionPanel.add(label);
                description3Field = new JTextField(5);
                
                if (lots[0].getFields().get(LotField.DESCRIPTION3) != null) {
                    description3Field.setText(((Labeled3) lots[0].getFields().get(LotField.DESCRIPTION3)).getLabel());
                }
                descriptionPanel.add(description3Field);
                count++;
            }
            if (labels.getLabelFour() != null && labels.getLabelFour().length() > 0) {
                JLabel label = new JLabel(labels.getLabelFour());
                descriptionPanel.add(label);
                description4Field = new JTextField(5);
                
                if (lots[0].getFields().get(LotField.DESCRIPTION4) != null) {
                    description4Field.setText(((Labeled3) lots[0].getFields().get(LotField.DESCRIPTION4)).getLabel());
                }
                descriptionPanel.add(description4Field);
                count++;
            }
        // Two columns, label and field, with count rows; with two configured labels the grid is 2
        // by 2.
        SpringLayoutGrid.makeCompactGrid(descriptionPanel, count, 2, 15, 22, 30, 15);
        
        KeyboardButton okButton = factory.createButton(IconRegistry.OK, IconPosition.ICON_ON_LEFT);
        okButton.setText(MessageBundle3.getInstance().getString("TVELotDetails.Ok"));
        // Binds the OK key with its modifiers into keyBindings so the keypad can trigger save.
        okButton.bindKeys(okKeyboard.getKeyCode(), keyBindings, okKeyboard.getKeyModifiers());
        okButton.setSize(300, 300);
        okButton.addActionListener(new SaveListener(this));
        buttonPanel.add(okButton);
        
        
        KeyboardButton cancelButton = factory.createButton(IconRegistry.CANCEL, IconPosition.ICON_ON_LEFT);
        cancelButton.setText(MessageBundle3.getInstance().getString("TVELotDetails.Anuluj"));
        // Binds the Cancel key the same way, triggering closeWindow.
        cancelButton.bindKeys(cancelKeyboard.getKeyCode(), keyBindings, cancelKeyboard.getKeyModifiers());
        cancelButton.addActionListener(new CancelListener2(this));
        buttonPanel.add(cancelButton);
        
        JPanel lotContent = new JPanel(new SpringLayout());
        lotContent.add(productPanel);
        lotContent.add(lotNumberVatrate);
        lotContent.add(lotNumberPurchPrice);
        lotContent.add(expiryPanel);
        lotContent.add(descriptionPanel);
        
        // Stacks the five row panels in one column: product, info and rate, lot number and price,
        // expiry, descriptions.
        SpringLayoutGrid.makeCompactGrid(lotContent, 5, 1, 15, 0, 30, 5);
        // Fields go in the centre and the buttons along the bottom of the window container.
        window.getContainer().add(lotContent, BorderLayout.CENTER);
        
        window.getContainer().add(buttonPanel, BorderLayout.SOUTH);
    }

    final void save() {
        // The confirm mode decides whether a duplicate lot number blocks saving, asks first, or is
        // not checked.
        ConfirmMode confirmMode = labels.getConfirmMode();
        String lotNumber = lotNumberField.getText().trim();
        
        // The uniqueness check runs only for a non-empty lot number under YES or YES_WARNING; any
        // other mode or an empty number skips straight to writing.
        if (lotNumber.length() > 0 && (confirmMode == ConfirmMode.YES || confirmMode == ConfirmMode.YES_WARNING))
        {
         
            boolean lotFree = true;
            
            // Sprawdzenie na etapie dokumentu
            for (String item : (ArrayList<String>) existingLotNumbers)
            {
                // Compares ignoring case with numbers already on the document, so ab12 counts as a
                // duplicate of AB12.
                if (lotNumber.equalsIgnoreCase(item))
                {
                    lotFree = false;
                    break;
                }
            }
            
            // The database is asked only when no local match was found; isValidLot returning true
            // keeps the number free.
            if (lotFree)
            {
                // Sprawdzenie bazy
                
                try {
                lotFree = ReceiptRefundFactory.getSession().getSession().isValidLot(lotNumber);
                }
                catch(ShiftException ex)
                {
                    ex.printStackTrace();   
                    // A failed database check counts as not unique, so YES blocks the save and
                    // YES_WARNING asks.
                    lotFree = false;
                }
            }
            
            if (lotFree == false)
            {
                // YES forbids a duplicate outright: the message is shown and the form stays open.
                if (confirmMode == ConfirmMode.YES)
                {
                    factory.showInfo("Nieunikalny numer partii", "Numer zakładanej partii musi być unikalny.");
                    return;
                }
                
                // YES_WARNING lets the user save anyway; any answer other than NO continues.
                YesNoOption option = factory.askQuestion("Nieunikalny numer partii", "Nieunikalny numer partii. Czy napewno zapisać ?");
                if (option == YesNoOption.NO)
                {
                    return;
                }
            }
        }
        
        // Fields are written only when saving is enabled and there is exactly one lot; otherwise
        // the lots go to the document unchanged.
        if (saveEnabled && lots != null && lots.length == 1) {
            // A description field exists only if its label was configured in addListener, so null
            // means skip.
            if (description1Field != null) {
                lots[0].setField(LotField.DESCRIPTION1, new StringValue(this, description1Field.getText()));
            }
            if (description2Field != null) {
                lots[0].setField(LotField.DESCRIPTION2, new StringValue(this, description2Field.getText()));
            }
            if (description3Field != null) {
                lots[0].setField(LotField.DESCRIPTION3, new StringValue(this, description3Field.getText()));
            }
            if (description4Field != null) {
                lots[0].setField(LotField.DESCRIPTION4, new StringValue(this, description4Field.getText()));
            }
            
                // The trimmed lot number is always written, even when empty.
                lots[0].setField(LotField.LOT_NR, new StringValue(this, lotNumber));

            // The expiry date is stored as an ISO string and only while the check box is ticked.
            if (expiryCheckBox.isSelected()) {
                lots[0].setField(LotField.EXPIRE_DATE,  new StringValue(this, expiryDateField.getDateValue().toIsoString()));
                
            }
        }
        
        // Ustawienie detali taxa
       try
       {
        // Stores the lots first and then marks the document active; a DocumentException from
        // either shows an error and returns without closing, so the user can try again.
        document.setTaxes(lots);
        
        // Ustaw dokument jako aktywny
        document.setActive(true);
       }
       catch(DocumentException ex)
       {
           ex.printStackTrace();
           factory.showInfo("Błąd zapisu partii", "Nie udało się zapisać danych partii.");
           return;
       }
        // Reached only after a successful store.
        closeWindow();
    }

    /**
     * Shared by save and cancel: closes the window, drops the reference, then closes all keypad
     * dialogs.
     */
    final void closeWindow() {

        if (window != null) {
            window.close();
        }
        // Dropping the reference makes a later call skip window.close.
        window = null;
        close();

    }

    /**
     * This and the following handle queries return fixed null, false or no-op results; the form
     * reports no size, location or component of its own.
     */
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
    public boolean isVisibleOnScreen() {
        return false;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void setResizable2(boolean resiable) {
      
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
        // Resets the keypad and then detaches this form's key bindings from it.
        MainApplication.getKeypad().reset();
        MainApplication.getKeypad().removeBinding(keyBindings);
    }

    @Override
    public void close() {     
        // Resets the keypad only; unlike refresh it leaves keyBindings attached.
        MainApplication.getKeypad().reset();
    }

}
