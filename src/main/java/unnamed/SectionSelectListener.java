/*
 * Switches the editor to the station at index. It commits any open cell edit, records the index,
 * flushes pending changes, binds m_confSave to that station's store and reloads its parameters.
 * When an application mode is set, it first installs a fresh ServerParams configuration.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SectionSelectListener
  implements ActionListener
{
  final int index;
  final ParamConfigEditor owner;
  
  SectionSelectListener(ParamConfigEditor editor, int sectionIndex)
  {
    this.owner = editor;
    this.index = sectionIndex;
  }
  
  @Override
  public void actionPerformed(ActionEvent event)
  {
    if (this.owner.m_table.isEditing()) {
      this.owner.m_table.getCellEditor().stopCellEditing();
    }
    // Set first, so the station lookups below use the new index.
    this.owner.m_selIndex = this.index;
    
    this.owner.flushPending();
    
    this.owner.m_confSave = this.owner.m_posStationsList.get(this.index).binding;
    if (pl.com.galnolix.pcpos7.application.main.MainApplication.isModeSet())
    {
      // The card panel layout is read for this station both before and after the new configuration
      // is installed.
      pl.com.galnolix.paramconfig.ParamConfig.readCardPanelLayout(this.owner.m_posStationsList.get(this.owner.m_selIndex).target);
      
      pl.com.galnolix.paramconfig.ServerParams paramConfig = new pl.com.galnolix.paramconfig.ServerParams(pl.com.galnolix.paramconfig.ParamConfig.getConfigManager(), pl.com.galnolix.paramconfig.ParamConfig.getPosGroup());
      pl.com.galnolix.pcpos7.application.main.MainApplication.setConfiguration(paramConfig);
      pl.com.galnolix.paramconfig.ParamConfig.readCardPanelLayout(this.owner.m_posStationsList.get(this.owner.m_selIndex).target);
      AppSettings.initialize(null, paramConfig);
      this.owner.m_panelList.reload();
      this.owner.m_table.revalidate();
      this.owner.m_table.repaint();
    }
    this.owner.loadParams();
  }
}
