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
        while (true) {
            // The check and the set happen together, so only one thread can pass.
            synchronized (RoomPanelLoader.class) {
                if (!RoomPanelLoader.loading) {
                    RoomPanelLoader.loading = true;
                    break;
                }
            }
            StringUtils.sleep(50);
        }
        // A fixed 0.5 s delay comes before every build.
        StringUtils.sleep(500);
        owner.buildPanel();
        synchronized (RoomPanelLoader.class) {
            RoomPanelLoader.loading = false;
        }
    }
}
