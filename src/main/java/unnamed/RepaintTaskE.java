/*
 * Runnable that repaints the StatusPanel it holds whenever it is run.
 */
package unnamed;

class RepaintTaskE implements Runnable{
    final StatusPanel panel;

    RepaintTaskE(StatusPanel panel){
        this.panel = panel;
    }

    @Override
    public void run(){
    panel.repaint();
    }
}
