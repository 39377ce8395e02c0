package unnamed;

import java.awt.EventQueue;
import java.util.Collections;

/**
 * Zadanie aktualizacji listy grup.
 *
 *
 */
class GroupUpdateTask implements Runnable {

    /**
     * Each id is a source index and is cast to int, so values above the int range would wrap.
     */
    private long[] ids;
    final ProductGroupCollection owner;

    public GroupUpdateTask(ProductGroupCollection r, long[] ids) {
        this.owner = r;
        this.ids = ids;
    }

    @Override
    public void run() {

        for (int i = 0; i < ids.length; i++) {//dla każdego indeksu zmienionego wpisu

            boolean found = false;

            for (int k = 0; k < owner.visibleEntries.size(); k++) {//szukaj, czy grupa o podanym indeksie jest na liście widocznych

                if (((Value) owner.visibleEntries.get(k)).getValue() == ids[i]) {

                    if (owner.source.isVisible((int) ids[i]) == false) {
                        // Removing during the forward loop shifts the next element into k and
                        // skips it. This only matters if an index appears twice.
                        owner.visibleEntries.remove(k);//wyłącz widoczność
                    }

                    found = true;
                }
            }

            // Items not yet listed are added when they are now visible. Group filters and
            // conditions are not applied to them.
            if (found == false) {//nie ma grupy na liście

                if (owner.source.isVisible((int) ids[i]) == true) {
                    owner.visibleEntries.add(ConditionFactory.createValue((int) ids[i]));
                }
            }
        }

        Collections.sort(owner.visibleEntries, new EntryComparator3(this.owner, this.owner.sortAscending));//sortuj listę widocznych elementów

        //odpowiedz przez listener
        if (this.owner.listener != null) {//jesli listener istnieje
            // The listener is checked here on the worker thread. RefreshNotifier reads it again
            // later on the EDT.
            EventQueue.invokeLater(new RefreshNotifier(this));
        }
    }
}
