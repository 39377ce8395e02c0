package pl.com.galnolix.pcpos7.dataexchange.server;

/**
 * Names of the server's own parameters, kept in section "Application" of the configuration file.
 */
enum ConfigParam {
    MutexPort,
    AskOnAppEnd,
    DataExchangeAutostart,
    UseTray,
    MinimalizeMainWindowOnStart
}
