/*
 * Builds a header-only editor for a delivery document: createFooter lays out read-only customer
 * name, tax id and short name fields, an external number row with a button that opens a number
 * dialog, and issue and delivery date spinners, all inside mainPanel. The table side is off, since
 * the content, renderer and totals bar are null and no cell is editable. The date fields and
 * mainPanel stay null until createFooter runs, yet the key listeners, DeliveryEditorViewHandle and
 * initializeView all reach into them. updateState and bindDocument wire a Close entry and key to
 * DocumentCloseActionHandler.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

public class DeliveryDocumentEditor2 extends DeliveryVisualEditor {

    /**
     * Package-visible so DeliveryEditorViewHandle can toggle it; initializeView loads it from the
     * document's document date.
     */
    DateSpinnerField deliveryDateField;
    /**
     * Its value is what getDocumentDate returns, and getRootComponent returns its text field as
     * the focus target.
     */
    DateSpinnerField issueDateField;
    private JTextField contractorField;
    private JTextField nipField;
    private JTextField shortNameField;

	/**
	 * Assigned near the end of createFooter and returned by DeliveryEditorViewHandle.getPanel.
	 */
	JPanel mainPanel = null;

    DeliveryDocumentEditor2(BaseMainAppFrame window,
                            final DeliveryDocumentType documentType, FontSettings fontSettings,
                            final ReceiptState owner,
                            boolean modal, ChoicePanel bp, final EnabledCheck enabledCheck, KeyBindingManager kbm
        ) {
		super(window, documentType, fontSettings, owner, modal, bp, enabledCheck, false, true, false, kbm, new String[0], false, null, true);
	}

    @Override
    protected ToolbarHost createFooter(boolean modal) {

        contractorField = createTextField(200);
        VisualElementsFactory.addFocusHighlight(contractorField);
        // Filled once from the customer and read-only, but unlike the tax id and short name it
        // stays focusable, so the Enter listener added below can fire.
        contractorField.setText(getDocument().getCustomer().getName());
        contractorField.setEditable(false);

        // Starts empty; DocumentNumberDialogListener writes the chosen number into it.
        final JTextField externalNumberField = createTextField(200);

        JButton numberChangeButton = null;

        JLabel documentNumberLabel = new JLabel(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Numer_dokumentu") + ": ");

        numberChangeButton = new JButton("...");
        {
            // The button is one and a half row heights wide and one row high, e.g. with
            // rowHeightBase 20 it is 30 by 20.
            numberChangeButton.setPreferredSize(new Dimension(rowHeightBase * 3 / 2, rowHeightBase));
            numberChangeButton.setFocusable(false);
            // Without a print template the button, field and label are hidden here, and further
            // down they are also left out of contractorNipPanel.
            if (!getDocument().hasPrintTemplate()) {
                numberChangeButton.setVisible(false);
                externalNumberField.setVisible(false);
                documentNumberLabel.setVisible(false);
            }
            numberChangeButton.addActionListener(new DocumentNumberDialogListener(this, externalNumberField));
        }

        JPanel externalNumberPanel = new JPanel(new SpringLayout());
        {
            externalNumberPanel.add(externalNumberField);
            externalNumberPanel.add(numberChangeButton);

            SpringLayoutGrid.makeCompactGrid(externalNumberPanel, 1, 2, 1, 1, 1, 1);
        }


        JLabel contractorLabel = new JLabel(DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Kontrahent") + ": ");

        JLabel nipLabel = new JLabel(DeliveryMessages2.getInstance().getString("TVEExternalDelivery.NIP") + ":");
        nipField = createTextField(5);
        nipField.setText(getDocument().getCustomer().getNip());
        nipField.setEditable(false);
        nipField.setFocusable(false);

        // The listener consumes every key event on this field and calls leftListener.onOpen when
        // Enter is released.
        contractorField.addKeyListener(new EnterKeySubmitListener(this));


        shortNameField = createTextField(200);
        shortNameField.setText(getDocument().getCustomer().getAbbrevName());
        shortNameField.setEditable(false);
        shortNameField.setFocusable(false);

        JPanel contractorNipPanel = new JPanel(new SpringLayout());
        contractorNipPanel.add(contractorLabel);
        contractorNipPanel.add(contractorField);
        // The cell that pairs with nipLabel is nipNumberPanel, which holds the tax id field, the
        // short-name label and the short-name field side by side.
        contractorNipPanel.add(nipLabel);

        JPanel nipNumberPanel = new JPanel(new SpringLayout());
        nipNumberPanel.add(nipField);

        JLabel shortNameLabel = new JLabel(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Nazwa_skrocona"));
        // The empty border leaves 7 pixels before and 5 after the short-name label, spacing it
        // from the tax id and name fields.
        shortNameLabel.setBorder(BorderFactory.createEmptyBorder(0, 7, 0, 5));
        nipNumberPanel.add(shortNameLabel);
        nipNumberPanel.add(shortNameField);
        SpringLayoutGrid.makeCompactGrid(nipNumberPanel, 1, 3, 1, 1, 1, 1);
        contractorNipPanel.add(nipNumberPanel);

        // Label and panel are added as a pair, which keeps the child count even for the grid
        // below.
        if (getDocument().hasPrintTemplate()) {
            contractorNipPanel.add(documentNumberLabel);
            contractorNipPanel.add(externalNumberPanel);
        }

        // Rows are the child count halved, with 2 columns, so children must come in label and
        // value pairs: 4 children give 2 rows, or 6 give 3 with a print template.
        SpringLayoutGrid.makeCompactGrid(contractorNipPanel, contractorNipPanel.getComponentCount() / 2, 2, 10, 4, 10, 10);

        JLabel invoiceDateLabel = new JLabel(DeliveryMessages2.getInstance().getString("TVEContract.Data_wystawienia"));
        // Both date fields are bound to the editor's session; initializeView later reloads both
        // from the document.
        issueDateField = new DateSpinnerField(session);
        issueDateField.setMode(DateFieldKind.Date);
        issueDateField.setDateValue(((ExtendedReceiptView) getDocument()).isValid());
        styleButton(issueDateField.getPickerButton());
        ((JSpinner.DefaultEditor) issueDateField.getSpinner().getEditor()).getTextField().setBorder(BorderFactory.createCompoundBorder(null, javax.swing.BorderFactory.createLineBorder(java.awt.Color.white, 2)));
        // The spinner's inner text field, not the spinner itself, gets the white 2-pixel border,
        // the focus highlight and the key listener, since that field is what joins the focus chain
        // and serves as the root component.
        VisualElementsFactory.addFocusHighlight(((JSpinner.DefaultEditor) issueDateField.getSpinner().getEditor()).getTextField());
        ((JSpinner.DefaultEditor) issueDateField.getSpinner().getEditor()).getTextField().addKeyListener(new IssueDateKeyListener(this));

        JLabel deliveryDateLabel = new JLabel(DeliveryMessages2.getInstance().getString("TVEContract.Data_dostawy"));
        deliveryDateField = new DateSpinnerField(session);
        deliveryDateField.setMode(DateFieldKind.Date);
        deliveryDateField.setDateValue(((ExtendedReceiptView) getDocument()).getSecondaryDocument());
        styleButton(deliveryDateField.getPickerButton());
        ((JSpinner.DefaultEditor) deliveryDateField.getSpinner().getEditor()).getTextField().setBorder(BorderFactory.createCompoundBorder(null, BorderFactory.createLineBorder(java.awt.Color.white, 2)));
        VisualElementsFactory.addFocusHighlight(((JSpinner.DefaultEditor) deliveryDateField.getSpinner().getEditor()).getTextField());
        ((JSpinner.DefaultEditor) deliveryDateField.getSpinner().getEditor()).getTextField().addKeyListener(new DeliveryDateKeyListener(this));


        JPanel datePanel = new JPanel(new SpringLayout());

        JPanel issueDatePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        issueDatePanel.add(invoiceDateLabel);
        issueDatePanel.add(issueDateField);

        JPanel deliveryDatePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        deliveryDatePanel.add(deliveryDateLabel);
        deliveryDatePanel.add(deliveryDateField);


        datePanel.add(issueDatePanel);
        datePanel.add(deliveryDatePanel);

        // Only the two date text fields join the focus chain (leftListener), so focusNext from the
        // contractor field moves between the date fields.
        leftListener.onAdd(((JSpinner.DefaultEditor) issueDateField.getSpinner().getEditor()).getTextField());
        leftListener.onAdd(((JSpinner.DefaultEditor) deliveryDateField.getSpinner().getEditor()).getTextField());
        SpringLayoutGrid.makeCompactGrid(datePanel, 1, 2, 5, 5, 5, 5);

        JPanel datePosition = new JPanel(new BorderLayout());
        datePosition.add(datePanel, BorderLayout.EAST);
        datePosition.add(new JLabel(" "), BorderLayout.WEST);

        JPanel contractorPanel = new JPanel(new SpringLayout());

        contractorPanel.add(contractorNipPanel);
        SpringLayoutGrid.makeCompactGrid(contractorPanel, contractorPanel.getComponentCount(), 1, 0, 0, 0, 0);


        mainPanel = new JPanel(new SpringLayout());
        mainPanel.add(datePosition);
        mainPanel.add(contractorPanel);
        // Stacks the date row above the contractor block: 2 children give 2 rows of 1 column.
        SpringLayoutGrid.makeCompactGrid(mainPanel, mainPanel.getComponentCount(), 1, 0, 0, 0, 0);

        // Non-modal editors start with both spinners and picker buttons disabled;
        // DeliveryEditorViewHandle.setActionsEnabled can switch them on again.
        if (!modal) {
            issueDateField.getSpinner().setEnabled(false);
            issueDateField.getPickerButton().setEnabled(false);
            deliveryDateField.getSpinner().setEnabled(false);
            deliveryDateField.getPickerButton().setEnabled(false);
        }

        // Built after mainPanel is assigned, so the handle's getPanel does not return the earlier
        // null.
        return new DeliveryEditorViewHandle(this);
    }

	@Override
	public Component getContentComponent() {
        // This editor has no content component; getComponent2 below returns null in the same way.
        return null;
	}

    @Override
    public Component getComponent2() {
        return null;
    }

	@Override
	protected boolean isCellEditable(int row, DocumentColumn column) {
		// Every cell is read-only, whatever the row or column.
		return false;
	}

	@Override
	public void setResizable2(boolean add) {
	}

	@Override
	protected void initializeView() {
        // Needs createFooter to have run first; while the fields are still null this throws
        // NullPointerException.
        deliveryDateField.setDateValue(getDocument().getDocumentDate());
        issueDateField.setDateValue(getDocument().getIssueDate());
	}

	@Override
	CellColorProvider createRenderer(DocumentColumn col) {
		return null;
	}

	@Override
	protected ToolbarHost createTotalsBar(boolean modal) {
		return null;
	}

	@Override
	protected Component getRootComponent() {
        return ((JSpinner.DefaultEditor) issueDateField.getSpinner().getEditor()).getTextField();
	}

	@Override
	public CalendarDate getDocumentDate() {
		// Taken from the issue date field, while initializeView fills the delivery date field from
		// the document's getDocumentDate.
		return issueDateField.getDateValue();
	}

    @Override
    protected void updateState(ChoicePanel choices, boolean modal, KeyBindingManager kbm, boolean enablePriceAction) {
        // Modal: an optional Menu entry, and the Close key binding is removed. Non-modal: the
        // Close key is bound first, then come the optional Menu entry and a Close entry whose
        // label is the key's text followed by the word Zamknij.
        if (modal) {
            if (enablePriceAction) {
                choices.addEntry("Menu", IconRegistry.up24, "pierwsza", "Menu", "TenDokument");
            }
            kbm.unregister("Zamknij");
        } else {
            // Registered before the Close entry is added, so that getKeyText below finds the
            // binding for the label prefix.
            kbm.register(PosKeyDefinitions.closeKey, "Zamknij");
            if (enablePriceAction) {
                choices.addEntry("Menu", IconRegistry.up24, "pierwsza", "Menu", "TenDokument");
            }
            choices.addEntry(kbm.getKeyText("Zamknij") + "Zamknij", IconRegistry.cancelIcon, "Zamknij", "Zamknij", "TenDokument");
        }
    }

    @Override
    protected void bindDocument(ChoicePanel choices) {
        // Links the Close command id to DocumentCloseActionHandler, which disposes this editor
        // unless its task queue is busy.
        choices.register("Zamknij", new DocumentCloseActionHandler(this));
    }
}
