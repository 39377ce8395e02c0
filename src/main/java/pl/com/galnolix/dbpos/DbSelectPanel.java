/*
 * Contents of the database choice dialog opened by ConnectionFrame.connect: a combo filled by
 * setDatabases, plus Save and Cancel buttons. confirm() and cancel() write the choice into the
 * owning ConnectionFrame through setDatabase and dispose the enclosing window. ConnectionFrame
 * then acts on that value.
 */
package pl.com.galnolix.dbpos;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

import unnamed.SpringLayoutGrid;

public class DbSelectPanel extends JPanel {

    private JButton saveButton;
    private JButton cancelButton;
    JComboBox dbComboBox;
    private JLabel dbLabel;
    private ActionListener actionListener;
    /**
     * Receives the selected database name.
     */
    ConnectionFrame owner;
    
    public DbSelectPanel(ActionListener al, ConnectionFrame owner){
        super(new BorderLayout());
        this.owner = owner;
        actionListener = al;
        dbLabel = new JLabel(Messages.getInstance().getString("DbListDb.Wybierz_baze"));
        dbComboBox = new JComboBox();
        dbComboBox.setPreferredSize(new Dimension(200, 25));
        dbComboBox.addActionListener(new DbComboActionListener(this));
        saveButton = new JButton(Messages.getInstance().getString("DbListDb.Zapisz"));
        saveButton.addActionListener(new SaveButtonListener(this));
        dbComboBox.addKeyListener(new DbComboKeyListener(this));
        cancelButton = new JButton(Messages.getInstance().getString("DbListDb.Anuluj"));
        cancelButton.addActionListener(new DbSelectCancelListener(this));
        layoutComponents();
        enableSaveButton();
    }
    
    final void confirm() {
        // An empty combo has index -1. A confirm with no choice therefore clears the database and
        // keeps the dialog open with an error.
        if(dbComboBox.getSelectedIndex() >= 0){
            String db = dbComboBox.getSelectedItem().toString();
            owner.setDatabase(db);
            // The dialog is found by walking up the parents; disposing it ends the modal wait in
            // ConnectionFrame.connect.
            Window window = findWindow(this);
            if (window != null) {
                window.dispose();
            }
        } else {
            owner.setDatabase("");
            showMessage(Messages.getInstance().getString("DbListDb.Nie_wybrales_bazy"), true);
        }        
    }

    /**
     * No database is chosen: the owner's database is reset to empty and the dialog is disposed.
     */
    final void cancel() {
        owner.setDatabase("");
        Window window = findWindow(this);
        if (window != null) {
            window.dispose();
        }
    }

    private void layoutComponents() {
        JPanel panel2 = new JPanel(new SpringLayout());
        panel2.add(dbLabel);
        panel2.add(dbComboBox);
        
        SpringLayoutGrid.makeCompactGrid(panel2, // parent
                1, 2, // rows, cols
                10, 10, // initX, initY
                10, 10); // xPad, yPad
        
        JPanel panel3 = new JPanel(new FlowLayout());
        panel3.add(saveButton);
        panel3.add(cancelButton);
        
        JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel4.add(panel2);        
        add(panel4, BorderLayout.CENTER);
        add(panel3, BorderLayout.SOUTH);
    }
    
    /**
     * Walks up the component tree to the nearest Window, or returns null if the panel is not in
     * one yet.
     */
    private Window findWindow(Component c) {
        return (c == null ? null : (c instanceof Window ? (Window)c : findWindow(c.getParent())));
    }

    /**
     * Always enables Save; confirm() handles the empty case itself.
     */
    private void enableSaveButton() {
        boolean isEnabled = true;
        saveButton.setEnabled(isEnabled);
    }
    
    public void setDatabases(ArrayList databases) {        
        // An empty list leaves the previous model in place, so the combo keeps its old entries.
        if(databases.size() > 0){            
            // The model is built from the array returned by toArray, so later changes to the list,
            // such as its clear in saveConfig, do not reach the combo.
            dbComboBox.setModel(new DefaultComboBoxModel(databases.toArray()));
        }
    }
    
    private void showMessage(String msg, boolean isError) {
        // Parented to the dialog window so the message shows over it.
        JOptionPane.showMessageDialog(findWindow(this), msg, "", isError ? JOptionPane.ERROR_MESSAGE : JOptionPane.INFORMATION_MESSAGE);
    }
}
