package unnamed;

/**
 * Stops the resource server on its own thread, so the connection loop that received the request
 * can end first.
 */
class StopServerTask implements Runnable {

    final RemoteConnection2 owner;

    StopServerTask(RemoteConnection2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.resourceManager.close();
    }
}
