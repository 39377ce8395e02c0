/*
 * Forwards each item event from AutoGuidPanel's sort combo to onSortChanged, which applies the
 * updating guard.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SortItemListener implements ItemListener {
    final AutoGuidPanel owner;

    SortItemListener(AutoGuidPanel main) {
        owner = main;
    }

    @Override
    public void itemStateChanged(ItemEvent event) {
        owner.onSortChanged(event);
    }
}
