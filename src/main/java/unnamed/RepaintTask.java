/*
 * Runnable that repaints the owner frame's documents panel, skipping the call while that field is
 * null.
 */
package unnamed;

class RepaintTask implements Runnable {

    @Override
    public void run() {
        if (owner.documentsPanel != null)
            owner.documentsPanel.repaint();
    }

    final MainAppFrame owner;
    RepaintTask(final MainAppFrame owner)
    {
        this.owner = owner;
    }
}
