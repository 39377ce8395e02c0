/*
 * Holds one POS's tallies of task responses. TaskMonitor.publishStatus fills them in and compares
 * them with the last report to decide whether to notify its listener.
 */
package unnamed;

class StatusCounts{
    int executing;
    int completed;
    int errors;
    int assigned;

    final TaskMonitor outer;

    StatusCounts(TaskMonitor outer){
        super();
        this.outer = outer;
    }

    boolean sameAs(StatusCounts remote){
        if( this.executing != remote.executing ) return false;
        if( this.completed != remote.completed ) return false;
        if( this.errors != remote.errors ) return false;
        if( this.assigned != remote.assigned ) return false;
        return true;
    }

}
