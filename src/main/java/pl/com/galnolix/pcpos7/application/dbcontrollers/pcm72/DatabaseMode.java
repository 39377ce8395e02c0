package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

/**
 * Możliwe tryby synchronizacji bazy danych.
 *
 */
public enum DatabaseMode {
    
    /**
     * Declaration order fixes each constant's ordinal, so reordering changes ordinal() and any
     * ordering that depends on it.
     */
    REMOTE_DB, LOCAL_DB, LOCAL_SYNCHRONIZE_DB
    
}
