package unnamed;

/**
 * Waits, polling every 50 ms, until no other loader holds the flag, then builds and releases it.
 */
class StartupTask implements Runnable {
    
    final RoomPanelLoader owner;

    StartupTask(RoomPanelLoader owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        // Waits until no other room panel is being built
        while (RoomPanelLoader.loading) {
            StringUtils.sleep(50);
        }
        // The check and the set are separate steps, so two threads can both pass.
        RoomPanelLoader.loading = true;
        // A fixed 0.5 s delay comes before every build.
        StringUtils.sleep(500);
        owner.buildPanel();
        RoomPanelLoader.loading = false;
    }
}
