package unnamed;

import java.awt.Component;

/**
 * Komponent wyboru daty wyświetlany przez hosta okien dialogowych.
 */
public interface PickerComponent extends DialogContent {

    public CalendarDate getDate();
    public void attachTo(Component owner);
}
