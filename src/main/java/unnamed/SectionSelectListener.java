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
    // The order matters: commit the cell edit, set the new index, flush pending changes, then
    // switch the saver to the station at this index.
    if (this.owner.table.isEditing()) {
      this.owner.table.getCellEditor().stopCellEditing();
    }
    this.owner.selectedIndex = this.index;
    
    this.owner.flushPending();
    
    this.owner.configSaver = ((ParamBinding)this.owner.stations.get(this.index)).binding;
    // Only when a mode is set is the configuration rebuilt for the chosen station and the panels
    // refreshed; in every case the parameters are reloaded afterwards.
    if (pl.com.galnolix.pcpos7.application.main.MainApplication.isModeSet())
    {
      // The card panel layout is read both before and after the new configuration is installed.
      pl.com.galnolix.paramconfig.ParamConfigRegistry.readCardPanelLayout(((ParamBinding)this.owner.stations.get(this.owner.selectedIndex)).target);
      
      pl.com.galnolix.paramconfig.ParamConfiguration paramConfig = new pl.com.galnolix.paramconfig.ParamConfiguration(pl.com.galnolix.paramconfig.ParamConfigRegistry.getConfigManager(), pl.com.galnolix.paramconfig.ParamConfigRegistry.getPosGroup());
      pl.com.galnolix.pcpos7.application.main.MainApplication.setParamConfig(paramConfig);
      pl.com.galnolix.paramconfig.ParamConfigRegistry.readCardPanelLayout(((ParamBinding)this.owner.stations.get(this.owner.selectedIndex)).target);
      UiFactory.applyParamConfig(null, paramConfig);
      this.owner.panelList.rebuild();
      this.owner.table.revalidate();
      this.owner.table.repaint();
    }
    this.owner.loadParams();
  }
}
