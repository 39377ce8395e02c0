/*
 * Puts the owning panel tree's selection back to the event's previous lead path;
 * TreeSelectionHandler queues it when a selection holds no card panel.
 */
package unnamed;

import javax.swing.event.TreeSelectionEvent;

class SelectionRestorer implements Runnable {
    final TreeSelectionEvent event;
    final TreeSelectionHandler owner;

    SelectionRestorer(TreeSelectionHandler main, TreeSelectionEvent event) {
        owner = main;
        this.event = event;
    }
    @Override
    public void run() {
        owner.owner.getPanelTree().setSelectionPath(event.getOldLeadSelectionPath());
    }
}
