package pl.com.galnolix.pcpos7.application.main;

/**
 * Hardware monitor; MainApplication holds one in a field that it never sets or reads, and no member is called.
 */
interface HardwareMonitor {
}
