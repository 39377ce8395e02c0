/*
 * Builds the main desktop after login and reports each stage to a progress callback. It first
 * writes a title into the frame's comment area: the prefix, the role labels and then the operator
 * name. It then disables the documents panel and places it at the bottom. In gastronomy mode it
 * registers a kitchen freeze listener and may open a receipt tab. A custom desktop is then
 * restored and the task stops there; otherwise a new receipt is created, a worker may be started
 * and a tabs listener is attached. The finally block ends the progress callback on both returns
 * and on any exception.
 */
package unnamed;

class BuildPanelTask
  implements Runnable
{
  /**
   * Keeps the controller whose frame is being built, the progress sink, the logged-in operator's
   * role and name, and the parameter passed on to desktop restoring.
   */
  BuildPanelTask(MainAppController controller, EventQueueCallback progress, Operator2 userPermissions, String startupParam)
  {
    this.controller = controller;
    this.progress = progress;
    this.userPermissions = userPermissions;
    this.startupParam = startupParam;
  }
  
  @Override
  public void run()
  {
    try
    {
      progress.setDescription(NonFoodMessages.getInstance().getString("TMainAppFrame.Budowanie_pulpitu"));
      progress.setProgress(ProgressUnit.PERCENT, 1);
      // The label of the operator's role (checked in the order cashier, manager, service,
      // supervisor) comes first, and the operator name always comes last.
      String str = pl.com.galnolix.pcpos7.application.main.MainApplication.getTitlePrefix();
      // Each check stands on its own, so a role that matches several privileges gets several
      // labels joined one after another.
      if (userPermissions.getRole().matches(pl.com.galnolix.pcpos7.application.main.PrivilegeController2.cashierPrivilege)) {
        str = str + NonFoodMessages.getInstance().getString("TMainAppFrame.kasjer");
      }
      if (userPermissions.getRole().matches(pl.com.galnolix.pcpos7.application.main.PrivilegeController2.managerPrivilege)) {
        str = str + NonFoodMessages.getInstance().getString("TMainAppFrame.kierownik");
      }
      if (userPermissions.getRole().matches(pl.com.galnolix.pcpos7.application.main.PrivilegeController2.servicePrivilege)) {
        str = str + NonFoodMessages.getInstance().getString("TMainAppFrame.serwis");
      }
      if (userPermissions.getRole().matches(pl.com.galnolix.pcpos7.application.main.PrivilegeController2.supervisorPrivilege)) {
        str = str + NonFoodMessages.getInstance().getString("TMainAppFrame.nadzor");
      }
      str = str + userPermissions.getName();
      controller.frame.uiEnvironment.setComment(str);
      // The documents panel is put in place with its controls disabled; this task does not enable
      // them again.
      controller.frame.documentsPanel.setControlsEnabled(false);
      controller.frame.uiEnvironment.setBottomPanel(controller.frame.documentsPanel);
      // Read once, so the gastronomy branch and the early return below act on the same value.
      boolean customDesktop = ApplicationContext.getInstance().isCustomDesktop();
      if ((pl.com.galnolix.pcpos7.application.main.MainApplication.isGastronomyMode()) || (pl.com.galnolix.pcpos7.application.main.MainApplication.isGastronomyOrLicensed()))
      {
        pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getLineOptions().addOptionListener(new KitchenFreezeListener(controller.frame));
        progress.setDescription(NonFoodMessages.getInstance().getString("TMainAppFrame.Budowanie_zakladki_gastro"));
        progress.setProgress(ProgressUnit.PERCENT, 2);
        // The receipt tab is shown and selected only when the frame needs a receipt and no custom
        // desktop is going to be restored.
        if ((controller.frame.needsReceipt()) && (!customDesktop))
        {
          int i = controller.frame.showReceiptTab(true, progress);
          controller.frame.selectTab(i);
        }
      }
      // Restoring a custom desktop replaces the default receipt creation below; the finally block
      // still ends the progress.
      if (customDesktop)
      {
        controller.frame.restoreDesktop(startupParam, progress);
        return;
      }
      progress.setDescription(NonFoodMessages.getInstance().getString("TMainAppFrame.Budowanie_paragonu"));
      // Progress stays at 2 percent here, the same value that the gastronomy stage reports.
      progress.setProgress(ProgressUnit.PERCENT, 2);
      controller.frame.createNewReceipt(true, progress);
      // The worker starts only in this one edition, and only when gastronomy mode or its licence
      // is active.
      if ((pl.com.galnolix.pcpos7.application.main.MainApplication.getAppMode() == pl.com.galnolix.pcpos7.application.main.ProgramEdition.PcPos7GastronomNet) && ((pl.com.galnolix.pcpos7.application.main.MainApplication.isGastronomyMode()) || (pl.com.galnolix.pcpos7.application.main.MainApplication.isGastronomyOrLicensed()))) {
        controller.frame.startWorker();
      }
      // The listener attached here does nothing when the tabs change.
      controller.frame.getTabs().addListener(new NoOpCallback(this));
      return;
    }
    finally
    {
      // Runs after either return and after a thrown exception, so the progress display is closed
      // in every case.
      progress.end();
    }
  }
  
  final EventQueueCallback progress;
  final Operator2 userPermissions;
  final String startupParam;
  final MainAppController controller;
}
