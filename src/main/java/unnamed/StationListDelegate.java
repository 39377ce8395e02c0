/*
 * Supplies the StationListEditor with its table, title, close label, shortcut keys and the
 * can-flags that decide which optional buttons appear. It receives the add, select, replace,
 * remove, discard and confirm actions, and lists the stations for station mode. The open and
 * confirm methods receive the host container as the parent component.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTable;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.Receipt2;

public interface StationListDelegate {
    void addNew();
    void replaceStation(Receipt2 station);
    void selectStation(int index);
    void discard();
    void confirm();

    JTable getTable();
    Key2 getCloseShortcut();
    Key2 getSaveShortcut();
    Key2 getAddShortcut();
    Key2 getDeleteShortcut();
    Key2 getEditShortcut();
    Key2 getImportShortcut();
    Key2 getExportShortcut();
    String getTitle();
    String getCloseLabel();
    boolean canSave();
    boolean canDelete();
    boolean canEdit();
    boolean canAdd();
    StationItem[] getStations();
    void removeStation(int index);

    void openEditor(Receipt2 station, Component parent);
    void openEditors(Receipt2[] stations, Component parent);
    void confirmDelete(Receipt2 station, Component parent);
    void confirmDeleteAll(Receipt2[] stations, Component parent);
}
