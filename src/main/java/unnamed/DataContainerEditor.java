/*
 * addListener builds the whole form into the container that the PanelView supplies and keeps that
 * PanelView; until then getContentComponent returns null. OK, cancel and setModal all end in
 * finish, which closes that PanelView. Only OK first copies the spinner and checkbox values into
 * the DataContainer. The other WindowHandle members return fixed answers or do nothing, and close
 * is empty.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SpringLayout;

/**
 * Editor of a data container opened from its settings item: the container's count and active flag
 * are shown, and OK writes them back into the container; cancel leaves it unchanged.
 */
class DataContainerEditor implements WindowHandle {

    private final PosWindow host;
    private final DataContainer container;
    /**
     * Held only between addListener and finish.
     */
    private PanelView controller = null;
    /**
     * getContentComponent returns this spinner, so it is null before addListener.
     */
    private JSpinner countField = null;
    private JCheckBox activeField = null;

    DataContainerEditor(PosWindow host, DataContainer container) {
        this.host = host;
        this.container = container;
    }

    @Override
    public Dimension getSize2() {
        return null;
    }

    @Override
    public Point getLocation() {
        return null;
    }

    @Override
    public Component getComponent2() {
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
    public boolean isEnabled2() {
        return false;
    }

    @Override
    public Component getContentComponent() {
        return countField;
    }

    @Override
    public void refresh() {
    }

    @Override
    public void close() {
    }

    @Override
    public void setResizable2(boolean resizable) {
    }

    /** Acts as cancel: the container keeps its values. */
    @Override
    public void setModal(boolean modal) {
        finish();
    }

    @Override
    public void addListener(PanelView controller) {
        this.controller = controller;

        JPanel dataPanel = new JPanel(new SpringLayout());
        dataPanel.add(new JLabel("Liczba: "));
        // The spinner's range starts at 0, so a negative count is shown clamped; for example -3
        // opens as 0, and pressing OK would then store 0.
        countField = new JSpinner(new SpinnerNumberModel(Math.max(0, container.getCount()), 0, Integer.MAX_VALUE, 1));
        dataPanel.add(countField);
        dataPanel.add(new JLabel("Aktywny: "));
        activeField = new JCheckBox();
        activeField.setSelected(container.isActive());
        dataPanel.add(activeField);
        // Arranges the label and field pairs as 2 rows by 2 columns.
        SpringLayoutGrid.makeCompactGrid(dataPanel, 2, 2, 4, 4, 4, 4);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        KeyboardButton acceptButton = host.createButton(KeyIcons.keyOk, IconPosition.ICON_ON_LEFT);
        acceptButton.setText("OK");
        acceptButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The model holds values up to Integer.MAX_VALUE, so intValue loses nothing; the
                // count is written before the active flag.
                container.setCount(((Number) countField.getValue()).intValue());
                container.setActive(activeField.isSelected());
                finish();
            }
        });
        KeyboardButton cancelButton = host.createButton(KeyIcons.keyNo, IconPosition.ICON_ON_LEFT);
        cancelButton.setText("Anuluj");
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                finish();
            }
        });
        buttonPanel.add(acceptButton);
        buttonPanel.add(cancelButton);

        // The form goes to the center and the buttons below it, replacing whatever layout the
        // PanelView's container had.
        this.controller.getContainer().setLayout(new BorderLayout());
        this.controller.getContainer().add(dataPanel, BorderLayout.CENTER);
        this.controller.getContainer().add(buttonPanel, BorderLayout.SOUTH);
    }

    /** Same end path as the other tab dialogs: the controller is closed and released. */
    private void finish() {
        // The null check and the reset make a second finish call close nothing more.
        if (controller != null)
            controller.close();
        controller = null;
        // This is the class's own empty close, not the PanelView's.
        close();
    }
}
