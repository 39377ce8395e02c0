/*
 * Holds a status text and whether it is enabled, for one replication task; the one-argument
 * constructor makes it disabled with an empty message.
 */
package pl.com.galnolix.pcm72.pcmrepl;

class StatusMessage {

    boolean enabled ;
    String message ;
    final ReplicationTask context ;


    public StatusMessage ( ReplicationTask context ) {

        this.context = context ;

        this.enabled = false ;
        this.message = "" ;
    }

    public StatusMessage ( ReplicationTask context, boolean enabled, String message ) {

        this.context = context ;

        this.enabled = enabled ;
        this.message = message ;
    }
}
