/*
 * Handles choosing a screen in the settings window: saves the settings, stores that screen's
 * bounds, writing them to the config only when the save toggle is selected, then hides the window
 * and opens the display, which sizes itself from those bounds.
 */
package pl.com.galnolix.receiptviewer;

import java.awt.GraphicsConfiguration;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScreenSelectListener implements ActionListener {

    final SettingsWindow self;
    final GraphicsConfiguration gfx;

    ScreenSelectListener(SettingsWindow self, GraphicsConfiguration gfx) {
        this.self = self;
        this.gfx = gfx;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        self.save();

        // wyznaczenie rozmiaru okna ekranu klienta
        AppConfig.saveScreenBounds(gfx.getBounds(), self.saveToggle.isSelected());

        //otwarcie okna ekranu klienta
        self.frame.setVisible(false);
        AppConfig.startDisplay();
    }
}
