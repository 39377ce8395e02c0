/*
 * Offers the list of internal delivery documents and, when a row is chosen, loads that document
 * and copies it into the owner's correction view. setStatus reads the row's DocId, loads the
 * stored document, builds a receipt from it and rebuilds the owner's line model line by line. It
 * then sets the customer, source, reference, warehouse and connected document, and fills the form
 * fields. Any exception on that path is shown to the user as a read error with the exception's
 * message.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class InternalDeliveryListSelector extends AbstractDocumentType {
   final InternalDeliveryCorrectionView owner;

   public InternalDeliveryListSelector(InternalDeliveryCorrectionView owner, Processor processor) {
      super(processor);
      this.owner = owner;
   }

   @Override
   public String getCode() {
      return DeliveryMessages2.getInstance().getString("TVEInternalDeliveryCorrection.Wybierz");
   }

   @Override
   public String getName() {
      return DeliveryMessages2.getInstance().getString("TVEInternalDeliveryCorrection.Wybierz_dokument_dostawy_wewnetrznej");
   }

   @Override
   public String getDescription() {
      return "Lista dokumentów: dostawy wewnętrznej";
   }

   @Override
   public void setStatus(int row) {
      try {
         // source is the row data inherited from the superclass; its DocId column identifies the
         // stored document to load.
         Value2 docId =
             source.getIdentifier(row, "DocId");
         
         FieldAccessor doc =
             ((DocumentService) MainApplication.getDatabase()).loadDocument(docId, (AwaitableProgress) null);

         // The document is built as an inactive receipt and released in the finally block, also
         // when an exception is thrown.
         ReceiptState receiptState =
             DocumentFactory2.createDocumentFromQuery(
                 doc,
                 (DocumentService) MainApplication.getDatabase(),
                 MainApplication.getLogger(),
                 MainApplication.getDisplayManager(),
                 DocumentType7.INACTIVE_RECEIPT);
         try {
         
         owner.setCustomer(receiptState.getCustomer());

         // A fresh model replaces the lines of any earlier pick, so choosing another row does not
         // mix lines from two documents.
         owner.linesModel = new LinesTableModel(owner);

         ReceiptItemAccessor docLines = receiptState.getLineItems();

         for (int i = 0; i < docLines.getCount(); i++) {
            // In lot mode the lot quantities of a line are summed, so lots of 2 and 3 give 5;
            // outside lot mode, or with no lots, the line carries zero.
            INumber totalAmount = TNumbersFactory.ZERO;
            Value2[] taxes = receiptState.getLineItems().getLots(i);

            if (owner.lotMode && (taxes != null)) {
               for (Value2 tax : taxes) {
                  totalAmount = totalAmount.add(MainApplication.getDatabase().getSession().getLot(tax, false, false).getQuantity());
               }
            }

            owner.linesModel.addLine(
                docLines.getLotRef(i),
                docLines.getProduct(i),
                docLines.getQuantity(i),
                docLines.getRetailPriceBrutto(i),
                docLines.getPurchasePriceNetto(i),
                docLines.getRetailPriceNetto(i),
                docLines.getDiscount(i),
                docLines.getTotal(i),
                totalAmount,
                taxes,
                docLines.getLineNumber(i),
                docLines.getVatRateId(i),
                docLines.isLocked(i));
         }

         ValueList3 linesTable =
             doc.getTable("DocumentTable");
         
         boolean isScaleEnabled =
             owner.getDocument().getOptions().isLinked();

         // Fills from the stored document table only when the document's options mark it linked.
         if (isScaleEnabled) {
            owner.loadLinkedDocuments(linesTable, owner.linesModel, isScaleEnabled);
         }

         // The status of the first line decides the combo: status 2 selects entry 1, any other
         // status selects entry 0.
         if (docLines.getItem(0).getStatus() == 2) {
            owner.documentStatusCombo.setSelectedIndex(1);
         } else owner.documentStatusCombo.setSelectedIndex(0);

         // The parent document is set only when the model reports a main id above zero.
         if (owner.linesModel.getMainId() > 0) owner.setParentDocument(owner.linesModel);

         // The chosen document is recorded as connected, with the value 1 and its document number,
         // and becomes the source of the correction.
         owner.getDocument().addConnectedDocument(docId, 1, doc.getString("DocNumber"));
         owner.getDocument().setCustomer(receiptState.getCustomer());
         owner.getDocument().setSourceId(docId);
         owner.getDocument().setReference(receiptState.getReference());
         owner.getDocument().setWarehouse(receiptState.getWarehouse());

         owner.deliveryDocumentField.setText(receiptState.getDocNumber());
         owner.deliveryDateField.setDateValue(receiptState.getDocumentDate());

         // The address, NIP and short name are read back from the document's customer, which was
         // just set from the receipt.
         owner.addressArea.setText(owner.getDocument().getCustomer().getFullAddress());
         owner.nipField.setText(owner.getDocument().getCustomer().getNip());
         owner.shortNameField.setText(owner.getDocument().getCustomer().getAbbrevName());

         owner.openButton.setEnabled(true);

         owner.tableView.getTable().setRowSelectionInterval(0, 0);
         } finally {
            receiptState.releaseResources();
         }
      } catch (Exception e4) {
         owner.session.showInfo(
             DeliveryMessages2.getInstance().getString("TVEInternalDeliveryCorrection.Blad_podczas_odczytu_dokumentu_z_bazy"),
             e4.getMessage()); e4.printStackTrace();
      }
   }
}
