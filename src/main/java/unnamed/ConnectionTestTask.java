/*
 * Runs one reconnect attempt on the tester's thread. If it succeeds, restoration is reported; a
 * false result or any exception clears the pool and reports the loss. The running flag is cleared
 * afterwards in every case.
 */
package unnamed;

class ConnectionTestTask implements Runnable {

    final ConnectionTester tester;

    ConnectionTestTask(ConnectionTester tester) {
        this.tester = tester;
    }

    @Override
    public void run() {
        try {
            if (tester.owner.connect()) {
                tester.owner.markRestored();
            } else {
                tester.owner.connection = null;
                tester.owner.markLost();
            }
        } catch (Exception ex) {
            tester.owner.connection = null;
            tester.owner.markLost();
        } finally {
            tester.setRunning(false);
        }
    }
}
