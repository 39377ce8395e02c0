/*
 * Opens a database connection for a connection panel on whatever thread runs it, reports success
 * or failure through the panel, and ends the given progress in its finally block on every exit
 * path. When the panel has a title listener, it scans the current station records for one whose
 * name matches that title. Depending on the program edition and database mode, it then warns that
 * no station exists or offers to switch to the station tab. The connection it opens is closed in
 * finally, with close failures only logged.
 */
package unnamed;

import java.util.logging.Level;

import javax.swing.JOptionPane;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.ProgramEdition;

class DatabaseConnectionTask implements Runnable {

    final AwaitableProgress progress;
    final DbConnectionPanel owner;

    DatabaseConnectionTask(DbConnectionPanel context, AwaitableProgress odliczanie) {
        this.owner = context;
        this.progress = odliczanie;
    }

    public void run() {
        PosDocumentService connection = null;
        try {
            try {
                // MessageException and ShiftException get their own error texts and return at
                // once; connection stays null, so finally only ends the progress.
                connection = this.owner.createConnection();
            } catch (MessageException ex) {
                progress.end();
                this.owner.context.registry.log(Level.SEVERE, ex.getMessage(), ex);
                this.owner.showMessage(MessagesBundle2.getInstance().getString("TDatabaseTabs.Blad_podczas_laczenia_z_baza_sprawdz_czy_dane_do_polaczenia_z_baza_sa_poprawne")
                        + MessagesBundle2.getInstance().getString("TDatabaseTabs.Komunikat_bledu2")
                        + ex.getMessage(), true);
                return;
            } catch (ShiftException ex) {
                progress.end();
                this.owner.context.registry.log(Level.SEVERE, ex.getMessage(), ex);
                this.owner.showMessage(MessagesBundle2.getInstance().getString("TDatabaseTabs.Blad_podczas_sprawdzania_poprawnosci_zaserializowania_bazy")
                        + MessagesBundle2.getInstance().getString("TDatabaseTabs.Komunikat_bledu2")
                        + ex.getMessage(), true);
                return;
            }
            if (connection != null) {
                // Exchange locations leave the parent window untouched; every other location
                // toggles it on.
                if (this.owner.location != DatabaseLocation.Exchange) {
                    this.owner.parentWindow.onToggle(true);
                }
                boolean exist = false;
                boolean theSame = false;
                if (this.owner.listener != null) {
                    // exist turns true as soon as any record is read, so an empty view leaves both
                    // flags false; theSame needs a case-insensitive match, e.g. a title of pos1
                    // against a stored POS1.
                    RefreshableView collection = connection.getRecordsCurrent();
                    try {
                        String stationName = this.owner.listener.getTitle();
                        // Look for a station with the configured name
                        while (collection.next()) {
                            exist = true;
                            if (stationName.compareToIgnoreCase(collection.getModel().getString("StationName")) == 0) {
                                theSame = true;
                                break;
                            }
                        }
                    } finally {
                        // The view is closed here even if reading a row throws; that exception
                        // then goes to the outer catch.
                        collection.close();
                    }
                }
                progress.end();
                this.owner.showMessage(MessagesBundle2.getInstance().getString("TDatabaseTabs.Uzyskano_polaczenie_z_baza_dane_sa_poprawne"), false);
                if (this.owner.listener != null) {
                    // No station records at all: the warning is skipped in the PosAdmin edition.
                    if (!exist) {
                        if (MainApplication.getAppMode() != ProgramEdition.PosAdmin) {
                            this.owner.showMessage(this.owner.context.noStationMessage, true);
                        }
                    } else if (!theSame && this.owner.context.mode != DbType.OnePos72) {
                        // Without a question handler on the context, a Swing YES/NO dialog
                        // parented to the panel asks instead of askQuestion.
                        if (this.owner.context.context == null) {
                            if (JOptionPane.showConfirmDialog(
                                            this.owner.panel,
                                            MessagesBundle2.getInstance().getString("TDatabaseTabs.Bledna_nazwa_stanowiska_chcesz_ustawic_poprawna_nazwe"),
                                            MessagesBundle2.getInstance().getString("TDatabaseTabs.Nie_poprawna_nazwa_stanowiska"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {

                                // indexOfTab looks the tab up by its localized title and gives -1
                                // when no tab has it.
                                int tabIndex = this.owner.context.tabs.indexOfTab(MessagesBundle2.getInstance().getString("TDatabaseTabs.Stanowisko"));
                                if (tabIndex < 0) {
                                    // Without the station tab there is nothing to switch to; the
                                    // finally block still ends the progress and closes the
                                    // connection.
                                    return;
                                }
                                this.owner.context.tabs.setSelectedIndex(tabIndex);
                            }
                        } else {
                            if (this.owner.context.context.askQuestion(
                                            MessagesBundle2.getInstance().getString("TDatabaseTabs.Niepoprawna_nazwa_stanowiska"),
                                            MessagesBundle2.getInstance().getString("TDatabaseTabs.Bledna_nazwa_stanowiska")) == YesNoOption.YES) {
                                int tabIndex = this.owner.context.tabs.indexOfTab(MessagesBundle2.getInstance().getString("TDatabaseTabs.Stanowisko"));
                                if (tabIndex < 0) {
                                    return;
                                }
                                this.owner.context.tabs.setSelectedIndex(tabIndex);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any other exception, including one from the record scan or the rename prompt, is
            // logged and shown with the error flag.
            progress.end();
            this.owner.context.registry.log(Level.SEVERE, e.getMessage(), e);
            this.owner.showMessage(MessagesBundle2.getInstance().getString("TDatabaseTabs.Blad_podczas_laczenia_z_baza_zdalna")
                    + MessagesBundle2.getInstance().getString("TDatabaseTabs.Komunikat_bledu3")
                    + e.getMessage(), true);
        } finally {
            progress.end();
            // Close errors are logged rather than thrown, so they do not replace the outcome
            // already reported.
            if (connection != null) {
                try {
                    connection.close();
                } catch (Exception ex) {
                    this.owner.context.registry.log(Level.SEVERE, ex.getMessage(), ex);
                }
            }
        }
    }
}
