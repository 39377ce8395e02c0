/*
 * Runnable that repaints the StatusPanel it was given each time it runs.
 */
package unnamed;

class RepaintTaskA implements Runnable{
    final StatusPanel panel;

    RepaintTaskA( StatusPanel panel ) {
        this.panel = panel;
    }

    @Override
    public void run(){
        panel.repaint();
    }
}
