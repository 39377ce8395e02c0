/*
 * A selectable list of external delivery documents; its setStatus loads the chosen row into the
 * owner editor. It reads the row's DocId, loads that document from the database and builds a
 * DeliveryDocument from it. It then rebuilds the owner's reference model line by line and sets it
 * as the parent document when it has a main id. Finally it copies the supplier, number and tax
 * mode into the editor's document and fields. Any failure is printed and shown as a read error.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ExternalDocumentSelectionList extends AbstractDocumentType {
	final DeliveryDocumentEditor3 owner;

	public ExternalDocumentSelectionList(DeliveryDocumentEditor3 owner, Processor page) {
		super(page);
		this.owner = owner;
	}

	@Override
	public String getCode() {
		return Messages2.getInstance().getString("TVEInternalDeliveryCorrection.Wybierz");
	}

	@Override
	public String getName() {
		return Messages2.getInstance().getString("TVEZwrotDoDostawcy.Wybierz_dokument_dostawy_zewnetrznej");
	}

	@Override
	public String getDescription() {
		return "Lista dokumentów: dostawy zewnętrznej";
	}

	@Override
	public void setStatus(int row) {
		try {
			Value2 docId = this.source.getIdentifier(row, "DocId");
			FieldAccessor fieldAccessor = ((DocumentService) MainApplication.getDatabase()).loadDocument(docId,
					(AwaitableProgress) null);
			DeliveryDocument document = DocumentFactory2.createDocumentFromQuery(fieldAccessor,
					(DocumentService) MainApplication.getDatabase(), MainApplication.getLogger(),
					MainApplication.getDisplayManager(), DocumentType7.INACTIVE_RECEIPT);
			this.owner.setInternal(document.isGrossPrices());
			this.owner.setTaxMode(document.getTaxMode());
			// A fresh model replaces the earlier reference document, so lines from a previous pick
			// are not carried over.
			this.owner.referenceDocument = new DeliveryItemModel(this.owner);
			ReceiptItemAccessor items = document.getLineItems();

			for (int i = 0; i < items.getCount(); ++i) {
				// Lot quantities are summed only in lot mode and only when the line has lots;
				// otherwise the line is added with zero. For example, lots of 3 and 2 give 5.
				INumber lotsQuantity = TNumbersFactory.ZERO;
				Value2[] lots = document.getLineItems().getLots(i);
				if (this.owner.lotMode && lots != null) {
					for (Value2 lot : lots) {
						try {
							lotsQuantity = lotsQuantity.add(MainApplication.getDatabase().getSession()
									.getLot(lot, false, true).getQuantity());
						} catch (ShiftException e) {
							e.printStackTrace();
						}
					}
				}

				this.owner.referenceDocument.addItem(items, i, lotsQuantity, lots, true);
			}

			boolean linked = this.owner.getDocument().getOptions().isLinked();
			ValueList3 documentTable = fieldAccessor.getTable("DocumentTable");
			// Linked documents from the loaded DocumentTable are added to the reference model only
			// when the editor's document options are set to linked.
			if (linked) {
				this.owner.loadLinkedDocuments(documentTable, this.owner.referenceDocument, linked);
			}

			if (this.owner.referenceDocument.getMainId() > 0) {
				this.owner.setParentDocument(this.owner.referenceDocument);
			}

			this.owner.getDocument().addConnectedDocument(docId, 1, fieldAccessor.getString("DocNumber"));
			this.owner.getDocument().setCustomerId(document.getCustomerId());
			this.owner.getDocument().setCustomer(document.getCustomer());
			this.owner.getDocument().setSourceId(docId);
			this.owner.getDocument().setNumber(document.getDocNumber());
			this.owner.documentNumberField.setText(document.getDocNumber());
			this.owner.deliveryDate.setDateValue(this.owner.getDocument().getDocumentDate());
			this.owner.supplierNameArea.setText(this.owner.getDocument().getCustomer().getName());
			this.owner.shortNameField.setText(this.owner.getDocument().getCustomer().getAbbrevName());
			this.owner.nipField.setText(this.owner.getDocument().getCustomer().getNip());
			// Index 0 is the gross price mode, 1 the net one (as the editor sets it from its lines).
			this.owner.taxModeCombo.setSelectedIndex(document.isGrossPrices() ? 0 : 1);
			this.owner.openButton.setEnabled(true);
			this.owner.tableView.getTable().setRowSelectionInterval(0, 0);
		} catch (Exception e) {
			e.printStackTrace();
			this.owner.session.showInfo(
					Messages2.getInstance()
							.getString("TVEInternalDeliveryCorrection.Blad_podczas_odczytu_dokumentu_z_bazy"),
					e.getMessage());
		}

	}
}
