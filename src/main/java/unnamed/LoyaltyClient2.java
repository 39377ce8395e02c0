/*
 * Wraps one remote session opened through RemoteConnectionFactory and forwards requests over it.
 * The constructor connects at once: a failed or null session leaves remote null, and a null
 * session also sets offline. call fails with RemoteCallException while remote is null and wraps
 * transport errors the same way; isConnected needs both a session and offline false.
 */
package unnamed;

public class LoyaltyClient2 implements RemoteConnection3 {

    private Logger2 context = null;
    
    private String host;
    private int port;
    private boolean offline = false;
    private ValueConverter settings;
    private RemoteChannel remote = null;
    
    /**
     * offline is read and written only through these synchronized accessors; setOffline is
     * package-visible, so code outside this class's own methods can change it.
     */
    synchronized private boolean isOffline(){
        return offline;
    }

    synchronized void setOffline(boolean value){
        this.offline = value;
    }

    public LoyaltyClient2( String host, int port, ValueConverter settings, Logger2 context ){
        this.host = host;
        this.port = port;
        this.settings = settings;
        this.context = context;
        try {
            connect();
        }catch( RemoteException ex ){
            remote = null;
        }
    }
    
    private void connect() throws RemoteException {
        // Any earlier session is released before the new one replaces it.
        if ( remote != null ){
            remote.release();
        }
        remote = RemoteConnectionFactory.createSession(host,port,"LOYALTY","COMARCH",settings,null,context,60000,true,false,"",false);
        if ( remote != null ){
            remote.addStatusListener( new ConnectionListener3(this) );
        }
        if ( remote == null ){
            setOffline(true);
        }
    }

    @Override
    public void disconnect() {
        // remote is cleared after release, so isConnected reports false
        // afterwards.
        if ( remote != null ){
            remote.release();
            remote = null;
        }        
        setOffline(true);
    }

    @Override
    public FieldAccessor call( FieldAccessor request ) throws RemoteCallException, DataException {
        try{
            if ( remote == null ){
                throw new RemoteCallException("[TCLPSRemoteConnection:sendAndReceive]Brak po\u0142\u0105czenia z serwerem");
            }
            return remote.sendRequest(request);
        }catch( RemoteException ex ){
            throw new RemoteCallException("[TCLPSRemoteConnection:sendAndReceive]B\u0142\u0105d przy wykonywaniu funkcji",ex);
        }
    }

    @Override
    public boolean isConnected(){
        if ( remote == null ) return false;
        return (!isOffline());
    }

}
