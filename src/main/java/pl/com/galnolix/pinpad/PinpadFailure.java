package pl.com.galnolix.pinpad;

/**
 * Pomocniczy wyjątek pakietu pinpad
 */
class PinpadFailure extends Exception {

}
