/*
 * Sends pending document rows to the exchange service in batches of at most maxBatchSize items.
 * Before sending, it fills in printer number, type and shop number from the lot table built by
 * updateLots. Only items with a non-blank productextid are sent. After each sent batch, the newest
 * LotLastUpdate is stored through TimestampStore, keyed by fifoName and the session count.
 * setSession, updateLots, setLogger and setConnection must all be called before
 * sendPendingDocuments, because that path reads the lots, logger, connection and session.
 */
package unnamed;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class FifoDocumentSender implements PendingDocumentSender {

    /**
     * Name under which TimestampStore records the last-update time.
     */
    static String fifoName = "FifoTime";
    /**
     * Largest number of items per request; readBatch rejects zero or a negative value.
     */
    static int maxBatchSize = 50;

    PcmExchange service;
    ErrorListener logger = null;
    private Span session = null;
    private boolean active = false;
    private boolean ready = false;
    /**
     * Lots keyed by their index, matched against the request's PosId; updateLots replaces the
     * whole contents.
     */
    private Map lotsById = new HashMap();
    /**
     * Sent as ShopNo only for MinimarketBackOffice lots.
     */
    private Integer shopNumber = null;
    /**
     * Epoch milliseconds of the newest stored timestamp; setSession seeds it and updateLastUpdate
     * only moves it forward.
     */
    private long lastUpdate = 0L;
    ParabonGateway connection;

    FifoDocumentSender(PcmExchange service) {
        this.service = service;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public Span getSession() {
        return session;
    }

    /**
     * The printer fields are filled in only once; if the PosId has no known lot nothing is sent,
     * but docs is still closed.
     */
    @Override
    public FieldAccessor sendPendingDocuments(FieldAccessor parameters, RefreshableView docs)
            throws DataExchangeException {
        // Nothing is ever added to this struct, so callers always receive an empty result.
        FieldStruct response = new FieldStruct();
        // One request is reused for every batch: the printer fields stay set and DocItems is
        // replaced on each send.
        FieldStruct request = DataUtils.toMutable(parameters);
        try {
            if (fillPrinterInfo(request, "PosId", "PosNumber", "PosType", "ShopNo")) {
                while (docs.next()) {
                    ConcurrentHashMap docItems = readBatch(docs, maxBatchSize);
                    // Removing entries while walking the key set is allowed because
                    // ConcurrentHashMap iterators are weakly consistent and do not throw
                    // ConcurrentModificationException.
                    for (Integer key: (ConcurrentHashMap.KeySetView<Integer,?>) docItems.keySet()) {
                        if (!hasProductExtId((FieldStruct) docItems.get(key))) {
                            docItems.remove(key);
                        }
                    }
                    // A batch with no qualifying items sends no request and leaves the timestamp
                    // unchanged.
                    if (docItems.size() > 0) {
                        request.setTable("DocItems", buildDocItems(docItems.values()));
                        service.sendDocument(request);
                        // The timestamp advances only after sendDocument returns; if the send
                        // throws, the exception is wrapped and nothing is stored.
                        updateLastUpdate(docItems.values(), "LotLastUpdate");
                    }
                }
            }
            docs.close();
            return response;
        }
        catch (Throwable ex) {
            // Any Throwable, runtime errors included, reaches the caller as a
            // DataExchangeException with the same message.
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    void setSession(Span session) {
        this.session = session;
        // Seeding from the session start means items whose LotLastUpdate is not later than that
        // start never trigger a store.
        lastUpdate = session.getStart().toJavaDate().getTime();
    }

    void setActive(boolean active) {
        this.active = active;
    }

    void setLogger(ErrorListener logger) {
        this.logger = logger;
    }

    void setConnection(ParabonGateway connection) {
        this.connection = connection;
    }

    /**
     * If two lots share an index, the later one in the list wins.
     */
    void updateLots(List newLots, Integer shopNumber) {
        this.shopNumber = shopNumber;
        lotsById.clear();
        for (Counter lot: (List<Counter>) newLots)
            lotsById.put(lot.getIndex(), lot);
    }

    private boolean fillPrinterInfo(FieldStruct struct, String srcKey, String numberKey,
            String typeKey, String shopNoKey) {
        int lotId = struct.getInteger(srcKey);
        Counter lot = (Counter) lotsById.get(lotId);
        if (lot != null) {
            struct.setInteger(numberKey, lot.getCount());
            struct.setInteger(typeKey, PrinterFactory.typeToCode(lot.getDetail()));
            // Every lot type other than MinimarketBackOffice sends 0 as the shop number.
            struct.setInteger(shopNoKey, (lot.getDetail() == DeviceType2.MinimarketBackOffice) ? shopNumber : 0);
            return true;
        } else {
            // Logs an error and returns false, so no batch is read or sent for this PosId.
            logger.log(MessageSeverity.ERROR,
                               "Brak informacji o drukarce z posid = " + lotId
                               + ". Dokument nie może być wysłany.");
            return false;
        }
    }

    /**
     * hasExtId starts true, so the check always runs; for example, "  " trims to length 0 and the
     * item is dropped.
     */
    private boolean hasProductExtId(FieldStruct item) {
        boolean hasExtId = true;
        if (hasExtId) {
            String extId = item.getString("productextid");
            hasExtId = (extId != null) && (extId.trim().length() != 0);
        }
        return hasExtId;
    }

    /**
     * Collects the items into a struct-typed list value used as the DocItems table.
     */
    private StructValue buildDocItems(Collection source) throws DataException {
        StructValue docItems = new StructValue(DataType4.STRUCT);
        for (FieldAccessor item: (Collection<FieldAccessor>) source)
            docItems.add(item);
        return docItems;
    }

    /**
     * Example: items dated 1000, 3000 and 2000 ms give 3000, which is stored only if it is greater
     * than this.lastUpdate.
     */
    private long updateLastUpdate(Collection items, String key) throws DataExchangeException, DataException {
        long lastUpdate = 0L;
        for (FieldAccessor item: (Collection<FieldAccessor>) items) {
            long time = item.getDate(key).getTime();
            lastUpdate = (time > lastUpdate) ? time : lastUpdate;
        }
        if (lastUpdate > this.lastUpdate) {
            TimestampStore.setTimestamp(connection, lastUpdate, session.getCount(), fifoName);
            this.lastUpdate = lastUpdate;
        }
        return this.lastUpdate;
    }

    /**
     * Entries are keyed 1, 2, 3 in the order they are read.
     */
    private ConcurrentHashMap readBatch(RefreshableView tab, int maxCount) throws DataException {
        if (maxCount <= 0)
            throw new IllegalArgumentException("Paramert maxSize musi być większy od zera");
        ConcurrentHashMap batch = new ConcurrentHashMap();
        while (tab.next() && (batch.size() < maxCount))
            batch.put(batch.size() + 1, DataUtils.toMutable(tab.getModel()));
        return batch;
    }
}
