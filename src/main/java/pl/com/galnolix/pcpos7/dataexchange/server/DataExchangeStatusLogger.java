/*
 * Forwards scale status events to the launcher's finest-level log as localized messages. It logs
 * the start and end of the data exchange module and each status change; errors produce no entry.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import unnamed.ScaleStatus;
import unnamed.ScaleStatusListener;

class DataExchangeStatusLogger implements ScaleStatusListener {

    final ServerLauncher reporter;

    DataExchangeStatusLogger(ServerLauncher reporter) {
        this.reporter = reporter;
    }

    @Override
    public void onConnected() { 
        reporter.logFinest(MessageBundle.getInstance().getString("SboLauncher.Poczatek_dzialania_modulu_wymiany_danych"));
    }

    @Override
    public void onDisconnected() {
        reporter.logFinest(MessageBundle.getInstance().getString("SboLauncher.Koniec_dzialania_modulu_wymiany_danych"));
    }

    @Override
    public void onStatus(ScaleStatus status, String statusName) {
        // The format string receives the status's toString text followed by the status name.
        reporter.logFinest(String.format(MessageBundle.getInstance().getString("SboLauncher.Zmiana_statusu_wymiany_danych_na"), status.toString(),statusName));
    }

    @Override
    public void onError() {
    }

}
