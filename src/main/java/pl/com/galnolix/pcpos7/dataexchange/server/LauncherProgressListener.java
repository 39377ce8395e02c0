/*
 * Turns each Listener2 callback into a FINEST log line through ServerLauncher.logFinest, built
 * from a bundle text and the callback arguments. When the launcher has no logger yet, the line
 * goes to standard output instead. The events have no other effect.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import unnamed.DocumentType9;
import unnamed.Listener2;
import unnamed.SyncEntity;

/**
 * Logowanie typow dokumentow eksportowanych w poszczegolnych fazach
 */
class LauncherProgressListener implements Listener2 {
    final ServerLauncher launcher;

    LauncherProgressListener(ServerLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void addHandler(DocumentType9 exporter) {
        // The exporter is appended through its toString.
        launcher.logFinest(MessageBundle.getInstance().getString("SboLauncher.Eksport_dokumentu_typu") +  exporter);
    }

    @Override
    public void setStateAt(SyncEntity syncEntity, int terminalId) {
        // The entity and the terminal id are separated by one space.
        launcher.logFinest(MessageBundle.getInstance().getString("SboLauncher.Import") + syncEntity + " " + terminalId);
    }

    @Override
    public void onCancel(Integer cashRegisterNumber) {
        // The bundle text serves as a format pattern with the register number as its only
        // argument; a null number throws NullPointerException at toString.
        launcher.logFinest(String.format(MessageBundle.getInstance().getString("SboLauncher.Import_z_tablicy_cashier_clearing_od_numeru"), cashRegisterNumber.toString()));
    }

    @Override
    public void onSelect(Integer cashRegisterNumber) {
        launcher.logFinest(String.format(MessageBundle.getInstance().getString("SboLauncher.Eksport_z_tablicy_fiscal_report_od_numeru"), cashRegisterNumber.toString()));
    }

    @Override
    public void onRemove(Integer cashRegisterNumber) {
        launcher.logFinest(String.format(MessageBundle.getInstance().getString("SboLauncher.Eksport_z_tablicy_receipt"), cashRegisterNumber.toString()));
    }

    @Override
    public void onStart() {
        launcher.logFinest(MessageBundle.getInstance().getString("SboLauncher.Poczatek_importu_danych"));
    }

    @Override
    public void onPause() {
        launcher.logFinest(MessageBundle.getInstance().getString("SboLauncher.Koniec_eksportu_danych"));
    }

    @Override
    public void onStop() {
        launcher.logFinest(MessageBundle.getInstance().getString("SboLauncher.Koniec_importu_danych"));
    }
}
