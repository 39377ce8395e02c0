/*
 * A selectable document type that loads the delivery at a given row index, through setStatus, and
 * copies it into the editor. Its line items go into a new PriceItemTableModel, and the delivery is
 * linked to the editor's document. The customer, note, name and NIP fields are then filled in.
 * Code, name and description are fixed strings, and isActive always returns true. Any failure is
 * printed and shown as an info message; steps that already ran stay in effect.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class DeliveryDocumentPicker extends AbstractDocumentType {
    final ExternalDeliveryEditor3 owner;

    public DeliveryDocumentPicker(ExternalDeliveryEditor3 owner, Processor processor) throws DataException2 {
        super(processor);
        this.owner = owner;
    }

    @Override
    public String getCode() {
        return DeliveryMessages.getInstance().getString("TVEObrotOpakowaniami.Wybierz");
    }

    @Override
    public String getName() {
        return DeliveryMessages.getInstance().getString("TVEObrotOpakowaniami.Wybierz_dokument_dostawy");
    }

    @Override
    public String getDescription() {
        return "Lista dokumentów: dostawy";
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public void setStatus(int delivery) {
        try {
            // Pobierz dokument z bazy
            Value2 deliveryId = source.getIdentifier(delivery, "DocId"); 
            FieldAccessor documentData;
            DocumentService aDB = (DocumentService) MainApplication.getDatabase();

            // No progress object is passed to the load.
            documentData =
                    aDB.loadDocument(deliveryId,
                    (AwaitableProgress) null);
            final ReceiptState delivery2 = DocumentFactory2.createDocumentFromQuery(
                    documentData,
                    (DocumentService) MainApplication.getDatabase(),
                    MainApplication.getLogger(),
                    MainApplication.getDisplayManager(),
                    DocumentType7.INACTIVE_RECEIPT);

            // Pobierz pozycje dostawy
            PriceItemTableModel requestItems = new PriceItemTableModel(owner);
            // Each delivery line adds one row with its product, quantity and price.
            for (int index = 0; index < delivery2.getLineItems().getCount(); index++) {
                requestItems.addRow(
                        delivery2.getLineItems().getProduct(index),
                        delivery2.getLineItems().getQuantity(index),
                        delivery2.getLineItems().getPrice(index));

            }

            // The items go to the editor only when getMainId is positive. Otherwise the editor
            // keeps its items, but the link, customer and fields below are still set.
            if (requestItems.getMainId() > 0) {

                // Przekaż pozycje do edytora
                owner.setParentDocument(requestItems);
            }

            // Przypisz dostawę do zamówienia i dodaj odniesienie
            // do dokumentu
            owner.getDocument().addConnectedDocument(
                    deliveryId,
                    8,
                    documentData.getString("DocNumber"));

            // Setting the customer first lets the name and NIP below be read from the editor's
            // document.
            owner.getDocument().setCustomer(delivery2.getCustomer());

            owner.deliveryDocumentField.setText(
                    delivery2.getNote());

            owner.supplierArea.setText(
                    owner.getDocument().getCustomer().getName());

            owner.numberField.setText(
                    owner.getDocument().getCustomer().getNip());

        } catch (Exception ex) {
            // The message comes from the exception, so its text depends on what failed: the load,
            // the factory or a field update.
            ex.printStackTrace();
            owner.session.showInfo(
                    DeliveryMessages.getInstance().getString("TVEZwrotDoDostawcy.Blad_podczas_odczytu_dokumentu_z_bazy"), // $NON-NLS-1$
                    ex.getMessage());

        }

    }
}
