/*
 * Mutable settings passed to ResourceServerFactory.create; the controller reads the logger and
 * thread count and picks a server constructor by whether host, user, password and database are all
 * non-empty.
 */
package unnamed;

public class ResourceServerConfig {

	public Logger2 logger = null;
	public int maxThreads = 0;
	public VersionInfo2 storage = null;
	public boolean cacheEnabled = false;
	public int bufferSize = 0;
	public boolean compress = false;
	public int timeoutMillis = 0;
	public boolean verbose = false;
	public ValueConverter resourceFilter = null;
	public boolean autoStart = false;
	public boolean strict = false;
	public String description = "";
	/**
	 * Empty strings mark a missing value; a null here would make the controller's isEmpty check
	 * throw.
	 */
	public String host = "";
	public String user = "";
	public String password = "";
	public String database = "";
	public String connectionOptions = "";

}
