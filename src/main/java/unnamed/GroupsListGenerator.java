/*
 * Runs on its own thread and writes the product groups list for AppConfig. Each button panel
 * becomes a group numbered from 1 with its saved image, and that panel's buttons become products
 * under the same number. After the save attempt, successful or not, groupsReady is set.
 */
package unnamed;

import java.util.GregorianCalendar;
import java.util.logging.Level;

class GroupsListGenerator implements Runnable {

    final AppConfig config;

    GroupsListGenerator(AppConfig config) {
        this.config = config;
    }

    @Override
    public void run() {
        GroupsXmlWriter writer = new GroupsXmlWriter(config.configDir);

        // pobranie listy grup
        ButtonPanelLayout[] groups = ApplicationContext.getSettings().getButtonPanels(false);

        // Group numbers start at 1 and follow the order of the panels.
        int i = 1;
        ShortcutButtonSettings[] buttons;

        // Masks are separated by ";".
        String[] masks = StringUtils.split(config.groupsListMask, ";");

        for (ButtonPanelLayout panel : groups) {

            for (String mask : masks) {
                // a matching mask does not exclude the group
                if (StringUtils.recode(mask, Encoding.UTF8, Encoding.ASCII).trim().toUpperCase().compareTo(StringUtils.recode(panel.getName(), Encoding.UTF8, Encoding.ASCII).trim().toUpperCase()) == 0) {
                }
            }

            String photoFile = ProductUtils.saveProductImage(panel.getCode(), panel.getImage(), config.graphicsDir);
            writer.addGroup(i, panel.getName(), photoFile);
            buttons = panel.getButtons();

            for (ShortcutButtonSettings button : buttons) {
                photoFile = ProductUtils.saveProductImage(button.getLabel(), button.getIcon(), config.graphicsDir);
                writer.addProduct(button.getLabel(), i, button.getTitle(), button.getLabel());
            }

            i++;
        }
        try {
            writer.save();
            // lastGenerated changes only after a successful save, and AppConfig's due check reads
            // it.
            config.lastGenerated = new GregorianCalendar();
            config.logger.log(Level.INFO, "Wygenerowano listę produktów");
        } catch (Exception ex) {
            config.logger.log(Level.SEVERE, "Błąd podczas zapisu listy produktów: " + ex.toString());
        }

        config.groupsReady = true;
    }
}
