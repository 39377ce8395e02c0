/*
 * Runnable that repaints the StatusPanel it was given each time it runs.
 */
package unnamed;

class RepaintTaskC implements Runnable{
    final StatusPanel panel;

    RepaintTaskC( StatusPanel panel ) {
        this.panel = panel;
    }

    @Override
    public void run(){
        panel.repaint();
    }
}
