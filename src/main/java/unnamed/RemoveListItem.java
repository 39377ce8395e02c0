/*
 * A Runnable that removes the given string from the image list's DefaultListModel, reaching the
 * panel through holder.
 */
package unnamed;

import javax.swing.DefaultListModel;

class RemoveListItem implements Runnable {

    final String item;

    final RefreshTask7 holder;

    RemoveListItem(RefreshTask7 holder, String item) {
        this.holder = holder;
        this.item = item;
    }

    public void run() {
        // usuwamy element z listy
        ((DefaultListModel) holder.panel.imageList.getModel()).removeElement(item);
    }

}
