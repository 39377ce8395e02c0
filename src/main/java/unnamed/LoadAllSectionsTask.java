/*
 * Loads each parameter in the editor's panel list for the selected station and reports percent
 * progress. When a mode is set and the position type is not File, it first installs a ServerParams
 * configuration and initializes AppSettings.
 */
package unnamed;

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
      if ((pl.com.galnolix.pcpos7.application.main.MainApplication.isModeSet()) && (this.owner.m_positionType != OutputType.File))
      {
        pl.com.galnolix.paramconfig.ServerParams paramConfig = new pl.com.galnolix.paramconfig.ServerParams(pl.com.galnolix.paramconfig.ParamConfig.getConfigManager(), pl.com.galnolix.paramconfig.ParamConfig.getPosGroup());
        pl.com.galnolix.pcpos7.application.main.MainApplication.setConfiguration(paramConfig);
        pl.com.galnolix.paramconfig.ParamConfig.readCardPanelLayout(this.owner.m_posStationsList.get(this.owner.m_selIndex).target);
        
        AppSettings.initialize(null, paramConfig);
      }
      this.owner.m_panelList.setStatusListener(this.owner.m_posStationsList.get(this.owner.m_selIndex).target);
      int i = this.owner.m_panelList.count();
      for (int j = 0; j < i; j++)
      {
        // Progress is reported before each load as j * 100 / i, so four params give 0, 25, 50 and
        // 75. An empty list skips the loop, which avoids division by zero.
        this.progress.setProgress(ProgressUnit.PERCENT, j * 100 / i);
        this.owner.m_panelList.getParam(j).load();
      }
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
    finally
    {
      pl.com.galnolix.pcpos7.application.main.MainApplication.clearConfiguration();
      this.progress.end();
    }
  }
}
