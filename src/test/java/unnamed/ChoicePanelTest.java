/*
 * Checks that an entry added under a submenu while that submenu is open shows up among the panel's
 * buttons at once, after the back button and the entry already there.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

class ChoicePanelTest {

    @Test
    void anEntryAddedToTheOpenSubmenuIsShownThere() {
        ChoicePanel menu = ChoicePanel.create(new CommandRouter(null), 1, new Dimension(80, 40),
                new Font(Font.DIALOG, Font.PLAIN, 12), "TenDokument", null, false, true, "Powrot");
        menu.addEntry("Raporty", null, "Raporty", "Raporty", "TenDokument");
        menu.addEntry("Dzienny", null, "Dzienny", "Dzienny", "Raporty");
        // Clicking Raporty opens its submenu, whose buttons then make up the panel's components.
        button(menu, "Raporty").doClick();

        menu.addEntry("Miesieczny", null, "Miesieczny", "Miesieczny", "Raporty");

        // The lowercase back command comes first, then the submenu's entries in the order they
        // were added.
        assertEquals(List.of("powrot", "Dzienny", "Miesieczny"), shownActions(menu));
    }

    /**
     * Each component is cast to JButton, so a component of any other kind fails here with a
     * ClassCastException.
     */
    private static JButton button(ChoicePanel menu, String action) {
        for (Component c : menu.getComponents())
            if (action.equals(((JButton) c).getActionCommand()))
                return (JButton) c;
        throw new AssertionError("no button " + action + " in " + shownActions(menu));
    }

    private static List<String> shownActions(ChoicePanel menu) {
        List<String> actions = new ArrayList<>();
        for (Component c : menu.getComponents())
            actions.add(((JButton) c).getActionCommand());
        return actions;
    }
}
