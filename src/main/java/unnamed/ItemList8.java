/*
 * Mutable list of SpinnerParam columns tied to a ButtonEditor2. getItems returns the live list
 * itself, so changes made by callers affect the editor.
 */
package unnamed;

import java.util.ArrayList;

class ItemList8 implements HasItems {
    ArrayList items;
    final ButtonEditor2 owner;

    public ItemList8(ButtonEditor2 owner) {

            this.owner = owner;
            items = new ArrayList();
        }

        public void addItem(SpinnerParam item) {
            items.add(item);
        }

        @Override
		public ArrayList getItems(){
           return items;
        }
}
