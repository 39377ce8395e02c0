/*
 * Runnable that repaints the StatusPanel it was given each time it runs.
 */
package unnamed;

class RepaintTaskD implements Runnable{
    final StatusPanel panel;

    RepaintTaskD( StatusPanel panel ) {
        this.panel = panel;
    }

    @Override
    public void run(){
        panel.repaint();
    }
}
