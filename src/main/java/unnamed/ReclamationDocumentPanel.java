/*
 * Runs a Swing editor for a reclamation document on top of DeliveryVisualEditor. createTotalsBar
 * builds the header with the receipt, client, contact, status and date fields, and createFooter
 * builds the four description fields; both fill their fields from the document, and beforeSave and
 * saveAndNotify write dates, descriptions and the comment back. The status code from
 * createDocumentStrategy().getItems().getCode(), together with readOnly3, isReturnType, closed and
 * saveAllowed, decides which fields accept input and which actions updateState offers;
 * bindDocument maps those action names to handlers. bonusContext holds the linked receipt: it is
 * loaded from lots of type 6, replaced through the receipt code dialog in saveComment, limits
 * which products addProductByCode accepts, and drives return generation in createCardPanelsLayout
 * when a status code 4 document is saved.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.event.TableModelEvent;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.ApplicationSettingsException;
import pl.com.galnolix.pcpos7.application.main.PosServices;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController;
import pl.com.galnolix.utilities.numbers.INumber;

public class ReclamationDocumentPanel extends DeliveryVisualEditor {
    /**
     * Read back by beforeSave as the document's issue date; getDocumentDate also returns this
     * spinner's value rather than the stored date.
     */
    DateSpinnerField issueDate;
    /**
     * Shows the document date when the panel is not editable, or today plus 14 days when it is;
     * beforeSave stores it as the delivery date.
     */
    DateSpinnerField endDate;
    private JTextField shortName;
    /**
     * Shows the status label; whether it is editable is what isStatusLocked reports, and
     * setStatusEditable, updateButtons and createTotalsBar all change that.
     */
    JTextField statusField;
    private JTextField nip;
    private JTextField returnNumberField;
    private JTextField address;
    private JTextField phone;
    private JTextField email;
    /**
     * Holds the numbers of linked receipts, filled from the document's lots or from the receipt
     * code dialog.
     */
    JTextArea receiptText;
    JTextArea clientText;
    /**
     * The reason, realization and decision fields map to description types 28, 29 and 30, and the
     * comment field to type 0 (see createFooter).
     */
    PanelView2 reasonField;
    PanelView2 realizationField;
    PanelView2 decisionField;
    PanelView2 commentField;
    /**
     * One-column grid holding the panels of the four description fields.
     */
    JPanel fieldsPanel;
    private JButton receiptButton;
    private JButton clientButton;
    JButton statusButton;
    private JPanel eastPanel;
    private JPanel centerPanel;
    JPanel mainPanel;
    /**
     * True only when the inventory controller reports at least one device; it adds the
     * ImportFromInwentaryzator action in edit mode.
     */
    private boolean hasInventoryImporter = false;
    /**
     * Read-only flag from the constructor; it locks the status controls in createTotalsBar and
     * makes updateButtons disable every description field.
     */
    boolean readOnly3 = false;
    /**
     * Read only by updateState when the document is closed; with it set, the bar offers print,
     * close and weight instead of save and comment.
     */
    boolean printMode = false;
    /**
     * Starts at -1, is set from the document's status code in the constructor and refreshed after
     * each save.
     */
    int documentStatus = -1;
    /**
     * True until the first saveAndNotify; while true, the edit bar offers Zapis and
     * setStatusEditable may unlock the status controls.
     */
    private boolean saveAllowed = true;
    boolean closed = false;
    // Selected rows of the product table, read from the table view when asked.
    final ProductTableSelection productTable = new ProductTableSelection();
    /**
     * Result of the most recent receipt code dialog; saveComment reacts only to OK and FROM_LIST.
     */
    private ChooseResult dialogResult;
    boolean returnsEnabled = false;
    /**
     * Set for status codes 3 to 6; such documents get all description fields disabled and no
     * Edycja action.
     */
    boolean isReturnType = false;
    /**
     * Can only become true for status code 4; it adds the GenerujZwrot entry to the read-only bar.
     */
    private boolean canGenerateReturn = false;
    /**
     * Initial widths for the row chooser; insertRows replaces them with the widths the dialog
     * reports after it closes.
     */
    int[] columnWidths4 = new int[]{35, 100, 200, 100, 100};
    /**
     * Size of the row chooser dialog after the last insertRows; null until then.
     */
    Dimension tableSize = null;
    /**
     * Set by addProductFromReceipt to the receipt position after the one just added, or to the
     * same position for the receipt's last line.
     */
    int lastRow = 0;

    ReclamationDocumentPanel(PosWindow host, DeliveryDocumentType documentType, FontSettings fontSettings, DeliveryDocument document, boolean editMode, ChoicePanel actions, EnabledCheck enabledCheck, KeyBindingManager selectionHandler, boolean readOnly, boolean closed, boolean canGenerateReturn, String[] columns, boolean fullMode, LineSource controller) {
        super(host, documentType, fontSettings, document, editMode, actions, enabledCheck, false, true, false, selectionHandler, columns, fullMode, controller, false);
        // Starting from CANCEL means saveComment links no receipt until the code dialog has
        // returned OK.
        this.dialogResult = ChooseResult.CANCEL;
        // An inventory device count of zero leaves the importer flag false.
        this.hasInventoryImporter = MainApplication.getInventoryController().getDevices().length > 0;
        // The status code is read once here; saveAndNotify refreshes it later.
        this.documentStatus = document.createDocumentStrategy().getItems().getCode();
        this.readOnly3 = readOnly;
        this.saveAllowed = true;
        this.closed = closed;
        this.returnsEnabled = AppSettings.getAppSettings().getAvailability(PrivilegeController.showMenuButton) == AvailabilityStatus.AVAILABLE;
        // Status codes 3, 4, 5 and 6 all count as return types; any other code, including -1,
        // leaves isReturnType false.
        if (this.documentStatus == 3 || this.documentStatus == 4 || this.documentStatus == 5 || this.documentStatus == 6) {
            this.isReturnType = true;
        }

        // The caller's canGenerateReturn is kept only for status code 4; for any other code the
        // field stays false even if true was passed.
        if (this.documentStatus == 4 && canGenerateReturn) {
            this.canGenerateReturn = canGenerateReturn;
        }

    }

    /**
     * Builds the four description fields, registers them for focus handling, attaches their key
     * and mouse listeners, fills them from the document's description records, lays them out in
     * one column, applies the status-dependent editability and returns the side panel provider.
     */
    @Override
    protected ToolbarHost createFooter(boolean editable) {
        // Each field's title and its prompt come from the same message key; the prompt adds a
        // colon and a space.
        this.reasonField = DeliveryElementFactory.titledDocumentElement(Messages2.getInstance().getString("TVEReclamation.Powod"), Messages2.getInstance().getString("TVEReclamation.Powod") + ": ", this.session, this.leftListener, this.getDocument(), this.settings);
        this.realizationField = DeliveryElementFactory.titledDocumentElement(Messages2.getInstance().getString("TVEReclamation.Realizacja"), Messages2.getInstance().getString("TVEReclamation.Realizacja") + ": ", this.session, this.leftListener, this.getDocument(), this.settings);
        this.decisionField = DeliveryElementFactory.titledDocumentElement(Messages2.getInstance().getString("TVEReclamation.Decyzja"), Messages2.getInstance().getString("TVEReclamation.Decyzja") + ": ", this.session, this.leftListener, this.getDocument(), this.settings);
        this.commentField = DeliveryElementFactory.titledDocumentElement(Messages2.getInstance().getString("TVEReclamation.Komentarz"), Messages2.getInstance().getString("TVEReclamation.Komentarz") + ": ", this.session, this.leftListener, this.getDocument(), this.settings);
        // statusField is registered here, while it is created in createTotalsBar, so it can be
        // null here if the header is built first.
        this.rightListener.onAdd(this.statusField);
        this.rightListener.onAdd(this.reasonField.getComponent());
        this.rightListener.onAdd(this.realizationField.getComponent());
        this.rightListener.onAdd(this.decisionField.getComponent());
        this.rightListener.onAdd(this.commentField.getComponent());
        // Each field has its own key listener and mouse listener, each given this panel.
        this.reasonField.getComponent().addKeyListener(new ReasonFieldKeyListener(this));
        this.realizationField.getComponent().addKeyListener(new FocusKeyListener(this));
        this.decisionField.getComponent().addKeyListener(new DecisionKeyListener(this));
        this.commentField.getComponent().addKeyListener(new CommentKeyListener(this));
        this.reasonField.getComponent().addMouseListener(new ReasonMouseListener(this));
        this.realizationField.getComponent().addMouseListener(new RealizationMouseListener(this));
        this.decisionField.getComponent().addMouseListener(new DecisionMouseListener(this));
        this.commentField.getComponent().addMouseListener(new CommentMouseListener(this));
        // Description records are read by index; an empty list leaves all four fields as created.
        ValueList3 records = this.getDocument().getDescriptions();

        for(int index = 0; index < records.size(); ++index) {
            FieldAccessor record = (FieldAccessor) records.getItem(index);

            try {
                // Description record types map to fields: 0 is the comment, and it also fills
                // the document comment; 28 is the reason; 29 is the realization; 30 is the decision.
                // beforeSave writes back only 28 to 30. A record that cannot be read is skipped.
                switch (record.getInt("Type")) {
                    case 0:
                        ((JTextField)this.commentField.getComponent()).setText(record.getString("Description"));
                        // The comment text also becomes documentHolder's current value, which
                        // validateBeforeSave checks and saveAndNotify writes as the document
                        // comment.
                        this.documentHolder.setCurrent(record.getString("Description"));
                        break;
                    case 28:
                        ((JTextField)this.reasonField.getComponent()).setText(record.getString("Description"));
                        break;
                    case 29:
                        ((JTextField)this.realizationField.getComponent()).setText(record.getString("Description"));
                        break;
                    case 30:
                        ((JTextField)this.decisionField.getComponent()).setText(record.getString("Description"));
                }
            } catch (DataException e) {
            }
        }

        // The fields are added in the order reason, realization, decision, comment, which is also
        // their top-to-bottom order.
        this.fieldsPanel = new JPanel(new SpringLayout());
        this.fieldsPanel.add(this.reasonField.getPanel());
        this.fieldsPanel.add(this.realizationField.getPanel());
        this.fieldsPanel.add(this.decisionField.getPanel());
        this.fieldsPanel.add(this.commentField.getPanel());
        // Rows equal the component count, which is four here, in one column, with 5-pixel initial
        // offsets and 5-pixel gaps.
        SpringLayoutGrid.makeCompactGrid(this.fieldsPanel, this.fieldsPanel.getComponentCount(), 1, 5, 5, 5, 5);
        // statusField and statusButton must already exist, because updateButtons can reach
        // disableDescriptionFields.
        this.updateButtons(this.getDocument().createDocumentStrategy().getItems().getCode());
        return new ReclamationSidePanelProvider(this);
    }

    /**
     * Unlocks the status field and button for status codes 1 and 2, and for code 0 only when the
     * document has a source document; other codes, or allowed false, lock both. For code 0 without
     * a source document nothing is changed, so the controls keep whatever state they had;
     * createTotalsBar therefore locks that case itself.
     */
    private void setStatusEditable(int status, boolean allowed) {
        if (allowed) {
            switch (status) {
                case 0:
                    if (this.getDocument().getSourceDocument() != null) {
                        this.statusField.setEditable(true);
                        this.statusButton.setEnabled(true);
                    }
                    break;
                case 1:
                case 2:
                    this.statusField.setEditable(true);
                    this.statusButton.setEnabled(true);
                    break;
                default:
                    this.statusField.setEditable(false);
                    this.statusButton.setEnabled(false);
            }
        } else {
            this.statusField.setEditable(false);
            this.statusButton.setEnabled(false);
        }

    }

    /**
     * Chooses which description fields accept input. Read-only, return-type or closed documents
     * get everything disabled; otherwise codes -1 and 1 disable everything, and code 0 allows only
     * the reason field when there is no source document and disables everything when there is one.
     * Any other code, such as 2, leaves the fields as they are.
     */
    private void updateButtons(int status) {
        if (!this.readOnly3 && !this.isReturnType && !this.closed) {
            switch (status) {
                case -1:
                case 1:
                    this.disableDescriptionFields();
                    break;
                case 0:
                    // In this case the comment field, the status field and the status button are
                    // left untouched.
                    if (this.getDocument().getSourceDocument() == null) {
                        this.realizationField.setEditable(false);
                        this.realizationField.getComponent().setFocusable(false);
                        this.decisionField.setEditable(false);
                        this.decisionField.getComponent().setFocusable(false);
                        this.reasonField.setEditable(true);
                        this.reasonField.getComponent().setFocusable(true);
                    } else {
                        this.disableDescriptionFields();
                    }
            }
        } else {
            this.disableDescriptionFields();
        }

    }

    /**
     * Besides the four description fields this also locks the status field and button and removes
     * all of them from keyboard focus.
     */
    private void disableDescriptionFields() {
        this.realizationField.setEditable(false);
        this.realizationField.getComponent().setFocusable(false);
        this.decisionField.setEditable(false);
        this.decisionField.getComponent().setFocusable(false);
        this.reasonField.setEditable(false);
        this.reasonField.getComponent().setFocusable(false);
        this.statusField.setEditable(false);
        this.statusField.setFocusable(false);
        this.commentField.setEditable(false);
        this.commentField.getComponent().setFocusable(false);
        this.statusButton.setEnabled(false);
        this.statusButton.setFocusable(false);
    }

    @Override
    public Component getContentComponent() {
        return null;
    }

    /**
     * Builds the header: a receipt row, a client row, a contact row, NIP with short name, status
     * with an optional return number, and an optional document number row, with the issue and end
     * date spinners placed above the form. It also creates statusField, statusButton, clientButton
     * and receiptButton, which updateGrossTotals, setStatusEditable and updateButtons need to
     * exist.
     */
    @Override
    protected ToolbarHost createTotalsBar(boolean editable) {
        this.receiptText = this.createTextArea();
        VisualElementsFactory.addFocusHighlight(this.receiptText);
        this.receiptText.setText("");
        // Counts the type 6 lots whose receipt loaded; the count only chooses the receipt label's
        // message key.
        int receiptCount = 0;
        if (this.getDocument().getLots() != null) {
            LotInfo[] lots = this.getDocument().getLots();

            for(int index = 0; index < lots.length; ++index) {
                // Each receipt number is put in front of the existing text, so receipts A then B
                // give "B A " with a trailing space.
                if (lots[index].getLotQuantity() == 6) {
                    try {
                        // bonusContext is overwritten for each loaded receipt, so after the loop
                        // it holds the last one.
                        this.bonusContext = MainApplication.getDatabase().getDiscounts().getLineState(lots[index].getLotId(), false);
                        this.receiptText.setText(this.bonusContext.getNumber() + " " + this.receiptText.getText());
                        ++receiptCount;
                    } catch (ShiftException | VatRateException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            this.receiptText.setText("");
        }

        // The receipt text starts editable; it is locked again further down when the panel is not
        // editable.
        this.receiptText.setEditable(true);
        this.receiptButton = new JButton("...");
        this.receiptButton.addActionListener(new SelectReceiptActionListener(this));
        this.receiptButton.setFocusable(false);
        JPanel receiptPanel = new JPanel(new SpringLayout());
        receiptPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 7, 0));
        JScrollPane receiptScroll = new JScrollPane(this.receiptText);
        receiptScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // With no vertical scroll bar and a height of rowHeightBase plus 15, the text area shows a
        // single line.
        receiptScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        receiptScroll.setPreferredSize(new Dimension(200, this.rowHeightBase + 15));
        receiptPanel.add(receiptScroll);
        receiptPanel.add(this.receiptButton);
        // Receipt text and button share one row of two columns with 1-pixel offsets and gaps.
        SpringLayoutGrid.makeCompactGrid(receiptPanel, 1, 2, 1, 1, 1, 1);
        Object unused = null;
        JLabel receiptLabel;
        // The TVEReclamation.Paragon key is used when no receipt loaded, and
        // TVEReclamation.Paragony for one or more.
        if (receiptCount == 0) {
            receiptLabel = new JLabel(Messages2.getInstance().getString("TVEReclamation.Paragon") + ": ");
        } else {
            receiptLabel = new JLabel(Messages2.getInstance().getString("TVEReclamation.Paragony") + ": ");
        }

        this.receiptText.addKeyListener(new EnterSaveKeyListener(this));
        this.clientText = this.createTextArea();
        // Each customer field falls back to an empty string when the document has no customer;
        // markModified refills them after a customer is chosen.
        this.clientText.setText(this.getDocument().getCustomer() != null ? this.getDocument().getCustomer().getName() : "");
        // The client text is read-only here but can still take focus, so its key listener can
        // react.
        this.clientText.setEditable(false);
        this.clientText.setFocusable(true);
        VisualElementsFactory.addFocusHighlight(this.clientText);
        this.shortName = this.createTextField(200);
        this.shortName.setText(this.getDocument().getCustomer() != null ? this.getDocument().getCustomer().getAbbrevName() : "");
        this.shortName.setEditable(false);
        this.shortName.setFocusable(false);
        this.nip = this.createTextField(5);
        this.nip.setText(this.getDocument().getCustomer() != null ? this.getDocument().getCustomer().getNip() : "");
        this.nip.setEditable(false);
        this.nip.setFocusable(false);
        this.address = this.createTextField(200);
        this.address.setText(this.getDocument().getCustomer() != null ? this.getDocument().getCustomer().getFullAddress() : "");
        this.address.setEditable(false);
        this.address.setFocusable(false);
        this.email = this.createTextField(200);
        this.email.setText(this.getDocument().getCustomer() != null ? this.getDocument().getCustomer().getEmail() : "");
        this.email.setEditable(false);
        this.email.setFocusable(false);
        this.phone = this.createTextField(200);
        this.phone.setText(this.getDocument().getCustomer() != null ? this.getDocument().getCustomer().getPhone() : "");
        this.phone.setEditable(false);
        this.phone.setFocusable(false);
        // The client button's text and size are set by updateGrossTotals at the end of this
        // method.
        this.clientButton = new JButton();
        this.clientButton.addActionListener(new ConfirmOrSaveListener(this));
        this.clientButton.setFocusable(false);
        JScrollPane clientScroll = new JScrollPane(this.clientText);
        clientScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        clientScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        clientScroll.setPreferredSize(new Dimension(200, this.rowHeightBase + 15));
        clientScroll.setFocusable(true);
        JPanel clientPanel = new JPanel(new SpringLayout());
        clientPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 3, 0));
        clientPanel.add(clientScroll);
        clientPanel.add(this.clientButton);
        SpringLayoutGrid.makeCompactGrid(clientPanel, 1, 2, 1, 1, 1, 1);
        JLabel clientLabel = new JLabel(Messages2.getInstance().getString("TVEReclamation.Klient") + ":  ");
        JTextField documentNumberField = this.createTextField(200);
        JLabel documentNumberLabel = new JLabel(Messages2.getInstance().getString("ADeliveryVisualEditor.Numer_dokumentu") + ": ");
        JButton documentNumberButton = new JButton("...");
        // The button is one and a half rows wide and one row high; with rowHeightBase 20 that is
        // 30 by 20 pixels.
        documentNumberButton.setPreferredSize(new Dimension(this.rowHeightBase * 3 / 2, this.rowHeightBase));
        documentNumberButton.setFocusable(false);
        // Without a print template the document number controls are hidden, and they are also left
        // out of formPanel below.
        if (!this.getDocument().hasPrintTemplate()) {
            documentNumberButton.setVisible(false);
            documentNumberField.setVisible(false);
            documentNumberLabel.setVisible(false);
        }

        // The listener gets the local number field, since that field is kept in no member of this
        // class.
        documentNumberButton.addActionListener(new DeliveryNumberActionListener(this, documentNumberField));
        JPanel documentNumberPanel = new JPanel(new SpringLayout());
        documentNumberPanel.add(documentNumberField);
        documentNumberPanel.add(documentNumberButton);
        SpringLayoutGrid.makeCompactGrid(documentNumberPanel, 1, 2, 1, 1, 1, 1);
        this.clientText.addKeyListener(new EnterDocumentKeyListener(this));
        this.statusField = this.createTextField(200);
        VisualElementsFactory.addFocusHighlight(this.statusField);
        // The status label comes from the same status object whose code drives the editability
        // rules.
        this.statusField.setText(this.getDocument().createDocumentStrategy().getItems().getLabel());
        this.statusField.setEditable(true);
        this.statusField.setFont(AppSettings.getInstance().getSummaryTableFont());
        this.statusButton = new JButton("...");
        this.statusButton.addActionListener(new ShowDocumentActionListener(this));
        this.statusButton.setPreferredSize(new Dimension(this.rowHeightBase * 3 / 2, this.rowHeightBase));
        this.statusButton.setFocusable(false);
        JPanel statusPanel = new JPanel(new SpringLayout());
        statusPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
        statusPanel.add(this.statusField);
        statusPanel.add(this.statusButton);
        // Only status code 4 adds the return number controls; for any other code returnNumberField
        // stays null, which createCardPanelsLayout checks before writing to it.
        if (this.getDocument().createDocumentStrategy().getItems().getCode() == 4) {
            JLabel returnNumberLabel = new JLabel(Messages2.getInstance().getString("TVEReclamation.Numer_zwrotu"));
            returnNumberLabel.setBorder(BorderFactory.createEmptyBorder(0, 7, 0, 5));
            // The return number is shown but cannot be edited or focused; createCardPanelsLayout
            // fills it after generating a return.
            this.returnNumberField = this.createTextField(3);
            this.returnNumberField.setEditable(false);
            this.returnNumberField.setFocusable(false);
            this.returnNumberField.setText(this.getDocument().getReturnNumber());
            statusPanel.add(returnNumberLabel);
            statusPanel.add(this.returnNumberField);
        }

        // There are two columns, or four when a return number label and field were added for status
        // code 4.
        SpringLayoutGrid.makeCompactGrid(statusPanel, 1, statusPanel.getComponentCount(), 1, 1, 1, 1);
        JLabel statusLabel = new JLabel(Messages2.getInstance().getString("TVEReclamation.Status") + ":  ");
        this.statusField.addKeyListener(new EnterEditableKeyListener(this));
        // When read-only both controls are locked; otherwise setStatusEditable decides using
        // saveAllowed, which is still true at this point.
        if (!this.readOnly3) {
            this.setStatusEditable(this.getDocument().createDocumentStrategy().getItems().getCode(), this.saveAllowed);
        } else {
            this.statusField.setEditable(false);
            this.statusButton.setEnabled(false);
        }

        // formPanel takes label and component pairs, which is why its row count below is the
        // component count divided by two.
        JPanel formPanel = new JPanel(new SpringLayout());
        formPanel.add(receiptLabel);
        formPanel.add(receiptPanel);
        formPanel.add(clientLabel);
        formPanel.add(clientPanel);
        JPanel contactPanel = new JPanel(new SpringLayout());
        contactPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 3, 0));
        JLabel addressLabel = new JLabel("Adres:");
        addressLabel.setBorder(BorderFactory.createEmptyBorder(0, 7, 0, 5));
        JLabel phoneLabel = new JLabel("Telefon:");
        phoneLabel.setBorder(BorderFactory.createEmptyBorder(0, 7, 0, 5));
        JLabel emailLabel = new JLabel("Email:");
        emailLabel.setBorder(BorderFactory.createEmptyBorder(0, 7, 0, 5));
        contactPanel.add(addressLabel);
        contactPanel.add(this.address);
        contactPanel.add(phoneLabel);
        contactPanel.add(this.phone);
        contactPanel.add(emailLabel);
        contactPanel.add(this.email);
        // Address, phone and email share one row, six components in six columns.
        SpringLayoutGrid.makeCompactGrid(contactPanel, 1, contactPanel.getComponentCount(), 1, 1, 1, 1);
        formPanel.add(new JLabel(""));
        formPanel.add(contactPanel);
        JPanel nipPanel = new JPanel(new SpringLayout());
        nipPanel.add(this.nip);
        JLabel shortNameLabel = new JLabel(Messages2.getInstance().getString("ADeliveryVisualEditor.Nazwa_skrocona"));
        shortNameLabel.setBorder(BorderFactory.createEmptyBorder(0, 7, 0, 5));
        nipPanel.add(shortNameLabel);
        nipPanel.add(this.shortName);
        // NIP, short name label and short name sit in one row of three columns.
        SpringLayoutGrid.makeCompactGrid(nipPanel, 1, 3, 1, 1, 1, 1);
        formPanel.add(new JLabel(Messages2.getInstance().getString("TVEExternalDeliveryCorrection.NIP") + ":"));
        formPanel.add(nipPanel);
        formPanel.add(statusLabel);
        formPanel.add(statusPanel);
        if (this.getDocument().hasPrintTemplate()) {
            formPanel.add(documentNumberLabel);
            formPanel.add(documentNumberPanel);
        }

        // Five pairs give 10 components and 5 rows; with a print template there are 12 components
        // and 6 rows, always in 2 columns with 10-pixel horizontal spacing.
        SpringLayoutGrid.makeCompactGrid(formPanel, formPanel.getComponentCount() / 2, 2, 10, 0, 10, 0);
        JLabel issueDateLabel = new JLabel(Messages2.getInstance().getString("TVEReclamation.Data_wystawienia") + ": ");
        JLabel endDateLabel = new JLabel(Messages2.getInstance().getString("TVEReclamation.Data_zakonczenia") + ": ");
        // Date-only mode, a white 2-pixel inner border on the spinner text and a focus highlight;
        // its value comes from the document's issue date.
        this.issueDate = new DateSpinnerField(this.session);
        this.issueDate.setMode(DateFieldKind.Date);
        this.styleButton(this.issueDate.getPickerButton());
        ((JSpinner.DefaultEditor)this.issueDate.getSpinner().getEditor()).getTextField().setBorder(BorderFactory.createCompoundBorder(null, BorderFactory.createLineBorder(Color.white, 2)));
        VisualElementsFactory.addFocusHighlight(((JSpinner.DefaultEditor)this.issueDate.getSpinner().getEditor()).getTextField());
        this.issueDate.setDateValue(this.getDocument().getIssueDate());
        ((JSpinner.DefaultEditor)this.issueDate.getSpinner().getEditor()).getTextField().addKeyListener(new DateFieldKeyListener(this));
        ((JSpinner.DefaultEditor)this.issueDate.getSpinner().getEditor()).getTextField().addActionListener(new RefreshListActionListener(this));
        // The issue date spinner reports its changes through DocumentStateChangeListener.
        this.issueDate.getSpinner().addChangeListener(new DocumentStateChangeListener(this));
        this.endDate = new DateSpinnerField(this.session);
        // The default end date is the current date plus 14 days; it is used only when the panel is
        // editable.
        CalendarDate defaultEndDate = DateFactory.now();
        defaultEndDate.addDays(14);
        if (!editable) {
            this.endDate.setDateValue(this.getDocument().getDocumentDate());
        } else {
            this.endDate.setDateValue(defaultEndDate);
        }

        this.endDate.setMode(DateFieldKind.Date);
        this.styleButton(this.endDate.getPickerButton());
        ((JSpinner.DefaultEditor)this.endDate.getSpinner().getEditor()).getTextField().setBorder(BorderFactory.createCompoundBorder(null, BorderFactory.createLineBorder(Color.white, 2)));
        VisualElementsFactory.addFocusHighlight(((JSpinner.DefaultEditor)this.endDate.getSpinner().getEditor()).getTextField());
        ((JSpinner.DefaultEditor)this.endDate.getSpinner().getEditor()).getTextField().addKeyListener(new DateFieldKeyListener(this));
        JPanel datesPanel = new JPanel(new SpringLayout());
        JPanel issueDatePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        issueDatePanel.add(issueDateLabel);
        issueDatePanel.add(this.issueDate);
        JPanel endDatePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        endDatePanel.add(endDateLabel);
        endDatePanel.add(this.endDate);
        datesPanel.add(issueDatePanel);
        datesPanel.add(endDatePanel);
        SpringLayoutGrid.makeCompactGrid(datesPanel, 1, 2, 5, 5, 5, 5);
        // The dates sit at the east edge of their own panel, and mainPanel stacks that panel above
        // the form in a single column.
        this.eastPanel = new JPanel(new BorderLayout());
        this.eastPanel.add(datesPanel, "East");
        this.eastPanel.add(new JLabel(" "), "West");
        this.centerPanel = new JPanel(new BorderLayout());
        this.centerPanel.add(formPanel, "Center");
        this.mainPanel = new JPanel(new SpringLayout());
        this.mainPanel.add(this.eastPanel);
        this.mainPanel.add(this.centerPanel);
        SpringLayoutGrid.makeCompactGrid(this.mainPanel, this.mainPanel.getComponentCount(), 1, 0, 0, 0, 0);
        // When not editable, both date spinners, both picker buttons and both text areas are
        // locked.
        if (!editable) {
            this.issueDate.getSpinner().setEnabled(false);
            this.issueDate.getPickerButton().setEnabled(false);
            this.endDate.getSpinner().setEnabled(false);
            this.endDate.getPickerButton().setEnabled(false);
            this.receiptText.setEditable(false);
            this.clientText.setEditable(false);
        }

        // setStatusEditable leaves status code 0 without a source document unchanged, and
        // statusField was made editable above, so that case is locked here.
        if (this.getDocument().createDocumentStrategy().getItems().getCode() == 0 && this.getDocument().getSourceDocument() == null) {
            this.statusButton.setEnabled(false);
            this.statusField.setEditable(false);
        }

        // Needs clientButton and receiptButton, which were both created above.
        this.updateGrossTotals();
        // The date texts, the receipt text and the client text are registered with leftListener in
        // this order.
        this.leftListener.onAdd(((JSpinner.DefaultEditor)this.issueDate.getSpinner().getEditor()).getTextField());
        this.leftListener.onAdd(((JSpinner.DefaultEditor)this.endDate.getSpinner().getEditor()).getTextField());
        this.leftListener.onAdd(this.receiptText);
        this.leftListener.onAdd(this.clientText);
        // A second pass over the lots: each type 1 lot replaces the receipt text with its receipt
        // number and also overwrites bonusContext, so the last loaded type 1 lot wins over the
        // type 6 text built above.
        if (this.getDocument().getLots() != null) {
            LotInfo[] lots = this.getDocument().getLots();

            for(int index = 0; index < lots.length; ++index) {
                if (lots[index].getLotQuantity() == 1) {
                    try {
                        this.bonusContext = MainApplication.getDatabase().getDiscounts().getLineState(lots[index].getLotId(), false);
                        this.receiptText.setText(this.bonusContext.getNumber());
                    } catch (ShiftException | VatRateException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return new EditableStateHandler(this);
    }

    @Override
    public void setResizable2(boolean editable) {
    }

    @Override
    public Component getComponent2() {
        return null;
    }

    /**
     * Lets the user pick a receipt by code. When a receipt is already shown or the document has
     * any lines, the user must confirm; answering NO leaves everything as it was, and any other
     * answer clears the document, its lines and bonusContext before the code dialog opens.
     */
    void saveComment() {
        if (this.receiptText.getText().length() > 0 || this.getDocument().getLineItems().getCount() > 0) {
            if (ApplicationContext.getMainWindow().askQuestion(Messages2.getInstance().getString("TVEZwrotDostawyWewnetrznej.Uwaga"), "Zmiana paragonu spowoduje usunięcie dotychczasowych zmian! Czy na pewno chcesz zmienić paragon?") == YesNoOption.NO) {
                return;
            }

            this.clearDocument();
            this.getDocument().clearLines();
            this.bonusContext = null;
        }

        // A receipt found by its code replaces the current one. If none is found, bonusContext
        // stays null when the document was cleared above.
        Receipt5 receipt = this.getReceiptByCode();
        if (receipt != null) {
            this.bonusContext = receipt;
        }

        // The receipt is linked as a lot of type 6, which is the type that the detail panel and
        // initializeView read back.
        if (this.bonusContext != null && this.dialogResult == ChooseResult.OK) {
            this.receiptText.setText(this.bonusContext.getNumber());
            this.getDocument().addConnectedDocument(this.bonusContext.getId(), 6, this.bonusContext.getNumber());
        } else if (this.dialogResult == ChooseResult.FROM_LIST) {
            this.updateNetTotals();
        }

    }

    void isLotTypeDocument() {
        // The linked receipt opens as a read-only view and the newest form is selected. This needs
        // bonusContext to be set. Any failure is only printed.
        Identifiable privilege = PrivilegeController.receiptList;
        // Without the receipt list privilege nothing is opened.
        if (!ApplicationContext.getMainWindow().checkPrivilege(privilege, "Lista dokumentów")) {
            return;
        }

        try {
            Value2 receiptId = this.bonusContext.getId();
            // The receipt is loaded by its id and wrapped as a document of type INACTIVE_RECEIPT.
            DeliveryDocument document = DocumentFactory2.createDocumentFromQuery(((DocumentService)MainApplication.getDatabase()).loadDocument(receiptId, (AwaitableProgress)null), (DocumentService)MainApplication.getDatabase(), MainApplication.getLogger(), MainApplication.getDisplayManager(), DocumentType7.INACTIVE_RECEIPT);
            AbstractDocumentForm form = DocumentViewFactory.createProductView((BaseMainAppFrame) this.session, document, false, false, new String[0], false);
            this.session.addTab(form, true);
            if (((BaseMainAppFrame) this.session).getTabCount() > 0) {
                ((BaseMainAppFrame) this.session).selectTab(((BaseMainAppFrame) this.session).getTabCount() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens a receipt search list with five columns; headers, alignments, widths and field names
     * match by index, so position 4 is the gross total column with width 120. The column layout is
     * loaded under key "1" and saved back under the same key after showTabDialog returns, so
     * column changes made in the dialog are kept.
     */
    private void updateNetTotals() {
        String[] headers = new String[]{Messages2.getInstance().getString("TVEReclamation.Numer_kasy"), Messages2.getInstance().getString("TVEReclamation.Numer_systemowy"), Messages2.getInstance().getString("TVEReclamation.Nr_dokumentu"), Messages2.getInstance().getString("TVEReclamation.Czas_wystawienia"), Messages2.getInstance().getString("TVEReclamation.Kwota")};
        int[] alignments = new int[]{4, 4, 2, 2, 4};
        int[] widths = new int[]{60, 60, 150, 150, 120};
        String[] fields = new String[]{"PosId", "SystemNumber", "DocNumber", "ReceiptDate", "TotalBrutto"};

        try {
            List columns = VisualElementsFactory.createOptionGroups(fields, alignments, widths, headers);
            ColumnTable listModel = new ColumnTable(columns);
            DocumentListBase filter = new DocumentListBase(new int[]{1}, null);
            ReceiptListSelector selector = new ReceiptListSelector(this, filter);
            ArrayList columnSettings = MiniMarketFunctions.loadColumns("1", false, null);
            ColumnsEditorPanel columnConfig = MiniMarketFunctions.buildColumnConfig(this.session, columnSettings, 1, false);
            DocumentListPanel2 searchWindow = AppSettings.getInstance().createReceiptPanel(this.session, selector, null, false, columnConfig, listModel, null, null, null);
            this.session.showTabDialog(searchWindow, true);
            MiniMarketFunctions.saveColumnConfiguration(columnConfig, columnSettings, "1");
        } catch (DataException e) {
            e.printStackTrace();
            this.session.showError(e.getMessage(), e.getMessage());
        } catch (ApplicationSettingsException e) {
            this.session.showError(e.getMessage(), e.getMessage());
        }

    }

    /**
     * Only the quantity and description columns can be edited; every other column is read-only.
     */
    @Override
    protected boolean isCellEditable(int row, DocumentColumn column) {
        switch (column) {
            case PRODUCTCOUNT:
            case ITEMDESCRIPTION:
                return true;
            default:
                return false;
        }
    }

    /**
     * Refreshes the header from the document: the receipt number from type 6 lots, the client
     * name, both dates and the status label.
     */
    @Override
    protected void initializeView() {
        this.receiptText.setText("");
        if (this.getDocument().getLots() != null) {
            LotInfo[] lots = this.getDocument().getLots();

            for(int index = 0; index < lots.length; ++index) {
                // Unlike createTotalsBar, each receipt found replaces the text, so only the last
                // receipt's number stays.
                if (lots[index].getLotQuantity() == 6) {
                    try {
                        this.bonusContext = MainApplication.getDatabase().getDiscounts().getLineState(lots[index].getLotId(), false);
                        this.receiptText.setText(this.bonusContext.getNumber());
                    } catch (ShiftException | VatRateException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            this.receiptText.setText("");
        }

        // An empty first view clears the client text; otherwise the customer's name is shown.
        if (this.getDocument().getFirstView().isEmpty()) {
            this.clientText.setText("");
        } else {
            this.clientText.setText(this.getDocument().getCustomer().getName());
        }

        this.issueDate.setDateValue(this.getDocument().getIssueDate());
        // The end date shows the stored document date, as createTotalsBar does for a non-editable
        // panel.
        this.endDate.setDateValue(this.getDocument().getDocumentDate());
        this.statusField.setText(this.getDocument().createDocumentStrategy().getItems().getLabel());
    }

    @Override
    CellColorProvider createRenderer(DocumentColumn column) {
        return null;
    }

    @Override
    protected Component getRootComponent() {
        return this.clientText;
    }

    /**
     * Rebuilds the key bindings and toolbar entries for one of four states: closed in print mode,
     * closed, editable, or read-only. Bindings are cleared first so keys from the previous state
     * do not stay active. Each action name passed to keys.register and registry.addEntry must
     * match a name that bindDocument registers.
     */
    @Override
    protected void updateState(ChoicePanel registry, boolean editable, KeyBindingManager keys, boolean withMenu) {
        keys.clear();
        Key2 key = null;
        Key2 scaleKey = null;
        Key2 spareKey = null;
        Key2 printKey;
        if (this.closed) {
            if (this.printMode) {
                if (withMenu) {
                    registry.addEntry("Menu", IconRegistry.MENU, "pierwsza", "Menu", "TenDokument");
                }

                printKey = this.getKeyHn();
                keys.register(printKey, "Wydruk");
                // With hints on, the entry label is the key's label, then a space, then the
                // message text.
                registry.addEntry((this.isShowHints() ? printKey.getLabel() + " " : "") + Messages2.getInstance().getString("TVEExternalDelivery.Wydruk_Dokumentu"), IconRegistry.PRINT, "Wydruk", Messages2.getInstance().getString("TVEExternalDelivery.Wydruk_Dokumentu"), "TenDokument");
                key = this.getKeyC();
                keys.register(key, "Zamknij");
                registry.addEntry((this.isShowHints() ? key.getLabel() + " " : "") + Messages2.getInstance().getString("TVEExternalDelivery.Zamknij"), IconRegistry.CLOSE, "Zamknij", Messages2.getInstance().getString("TVEExternalDelivery.Zamknij"), "TenDokument");
                // The weight entry appears only when the menu configuration enables weight support
                // on documents.
                if (AppSettings.getMenuConfig().isWeightSupportOnDocuments()) {
                    scaleKey = this.getKeyHs();
                    keys.register(scaleKey, "Waga");
                    registry.addEntry((this.isShowHints() ? scaleKey.getLabel() + " " : "") + Messages2.getInstance().getString("TVEExternalDelivery.Waga"), IconRegistry.SCALE, "Waga", Messages2.getInstance().getString("TVEExternalDelivery.Waga"), "TenDokument");
                }
            } else {
                if (withMenu) {
                    registry.addEntry("Menu", IconRegistry.MENU, "pierwsza", "Menu", "TenDokument");
                }

                key = this.getKeyC();
                keys.register(key, "Zamknij");
                registry.addEntry((this.isShowHints() ? key.getLabel() + " " : "") + Messages2.getInstance().getString("TVEExternalDelivery.Zamknij"), IconRegistry.CLOSE, "Zamknij", Messages2.getInstance().getString("TVEExternalDelivery.Zamknij"), "TenDokument");
                key = this.getKeyF();
                keys.register(key, "Akceptuj");
                registry.addEntry((this.isShowHints() ? key.getLabel() + " " : "") + Messages2.getInstance().getString("TVEExternalDelivery.Zapis"), IconRegistry.ACCEPT, "Akceptuj", Messages2.getInstance().getString("TVEExternalDelivery.Zapis"), "TenDokument");
                key = this.getKeyHj();
                keys.register(key, "AddDocComment");
                registry.addEntry((this.isShowHints() ? key.getLabel() + " " : "") + Messages2.getInstance().getString("TVEExternalDelivery.Komentarz"), IconRegistry.COMMENT, "AddDocComment", Messages2.getInstance().getString("TVEExternalDelivery.Mozliwosc_dodania_komentarza_do_dokumentu"), "TenDokument");
            }
        } else if (editable) {
            if (withMenu) {
                registry.addEntry("Menu", IconRegistry.MENU, "pierwsza", "Menu", "TenDokument");
            }

            // After the first save saveAllowed is false, so the edit bar no longer offers Zapis.
            if (this.saveAllowed) {
                key = this.getKeyF();
                keys.register(key, "Zapis");
                registry.addEntry((this.isShowHints() ? key.getLabel() + " " : "") + Messages2.getInstance().getString("TVEExternalDelivery.Zapis"), IconRegistry.ACCEPT, "Zapis", Messages2.getInstance().getString("TVEExternalDelivery.Zapis"), "TenDokument");
            }

            key = this.getKeyC();
            keys.register(key, "Anuluj");
            registry.addEntry((this.isShowHints() ? key.getLabel() + " " : "") + Messages2.getInstance().getString("TVEExternalDelivery.Anuluj"), IconRegistry.CLOSE, "Anuluj", Messages2.getInstance().getString("TVEExternalDelivery.Anuluj"), "TenDokument");
            // The receipt entry has no key binding, so it is reached only from the toolbar.
            registry.addEntry(Messages2.getInstance().getString("TVEReclamation.Paragon"), IconRegistry.COMMENT, "Paragon", Messages2.getInstance().getString("TVEReclamation.Paragon"), "TenDokument");
            key = this.getKeyHe2();
            keys.register(key, "DataWystawienia");
            registry.addEntry((this.isShowHints() ? key.getLabel() + " " : "") + Messages2.getInstance().getString("TVEExternalDelivery.Data_Wystawienia"), IconRegistry.DATE, "DataWystawienia", Messages2.getInstance().getString("TVEExternalDelivery.Data_Wystawienia"), "TenDokument");
            key = this.getKeyHf();
            keys.register(key, "UsunPozycje");
            registry.addEntry((this.isShowHints() ? key.getLabel() + " " : "") + Messages2.getInstance().getString("TVEExternalDelivery.Usun_pozycje"), IconRegistry.DELETE_ITEM, "UsunPozycje", Messages2.getInstance().getString("TVEExternalDelivery.Usun_pozycje"), "TenDokument");
            // The inventory device import appears only when a device was found at construction;
            // the file import below is always offered in edit mode.
            if (this.hasInventoryImporter) {
                key = this.getKeyHg();
                keys.register(key, "ImportFromInwentaryzator");
                registry.addEntry((this.isShowHints() ? key.getLabel() + " " : "") + Messages2.getInstance().getString("TVEExternalDelivery.Import_z_inwentaryzatora"), DocumentIcons.inventory, "ImportFromInwentaryzator", Messages2.getInstance().getString("TVEExternalDelivery.Import_z_inwentaryzatora"), "TenDokument");
            }

            key = this.getKeyHh();
            keys.register(key, "ImportFromInventoryFile");
            registry.addEntry((this.isShowHints() ? key.getLabel() + " " : "") + Messages2.getInstance().getString("TVEReclamation.Import_z_pliku_inwentaryzatora"), DocumentIcons.inventory, "ImportFromInventoryFile", Messages2.getInstance().getString("TVEReclamation.Import_z_pliku_inwentaryzatora"), "TenDokument");
            key = this.getKeyHj();
            keys.register(key, "AddDocComment");
            registry.addEntry((this.isShowHints() ? key.getLabel() + " " : "") + Messages2.getInstance().getString("TVEExternalDelivery.Komentarz"), IconRegistry.COMMENT, "AddDocComment", Messages2.getInstance().getString("TVEExternalDelivery.Mozliwosc_dodania_komentarza_do_dokumentu"), "TenDokument");
        } else {
            if (withMenu) {
                registry.addEntry("Menu", IconRegistry.MENU, "pierwsza", "Menu", "TenDokument");
            }

            printKey = this.getKeyHn();
            keys.register(printKey, "Wydruk");
            registry.addEntry((this.isShowHints() ? printKey.getLabel() + " " : "") + Messages2.getInstance().getString("TVEExternalDelivery.Wydruk_Dokumentu"), IconRegistry.PRINT, "Wydruk", Messages2.getInstance().getString("TVEExternalDelivery.Wydruk_Dokumentu"), "TenDokument");
            // Non-return documents can switch to editing; return documents get GenerujZwrot
            // instead, and only when canGenerateReturn is set.
            if (!this.isReturnType) {
                key = this.getKeyHy();
                keys.register(key, "Edycja");
                registry.addEntry((this.isShowHints() ? key.getLabel() + " " : "") + Messages2.getInstance().getString("TVEInternalOrder.Edycja"), IconRegistry.EDIT, "Edycja", Messages2.getInstance().getString("TVEInternalOrder.Edycja"), "TenDokument");
            } else if (this.canGenerateReturn) {
                registry.addEntry(Messages2.getInstance().getString("TVEReclamation.Generuj_zwrot"), IconRegistry.ACCEPT, "GenerujZwrot", Messages2.getInstance().getString("TVEReclamation.Generuj_zwrot"), "TenDokument");
            }

            key = this.getKeyC();
            keys.register(key, "Zamknij");
            registry.addEntry((this.isShowHints() ? key.getLabel() + " " : "") + Messages2.getInstance().getString("TVEExternalDelivery.Zamknij"), IconRegistry.CLOSE, "Zamknij", Messages2.getInstance().getString("TVEExternalDelivery.Zamknij"), "TenDokument");
        }

    }

    @Override
    protected void bindDocument(ChoicePanel registry) {
        // The action names here must match the ones bound in updateState.
        registry.register("Akceptuj", DeliveryElementFactory.saveDocumentElement("Akceptuj", this.session, this, this.logger).getSource());
        registry.register("Zapis", new SaveDocumentAction4(this));
        registry.register("Anuluj", new CancelDocumentAction4(this));
        registry.register("Paragon", new RefreshAction7(this));
        registry.register("DataWystawienia", new ClickFirstButtonAction(this));
        registry.register("DataZakonczenia", new ClickSecondButtonAction(this));
        registry.register("Wydruk", new PrintDocumentAction5(this));
        registry.register("Zamknij", new PrintIfNotEditedAction(this));
        registry.register("UsunPozycje", new RowSelectionAction2(this));
        registry.register("ImportFromInwentaryzator", new DisableEditingAction(this));
        registry.register("ImportFromInventoryFile", new RefreshDataAction(this));
        registry.register("AddDocComment", new ResetFieldAction(this));
        // Edycja and GenerujZwrot also receive the registry, so they can work on the bar they were
        // registered in.
        registry.register("Edycja", new ReclamationToolbarLoader(this, registry));
        registry.register("GenerujZwrot", new ReclamationToolbarBasic(this, registry));
    }

    /**
     * Without a linked receipt this defers to the superclass with no row. With one, it shows the
     * row chooser, keeps its column widths and size, and returns the line count from before the
     * dialog when lines were added, or -1 otherwise. Example: 3 lines before and 5 after returns
     * 3; 3 before and 3 after returns -1.
     */
    @Override
    protected int insertRows(Integer row) {
        if (this.bonusContext == null) {
            return super.insertRows((Integer)null);
        } else {
            int itemCount = this.getDocument().getLineItems().getCount();
            RowHeightProvider provider = new RowHeightProvider(this);
            TveChooseListPanel dialog = AppSettings.getInstance().createRowPanel(provider, 0, this.session, true);
            this.session.showTabDialog(dialog, true);
            this.columnWidths4 = dialog.columnWidths();
            this.tableSize = dialog.dialogSize();
            return itemCount < this.getDocument().getLineItems().getCount() ? itemCount : -1;
        }
    }

    @Override
    protected void addProductByCode(String code, INumber quantity) throws DataException, DiscountException2, ConfigException3, ShiftException, ProductLookupException, CategoryException, AmbiguousCodeException, ProductSaveException, DataAccessException, ProductException, RuleException2, DocumentException {
        // A code that is already on the document is refused with a message and nothing is added.
        boolean found = this.hasRowWithCode(code);
        if (found) {
            ApplicationContext.getMainWindow().showMessage(Messages2.getInstance().getString("TVEReclamation.Blad"), Messages2.getInstance().getString("TVEReclamation.Towar_jest_juz_na_dokumencie"));
            return;
        }

        int itemCount = this.getDocument().getLineItems().getCount();
        if (this.bonusContext != null) {
            int position = 0;

            for(int index = 0; index < this.bonusContext.getItemCount(); ++index) {
                if (this.bonusContext.getItem(index).getCode().compareTo(code) == 0) {
                    position = index;
                    found = true;
                    break;
                }
            }

            // Reaching this check, found can only have been set by the loop, because a duplicate
            // already returned above.
            if (!found) {
                ApplicationContext.getMainWindow().showMessage(Messages2.getInstance().getString("TVEReclamation.Blad"), Messages2.getInstance().getString("TVEReclamation.Nie_ma_takiego_produktu_na_paragonie"));
                return;
            }

            this.addProductFromReceipt(position);
        } else {
            // Without a receipt the current line takes the product's own price, replaced by its
            // group price when the product belongs to a group.
            DocumentItem item = this.getDocument().getLineItems().getCurrentItem();
            item.getEditor().selectItem(code);
            item.setPrice(item.getEditor().getItemInfo().getPrice());
            Value2 groupId = item.getEditor().getItemInfo().getGroupId();
            if (groupId != null) {
                item.setPrice(MainApplication.getDatabase().getProductGroups().find(groupId).getPrice());
            }

            item.setActive(true);
        }

        // The count taken before the add is the index of the new row, so that row is the one that
        // is added to the table model.
        this.refreshTable(itemCount);
    }

    /**
     * Signals an insert of the model's last row across all columns (type 1 is
     * TableModelEvent.INSERT, -1 is ALL_COLUMNS), moves the selection to the next editable cell
     * from the current one, and records the given row index in the model.
     */
    private void refreshTable(int row) {
        this.dataModel.fireTableChanged(new TableModelEvent(this.dataModel, this.dataModel.getRowCount() - 1, this.dataModel.getRowCount() - 1, -1, 1));
        int[] cell = this.nextEditableCell(this.tableView.getTable().getSelectedColumn(), this.tableView.getTable().getSelectedRow(), true);
        // nextEditableCell returns the column first and the row second, while changeSelection
        // takes the row first, hence the swapped indices.
        this.tableView.getTable().changeSelection(cell[1], cell[0], false, false);
        this.dataModel.addRowIndex(row);
    }

    /**
     * Copies both dates and the three typed descriptions into the document; the comment is written
     * later, in saveAndNotify.
     */
    @Override
    protected void beforeSave() throws DataException, DocumentException {
        this.getDocument().setIssueDate(this.issueDate.getDateValue());
        this.getDocument().setDeliveryDate(this.endDate.getDateValue());
        this.reasonField.storeDescription(28);
        this.realizationField.storeDescription(29);
        this.decisionField.storeDescription(30);
    }

    /**
     * Saving needs the superclass checks to pass, a non-empty client text, a document comment when
     * allowBatchEdit is set, and a confirmation from the user. A missing comment first triggers
     * the AddDocComment button so the user can add one; if it is still empty, a warning is shown
     * and saving stops.
     */
    @Override
    protected boolean validateBeforeSave() throws DataException {
        if (!super.validateBeforeSave()) {
            return false;
        } else if (this.clientText.getText() != null && this.clientText.getText().length() != 0) {
            if (this.allowBatchEdit && this.documentHolder.getCurrent().length() == 0) {
                this.documentView.findButton("AddDocComment").doClick();
                if (this.documentHolder.getCurrent().length() == 0) {
                    this.session.showWarning(Messages2.getInstance().getString("TVEReclamation.Blad"), Messages2.getInstance().getString("TVEReclamation.Komentarz_do_dokumentu_musi_byc_wybrany"));
                    return false;
                }
            }

            if (this.session.askQuestion(Messages2.getInstance().getString("TVEDeliveryElementsFactory.Zapis_dokumentu"), Messages2.getInstance().getString("TVEDeliveryElementsFactory.Czy_na_pewno_chcesz_zapisac_dokument")) == YesNoOption.NO) {
                return false;
            }
            return true;
        } else {
            this.session.showError(Messages2.getInstance().getString("TVEReclamation.Klient_nie_zostal_wybrany"), Messages2.getInstance().getString("TVEReclamation.Klient_nie_zostal_wybrany_zapis_reklamacji_nie_jest_mozlkiwy"));
            return false;
        }
    }

    /**
     * Writes the comment, locks the description fields, generates a return for status code 4 on an
     * editable open document, saves through the superclass, then ends the first save: saveAllowed
     * becomes false and the status is re-read. Because saveAllowed is now false, setStatusEditable
     * locks the status controls for every status code.
     */
    @Override
    protected void saveAndNotify() throws DataException {
        this.getDocument().setComment(this.documentHolder.getCurrent());
        this.commentField.setEditable(false);
        this.clearFocusFlags();
        // The return is generated before the superclass save runs; failures inside the return
        // generation are printed and saving continues.
        if (this.getDocument().createDocumentStrategy().getItems().getCode() == 4 && !this.readOnly3 && !this.closed) {
            this.createCardPanelsLayout();
        }

        super.saveAndNotify();
        this.saveAllowed = false;
        this.documentStatus = this.getDocument().createDocumentStrategy().getItems().getCode();
        this.updateButtons(this.getDocument().createDocumentStrategy().getItems().getCode());
        this.setStatusEditable(this.getDocument().createDocumentStrategy().getItems().getCode(), this.saveAllowed);
    }

    /**
     * Sets the receipt and client button texts from the source document state. With a source
     * document that is not cancelled, the client button reads "Podgląd" at its computed size, and
     * the receipt button reads "Podgląd" and is enabled only when a receipt is linked, or else
     * reads "..." and is disabled. Without such a source, both buttons read "..." at one and a
     * half rows wide and the receipt button is enabled.
     */
    final void updateGrossTotals() {
        String unusedClientText = "";
        Dimension clientButtonSize = null;
        String clientButtonText;
        if (this.getDocument().getSourceDocument() != null && !this.getDocument().getSourceDocument().isCancelled()) {
            clientButtonText = "Podgląd";
        } else {
            clientButtonText = "...";
            clientButtonSize = new Dimension(this.rowHeightBase * 3 / 2, this.rowHeightBase);
        }

        // A null preferred size lets Swing compute the button's size from its text.
        this.clientButton.setPreferredSize(clientButtonSize);
        this.clientButton.setText(clientButtonText);
        boolean receiptButtonEnabled = false;
        String unusedReceiptText = "";
        Dimension receiptButtonSize = null;
        String receiptButtonText;
        if (this.getDocument().getSourceDocument() != null && !this.getDocument().getSourceDocument().isCancelled()) {
            if (this.bonusContext != null) {
                receiptButtonText = "Podgląd";
                receiptButtonEnabled = true;
            } else {
                receiptButtonText = "...";
                receiptButtonSize = new Dimension(this.rowHeightBase * 3 / 2, this.rowHeightBase);
            }
        } else {
            receiptButtonText = "...";
            receiptButtonSize = new Dimension(this.rowHeightBase * 3 / 2, this.rowHeightBase);
            receiptButtonEnabled = true;
        }

        this.receiptButton.setPreferredSize(receiptButtonSize);
        this.receiptButton.setText(receiptButtonText);
        this.receiptButton.setEnabled(receiptButtonEnabled);
    }

    /**
     * Only focusability changes here; saveAndNotify locks the comment field separately.
     */
    private void clearFocusFlags() {
        this.commentField.getComponent().setFocusable(false);
        this.decisionField.getComponent().setFocusable(false);
        this.realizationField.getComponent().setFocusable(false);
        this.reasonField.getComponent().setFocusable(false);
    }

    /**
     * Generates and prints a return receipt from the linked receipt. This runs only when exactly
     * one type 6 receipt loaded and that receipt has exactly one sale total with exactly one
     * payment that has a form; two loaded receipts, or a split payment, produce no return and no
     * message.
     */
    final void createCardPanelsLayout() throws DocumentException {
        PaymentForm3 paymentForm = null;
        int receiptCount = 0;
        if (this.getDocument().getLots() != null) {
            LotInfo[] lots = this.getDocument().getLots();

            // Each receipt that loads overwrites bonusContext, so after the loop it holds the
            // last receipt of type 6 found, and receiptCount holds how many loaded. A receipt that
            // fails to load is not counted.
            for(int index = 0; index < lots.length; ++index) {
                if (lots[index].getLotQuantity() == 6) {
                    try {
                        this.bonusContext = MainApplication.getDatabase().getDiscounts().getLineState(lots[index].getLotId(), false);
                        ++receiptCount;
                    } catch (ShiftException | VatRateException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        try {
            // If no lot of type 6 was loaded, bonusContext keeps whatever value it had before,
            // which may be null. A null here leaves totals null, so no return is generated.
            SaleTotals[] totals = this.bonusContext != null ? this.bonusContext.getSaleTotals() : null;
            if (totals != null && totals.length == 1 && totals[0].getPayments() != null && totals[0].getPayments().length == 1 && totals[0].getPayments()[0].getPaymentForm() != null) {
                paymentForm = totals[0].getPayments()[0].getPaymentForm();
            }
        } catch (ReceiptEditingException e) {
            e.printStackTrace();
        }

        if (receiptCount == 1 && paymentForm != null) {
            try {
                FiscalDocument returnDocument = ReceiptRefundFactory.createReturnEditor(this.bonusContext, false, false);
                ReceiptItemAccessor items = this.getDocument().getLineItems();

                int index;
                for(index = 0; index < items.getCount(); ++index) {
                    // Every reclamation line must carry the receipt position that
                    // addProductFromReceipt stores as its batch id. The first line without one is
                    // reported by its zero-based index, and nothing is generated.
                    if (items.getItem(index).getBatchId() == null) {
                        this.session.showError(Messages2.getInstance().getString("TVEReclamation.Blad"), "Wystawienie zwrotu do tej reklamacji jest niemożliwe. Brak powiązania między pozycją nr: " + index + " na reklamacji a paragonem.");
                        return;
                    }
                }

                // Each line becomes one return item that points at its receipt position and takes
                // the reclamation line's quantity.
                for(index = 0; index < items.getCount(); ++index) {
                    INumber quantity = items.getQuantity(index);
                    Integer receiptPosition = items.getItem(index).getBatchId();
                    IndexedItem returnItem = returnDocument.getItemList().createItem(false);
                    returnItem.setReturn(true);
                    returnItem.setReceiptPosition(receiptPosition.intValue());
                    returnItem.setQuantity(quantity);
                    returnItem.commit();
                }

                // The return copies its payment form from the original receipt, and its operator
                // and source from this document, before it is printed as a receipt.
                returnDocument.getHeader().setKind(1);
                returnDocument.setPaymentForm(paymentForm);
                returnDocument.setOperator(this.getDocument().getOperator());
                returnDocument.setSource(this.getDocument().getSourceDocument());
                returnDocument.print(null, null, DocumentType6.RECEIPT);
                // The field exists only when the status was code 4 when the header was built;
                // otherwise the return number is not shown.
                if (this.returnNumberField != null) {
                    this.returnNumberField.setText(returnDocument.getNumber());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Shows the receipt code dialog, records its result in dialogResult for saveComment, and
     * returns the receipt the handler found, which can be null.
     */
    private Receipt5 getReceiptByCode() {
        Object unused = null;
        ReceiptSearchHandler handler = new ReceiptSearchHandler(this);
        VEBarcodeDialog dialog = ComponentFactory.createSelectionPanel(this.session, handler, Messages2.getInstance().getString("TVEReclamation.Podaj_kod_paragonu"), true);
        this.session.showTabDialog(dialog, true);
        this.dialogResult = dialog.getResult();
        return handler.getReceipt();
    }

    /**
     * Opens the customer search on the document's first view. If no customer is set afterwards,
     * the fields are left as they were; otherwise the name, short name, NIP, address, email and
     * phone are copied in and the customer's contracts are loaded for the current date.
     */
    void markModified() {
        DialogContent dialog = AppSettings.getInstance().createSearchWindowDefault(this.session, this.getDocument().getFirstView(), Messages2.getInstance().getString("TVEWydanieZewnetrzne.Wykaz_odbiorcow"));
        this.session.showTabDialog(dialog, true);
        if (this.getDocument().getCustomer() == null) {
            return;
        }
        this.clientText.setText(this.getDocument().getCustomer().getName());
        this.shortName.setText(this.getDocument().getCustomer().getAbbrevName());
        this.nip.setText(this.getDocument().getCustomer().getNip());
        this.address.setText(this.getDocument().getCustomer().getFullAddress());
        this.email.setText(this.getDocument().getCustomer().getEmail());
        this.phone.setText(this.getDocument().getCustomer().getPhone());

        try {
            if (this.getDocument().getCustomer() != null) {
                this.contracts.load(this.getDocument().getCustomer().getId(), DateFactory.now());
            }
        } catch (ProcessingException e) {
            // A contract loading failure is printed; the customer fields stay filled.
            e.printStackTrace();
        }

    }

    /**
     * Opens the customer panel for the document's customer. Editing there is allowed only when the
     * customer percent discount privilege is available, and the list works online unless the
     * session marks the customer list as read-only.
     */
    void isCostVisible() {
        CustomerInfo customerInfo = DocumentFactory4.createPrinter(this.getDocument().getCustomer(), PosServices.createPaymentService(), PosServices.createFiscalService());
        boolean editAllowed = false;
        if (ApplicationContext.getMainWindow().getAvailability(PrivilegeController.customerPercentDiscount) == AvailabilityStatus.AVAILABLE) {
            editAllowed = true;
        }

        boolean online = !MainApplication.getSessionManager().isReadOnlyListCustomer();
        CustomerListSettings listSettings = new CustomerListSettings(ApplicationContext.getSettings().getCustomerListOptions(), MainApplication.isPetrolProduct(), online);
        DialogContent dialog = CustomerPanelFactory.createCustomerPanel(this.session, customerInfo, true, listSettings, MainApplication.getCustomerImporter(), false, ApplicationContext.getSettings().isCustomerCardsEnabled(), editAllowed, MainApplication.getPoller(), ApplicationContext.getInstance().createPriceSettings(), false, ApplicationContext.getInstance().createPrintConsent());
        this.session.showTabDialog(dialog, true);
    }

    void canAutoAddProducts() {
        // The status dialog opens only after the reclamation status privilege is authorised. The field is then
        // refreshed from the document, which the dialog may have changed.
        if (ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.editReclamationStatus, "")) {
            StatusChooser handler = new StatusChooser(this);
            DialogContent dialog = ApplicationContext.getInstance().createSelectionDialog(this.session, handler, -1);
            this.session.showTabDialog(dialog, true);
            this.statusField.setText(this.getDocument().createDocumentStrategy().getItems().getLabel());
        }

    }

    /**
     * Returns the issue date spinner's value, not the date stored on the document.
     */
    @Override
    public CalendarDate getDocumentDate() throws DocumentException {
        return this.issueDate.getDateValue();
    }

    protected boolean isDirty() {
        return this.hasChanges() ? true : false;
    }

    /**
     * Sets the inherited closing flag; nothing here clears it.
     */
    final void markChanged() {
        this.closing = true;
    }

    /**
     * Fills a line from one receipt position: it selects the receipt line's product, takes the
     * receipt's unit price and discount, and records the position as the batch id that
     * createCardPanelsLayout uses to build return items.
     */
    void addProductFromReceipt(int position) throws DataException, DiscountException2, ConfigException3, ShiftException, ProductLookupException, CategoryException, ProductSaveException, ProductException, RuleException2, DocumentException {
        DocumentItem item = this.getDocument().getLineItems().getItemAt(1006);
        NumericRule discount = this.bonusContext.getLineDiscount(position);
        item.getEditor().selectItem(this.bonusContext.getItem(position).getCode());
        Value2 groupId = item.getEditor().getItemInfo().getGroupId();
        if (groupId != null) {
            item.setPrice(MainApplication.getDatabase().getProductGroups().find(groupId).getPrice());
        }

        // Setting the receipt unit price after the group price means the receipt price is the one
        // that stays.
        item.setPrice(this.bonusContext.getLineUnitPrice(position));
        // A discount is copied only in RATE or VALUE mode and only when its value is positive; a
        // zero discount is not copied.
        if ((discount.getMode() == DiscountMode.RATE || discount.getMode() == DiscountMode.VALUE) && discount.getValue().isPositive()) {
            item.setDiscount(discount.getValue());
        }

        item.setBatchId(Integer.valueOf(position));
        item.setActive(true);
        // With 5 receipt lines, position 2 sets lastRow to 3, while position 4, the last, sets it
        // to 4.
        if (position == this.bonusContext.getItemCount() - 1) {
            this.lastRow = position;
        } else {
            this.lastRow = position + 1;
        }

    }

    /**
     * The status is locked when its field is not editable (see setStatusEditable).
     */
    boolean isStatusLocked() {
        // A status field that has not been created yet, before createTotalsBar runs, also counts
        // as locked.
        return this.statusField == null || !this.statusField.isEditable();
    }

    /**
     * Selected rows of the document's product table.
     */
    class ProductTableSelection {
        /**
         * Returns null when the table view does not exist yet; otherwise it returns the table's
         * selected row indices in view order, and an empty list when nothing is selected.
         */
        List<Integer> getSelection() {
            if (tableView == null) {
                return null;
            }
            List<Integer> rows = new ArrayList<Integer>();
            for (int row : tableView.getTable().getSelectedRows()) {
                rows.add(row);
            }
            return rows;
        }
    }
}
