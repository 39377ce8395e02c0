/*
 * Builds the screen for one delivery document on top of DeliveryVisualEditor. createFooter lays
 * out the supplier, tax number, optional original-document and document-number rows and the issue
 * and delivery date spinners, and createTotalsBar adds a read-only comment row. updateState fills
 * the choice panel and key bindings with one of two command sets chosen by the readonly flag.
 * bindDocument maps each command name to a small handler class that holds this editor and reaches
 * back into its package-visible fields. On save, validateBeforeSave checks dates, the comment and
 * a confirmation, and beforeSave copies dates, line values and the comment into the document.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpringLayout;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

public class DeliveryDocumentEditor4 extends DeliveryVisualEditor {

	/**
	 * Delivery date picker, null until createFooter creates it; it is loaded from the document's
	 * getDocumentDate and written back through setDeliveryDate in beforeSave.
	 */
	DateSpinnerField deliveryDateInput;

	/**
	 * Issue date picker, null until createFooter runs; it supplies getDocumentDate for this editor
	 * and the value beforeSave passes to setIssueDate.
	 */
	DateSpinnerField issueDateInput;

	private JPanel headerPanel;
	JPanel mainPanel;
	private JPanel detailsPanel;

	private BaseMainAppFrame owner;
	private JTextField taxNumberField;
	private JTextField originalDocumentField;
	private JTextField shortNameField;
	/**
	 * Supplier name box, package-visible so helper classes holding this editor can reach it;
	 * getRootComponent returns it.
	 */
	JTextArea supplierArea;
	private JButton supplierButton;
	/**
	 * Computed once in the constructor as "the inventory controller has at least one device";
	 * updateState offers ImportFromInwentaryzator only when it is true.
	 */
	private boolean hasInventoryItems = false;
	JPanel commentPanel;

	/**
	 * Copied from the constructor argument; createFooter uses it to decide whether the supplier
	 * box is editable and the supplier button enabled.
	 */
	private boolean editable3 = false;;

	/**
	 * Created by createTotalsBar and filled with the document's comment text; the user cannot edit
	 * it.
	 */
	JTextField commentField=null;

	/**
	 * Hands the arguments to the base editor along with fixed flags, then stores the frame and
	 * editable3 and counts inventory devices once.
	 */
	DeliveryDocumentEditor4(BaseMainAppFrame owner,
			DeliveryDocumentType documentType, FontSettings fontSettings,
			ReceiptState receiptState, boolean readonly,
			ChoicePanel choicePanel, EnabledCheck requiredPattern,
			KeyBindingManager kyeBindingManager, String[] filterPrefixes,
			boolean showQuantityButton, boolean editable3,
			LineSource descriptionSource) {

		super(owner, documentType, fontSettings, receiptState, readonly,
				choicePanel, requiredPattern, false, true, true,
				kyeBindingManager, filterPrefixes, showQuantityButton,
				descriptionSource, false);

		this.owner = owner;
		this.editable3 = editable3;
		hasInventoryItems = MainApplication.getInventoryController().getDevices().length > 0;
	}

	/**
	 * Builds the header block and returns a ControlsEnabledPanelProvider for this editor. The
	 * supplier fields come from the document's customer and are empty strings when there is no
	 * customer. The two spinners start from the document's issue date and document date.
	 */
	@Override
	protected ToolbarHost createFooter(boolean readonly) {

		// The supplier area must exist before updateState runs with readonly false, which
		// turns it off; that path checks for null in case it runs first.
		supplierArea = createTextArea();

		// The short name is read-only and outside the focus cycle; saveComment rewrites it after a
		// supplier is chosen.
		shortNameField = createTextField(200);
		shortNameField.setText(getDocument().getCustomer() != null ? getDocument().getCustomer().getAbbrevName() : "");
		shortNameField.setEditable(false);
		shortNameField.setFocusable(false);

		supplierArea.setText(getDocument().getCustomer() != null ? getDocument().getCustomer().getName() : "");
		supplierArea.setEditable(false);
		// Unlike the tax and short name fields, the name box stays focusable, so it can hold
		// keyboard focus and show the focus highlight even while it is not editable.
		supplierArea.setFocusable(true);
		VisualElementsFactory.addFocusHighlight(supplierArea);

		// Pressing the button calls saveComment through SupplierButtonListener2, which runs the
		// supplier search and refills the three supplier fields.
		supplierButton = new JButton("...");
		supplierButton
				.addActionListener(new SupplierButtonListener2(
						DeliveryDocumentEditor4.this));
		supplierButton.setPreferredSize(new Dimension(30, 20));
		supplierButton.setFocusable(false);

		JPanel supplierPanel = new JPanel(new SpringLayout());
		JScrollPane supplierAreaPane = new JScrollPane(supplierArea);
		supplierAreaPane
				.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		supplierAreaPane
				.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		// The height is rowHeightBase plus 15; with a rowHeightBase of 20 the pane is 200 by 35,
		// and it never shows a vertical scrollbar.
		supplierAreaPane.setPreferredSize(new Dimension(200,
				rowHeightBase + 15));
		supplierAreaPane.setFocusable(true);
		supplierPanel.add(supplierAreaPane);
		supplierPanel.add(supplierButton);
		SpringLayoutGrid.makeCompactGrid(supplierPanel, 1, 2, 1, 1, 1, 1);

		JLabel supplierLabel = new JLabel(DeliveryMessages2.getInstance()
				.getString("TVEExternalDelivery.Dostawca")
				+ ": ");
		JLabel taxLabel = new JLabel(DeliveryMessages2.getInstance().getString(
				"TVEInternalIssue.NIP")
				+ ":");

		JLabel originalDocumentLabel = new JLabel(DeliveryMessages2
				.getInstance().getString(
						"TVEInternalDeliver.Numer_dokumentu_oryginalnego")
				+ ":");

		taxNumberField = createTextField(5);
		taxNumberField.setText(getDocument().getCustomer() != null ? getDocument().getCustomer().getNip() : "");
		taxNumberField.setEditable(false);
		taxNumberField.setFocusable(false);

		originalDocumentField = createTextField(200);
		// The external number decides the layout below: the original-document row is shown only
		// when this text is non-empty.
		originalDocumentField.setText(getDocument().getExternalNumber());
		originalDocumentField.setEditable(false);
		originalDocumentField.setFocusable(false);

		supplierArea.addKeyListener(new EnterKeyListener4(
				DeliveryDocumentEditor4.this));

		// Only editable3 decides this here, but updateState called with readonly false later turns
		// both off again.
		if (editable3) {
			supplierArea.setEditable(true);
			supplierButton.setEnabled(true);
		} else {
			supplierArea.setEditable(false);
			supplierButton.setEnabled(false);
		}

		// The number field is held only in this local variable; DocumentNumberInputListener gets
		// it directly, so no other method of this class can read it.
		JTextField documentNumberField = createTextField(200);

		JLabel documentNumberLabel = new JLabel(DeliveryMessages2
				.getInstance().getString("ADeliveryVisualEditor.Numer_dokumentu")
				+ ": ");

		// The button is 1.5 row heights wide; for example, a rowHeightBase of 20 gives 30 by 20.
		final JButton inputNumberButton = new JButton("...");
		inputNumberButton.setPreferredSize(new Dimension(3 * rowHeightBase / 2,
				rowHeightBase));
		inputNumberButton.setFocusable(false);
		inputNumberButton
				.addActionListener(new DocumentNumberInputListener(
						DeliveryDocumentEditor4.this, documentNumberField));

		JPanel numberPanel = new JPanel(new SpringLayout());
		numberPanel.add(documentNumberField);
		numberPanel.add(inputNumberButton);
		SpringLayoutGrid.makeCompactGrid(numberPanel, 1, 2, 1, 1, 1, 1);

		// singleDataPanel is a two-column label/field grid filled in pairs. doublePanel stacks
		// singleDataPanel with the extra rows that are built as separate panels when showTitle is
		// set.
		JPanel singleDataPanel = new JPanel(new SpringLayout());

		JPanel doublePanel = new JPanel(new SpringLayout());

		JPanel taxPanel = new JPanel(new SpringLayout());
		taxPanel.add(taxNumberField);
		JLabel shortNameLabel = new JLabel(DeliveryMessages2.getInstance()
				.getString("ADeliveryVisualEditor.Nazwa_skrocona"));
		shortNameLabel.setBorder(BorderFactory.createEmptyBorder(0, 7, 0, 5));
		taxPanel.add(shortNameLabel);
		taxPanel.add(shortNameField);
		SpringLayoutGrid.makeCompactGrid(taxPanel, 1, 3, 1, 1, 1, 1);

		singleDataPanel.add(supplierLabel);
		singleDataPanel.add(supplierPanel);

		// singleDataPanel is added here but keeps growing below; both grids are sized only after
		// all pairs are in place.
		doublePanel.add(singleDataPanel);

		singleDataPanel.add(taxLabel);
		singleDataPanel.add(taxPanel);

		// With a non-empty external number, the original-document pair becomes its own
		// left-aligned row when showTitle is set, and otherwise becomes one more pair in the grid.
		if (!originalDocumentField.getText().isEmpty()) {
			if (showTitle) {
				JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10,
						0));
				panel.add(originalDocumentLabel);
				panel.add(originalDocumentField);

				doublePanel.add(panel);
			} else {
				singleDataPanel.add(originalDocumentLabel);
				singleDataPanel.add(originalDocumentField);
			}
		}

		if (getDocument().hasPrintTemplate()) {
			if (showTitle) {
				// The FlowLayout vertical gap is 10 when an original-document row is shown and 0
				// when it is absent.
				int yValue = 10;
				if (originalDocumentField.getText().isEmpty()) {
					yValue = 0;
				}
				JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10,
						yValue));
				panel.add(documentNumberLabel);
				panel.add(numberPanel);
				doublePanel.add(panel);
			} else {
				singleDataPanel.add(documentNumberLabel);
				singleDataPanel.add(numberPanel);
			}
		} else {
			// Without a print template the number label, field and button are hidden and never
			// added to any panel.
			inputNumberButton.setVisible(false);
			documentNumberField.setVisible(false);
			documentNumberLabel.setVisible(false);
		}

		// Two children means singleDataPanel plus exactly one showTitle row, and only then is a
		// bottom border of 10 added. With both extra rows there are three children and no border.
		if (doublePanel.getComponentCount() == 2) {
			doublePanel.setBorder(BorderFactory.createCompoundBorder(
					BorderFactory.createEmptyBorder(), BorderFactory
							.createEmptyBorder(0, 0, 10, 0)));
		}

		// Rows are the component count divided by two. The supplier and tax pairs give 4
		// components and 2 rows; adding the original-document and number pairs inline gives 8
		// components and 4 rows.
		SpringLayoutGrid.makeCompactGrid(singleDataPanel,
				singleDataPanel.getComponentCount() / 2, 2, 10, 0, 10, 10);

		// One column with one row per child of doublePanel.
		SpringLayoutGrid.makeCompactGrid(doublePanel,
				doublePanel.getComponentCount(), 1, 0, 0, 0, 0);

		// data wystawienia
		JLabel issueDateLabel = new JLabel(DeliveryMessages2.getInstance()
				.getString("TVEInternalDelivery.Data_wystawienia")
				+ ": ");

		issueDateInput = new DateSpinnerField(session);
		issueDateInput.setMode(DateFieldKind.Date);
		issueDateInput.setDateValue(getDocument().getIssueDate());
		styleButton(issueDateInput.getPickerButton());

		((JSpinner.DefaultEditor) issueDateInput.getSpinner().getEditor())
				.getTextField().setBorder(
						BorderFactory.createCompoundBorder(null, BorderFactory
								.createLineBorder(Color.white, 2)));
		// The border, highlight and key listener all go on the text field inside the spinner,
		// reached by casting its editor to JSpinner.DefaultEditor; the cast throws
		// ClassCastException if the spinner uses another kind of editor.
		VisualElementsFactory
				.addFocusHighlight(((JSpinner.DefaultEditor) issueDateInput
						.getSpinner().getEditor()).getTextField());

		((JSpinner.DefaultEditor) issueDateInput.getSpinner().getEditor())
				.getTextField().addKeyListener(
						new IssueDateKeyListener(DeliveryDocumentEditor4.this));

		// Data dostawy

		JLabel deliveryDateLabel = new JLabel(DeliveryMessages2.getInstance()
				.getString("TVEInternalDelivery.Data_dostawy")
				+ ": ");

		deliveryDateInput = new DateSpinnerField(session);
		deliveryDateInput.setMode(DateFieldKind.Date);
		// The spinner starts from getDocumentDate on the document, and beforeSave stores it back
		// with setDeliveryDate.
		deliveryDateInput.setDateValue(getDocument().getDocumentDate());
		styleButton(deliveryDateInput.getPickerButton());

		((JSpinner.DefaultEditor) deliveryDateInput.getSpinner().getEditor())
				.getTextField().setBorder(
						BorderFactory.createCompoundBorder(null, BorderFactory
								.createLineBorder(Color.white, 2)));
		VisualElementsFactory
				.addFocusHighlight(((JSpinner.DefaultEditor) deliveryDateInput
						.getSpinner().getEditor()).getTextField());

		((JSpinner.DefaultEditor) deliveryDateInput.getSpinner().getEditor())
				.getTextField().addKeyListener(
						new DeliveryDateKeyListener(
								DeliveryDocumentEditor4.this));

		// labelPanel holds the issue date pair and inputSpinnersPanel the delivery date pair; the
		// two sit side by side in one grid row.
		JPanel datePanel = new JPanel(new SpringLayout());

		JPanel labelPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		labelPanel.add(issueDateLabel);
		labelPanel.add(issueDateInput);

		JPanel inputSpinnersPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		inputSpinnersPanel.add(deliveryDateLabel);
		inputSpinnersPanel.add(deliveryDateInput);

		datePanel.add(labelPanel);
		datePanel.add(inputSpinnersPanel);

		// The issue date text field, the delivery date text field and the supplier box are passed
		// to leftListener in this order.
		leftListener
				.onAdd(((JSpinner.DefaultEditor) issueDateInput
						.getSpinner().getEditor()).getTextField());

		leftListener
				.onAdd(((JSpinner.DefaultEditor) deliveryDateInput
						.getSpinner().getEditor()).getTextField());
		
		leftListener.onAdd(supplierArea);

		SpringLayoutGrid.makeCompactGrid(datePanel, 1, 2, 5, 0, 5, 5);

		// The date pair is pushed to the right edge, with a blank label on the left.
		headerPanel = new JPanel(new BorderLayout());
		headerPanel.add(datePanel, BorderLayout.EAST);
		headerPanel.add(new JLabel(" "), BorderLayout.WEST);

		detailsPanel = new JPanel(new BorderLayout());
		detailsPanel.add(doublePanel, BorderLayout.CENTER);

		// Header above details, in one column.
		mainPanel = new JPanel(new SpringLayout());
		mainPanel.add(headerPanel);
		mainPanel.add(detailsPanel);

		SpringLayoutGrid.makeCompactGrid(mainPanel, mainPanel
				.getComponentCount(), 1, 0, 0, 0, 0);

		// With readonly false, both spinners and picker buttons are disabled; with true they stay
		// enabled. In updateState, false gives the print and close commands and true gives the
		// save and edit ones.
		if (!readonly) {
			issueDateInput.getSpinner().setEnabled(false);
			issueDateInput.getPickerButton().setEnabled(false);
			deliveryDateInput.getSpinner().setEnabled(false);
			deliveryDateInput.getPickerButton().setEnabled(false);
		}

		return new ControlsEnabledPanelProvider(
				DeliveryDocumentEditor4.this);

	}

	/**
	 * The name does not match the body: it opens the supplier search, copies the chosen supplier
	 * into the three fields and reloads the supplier's contracts. A ProcessingException is only
	 * printed.
	 */
	void saveComment() {
		CustomerPanelSettings supplierSettings = DocumentListActions
				.createCommonOptions();
		WindowHandle suppliersHandle = AppSettings.getInstance()
				.createSearchWindowWithOptions(session, getDocument().getFirstView(),
						DeliveryMessages2.getInstance().getString(
								"TVEInternalIssue.Lista_dostawcow"),
						supplierSettings, CustomerCheckFactory.createFlagged());
		// The three fields are refreshed from whatever customer the document holds once showTab
		// returns; with no customer they keep their old text and contracts are not reloaded.
		session.showTab(suppliersHandle, true);
		if (getDocument().getCustomer() != null) {
			supplierArea.setText(getDocument().getCustomer().getName());
			taxNumberField.setText(getDocument().getCustomer().getNip());
			shortNameField.setText(getDocument().getCustomer().getAbbrevName());
			try {
				// Contracts are reloaded for the chosen customer's id with the current date.
				contracts.load(getDocument().getCustomer().getId(),
						DateFactory.now());
			} catch (ProcessingException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public Component getContentComponent() {
		return null;
	}

	@Override
	public Component getComponent2() {
		return null;
	}

	@Override
	public void setResizable2(boolean resizeState) {

	}

	/**
	 * Only PRODUCTCOUNT, MULTIPLIER, SERIALNUMBER and EXPIREDATE cells are editable, in every row;
	 * rowNo is not consulted.
	 */
	@Override
	protected boolean isCellEditable(int rowNo, DocumentColumn column) {
		switch (column) {
		case PRODUCTCOUNT:
		case MULTIPLIER:
		case SERIALNUMBER:
		case EXPIREDATE:
			return true;
		}
		return false;
	}

	/**
	 * Reloads both spinners from the document; createFooter must have run first, because the
	 * spinners are created there.
	 */
	@Override
	protected void initializeView() {
		deliveryDateInput.setDateValue(getDocument().getDocumentDate());
		issueDateInput.setDateValue(getDocument().getIssueDate());

	}

	/**
	 * Only PRICEBRUTTO gets a NonZeroQuantityColorProvider; every other column gets null.
	 */
	@Override
	CellColorProvider createRenderer(DocumentColumn column) {
		if (column == DocumentColumn.PRICEBRUTTO) {
			return new NonZeroQuantityColorProvider(
					DeliveryDocumentEditor4.this);
		}

		return null;
	}

	/**
	 * Returns the supplier box, so the result is null until createFooter has run.
	 */
	@Override
	protected Component getRootComponent() {
		return supplierArea;
	}

	/**
	 * The command names registered here, such as "Zapis" and "Sortuj", must match the names bound
	 * in bindDocument(ChoicePanel) or the entry does nothing. Key bindings are cleared first,
	 * so calling this again does not stack them.
	 */
	@Override
	protected void updateState(ChoicePanel choicePanel,
			boolean readonly, KeyBindingManager kyeBindingManager,
			boolean showQuantityButton) {
		kyeBindingManager.clear();
		// readonly true builds the editing set: save, cancel, both dates, panel selection, row
		// removal, imports, weight, comment, sort and lots. false builds the print, label, EDI,
		// sort, lot view and close set and locks the supplier controls.
		if (readonly) {
			if (showQuantityButton) {
				choicePanel.addEntry("Menu", IconRegistry.up24, "pierwsza",
						"Menu", "TenDokument");
			}

			// Each entry follows the same steps: get the key, bind it to a command name, then add
			// a panel entry. The label starts with the key label and a space only when isShowHints
			// is true, followed by the message text.
			Key2 kgZapisz = getKeyF();
			kyeBindingManager.register(kgZapisz, "Zapis");
			choicePanel
					.addEntry(
							(isShowHints() ? kgZapisz.getLabel() + " " : "")
									+ DeliveryMessages2.getInstance().getString(
											"TVEExternalDelivery.Zapis"),
							IconRegistry.save,
							"Zapis",
							DeliveryMessages2
									.getInstance()
									.getString("TVEExternalDelivery.Zapis"),
							"TenDokument");

			Key2 kgAnuluj = getKeyC();
			kyeBindingManager.register(kgAnuluj, "Anuluj");
			choicePanel.addEntry((isShowHints() ? kgAnuluj.getLabel() + " " : "")
					+ DeliveryMessages2.getInstance().getString(
							"TVEExternalDelivery.Anuluj"),
					IconRegistry.cancel, "Anuluj", DeliveryMessages2.getInstance().getString(
							"TVEExternalDelivery.Anuluj"), "TenDokument");

			Key2 kgDataDostawy = getKeyHd();
			kyeBindingManager.register(kgDataDostawy, "DataDostawy");
			choicePanel.addEntry((isShowHints() ? kgDataDostawy.getLabel() + " " : "")
					+ DeliveryMessages2.getInstance().getString(
							"TVEExternalDelivery.Data_Dostawy"), IconRegistry.calendar,
					"DataDostawy", DeliveryMessages2.getInstance().getString(
							"TVEExternalDelivery.Data_Dostawy"), "TenDokument");

			Key2 kgDataWystawienia = getKeyHe2();
			kyeBindingManager.register(kgDataWystawienia, "DataWystawienia");
			choicePanel.addEntry((isShowHints() ? kgDataWystawienia.getLabel() + " "
					: "")
					+ DeliveryMessages2.getInstance().getString(
							"TVEExternalDelivery.Data_Wystawienia"),
					IconRegistry.calendar, "DataWystawienia", DeliveryMessages2
							.getInstance().getString(
									"TVEExternalDelivery.Data_Wystawienia"),
					"TenDokument");

			Key2 kgSelectFromPanels = getKeyHb2();
			kyeBindingManager.register(kgSelectFromPanels, "AddProductFromPanel");
			choicePanel.addEntry((isShowHints() ? kgSelectFromPanels.getLabel() + " "
					: "")
					+ "Wybierz z paneli",
					IconRegistry.panels, "AddProductFromPanel",
					"Panel", "TenDokument");

			Key2 kgUsunPozycje = getKeyHf();
			kyeBindingManager.register(kgUsunPozycje, "UsunPozycje");
			choicePanel.addEntry((isShowHints() ? kgUsunPozycje.getLabel() + " " : "")
					+ DeliveryMessages2.getInstance().getString(
							"TVEExternalDelivery.Usun_pozycje"), IconRegistry.deleteRow,
					"UsunPozycje", DeliveryMessages2.getInstance().getString(
							"TVEExternalDelivery.Usun_pozycje"),
					"TenDokument");

			// Offered only when at least one inventory device existed when the editor was
			// constructed.
			if (hasInventoryItems) {
				Key2 kgImportInwentaryzator = getKeyHg();
				kyeBindingManager.register(kgImportInwentaryzator,
						"ImportFromInwentaryzator");
				choicePanel.addEntry((isShowHints() ? kgImportInwentaryzator
						.getLabel()
						+ " " : "")
						+ DeliveryMessages2.getInstance().getString(
								"TVEExternalDelivery.Import_z_inwentaryzatora"),
						DocumentIcons.importIcon, "ImportFromInwentaryzator",
						DeliveryMessages2.getInstance().getString(
								"TVEExternalDelivery.Import_z_inwentaryzatora"),
						"TenDokument");

			}
			
			
			// The inventory file import is added whenever this branch runs, with no device check.
			Key2 kgImportInventoryFile = getKeyHh();
			kyeBindingManager.register(kgImportInventoryFile,
			"ImportFromInventoryFile");
			choicePanel.addEntry((isShowHints() ? kgImportInventoryFile
			.getLabel()
			+ " " : "")
			+ DeliveryMessages2.getInstance().getString(
			"TVEReclamation.Import_z_pliku_inwentaryzatora"),
			DocumentIcons.importIcon, "ImportFromInventoryFile",
			DeliveryMessages2.getInstance().getString(
			"TVEReclamation.Import_z_pliku_inwentaryzatora"),
			"TenDokument");
			

			// The weight command appears only when the menu configuration turns on weight support
			// on documents.
			if (AppSettings.getMenuConfig().isWeightSupportOnDocuments()) {
				Key2 kgWaga = getKeyHs();
				kyeBindingManager.register(kgWaga, "Waga");
				choicePanel.addEntry((isShowHints() ? kgWaga.getLabel() + " " : "")
						+ DeliveryMessages2.getInstance().getString(
								"TVEExternalDelivery.Waga"), IconRegistry.scale,
						"Waga", DeliveryMessages2.getInstance().getString(
								"TVEExternalDelivery.Waga"),
						"TenDokument");
			}

			Key2 kgAddComment = getKeyHj(); 
			kyeBindingManager.register(kgAddComment, "AddDocComment");
			choicePanel.addEntry((isShowHints() ? kgAddComment.getLabel() + " " : "")
					+ DeliveryMessages2.getInstance().getString(
							"TVEExternalDelivery.Komentarz"), IconRegistry.edit,
					"AddDocComment", DeliveryMessages2.getInstance().getString(
							"TVEExternalDelivery.Mozliwosc_dodania_komentarza_do_dokumentu"),
					"TenDokument");
			
			// Sortuj is bound to getKeyHt in both branches, so sorting uses the same key whichever
			// set is shown.
			Key2 kgSortuj = getKeyHt();
			
			kyeBindingManager.register(kgSortuj, "Sortuj");
			choicePanel.addEntry((isShowHints() ? kgSortuj.getLabel() + " " : "")
					+ DeliveryMessages2.getInstance().getString(
							"TVEInventory.Sortuj"), IconRegistry.edit,
							"Sortuj", DeliveryMessages2.getInstance().getString(
									"TVEInventory.Sortuj"),
									"TenDokument");
			
			
			// In this branch the getKeyHz key runs NewLotInfo; the other branch binds the same key
			// to LotView.
			if (lotMode) {
				Key2 kgNewLotInfo = getKeyHz();
				kyeBindingManager.register(kgNewLotInfo, "NewLotInfo");
				choicePanel.addEntry((isShowHints() ? kgNewLotInfo.getLabel() + " " : "")
						+ DeliveryMessages2.getInstance().getString(
								"ADeliveryVisualEditor.Partie"), IconRegistry.edit,
						"NewLotInfo", DeliveryMessages2.getInstance().getString(
								"ADeliveryVisualEditor.Partie"),
								"TenDokument");
				
			}
			

		} else {
			if (showQuantityButton) {
				choicePanel.addEntry("Menu", IconRegistry.up24, "pierwsza",
						"Menu", "TenDokument");
			}

			Key2 kgWydruk = getKeyHn();
			kyeBindingManager.register(kgWydruk, "Wydruk");
			choicePanel.addEntry((isShowHints() ? kgWydruk.getLabel() + " " : "")
					+ DeliveryMessages2.getInstance().getString(
							"TVEExternalDelivery.Wydruk_Dokumentu"),
					IconRegistry.print, "Wydruk", DeliveryMessages2.getInstance()
							.getString(
									"TVEExternalDelivery.Wydruk_Dokumentu"),
					"TenDokument");

			Key2 kgWydrukEtykiet = getKeyHo();
			kyeBindingManager.register(kgWydrukEtykiet, "WydrukEtykiet");
			choicePanel.addEntry((isShowHints() ? kgWydrukEtykiet.getLabel() + " "
					: "")
					+ DeliveryMessages2.getInstance().getString(
							"TVEExternalDelivery.Wydruk_Etykiet"),
					IconRegistry.print, "WydrukEtykiet", DeliveryMessages2
							.getInstance().getString(
									"TVEExternalDelivery.Wydruk_Etykiet"),
					"TenDokument");

			Key2 kgWydrukEtykietPotwierdz = getKeyHp();
			kyeBindingManager.register(kgWydrukEtykietPotwierdz,
					"WymusWydrukEtykiet");
			choicePanel.addEntry((isShowHints() ? kgWydrukEtykietPotwierdz.getLabel()
					+ " " : "")
					+ DeliveryMessages2.getInstance().getString(
							"ADeliveryVisualEditor.Wymus_Wydruk_Etykiet"),
					IconRegistry.print, "WymusWydrukEtykiet", DeliveryMessages2
							.getInstance().getString(
									"ADeliveryVisualEditor.Wymus_Wydruk_Etykiet"),
					"TenDokument");

			// EdiExport is offered only when hasVatRates is set.
			if (hasVatRates) {
				Key2 kgWyslijEdi = getKeyHw();
				kyeBindingManager.register(kgWyslijEdi, "EdiExport");
				choicePanel.addEntry((isShowHints() ? kgWyslijEdi.getLabel() + " "
						: "")
						+ DeliveryMessages2.getInstance().getString(
								"TVEExternalDelivery.Wysli_przez_EDI"),
						IconRegistry.send, "EdiExport", DeliveryMessages2
								.getInstance().getString(
										"TVEExternalDelivery.Wyslij_przez_EDI"),
						"TenDokument");
			}
			
			Key2 kgSortuj2 = getKeyHt();
			
			kyeBindingManager.register(kgSortuj2, "Sortuj");
			choicePanel.addEntry((isShowHints() ? kgSortuj2.getLabel() + " " : "")
					+ DeliveryMessages2.getInstance().getString(
							"TVEInventory.Sortuj"), IconRegistry.edit,
							"Sortuj", DeliveryMessages2.getInstance().getString(
									"TVEInventory.Sortuj"),
									"TenDokument");	
			
			
			if (lotMode) {
				Key2 kgNewLotInfo = getKeyHz();
				kyeBindingManager.register(kgNewLotInfo, "LotView");
				choicePanel.addEntry((isShowHints() ? kgNewLotInfo.getLabel() + " " : "")
						+ DeliveryMessages2.getInstance().getString(
								"ADeliveryVisualEditor.Partie"), IconRegistry.edit,
						"LotView", DeliveryMessages2.getInstance().getString(
								"ADeliveryVisualEditor.Partie"),
								"TenDokument");

				
			}
			
			// getKeyC runs Zamknij here and Anuluj in the editing set, so the same key closes or
			// cancels depending on readonly.
			Key2 kgZamknij = getKeyC();
			kyeBindingManager.register(kgZamknij, "Zamknij");
			choicePanel.addEntry((isShowHints() ? kgZamknij.getLabel() + " " : "")
					+ DeliveryMessages2.getInstance().getString(
							"TVEExternalDelivery.Zamknij"), IconRegistry.cancel,
					"Zamknij", DeliveryMessages2.getInstance().getString(
							"TVEExternalDelivery.Zamknij"), "TenDokument");

			if (supplierArea != null) {
				supplierArea.setEditable(false);
			}

			if (supplierButton != null) {
				supplierButton.setEnabled(false);
			}
		}

	}

	/**
	 * Registers a handler for each name that updateState binds to a key in either branch, whatever
	 * the readonly flag, and each handler receives this editor. "Anuluj" and "Zamknij" map to
	 * different handler classes even though they share a key.
	 */
	@Override
	protected void bindDocument(ChoicePanel choicePanel) {
		choicePanel.register("Waga", new QuantityEditAction2(
				this));
		choicePanel.register("Zapis", new InternalDeliverySaveAction(
				this));
		choicePanel.register("Anuluj", new CancelDocumentAction3(
				this));

		choicePanel.register("DataDostawy", new DeliveryDateButtonAction(
				this));

		choicePanel.register("DataWystawienia", new IssueDateButtonAction(
				this));

		choicePanel.register("Wydruk", new PrintDocumentAction3(
				this));

		choicePanel.register("WydrukEtykiet", new DeliveryPrintLabelsAction(
				this));

		choicePanel.register("WymusWydrukEtykiet", new ForcePrintLabelsAction(
				this));

		choicePanel.register("Zamknij", new CloseDocumentAction(this));

		choicePanel.register("UsunPozycje", new LastRowGuardAction(
				this));

		choicePanel.register("ImportFromInwentaryzator",
				new SetFlagTrueAction(this));
		
		choicePanel.register("ImportFromInventoryFile",
				new RefreshHandler(this));

		choicePanel
				.register("EdiExport", new NavigateHandler(this));

		choicePanel.register("AddDocComment", new ResetAndRefreshTextAction(this));

		choicePanel.register("NewLotInfo", new OpenSelectedItemAction(this));
		choicePanel.register("LotView", new ProcessAction(this));
		choicePanel.register("Sortuj", new EditDocumentPositionsAction(this));
		
		choicePanel.register("AddProductFromPanel", new ShowAction(this));
		

	}	

	
	/**
	 * Builds commentPanel as a label plus the read-only comment field in one grid row and returns
	 * a PanelProvider3 for this editor.
	 */
	@Override
	protected ToolbarHost createTotalsBar(boolean readonly) {
		commentField = createTextField(100);
		commentField.setEditable(false);
		commentField.setText(getDocument().getCommentText());
		
		commentPanel = new JPanel(new SpringLayout());
		commentPanel.add(createLabel(DeliveryMessages2.getInstance().getString("TVEInternalDelivery.Komentarz") + ":"));
		
		commentPanel.add(commentField);
		
		SpringLayoutGrid.makeCompactGrid(commentPanel, 1, 2, 5, 5, 5, 5);

		return new PanelProvider3(DeliveryDocumentEditor4.this);	
	}
	
	/**
	 * The editor's document date is whatever the issue date spinner currently shows, not the
	 * delivery date spinner.
	 */
	@Override
	public CalendarDate getDocumentDate() {
		return issueDateInput.getDateValue();
	}

	/**
	 * Writes both spinner dates into the document. Then each line item gets its deposit set to its
	 * price and its paid amount set to its total, and is marked active; an item priced 5 with
	 * total 15 ends with deposit 5 and paid 15. Finally the current comment from documentHolder is
	 * stored.
	 */
	@Override
	protected void beforeSave() throws DocumentException, DataException {
		getDocument().setDeliveryDate(deliveryDateInput.getDateValue());
		getDocument().setIssueDate(issueDateInput.getDateValue());
		
		// getCount is read again on every pass, so the loop covers exactly the items present while
		// it runs.
		for (int i = 0; i < getDocument().getLineItems().getCount(); i++) {
			DocumentItem item = getDocument().getLineItems().getItem(i);
			item.setDeposit(item.getPrice());
			item.setPaid(item.getTotal());
			item.setActive(true);
		}
		
		getDocument().setComment(documentHolder.getCurrent());
	}

	/**
	 * The checks run in a fixed order and the first failure returns false: base validation, the
	 * issue date against the closed period, a required comment when allowBatchEdit is set, and
	 * then a save confirmation.
	 */
	@Override
	protected boolean validateBeforeSave() throws DocumentException, DataException {

		if (!super.validateBeforeSave()) {
			return false;
		}

		// A negative compareDates result against getEndOfClosedPeriod refuses the save after
		// showing a message.
		if (getDocument().getIssueDate().compareDates(getEndOfClosedPeriod()) < 0) {

			session
					.showMessage(
							DeliveryMessages2.getInstance().getString(
									"ADeliveryVisualEditor.Zla_data_wystawienia"),
							DeliveryMessages2
									.getInstance()
									.getString(
											"ADeliveryVisualEditor.Data_wystawienia_nie_moze_byc_wczesniejsza_od_konca_okresu_zamknietego"));

			return false;
		}
		
		if(allowBatchEdit){			
			// An empty comment triggers a programmatic click on the AddDocComment button, then
			// documentHolder is read again; if it is still empty, a warning is shown and the save
			// is refused.
			if(documentHolder.getCurrent().length() == 0){
				documentView.findButton("AddDocComment").doClick();
				if(documentHolder.getCurrent().length() == 0){
					session.showWarning(DeliveryMessages2.getInstance().getString("TVEInternalDelivery.Blad"), 
							DeliveryMessages2.getInstance().getString("TVEInternalDelivery.Komentarz_do_dokumentu_musi_byc_wybrany"));
							return false;
				}
			}
		}
		
			// Only an explicit NO stops the save here; any other answer from askQuestion lets it
			// continue.
			if (session
					.askQuestion(
							DeliveryMessages2
									.getInstance()
									.getString(
											"TVEDeliveryElementsFactory.Zapis_dokumentu"),
							DeliveryMessages2
									.getInstance()
									.getString(
											"TVEDeliveryElementsFactory.Czy_na_pewno_chcesz_zapisac_dokument"))
					== YesNoOption.NO)
			{
				return false;
			}
		
		return true;
	}

	/**
	 * Sets the document comment from documentHolder again and then delegates to the base save.
	 */
	@Override
	protected void saveAndNotify() throws DocumentException, DataException {
		getDocument().setComment(documentHolder.getCurrent());
		super.saveAndNotify();
	}
	
	@Override
	protected boolean isSpecialMode() {
		return false;
	}
	
	@Override
	protected boolean isSpecialLayout() {
		return showRetailColumn;
	}
	
	/**
	 * True only when isEditableMode is false and lotMode is true. For example, editable mode with
	 * lotMode true gives false, and lotMode false gives false in either mode.
	 */
	@Override
	protected boolean isDocumentOpen() {
		return isEditableMode() || !lotMode ? false : true;
	}

}
