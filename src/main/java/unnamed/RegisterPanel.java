/*
 * Swing panel showing one register's status messages as an HTML bullet list inside a titled,
 * coloured line border. Every message update after the first starts a half-second blink timer,
 * whose listener flips the border colour and counts blinkCount down.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.SystemColor;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

class RegisterPanel extends JPanel {

   private PaymentForm5 register;
   private JLabel    statusLabel;
   Timer    blinkTimer;
   Color blinkColor;
   /**
    * Ticks left before the blink listener stops the timer; reset to 3 whenever a new blink starts.
    */
   int    blinkCount  = 3;
   /**
    * Keeps the first message set from triggering a blink.
    */
   private boolean         firstUpdate = true;

   final RemoteTaskMonitorView owner;

   RegisterPanel(final RemoteTaskMonitorView owner, PaymentForm5 register) {
      super();
      this.owner = owner;
      this.register = register;
      this.setLayout(new BorderLayout());
      this.setBackground(SystemColor.info);
      setBorderColor(Color.black);
      statusLabel = new JLabel(Messages2.getInstance().getString("TVERemoteTaskDbMonitor.Aktualnie_nie_ma_przydzielonej_zadnej_operacji_do_wykonania"));
      statusLabel.setFont(SwingComponents.labelFont);
      this.add(statusLabel, BorderLayout.CENTER);
      blinkTimer = new Timer(500, new BlinkListener(this, owner));
   }

   int getNumber() {
      return register.getNumber();
   }

   void setBorderColor(Color color) {
      this.blinkColor = color;
      // The whole border is rebuilt on every call, with the localized title followed by the
      // register number.
      TitledBorder border = BorderFactory.createTitledBorder(new LineBorder(color, 5, true), Messages2.getInstance().getString("TVERemoteTaskDbMonitor.Kasa_nr") + register.getNumber(), TitledBorder.DEFAULT_JUSTIFICATION,
            TitledBorder.DEFAULT_POSITION, new java.awt.Font("Arial", Font.PLAIN, 12), new java.awt.Color(51, 51, 255));
      this.setBorder(border);
   }

   void setMessages(String[] messages) {
      setBorderColor(Color.black);
      statusLabel.setText(buildHtml(messages));
      this.revalidate();
      // A blink already running is not restarted, so updates during it leave blinkCount unchanged.
      if (firstUpdate)
         firstUpdate = false;
      else if (!blinkTimer.isRunning()) {
         blinkCount = 3;
         blinkTimer.start();
      }
   }

   String buildHtml(String[] messages) {
      String html = "";
      for (String m : messages) {
         // Empty messages are skipped; for example {"A", "", "B"} becomes
         // <html><ul><li>A<li>B</ul></html>.
         if (m.length() > 0) {
            html += "<li>" + m;
         }
      }
      html = "<html><ul>" + html + "</ul></html>";
      return html;
   }
}
