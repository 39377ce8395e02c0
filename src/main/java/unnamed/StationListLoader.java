/*
 * Loads the POS stations from the database into the owning PosConfigPanel as a Runnable task. It
 * opens a connection from the local tab in OnePos72 mode, or from the remote tab otherwise, where
 * it also records eight local and remote connection settings in context.names. Rows from
 * getRecordsCurrent replace owner.stations, and a row whose Name matches nameField fills
 * numberField. Failures end the progress and show a message unless quiet; the finally block closes
 * the record set and connection, ends the progress and revalidates the station table on every
 * path.
 */
package unnamed;

import javax.swing.JOptionPane;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.ProgramEdition;

class StationListLoader implements Runnable {
   /**
    * When true no dialogs are shown, and the progress is ended only by the finally block.
    */
   final boolean quiet;
   final AwaitableProgress progress;
   final PosConfigPanel owner;
   
   StationListLoader(PosConfigPanel owner, boolean quiet, AwaitableProgress progress) {
      this.owner = owner;
      this.quiet = quiet;
      this.progress = progress;
   }

   public void run() {
      RefreshableView rc = null;
      try {
         // do-while(false) runs once; break on a connection failure skips the loading but still
         // reaches finally.
         do {
            int count = 0;
            // Nawiz poczenie po poszczeglnych skadnikach bazy danych
            try {
               // Poczenie z baz danych
               if (owner.context.mode == DbType.OnePos72) {
                  owner.connection = owner.context.controlPanel.getLocalTab().createConnection();
               } else {
                  owner.connection = owner.context.controlPanel.getRemoteTab().createConnection();
                  // Slots 0-3 take server, database, user and serial number from the local tab and
                  // slots 4-7 the same from the remote tab; each run replaces the array with a new
                  // one.
                  owner.context.names = new String[8];
                  owner.context.names[0] = owner.context.controlPanel.getLocalTab().getServerName();
                  owner.context.names[1] = owner.context.controlPanel.getLocalTab().getDatabaseName();
                  owner.context.names[2] = owner.context.controlPanel.getLocalTab().getUserName();
                  owner.context.names[3] = owner.context.controlPanel.getLocalTab().getSerialNo();
                  owner.context.names[4] = owner.context.controlPanel.getRemoteTab().getServerName();
                  owner.context.names[5] = owner.context.controlPanel.getRemoteTab().getDatabaseName();
                  owner.context.names[6] = owner.context.controlPanel.getRemoteTab().getUserName();
                  owner.context.names[7] = owner.context.controlPanel.getRemoteTab().getSerialNo();
               }
            } catch (MessageException e) {
               if (!quiet) {
                  // The progress is ended before the modal dialog appears; finally calls end again
                  // afterwards.
                  progress.end();
                  JOptionPane.showMessageDialog(owner.dialog, MessagesBundle.getInstance().getString("TDatabaseTabs.Blad_podczas_+laczenia_z_baza_sprawdz_czy_dane_do_polaczenia_z_baza_zdalna_sa_poprawne") + MessagesBundle.getInstance().getString("TDatabaseTabs.Komunikat_bledu2") + e.getMessage());
               }
               break;
            } catch (ShiftException e) {
               e.printStackTrace();
               if (!quiet) {
                  progress.end();
                  JOptionPane.showMessageDialog(owner.dialog, MessagesBundle.getInstance().getString("TDatabaseTabs.Blad_podczas_sprawdzania_zasierializowanej_bazy") + MessagesBundle.getInstance().getString("TDatabaseTabs.Komunikat_bledu4") + e.getMessage());
               }
               break;
            }

            // owner.stations is cleared only after a connection succeeded, so a failed connection
            // leaves the previous list in place.
            rc = owner.connection.getRecordsCurrent();
            owner.stations.clear();
            while (rc.next()) {
               count++;
               FieldAccessor fa = rc.getModel();
               String stationName = fa.getString("StationName");
               String printerName = fa.getString("Name");
               owner.stations.add(new StationEntry(owner.context, stationName, printerName));
               // When several rows match the name field, the last match sets the number field.
               if (fa.getString("Name").equals(owner.nameField.getText())) {
                  owner.numberField.setText(String.valueOf(fa.getInteger("Number")));
               }
            }
            // editMode is set even when no rows came back.
            owner.editMode = true;

            // An empty result is reported only outside OnePos72 mode, and never when quiet or in
            // the PosAdmin edition.
            if ((count == 0) && (owner.context.mode != DbType.OnePos72)) {
               // Nie znaleziono stanowisk
               if (!quiet && MainApplication.getAppMode() != ProgramEdition.PosAdmin) {
                  JOptionPane.showMessageDialog(owner.dialog, owner.context.noStationMessage);
               }
            }
         } while (false);
      } catch (DetailedException e) {
         e.printStackTrace();
         if (!quiet) {
            progress.end();
            JOptionPane.showMessageDialog(owner.dialog, MessagesBundle.getInstance().getString("TDatabaseTabs.Blad_podczas_pobierania_stanowisk_z_azy") + MessagesBundle.getInstance().getString("TDatabaseTabs.Komunikat_bledu4") + e.getMessage());
         }
      } catch (DataException e) {
         e.printStackTrace();
         if (!quiet) {
            progress.end();
            JOptionPane.showMessageDialog(owner.dialog, MessagesBundle.getInstance().getString("TDatabaseTabs.Blad_podczas_przetwarzania_listy_stanowisk") + MessagesBundle.getInstance().getString("TDatabaseTabs.Komunikat_bledu4") + e.getMessage());
         }
      } finally {
         // rc stays null when the connection step failed, so only an opened record set is closed.
         if (rc != null) {
            rc.close();
         }
         if (owner.connection != null) {
            owner.connection.close();
         }
         progress.end();
         // Revalidation lets the table pick up the rebuilt station list.
         owner.stationTable.revalidate();
      }
   }
}
