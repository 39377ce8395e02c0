/*
 * Copies one fiscal report header and its VAT rows from a source connection into a target
 * connection, keyed by POS and report id. applyChange writes the FiscalReport row through
 * updateOrInsert. It then walks the source FiscalReportVat rows for the same key and hands each to
 * zReportSync. On PostgreSQL it finishes by moving the FiscalReport sequence via clearRows.
 * saveRow rejects a row whose POS is missing in the target, and findFiscalReport reads one header
 * by a pair key. Inner calls are passed false, so only the outermost call closes connections.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;

class FiscalReportSync extends AbstractSyncUpdater {

    FiscalReportSync() {
        super(new String[]{"PosId", "FiscalReportId"}, true);
    }

    @Override
    void applyChange(DbConnection srcconn, DbConnection trgconn, FieldAccessor src, UdrIdFactory udrIdFactory, boolean tempSrcConnAllocated, boolean debug) throws PosPremiumException {
        try {
            // The same two-column filter selects the header in the target, the VAT rows in the
            // source and the rows handed to zReportSync.applyRow, so all three refer to one
            // report.
            FieldStruct filter = new FieldStruct();
            filter.setBigDecimal("posId", src.getBigDecimal("posId"));
            filter.setBigDecimal("FiscalReportId", src.getBigDecimal("FiscalReportId"));
            updateOrInsert(srcconn, trgconn, "FiscalReport", src, filter, udrIdFactory, SynchronizeDoc.suppressTriggers, false);

            RefreshableView ra = SynchronizeRow.selectRows(srcconn, "FiscalReportVat", filter, udrIdFactory, false);
            // applyRow gets the target connection and the report filter before the copy loop
            // starts, so whatever it does to this report's target rows happens ahead of the
            // copies.
            SynchronizeDoc.zReportSync.applyRow(trgconn, filter, udrIdFactory, false);
            // The loop ends only when next finds no further row; next moves the cursor forward,
            // and close is called only after the loop.
            while (ra.next()) {
                SynchronizeDoc.zReportSync.copyFiscalReportVat(trgconn, ra.getModel(), udrIdFactory, false);
            }
            ra.close();

            if (trgconn.getDatabaseType() == DatabaseType.POSTGRESQL) {
                // This is the FiscalReport sequence update; it is passed false so the connections
                // stay open until the finally block decides.
                clearRows(trgconn, udrIdFactory, false);
            }
        } catch (DataException e) {
            // Only DataException is wrapped here; a PosPremiumException from the steps above
            // propagates as thrown.
            throw new PosPremiumException("[PosPremium:SynchronizeDoc:copy] Jakis blad z odczytem z UdrStruct ", e);
        } finally {
            if (tempSrcConnAllocated) {
                srcconn.close();
                trgconn.close();
            }
        }
    }

    /**
     * The inner call always passes debug as false. It already updates the sequence on PostgreSQL
     * and closes both connections when tempSrcConnAllocated is set.
     */
    @Override
    public void applyChange(DbConnection srcconn,
                            DbConnection trgconn,
                            FieldAccessor src,
                            UdrIdFactory udrIdFactory,
                            boolean tempSrcConnAllocated) throws PosPremiumException, DataException {
        applyChange(srcconn, trgconn, src, udrIdFactory, tempSrcConnAllocated, false);
    }

    @Override
    void clearRows(DbConnection trgconn, UdrIdFactory udrIdFactory, boolean tempSrcConnAllocated) throws PosPremiumException, DataException {
        updateSequence(trgconn, "FiscalReport", "FiscalReportId", udrIdFactory, tempSrcConnAllocated);
    }

    @Override
    boolean saveRow(DbConnection conn, FieldAccessor row, UdrIdFactory udrIdFactory, boolean tempSrcConnAllocated) throws PosPremiumException {
        try {
            // The row passes unless it carries a non-null posId with no matching Pos row in the
            // target. For example, posId 7 with no Pos 7 gives false, while a missing posId field,
            // a null value or a DataException during the check all leave true.
            boolean value = true;
            if (row.hasField("posId")) {
                try {
                    BigDecimal id = row.getBigDecimal("posId");
                    if (id != null) {
                        FieldStruct filter = new FieldStruct();
                        filter.setBigDecimal("posId", id);
                        if (!existsByKey(conn, "Pos", filter, udrIdFactory, false)) {
                            value = false;
                        }
                    }
                } catch (DataException e) {
                    System.out.println("Cos nie tak wiec opuszczam to pole");
                }

            }
            return value;
        } finally {
            if (tempSrcConnAllocated) {
                conn.close();
            }

        }
    }

    @Override
    public void applyRow(DbConnection trgConn, FieldAccessor dst, UdrIdFactory udrIdFactory, boolean tempTrgConnAllocated) {


    }

    public FieldAccessor findFiscalReport(DbConnection trgconn, Value2 key, UdrIdFactory udrIdFactory, boolean tempSrcConnAllocated) throws SqlParseException, DataException {
        try {
            String sql = "SELECT * FROM FiscalReport WHERE FiscalReportId= ? and PosId = ?";
            // getIntArray splits the pair key: element 1 binds to FiscalReportId and element 0 to
            // PosId, so a key whose array is [3, 120] reads report 120 of POS 3.
            int[] keyItems = udrIdFactory.getIntArray(key);
            ArrayList params = new ArrayList<>();
            params.add(DbFactory.createParam(1, keyItems[1]));
            params.add(DbFactory.createParam(2, keyItems[0]));
            return DbFactory.readStructOrNull(trgconn, sql, params, (RowTransformer) null, false);
        } finally {
            if (tempSrcConnAllocated) {
                trgconn.close();
            }
        }
    }

}
