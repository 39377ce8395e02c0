package unnamed;

/**
 * One line waiting in the customer display queue.
 */
class QueueEntry {

    final CustomerDisplayLine line;

    QueueEntry(CustomerDisplayLine line) {
        this.line = line;
    }
}
