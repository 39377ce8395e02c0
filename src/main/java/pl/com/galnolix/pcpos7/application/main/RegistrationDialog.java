/*
 * A modal Swing window that collects the server address, port, installation code, optional cash
 * number and exchange password for registering the cash register. showDialog adds a panel, queues
 * ShowDialogRunnable, and then blocks in the modal setVisible call. ShowDialogRunnable builds the
 * layout on the event thread and queues the centring and focus step. The component fields are
 * package-visible so that the listeners and message updaters can read and change them. registered
 * becomes true only through the success updater and is read with isRegistered after the dialog
 * closes.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpringLayout;

import unnamed.SpringLayoutGrid;

/**
 * GUI dla rejestracji kasy.
 *
 */
public class RegistrationDialog extends JDialog {

    //
    //----------------------------------------------
    //  Fields:
    //----------------------------------------------
    //
    RegistrationHandler registrationHandler = null;

    /**
     * These components are created only in buildLayout, so they stay null until ShowDialogRunnable
     * has run.
     */
    JTextField serverAddressField;
    JTextField portField;
    JTextField installCodeField;
    JLabel cashNumberLabel;
    JTextField cashNumberField;
    JCheckBox autoNumberCheckBox;
    JTextArea messageArea;
    JPasswordField passwordField;
    JButton registerButton;
    JButton cancelButton;

    /**
     * Written by SuccessMessageUpdater on the event thread and read through isRegistered.
     */
    boolean registered = false;   // Rejestracja zakonczona sukcesem
    
    //
    //----------------------------------------------
    // Constructors:
    //----------------------------------------------
    //
    public RegistrationDialog(RegistrationHandler registrationHandler) {
        // Only stores the handler; no components exist until showDialog runs.
        this.registrationHandler = registrationHandler;
    }

    public void showDialog() {

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setTitle("Rejestracja kasy");
        // Before pack a fresh dialog has zero size, so this puts its corner at the screen centre,
        // e.g. (960, 540) on a 1920x1080 screen; CenterDialogRunnable sets the final place later.
        setLocation((screenSize.width - getWidth()) / 2, (screenSize.height - getHeight()) / 2);

        JPanel topPanel = new JPanel();
        super.add(topPanel);
        // The build is queued before the modal setVisible call, which does not return until the
        // dialog is hidden, so the queued task runs while the dialog is already showing.
        EventQueue.invokeLater(new ShowDialogRunnable(this, topPanel, screenSize));
        // Set before setVisible so that call blocks its caller until cancel hides the dialog.
        setModal(true);
        setVisible(true);
    }

    //
    //----------------------------------------------
    //  Methods:
    //----------------------------------------------
    //
    /**
     * Budowa okna dialogowego
     */
    final void buildLayout(JPanel topPanel) {


        Font numbersBoldFont = new Font("Arial", Font.BOLD, 16);
        Font numbersPlainFont = new Font("Arial", Font.PLAIN, 16);

        JLabel serverAddressLabel = new JLabel("Adres serwera:");
        serverAddressLabel.setFont(numbersBoldFont);

        JLabel portLabel = new JLabel("Port serwera:");
        portLabel.setFont(numbersBoldFont);

        JLabel accountLabel = new JLabel("Nazwa konta:");
        accountLabel.setFont(numbersBoldFont);

        // The check box starts ticked while the cash-number label and field start disabled, the
        // same state AutoNumberToggleListener sets for a ticked box.
        JLabel autoNumberLabel = new JLabel("Numer kasy nadany będzie automatycznie:");
        autoNumberLabel.setFont(numbersBoldFont);
        autoNumberCheckBox = new JCheckBox();
        autoNumberCheckBox.setSelected(true);
        autoNumberCheckBox.addActionListener(new AutoNumberToggleListener(this));        

        cashNumberLabel = new JLabel("Numer kasy:");
        cashNumberLabel.setFont(numbersBoldFont);

        JLabel passwordLabel = new JLabel("Hasło wymiany danych:");
        passwordLabel.setFont(numbersBoldFont);

        serverAddressField = new JTextField(15);
        serverAddressField.setFont(numbersPlainFont);

        portField = new JTextField(10);
        portField.setFont(numbersPlainFont);

        installCodeField = new JTextField(30);
        installCodeField.setFont(numbersPlainFont);

        cashNumberField = new JTextField(5);
        cashNumberField.setFont(numbersPlainFont);

        passwordField = new JPasswordField(30);
        passwordField.setFont(numbersPlainFont);

        cashNumberLabel.setEnabled(false);
        cashNumberField.setEnabled(false);

        JPanel gridPanel = new JPanel(new SpringLayout());
        gridPanel.add(serverAddressLabel);
        gridPanel.add(serverAddressField);
        gridPanel.add(portLabel);
        gridPanel.add(portField);
        gridPanel.add(accountLabel);
        gridPanel.add(installCodeField);
        gridPanel.add(autoNumberLabel);
        gridPanel.add(autoNumberCheckBox);
        gridPanel.add(cashNumberLabel);
        gridPanel.add(cashNumberField);
        gridPanel.add(passwordLabel);
        gridPanel.add(passwordField);

        // Labels and inputs are added in pairs, so the component count halved gives the rows: 12
        // components make 6 rows of 2 columns.
        SpringLayoutGrid.makeCompactGrid(gridPanel, gridPanel.getComponentCount() / 2, 2, 10, 10, 10, 10);

        registerButton = new JButton("Zarejestruj");
        // Each listener keeps a reference to this dialog and reads its fields only when pressed,
        // after the layout exists.
        registerButton.addActionListener(new RegisterButtonListener(this));
        registerButton.setPreferredSize(new Dimension(100, 30));

        // The label stays "Przerwij" after an error and becomes "Dalej" after success; either way
        // pressing it closes the dialog.
        cancelButton = new JButton("Przerwij");
        cancelButton.addActionListener(new CancelButtonListener(this));
        cancelButton.setPreferredSize(new Dimension(100, 30));

        JScrollPane p = new JScrollPane();
        p.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        p.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

        Font font = new Font("Arial", Font.BOLD, 16);
        messageArea = new JTextArea("");
        messageArea.setBackground(Color.white);
        messageArea.setFont(font);
        messageArea.setPreferredSize(new Dimension(400, 80));
        messageArea.setMargin(new Insets(10, 10, 10, 10));

        FlowLayout layout = new FlowLayout(FlowLayout.LEFT);
        layout.setHgap(10);
        layout.setVgap(10);
        JPanel buttonPanel = new JPanel(layout);
        buttonPanel.add(registerButton);
        buttonPanel.add(cancelButton);

        // Sets the content pane's layout and fills its north, centre and south with the field
        // grid, the message area and the buttons.
        super.setLayout(new BorderLayout());
        super.add(gridPanel, BorderLayout.NORTH);
        super.add(messageArea, BorderLayout.CENTER);
        super.add(buttonPanel, BorderLayout.SOUTH);
    }

    //
    //----------------------------------------------------------
    // Public methods:
    //----------------------------------------------------------
    //
    /**
     * @return czy rejestracja zakończyła się sukcesem.
     */
    public boolean isRegistered() {
        // Stays false when the dialog is closed without a success message, including on cancel.
        return registered;
    }
}
