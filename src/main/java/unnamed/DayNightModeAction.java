/*
 * Handles the day/night button. It logs the key press, checks the operator's permission, asks for
 * confirmation and then switches the petrol server to the other mode through the panel's service.
 * Server errors raised while reading or setting the mode are shown in an error dialog instead of
 * propagating.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.petrol.client.IPetrolClientService;
import pl.com.galnolix.petrol.client.OperationTypeRegistry;
import pl.com.galnolix.petrol.common.EPetrolUdrServer;

class DayNightModeAction implements ActionListener {

    final DispenserPanel2 panel;

    DayNightModeAction(DispenserPanel2 panel2) {
        this.panel = panel2;
    }

    //
    // ActionListener
    //
    @Override
    public void actionPerformed(ActionEvent e) {

        // zarejestruj naciśnięcie przycisku d/n
        MonitoringFactory.builder.addSimpleRecord(
                ModuleRegistry.fuelVisualization, OperationTypeRegistry.dayNightKeyPress, "");

        // The press is logged before the permission check, so refused or cancelled attempts are
        // recorded too.
        try {
            if (this.panel.dialogs.checkPermission(DispenserAction.ChangeDayNightMode, "Zmiana trybu pracy stacji DZIENNY/NOCNY"))
            {
                // Only DAY leads to NIGHT. Any other mode, NOT_INITIALIZED included, offers a
                // switch to DAY.
                if (this.panel.petrolService.getServerMode() == IPetrolClientService.PetrolServerMode.DAY)
                {
                    // Any answer other than YES leaves the mode unchanged.
                    if (this.panel.dialogs.askQuestion("Uwaga!", "Czy na pewno chcesz zmienić tryb pracy stacji na NOCNY?") == YesNoOption.YES)
                        this.panel.petrolService.setServerMode(IPetrolClientService.PetrolServerMode.NIGHT);
                }
                else
                {
                    if (this.panel.dialogs.askQuestion("Uwaga!", "Czy na pewno chcesz zmienić tryb pracy stacji na DZIENNY?") == YesNoOption.YES)
                        this.panel.petrolService.setServerMode(IPetrolClientService.PetrolServerMode.DAY);
                }
            }
        }
        catch (EPetrolUdrServer u) {
            this.panel.dialogs.showError("Nie można zmienić trybu", u.getMessage());
        }
    }
}
