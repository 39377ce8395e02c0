/*
 * Pairs a PageCursor key with an integer rank and orders entries by the key alone: larger position
 * first, then larger size.
 */
package pl.com.galnolix.pcpos7.application.main;

import unnamed.PageCursor;

class PriorityEntry implements Comparable {

    /**
     * Must be non-null in both compared entries, since compareTo calls getPosition and getSize on
     * it directly.
     */
    PageCursor key;
    int rank;
    final ApplicationSettings owner;

    public PriorityEntry(ApplicationSettings owner, PageCursor key, int rank) {
        super();

        this.owner = owner;

        setKey(key);
        setRank(rank);
    }

    public void setKey(PageCursor key) {
        this.key = key;
    }

    public PageCursor getKey() {
        return key;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    /**
     * Rank plays no part in the ordering. Example: this at position 3 and the other at 5 returns
     * 1, so a sort places the position-5 entry earlier. Equal positions fall back to size the same
     * way. Fully equal keys, or an argument that is not a PriorityEntry, return 0.
     */
    @Override
    public int compareTo(Object o) {

        if (!(o instanceof PriorityEntry)) {
            return 0;
        }

        if (((PriorityEntry) o).getKey().getPosition() > this.getKey().getPosition()) {
            return 1;
        }

        if (((PriorityEntry) o).getKey().getPosition() < this.getKey().getPosition()) {
            return -1;
        }

        if (((PriorityEntry) o).getKey().getPosition() == this.getKey().getPosition()) {

            if (((PriorityEntry) o).getKey().getSize() > this.getKey().getSize()) {
                return 1;
            }

            if (((PriorityEntry) o).getKey().getSize() < this.getKey().getSize()) {
                return -1;
            }

            if (((PriorityEntry) o).getKey().getSize() == this.getKey().getSize()) {
                return 0;
            }

        }

        return 0;
    }
       
}
