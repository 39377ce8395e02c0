package unnamed;

/**
 * Background task that loads every panel for the selected station and reports progress in percent.
 */
class LoadAllSectionsTask
  implements Runnable
{
  final AwaitableProgress progress;
  final ParamConfigEditor owner;
  
  LoadAllSectionsTask(ParamConfigEditor editor, AwaitableProgress awaitableProgress)
  {
    this.owner = editor;
    this.progress = awaitableProgress;
  }
  
  @Override
  public void run()
  {
    try
    {
      // The configuration is rebuilt only when a mode is set and the output is not a file.
      if ((pl.com.galnolix.pcpos7.application.main.MainApplication.isModeSet()) && (this.owner.outputType != OutputType.File))
      {
        pl.com.galnolix.paramconfig.ParamConfiguration paramConfig = new pl.com.galnolix.paramconfig.ParamConfiguration(pl.com.galnolix.paramconfig.ParamConfigRegistry.getConfigManager(), pl.com.galnolix.paramconfig.ParamConfigRegistry.getPosGroup());
        pl.com.galnolix.pcpos7.application.main.MainApplication.setParamConfig(paramConfig);
        pl.com.galnolix.paramconfig.ParamConfigRegistry.readCardPanelLayout(((ParamBinding)this.owner.stations.get(this.owner.selectedIndex)).target);
        
        UiFactory.applyParamConfig(null, paramConfig);
      }
      this.owner.panelList.setTarget(((ParamBinding)this.owner.stations.get(this.owner.selectedIndex)).target);
      int i = this.owner.panelList.getPanelCount();
      for (int j = 0; j < i; j++)
      {
        // Progress is reported before each panel is loaded, so it runs from 0 up to (n-1)*100/n
        // and never reaches 100; for 4 panels it reports 0, 25, 50 and 75.
        this.progress.update(ProgressUnit.PERCENT, j * 100 / i);
        this.owner.panelList.getPanel(j).load();
      }
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
    finally
    {
      // Runs even when loading fails: the configuration is cleared and the progress is marked
      // done, so anyone waiting on it is released.
      pl.com.galnolix.pcpos7.application.main.MainApplication.clearConfiguration();
      this.progress.done();
    }
  }
}
