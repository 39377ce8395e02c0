package unnamed;

import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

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
    public FieldAccessor save(FieldAccessor doc) throws DbException {
        return service.prepareRecord(doc);
    }

    /**
     * @param doc
     * @param value
     * @return
     * @throws DbException
     */
    @Override
    public FieldAccessor save(FieldAccessor doc, ArrayList value) throws DbException {
        return service.prepareRecordWithItems(doc, value);
    }


    /**
     * Return document counter
     *
     * @return
     */
    @Override
    public int getCount() throws DbException {
        return service.getDocumentCount();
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
    public void updateStatus( Integer calId, Integer salePointId, Integer warehouseId, String documentKindId) throws DbException {
        service.logEvent(calId, salePointId, warehouseId, documentKindId);
    }

    @Override
    @SneakyThrows
    public void setQuantity(Value2 productId, INumber quantity) {
        // Locks stock with ingredient checking enabled, then prints the product and quantity to
        // stdout.
        this.service.getDevice().trySetAmountWithReason(productId,quantity,IngredientCheckMode.YES);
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
    public int findNumber(int documentKindId, CalendarDate date) throws DbException {
        return service.getNextNumber(documentKindId,date);
    }


    /**
     * Return document text
     *
     * @param dateIssued
     * @return - document text
     * @throws DbException
     */
    @Override
    public String getPrefix(int dateIssued) throws DbException {
        return service.getNumberText(dateIssued);
    }

    /**
     * @param doc
     * @param progress
     * @return
     * @throws DbException
     */
    @Override
    public FieldAccessor saveWithProgress(FieldAccessor doc, ProgressLogger progress) throws DbException {
        return service.prepareRecordWithProgress(doc, progress);
    }

    @Override
    public FieldAccessor cancel(FieldAccessor doc) throws DbException {
        return service.updateRecord(doc);
    }

    @Override
    public FieldAccessor load(FieldAccessor doc) throws DbException {
        return service.finalizeRecord(doc);
    }

    @Override
    public RefreshableView openView(Value2 doc, CalendarDate asOf) throws DbException {
        return service.createStockIterator(doc, asOf);
    }

    @Override
    public void delete(Value2 doc) throws DbException {
        service.closeDocument(doc);
    }

    @Override
    public FieldAccessor saveFull(
            FieldAccessor template,
            ArrayList items,
            FieldAccessor payments,
            FieldAccessor blobs,
            FieldAccessor discount,
            Value2 updateId,
            Value2 documentId,
            List posFlags
            ) throws DbException {
        return service.createRecordFrom(template, items, payments, blobs, discount, updateId, documentId, posFlags );
    }

    /**
     * Return date of last update
     *
     * @param id
     * @return date of last update or null
     */
    @Override
    public CalendarDate getDocumentDate(Value2 id) throws DbException, DataException, MessageException {
        CalendarDate lastUpdateDate = null;
        // Returns null if the record has no LastUpdate field or if its value is null.
        FieldAccessor order = service.getDocumentCopy(id);
        if(order.hasField("LastUpdate") &&
                order.getObject("LastUpdate") != null) {
            lastUpdateDate = DateFactory.fromDate(order.getDate("LastUpdate"));
        }
        return lastUpdateDate;
    }

    /**
     * @param id
     * @return import result
     */
    @Override
    public ImportResult importDocument(Value2 id) throws ImportException2, MessageException {
        try {
            FieldAccessor record = service.getDocumentCopy(id);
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
    public void setPeriod(Value2 id, CalendarDate fromDate, CalendarDate toDate) throws DbException {
        // Always passes false as the fourth argument.
        service.setDocumentPeriod(id, fromDate, toDate, false);
    }

    /**
     * Save text
     *
     * @param id
     * @param text
     * @throws DbException
     */
    @Override
    public void setComment(Value2 id, String text) throws DbException {
        service.setDocumentComment(id, text);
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
    public ItemIdProvider2 resolveItems(Value2 id, Value2 documentKindId, Value2 warehouseId, ValueList3 codes, int quantityMultiplier) throws DbException {
        FieldAccessor accessor = service.createDocumentFromSource(id,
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
