/*
 * Owns the background thread for reconnect attempts and a running flag that is read and written
 * only through synchronized methods. startThread() launches a ConnectionTestTask as a daemon
 * thread, so it never keeps the JVM alive, and stopThread() interrupts that thread if it is still
 * running.
 */
package unnamed;

class ConnectionTester {

    private boolean running;
    private Thread thread;
    final RemoteDbConnection owner;

    ConnectionTester(RemoteDbConnection owner) {
        this.owner = owner;

        this.running = false;
    }

    public void startThread() {
        ConnectionTestTask testTask = new ConnectionTestTask(this);

        thread = new Thread(testTask);
        thread.setName("DataExchange -Pcm72Db -TestConnectionInSeparateThread - testConnection");
        thread.setDaemon(true);
        thread.start();
    }

    synchronized boolean isRunning() {
        return running;
    }

    synchronized void setRunning(boolean running) {
        this.running = running;
    }

    public void stopThread() {
        if ((thread != null) && (thread.isAlive())) {
            thread.interrupt();
        }
    }
}
