/*
 * Copies a receipt and its dependent rows from a source connection into a target connection, and
 * selects the receipts that need copying. selectChanged lists receipts changed since the stored
 * last-update time, widened by lastReceiptId. loadLastReceiptId fills that id for the POS in
 * receiptKey and setReceiptKey clears it, so the key must be set before the id is loaded.
 * applyChange copies a missing operator shift, writes the Receipt row, then replays each child
 * table through helpers held in SynchronizeDoc. Around the copy, applyActiveReceipt calls drive
 * StockDb for active receipts, and only when posKey is set.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ReceiptSync extends AbstractSyncUpdater {

    /**
     * Passed to every StockDb call in applyActiveReceipt; while it is null or isNull(), that
     * method does nothing.
     */
    Value2 posKey;
    /**
     * Its int value is used as the PosId both when loading lastReceiptId and in selectChanged's
     * extra condition.
     */
    Value2 receiptKey;

    void setPosKey(Value2 ak) {
        posKey = ak;
    }

    void setReceiptKey(Value2 ak) {
        receiptKey = ak;
        // The cached id belongs to the previous key, so it is cleared and selectChanged falls back
        // to the LastUpdate test until loadLastReceiptId runs again.
        lastReceiptId = null;
    }

    /**
     * Runs stock operations for an existing, active receipt, chosen by its Type and by
     * doUnregister. Missing documents, inactive ones and types other than 0, 1, 8, 10 and 11 are
     * left alone. For type 0 doUnregister picks applyReceiptItems or applyFormulaItems; for types
     * 8, 10 and 11 it goes straight to reverseReceiptItems, and for type 1 it is inverted. Every
     * SqlParseException is rewrapped as DetailedException.
     */
    private void applyActiveReceipt(Value2 key, DbConnection trgConn, boolean doUnregister, UdrIdFactory udrIdFactory) throws DetailedException, CauseWrappedException, DataException {
        // Local copy of the field; the null check and every StockDb call below use this one value.
        Value2 posKey = this.posKey;
        if (posKey != null && !posKey.isNull()) {

            FieldAccessor doc;
            try {/*Czy taki dokument istnieje czy to nas w ogóle obchodzi*/
                doc = pl.com.galnolix.pos72db.ReceiptDocumentBuilder.readDocumentTypeAndActive(trgConn, key, false);
            } catch (SqlParseException e) {
                throw new DetailedException(e.getMessage(), e);
            }
            if (doc == null) //Jak nie istnieje to nie ruszam
            {
                return;
            }
            int type = doc.getInteger("Type");
            if (doc.getInteger("IsActive") == 0)//Jak nieaktywny to nie ruszam
            {
                return;
            }
            if (type == 0) {
                if (!doUnregister) {
                    try {
                        pl.com.galnolix.pos72db.StockDb.applyReceiptItems(key, posKey, true, trgConn, udrIdFactory, "", false, true, false);
                    } catch (SqlParseException e) {
                        throw new DetailedException(e.getMessage(), e);
                    }
                } else {
                    try {
                        pl.com.galnolix.pos72db.StockDb.applyFormulaItems(key, posKey, true, trgConn, udrIdFactory, "", false, false);
                    } catch (SqlParseException e) {
                        throw new DetailedException(e.getMessage(), e);
                    }
                }
            }
            if (type == 1) {
                try {
                    // Inverted for type 1: the pre-copy call in applyChange, with doUnregister
                    // false, passes true here, and the post-copy call passes false, the opposite
                    // of types 8, 10 and 11.
                    pl.com.galnolix.pos72db.StockDb.reverseReceiptItems(key, posKey, trgConn, udrIdFactory, "", !doUnregister, false, false);
                } catch (SqlParseException e) {
                    throw new DetailedException(e.getMessage(), e);
                }
            }
            if (type == 8) {
                try {
                    pl.com.galnolix.pos72db.StockDb.reverseReceiptItems(key, posKey, trgConn, udrIdFactory, "", doUnregister, false, false);
                } catch (SqlParseException e) {
                    throw new DetailedException(e.getMessage(), e);
                }
            }
            if (type == 10) {
                try {
                    pl.com.galnolix.pos72db.StockDb.reverseReceiptItems(key, posKey, trgConn, udrIdFactory, "", doUnregister, false, false);
                } catch (SqlParseException e) {
                    throw new DetailedException(e.getMessage(), e);
                }
            }
            if (type == 11) {
                try {
                    pl.com.galnolix.pos72db.StockDb.reverseReceiptItems(key, posKey, trgConn, udrIdFactory, "", doUnregister, false, false);
                } catch (SqlParseException e) {
                    throw new DetailedException(e.getMessage(), e);
                }
            }
        }
    }

    @Override
    public RefreshableView selectChanged(
            DbConnection trgConn,
            String srcTableName,
            UdrIdFactory udrIdFactory,
            boolean tempSrcConnAllocated
    ) throws SqlParseException {

        // Returns receipts ordered by ReceiptId whose LastUpdate is after the time stored for
        // srcTableName. Once lastReceiptId is known, it also returns rows of receiptKey's PosId
        // with a higher ReceiptId. Any failure, runtime ones included, is rethrown as
        // SqlParseException.
        try {
            CalendarDate dLastUpdate = pl.com.galnolix.pos72db.LastUpdateStore.getUpdateTime(trgConn, srcTableName, false);
            String sql = "select * from " + srcTableName;
            ArrayList params = SqlDbQueries.newParamList();
            params.add(SqlDbQueries.paramDateTime("dLastUpdate", dLastUpdate));
            // The three type numbers are bound by name and used only in the type condition; dPosId
            // and dReceiptId are added only when lastReceiptId is set.
            params.add(SqlDbQueries.paramInt("dTypeFrz", 20));
            params.add(SqlDbQueries.paramInt("dTypeInvVAT", 31));
            params.add(SqlDbQueries.paramInt("dTypeExtIss", 1015));
            String sql_txt2;
            if (lastReceiptId == null) {
                sql_txt2 = sql + " WHERE LastUpdate> :dLastUpdate ";
            } else {
                sql_txt2 = sql + " WHERE (LastUpdate> :dLastUpdate or (PosId = :dPosId and ReceiptId > :dReceiptId)) ";
                params.add(SqlDbQueries.paramInt("dPosId", udrIdFactory.getIntValue(receiptKey)));
                params.add(SqlDbQueries.paramInteger("dReceiptId", lastReceiptId));
            }
            // The condition reduces to: Type <> 0 and IsActive <> 0, or Type 20 with IsPending 0,
            // or Type 31 or 1015. So an inactive type-20 row is included only when IsPending is 0,
            // and a type-0 row never is.
            sql_txt2 = sql_txt2 + " AND ((((Type <> 0 AND IsActive <> 0) OR Type = :dTypeFrz ) ";
            sql_txt2 = sql_txt2 + " AND IsPending = 0 ) OR ((Type <> 0 AND IsActive <> 0) OR Type = :dTypeInvVAT OR Type = :dTypeExtIss )) ";
            sql_txt2 += " ORDER BY ReceiptId";
            return SqlDbQueries.openRowIterator(trgConn, sql_txt2, params, null, tempSrcConnAllocated);
        } catch (Throwable t) {
            throw new SqlParseException(t.getMessage(), t);
        }

    }
    /**
     * Highest ReceiptId found for receiptKey's POS, or null when not loaded or none was found;
     * null switches selectChanged to the plain LastUpdate test.
     */
    private Integer lastReceiptId = null;

    /**
     * Does nothing without receiptKey. Every failure is printed and swallowed, and because the
     * assignment is the last step, lastReceiptId then stays as it was.
     */
    void loadLastReceiptId(DbConnection trgconn, UdrIdFactory udrIdFactory)
    {
        try {
            if (receiptKey == null) {
                return;
            }
            String sql = "select max(ReceiptId) as MaxId from Receipt where PosId = :dPosId";
            ArrayList params = SqlDbQueries.newParamList();
            params.add(SqlDbQueries.paramInt("dPosId", udrIdFactory.getIntValue(receiptKey)));
            FieldAccessor doc = SqlDbQueries.readStructOrNull(trgconn, sql, params, null, false);
            // The early return fires unless the record has MaxId and getObject gives a non-null
            // value. Only that case sets lastReceiptId.
            if (!doc.hasField("MaxId") || doc.getObject("MaxId") == null) {
                return;
            }
            lastReceiptId = DataUtils.toInteger(doc.getObject("MaxId"));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    ReceiptSync() {
        super(new String[]{"PosId", "ReceiptId"}, true);
    }

    @Override
    boolean saveRow(DbConnection conn, FieldAccessor row, UdrIdFactory udrIdFactory, boolean tempSrcConnAllocated) throws PosPremiumException {
        try {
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
            if (row.hasField("OperatorId") && row.hasField("ShiftId")) {
                try {
                    BigDecimal OperatorId = row.getBigDecimal("OperatorId"),
                            ShiftId = row.getBigDecimal("ShiftId");
                    if (OperatorId != null && ShiftId != null) {
                        FieldStruct filter = new FieldStruct();
                        filter.setBigDecimal("OperatorId", OperatorId);
                        filter.setBigDecimal("ShiftId", ShiftId);
                        if (!existsByKey(conn, "OperatorShift", filter, udrIdFactory, false)) {
                            value = false;
                        }
                    }
                } catch (DataException e) {
                    e.printStackTrace();
                    System.out.println("Cos nie tak wiec opuszczam to pole");
                }
            }
            if (row.hasField("CustomerId")) {
                try {
                    BigDecimal CustomerId = row.getBigDecimal("CustomerId");
                    if (CustomerId != null) {
                        FieldStruct filter = new FieldStruct();
                        filter.setBigDecimal("CustomerId", CustomerId);
                        if (!existsByKey(conn, "Customer", filter, udrIdFactory, false)) {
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

    /**
     * When both ids are present and non-null and no matching OperatorShift row is in the target,
     * the shift is loaded from the source by their int values and saved to the target. Both
     * checked exceptions become PosPremiumException.
     */
    private void copyOperatorShift(DbConnection srcconn, DbConnection trgConn, FieldAccessor src, UdrIdFactory udrIdFactory) throws PosPremiumException {
        if (src.hasField("OperatorId") && src.hasField("ShiftId")) {
            pl.com.galnolix.pos72db.OperatorShift operatorShift;
            try {
                BigDecimal OperatorId = src.getBigDecimal("OperatorId"),
                        ShiftId = src.getBigDecimal("ShiftId");
                if (OperatorId != null && ShiftId != null) {
                    FieldStruct filter = new FieldStruct();
                    filter.setBigDecimal("OperatorId", OperatorId);
                    filter.setBigDecimal("ShiftId", ShiftId);
                    if (!existsByKey(trgConn, "OperatorShift", filter, udrIdFactory, false)) {
                        operatorShift = new pl.com.galnolix.pos72db.OperatorShift();
                        operatorShift.load(srcconn, OperatorId.intValue(), ShiftId.intValue(), false);
                        operatorShift.save(true, trgConn, false);
                    }
                }
            } catch (DataException e) {
                throw new PosPremiumException(e.getMessage(), e);
            } catch (SqlParseException ex) {
                throw new PosPremiumException(ex.getMessage(), ex);
            }
        }
    }

    @Override
    public void applyChange(DbConnection srcConn, DbConnection trgConn, FieldAccessor src, UdrIdFactory udrIdFactory, boolean tempSrcConnAllocated, boolean debug) throws PosPremiumException {

        try {
            FieldStruct filter = new FieldStruct();

            // This filter is reused for the existence check, the Receipt write and every
            // child-table select and applyRow below.
            filter.setBigDecimal("posId", src.getBigDecimal("posId"));
            filter.setBigDecimal("ReceiptId", src.getBigDecimal("ReceiptId"));

            boolean receiptExists = rowExists(trgConn, "Receipt", filter, udrIdFactory, false);
            // The pair holds posId first and ReceiptId second, the order findReceiptRow relies on
            // when it reads element 0 as PosId.
            Value2 key = udrIdFactory.pairId(TNumbersFactory.createNumber(src.getBigDecimal("posId")).asInt(), TNumbersFactory.createNumber(src.getBigDecimal("ReceiptId")).asInt());
            // An existing receipt is skipped unless frozenImport is set; the finally block still
            // closes the connections when the flag is true. With frozenImport set, the first
            // applyActiveReceipt call runs with doUnregister false before the row is overwritten.
            if (receiptExists && !SynchronizeDoc.frozenImport) {
                return;
            }

            if (receiptExists) {
                try {
                    applyActiveReceipt(key, trgConn, false, udrIdFactory);
                } catch (DetailedException e) {
                    e.printStackTrace();
                    throw new PosPremiumException(e.getDetail(), e);
                } catch (CauseWrappedException e) {
                    e.printStackTrace();
                    throw new PosPremiumException(e.getMessage(), e);
                }
            }

            // The shift goes in first, so the Receipt row written next refers to a shift already
            // present in the target.
            copyOperatorShift(srcConn, trgConn, src, udrIdFactory);
            updateOrInsert(srcConn, trgConn, "Receipt", src, filter, udrIdFactory, SynchronizeDoc.suppressTriggers, false);

            //paragon sie kopiuje tu :D
            RefreshableView ra = SynchronizeRow.selectRows(srcConn, "PaymentPlan", filter, udrIdFactory, false);
            SynchronizeDoc.sessionNoteSync.applyRow(trgConn, filter, udrIdFactory, false);
            while (ra.next()) {
                FieldAccessor dst = ra.getModel();
                SynchronizeDoc.sessionNoteSync.copyPaymentPlan(trgConn, dst, udrIdFactory, false);
            }
            ra.close();
            ra = SynchronizeRow.selectRows(srcConn, "ReceiptBill", filter, udrIdFactory, false);
            SynchronizeDoc.receiptTaxSync.applyRow(trgConn, filter, udrIdFactory, false);
            while (ra.next()) {
                FieldAccessor dst = ra.getModel();
                SynchronizeDoc.receiptTaxSync.copyReceiptBill(trgConn, dst, udrIdFactory, false);
            }
            ra.close();

            ra = SynchronizeRow.selectRows(srcConn, "AddReceiptOperator", filter, udrIdFactory, false);
            SynchronizeDoc.addReceiptOperatorSync.applyRow(trgConn, filter, udrIdFactory, false);
            while (ra.next()) {
                FieldAccessor dst = ra.getModel();
                SynchronizeDoc.addReceiptOperatorSync.applyChange(srcConn, trgConn, dst, udrIdFactory, false);
            }
            ra.close();

            ra = SynchronizeRow.selectRows(srcConn, "ReceiptPoints", filter, udrIdFactory, false);
            SynchronizeDoc.shiftNoteSync.applyRow(trgConn, filter, udrIdFactory, false);
            while (ra.next()) {
                FieldAccessor dst = ra.getModel();
                SynchronizeDoc.shiftNoteSync.applyChange(srcConn, trgConn, dst, udrIdFactory, false);
            }
            ra.close();

            ra = SynchronizeRow.selectRows(srcConn, "ReceiptPointsParam", filter, udrIdFactory, false);
            SynchronizeDoc.receiptDescriptionSync.applyRow(trgConn, filter, udrIdFactory, false);
            while (ra.next()) {
                FieldAccessor dst = ra.getModel();
                SynchronizeDoc.receiptDescriptionSync.applyChange(srcConn, trgConn, dst, udrIdFactory, false);
            }
            ra.close();

            ra = SynchronizeRow.selectRows(srcConn, "ReceiptItem", filter, udrIdFactory, false);
            // The applyRow calls for sessionCloseSync and receiptCouponSync are made here, before
            // ReceiptItem rows are copied. The later ReceiptItemRule and DocItemExt loops use
            // those helpers without an applyRow of their own.
            SynchronizeDoc.sessionCloseSync.applyRow(trgConn, filter, udrIdFactory, false);
            SynchronizeDoc.receiptCouponSync.applyRow(trgConn, filter, udrIdFactory, false);
            SynchronizeDoc.receiptItemSync.applyRow(trgConn, filter, udrIdFactory, false);
            while (ra.next()) {
                FieldAccessor dst = ra.getModel();
                SynchronizeDoc.receiptItemSync.applyChange(srcConn, trgConn, dst, udrIdFactory, false);
            }
            ra.close();

            ra = SynchronizeRow.selectRows(srcConn, "ReceiptItemRule", filter, udrIdFactory, false);
            while (ra.next()) {
                FieldAccessor dst = ra.getModel();
                SynchronizeDoc.receiptCouponSync.applyChange(srcConn, trgConn, dst, udrIdFactory, false);
            }
            ra.close();

            ra = SynchronizeRow.selectRows(srcConn, "ReceiptToReceipt", filter, udrIdFactory, false);
            SynchronizeDoc.receiptToReceiptSync.applyRow(trgConn, filter, udrIdFactory, false);
            while (ra.next()) {
                FieldAccessor dst = ra.getModel();
                SynchronizeDoc.receiptToReceiptSync.applyChange(srcConn, trgConn, dst, udrIdFactory, false);
            }
            ra.close();

            ra = SynchronizeRow.selectRows(srcConn, "ReceiptCoupon", filter, udrIdFactory, false);
            SynchronizeDoc.cashierSync.applyRow(trgConn, filter, udrIdFactory, false);
            while (ra.next()) {
                FieldAccessor dst = ra.getModel();
                // For ReceiptCoupon, and below for ReceiptVat and ReceiptDescription, each source
                // row goes to the helper's deleteRecord instead of applyChange.
                SynchronizeDoc.cashierSync.deleteRecord(trgConn, dst, udrIdFactory, false);
            }
            ra.close();

            ra = SynchronizeRow.selectRows(srcConn, "ReceiptCurrency", filter, udrIdFactory, false);
            SynchronizeDoc.receiptCurrencySync.applyRow(trgConn, filter, udrIdFactory, false);
            while (ra.next()) {
                FieldAccessor dst = ra.getModel();
                SynchronizeDoc.receiptCurrencySync.applyChange(srcConn, trgConn, dst, udrIdFactory, false);
            }
            ra.close();

            ra = SynchronizeRow.selectRows(srcConn, "ReceiptVat", filter, udrIdFactory, false);
            SynchronizeDoc.receiptNoteSync.applyRow(trgConn, filter, udrIdFactory, false);
            while (ra.next()) {
                FieldAccessor dst = ra.getModel();
                SynchronizeDoc.receiptNoteSync.deleteRecord(trgConn, dst, udrIdFactory, false);
            }
            ra.close();

            ra = SynchronizeRow.selectRows(srcConn, "ReceiptDescription", filter, udrIdFactory, false);
            SynchronizeDoc.receiptCardSync.applyRow(trgConn, filter, udrIdFactory, false);
            while (ra.next()) {

                FieldAccessor dst = ra.getModel();
                SynchronizeDoc.receiptCardSync.deleteRecord(trgConn, dst, udrIdFactory, false);
            }
            ra.close();

            ra = SynchronizeRow.selectRows(srcConn, "DocExt", filter, udrIdFactory, false);
            SynchronizeDoc.operatorSessionEventSync.applyRow(trgConn, filter, udrIdFactory, false);
            while (ra.next()) {
                FieldAccessor dst = ra.getModel();
                SynchronizeDoc.operatorSessionEventSync.applyChange(srcConn, trgConn, dst, udrIdFactory, false);
            }
            ra.close();

            ra = SynchronizeRow.selectRows(srcConn, "DocItemExt", filter, udrIdFactory, false);
            while (ra.next()) {
                FieldAccessor dst = ra.getModel();
                SynchronizeDoc.sessionCloseSync.applyChange(srcConn, trgConn, dst, udrIdFactory, false);
            }
            ra.close();

            try {
                // This second call, with doUnregister true, acts on the receipt as now written to
                // the target; for a new receipt it is the only call. For example, an active type-8
                // receipt that already existed gets reverseReceiptItems with false before the copy
                // and with true here.
                applyActiveReceipt(key, trgConn, true, udrIdFactory);
            } catch (DetailedException e) {
                e.printStackTrace();
                throw new PosPremiumException(e.getDetail(), e);
            } catch (CauseWrappedException e) {
                e.printStackTrace();
                throw new PosPremiumException(e.getMessage(), e);
            }

            if (trgConn.getDatabaseType() == DatabaseType.POSTGRESQL) {
                // Advances the Receipt sequence from ReceiptId, passing false so the connections
                // stay open for the finally block.
                clearRows(trgConn, udrIdFactory, false);
            }

        } catch (DataException e) {
            // DataException from field access or the helpers is wrapped with a fixed message;
            // DetailedException and CauseWrappedException are already converted where they arise.
            throw new PosPremiumException("[PosPremium:SynchronizeDoc:copy] Jakis blad z odczytem z UdrStruct ", e);
        } finally {
            if (tempSrcConnAllocated) {
                srcConn.close();
                trgConn.close();
            }
        }
    }

    @Override
    public void applyRow(DbConnection trgConn, FieldAccessor dst, UdrIdFactory udrIdFactory, boolean tempTrgConnAllocated) throws PosPremiumException, DataException {
        deleteRow(trgConn, "Receipt", dst, udrIdFactory, tempTrgConnAllocated);
    }
 
    @Override
    public void applyChange(DbConnection srcConn, DbConnection trgConn, FieldAccessor src, UdrIdFactory udrIdFactory, boolean tempSrcConnAllocated) throws PosPremiumException, DataException {
        try {
            applyChange(srcConn, trgConn, src, udrIdFactory, false, false);
            if (trgConn.getDatabaseType() == DatabaseType.POSTGRESQL) {
                clearRows(trgConn, udrIdFactory, false);
            }
        } finally {
            if (tempSrcConnAllocated) {
                srcConn.close();
                trgConn.close();
            }
        }
    }

    public FieldAccessor findReceiptRow(DbConnection trgconn, Value2 key, UdrIdFactory udrIdFactory, boolean tempSrcConnAllocated) throws SqlParseException, DataException {
        try {
            String sql = "SELECT * FROM Receipt WHERE ReceiptId= ? and PosId = ?";
            // Element 1 of the pair binds to ReceiptId and element 0 to PosId, matching
            // pairId(posId, ReceiptId) in applyChange; a pair of POS 4 and receipt 55 reads
            // ReceiptId 55 of PosId 4.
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

    @Override
    void clearRows(DbConnection trgconn, UdrIdFactory udrIdFactory, boolean tempSrcConnAllocated) throws PosPremiumException, DataException {
        updateSequence(trgconn, "Receipt", "ReceiptId", udrIdFactory, tempSrcConnAllocated);
    }
}
