/*
 * Model for the cash desk supervision view. It holds one ReceiptSummary3 per desk, with a per-desk
 * enabled flag and changed flag, plus group labels and an optional summary entry. The constructor
 * starts the refresh thread, which calls loadStates and then starts the listeners thread; both
 * threads then update and report the arrays. Removing the registered listener shuts both threads
 * down, and the refresh interval is read from and saved to section settings under one key.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.RefreshInterval;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class PosStateManager implements ShiftModel {

    /**
     * Number of desks; it is zero, and the arrays are null, until loadStates runs.
     */
    int count = 0;
    ReceiptSummary3[] cashDesks = null;
    Boolean[] enabled = null;
    private HashMap groups = new HashMap();
    ReceiptSummary3 summary = null;
    private boolean summaryEnabled = false;
    private boolean summaryReady = false;
    /**
     * The refresh thread sets an entry when that desk's data moves, and the listeners thread
     * clears it once reported; both threads lock this array before cashDesks.
     */
    boolean[] changed = null;
    /**
     * When true, the listeners thread calls clear on its next pass and resets the flag.
     */
    volatile boolean needsRefresh = false;
    // Wspólne dane
    PosStateListenersThread listenersThread = null;
    private PosStateRefreshThread refreshThread = null;
    ItemsListener listener = null;
    // Preferencje
    volatile RefreshInterval refreshInterval = RefreshInterval.SEC_60;
    // Ustawienia
    private SectionParams settings;
    // Pomocnicze
    Logger2 logger = null;
    DocumentService5 pos;

    public PosStateManager(DocumentService5 pos, SectionParams settings, Logger2 parentLogger) {
        this.pos = pos;
        this.settings = settings;
        logger = LoggerFactory.createChildLogger("PAD", parentLogger);
        // The refresh thread starts itself in its constructor, so loading begins before
        // loadRefreshInterval runs.
        refreshThread = new PosStateRefreshThread(this);
        listenersThread = new PosStateListenersThread(this);
        loadRefreshInterval();
    }

    /**
     * Metoda ładuje częstotliwość automatycznego odświeżania panelu
     *
     */
    private void loadRefreshInterval() {
        // The current default, SEC_60, is passed as the fallback, and the stored millisecond value
        // is turned back into an interval.
        refreshInterval = RefreshInterval.fromMillis(settings.getIntOr("PosPrinterRefreshTime",
                refreshInterval.getMillis()));
    }

    @Override
    public LineItemData[] getItems() {
        return cashDesks;
    }

    @Override
    public int size() {
        return count;
    }

    @Override
    public synchronized void addListener(ItemsListener listener) {
        this.listener = listener;
    }

    @Override
    public synchronized void removeListener(ItemsListener listener) {
        // Only the registered listener can unregister; passing any other listener leaves both
        // threads running. equals is called on the current listener, so one must be set.
        if (this.listener.equals(listener)) {
            this.listener = null;
            // Zatrzymaj wątki odczytujące i notyfikujące dane
            refreshThread.shutdown();
            listenersThread.shutdown();
        }
    }

    /**
     * Metoda wywołuje metody wyciągający dane o stanach kas z bd i
     * przetwarzające je do formy przydatnej dla modelu
     *
     */
    final void loadStates() throws NameLookupException {
        try {
            // Odczytaj stany kas i etykiety dzienników do grupowania kas
            ArrayList list = pos.getSession().getPositions(true);
            // Each group label becomes a group state marked modified, keyed by the string form of
            // its id.
            for (Iterator labels = pos.getSession().getPositionGroups(false).iterator();
                    labels.hasNext();) {
                PaymentFormNode node = (PaymentFormNode) labels.next();
                DocumentStateImpl s = new DocumentStateImpl();
                s.setModified(true);
                s.setName(node.getName());
                s.setDocument(node.getId());
                groups.put(node.getId().toString(), s);
            }
            count = list.size();
            // All three arrays share the list's indexing; each desk starts enabled and changed, so
            // the first listener pass reports it.
            cashDesks = new ReceiptSummary3[count];
            enabled = new Boolean[count];
            changed = new boolean[count];
            HashSet codes = new HashSet();
            for (int i = 0; i < count; i++) {
                PaymentForm5 p = (PaymentForm5) list.get(i);
                String n = ((PaymentForm5) list.get(i)).getName();
                Integer pos = ((PaymentForm5) list.get(i)).getNumber();
                cashDesks[i] = new ReceiptSummary3(pos, n, ((PaymentForm5) list.get(i)).getPrinterId(),
                        this.pos.getSession().getTransactionData(((PaymentForm5) list.get(i)).getPrinterId(), null));
                enabled[i] = true;
                changed[i] = true;
                codes.add(p.getPosGroupId().toString());
                // Desk index i is added to its group's tags only when that group's label exists;
                // ids without a label still count in codes.
                if (groups.containsKey(p.getPosGroupId().toString())) {
                    ((DocumentStateImpl) groups.get(p.getPosGroupId().toString())).getTags().add(new Integer(i));
                }
            }
            // With fewer than two distinct group ids among the desks, all groups are dropped and
            // getSessions returns an empty array.
            if (codes.size() < 2) {
                groups.clear();
            }
        } catch (PrinterConfigException e) {
            throw new NameLookupException("Błąd przy odświeżaniu listy stanowisk w widoku nadzoru kas.", e);
        }
    }

    static long currentTime() {
        return System.currentTimeMillis();
    }

    @Override
    public Boolean getFlag(int index) {
        return enabled[index];
    }

    @Override
    public void setFlag(int index, Boolean value) {
        enabled[index] = value;
    }

    @Override
    public void clear() {
        LineItemData[] items = null;
        // Normal mode uses one slot per desk; summary mode adds a trailing slot for summary.
        // Disabled desks leave null slots in both modes.
        if (!isLocked()) {
            // Tryb zbierania szczegółów
            items = new LineItemData[cashDesks.length];
            for (int i = 0; i < cashDesks.length; i++) {
                if (enabled[i]) {
                    items[i] = cashDesks[i];
                }
            }
        } else {
            // Tryb zbierania podsumowań
            items = new LineItemData[cashDesks.length + 1];
            for (int i = 0; i < items.length - 1; i++) {
                if (enabled[i]) {
                    items[i] = cashDesks[i];
                }
            }
            items[items.length - 1] = summary;
        }
        // A listener must be set here; the full array goes out through onAdded.
        listener.onAdded(items);
    }

    @Override
    public boolean isLocked() {
        return summaryEnabled;
    }

    @Override
    public void setLocked(boolean value) {
        // Turning summary mode on rebuilds summary from the enabled desks and freezes their summed
        // positions and quantities; for example, positions 3 and 4 give 7. Any exception turns the
        // mode off again and drops the summary.
        summaryEnabled = value;
        if (value) {
            try {
                // Przełączono na tryb zbierania podsumowań
                Integer position = 0;
                INumber total = TNumbersFactory.ZERO;
                summary = new ReceiptSummary3(null, "PODSUMOWANIE");
                for (int i = 0; i < count; i++) {
                    if (enabled[i]) {
                        summary = summary.merge(cashDesks[i]);
                        // Throws NullPointerException if a desk has no position; the catch below
                        // then switches summary mode off again.
                        position += cashDesks[i].getPosition().intValue();
                        total = total.add(cashDesks[i].getQuantity());
                    }
                }
                summaryReady = true;
                summary.setFrozen(position, total);
            } catch (Exception e) {
                summaryEnabled = false;
                summary = null;
                logger.log(Level.SEVERE, "Błąd przy tworzeniu podsumowania stanowisk w widoku nadzoru kas: "
                        + e);
            }
        } else {
            // Przełączono na normalny tryb zbierania szczegółów
            summary = null;
        }
    }

    @Override
    public RefreshInterval getSelection() {
        return refreshInterval;
    }

    @Override
    public synchronized void setSelection(RefreshInterval selection) {
        // Choosing the same interval again does nothing; if the settings write fails, the old
        // interval is kept in memory too.
        if (selection == refreshInterval) {
            return;
        }
        try {
            // Zapisz w preferencjach interwał między automatycznymi odświeżeniami widoku
            settings.setInt("PosPrinterRefreshTime", selection.getMillis());
            refreshInterval = selection;
        } catch (ConfigException2 e) {
            logger.log(Level.SEVERE, "Błąd zapisu parametru szybkości odświeżania informacji o zmianach"
                    + " kasjera w PosAdmin");
        }
    }

    @Override
    public DocumentState3[] getSessions() {
        // Each group goes through its copy method before being returned, in the map's iteration
        // order.
        ArrayList list = new ArrayList(groups.values());
        DocumentState3[] copy = new DocumentState3[list.size()];
        for (int i=0;i<copy.length;i++) {
            copy[i] = ((DocumentStateImpl)list.get(i)).copy();
        }
        return copy;
    }

    @Override
    public void load(Value2 key, boolean flag) {
        // Keys are id strings, so key.toString() must match the label id's string form; unknown
        // keys are ignored.
        DocumentStateImpl grp = (DocumentStateImpl) groups.get(key.toString());
        if (grp != null) {
            grp.setModified(flag);
        }
    }
}
