/*
 * Builds and shows the top-level frame that holds the customer display panel, titled with the
 * program title and version. Closing goes through WindowExitAdapter rather than disposing the
 * frame, and a GrabFocusThread is started before the frame is made visible.
 */
package unnamed;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class MainWindowLauncher {
    private final CashierScreen owner;

    MainWindowLauncher(CashierScreen aWindow)
    {
        owner = aWindow;
    }

    void show()
    {
        JFrame frame = new JFrame(MainApplication.getProgramTitle()
                                  + " wer. "
                                  + MainApplication.getVersion());
        frame.add(owner.customerDisplay.getPanel());
        frame.addWindowListener(new WindowExitAdapter(this));
        frame.pack();
        // DO_NOTHING_ON_CLOSE makes the close button do nothing by itself, so the window listener
        // added above decides what closing does.
        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        frame.setLocationRelativeTo(null);
        new GrabFocusThread(this, frame).start();
        frame.setVisible(true);
    }
}
