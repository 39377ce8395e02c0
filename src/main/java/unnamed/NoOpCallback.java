/*
 * Tabs listener that ignores every tab change; it only holds a reference to the building task.
 */
package unnamed;

class NoOpCallback
  implements TabsListener
{
  NoOpCallback(BuildPanelTask task)
  {
    this.task = task;
  }
  
  @Override
  public void tabsChanged() {}
  
  final BuildPanelTask task;
}
