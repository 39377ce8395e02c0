/*
 * Test screen that shows the raw text of four reader tracks as data arrives. The host calls
 * addListener with a PanelView to build the four text fields and a close button into it.
 * setResizable2(true) then registers the panel with the hardware registry, and onTrackData hands
 * each reading to the event dispatch thread through TrackTextUpdater. closeDialog, reached from
 * the close button or setModal, closes the view once; close resets the keypad and refresh makes
 * buttonState its dispatcher.
 */
package unnamed;

import com.alee.extended.layout.HorizontalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

public class MsrTestPanel implements WindowHandle, TrackDataListener {

    /**
     * Read once in the constructor; when set, the panels get titled borders naming them.
     */
    private final boolean debugLayout;

    /**
     * The four track fields stay null until addListener creates them, and TrackTextUpdater writes
     * to them directly.
     */
    JTextField track1Field = null;
    JTextField track2Field = null;
    JTextField track3Field = null;
    JTextField track4Field = null;
    private KeyboardButton closeButton = null;

    /**
     * Set by addListener and cleared by closeDialog; null means there is nothing left to close.
     */
    private PanelView dialog;
    /**
     * Its key code and label are bound to the close button.
     */
    private pl.com.galnolix.keyboard.Key2 keyboard = null;
    // key binding policy
    private final ReceiptKeyBindings buttonState = new ReceiptKeyBindings();
    private PosWindow componentFactory = null;

    public MsrTestPanel(PosWindow componentFactory, pl.com.galnolix.keyboard.Key2 keyboard) {
        super();
        debugLayout = ApplicationContext.getSettings().isDebugLayout();

        this.keyboard = keyboard;
        this.componentFactory = componentFactory;
    }

    /**
     * Of these fixed WindowHandle answers, only isVisibleOnScreen is true.
     */
    @Override
    public boolean isEnabled2() {
        return false;
    }

    @Override
    public Component getComponent2() {
        return null;
    }

    @Override
    public Dimension getSize2() {
        return null;
    }

    @Override
    public boolean isVisibleOnScreen() {
        return true;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public Point getLocation() {
        return null;
    }

    @Override
    public void addListener(PanelView dialog) {
        // Builds the whole UI into the given view; it must run before any track data arrives,
        // since the fields are created here.
        this.dialog = dialog;

        track1Field = componentFactory.createTextField();
        track2Field = componentFactory.createTextField();
        track3Field = componentFactory.createTextField();
        track4Field = componentFactory.createTextField();
        track1Field.setFont(new Font("Courier", Font.PLAIN, 12));
        track2Field.setFont(new Font("Courier", Font.PLAIN, 12));
        track3Field.setFont(new Font("Courier", Font.PLAIN, 12));
        track4Field.setFont(new Font("Courier", Font.PLAIN, 12));
        track1Field.setColumns(80);
        track2Field.setColumns(80);
        track3Field.setColumns(80);
        track4Field.setColumns(80);
        track1Field.setHorizontalAlignment(JTextField.LEFT);
        track2Field.setHorizontalAlignment(JTextField.LEFT);
        track3Field.setHorizontalAlignment(JTextField.LEFT);
        track4Field.setHorizontalAlignment(JTextField.LEFT);
        track1Field.setForeground(Color.BLUE);
        track2Field.setForeground(Color.BLUE);
        track3Field.setForeground(Color.BLUE);
        track4Field.setForeground(Color.BLUE);

        closeButton = componentFactory.createButton(IconRegistry.cancel, IconPosition.ICON_ON_LEFT);
        closeButton.setText(NonFoodMessages.getInstance().getString("TVEMsrTest.Zamknij"));
        // The constructor's key triggers the close button through the buttonState dispatcher,
        // which refresh installs on the keypad.
        closeButton.bindKeys(keyboard.getKeyCode(), buttonState, keyboard.getKeyLabel());
        closeButton.addActionListener(new CloseListener19(this));

        //----------------------------------
        // Layout
        JPanel trackPanel = new JPanel(new SpringLayout());
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        // Tracks fill the center, and the close button sits in a centered row at the bottom.
        dialog.getContainer().setLayout(new BorderLayout());
        dialog.setTitle(NonFoodMessages.getInstance().getString("TVEMsrTest.Test_czytnika_kart_magnetycznych_MSR"));
        dialog.getContainer().add(trackPanel, BorderLayout.CENTER);
        dialog.getContainer().add(buttonPanel, BorderLayout.SOUTH);
        buttonPanel.add(closeButton);
        //------------------------
        JPanel track1Row = new JPanel(new HorizontalFlowLayout(10, true));
        track1Row.add(new JLabel("Track 1:"));
        track1Row.add(track1Field);
        JPanel track2Row = new JPanel(new HorizontalFlowLayout(10, true));
        track2Row.add(new JLabel("Track 2:"));
        track2Row.add(track2Field);
        JPanel track3Row = new JPanel(new HorizontalFlowLayout(10, true));
        track3Row.add(new JLabel("Track 3:"));
        track3Row.add(track3Field);
        JPanel track4Row = new JPanel(new HorizontalFlowLayout(10, true));
        track4Row.add(new JLabel("Track 4:"));
        track4Row.add(track4Field);

        trackPanel.add(track1Row);
        trackPanel.add(track2Row);
        trackPanel.add(track3Row);
        trackPanel.add(track4Row);
        // One column with one grid row per child, here the four track rows.
        SpringLayoutGrid.makeCompactGrid(trackPanel, trackPanel.getComponentCount(), 1, 3, 3, 3, 3);
        //------------------------
        // Just in case we want to debug layout:
        trackPanel.setBorder(BorderFactory.createTitledBorder(""));
        buttonPanel.setBorder(BorderFactory.createTitledBorder(""));
        if (debugLayout) {
            trackPanel.setBorder(BorderFactory.createTitledBorder("panCenter"));
            buttonPanel.setBorder(BorderFactory.createTitledBorder("panButtons"));
        }

    }

    @Override
    public Component getContentComponent() {
        // The close button serves as the content component, so this is null before addListener.
        return closeButton;
    }

    @Override
    public void refresh() {
        if (buttonState != null)
            MainApplication.getKeypad().setDispatcher(buttonState);
    }

    @Override
    public void close() {
        MainApplication.getKeypad().reset();

    }

    @Override
    public void setModal(boolean modal) {
        // The modal flag is ignored; any call closes the dialog.
        closeDialog();
    }

    /**
     * Hides the dialog through dialog.close() and drops the reference, so a second call does
     * nothing.
     */
    final void closeDialog() {
        if (dialog != null) {
            dialog.close();
            dialog = null;
        }
    }

    @Override
    public void setResizable2(boolean active) {
        // true subscribes this panel to track data; false calls clearListeners rather than
        // removing just this panel.
        if (active)
            MainApplication.getHardwareRegistry().addListener(this);
        else
            MainApplication.getHardwareRegistry().clearListeners();
    }

    @Override
    public void onTrackData(String track1Data, String track2Data, String track3Data, String track4Data) {
        // The strings are captured now and written later by TrackTextUpdater; this method returns
        // without waiting.
        EventQueue.invokeLater(new TrackTextUpdater(this, track1Data, track2Data, track3Data, track4Data)); // update UI in UI thread
    }
}
