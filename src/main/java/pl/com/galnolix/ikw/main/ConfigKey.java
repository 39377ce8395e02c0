/*
 * Constants whose names serve as keys of the importer's Application-section parameters.
 */
package pl.com.galnolix.ikw.main;

enum ConfigKey {

    //Sekcja Application
    LoggerLevel,
    MutexPort,
    DataExchangeDir,
    ImportTime,
    StopPort;
}
