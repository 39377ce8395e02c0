/*
 * Switches the program edition when the combo selection changes. Pending edits are committed and
 * flushed, and MainApplication gets the edition at the selected index. The panel list then
 * reloads, the table redraws, and the selected station's parameters load again.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

class ProductTypeChangeListener
  implements ActionListener
{
  final JComboBox box;
  final pl.com.galnolix.pcpos7.application.main.ProgramEdition[] types;
  final ParamConfigEditor owner;
  
  ProductTypeChangeListener(ParamConfigEditor editor, JComboBox comboBox, pl.com.galnolix.pcpos7.application.main.ProgramEdition[] editions)
  {
    this.owner = editor;
    this.box = comboBox;
    this.types = editions;
  }
  
  @Override
  public void actionPerformed(ActionEvent event)
  {
    if (this.owner.m_table.isEditing()) {
      this.owner.m_table.getCellEditor().stopCellEditing();
    }
    // The combo items must be in the same order as types, since this index picks the edition.
    int i = this.box.getSelectedIndex();
    
    this.owner.flushPending();
    
    pl.com.galnolix.pcpos7.application.main.MainApplication.setAppMode(this.types[i]);
    this.owner.m_panelList.reload();
    this.owner.m_table.revalidate();
    this.owner.m_table.repaint();
    
    this.owner.m_confSave = this.owner.m_posStationsList.get(this.owner.m_selIndex).binding;
    this.owner.loadParams();
  }
}
