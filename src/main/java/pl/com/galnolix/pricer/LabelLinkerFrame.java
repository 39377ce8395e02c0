/*
 * Builds the main window of the label linker: two input fields for a product code and a label id,
 * a read-only scrolling log area, and a menu that switches between three working modes. The
 * constructor takes settings, logger and database gateway from Launcher's static getters, so
 * Launcher must set them before this window is created. It then lays out the controls, builds the
 * menu and starts in add mode. Each mode method swaps the ActionListener objects held in
 * clickingProduct and clickingTextLabel and enables only the fields that mode reads. Mode
 * listeners send their messages through report, which feeds both the window and the program log.
 */
package pl.com.galnolix.pricer;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpringLayout;
import javax.swing.border.TitledBorder;

import unnamed.Logger2;

public class LabelLinkerFrame extends JFrame 
{
  /**
   * Settings, logger and gateway are fetched once in the constructor; listeners reach them through
   * the frame instance passed to their constructors.
   */
  PricerSettings            m_config;
  Logger2               m_log;
  DatabaseGateway       m_dataBase;
  static ConfigFrame    sharedState          = null;
  static DatabaseGateway sharedHelper        = null;
  /**
   * Size used both to centre and to size the window; because the frame is not resizable, it stays
   * the window size unless other code changes it.
   */
  Dimension             m_windowSmallSize    = new Dimension(350, 175);
  Dimension             m_windowBigSize      = new Dimension(350, 400);
  JTextField            m_TextProduct;
  JTextField            m_TextLabel;
  JTextArea             m_Text;
  
  /**
   * Listener currently attached to the product field. It is kept so the next mode switch can
   * detach it before attaching a new one. It is null until add mode is first entered, and removing
   * a null listener does nothing.
   */
  private ActionListener clickingProduct;
  /**
   * Same role as clickingProduct, but for the label field.
   */
  private ActionListener clickingTextLabel;
  
  String m_m1Filename = null;
  String m_pfiFileName = null;

  /**
   * Order matters here: the gateway must be read before the connection check, and layoutComponents
   * must run before enterAddMode because enterAddMode uses the text fields it creates.
   */
  public LabelLinkerFrame()
  {
    m_config = Launcher.getSettings();
    m_log    = Launcher.getLogger();
    m_dataBase = Launcher.getDatabase();
    
    // Shows a modal warning when the startup connection is not up; the window is still built
    // afterwards with its configuration menu.
    if (!m_dataBase.isConnected()) JOptionPane.showMessageDialog( this, "B\u0142\u0105d po\u0142\u0105czenia z baz\u0105 danych. Sprawd\u017a ustawienia!", "Uwaga!", JOptionPane.ERROR_MESSAGE);
    
    // The icon is loaded as a classpath resource, so it must be packaged next to this class.
    setIconImage(new ImageIcon(this.getClass().getResource("/pl/com/galnolix/pricer/icon.png")).getImage());
    
    layoutComponents();
    buildMenu();
    enterAddMode();
  }
  
  /**
   * Centres the fixed-size window on the screen and nests SpringLayouts. The outer layout stacks
   * the input panel above the log panel, and an inner layout places the captions and fields inside
   * the input panel.
   */
  void layoutComponents() {
    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    // Centring example: on a 1920x1080 screen, x = (1920-350)/2 = 785 and y = (1080-175)/2 = 452.
    this.setLocation((d.width - m_windowSmallSize.width) / 2, (d.height - m_windowSmallSize.height) / 2);
    this.setSize(m_windowSmallSize.width, m_windowSmallSize.height);            

    // Closing the window ends the whole program, not just this frame.
    this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    this.setTitle("Pricer - Linker etykiet wer. " + Launcher.getVersion());
    this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    this.setResizable(false);
    
    JLayeredPane layeredPanel = new JLayeredPane();
    getContentPane().add(layeredPanel, BorderLayout.CENTER);
    SpringLayout sl_layeredPanel = new SpringLayout();
    layeredPanel.setLayout(sl_layeredPanel);
    
    
    JPanel jp_text = new JPanel();
    sl_layeredPanel.putConstraint(SpringLayout.NORTH, jp_text, 10, SpringLayout.NORTH, layeredPanel);
    sl_layeredPanel.putConstraint(SpringLayout.WEST, jp_text, 10, SpringLayout.WEST, layeredPanel);
    sl_layeredPanel.putConstraint(SpringLayout.EAST, jp_text, -10, SpringLayout.EAST, layeredPanel);
    jp_text.setBorder(new TitledBorder(null, "", TitledBorder.LEADING, TitledBorder.TOP, null, null));
    layeredPanel.add(jp_text);
    JPanel jp_label = new JPanel();
    // The input panel's top is 10 pixels down and its bottom is 16 pixels above the log panel,
    // whose top is pinned at 127 pixels. That gives the input panel a height of 127-16-10 = 101
    // pixels.
    sl_layeredPanel.putConstraint(SpringLayout.SOUTH, jp_text, -16, SpringLayout.NORTH, jp_label);
    sl_layeredPanel.putConstraint(SpringLayout.NORTH, jp_label, 127, SpringLayout.NORTH, layeredPanel);
    sl_layeredPanel.putConstraint(SpringLayout.EAST, jp_label, 0, SpringLayout.EAST, jp_text);
    sl_layeredPanel.putConstraint(SpringLayout.WEST, jp_label, 10, SpringLayout.WEST, layeredPanel);
    sl_layeredPanel.putConstraint(SpringLayout.SOUTH, jp_label, -10, SpringLayout.SOUTH, layeredPanel); 
    jp_label.setBorder(new TitledBorder(null, "", TitledBorder.LEADING, TitledBorder.TOP, null, null));
    
    
    SpringLayout sl_jp_text = new SpringLayout();
    jp_text.setLayout(sl_jp_text);
    
        
    m_TextProduct = new JTextField();
    // The product field is anchored to the bottom of its panel and also to the KOD caption further
    // down, so its constraints are split across this method. Both north and south edges are set,
    // which fixes its height.
    sl_jp_text.putConstraint(SpringLayout.SOUTH, m_TextProduct, -53, SpringLayout.SOUTH, jp_text);
    sl_jp_text.putConstraint(SpringLayout.EAST, m_TextProduct, -14, SpringLayout.EAST, jp_text);
    m_TextProduct.setFont(new Font("Arial", Font.PLAIN, 20));
    jp_text.add(m_TextProduct);
    m_TextProduct.setColumns(10);
    
    m_TextLabel = new JTextField();
    // The label field sits 13 pixels below the product field and starts at a fixed 69 pixels from
    // the left edge. Its caption is then placed relative to the field rather than the other way
    // round.
    sl_jp_text.putConstraint(SpringLayout.NORTH, m_TextLabel, 13, SpringLayout.SOUTH, m_TextProduct);
    sl_jp_text.putConstraint(SpringLayout.WEST, m_TextLabel, 69, SpringLayout.WEST, jp_text);
    sl_jp_text.putConstraint(SpringLayout.EAST, m_TextLabel, -14, SpringLayout.EAST, jp_text);
    m_TextLabel.setFont(new Font("Arial", Font.PLAIN, 20));
    jp_text.add(m_TextLabel);
    m_TextLabel.setColumns(10);
    
    JLabel jl_kod = new JLabel("KOD :");
    sl_jp_text.putConstraint(SpringLayout.NORTH, jl_kod, 13, SpringLayout.NORTH, jp_text);
    sl_jp_text.putConstraint(SpringLayout.NORTH, m_TextProduct, -3, SpringLayout.NORTH, jl_kod);
    sl_jp_text.putConstraint(SpringLayout.WEST, m_TextProduct, 6, SpringLayout.EAST, jl_kod);
    sl_jp_text.putConstraint(SpringLayout.WEST, jl_kod, 10, SpringLayout.WEST, jp_text);
    jl_kod.setFont(new Font("Tahoma", Font.PLAIN, 20));
    jp_text.add(jl_kod);
    
    JLabel jl_label = new JLabel("ESL :");
    sl_jp_text.putConstraint(SpringLayout.NORTH, jl_label, 3, SpringLayout.NORTH, m_TextLabel);
    sl_jp_text.putConstraint(SpringLayout.EAST, jl_label, -6, SpringLayout.WEST, m_TextLabel);
    jl_label.setFont(new Font("Tahoma", Font.PLAIN, 20));
    jp_text.add(jl_label);
    layeredPanel.add(jp_label);
    // The log panel uses absolute positioning, so the text panel keeps its fixed pixel bounds
    // instead of following the panel's size.
    jp_label.setLayout(null);
    
    JPanel textPanel = new JPanel();
    textPanel.setBounds(10, 11, 297, 188);
    jp_label.add(textPanel);
    textPanel.setLayout(new BorderLayout(0, 0));
    
    m_Text = new JTextArea();
    // The log area wraps long lines and cannot be edited by the user; the scroll pane always shows
    // its vertical bar.
    m_Text.setLineWrap(true);
    m_Text.setEditable(false);
    m_Text.setFont(new Font("Arial", Font.PLAIN, 10));
    JScrollPane scroll = new JScrollPane(m_Text);
    scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    textPanel.add(scroll);
  }
  
  /**
   * The mode items are not put in a ButtonGroup. Instead, each mode item's listener is built with
   * that item first, followed by the other two mode items. The configuration, log toggle, about
   * and exit items each get an Alt accelerator and a listener built with this frame.
   */
  void buildMenu() {    
    JMenuBar menuBar = new JMenuBar();
    
    JMenu jm_mode = new JMenu("Tryb pracy");
    menuBar.add(jm_mode);

    // All three radio items are created before any listener because each listener constructor
    // needs references to all of them.
    JRadioButtonMenuItem addMode_Menu = new JRadioButtonMenuItem("Dodanie po\u0142\u0105czenia");
    JRadioButtonMenuItem removeLabel_Menu = new JRadioButtonMenuItem("Usuni\u0119cie po\u0142\u0105cze\u0144 z towarem");
    JRadioButtonMenuItem removeProduct_Menu = new JRadioButtonMenuItem("Usuni\u0119cie po\u0142\u0105czenia z etykiet\u0105");
    
    // Add mode is preselected to match enterAddMode, which the constructor calls right after
    // building the menu.
    addMode_Menu.setSelected(true);
    addMode_Menu.setToolTipText("Pozwala doda\u0107 po\u0142\u0105czenie pomi\u0119dzy towarem a etykiet\u0105.");
    // Ctrl+1, Ctrl+2 and Ctrl+3 choose the three modes; the items in the other menus use Alt with
    // a letter.
    addMode_Menu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_1, ActionEvent.CTRL_MASK));
    addMode_Menu.addActionListener(new AddModeMenuListener(this, addMode_Menu, removeLabel_Menu, removeProduct_Menu));
    
    jm_mode.add(addMode_Menu);
    
    
    removeLabel_Menu.setToolTipText("Pozwala usun\u0105\u0107 po\u0142\u0105czenie pomi\u0119dzy towarem a wszystkimi powi\u0105zanymi z nim etykietkami.");
    removeLabel_Menu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_2, ActionEvent.CTRL_MASK));
    removeLabel_Menu.addActionListener(new RemoveLinksMenuListener(this, removeLabel_Menu, addMode_Menu, removeProduct_Menu));
    
    jm_mode.add(removeLabel_Menu);
    
    removeProduct_Menu.setToolTipText("Pozwala usun\u0105\u0107 po\u0142\u0105czenie etykiety z powi\u0105zanym towarem.");
    removeProduct_Menu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_3, ActionEvent.CTRL_MASK));
    removeProduct_Menu.addActionListener(new RemoveLabelMenuListener(this, removeProduct_Menu, addMode_Menu, removeLabel_Menu));
    
    jm_mode.add(removeProduct_Menu);
    
    JMenu jm_settings = new JMenu("Opcje");
    menuBar.add(jm_settings);
    
    JMenuItem jm_conf = new JMenuItem("Konfiguracja");
    
    jm_conf.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_K, ActionEvent.ALT_MASK));
    jm_conf.addActionListener(new ConfigMenuListener(this));
    
    jm_settings.add(jm_conf);
    
    JCheckBoxMenuItem jm_log = new JCheckBoxMenuItem("Poka\u017c log");
    
    jm_log.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, ActionEvent.ALT_MASK));
    // The checkbox item is passed to its listener together with the frame.
    jm_log.addActionListener(new ShowLogMenuListener(this, jm_log));
    
    jm_settings.add(jm_log);
    
    JMenu jm_info = new JMenu("Info");
    menuBar.add(jm_info);
    
    JMenuItem jm_About = new JMenuItem("O programie");
    jm_About.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, ActionEvent.ALT_MASK));
    jm_About.addActionListener(new AboutMenuListener(this));
    jm_info.add(jm_About);
    
    jm_info.add(new JSeparator());
    
    JMenuItem jm_Exit = new JMenuItem("Zako\u0144cz");
    jm_Exit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, ActionEvent.ALT_MASK));
    jm_Exit.addActionListener(new ExitMenuListener(this));
    jm_info.add(jm_Exit);
    
    this.setJMenuBar(menuBar);
  }
  
  /**
   * Writes a message of the mode listeners to the log area of the window and to the program log.
   */
  void report(Level level, String message) {
    // Each message gets its own line in the area, and the same text goes to the file logger at the
    // given level.
    m_Text.append(message + "\n");
    m_log.log(level, message);
  }

  /**
   * Enables both fields and attaches fresh add-mode listeners. The previous listeners are removed
   * first, so switching modes repeatedly never leaves two listeners reacting to one Enter key in
   * the same field.
   */
  void enterAddMode() {
    m_TextProduct.setEnabled(true);
    m_TextLabel.setEnabled(true);
    
    m_TextProduct.removeActionListener(clickingProduct);
    m_TextLabel.removeActionListener(clickingTextLabel);
    
    clickingProduct = new AddCodeListener(this);
    clickingTextLabel = new AddEslListener(this);
    
    m_TextProduct.addActionListener(clickingProduct);
    m_TextLabel.addActionListener(clickingTextLabel);
    
  }
  
  /**
   * Only the product field stays usable. The label field's old listener is detached but no new one
   * is attached, and clickingTextLabel keeps pointing at the detached listener; removing it again
   * on the next switch has no effect.
   */
  void enterRemoveLinksMode() {
    m_TextProduct.setEnabled(true);
    m_TextLabel.setEnabled(false);
    
    m_TextProduct.removeActionListener(clickingProduct);
    m_TextLabel.removeActionListener(clickingTextLabel);
    
    clickingProduct = new RemoveLinksCodeListener(this);
    
    m_TextProduct.addActionListener(clickingProduct);
  }
  
  /**
   * Mirror of enterRemoveLinksMode: only the label field is enabled and gets a listener.
   * clickingProduct keeps pointing at the detached product listener until the next switch.
   */
  void enterRemoveLabelMode() {
    m_TextProduct.setEnabled(false);
    m_TextLabel.setEnabled(true);
    
    m_TextProduct.removeActionListener(clickingProduct);
    m_TextLabel.removeActionListener(clickingTextLabel);
    
    clickingTextLabel = new RemoveLabelEslListener(this);
    
    m_TextLabel.addActionListener(clickingTextLabel);
  }
}
