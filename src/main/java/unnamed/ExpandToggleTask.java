/*
 * Queued by ExpandToggleListener2 after a show or hide. It enables the owner's host, lays it out
 * again and revalidates the parent panel, repeats that sequence, and ends with an enable and
 * relayout with no revalidate.
 */
package unnamed;

class ExpandToggleTask
  implements Runnable
{
  final ExpandToggleListener2 toggle;
  
  ExpandToggleTask(ExpandToggleListener2 toggle)
  {
    this.toggle = toggle;
  }
  
  public void run()
  {
    this.toggle.owner.host.setEnabled(true);
    this.toggle.owner.host.relayout();
    this.toggle.parentPanel.revalidate();
    
    this.toggle.owner.host.setEnabled(true);
    this.toggle.owner.host.relayout();
    this.toggle.parentPanel.revalidate();
    
    this.toggle.owner.host.setEnabled(true);
    this.toggle.owner.host.relayout();
    this.toggle.parentPanel.revalidate();
    
    this.toggle.owner.host.setEnabled(true);
    this.toggle.owner.host.relayout();
    this.toggle.parentPanel.revalidate();
    
    this.toggle.owner.host.setEnabled(true);
    this.toggle.owner.host.relayout();
  }
}
