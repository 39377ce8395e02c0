package pl.com.galnolix.cardpayment.frob.tools;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * "O programie" window of the log decrypt tool; created once and shown again by AboutListener.
 */
class AboutDialog extends JDialog
{
  AboutDialog()
  {
    setTitle("O programie");
    setModal(true);
    setResizable(false);
    setLayout(new BorderLayout());

    JLabel text = new JLabel("<html>Deszyfrowanie logów protokołu ECR-EFT<br>"
        + "Otwórz plik logu (*.log) i plik klucza (*.dat).</html>");
    text.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    add(text, BorderLayout.CENTER);

    JButton closeButton = new JButton("Zamknij");
    // Hidden rather than disposed, so the shared dialog can be shown again.
    closeButton.addActionListener(e -> setVisible(false));
    JPanel buttons = new JPanel(new FlowLayout());
    buttons.add(closeButton);
    add(buttons, BorderLayout.PAGE_END);

    pack();
    setLocationRelativeTo(null);
  }
}
