package unnamed;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Synchronizacja dokumentów oczekujących.
 * <p>
 * The pending-document engine of the MiniMarket database: a PendingDocumentPoller reads the
 * pending receipts and the current contracts (incrementally, from the last LastUpdate seen), the
 * dispatcher keeps the pending documents per type and tells the listeners of each type that has
 * some (onChecked, with the type's check box state) and of each type that has none any more
 * (onSelected). Document work (texts, periods, lists) is handed to the database.
 */
class DocumentSyncEngine implements CheckBoxRegistry {

    /** Type under which current contracts are reported (the contract list, OpenDocumentListener). */
    static final int CONTRACT_TYPE = 1011;

    /** Type of the internal delivery update, pending even while inactive (as the full read selects it). */
    static final int UPDATE_TYPE = 1017;

    private static final int POLL_INTERVAL_MS = 20000;

    private static DocumentSyncEngine instance = null;

    final DocumentService database;
    final PendingViews sessionContext;
    final PendingDispatcher dispatcher;
    final Logger2 dataStore;
    private final ConfigStore5 config;

    private final List<EditorListener> listeners = new ArrayList<EditorListener>();
    /** Check box state per type (setChecked); a type not set reads the stored CheckBox setting. */
    private final Map<Integer, Boolean> checked = new HashMap<Integer, Boolean>();
    /** Types whose check box changed since the last pass; flushChanges reports them again. */
    private final Set<Integer> changedTypes = new HashSet<Integer>();

    private PendingDocumentPoller poller = null;

    private DocumentSyncEngine(DocumentService database, DbService premiumDb, ConfigStore5 config, Logger2 logger) {
        this.database = database;
        this.sessionContext = new PendingViews(premiumDb);
        this.dispatcher = new PendingDispatcher();
        this.config = config;
        this.dataStore = logger;
    }

    /**
     * One engine for the application, so that every caller of getCheckBoxRegistry shares its
     * listeners and pending state.
     */
    static synchronized DocumentSyncEngine getInstance(DocumentService database, DbService premiumDb, ConfigStore5 config, Logger2 logger) {
        if (instance == null) {
            instance = new DocumentSyncEngine(database, premiumDb, config, logger);
        }
        return instance;
    }

    @Override
    public String formatDocumentText(Value2 targetDocumentId, Value2 sourceDocumentId, SyncOptions syncOptions, ValueList3 itemIndices, String template) throws DbException {
        return this.database.buildDocumentText(targetDocumentId, sourceDocumentId, syncOptions, itemIndices, template);
    }

    @Override
    public void setPeriod(Value2 id, CalendarDate from, CalendarDate to) throws DbException {
        // Pending documents come from the MiniMarket server, so the period is not a local one.
        this.database.setDocumentPeriod(id, from, to, false);
    }

    @Override
    public DocumentContainer getDocumentContainer(int[] docIds) throws DbException {
        try {
            return new PendingDocumentList(this.database.getDocumentListByIds(docIds));
        } catch (DataException e) {
            throw new DbException(e.getMessage(), e);
        }
    }

    @Override
    public synchronized void open() {
        if (this.poller == null) {
            this.poller = new PendingDocumentPoller(this, POLL_INTERVAL_MS);
            Thread thread = new Thread(this.poller, "PendingDocumentPoller");
            thread.setDaemon(true);
            thread.start();
        }
    }

    @Override
    public synchronized void close() {
        if (this.poller != null) {
            this.poller.stop();
            this.poller = null;
        }
    }

    /**
     * Forgets every pending document; the listeners hear that no type has any. A running poller
     * is started again, so that its next pass reads all pending documents anew.
     */
    @Override
    public void clear() {
        boolean running;
        synchronized (this) {
            running = this.poller != null;
            close();
        }
        for (Integer type : this.dispatcher.clear()) {
            fireSelected(type.intValue());
        }
        if (running) {
            open();
        }
    }

    /**
     * Tells the listeners again of every type that has pending documents.
     */
    @Override
    public void refresh() {
        for (Integer type : this.dispatcher.getPendingTypes()) {
            fireChecked(type.intValue());
        }
    }

    /**
     * A new listener hears at once of the types that already have pending documents.
     */
    @Override
    public void addListener(EditorListener listener) {
        synchronized (this.listeners) {
            if (listener == null || this.listeners.contains(listener)) {
                return;
            }
            this.listeners.add(listener);
        }
        for (Integer type : this.dispatcher.getPendingTypes()) {
            listener.onChecked(type.intValue(), isChecked(type.intValue()));
        }
    }

    @Override
    public void removeListener(EditorListener listener) {
        synchronized (this.listeners) {
            this.listeners.remove(listener);
        }
    }

    /**
     * The pending documents of the type were dealt with: the listeners hear it now, and the type
     * is reported again only when new documents of it come in.
     */
    @Override
    public void selectIndex(int itemIndex) {
        this.dispatcher.markHandled(itemIndex);
        fireSelected(itemIndex);
    }

    @Override
    public void setChecked(int index, boolean checked) {
        synchronized (this.checked) {
            this.checked.put(Integer.valueOf(index), Boolean.valueOf(checked));
            this.changedTypes.add(Integer.valueOf(index));
        }
    }

    /**
     * Reports again the types whose check box changed since the last pass and that the listeners
     * were told of, so that the listeners' actions carry the new state.
     */
    void flushChanges() {
        Set<Integer> changed;
        synchronized (this.checked) {
            changed = new HashSet<Integer>(this.changedTypes);
            this.changedTypes.clear();
        }
        Set<Integer> pending = this.dispatcher.getReportedTypes();
        for (Integer type : changed) {
            if (pending.contains(type)) {
                fireChecked(type.intValue());
            }
        }
    }

    boolean isChecked(int type) {
        synchronized (this.checked) {
            Boolean value = this.checked.get(Integer.valueOf(type));
            if (value != null) {
                return value.booleanValue();
            }
        }
        // The state CheckBoxSetting stores for the type.
        return this.config != null && this.config.getBooleanOr("MiniMarket", "CheckBox" + type, false);
    }

    private List<EditorListener> copyListeners() {
        synchronized (this.listeners) {
            return new ArrayList<EditorListener>(this.listeners);
        }
    }

    private void fireChecked(int type) {
        boolean state = isChecked(type);
        for (EditorListener listener : copyListeners()) {
            listener.onChecked(type, state);
        }
    }

    private void fireSelected(int type) {
        for (EditorListener listener : copyListeners()) {
            listener.onSelected(type);
        }
    }

    /**
     * The database reads the poller asks for: pending receipts and current contracts, each from
     * the last LastUpdate seen (all of them when none was seen yet).
     */
    static class PendingViews {
        private final DbService premiumDb;

        PendingViews(DbService premiumDb) {
            this.premiumDb = premiumDb;
        }

        RefreshableView getPendingView(CalendarDate lastUpdate) throws DbException {
            return this.premiumDb.createDateListIterator(lastUpdate);
        }

        RefreshableView getContractView(CalendarDate lastUpdate) throws DbException {
            return this.premiumDb.createDateRangeIterator(lastUpdate);
        }
    }

    /**
     * Pending documents per type, filled from the poller's reads; flush tells the listeners of the
     * types that gained documents and of those that have none left.
     */
    class PendingDispatcher {
        /** Pending document ids per type. */
        private final Map<Integer, Set<String>> pending = new HashMap<Integer, Set<String>>();
        /** Types that gained a document since the last flush. */
        private final Set<Integer> added = new HashSet<Integer>();
        /** Types reported to the listeners and not yet dealt with. */
        private final Set<Integer> reported = new HashSet<Integer>();

        /**
         * Reads the pending receipts; returns the latest LastUpdate read, or null when there were
         * no rows.
         */
        CalendarDate collectDates(RefreshableView view) throws DataException {
            Date last = null;
            try {
                while (view.next()) {
                    FieldAccessor row = view.getModel();
                    Integer type = row.getInteger("Type");
                    Value2 id = row.getValue("DocId");
                    if (type != null && id != null) {
                        int isActive = intOf(row.getInteger("IsActive"));
                        // Pending as the full read selects them: IsPending=1 and active, or an
                        // inactive internal delivery update.
                        boolean isPending = intOf(row.getInteger("IsPending")) == 1
                                && (isActive == 1 || (isActive == 0 && type.intValue() == UPDATE_TYPE));
                        update(type, "R" + id.asString(), isPending);
                    }
                    last = later(last, row.getDate("LastUpdate"));
                }
            } finally {
                view.close();
            }
            return last == null ? null : DateFactory.fromDate(last);
        }

        /**
         * Reads the contracts; an active contract whose period covers today is pending under
         * CONTRACT_TYPE. Returns the latest LastUpdate read, or null when there were no rows.
         */
        CalendarDate collectContractDates(RefreshableView view) throws DataException {
            Date last = null;
            Date now = new Date();
            try {
                while (view.next()) {
                    FieldAccessor row = view.getModel();
                    Value2 id = row.getValue("ContractId");
                    if (id != null) {
                        Date start = row.getDate("ContractStart");
                        Date end = row.getDate("ContractEnd");
                        boolean current = intOf(row.getInteger("IsActive")) != 0
                                && start != null && !start.after(now)
                                && end != null && !end.before(now);
                        update(Integer.valueOf(CONTRACT_TYPE), "C" + id.asString(), current);
                    }
                    last = later(last, row.getDate("LastUpdate"));
                }
            } finally {
                view.close();
            }
            return last == null ? null : DateFactory.fromDate(last);
        }

        private synchronized void update(Integer type, String key, boolean isPending) {
            Set<String> ids = this.pending.get(type);
            if (isPending) {
                if (ids == null) {
                    ids = new HashSet<String>();
                    this.pending.put(type, ids);
                }
                if (ids.add(key)) {
                    this.added.add(type);
                }
            } else if (ids != null) {
                ids.remove(key);
            }
        }

        /**
         * Tells the listeners of the types that gained documents and of the reported types that
         * have none left.
         */
        void flush() {
            List<Integer> toCheck = new ArrayList<Integer>();
            List<Integer> toSelect = new ArrayList<Integer>();
            synchronized (this) {
                for (Integer type : this.added) {
                    Set<String> ids = this.pending.get(type);
                    if (ids != null && !ids.isEmpty()) {
                        this.reported.add(type);
                        toCheck.add(type);
                    }
                }
                this.added.clear();
                for (Iterator<Integer> it = this.reported.iterator(); it.hasNext();) {
                    Integer type = it.next();
                    Set<String> ids = this.pending.get(type);
                    if (ids == null || ids.isEmpty()) {
                        it.remove();
                        toSelect.add(type);
                    }
                }
            }
            for (Integer type : toCheck) {
                fireChecked(type.intValue());
            }
            for (Integer type : toSelect) {
                fireSelected(type.intValue());
            }
        }

        synchronized void markHandled(int type) {
            this.reported.remove(Integer.valueOf(type));
        }

        synchronized Set<Integer> getReportedTypes() {
            return new HashSet<Integer>(this.reported);
        }

        synchronized Set<Integer> getPendingTypes() {
            Set<Integer> types = new HashSet<Integer>();
            for (Map.Entry<Integer, Set<String>> e : this.pending.entrySet()) {
                if (!e.getValue().isEmpty()) {
                    types.add(e.getKey());
                }
            }
            return types;
        }

        /** Forgets every pending document; returns the types that had some. */
        synchronized Set<Integer> clear() {
            Set<Integer> types = getPendingTypes();
            this.pending.clear();
            this.added.clear();
            this.reported.clear();
            return types;
        }
    }

    private static int intOf(Integer value) {
        return value == null ? 0 : value.intValue();
    }

    private static Date later(Date last, Date date) {
        if (date == null) {
            return last;
        }
        return (last == null || date.after(last)) ? date : last;
    }
}
