/*
 * Mouse listener that asks its owning RuleListPanel2 to show details of the selected entry when a
 * double click arrives.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DoubleClickListener extends MouseAdapter
{
    final RuleListPanel2 owner;

    DoubleClickListener(RuleListPanel2 owner) {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if(e.getClickCount() == 2) {
            owner.showSelectedDetails();
        }
    }
}
