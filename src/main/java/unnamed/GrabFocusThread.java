/*
 * Runs an endless loop that, every five seconds, checks whether the given window has lost focus
 * and brings it to the front if so. It has no stop condition.
 */
package unnamed;

import java.awt.Window;

class GrabFocusThread extends Thread {

    private final Window window;
    final MainWindowLauncher owner;

    GrabFocusThread(MainWindowLauncher mainWindowLauncher, Window window) {
        super();

        owner = mainWindowLauncher;
        this.window = window;

        this.setName("DUI4x20-GrabFocus-Thread");
    }

    @Override
    public void run() {

        while (true) {
            // czekam pewien czas zanim ponownie postaram się przejąć focus
            StringUtils.sleep(5000);

            if (!window.hasFocus()) {
                window.toFront();
            }
        }
    }
}
