/*
 * On each change notification, revalidates and then repaints the owner's table so its layout is
 * updated before it is redrawn.
 */
package unnamed;

class RepaintCallback
implements ChangeCallback {
    final CategoryListPanel owner;

    @Override
	public void onChange() {
        this.owner.table.revalidate();
        this.owner.table.repaint();
    }

    RepaintCallback(final CategoryListPanel categoryListView) {
        this.owner = categoryListView;
    }

}
