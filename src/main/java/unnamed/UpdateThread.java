/*
 * Runs a daemon loop that keeps a BufferedTableModel filled from the owner ListWorker's
 * dataSource. Callers queue column changes, selected-key lists and PendingRequest objects. Each
 * pass polls every 50 ms for up to 60 seconds, then handles the first applicable case: changed
 * columns or keys (a full synchronous reload), the first pending request, or else a queued load
 * from the model's index date. The change and selection queues are guarded by this object's lock
 * through its synchronized methods, while pendingRequests is a synchronized list. requestStop sets
 * the flag that ends the loop.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

class UpdateThread extends Thread {

    BufferedTableModel model = null;
    private SelectionItem2[] columns = null;
    /**
     * The only queue that is a synchronized list; the other two are used inside methods
     * synchronized on this thread object.
     */
    private List pendingRequests = Collections.synchronizedList(new ArrayList());
    private List pendingChanges = new ArrayList();
    private List pendingSelections = new ArrayList();
    /**
     * Longest idle wait: after 60000 ms with nothing queued, the loop falls through to a refresh
     * load.
     */
    private int timeoutMillis = 60000;
    /**
     * volatile, so the polling loop sees requestStop's write without taking the lock.
     */
    private volatile boolean stopped = false;
    /**
     * This thread's own list of keys, sent to the data source at start and before each full
     * reload.
     */
    private List selectedKeys = new ArrayList();
    final ListWorker owner;
    

    /**
     * Applies queued edits and reports whether anything changed; both queues are cleared
     * afterwards. A column is replaced only when its key text matches and compareTo finds a
     * difference. A list replaces selectedKeys only if it holds an entry missing from
     * selectedKeys, so ["a"] queued over ["a","b"] changes nothing.
     */
    private synchronized boolean applyPending() {
        boolean changed = false;
        Iterator iter1 = pendingChanges.iterator();
        do {
            if(!iter1.hasNext()) {
                break;
            }
            SelectionItem2 item = (SelectionItem2) iter1.next();
            for(int i = 0; i < columns.length; i++) {
                if(columns[i].getKeyText().compareTo(item.getKeyText()) == 0 && columns[i].compareTo(item) != 0) {
                    columns[i] = item.copy();
                    changed = true;
                }
            }

        } while(true);
        pendingChanges.clear();
        Iterator iter2 = pendingSelections.iterator();
        do {
            if(!iter2.hasNext()) {
                break;
            }
            List list = (List) iter2.next();
            ListDiffComparator listDiffComparator = new ListDiffComparator(owner);
            if(listDiffComparator.compareLists(selectedKeys, list) != 0) {
                selectedKeys.clear();
                // Entries are cast to String, so a queued list must hold only strings.
                for(Iterator iterator = list.iterator(); iterator.hasNext(); selectedKeys.add(new String((String) iterator.next()))) {
                    ;
                }

                changed = true;
            }
        } while(true);
        pendingSelections.clear();
        return changed;
    }

    private synchronized void addChange(SelectionItem2 item) {
        pendingChanges.add(item);
    }

    synchronized void addSelection(List list) {
        pendingSelections.add(list);
    }

    /**
     * Also calls model.cancelPending when a model is set, besides raising the flag the loop
     * checks.
     */
    synchronized void requestStop() {
        stopped = true;
        if (model != null) {
            model.cancelPending();
        }
    }

    /**
     * Builds a new key list and a new array filled with each column's copy(), so the caller's list
     * and array are not shared with this thread.
     */
    UpdateThread(ListWorker owner, List selectedKeys, SelectionItem2[] availableColumns, BufferedTableModel db) {
        super();
        this.owner = owner;
        // As a daemon, it does not keep the JVM alive once the other threads end.
        setDaemon(true);
        model = db;
        setName("AbstractDataWorker.UpdateThread");
        for(Iterator iterator = selectedKeys.iterator(); iterator.hasNext(); this.selectedKeys.add(new String((String) iterator.next()))) {
            ;
        }
        columns = new SelectionItem2[availableColumns.length];
        for(int i = 0; i < availableColumns.length; i++) {
            columns[i] = availableColumns[i].copy();
        }

    }

    @Override
    public void run() {
        // The initial keys and columns reach the data source before the first wait.
        owner.dataSource.setSelectedKeys(selectedKeys);
        owner.dataSource.setColumns(columns);
        RefreshableView dataSource;
        boolean first = true;
        
        while (!stopped) {
            long t0 = System.currentTimeMillis();
            // Waits at most timeoutMillis in 50 ms sleeps, leaving early on stop or as soon as any
            // of the three queues is non-empty.
            while(System.currentTimeMillis() - t0 < (long) timeoutMillis && !stopped && pendingChanges.size() == 0 && pendingRequests.size() == 0 && pendingSelections.size() == 0) {
                StringUtils.sleep(50);
            }
            
            if(stopped) {
                return;
            }
            
            try {                
                if(applyPending() && !stopped) {
                    // After a column or key change, re-sends both to the data source, reloads
                    // everything through a new request callback, and awaits it before polling
                    // again; a failed wait is only logged.
                    EventQueueCallback callback = owner.beginRequest("", 2, true);
                    owner.dataSource.setSelectedKeys(selectedKeys);
                    owner.dataSource.setColumns(columns);
                    dataSource = owner.dataSource.fetchData(null);
                    model.loadSync(dataSource, callback);
                    try {
                        callback.await();
                    } catch(RequestException ex) {
                        owner.logger.log(Level.SEVERE, "Odświeżanie danych w uniwersalnym buforze", ex);
                    }
                    continue;
                }
                // Only the first request is served per pass; continue returns to the wait, which
                // ends at once while more requests remain.
                if(pendingRequests.size() > 0 && !stopped) {
                    PendingRequest request = (PendingRequest) pendingRequests.get(0);
                    EventQueueCallback callback = request.getHandle();
                    if (request.isPlainRequest()) {
                        dataSource = this.owner.dataSource.fetchData(null);
                        model.loadSync(dataSource, callback);
                    } else if (request.isIncludeStorno()) {
                        model.loadAsync(this.owner.dataSource.fetchData(null), true, callback);
                    } else if (request.isExcludeStorno()) {
                        model.loadAsync(this.owner.dataSource.fetchData(null), false, callback);
                    } else {
                        // A request with none of the three options set ends with an error and
                        // loads nothing.
                        callback.endWithError("Zadna opcja nie zostala wybrana");
                    }
                    
                    pendingRequests.remove(request);                        
                    continue;
                }
                // The first pass that reaches this point loads without a callback or wait; later
                // ones, such as after a 60-second idle wait, open a request and await it.
                boolean refresh = !first;
                EventQueueCallback callback = null;
                first = false;
                if(refresh) {
                    callback = this.owner.beginRequest("", 2, true);
                }
                // fetchData gets the model's index date here, while the reload and request
                // branches pass null.
                CalendarDate minDate = model.getIndex();
                dataSource = this.owner.dataSource.fetchData(minDate);
                model.loadQueued(dataSource, callback);
                if(callback != null) {
                    try {
                        callback.await();
                    } catch(RequestException ex) {
                        this.owner.logger.log(Level.SEVERE, "Odświeżanie danych w uniwersalnym buforze", ex);
                    }
                }
            } catch (SqlParseException exception1) {
                // A parse failure also counts as the first pass done, so later refreshes get a
                // callback; the loop keeps running.
                first = false;
                this.owner.logger.log(Level.SEVERE, "Odświeżanie danych w uniwersalnym buforze", exception1);
            }
        }
        // Reached only when the while condition sees the stop, not through the return above; each
        // request still listed gets an error but is not removed.
        for(Iterator remaining = pendingRequests.iterator(); remaining.hasNext();) {
            PendingRequest request = (PendingRequest) remaining.next();
            request.getHandle().endWithError("Thread end!");
        }

    }
}
