/*
 * Holds one kitchen server's host, port, timeout, retries and id behind the ServerParams
 * interface, along with a reference to the registry that built it; copy gives the registry
 * separate objects for its backup map.
 */
package unnamed;

class KitchenServer implements ServerParams {
    
    private String host;
    final KitchenServerRegistry registry;
    private int id;
    private int port;
    private int timeout;
    private Integer retries;

    /**
     * Defaults for a newly added server: the host is loopback, the port is 5678 plus the id (id 3
     * gives 5681), the timeout equals the id, and retries stays null.
     */
    KitchenServer(KitchenServerRegistry registry, int id){
	this.registry = registry;
	host = null;
	this.id = id;
	host = "127.0.0.1";
	port = 5678 + this.id;
	timeout = this.id;
    }

    KitchenServer(KitchenServerRegistry registry, int id, String host, int port, int timeout, Integer retries){
	this.registry = registry;
	this.host = null;
	this.id = id;
	configure(host, port, timeout, retries);
    }

    @Override
    public void configure(String host, int port, int timeout, Integer retries){
	this.host = host;
	this.port = port;
	this.timeout = timeout;
	this.retries = retries;
    }
    
    @Override
    public String getHost(){
	return new String(host);
    }
    
    @Override
    public int getPort(){
	return port;
    }

    @Override
    public int getTimeout(){
	return timeout;
    }

    @Override
    public int getId(){
	return id;
    }
    
    KitchenServer copy(){
	return new KitchenServer(registry, id, new String(host), port, timeout, retries);
    }

    @Override
    public Integer getRetries() {
	return retries;
    }
}
