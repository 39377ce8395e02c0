/*
 * Runnable that repaints the StatusPanel it was given each time it runs.
 */
package unnamed;

class RepaintTaskB implements Runnable{
    final StatusPanel panel;

    RepaintTaskB( StatusPanel panel ) {
        this.panel = panel;
    }

    @Override
    public void run(){
        panel.repaint();
    }
}
