/*
 * Shows one coloured panel for a service's state: red with a message when the service is not
 * installed or not running, and green with a logo when it runs. The constructor loads the logo,
 * draws the state once, then starts a background thread that calls updateStatus every 30 seconds.
 * Each update removes all children, adds one 300x250 gradient panel and repaints.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

import pl.com.galnolix.mplatform.ServiceState;

class ServiceStatusPanel
  extends JPanel
{
  JLabel logoLabel = new JLabel();
  
  ServiceStatusPanel()
  {
    super(new SpringLayout());
    

    loadImages();
    

    updateStatus();
    startStatusThread();
  }
  
  public void startStatusThread()
  {
    Thread checkThread = new Thread(new StatusRefreshTask(this), "PCMplatformBackground");
    checkThread.start();
  }
  
  final void updateStatus()
  {
    // Installation is checked first, so an uninstalled service never reaches the isRunning check.
    if (!ServiceState.isInstalled())
    {
      showUnavailable("<HTML><CENTER>Usługa <BR> niezainstalowana");
    }
    else if (ServiceState.isRunning()) {
      showAvailable("");
    } else {
      showUnavailable("<HTML><CENTER>Usługa <BR> wyłączona");
    }
    // Arranges the single child just added as a one-by-one grid, with every spacing argument zero.
    SpringLayoutGrid.makeCompactGrid(this, 1, 1, 0, 0, 0, 0);
  }
  
  private void showUnavailable(String msg)
  {
    removeAll();
    GradientPanel p = new GradientPanel();
    p.setLayout(new GridBagLayout());
    p.setBackground(new Color(192, 0, 0));
    p.setGradientColor(new Color(64, 0, 0));
    JLabel temp = new JLabel(msg);
    temp.setFont(temp.getFont().deriveFont(Font.BOLD, 20.0F));
    temp.setOpaque(false);
    temp.setForeground(Color.WHITE);
    
    GridBagConstraints c = new GridBagConstraints();
    // The negative top inset shifts the message 50 px above the centre of the panel.
    c.insets = new Insets(-50, 0, 0, 0);
    p.add(temp, c);
    
    add(p);
    p.setPreferredSize(new Dimension(300, 250));
    
    repaint();
    revalidate();
  }
  
  private void showAvailable(String msg)
  {
    removeAll();
    GradientPanel p = new GradientPanel();
    p.setLayout(new BorderLayout());
    p.setBackground(new Color(228, 254, 184));
    p.setGradientColor(new Color(108, 160, 25));
    JLabel temp = new JLabel(msg);
    temp.setFont(temp.getFont().deriveFont(Font.BOLD, 20.0F));
    temp.setOpaque(false);
    
    JPanel logoPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
    logoPanel.setOpaque(false);
    logoPanel.add(this.logoLabel);
    // The 50 px top border pushes the logo down from the panel's top edge.
    logoPanel.setBorder(BorderFactory.createEmptyBorder(50, 0, 0, 0));
    
    JPanel tempPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
    tempPanel.setOpaque(false);
    tempPanel.add(temp);
    
    p.add(tempPanel, "Center");
    p.add(logoPanel, "North");
    

    add(p);
    p.setPreferredSize(new Dimension(300, 250));
    
    repaint();
    revalidate();
  }
  
  private void loadImages()
  {
    try
    {
      // Only the second image ends up on logoLabel. Any Throwable is printed and leaves the label
      // without an icon, so the available view then shows no logo.
      URL url = getClass().getResource("/pl/com/galnolix/resources/pyramid.png");
      ImageIcon image = new ImageIcon(url);
      url = getClass().getResource("/pl/com/galnolix/resources/galnolix_big.png");
      ImageIcon logo = new ImageIcon(url);
      this.logoLabel.setIcon(logo);
      this.logoLabel.setOpaque(false);
    }
    catch (Throwable tr)
    {
      tr.printStackTrace();
    }
  }
}
