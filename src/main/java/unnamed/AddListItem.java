/*
 * A Runnable that appends one string to the image list, casting the list's model to
 * DefaultListModel and reaching the panel through holder.
 */
package unnamed;

import javax.swing.DefaultListModel;

class AddListItem implements Runnable {

    final String item;
    
    final ImageLoadTask2 holder;

    AddListItem(ImageLoadTask2 holder, String item) {
        this.holder = holder;
        this.item = item;
    }

    public void run() {
        // dodajemy element do listy
        ((DefaultListModel) holder.panel.imageList.getModel()).addElement(item);
    }

}
