package pl.com.galnolix.mplatform;

/**
 * Pokazuje okno programu w wątku zdarzeń AWT.
 */
class GuiStarter implements Runnable
{
  final PlatformService owner;

  GuiStarter(PlatformService owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    this.owner.gui.displayWindow();
  }
}
