/*
 * Builds a program information view inside one BorderLayout panel. It has a large bold title at
 * the top, and in the centre the version labels beside an icon, with four fixed lines of text
 * below them. An OK button at the bottom is wired to the listener given at construction. The
 * constructor only stores its arguments, so buildInfoPanel must be called before anything is
 * shown, and calling it twice adds a second copy.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

public class ProgramInfoPanel extends javax.swing.JPanel {
    /**
     * Creates a new instance of ProgramInfoPanel
     */
    public ProgramInfoPanel(IconProvider icon,String programVersion, String jvmVersion, String title, ActionListener okListener) {
        this.icon = icon;
        this.programVersion = programVersion;
        this.jvmVersion = jvmVersion;
        this.title = title;
        this.okListener = okListener;
    }
    /**
     * Creates every component anew on each call and adds the result to this panel with its default
     * layout.
     */
    public void buildInfoPanel() {
        
        JPanel jMainPanel2 = new javax.swing.JPanel();
        
        jMainPanel2.setLayout(new java.awt.BorderLayout());

        // Two-by-two grid: program-version caption and value, then JVM caption and value; the
        // captions come from MessagesBundle and the values from the constructor.
        JPanel jInfoPanel = new JPanel(new SpringLayout());
        
        jInfoPanel.add(new javax.swing.JLabel(MessagesBundle.getInstance().getString("TProgramInfo.Wersja_programu")));
        jInfoPanel.add(new javax.swing.JLabel(programVersion));
        
        jInfoPanel.add(new javax.swing.JLabel(MessagesBundle.getInstance().getString("TProgramInfo.Wersja_JVM")));
        jInfoPanel.add(new javax.swing.JLabel(jvmVersion));

        SpringLayoutGrid.makeCompactGrid(jInfoPanel,2, 2,5, 5,5,5);

        JLabel icoLabel = new javax.swing.JLabel("");
        // The icon provider must be non-null, or this line throws NullPointerException.
        icoLabel.setIcon(icon.getIcon(100, false));

        javax.swing.JPanel jInfoPanelWithIcon = new javax.swing.JPanel(new SpringLayout());
        jInfoPanelWithIcon.add(jInfoPanel);
        jInfoPanelWithIcon.add(icoLabel);
         // One row with two columns: the version grid on the left and the icon on the right.
         SpringLayoutGrid.makeCompactGrid(jInfoPanelWithIcon, 1, 2,5, 5,5,5);
       
      
        javax.swing.JPanel jButtonPanel = new javax.swing.JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER));
        JButton jOkButton = new JButton(MessagesBundle.getInstance().getString("TProgramInfo.Ok"));
        // Sets the same bundle text the constructor already set.
        jOkButton.setText(MessagesBundle.getInstance().getString("TProgramInfo.Ok"));
        jOkButton.addActionListener(okListener);
        jButtonPanel.add(jOkButton);
        //--- addres and phone ---
        java.awt.FlowLayout flowLayout3 = new java.awt.FlowLayout(java.awt.FlowLayout.CENTER);

         JPanel jInfoPanel2 = new JPanel(new SpringLayout());
        JLabel jLabelInfo = new javax.swing.JLabel("Firma Przykladowa sp. z o.o.");
        jLabelInfo.setLayout(flowLayout3);
        jInfoPanel2.add(jLabelInfo);
        jInfoPanel2.add(new javax.swing.JLabel("00-000 Miasto ul. Przykladowa 1"));
        jInfoPanel2.add(new javax.swing.JLabel("tel./fax (000) 000-00-00"));
        jInfoPanel2.add(new javax.swing.JLabel("www.vendor.example"));
        // Four rows by one column of fixed text, not taken from the message bundle.
        SpringLayoutGrid.makeCompactGrid(jInfoPanel2, 4, 1,5, 5,5,5);
         
        
        JPanel p = new JPanel(new SpringLayout());
        p.add(jInfoPanelWithIcon);
        p.add(jInfoPanel2);        
        
        // Stacks the version-and-icon row above the four text lines.
        SpringLayoutGrid.makeCompactGrid(p, 2,1,5,5,5,5);
        
        JPanel p2 = new JPanel();
        JLabel l = new JLabel(title);
        // The title uses a fixed 30-point bold Arial font.
        l.setFont(new Font("Arial", Font.BOLD, 30));
        p2.add(l);
        
        jMainPanel2.add(p2, BorderLayout.NORTH);
        jMainPanel2.add(p, BorderLayout.CENTER);
        jMainPanel2.add(jButtonPanel, BorderLayout.SOUTH);

        
        add(jMainPanel2);

    }
            
    /**
     * The constructor always overwrites these initial values.
     */
    private String programVersion="";
    private String jvmVersion = "";
    private String title = "";
    private IconProvider icon = null;
    private ActionListener okListener = null;
}
