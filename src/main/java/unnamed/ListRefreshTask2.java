/*
 * Brings the owner's row list and entry list in line with a set of changed ids. The row list holds
 * one Range per id, with second value 0; the entry list holds one Range per id and entry number.
 * For each id, isVisible true drops the id's ranges, and false adds them when the id is absent.
 * The lists are then re-sorted and searched by Name. Last, a ListRefreshNotifier is posted to the
 * event queue when a listener is set. The lock is on this task, so it only keeps out other run
 * calls on the same instance.
 */
package unnamed;

import java.awt.EventQueue;

class ListRefreshTask2 implements Runnable {

    private long idList[] = null;

    final ContractorTableModel  owner;

    public ListRefreshTask2( ContractorTableModel owner, long idList[] ) {

    this.owner = owner;
    this.idList = idList;

    }

    @Override
	public void run() {

    synchronized (this) {

        // sync the row and entry lists with the changed ids: drop filtered ones, add missing ones
        for (int i = 0; i < idList.length; i++) {

        boolean exists = false;

        try {
            // Pauses 1 ms per id; on interrupt the flag is set again and the loop goes on.
            Thread.sleep(1);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        };
        for (int j = 0; j < owner.allRows.size(); j++) {

            Range range = (Range) owner.allRows.get( j );

            if (range.getFirst() == idList[i]) {

            if (owner.dataSource.isVisible( (int) idList[i] ) ) {
                owner.allRows.remove( j );
            }

            exists = true;
            }
        }

        if (!exists && !owner.dataSource.isVisible( (int) idList[i] ) ) {

            owner.allRows.add( ConditionFactory.createRange( (int) idList[i], 0 ) );

        }


        for (int j = 0; j < owner.allEntries.size(); j++) {

            Range range = (Range) owner.allEntries.get( j );

            if (range.getFirst() == idList[i]) {

            if (owner.dataSource.isVisible( (int) idList[i] ) ) {
                owner.allEntries.remove( j );
                // Steps back so that the element shifted into position j is checked as well.
                j--;
            }

            exists = true;
            }
        }

        // exists is not reset after the row loop, so an id found among the rows is never added to
        // the entries.
        if (!exists && !owner.dataSource.isVisible( (int) idList[i] )) {

            // getIndex gives the number of entries for the id; for example, 3 adds (id,0), (id,1)
            // and (id,2).
            int entryCount = owner.dataSource.getIndex( (int) idList[i] );

            for (int e = 0; e < entryCount; e++) {

            owner.allEntries.add( ConditionFactory.createRange( (int) idList[i], e ) );
            }

        }

    }

    owner.applySortAndSearch( true, "Name" , null, "" );

    }


    if (owner.listener != null) {
        EventQueue.invokeLater(new ListRefreshNotifier(this));
    }
    }
}
