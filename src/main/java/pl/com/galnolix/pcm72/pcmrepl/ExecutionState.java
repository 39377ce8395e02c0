/*
 * Tracks one replication task run: started and cancelled flags, progress and total counts, and an
 * error, all false or null on creation.
 */
package pl.com.galnolix.pcm72.pcmrepl;

class ExecutionState {

    boolean started ;
    boolean cancelled ;
    Integer progress ;
    Integer total ;
    final ReplicationTask context ;
    Throwable error ;

    public ExecutionState ( ReplicationTask context ) {

        this.context = context ;

        this.started = false ;
        this.cancelled = false ;
        this.progress = null ;
        this.total = null ;
        this.error = null ;
    }
}
