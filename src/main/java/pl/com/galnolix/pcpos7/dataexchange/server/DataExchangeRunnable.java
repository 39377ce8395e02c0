/*
 * Runs the given window's startExchange on whichever thread executes this Runnable.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

class DataExchangeRunnable implements Runnable {

    final ExchangeWindow service;

    DataExchangeRunnable(ExchangeWindow service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.startExchange();
    }

}
