/*
 * Builds and drives a Swing editor for an external order document on top of DeliveryVisualEditor.
 * createFooter lays out the recipient, status, payment form, delivery method, price level, lot
 * number and date pickers, and createTotalsBar adds the comment field. updateState rebuilds key
 * bindings and choice-panel entries from the external type, the edit flags and the order status,
 * and bindDocument maps each entry name to its action object. On save, validateBeforeSave can
 * demand a comment and a confirmation, beforeSave copies the picker dates into the document, and
 * saveAndNotify commits, may reload the item rows and refreshes the cached orderStatus. The text
 * areas and buttons that canAutoAddProducts, isCostVisible and updateButtonStates write to are
 * created in createFooter, so those calls depend on it having run first.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner.DefaultEditor;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpringLayout;
import javax.swing.event.TableModelEvent;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController;
import pl.com.galnolix.pos72db.StatusLabels;
import pl.com.galnolix.utilities.numbers.INumber;

public class ExternalDeliveryDocument extends DeliveryVisualEditor {

    DateSpinnerField issueDatePicker; //Data wystawienia
    DateSpinnerField realizationDatePicker; //Data realizacji
    DateSpinnerField shoperDatePicker; //Data realizacji shoper
    private JPanel datesPanel;
    JPanel mainPanel;
    JPanel commentPanel;
    private JTextArea recipientText = createTextArea();
    JTextField commentField = createTextField(100);
    /**
     * Cached copy of the document status, set by markModified. It stays -1 until the constructor
     * calls markModified. updateButtonStates and the non-type-1 branch of updateState read this
     * copy rather than the live status.
     */
    int orderStatus = -1;
    private JButton changeStatusButton;
    private JButton editRecipientButton;
    /**
     * When true, updateState offers only the cancel entry, and updateButtonStates disables the
     * status button for external type 0.
     */
    boolean realizationCancelled = false;
    /**
     * Read once from the database settings in the constructor. When true, updateState also offers
     * order execution for cached status 3, as well as for status 6.
     */
    private boolean finalizeEnabled = false;
    private JTextArea paymentFormText;
    private JTextArea statusText;
    private JTextArea deliveryMethodText;
    private JTextArea priceLevelText;
    /**
     * Edit flag passed to the constructor. It is distinct from the editMode parameter of
     * updateState, which shadows it there, so the code reads this flag as this.editMode inside
     * that method.
     */
    private boolean editMode = false;
    /**
     * Selects the "Wyzeruj_pozycje" message keys instead of the "Usun_pozycje" keys for the
     * UsunPozycje entry in updateState. It is set from attribute 137 in the constructor.
     */
    boolean resetItemsMode = false;
    

    /**
     * The last argument handed to the superclass is always false. The editMode argument is kept in
     * this class's own field instead and also decides whether hints are shown.
     */
    ExternalDeliveryDocument(PosWindow mainWindow, DeliveryDocumentType type, final FontSettings fontSettings, boolean isNew, final ReceiptState document, final ChoicePanel choicePane, final EnabledCheck enabledCheck, KeyBindingManager keyBindingManager, String[] columnNames, boolean allowBatchEdit, final LineSource lineSource, boolean editMode) {
        super(mainWindow,  type, fontSettings, document, isNew, choicePane, enabledCheck, true, true, true, keyBindingManager, columnNames, allowBatchEdit, lineSource,false);

        // Copied into a field so that every later updateState call uses the same setting without
        // reading the database again.
        finalizeEnabled = MainApplication.getDatabase().getSettings().isFinalizeEnabled();

        setShowHints(editMode);

        // orderStatus starts at -1 and is copied from the document here. Every branch in
        // updateState and updateButtonStates tests this cached value, not the live one, so it
        // must be refreshed again after each save.
        markModified();
        // A document that already has a customer does not require a contractor to be chosen.
        if(document.getCustomer() != null){
            requireContractor = false;
        }
        // A type 35 document with status 0 is rewritten to type 33 before editing. It then also
        // counts as a lot-type document in isLotTypeDocument when its external type is 0.
        if( document.getDocumentType() == 35 && document.getStatus() == 0){
            document.setDocumentType(33);
        }
        this.editMode = editMode;
        //ResetItemsMode
        try{
            // Only the value "1" enables reset mode, compared without regard to case. A null value
            // or any other text leaves it off. An exception is printed and leaves it off as well.
            String s = document.getAttribute(137);
            if (s != null && s.equalsIgnoreCase("1")) {
                resetItemsMode=true;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        
    }

    @Override
    protected ToolbarHost createFooter(boolean enabled) {
        // The recipient is display-only. It can change only through the "..." button. It stays
        // focusable, and blue disabled text keeps it readable.
        recipientText.setEditable(false);
        recipientText.setEnabled(false);
        recipientText.setFocusable(true);
        recipientText.setDisabledTextColor(Color.BLUE);
        
        editRecipientButton = new JButton("...");
        // The button is one and a half row heights wide and three tall, so it matches the two-line
        // recipient area. For example, a rowHeightBase of 20 gives 30 by 60 pixels.
        editRecipientButton.setPreferredSize(new Dimension(rowHeightBase * 3 / 2, rowHeightBase * 3));
        editRecipientButton.setFocusable(true);
        editRecipientButton.addActionListener(new RecipientListOpener(this));
        JScrollPane paymentFormScrollPane = new JScrollPane(recipientText);
        paymentFormScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // Vertical scrolling is off. The 200-pixel-wide pane is only rowHeightBase + 15 tall, so
        // long addresses can scroll only sideways.
        paymentFormScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

        paymentFormScrollPane.setPreferredSize(new Dimension(200, rowHeightBase + 15));
        paymentFormScrollPane.setFocusable(true);

        JPanel recipientPanel = new JPanel(new SpringLayout());
        recipientPanel.add(paymentFormScrollPane);
        recipientPanel.add(editRecipientButton);
        // Makes a single row whose column count equals the number of children, here the text pane
        // and the button.
        SpringLayoutGrid.makeCompactGrid(recipientPanel, 1, recipientPanel.getComponentCount(), 1, 1, 1, 1);
        deliveryMethodText = createTextArea();
        deliveryMethodText.setDisabledTextColor(Color.BLUE);
        deliveryMethodText.setEditable(false);
        deliveryMethodText.setEnabled(false);
        deliveryMethodText.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(new Color(122, 138, 153)), BorderFactory.createEmptyBorder(0, 3, 0, 3)));
        priceLevelText = createTextArea();
        priceLevelText.setDisabledTextColor(Color.BLUE);
        priceLevelText.setEditable(false);
        priceLevelText.setEnabled(false);
        priceLevelText.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(new Color(122, 138, 153)), BorderFactory.createEmptyBorder(0, 3, 0, 3)));
        // Shows price level 1 as a placeholder. isCostVisible replaces it with the customer's
        // default level at the end of this method.
        priceLevelText.setText(priceLevelName(1));
        statusText = createTextArea();
        VisualElementsFactory.addFocusHighlight(statusText);
        statusText.setDisabledTextColor(Color.BLUE);
        statusText.setEditable(false);
        statusText.setEnabled(false);
        statusText.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(new Color(122, 138, 153)), BorderFactory.createEmptyBorder(0, 3, 0, 3)));
        paymentFormText = createTextArea();
        paymentFormText.setEditable(false);
        paymentFormText.setEnabled(false);
        paymentFormText.setFocusable(true);
        paymentFormText.setDisabledTextColor(Color.BLUE);
        paymentFormText.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(new Color(122, 138, 153)), BorderFactory.createEmptyBorder(0, 3, 0, 3)));
        changeStatusButton = new JButton("...");
        VisualElementsFactory.addFocusHighlight(changeStatusButton);
        // The status button is one row high. It is not focusable, so keyboard focus moves past it.
        changeStatusButton.setPreferredSize(new Dimension(rowHeightBase * 3 / 2, rowHeightBase));
        changeStatusButton.setFocusable(false);
        changeStatusButton.addActionListener(new ConfirmButtonListener2(this));

        //Panel zawierający informacje dotyczące wybrank formy płatności
        JPanel paymentPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        // Payment form and delivery method are shown only for external type 0. For other types
        // the payment panel stays empty.
        if (getDocument().getExtType() == 0) {
            JLabel paymentFormLabel = new JLabel("Forma płatności:");
            paymentFormLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
            paymentPanel.add(paymentFormLabel);
            paymentPanel.add(paymentFormText);
            paymentPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));
        }

        JPanel topPanel = new JPanel(new SpringLayout());
        topPanel.add(new JLabel("Odbiorca:  "));
        topPanel.add(recipientPanel);

        // The extra info row is added only for a customer with at least one non-empty NIP, phone
        // or email. The empty label fills the first column, because topPanel is laid out as
        // label/value pairs.
        if(getDocument().getCustomer() != null && (getDocument().getCustomer().getNip().length()>0 || getDocument().getCustomer().getPhone().length() > 0 || getDocument().getCustomer().getEmail().length()>0)){
            topPanel.add(new JLabel(""));
            JPanel jpMoreInfo = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
            String s = getDocument().getCustomer().getNip();
            if(s.length()>0){
                JLabel jl = new JLabel("Nip: ");
                jl.setBorder(BorderFactory.createEmptyBorder(0,5,0,0));
                JLabel jl2 = new JLabel(s);
                jl2.setForeground(Color.BLUE);
                jpMoreInfo.add(jl);
                jpMoreInfo.add(jl2);
            }
            s = getDocument().getCustomer().getPhone();
            if(s.length() > 0){
                JLabel jl = new JLabel("Tel: ");
                jl.setBorder(BorderFactory.createEmptyBorder(0,5,0,0));
                JLabel jl2 = new JLabel(s);
                jl2.setForeground(Color.BLUE);
                jpMoreInfo.add(jl);
                jpMoreInfo.add(jl2);
            }
            s = getDocument().getCustomer().getEmail();
            if(s.length() > 0){
                JLabel jl = new JLabel("Email: ");
                jl.setBorder(BorderFactory.createEmptyBorder(0,5,0,0));
                JLabel jl2 = new JLabel(s);
                jl2.setForeground(Color.BLUE);
                jpMoreInfo.add(jl);
                jpMoreInfo.add(jl2);
            }
            topPanel.add(jpMoreInfo);
        }
        //Panel zawierający informacje dotyczące statusu
        JPanel statusPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        statusPanel.add(statusText);
        statusPanel.add(new JLabel(" "));
        statusPanel.add(changeStatusButton);
        
        JLabel priceLevelLabel = new JLabel();
        
        if (getDocument().getExtType() == 0) {
            //Panel zawierający informacje dotyczące sposobu dostawy
            JPanel deliveryPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
            JLabel deliveryMethodLabel = new JLabel("Sposób dostawy:");
            deliveryMethodLabel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 5));
            deliveryPanel.add(deliveryMethodLabel);
            deliveryPanel.add(deliveryMethodText);
            statusPanel.add(deliveryPanel);
        }
        
        if (getDocument().isPriceLevelVisible()) {
            //Panel zawierający informacje dotyczące poziomu cen
            JPanel priceLevelPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
            JLabel priceLevelLabel1 = new JLabel("Poziom cen:");
            priceLevelLabel1.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 5));
            priceLevelPanel.add(priceLevelLabel1);
            priceLevelPanel.add(priceLevelText);
            statusPanel.add(priceLevelPanel);
        }
        
        // When the document has lot 22, its lot number is shown read-only after the status
        // controls.
        LotInfo lot = getDocument().getLot(22);
        if (lot != null) {
            JLabel lotLabel = new JLabel("Dokument realizujący:");
            lotLabel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 5));

            JTextArea jttextAreaLot = createTextArea();
            jttextAreaLot.setText(lot.getLotNumber());
            jttextAreaLot.setDisabledTextColor(Color.BLUE);
            jttextAreaLot.setEditable(false);
            jttextAreaLot.setEnabled(false);
            jttextAreaLot.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(new Color(122, 138, 153)), BorderFactory.createEmptyBorder(0, 3, 0, 3)));
            statusPanel.add(lotLabel);
            statusPanel.add(jttextAreaLot);
        }
        

        //Panel zawierający informacje dotyczące statusu i formy płatności
        JPanel payAndStatusPanel = new JPanel(new SpringLayout());
        payAndStatusPanel.add(statusPanel);
        payAndStatusPanel.add(paymentPanel);
        // Places the status panel and the payment panel side by side in one row. For external
        // types other than 0 the payment panel has no children.
        SpringLayoutGrid.makeCompactGrid(payAndStatusPanel, 1, payAndStatusPanel.getComponentCount(), 0, 2, 0, 0);

        topPanel.add(new JLabel(DeliveryMessages2.getInstance().getString("TVEReclamation.Status") + ":  "));
        topPanel.add(payAndStatusPanel);

        // The rows equal half the component count because every row adds exactly two components.
        // Without the info row there are 4 components, giving 2 rows. With it there are 6, giving
        // 3 rows.
        SpringLayoutGrid.makeCompactGrid(topPanel, topPanel.getComponentCount() / 2, 2, 0, 0, 0, 5);
        JLabel label = new JLabel(DeliveryMessages2.getInstance().getString("TVEInternalOrder.Data_wystawienia") + ": ");

        issueDatePicker = new DateSpinnerField(session);
        issueDatePicker.setMode(DateFieldKind.Date);
        // The issue date picker is loaded from the document's issue date. It is disabled below, so
        // it only displays that date.
        issueDatePicker.setDateValue(getDocument().getIssueDate());
        styleButton(issueDatePicker.getPickerButton());
        ((DefaultEditor) issueDatePicker.getSpinner().getEditor()).getTextField().addKeyListener(new IssueDateKeyListener(this));
        ((DefaultEditor) issueDatePicker.getSpinner().getEditor()).getTextField().setBorder(BorderFactory
                .createCompoundBorder(null, BorderFactory.createLineBorder(Color.white, 2)));
        VisualElementsFactory.addFocusHighlight(((DefaultEditor) issueDatePicker.getSpinner()
                .getEditor()).getTextField());
        // Date panels are added left to right: the optional shoper date panel first, then the
        // issue date, then the realization date.
        JPanel issueDatePanel = new JPanel(new SpringLayout());
        JPanel issueDatePanel2 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        issueDatePanel2.add(label);
        issueDatePanel2.add(issueDatePicker);

        JLabel label2 = new JLabel(DeliveryMessages2.getInstance().getString("TVEInternalOrder.Data_realizacji") + ": ");
        realizationDatePicker = new DateSpinnerField(session);
        realizationDatePicker.setMode(DateFieldKind.Date);
        // The realization picker is loaded from the document date. beforeSave writes it back as
        // the delivery date.
        realizationDatePicker.setDateValue(getDocument().getDocumentDate());
        styleButton(realizationDatePicker.getPickerButton());

        ((DefaultEditor) realizationDatePicker.getSpinner().getEditor()).getTextField().addKeyListener(new RealizationDateKeyListener(this));

        ((DefaultEditor) realizationDatePicker.getSpinner().getEditor()).getTextField().setBorder(BorderFactory
                .createCompoundBorder(null, BorderFactory.createLineBorder(Color.white, 2)));
        VisualElementsFactory.addFocusHighlight(((DefaultEditor) realizationDatePicker.getSpinner()
                .getEditor()).getTextField());
        JPanel shipDatePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        shipDatePanel.add(label2);
        shipDatePanel.add(realizationDatePicker);
        
        //Data shoper
        String value = getDocument().getAttribute(126);
        // The shoper date appears only when attribute 126 is present. It must parse as yyyy-MM-dd,
        // for example 2021-03-15. If parsing fails, the exception is swallowed and no shoper panel
        // is added. shoperDatePicker is still assigned in that case, so the enable step below
        // still applies to it.
        if(value != null){
            JLabel labelShoper = new JLabel(DeliveryMessages2.getInstance().getString("TVEInternalOrder.Data_realizacji_Shoper") + ": ");
            shoperDatePicker = new DateSpinnerField(session);
            shoperDatePicker.setMode(DateFieldKind.Date);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                CalendarDate d = DateFactory.fromDate(sdf.parse(value));
                shoperDatePicker.setDateValue(d);
                styleButton(shoperDatePicker.getPickerButton());
                ((DefaultEditor) shoperDatePicker.getSpinner().getEditor()).getTextField().addKeyListener(new DateFieldKeyListener(this));
                ((DefaultEditor) shoperDatePicker.getSpinner().getEditor()).getTextField().setBorder(BorderFactory.createCompoundBorder(null, BorderFactory.createLineBorder(Color.white, 2)));
                VisualElementsFactory.addFocusHighlight(((DefaultEditor) shoperDatePicker.getSpinner().getEditor()).getTextField());
                JPanel shoperDatePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
                shoperDatePanel.add(labelShoper);
                shoperDatePanel.add(shoperDatePicker);
                issueDatePanel.add(shoperDatePanel);
            } catch (ParseException ex) {
            }
        }
        
        issueDatePanel.add(issueDatePanel2);
        issueDatePanel.add(shipDatePanel);
        // One row with two or three columns, depending on whether the shoper date panel was added.
        SpringLayoutGrid.makeCompactGrid(issueDatePanel, 1, issueDatePanel.getComponentCount(), 5, 5, 5, 5);

        datesPanel = new JPanel(new BorderLayout());
        // Anchoring the dates panel EAST keeps the dates right-aligned, and the blank label fills
        // the WEST side.
        datesPanel.add(issueDatePanel, BorderLayout.EAST);
        datesPanel.add(new JLabel(" "), BorderLayout.WEST);

        //Panel zawierający daty i dane odbiorcy
        mainPanel = new JPanel(new SpringLayout());
        mainPanel.add(datesPanel);
        mainPanel.add(topPanel);
        // One column: the dates row sits above the recipient/status block.
        SpringLayoutGrid.makeCompactGrid(mainPanel, mainPanel.getComponentCount(), 1, 0, 0, 0, 0);
        // The issue date picker is always disabled. Only the realization and shoper pickers follow
        // the enabled argument.
        issueDatePicker.getSpinner().setEnabled(false);
        issueDatePicker.getPickerButton().setEnabled(false);

        realizationDatePicker.getSpinner().setEnabled(enabled);
        realizationDatePicker.getPickerButton().setEnabled(enabled);
        
        if(shoperDatePicker!=null){
            shoperDatePicker.getSpinner().setEnabled(enabled);
            shoperDatePicker.getPickerButton().setEnabled(enabled);
        }

        // Only the issue and realization text fields are passed to leftListener. The shoper field
        // gets its own DateFieldKeyListener instead.
        leftListener.onAdd(((DefaultEditor) issueDatePicker.getSpinner().getEditor()).getTextField());
        leftListener.onAdd(((DefaultEditor) realizationDatePicker
                .getSpinner().getEditor()).getTextField());
        // Passing false disables the comment field until setEditable(true) recomputes the button
        // states.
        updateButtonStates(false);
        // Fills the status text and the recipient, payment, delivery and price-level fields from
        // the current document.
        canAutoAddProducts();
        isCostVisible();

        return new OrderPanelControls(this);
    }

    final void canAutoAddProducts() {
        // Reads the live document status, not the cached orderStatus, and always formats it as a
        // type 33 status label.
        statusText.setText(StatusLabels.getStatusText(33, getDocument().getStatus()));
    }

    /**
     * Maps levels 1 to 4 to their Polish names. Any other value falls back to the level 1 name, so
     * 0 or 7 both give "detaliczne", while 3 gives "nocne".
     */
    private String priceLevelName(int level) {
        String priceLevelName = "detaliczne";
        switch (level) {
            case 1:
                priceLevelName = "detaliczne";
                break;
            case 2:
                priceLevelName = "hurtowe";
                break;
            case 3:
                priceLevelName = "nocne";
                break;
            case 4:
                priceLevelName = "dodatkowe";
                break;
        }
        return priceLevelName;
    }

    final void isCostVisible() {
        // Without a customer the recipient is cleared and the price level shows level 1. With one,
        // the recipient is shown as name and full address on two lines, together with the
        // customer's default level.
        String rec = "";
        if (getDocument().getCustomer() != null) {
            rec = getDocument().getCustomer().getName() + "\n"+getDocument().getCustomer().getFullAddress();
            priceLevelText.setText(priceLevelName(getDocument().getCustomer().getDefaultPriceLevel()));
        } else {
            priceLevelText.setText(priceLevelName(1));
        }
        recipientText.setText(rec);

        String tempPaymentFormName = getDocument().getPaymentFormName();
        paymentFormText.setText(tempPaymentFormName);

        // An empty delivery method name is shown as "<Brak>" so that the field never looks blank.
        deliveryMethodText.setText(getDocument().getDeliveryMethod().getName().length() > 0 ? getDocument().getDeliveryMethod().getName() : "<Brak>");
    }

    @Override
    public Component getContentComponent() {
        // This editor supplies no content component of its own.
        return null;
    }
    

    @Override
    public Component getComponent2() {
        return null;
    }

    @Override
    public void setResizable2(boolean enabled) {
    }

    @Override
    protected boolean isCellEditable(int row, DocumentColumn col) {
        // Outside edit mode, external type 0 documents never allow cell edits, whatever the
        // column.
        if (getDocument().getExtType() == 0 && !editMode) {
            return false;
        }
        try{
            // External type 0 rows are read-only unless attribute 139 is present or the order
            // status is 0. If reading the attribute throws, the exception is printed and this
            // check is skipped, so editability falls through to the checks below.
            if (getDocument().getExtType() == 0 && getDocument().getAttribute(139) == null && getDocument().getStatus() != 0) {
                return false;
            }

        }catch(Exception e){
            e.printStackTrace();
        }
        // After the external type checks, cells are editable only in editable mode. Even then only
        // the quantity and the two comment columns accept input. For example, external type 1 in
        // editable mode allows PRODUCTCOUNT and rejects any other column.
        if (!isEditableMode()) {
            return false;
        }
        switch (col) {
            case PRODUCTCOUNT:
                return true;
            case COMMENT1:
                return true;
            case COMMENT2:
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void initializeView() {
        // Reloads only the issue and realization pickers from the document. The shoper picker
        // keeps its value.
        issueDatePicker.setDateValue(getDocument().getIssueDate());
        realizationDatePicker.setDateValue(getDocument().getDocumentDate());
    }

    @Override
    CellColorProvider createRenderer(DocumentColumn column) {
        // No per-column colour provider is used here.
        return null;
    }

    @Override
    protected Component getRootComponent() {
        // Returns the issue date text field, which createFooter disabled. It is also the first
        // field passed to leftListener.
        return ((DefaultEditor) issueDatePicker.getSpinner().getEditor()).getTextField();
    }

    @Override
    protected void updateState(ChoicePanel choicePanelPOS7, boolean editMode, KeyBindingManager keyBindingManager, boolean allowBatchEdit) {
        // Clearing first makes sure that key bindings from the previous state do not survive into
        // the new button set.
        keyBindingManager.clear();
        String shortKey = null, longKey = null, caption = null;

        // External type 1 and all other types build separate button sets. In both, a cancelled
        // realization leaves only the cancel entry.
        if (getDocument().getExtType() == 1) {
            if (realizationCancelled) {
                Key2 key = getKeyC();
                keyBindingManager.register(key, "Anuluj");
                // In compact mode the key label is prefixed to the caption. For a key labelled X
                // this gives "X " followed by the text. Otherwise the text starts with its own
                // leading space.
                shortKey = (isCompactMode() ? key.getLabel() + " " : "") + " anuluj realizacje zamówienia ";
                choicePanelPOS7.addEntry(shortKey, IconRegistry.cancel, "Anuluj", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Anuluj"), "TenDokument");
            } else {
                if (allowBatchEdit) {
                    choicePanelPOS7.addEntry("Menu", IconRegistry.menu, "pierwsza", "Menu", "TenDokument");
                }
                // This is the editMode parameter, not the field. It chooses between the editing
                // button set and the viewing one.
                if (editMode) {

                    Key2 key = getKeyF();
                    shortKey = (isCompactMode() ? key.getLabel() + " " : "") + DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Zapis");
                    keyBindingManager.register(key, "Zapis");
                    choicePanelPOS7.addEntry(shortKey, IconRegistry.save, "Zapis", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Zapis"), "TenDokument");

                    key = getKeyC();
                    keyBindingManager.register(key, "Anuluj");
                    shortKey = (isCompactMode() ? key.getLabel() + " " : "") + DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Anuluj");
                    choicePanelPOS7.addEntry(shortKey, IconRegistry.cancel, "Anuluj", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Anuluj"), "TenDokument");
                    
                    // The delete-items entry shows the reset caption instead when resetItemsMode
                    // is set.
                    key = getKeyHf();
                    keyBindingManager.register(key, "UsunPozycje");
                    shortKey = (isCompactMode() ? key.getLabel() + " " : "") + DeliveryMessages2.getInstance().getString(resetItemsMode ? "TVEExternalDelivery.Wyzeruj_pozycje" : "TVEOrderFromCustomer.Usun_pozycje");
                    choicePanelPOS7.addEntry(shortKey, IconRegistry.deleteItems, "UsunPozycje", DeliveryMessages2.getInstance().getString(resetItemsMode ? "TVEExternalDelivery.Wyzeruj_pozycje" : "TVEExternalDelivery.Usun_pozycje"), "TenDokument");

                    key = getKeyHa();
                    keyBindingManager.register(key, "AdditionalTexts");
                    shortKey = (isCompactMode() ? key.getLabel() + " " : "") + "Dodatkowe teksty";
                    choicePanelPOS7.addEntry(shortKey, IconRegistry.additionalTexts, "AdditionalTexts", "Dodatkowe teksty", "TenDokument");
                    
                    // The comment entry is hidden for lot-type documents, meaning type 33 with
                    // external type 0.
                    if (!isLotTypeDocument()) {
                        key = getKeyHj();
                        keyBindingManager.register(key, "AddDocComment");
                        shortKey = (isCompactMode() ? key.getLabel() + " " : "") + DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Komentarz");
                        choicePanelPOS7.addEntry(shortKey, IconRegistry.comment, "AddDocComment", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Mozliwosc_dodania_komentarza_do_dokumentu"), "TenDokument");
                    }
                } else {
                    // This uses the constructor flag this.editMode together with the live status.
                    // The Edycja entry is added without a key binding, so it can be reached only
                    // through the choice panel.
                    if (getDocument().getStatus() == 0 && this.editMode) {
                        shortKey = DeliveryMessages2.getInstance().getString("TVEInternalOrder.Edycja");
                        choicePanelPOS7.addEntry(shortKey, IconRegistry.edit, "Edycja", DeliveryMessages2.getInstance().getString("TVEInternalOrder.Edycja"), "TenDokument");
                    }
                    
                    
                    Key2 key = getKeyHa();
                    keyBindingManager.register(key, "AdditionalTexts");
                    shortKey = (isCompactMode() ? key.getLabel() + " " : "") + "Dodatkowe teksty";
                    choicePanelPOS7.addEntry(shortKey, IconRegistry.additionalTexts, "AdditionalTexts", "Dodatkowe teksty", "TenDokument");
                    
                    key = getKeyHn();
                    keyBindingManager.register(key, "Wydruk");
                    shortKey = (isCompactMode() ? key.getLabel() + " " : "") + DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Wydruk_Dokumentu");
                    choicePanelPOS7.addEntry(shortKey, IconRegistry.print, "Wydruk", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Wydruk_Dokumentu"), "TenDokument");

                    key = getKeyC();
                    keyBindingManager.register(key, "Zamknij");
                    shortKey = (isCompactMode() ? key.getLabel() + " " : "") + DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Zamknij");
                    choicePanelPOS7.addEntry(shortKey, IconRegistry.cancel, "Zamknij", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Zamknij"), "TenDokument");

                    
                    boolean canExecuteOrder = true;
                    // In external type 1 view mode, order statuses 5 and 1 block execution.
                    // Execution also needs a contractor, no lot 22, and document state value 6.
                    if (getDocument().getStatus() == 5 || getDocument().getStatus() == 1) {
                        canExecuteOrder = false;
                    }
                    // For example, with a customer, no lot 22 and live status 6, the execute entry
                    // appears. With status 3, or with lot 22 present, it does not. This branch
                    // reads the live status, not the cached orderStatus.
                    if (getDocument().getCustomer() != null && canExecuteOrder && getDocument().getLot(22) == null && getDocument().getStatus()==6) {
                        key = getKeyHl();
                        keyBindingManager.register(key, "ExecuteOrder");
                        shortKey = (isCompactMode() ? key.getLabel() + " " : "") + " Realizuj zamówienie ";
                        choicePanelPOS7.addEntry(shortKey, IconRegistry.executeOrder, "ExecuteOrder", "Realizuj zamówienie ", "TenDokument");
                    }
                }
            }
        } else {
            if (realizationCancelled) {
                Key2 key = getKeyC();
                keyBindingManager.register(key, "Anuluj");
                shortKey = (isCompactMode() ? key.getLabel() + " " : "") + " anuluj realizacje zamówienia ";
                choicePanelPOS7.addEntry(shortKey, IconRegistry.cancel, "Anuluj", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Anuluj"), "TenDokument");
            } else {
                if (allowBatchEdit) {
                    choicePanelPOS7.addEntry("Menu", IconRegistry.menu, "pierwsza", "Menu", "TenDokument");
                }
                if (editMode) {
                    Key2 key = getKeyF();

                    // The prefix is built once so that either the Zapis or the Akceptuj caption
                    // can be appended to it.
                    shortKey = isCompactMode() ? key.getLabel() + " " : "";

                    // The same save key is bound either to "Zapis" or to "Akceptuj", depending on
                    // whether the document requires acceptance. Both action names are registered
                    // in bindDocument.
                    if (!getDocument().requiresAcceptance()) {
                        shortKey += DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Zapis");
                        keyBindingManager.register(key, "Zapis");
                        choicePanelPOS7.addEntry(shortKey, IconRegistry.save, "Zapis", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Zapis"), "TenDokument");
                    } else {
                        shortKey += "Akceptuj";
                        keyBindingManager.register(key, "Akceptuj");
                        choicePanelPOS7.addEntry(shortKey, IconRegistry.save, "Akceptuj", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Zapis"), "TenDokument");
                    }

                    // Execution is offered for cached status 6, for status 3 when finalization is
                    // enabled in settings, or for an unlocked contractor on a
                    // document that does not need acceptance.
                    if (orderStatus == 6 || (finalizeEnabled && orderStatus == 3) || (!getDocument().requiresAcceptance() && getDocument().getCustomer() != null && !getDocument().getCustomer().isLocked())) {
                        key = getKeyHl();
                        keyBindingManager.register(key, "ExecuteOrder");
                        shortKey = (isCompactMode() ? key.getLabel() + " " : "") + " Realizuj zamówienie ";
                        choicePanelPOS7.addEntry(shortKey, IconRegistry.executeOrder, "ExecuteOrder", "Realizuj zamówienie ", "TenDokument");
                    }
                    
                    // Delete-items appears only when the constructor flag is set, no acceptance is
                    // required, attribute 139 is absent and the live status is 0.
                    if(this.editMode && !getDocument().requiresAcceptance() && getDocument().getAttribute(139)==null && getDocument().getStatus() == 0){
                        key = getKeyHf();
                        keyBindingManager.register(key, "UsunPozycje");
                        shortKey = (isCompactMode() ? key.getLabel() + " " : "") + DeliveryMessages2.getInstance().getString(resetItemsMode ? "TVEExternalDelivery.Wyzeruj_pozycje" : "TVEOrderFromCustomer.Usun_pozycje");
                        choicePanelPOS7.addEntry(shortKey, IconRegistry.deleteItems, "UsunPozycje", DeliveryMessages2.getInstance().getString(resetItemsMode ? "TVEExternalDelivery.Wyzeruj_pozycje" : "TVEExternalDelivery.Usun_pozycje"), "TenDokument");
                    }
                    
                    key = getKeyHa();
                    keyBindingManager.register(key, "AdditionalTexts");
                    shortKey = (isCompactMode() ? key.getLabel() + " " : "") + "Dodatkowe teksty";
                    choicePanelPOS7.addEntry(shortKey, IconRegistry.additionalTexts, "AdditionalTexts", "Dodatkowe teksty", "TenDokument");
                    
                    key = getKeyC();
                    keyBindingManager.register(key, "Anuluj");
                    shortKey = (isCompactMode() ? key.getLabel() + " " : "") + DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Anuluj");
                    choicePanelPOS7.addEntry(shortKey, IconRegistry.cancel, "Anuluj", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Anuluj"), "TenDokument");
                } else {
                    // Edit is offered unless the cached status is 5 or 7. For example, cached
                    // status 6 offers both edit and execute. Like the type 1 Edycja entry, it has
                    // no key binding.
                    if (orderStatus != 5 && orderStatus != 7) {
                        shortKey = DeliveryMessages2.getInstance().getString("TVEInternalOrder.Edycja");
                        choicePanelPOS7.addEntry(shortKey, IconRegistry.edit, "Edycja", DeliveryMessages2.getInstance().getString("TVEInternalOrder.Edycja"), "TenDokument");
                    }

                    // In view mode, execution depends only on the cached status and the finalize
                    // setting. The customer is not checked here.
                    if (orderStatus == 6 || (finalizeEnabled && orderStatus == 3)) {
                        Key2 key = getKeyHl();
                        keyBindingManager.register(key, "ExecuteOrder");
                        shortKey = (isCompactMode() ? key.getLabel() + " " : "") + " Realizuj zamówienie ";
                        choicePanelPOS7.addEntry(shortKey, IconRegistry.executeOrder, "ExecuteOrder", "Realizuj zamówienie ", "TenDokument");
                    }
                    Key2 key = getKeyHa();
                    keyBindingManager.register(key, "AdditionalTexts");
                    shortKey = (isCompactMode() ? key.getLabel() + " " : "") + "Dodatkowe teksty";
                    choicePanelPOS7.addEntry(shortKey, IconRegistry.additionalTexts, "AdditionalTexts", "Dodatkowe teksty", "TenDokument");
                    
                    key = getKeyHn();
                    keyBindingManager.register(key, "Wydruk");
                    shortKey = (isCompactMode() ? key.getLabel() + " " : "") + DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Wydruk_Dokumentu");
                    choicePanelPOS7.addEntry(shortKey, IconRegistry.print, "Wydruk", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Wydruk_Dokumentu"), "TenDokument");

                    key = getKeyC();
                    keyBindingManager.register(key, "Zamknij");
                    shortKey = (isCompactMode() ? key.getLabel() + " " : "") + DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Zamknij");
                    choicePanelPOS7.addEntry(shortKey, IconRegistry.cancel, "Zamknij", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Zamknij"), "TenDokument");
                }
            }
        }
    }
    

    @Override
    protected void bindDocument(ChoicePanel choicePanportaitalThumbnail) {
        // The action names here must match the strings passed to register and addEntry in
        // updateState. An entry whose name is not registered here has no action.
        choicePanportaitalThumbnail.register("Zapis", new SaveOrderCallback(this));
        // Zapis and Akceptuj get separate callbacks even though updateState binds them to the same
        // key.
        choicePanportaitalThumbnail.register("Akceptuj", new AcceptOrderCallback(this));
        choicePanportaitalThumbnail.register("Wydruk", new PrintOrderCallback(this));
        choicePanportaitalThumbnail.register("AdditionalTexts", new OrderDetailsDialogAction(this));
        choicePanportaitalThumbnail.register("ExecuteOrder", new ChangeStatusAction(this));
        choicePanportaitalThumbnail.register("UsunPozycje", new MoveRowAction(this));
        choicePanportaitalThumbnail.register("AddDocComment", new RefreshAction6(this));
        choicePanportaitalThumbnail.register("Edycja", new StartEditAction(this));
        // Anuluj and Zamknij use different callbacks, even though both are offered on the same key
        // in different states.
        choicePanportaitalThumbnail.register("Anuluj", new ExternalCancelNewDocumentAction(this));
        choicePanportaitalThumbnail.register("Zamknij", new OrderRefreshListener(this));
    }
    
    @Override
    protected ToolbarHost createTotalsBar(boolean isEnabled) {
        
        // Editability follows the argument, while enabled state is set separately by
        // updateButtonStates. The field has to be both editable and enabled to accept input.
        commentField.setEditable(isEnabled);

        commentField.setText(getDocument().getCommentText());
        commentPanel = new JPanel(new SpringLayout());
        commentPanel.add(createLabel(DeliveryMessages2.getInstance().getString("TVEInternalOrder.Komentarz") + ":"));
        commentPanel.add(commentField);
        // One label column and one field column, with 5-pixel padding and gaps.
        SpringLayoutGrid.makeCompactGrid(commentPanel, 1, 2, 5, 5, 5, 5);
        // The comment panel is stored in commentPanel rather than being returned. The returned
        // controller is constructed from this editor.
        return new NoOpEditablePanelController(this);
    }

    @Override
    public CalendarDate getDocumentDate() {
        // The document date reported here comes from the issue date picker, not from the
        // realization picker.
        return issueDatePicker.getDateValue();
    }

    @Override
    protected void beforeSave() throws DocumentException, DataException {
        // Copies the issue date back into the document. The realization picker is saved as the
        // delivery date, although initializeView loads it from the document date.
        getDocument().setIssueDate(issueDatePicker.getDateValue());
        getDocument().setDeliveryDate(realizationDatePicker.getDateValue());
    }

    @Override
    protected boolean validateBeforeSave() throws DocumentException, DataException {
        if (!super.validateBeforeSave()) {
            return false;
        }
        // When batch edit is allowed and no comment has been chosen yet, the AddDocComment button
        // is clicked programmatically. If updateState did not create that button, findButton gives
        // null and the check is skipped.
        if (allowBatchEdit && documentHolder.getCurrent().length() == 0 && documentView.findButton("AddDocComment") != null) {
            documentView.findButton("AddDocComment").doClick();
            // The comment is checked again after the click. If it is still empty, an error is
            // shown and the save is refused.
            if (documentHolder.getCurrent().length() == 0) {
                session.showError(DeliveryMessages2.getInstance().getString("TVEZwrotDostawyWewnetrznej.Blad"), DeliveryMessages2.getInstance().getString("TVEZwrotDostawyWewnetrznej.Komentarz_do_dokumentu_musi_byc_wybrany"));
                return false;
            }
        }
        // The confirmation is asked only when the saving flag is not set. Answering NO cancels the
        // save without an error.
        if (!saving && session.askQuestion(DeliveryMessages2.getInstance().getString("TVEDeliveryElementsFactory.Zapis_dokumentu"), DeliveryMessages2.getInstance().getString("TVEDeliveryElementsFactory.Czy_na_pewno_chcesz_zapisac_dokument")) == YesNoOption.NO) {
            return false;
        }
        return true;
    }

    @Override
    protected void saveAndNotify() throws DocumentException, DataException {
        // The comment chosen in documentHolder must be stored and committed before the superclass
        // save runs.
        getDocument().setComment(documentHolder.getCurrent());
        getDocument().commitChanges();
        super.saveAndNotify();
        
        // Set when attribute 139 is absent. If reading the attribute throws, it is forced to
        // false, so no reload happens on that path.
        boolean editByCorrect = false;
        try{
            if(getDocument().getAttribute(139) == null){
                editByCorrect = true;
            }
        }catch(Exception e){
            editByCorrect = false;
            e.printStackTrace();
        }
        
        // Items are reloaded from storage only when a contractor is set and the document is
        // external type 1 or was edited by correction. The DELETE event covers only the last row
        // index; with zero rows that index is -1.
        if (getDocument().getCustomer() != null && (getDocument().getExtType() == 1 || editByCorrect)) {
            getDocument().reloadItems();
            dataModel.refreshRows();
            dataModel.fireTableChanged(new TableModelEvent(dataModel, dataModel.getRowCount() - 1, dataModel.getRowCount() - 1, TableModelEvent.ALL_COLUMNS, TableModelEvent.DELETE));
        }
        // Runs after any reload, so that the cached status matches the saved document when the
        // buttons are next rebuilt.
        markModified();
    }

    @Override
    protected boolean isSpecialMode() {
        return false;
    }

    @Override
    protected boolean isSpecialLayout() {
        // The special layout is used exactly when the retail column is shown.
        return showRetailColumn;
    }

    final void markModified() {
        // This is the only place in this class that updates orderStatus from the document.
        orderStatus = getDocument().getStatus();
    }

    void saveComment() {
        // The status chooser opens only if the main window grants the order-status privilege.
        // Otherwise nothing happens.
        if (ApplicationContext.getMainWindow().checkPrivilege(
                PrivilegeController.editOrderFromCustomerStatus,
                "Zmiana statusu zamówienia od odbiorcy ")) {
            OrderStatusChooser2 dlg = new OrderStatusChooser2(this);
            WindowHandle wh = ApplicationContext.getInstance().createSelectionDialog(session, dlg, -1);
            session.showTab(wh, true);
            // The status text is re-read from the document afterwards. markModified is not called
            // here, so the cached orderStatus is unchanged.
            canAutoAddProducts();
        }
    }

    public void updateButtonStates(boolean enabled) {
        // Both buttons start enabled. For external types other than 0 and 1 nothing below changes
        // that, so both stay enabled.
        boolean stateButtonState = true;
        boolean recipientButtonState = true;
        if (getDocument().getExtType() == 1) {
            if (isEditableMode()) {
                // In external type 1, the recipient cannot be changed once a contractor is set and
                // the cached status is neither -1 nor 0. Statuses 1, 5 and 7 lock the status
                // button.
                if (getDocument().getCustomer() != null && (orderStatus != -1 && orderStatus != 0)) {
                    recipientButtonState = false;
                }
                if (orderStatus == 1 || 
                        orderStatus == 5 || 
                        orderStatus == 7) {
                    stateButtonState = false;
                }
            } else {
                recipientButtonState = false;
            }
        } else if (getDocument().getExtType() == 0) {
            
            // In external type 0, the status button is disabled when realization is cancelled, on
            // statuses 1, 5 and 7, or outside editing.
            if (realizationCancelled) {
                stateButtonState = false;
            } else if ((orderStatus == 1 || 
                       orderStatus == 5 || 
                       orderStatus == 7)) {
                stateButtonState = false;
            } else if (!isEditableMode()) {
                stateButtonState = false;
            }
            // For external type 0, the recipient button stays enabled only when the cached status
            // is -1 or 0, the editor is in editable mode and the constructor flag is set. For
            // example, cached status 3 disables it.
            if (((orderStatus == -1 || orderStatus == 0) && isEditableMode() && editMode)) {
            } else {
                recipientButtonState = false;
            }
        }
        changeStatusButton.setEnabled(stateButtonState);
        editRecipientButton.setEnabled(recipientButtonState);
        // The comment field is enabled exactly when the argument is true, whatever the external
        // type.
        commentField.setEnabled(enabled);
    }

    @Override
    public void setEditable(boolean edit) {
        
        try{
            // Hints are turned off when an external type 0 document without attribute 139 is made
            // editable and has a non-zero status or requires acceptance. In every other case hints
            // are turned on. If reading the attribute throws, the hint setting is left unchanged.
            if(edit && getDocument().getExtType() == 0 && getDocument().getAttribute(139) == null &&
                (getDocument().getStatus() != 0 || getDocument().requiresAcceptance())){
                //Zbior wyjatkow ktore wymagaja wylaczenia podpowiedzi
                super.setShowHints(false);
            }else{
                super.setShowHints(true);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        
        // The base editable state is applied before the button states are recomputed, because
        // updateButtonStates reads isEditableMode.
        super.setEditable(edit);
        updateButtonStates(edit);
    }
    
    /**
     * Because of the rewrite in the constructor, type 35 documents with status 0 also satisfy this
     * check when their external type is 0.
     */
    public boolean isLotTypeDocument() {
        
        // True only for type 33 with external type 0.
        if (getDocument().getDocumentType() == 33 &&
                getDocument().getExtType() == 0) {
            return true;
        }
        return false;
    }
    
    @Override
    protected void addProductByCode(String barcode, INumber plu) throws ReceiptException, DocumentException, MessageException, ShiftException, ProductLookupException, ProductSaveException, CategoryException, ProductException, BarcodeException, TypedMessageException, DataException, ConfigException3, AmbiguousCodeException, DataAccessException {
        // Without a customer the level passed on is 0. With one, it is the customer's default
        // price level. This differs from the level 1 that the price level field displays when no
        // customer is set.
        int prLevel = 0;
        if (getDocument().getCustomer() != null) {
            prLevel = getDocument().getCustomer().getDefaultPriceLevel();
        }
        addProductByBarcode(barcode, plu, true, prLevel, false, false, false);
    }
    
    @Override
    public void setModal(boolean b) throws ProcessingException {
        // Only delegates to the superclass.
        super.setModal(b); 
    }
}
