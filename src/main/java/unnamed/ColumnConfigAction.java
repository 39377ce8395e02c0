/*
 * Column configuration button: lets the user edit which report columns show, then applies the new
 * list to both table models, sets widths, renderers and width listeners again, saves the layout
 * and redraws the tables. Nothing changes when the editor is cancelled.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;

import pl.com.galnolix.pcpos7.application.main.SettingsException;

class ColumnConfigAction implements ActionListener {
  final LineSource parentWindow;
  final PromoReportPanel owner;

  ColumnConfigAction(PromoReportPanel owner, LineSource parentWindow) {
    this.owner = owner;
    this.parentWindow = parentWindow;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
// Edytuj kolumny, jak uzytkownik sobie zyczy.
    ArrayList cv = new ArrayList();
    // Collects the ids of the columns shown now; this same list goes to the editor and, once
    // accepted, is applied as the new column list.
    for (TreeNode3 col : (List<TreeNode3>) owner.dataModel.getColumns()) {
      cv.add(col.getColumnId());
    }

    // The editor is offered the full advanced column list, so the ID and date columns can be
    // picked even when the current layout lacks them.
    ColumnsEditorPanel cdr = ComponentFactory.createColumnsEditor(owner.host, owner.createColumns(true),
        cv, "Kolumny na raporcie", -1);

    owner.host.showTabDialog(cdr, true);

// Jesli anulowal, nie zmieniaj kolumn.
    if (!cdr.isAccepted())
      return;

// Usun poprzednie listenery
    for (int i = 0; i < owner.tablePane.getHeaderTable().getColumnCount(); i++) {
      // Every property change listener is removed, not only width listeners, before the columns
      // change and fresh ones are added below.
      TableColumn tc = owner.tablePane.getHeaderTable().getColumnModel().getColumn(i);
      PropertyChangeListener[] pcl = tc.getPropertyChangeListeners();
      for (PropertyChangeListener element : pcl) {
        tc.removePropertyChangeListener(element);
      }
    }

    owner.dataModel.setColumns(cv);
    owner.totalsModel.setColumns(cv);
    // A header row event tells each table its structure changed, so it reloads its columns from
    // the model; that is why widths, renderers and listeners are set again in the loop below.
    owner.tablePane.getHeaderTable().tableChanged(new TableModelEvent(owner.dataModel, TableModelEvent.HEADER_ROW));
    owner.tablePane.getBodyTable().tableChanged(new TableModelEvent(owner.totalsModel, TableModelEvent.HEADER_ROW));

    ColumnTable dlm = new ColumnTable(cv);

// Dodaj listenery - tym razem to ColumnWidthListener2.
// Odswiez wygladniecie.
    HighlightCellRenderer5 hcr = new HighlightCellRenderer5(owner);
    for (int i = 0; i < owner.tablePane.getHeaderTable().getColumnCount(); i++) {
      owner.tablePane.getHeaderTable().getColumnModel().getColumn(i).
          addPropertyChangeListener(new ColumnWidthListener2(owner, i));
      TableColumn tc = owner.tablePane.getHeaderTable().getColumnModel().getColumn(i);
      tc.setPreferredWidth(owner.dataModel.getColumnWidth(i));
      tc.setCellRenderer(hcr);
      owner.tablePane.getBodyTable().getColumnModel().getColumn(i).
          setPreferredWidth(owner.dataModel.getColumnWidth(i));
    }

// Zapisz ustawienia kolumn.
    try {
      // A save failure is shown to the user, but the new layout stays in use and the tables are
      // still redrawn.
      MiniMarketFunctions.saveColumnSettings(dlm, parentWindow);
    } catch (SettingsException ex) {
      owner.host.showError(UiMessages.getInstance().getString("TMiniMarketFunctions.Blad"), ex.getMessage(), ex);
    }

    owner.tablePane.getHeaderTable().refreshLayout();
    owner.tablePane.getBodyTable().repaint();
    owner.tablePane.getBodyTable().revalidate();
    owner.tablePane.repaint();
    owner.tablePane.revalidate();
  }

}
