/*
 * Static factory for session objects. Each network method builds one endpoint with
 * RemoteConnectionFactory.createEndpoint and turns it into a one-element array. That array goes,
 * with the remaining arguments, to StoreChainClientService (returned as ChainOperations) or to
 * StoreChainSession (returned as ChainSessionApi). createStubSession returns an offline
 * UnsupportedDbxSession instead, and two further methods wrap amounts in SaleLimits. The class
 * keeps no state, so its methods can be called in any order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import pl.com.galnolix.utilities.numbers.INumber;

public class PosSessionFactory {
    /**
     * No host or port is involved; the returned session answers locally and throws
     * DataExchangeException2 for most operations.
     */
    public static ChainOperations createStubSession(Logger2 logger) {
        return new UnsupportedDbxSession(logger);
    }

    /**
     * Delegates to createSessionWithSuffix with an empty log suffix; every other argument is
     * passed through unchanged.
     */
    public static ChainOperations createSession(String hostname, int serverPort, Logger2 logger, String userLogin, int timeoutMinutes, boolean acceptAll, VersionInfo2 sessionParams, boolean chain) {
        return createSessionWithSuffix(hostname, serverPort, logger, userLogin, timeoutMinutes, acceptAll, sessionParams, "", chain);
    }

    public static ChainOperations createSessionWithSuffix(String hostname, int serverPort, Logger2 logger, String userLogin, int timeoutMinutes, boolean acceptAll, VersionInfo2 sessionParams, String logSuffix, boolean chain) {
        // The endpoint goes into a list that is then copied into an array of the same size; with
        // one add this is always a one-element array.
        ArrayList<ServerEndpoint> servers = new ArrayList<>();
        servers.add(RemoteConnectionFactory.createEndpoint(hostname, serverPort));
        ServerEndpoint[] servers2 = new ServerEndpoint[servers.size()];
        for (int i = 0; i < servers.size(); i++) {
            servers2[i] = servers.get(i);
        }
        // Uses the constructor overload that takes acceptAll and logSuffix, unlike the overload in
        // createSessionFull.
        return new StoreChainClientService(servers2, logger, userLogin, timeoutMinutes, acceptAll, sessionParams, logSuffix, chain);
    }

    /**
     * Key store path, password, client certificate and key are passed to the service constructor
     * without being checked here; this overload takes filterServer but neither acceptAll nor a log
     * suffix.
     */
    public static ChainOperations createSessionFull(String hostname, int serverPort, Logger2 logger, String userLogin, String keyStorePath, String keyPassword, String clientCertificate, String clientKey, int timeoutMinutes, VersionInfo2 sessionParams, boolean chain, String filterServer) {
        ArrayList<ServerEndpoint> servers = new ArrayList<>();
        servers.add(RemoteConnectionFactory.createEndpoint(hostname, serverPort));
        ServerEndpoint[] servers2 = new ServerEndpoint[servers.size()];
        for (int i = 0; i < servers.size(); i++) {
            servers2[i] = servers.get(i);
        }
        return new StoreChainClientService(servers2, logger, userLogin, keyStorePath, keyPassword, clientCertificate, clientKey, timeoutMinutes, sessionParams, chain, filterServer);
    }

    /**
     * origin, value and the raw HashMap table are handed to SaleLimits as given; none of them is
     * checked for null here.
     */
    public static AmountSummary3 createValueWrapper(AmountSummary3 origin, INumber value, HashMap table) {
        return new SaleLimits(origin, value, table);
    }

    /**
     * Builds SaleLimits from a document accessor and lookups instead of from explicit amounts.
     */
    public static AmountSummary3 createValueWrapperFromDoc(FieldAccessor doc, ValueLookup lookups) {
        return new SaleLimits(doc, lookups);
    }

    /**
     * Same single-endpoint setup as createSessionWithSuffix, but returns a StoreChainSession
     * through ChainSessionApi.
     */
    public static ChainSessionApi createSecondarySession(String hostname, int serverPort, Logger2 logger, String userLogin, int timeoutMinutes, boolean acceptAll, VersionInfo2 sessionParams, String logSuffix, boolean chain) {
        // The same list-to-array step as in the ChainOperations methods, again producing exactly
        // one endpoint.
        ArrayList<ServerEndpoint> servers = new ArrayList<>();
        servers.add(RemoteConnectionFactory.createEndpoint(hostname, serverPort));
        ServerEndpoint[] servers2 = new ServerEndpoint[servers.size()];
        for (int i = 0; i < servers.size(); i++) {
            servers2[i] = servers.get(i);
        }
        return new StoreChainSession(servers2, logger, userLogin, timeoutMinutes, acceptAll, sessionParams, logSuffix, chain);
    }

    /**
     * Key-store counterpart of createSecondarySession, mirroring createSessionFull but returning a
     * StoreChainSession.
     */
    public static ChainSessionApi createSecondarySessionFull(String hostname, int serverPort, Logger2 logger, String userLogin, String keyStorePath, String keyPassword, String clientCertificate, String clientKey, int timeoutMinutes, VersionInfo2 sessionParams, boolean chain, String filterServer) {
        ArrayList<ServerEndpoint> servers = new ArrayList<>();
        servers.add(RemoteConnectionFactory.createEndpoint(hostname, serverPort));
        ServerEndpoint[] servers2 = new ServerEndpoint[servers.size()];
        for (int i = 0; i < servers.size(); i++) {
            servers2[i] = servers.get(i);
        }
        return new StoreChainSession(servers2, logger, userLogin, keyStorePath, keyPassword, clientCertificate, clientKey, timeoutMinutes, sessionParams, chain, filterServer);
    }
}
