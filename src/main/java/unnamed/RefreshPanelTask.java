/*
 * Posted to the event thread by buildPanel, so the loading panel swaps in the built panel there.
 */
package unnamed;

class RefreshPanelTask implements Runnable {
    
    final RoomPanelLoader owner;

    RefreshPanelTask(RoomPanelLoader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.loadingPanel.refresh();
    }
}
