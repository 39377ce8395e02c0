/*
 * Counts documents sent during an exchange, shows the running total every tenth document, and asks
 * for intermediate commits while active is set. Both methods synchronize on the instance.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import unnamed.DataExchangeException;

class ExchangeProgress {

    int sentCount;
    boolean active;

    final ServiceExchangeTask exchange;

    ExchangeProgress(ServiceExchangeTask exchange) {
        this.exchange = exchange;
    }

    synchronized void countDocument() {
        sentCount++;
        // Example: counts 10, 20 and 30 produce a message, while 11 to 19 return here.
        if (sentCount % 10 != 0) {
            return;
        }
        String msg = String.format(MessageBundle.getInstance().getString("ServiceDataExchangeFormat.Ilosc_wyslanych_dokumentow"), sentCount);
        if (exchange.output != null) {
            exchange.output.setTitle2(msg);
        } else {
            System.out.println(msg);
        }
    }

    synchronized void commitBatchIfDue() throws DataExchangeException {
        if (!active) {
            return;
        }
        // While active, calls commit(false) at counts 2500, 5000 and so on; the sentCount > 0 test
        // rules out zero.
        if (sentCount % 2500 == 0 && sentCount > 0) {
            exchange.session.commit(false);
        }
    }
}
