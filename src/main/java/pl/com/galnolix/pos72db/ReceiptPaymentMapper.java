/*
 * Builds an eleven-column payment document row for each receipt, including a per-currency table of
 * the payment forms used. Payment forms and currencies are each read once per mapper into maps
 * keyed by the decimal string of an integer id, and these maps are reused by later transform
 * calls. For each row, transform pairs PosId and ReceiptId into a document id, reads
 * ReceiptPayment joined with ReceiptCurrency, and groups the payment rows into CurrencyGroup
 * objects by CurrencyId. It then emits CurrencyInfo entries only for currencies that are present
 * in the cache. Any failure leaves transform as a DataException.
 */
package pl.com.galnolix.pos72db;

import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataException;
import unnamed.DataUtils;
import unnamed.DataType4;
import unnamed.DbConnection;
import unnamed.DbFactory;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.RefreshableView;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.StructValue;
import unnamed.Value2;

class ReceiptPaymentMapper implements RowTransformer {

    private DbConnection r;
    /**
     * Maps the decimal string of a payment form id to its model; it stays null until the first
     * load succeeds.
     */
    private HashMap paymentForms = null;
    /**
     * Maps the decimal string of a currency id to its model; it stays null until the first load
     * succeeds.
     */
    private HashMap currencies = null;

    ReceiptPaymentMapper(DbConnection cn) {
        this.r = cn;
    }

    /**
     * Reads the data only on the first call; every later call returns at once.
     */
    private void loadPaymentForms() throws DataException {
        if (paymentForms != null) {
            return;
        }
        // The map is assigned only after the read, so if the read throws, later calls retry.
        HashMap loadedPaymentForms = new HashMap();
        RefreshableView c;
        try {
            c = PaymentFormDb.readAll(ReceiptReader.getIdMapper(), r, false);
        } catch (SqlParseException ex) {
            throw new DataException(ex.getMessage(), ex);
        }
        while (c.next()) {
            FieldAccessor s = c.getModel();
            // The key is the mapped id as a decimal string, so id 7 becomes "7", which matches the
            // Integer.toString lookup in transform.
            String k = Integer.toString(ReceiptReader.getIdMapper().getIntValue(s.getValue("PaymentFormId")));
            loadedPaymentForms.put(k, s);
        }
        c.close();
        paymentForms = loadedPaymentForms;
    }

    /**
     * Works the same way as loadPaymentForms, but for currencies.
     */
    private void loadCurrencies() throws DataException {
        if (currencies != null) {
            return;
        }
        HashMap loadedCurrencies = new HashMap();
        RefreshableView c;
        try {
            c = CurrencyDbFactory.readAll(ReceiptReader.getIdMapper(), r, false, false);
        } catch (SqlParseException ex) {
            throw new DataException(ex.getMessage(), ex);
        }
        while (c.next()) {
            FieldAccessor s = c.getModel();
            String k = Integer.toString(ReceiptReader.getIdMapper().getIntValue(s.getValue("CurrencyId")));
            loadedCurrencies.put(k, s);
        }
        c.close();
        // Assigning the map only after the read finishes means a failed read leaves it null, so
        // the next call tries again.
        currencies = loadedCurrencies;
    }

    @Override
    public Row mapColumns(Row source) {
        // Indexes 6 and 10 are both filled by transform with the document type read for the same
        // document id.
        Row cb = DataUtils.newBuilder();
        cb.putColumn("DocId", DbFactory.newColumnSpec(0, DataType4.IDENTIFIER));
        cb.putColumn("DateTime", DbFactory.newColumnSpec(1, DataType4.DATE));
        cb.putColumn("DocCounter", DbFactory.newColumnSpec(2, DataType4.INTEGER));
        cb.putColumn("DocNumber", DbFactory.newColumnSpec(3, DataType4.STRING));
        cb.putColumn("OperatorId", DbFactory.newColumnSpec(4, DataType4.IDENTIFIER));
        cb.putColumn("TotalToPay", DbFactory.newColumnSpec(5, DataType4.BIGDECIMAL));
        cb.putColumn("Description", DbFactory.newColumnSpec(6, DataType4.TABLE));
        cb.putColumn("CurrencyInfo", DbFactory.newColumnSpec(7, DataType4.TABLE));
        cb.putColumn("ExtType", DbFactory.newColumnSpec(8, DataType4.INTEGER));
        cb.putColumn("TaxPayerId", DbFactory.newColumnSpec(9, DataType4.IDENTIFIER));
        cb.putColumn("Description", DbFactory.newColumnSpec(10, DataType4.TABLE));
        return cb;
    }

    @Override
    public Object[] transform(Row src, Object[] rowdata) {
        try {
            // Both caches must be loaded before the payment rows are resolved against them.
            loadPaymentForms();
            loadCurrencies();
            Object[] out = new Object[11];
            int posId = DataUtils.toInt(rowdata[src.getColumn("PosId").getIndex()]);
            int receiptId = DataUtils.toInt(rowdata[src.getColumn("ReceiptId").getIndex()]);
            // The paired id is the output DocId and is also the key used for both document type
            // reads.
            Value2 docId = ReceiptReader.getIdMapper().pairId(posId, receiptId);
            out[0] = docId;
            out[1] = (Date) rowdata[src.getColumn("OperationDate").getIndex()];
            // A missing counter becomes 0; otherwise the value is parsed from its string form as
            // an Integer.
            out[2] = rowdata[src.getColumn("docCounter").getIndex()] != null
                    ? TNumbersFactory.createNumber(rowdata[src.getColumn("docCounter").getIndex()].toString()).asInteger()
                    : new Integer(0);
            // A missing DocNr becomes an empty string rather than null.
            out[3] = rowdata[src.getColumn("DocNr").getIndex()] != null ? rowdata[src.getColumn("DocNr").getIndex()].toString() : "";
            out[4] = ReceiptReader.getIdMapper().intId(DataUtils.toInt(rowdata[src.getColumn("OperatorId").getIndex()]));
            // TotalToPay has no null guard, so a null value throws and becomes a DataException.
            out[5] = TNumbersFactory.createNumber(rowdata[src.getColumn("TotalToPay").getIndex()].toString()).asBigDecimal();
            out[6] = ReceiptDocumentBuilder.readDocumentType(r, docId, false);
            // A missing ExtType becomes 0.
            int et = 0;
            if (rowdata[src.getColumn("ExtType").getIndex()] != null) {
                et = TNumbersFactory.createNumber(rowdata[src.getColumn("ExtType").getIndex()].toString()).asInt();
            }
            out[8] = et;
            // A missing TaxPayerId stays null; otherwise the parsed int is passed through the id
            // mapper.
            Value2 taxPayerId = null;
            if (rowdata[src.getColumn("TaxPayerId").getIndex()] != null) {
                int tp = TNumbersFactory.createNumber(rowdata[src.getColumn("TaxPayerId").getIndex()].toString()).asInt();
                taxPayerId = ReceiptReader.getIdMapper().intId(tp);
            }
            out[9] = taxPayerId;
            out[10] = ReceiptDocumentBuilder.readDocumentType(r, docId, false);

            ArrayList p = SqlDbQueries.newParamList();
            p.add(SqlDbQueries.paramInt("dPosId", posId));
            p.add(SqlDbQueries.paramInt("dReceiptId", receiptId));

            // Maps the decimal string of a currency id to the CurrencyGroup that gathers that
            // currency's payment rows.
            HashMap cg = new HashMap();

            // Each ReceiptPayment row carries the matching ReceiptCurrency rate and totals, and
            // the ordering keeps each currency's payment forms in PaymentFormId order.
            String sql = "select rc.CurrencyRate, rc.Total, rc.TotalInCurrency, rp.* from ReceiptCurrency rc "
                    + "join ReceiptPayment rp on (rc.PosId=rp.PosId and rc.ReceiptId=rp.ReceiptId and rc.CurrencyId=rp.CurrencyId) "
                    + "where rp.PosId=:dPosId and rp.ReceiptId=:dReceiptId "
                    + "order by rp.CurrencyId, rp.PaymentFormId";

            RefreshableView c;
            try {
                c = SqlDbQueries.openRowIterator(r, sql, p, null, false);
            } catch (SqlParseException ex) {
                throw new DataException(ex.getMessage(), ex);
            }
            try {
            while (c.next()) {
                FieldAccessor pr = c.getModel();
                int cid = DataUtils.toInt(pr.getObject("CurrencyId"));
                int pid = DataUtils.toInt(pr.getObject("PaymentFormId"));
                CurrencyGroup cgr = (CurrencyGroup) cg.get(Integer.toString(cid));
                // The first row for a currency creates its group, taking the rate and totals from
                // that row; later rows join the same ReceiptCurrency record, so they repeat the
                // same values.
                if (cgr == null) {
                    cgr = new CurrencyGroup(this);
                    cgr.paymentForms = new StructValue(DataType4.STRUCT);

                    cgr.currencyRate = TNumbersFactory.createNumber(pr.getBigDecimal("CurrencyRate"));
                    cgr.total = TNumbersFactory.createNumber(pr.getBigDecimal("Total"));
                    cgr.totalInCurrency = TNumbersFactory.createNumber(pr.getBigDecimal("TotalInCurrency"));

                    cg.put(Integer.toString(cid), cgr);
                }
                FieldStruct p2 = new FieldStruct();
                p2.setBigDecimal("Value", pr.getBigDecimal("Value"));
                p2.setBigDecimal("ValueInCurrency", pr.getBigDecimal("ValueInCurrency"));
                p2.setBigDecimal("Change", pr.getBigDecimal("Change"));
                p2.setBigDecimal("ChangeInCurrency", pr.getBigDecimal("ChangeInCurrency"));
                p2.setString("Description", pr.getString("Description"));
                // A payment row whose form is not in the cache is dropped, so a group can end up
                // with an empty PaymentForms table. For example, rows (currency 1, form 2) and
                // (currency 1, form 9), with form 9 not cached, give currency 1 a single entry.
                FieldAccessor pf = (FieldAccessor) paymentForms.get(Integer.toString(pid));
                if (pf != null) {
                    p2.setStruct("PaymentForm", pf);
                    cgr.paymentForms.add(p2);
                }
            }
            } finally {
                // The view is closed whether the loop finishes or throws.
                c.close();
            }

            StructValue currInfo = new StructValue(DataType4.STRUCT);
            // HashMap key order is unspecified, so CurrencyInfo entries are not guaranteed to
            // follow CurrencyId order.
            for (String cId : (Set<String>) cg.keySet()) {
                FieldStruct cInfo = new FieldStruct();
                FieldAccessor currency = (FieldAccessor) currencies.get(cId);
                // Currency groups whose currency is not in the cache are left out of CurrencyInfo
                // entirely.
                if (currency != null) {
                    CurrencyGroup cgr = (CurrencyGroup) cg.get(cId);

                    cInfo.setStruct("Currency", currency);
                    cInfo.setBigDecimal("CurrencyRate", cgr.currencyRate.asBigDecimal());
                    cInfo.setBigDecimal("Total", cgr.total.asBigDecimal());
                    cInfo.setBigDecimal("TotalInCurrency", cgr.totalInCurrency.asBigDecimal());
                    cInfo.setTable("PaymentForms", cgr.paymentForms);

                    currInfo.add(cInfo);
                }
            }
            out[7] = currInfo;

            return out;
        } catch (Throwable ex) {
            // Every failure, even one that is already a DataException, is wrapped in a new
            // DataException with the same message and the original as its cause.
            throw sneakyThrow(new DataException(ex.getMessage(), ex));
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because the cast is erased, nothing is checked at run time; the return type lets the
        // caller write throw so the branch ends for the compiler.
        throw (T) thrown;
    }

}
