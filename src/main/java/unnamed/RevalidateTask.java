/*
 * Finishes a panel toggle on the event queue. It reaches into the listener for the outer panel
 * and, through the listener's owner, for the ReceiptRulesCallback. It then revalidates the panel
 * and calls confirm in turn, six times each.
 */
package unnamed;

class RevalidateTask
  implements Runnable
{
  final ExpandToggleListener toggle;

  RevalidateTask(ExpandToggleListener toggle)
  {
    this.toggle = toggle;
  }

  @Override
  public void run() {
    this.toggle.outerPanel.revalidate();
    this.toggle.owner.panelOwner.confirm();
    this.toggle.outerPanel.revalidate();
    this.toggle.owner.panelOwner.confirm();
    this.toggle.outerPanel.revalidate();
    this.toggle.owner.panelOwner.confirm();
    this.toggle.outerPanel.revalidate();
    this.toggle.owner.panelOwner.confirm();
    this.toggle.outerPanel.revalidate();
    this.toggle.owner.panelOwner.confirm();
    this.toggle.outerPanel.revalidate();
    this.toggle.owner.panelOwner.confirm();
  }
}
