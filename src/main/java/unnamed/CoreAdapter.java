package unnamed;

import java.util.ArrayList;
import java.util.List;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Adapter of DocumentService to ReceiptDocumentService
 */
class CoreAdapter implements ReceiptDocumentService {
    /**
     * Adapter that forwards ReceiptDocumentService calls to DocumentService.
     */
    private DocumentService service;

    public CoreAdapter(DocumentService manager) {
    this.service = manager;
    }

    /**
     * @param doc - document
     * @return processed document
     * @throws DbException
     */
    @Override
    public FieldAccessor processRecord(FieldAccessor doc) throws DbException {
        return service.processRecord(doc);
    }

    /**
     * @param doc
     * @param value
     * @return
     * @throws DbException
     */
    @Override
    public FieldAccessor processRecord(FieldAccessor doc, ArrayList value) throws DbException {
        return service.processRecord(doc, value);
    }


    /**
     * Return document counter
     *
     * @return
     */
    @Override
    public int getCounter() throws DbException {
        return service.getCounter();
    }

    /**
     * Save document counter
     *
     * @param calId
     * @param salePointId
     * @param warehouseId
     * @param documentKindId
     */
    @Override
    public void updateCounter( Integer calId, Integer salePointId, Integer warehouseId, String documentKindId) throws DbException {
        service.updateCounter(calId, salePointId, warehouseId, documentKindId);
    }

    @Override
    public void lockProductStock(Value2 productId, INumber quantity) {
        // Locks stock with ingredient checking enabled, then prints the product and quantity to
        // stdout.
        this.service.getStockService().lockStock(productId,quantity,IngredientCheckMode.YES);
        System.out.println("[lockProductStock] prodId="+productId.toString()+", quantity="+quantity.toString());

    }

    /**
     * Return document number
     *
     * @param documentKindId
     * @param date
     * @return
     * @throws DbException
     */
    @Override
    public int getNumber(int documentKindId, CalendarDate date) throws DbException {
        return service.getNumber(documentKindId,date);
    }


    /**
     * Return document text
     *
     * @param dateIssued
     * @return - document text
     * @throws DbException
     */
    @Override
    public String getText(int dateIssued) throws DbException {
        return service.getText(dateIssued);
    }

    /**
     * @param doc
     * @param progress
     * @return
     * @throws DbException
     */
    @Override
    public FieldAccessor processRecord(FieldAccessor doc, ProgressLogger progress) throws DbException {
        return service.processRecord(doc, progress);
    }

    @Override
    public FieldAccessor cancelRecord(FieldAccessor doc) throws DbException {
        return service.cancelRecord(doc);
    }

    @Override
    public FieldAccessor restoreRecord(FieldAccessor doc) throws DbException {
        return service.restoreRecord(doc);
    }

    @Override
    public RefreshableView getView(Value2 doc, CalendarDate asOf) throws DbException {
        return service.getView(doc, asOf);
    }

    @Override
    public void releaseRecord(Value2 doc) throws DbException {
        service.releaseRecord(doc);
    }

    @Override
    public FieldAccessor buildRecord(
            FieldAccessor template,
            ArrayList items,
            FieldAccessor payments,
            FieldAccessor blobs,
            FieldAccessor discount,
            Value2 updateId,
            Value2 documentId,
            List posFlags
            ) throws DbException {
        return service.buildRecord(template, items, payments, blobs, discount, updateId, documentId, posFlags );
    }

    /**
     * Return date of last update
     *
     * @param id
     * @return date of last update or null
     */
    @Override
    public CalendarDate getLastUpdate(Value2 id) throws DbException, DataException, MessageException {
        CalendarDate lastUpdateDate = null;
        // Returns null if the record has no LastUpdate field or if its value is null.
        FieldAccessor order = service.getRecord(id);
        if(order.hasField("LastUpdate") &&
                order.getField("LastUpdate") != null) {
            lastUpdateDate = DateFactory.fromDate(order.getDate("LastUpdate"));
        }
        return lastUpdateDate;
    }

    /**
     * @param id
     * @return import result
     */
    @Override
    public ImportResult getImportResult(Value2 id) throws ImportException2, MessageException {
        try {
            FieldAccessor record = service.getRecord(id);
            return DocumentMapper.toPendingDocument( record );
        } catch(DbException e) {
            // The stack trace is printed before the exception is wrapped in ImportException2.
            e.printStackTrace();
            throw new ImportException2(e.getMessage(),e);
        }
    }

    /**
     * Save dates
     *
     * @param id
     * @param fromDate
     * @param toDate
     * @throws DbException
     */
    @Override
    public void setDates(Value2 id, CalendarDate fromDate, CalendarDate toDate) throws DbException {
        // Always passes false as the fourth argument.
        service.setDates(id, fromDate, toDate, false);
    }

    /**
     * Save text
     *
     * @param id
     * @param text
     * @throws DbException
     */
    @Override
    public void setText(Value2 id, String text) throws DbException {
        service.setText(id, text);
    }

    /**
     * @param id
     * @param documentKindId
     * @param warehouseId
     * @param codes
     * @param quantityMultiplier
     * @return order
     * @throws DbException
     */

    @Override
    public ItemIdProvider2 loadOrder(Value2 id, Value2 documentKindId, Value2 warehouseId, ValueList3 codes, int quantityMultiplier) throws DbException {
        FieldAccessor accessor = service.loadOrder(id,
                documentKindId,
                warehouseId,
                codes,
                quantityMultiplier
         );

        // The catch of DataException needs a statement that declares it; the branch never runs.
        try {
            if (false) {
                throw (DataException) null;
            }
            return new MarketplaceOrder( this, accessor);
        } catch(DataException e) {
            // The cause is not kept in the DbException.
            throw new DbException();
        }
    }
}
