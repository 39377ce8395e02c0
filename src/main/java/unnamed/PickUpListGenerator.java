/*
 * Builds a pick-up list from the settings' button panels through PickListWriter. Panels named in
 * the owner's semicolon-separated mask are skipped; each other panel becomes a category with its
 * buttons as items, and icons are saved as PNG files in the pictures directory. Only the save step
 * is inside the try, and on success the owner's calendar is set to the current time.
 */
package unnamed;

import java.util.GregorianCalendar;
import java.util.logging.Level;

class PickUpListGenerator implements Runnable {

    final NcrPosHandler owner;
    PickUpListGenerator(NcrPosHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        String[] languageDirs = StringUtils.split(owner.pickUpListLang, ";");
        PickListWriter writer = new PickListWriter(owner.pickUpListXmlDir, owner.pickUpListPicturesDir, languageDirs);
        
        ButtonPanelLayout[] settings = ApplicationContext.getSettings().getButtonPanels(false);
        // Categories are numbered from 1, and the index rises only for panels that are kept, so
        // with panels A, masked B and C the indices are 1 and 2.
        int categoryIndex = 1;
        String[] mask = StringUtils.split(owner.pickUpListMask, ";");

        for (ButtonPanelLayout panel : settings) {
            
            boolean found = false;
            for(String ignoredCategory : mask) {
                // The mask entry and the panel name, converted from UTF-8 to ASCII, are both
                // trimmed and upper-cased, so case and surrounding spaces do not matter.
                if(ignoredCategory.trim().toUpperCase().compareTo(
                        StringUtils.convert(panel.getName(), Encoding.UTF8, Encoding.ASCII).trim().toUpperCase()) == 0) {
                    found = true;
                }
            }
            if(found) {
                continue;
            }

            String iconPath = ImageUtils.saveIconAsPng(panel.getCode(), panel.getImage(), owner.pickUpListPicturesDir);
            writer.addCategory(panel.getName(), panel.getName(), iconPath);

            for (ShortcutButtonSettings button : panel.getButtons()) {
                String buttonIconPath = ImageUtils.saveIconAsPng(button.getText(), button.getIcon(), owner.pickUpListPicturesDir);
                writer.addItem(button.getLabel(), button.getTitle(), button.getTitle(), buttonIconPath, categoryIndex, categoryIndex);
            }

            categoryIndex += 1;
        }

        try {
            writer.save();
            owner.calendar = new GregorianCalendar();
            owner.log.log(Level.INFO, "Wygenerowano PickUp listę");
        } catch (Exception e) {
            owner.log.log(Level.SEVERE, "Błąd podczas tworzenia PickUp listy: " + e.toString());
        }
        
    }
}
