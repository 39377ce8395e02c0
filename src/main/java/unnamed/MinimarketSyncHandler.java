/*
 * Forwards most record operations to the exchange service unchanged. It also keeps two watermarks
 * in gateway settings, each stored as a string of epoch milliseconds. getDraft returns a
 * TimeFrom/TimeUntil window from the document send time and remembers its end, which discard then
 * stores. getCurrentRecord loads the lot clear time into timeFrom, addRecordWithCallback moves it
 * forward, and commit stores it. getCurrentRecord must run before addRecordWithCallback, which
 * compares against timeFrom, and before commit, which stores nothing while timeFrom is null.
 */
package unnamed;

public class MinimarketSyncHandler implements ReceiptEditor5 {

    private ParabonGateway connection;
    private PcmExchange service;
    /**
     * Set to the construction time, so discard before getDraft stores that moment.
     */
    private CalendarDate timeUntil;
    /**
     * Null until getCurrentRecord loads it.
     */
    private CalendarDate timeFrom;
    /**
     * Returned unchanged by getDate.
     */
    private CalendarDate sinceTime;
    /**
     * Returned unchanged by isClosed.
     */
    private boolean enabled = false;

    MinimarketSyncHandler(ParabonGateway source, PcmExchange service, boolean enabled,
            CalendarDate sinceTime) {
        this.connection = source;
        this.service = service;
        this.enabled = enabled;
        this.sinceTime = sinceTime;
        this.timeUntil = DateFactory.now();
    }

    /**
     * Passed straight to the service, like the other record operations that neither wrap nor track
     * time.
     */
    @Override
    public FieldAccessor saveRecord(FieldAccessor record) throws DataExchangeException {
        return service.saveRecord(record);
    }

    @Override
    public void discard() throws DataExchangeException {
        // Stores the end of the last window handed out, so the next window starts there.
        storeSendTime(connection, timeUntil);
    }

    @Override
    public FieldAccessor getDraft() throws DataExchangeException {
        try {
            FieldAccessor result = buildSendTimeRequest(connection);
            // Kept so that discard can record how far this window reached.
            timeUntil = DateFactory.fromDate(result.getDate("TimeUntil"));
            return result;
        }
        catch (DataException ex) {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    /**
     * TimeFrom comes from the stored send time and TimeUntil from the gateway's getConnection
     * date.
     */
    public static FieldAccessor buildSendTimeRequest(ParabonGateway source) throws
            DataExchangeException, DataException {
        String sendTime = source.queryReceipt("MinimarketDocSendTime");
        // An empty setting becomes 0 ms, so TimeFrom is the epoch; a non-numeric value makes the
        // Long constructor throw NumberFormatException.
        Long sendTimeMs = new Long(0L);
        if (sendTime.length() > 0)
            sendTimeMs = new Long(sendTime);
        CalendarDate sendDate = DateFactory.fromMillis(sendTimeMs);
        CalendarDate currentDateTime = source.getConnection();
        FieldStruct result = new FieldStruct();
        result.setDate("TimeFrom", sendDate.toJavaDate());
        result.setDate("TimeUntil", currentDateTime.toJavaDate());
        return result;
    }

    public static void storeSendTime(ParabonGateway dest,
                                     CalendarDate lastSendTime) throws DataExchangeException {
        // Written as the decimal string of epoch milliseconds, the same form the request builders
        // parse back.
        dest.saveSetting("MinimarketDocSendTime",
                              new String(new Long(lastSendTime.toJavaDate().getTime()).toString()));
    }

    @Override
    public boolean isModified() {
        // Always reports unsaved changes.
        return true;
    }

    @Override
    public FieldAccessor validateRecord(FieldAccessor record) throws DataExchangeException {
        return service.validateRecord(record);
    }

    @Override
    public FieldAccessor calculateRecord(FieldAccessor record) throws DataExchangeException {
        return service.calculateRecord(record);
    }

    @Override
    public FieldAccessor deleteRecordItem(FieldAccessor record) throws DataExchangeException {
        return service.deleteRecordItem(record);
    }

    @Override
    public FieldAccessor closeRecord(FieldAccessor record) throws DataExchangeException {
        return service.closeRecord(record);
    }

    @Override
    public FieldAccessor flagRecord(FieldAccessor record) throws DataExchangeException {
        return service.flagRecord(record);
    }

    @Override
    public FieldAccessor groupRecord(FieldAccessor record) throws DataExchangeException {
        return service.groupRecord(record);
    }

    @Override
    public FieldAccessor hideRecord(FieldAccessor record) throws DataExchangeException {
        return service.hideRecord(record);
    }

    @Override
    public FieldAccessor initRecord(FieldAccessor record) throws DataExchangeException {
        return service.initRecord(record);
    }

    @Override
    public FieldAccessor joinRecord(FieldAccessor record) throws DataExchangeException {
        return service.joinRecord(record);
    }

    @Override
    public FieldAccessor markRecord(FieldAccessor record) throws DataExchangeException {
        return service.markRecord(record);
    }

    @Override
    public FieldAccessor lockRecord(FieldAccessor record) throws DataExchangeException {
        return service.lockRecord(record);
    }

    @Override
    public FieldAccessor mergeRecord(FieldAccessor record) throws DataExchangeException {
        return service.mergeRecord(record);
    }

    @Override
    public FieldAccessor notifyRecord(FieldAccessor record) throws DataExchangeException {
        return service.notifyRecord(record);
    }

    @Override
    public void voidRecord(FieldAccessor record) throws DataExchangeException {
        service.voidRecord(record);
    }

    @Override
    public void commit() throws DataExchangeException {
        if (timeFrom != null)
            storeClearTime(connection, timeFrom);
    }

    @Override
    public FieldAccessor getCurrentRecord() throws DataExchangeException {
        try {
            FieldAccessor result = buildClearRequest(connection);
            timeFrom = DateFactory.fromDate(result.getDate("TimeFrom"));
            return result;
        }
        catch (DataException ex) {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    /**
     * Parses the clear time the same way as buildSendTimeRequest, under its own key, and sets no
     * TimeUntil.
     */
    public static FieldAccessor buildClearRequest(ParabonGateway source) throws
            DataExchangeException, DataException {
        String sendTime = source.queryReceipt("MinimarketLotClearSendTime");
        Long sendTimeMs = new Long(0L);
        if (sendTime.length() > 0)
            sendTimeMs = new Long(sendTime);
        CalendarDate sendDate = DateFactory.fromMillis(sendTimeMs);
        FieldStruct result = new FieldStruct();
        result.setDate("TimeFrom", sendDate.toJavaDate());
        return result;
    }

    public static void storeClearTime(ParabonGateway dest,
                                      CalendarDate lastClearTime) throws DataExchangeException {
        dest.saveSetting("MinimarketLotClearSendTime",
                              new String(new Long(lastClearTime.toJavaDate().getTime()).toString()));
    }

    @Override
    public FieldAccessor addRecordWithCallback(FieldAccessor record,
            IntCallback callback) throws DataExchangeException {
        try {
            // With BrakujacyDokument present, only the callback runs and timeFrom is not advanced;
            // otherwise the LastUpdate of the last LotClears row is used.
            ValueList3 lots = null;
            FieldAccessor result = service.addRecordWithCallback(record);
            // The callback is told the PosId and ReceiptId only when the result has the
            // BrakujacyDokument field.
            if (result.hasField("BrakujacyDokument"))
                callback.onProgress(result.getInteger("PosId"), result.getInteger("ReceiptId"));
            else {
                lots = record.getTable("LotClears");
                CalendarDate lastUpdate = DateFactory.fromDate(((FieldAccessor) lots.getItem(lots.size() -
                        1)).getDate("LastUpdate"));
                // Example: with timeFrom at 1000 ms, a row at 1500 ms moves it to 1500, while a
                // row at 800 ms leaves it at 1000.
                if (lastUpdate.compareDates(timeFrom) > 0)
                    timeFrom = lastUpdate;
            }
            return result;
        }
        catch (Throwable ex) {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public boolean isClosed() {
        return enabled;
    }

    @Override
    public FieldAccessor printRecord(FieldAccessor request) throws DataExchangeException {
        try {
            return service.printRecord(request);
        }
        catch (Throwable ex) {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public CalendarDate getDate() {
        return sinceTime;
    }

    @Override
    public FieldAccessor queueRecord(FieldAccessor request) throws DataExchangeException {
        return service.queueRecord(request);
    }
}
