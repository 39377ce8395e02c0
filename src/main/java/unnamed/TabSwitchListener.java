/*
 * Swaps which of five description areas fills the product edit panel's description panel, chosen
 * by the index fixed at construction, and makes it the panel's activeDescriptionArea.
 * FocusNavigationKeyHandler2 and KeyDoClickHandler both compare against that field, so the switch
 * also changes where focus cycles and which area is exempt from the save click.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TabSwitchListener implements ActionListener {

    private int tabIndex;
    final ProductEditPanel outer;

    public TabSwitchListener(final ProductEditPanel panel, int i) {
        this.outer = panel;
        // Index 1 to 5 picks descriptionArea1 to descriptionArea5.
        this.tabIndex = 0;
        this.tabIndex = i;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Any other index matches no case, so the panel's contents stay as they are, but the steps
        // after the switch still run on the current area.
        switch (this.tabIndex) {
            case 1:
                // removeAll first, so only one area ever sits in the CENTER slot.
                this.outer.descriptionPanel.removeAll();
                this.outer.descriptionPanel.add(this.outer.descriptionArea1, BorderLayout.CENTER);
                this.outer.activeDescriptionArea = this.outer.descriptionArea1;
                break;
            case 2:
                this.outer.descriptionPanel.removeAll();
                this.outer.descriptionPanel.add(this.outer.descriptionArea2, BorderLayout.CENTER);
                this.outer.activeDescriptionArea = this.outer.descriptionArea2;
                break;
            case 3:
                this.outer.descriptionPanel.removeAll();
                this.outer.descriptionPanel.add(this.outer.descriptionArea3, BorderLayout.CENTER);
                this.outer.activeDescriptionArea = this.outer.descriptionArea3;
                break;
            case 4:
                this.outer.descriptionPanel.removeAll();
                this.outer.descriptionPanel.add(this.outer.descriptionArea4, BorderLayout.CENTER);
                this.outer.activeDescriptionArea = this.outer.descriptionArea4;
                break;
            case 5:
                this.outer.descriptionPanel.removeAll();
                this.outer.descriptionPanel.add(this.outer.descriptionArea5, BorderLayout.CENTER);
                this.outer.activeDescriptionArea = this.outer.descriptionArea5;
        }

        // validate and repaint after removeAll and add, so the new area is laid out and drawn.
        this.outer.descriptionPanel.validate();
        this.outer.descriptionPanel.repaint();
        // With an index outside 1 to 5 this refocuses the area that was already active, which must
        // then be non-null.
        this.outer.activeDescriptionArea.requestFocusInWindow();
    }
}
