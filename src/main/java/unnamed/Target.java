package unnamed;

/**
 * Receives what a forwarder passes on unchanged: a picked phone, tariff or customer.
 */
interface Target {

    void handle(Object selected);
}
