package pl.com.galnolix.pcpos7.application.main;

/**
 * Point-of-sale controller; MainApplication holds one in a field that it never sets or reads, and no member is called.
 */
interface PosController {
}
