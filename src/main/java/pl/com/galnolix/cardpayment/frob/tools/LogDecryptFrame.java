/*
 * Swing window for reading ECR-EFT protocol logs: the user opens a .log file and a .dat key file
 * from the menu, and each load starts a DecryptTask that fills the raw log area, the decrypted
 * view below it and an optional side panel of decoded payloads. The package's listener classes
 * keep a reference to this frame and call back into its package-private methods and fields, such
 * as openLogFile, searchText, the scroll panes and logLines. The two main scroll panes are linked
 * both ways so they scroll together.
 */
package pl.com.galnolix.cardpayment.frob.tools;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;

import unnamed.ProtocolUtils;
import unnamed.StringUtils;

public class LogDecryptFrame extends JFrame
{

  LogDecryptFrame self = this;
  JTextArea logText = new JTextArea();
  JTextArea decryptedText = new JTextArea();
  JTextArea logLineNumbers = new JTextArea();
  JTextArea decryptedLineNumbers = new JTextArea();
  JTextArea decodedText = new JTextArea();
  JTextArea decodedLineNumbers = new JTextArea();
  private JLabel logPathLabel;
  private JLabel keyPathLabel;
  JProgressBar progressBar;
  final JScrollPane logScroll = new JScrollPane();
  final JScrollPane decryptedScroll = new JScrollPane();
  final JScrollPane decodedScroll = new JScrollPane();
  JPanel scrollPanel = new JPanel();
  JPanel detailsPanel = new JPanel();
  JPanel statusPanel = new JPanel();
  /**
   * Lines of the last opened log, read as UTF-8; cleared before each new log is read and consumed
   * by DecryptTask.
   */
  List logLines = new ArrayList();
  /**
   * Key decoded from the first line of the key file; DecryptTask skips its decrypt pass while this
   * is null.
   */
  byte[] key;
  /**
   * Static, so one about dialog is shared across frames; AboutListener creates it on first use.
   */
  static AboutDialog aboutDialog;
  /**
   * Set after a log or key file has been read; startDecryption runs only while it is true, and
   * DecryptTask sets it back to false when it starts.
   */
  boolean loaded = false;

  /**
   * Order matters: initWindow replaces statusPanel and adds it to the window, so initStatusBar
   * must run after it or its contents would go into a panel that is never shown; progressBar stays
   * null until initStatusBar.
   */
  public LogDecryptFrame()
  {
    initWindow();
    initMenu();
    initTextAreas();
    initStatusBar();
  }

  private void initWindow()
  {
    //Zmienne
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

    //Ustawienia okna
    this.setIconImage(new ImageIcon(getClass().getResource("/pl/com/galnolix/cardpayment/frob/tools/iconEnc.png")).getImage());
    // Closing the window ends the whole JVM.
    this.setDefaultCloseOperation(EXIT_ON_CLOSE);
    this.setTitle("PC-POS7/mPos - deszyfrowanie logów protokołu ECR-EFT");
    this.setMinimumSize(new Dimension(700,600));
    // Starts at 80% of the screen in each direction, e.g. 1536x864 on a 1920x1080 screen; the
    // minimum size keeps it from shrinking below 700x600.
    this.setSize(new Dimension((int)(screenSize.width*0.8), (int)(screenSize.height*0.8)));
    this.setLocationRelativeTo(null);
    this.setVisible(true);
    this.setLayout(new BorderLayout());

    // These replace the panels created at field initialization before anything has been added to
    // them.
    scrollPanel = new JPanel();
    statusPanel = new JPanel();

    // Two rows and as many columns as needed stack the raw log above the decrypted view in equal
    // halves.
    scrollPanel.setLayout(new GridLayout(2,0));
    scrollPanel.add(logScroll);
    scrollPanel.add(decryptedScroll);

    detailsPanel.setLayout(new BorderLayout());
    detailsPanel.setPreferredSize(new Dimension(600, 100));
    detailsPanel.add(decodedScroll,BorderLayout.CENTER);

    add(scrollPanel,BorderLayout.CENTER);
    // AFTER_LINE_ENDS puts the decoded panel on the trailing side, right in a left-to-right
    // layout; it starts hidden until the options check box shows it.
    add(detailsPanel,BorderLayout.AFTER_LINE_ENDS);
    add(statusPanel,BorderLayout.PAGE_END);
    detailsPanel.setVisible(false);
  }

  private void initMenu()
  {
    // Shortcuts: Ctrl+P opens a log, Ctrl+K a key, Ctrl+L toggles the decoded panel, Ctrl+F
    // searches, Alt+A opens About and Alt+Q triggers ExitListener.
    JMenuBar menuBar = new JMenuBar();
    JMenu fileMenu = new JMenu("Plik");

    menuBar.add(fileMenu);
    JMenuItem logFile = new JMenuItem("Plik logu (.log)");
    logFile.addActionListener(new OpenLogListener(this));
    fileMenu.add(logFile);
    logFile.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P,InputEvent.CTRL_DOWN_MASK));
    JMenuItem confFile = new JMenuItem("Plik klucza (.dat)");
    confFile.addActionListener(new OpenKeyListener(this));
    fileMenu.add(confFile);
    confFile.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_K,InputEvent.CTRL_DOWN_MASK));

    JMenu optionsMenu = new JMenu("Opcje");
    menuBar.add(optionsMenu);
    JCheckBoxMenuItem detailsPanelCB = new JCheckBoxMenuItem("Pokaż rozszyfrowane dane");
    detailsPanelCB.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L,InputEvent.CTRL_DOWN_MASK));
    // The check box item itself is handed to the listener so it can read the selection state.
    detailsPanelCB.addActionListener(new ToggleDetailsListener(this,detailsPanelCB));
    optionsMenu.add(detailsPanelCB);
    JMenuItem searchMenuItem = new JMenuItem("Szukaj...");
    searchMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F,InputEvent.CTRL_DOWN_MASK));
    searchMenuItem.addActionListener(new SearchListener(this));
    optionsMenu.add(searchMenuItem);


    JMenu helpMenu = new JMenu("Pomoc");
    menuBar.add(helpMenu);
    JMenuItem aboutMenuItem = new JMenuItem("O programie");
    aboutMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A,ActionEvent.ALT_MASK));
    aboutMenuItem.addActionListener(new AboutListener(this));
    helpMenu.add(aboutMenuItem);
    helpMenu.add(new JSeparator());
    JMenuItem exitMenuItem = new JMenuItem("Zakończ");
    exitMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q,ActionEvent.ALT_MASK));
    exitMenuItem.addActionListener(new ExitListener(this));
    helpMenu.add(exitMenuItem);

    setJMenuBar(menuBar);
  }

  private void initTextAreas()
  {
    logText.setFont(new java.awt.Font("Consolas", Font.PLAIN, 12));
    logText.setEditable(false);
    logText.setWrapStyleWord(false);

    decryptedText.setFont(new java.awt.Font("Consolas", Font.PLAIN, 12));
    decryptedText.setEditable(false);
    decryptedText.setWrapStyleWord(false);

    decodedText.setFont(new java.awt.Font("Consolas", Font.PLAIN, 12));
    decodedText.setEditable(false);

    logLineNumbers.setFont(new java.awt.Font("Consolas", Font.PLAIN, 12));
    // The three gray line-number areas are read-only and sit in the scroll panes' row headers
    // below.
    logLineNumbers.setBackground(Color.LIGHT_GRAY);
    logLineNumbers.setForeground(Color.DARK_GRAY);
    logLineNumbers.setEditable(false);

    decryptedLineNumbers.setFont(new java.awt.Font("Consolas", Font.PLAIN, 12));
    decryptedLineNumbers.setBackground(Color.LIGHT_GRAY);
    decryptedLineNumbers.setForeground(Color.DARK_GRAY);
    decryptedLineNumbers.setEditable(false);

    decodedLineNumbers.setFont(new java.awt.Font("Consolas", Font.PLAIN, 12));
    decodedLineNumbers.setBackground(Color.LIGHT_GRAY);
    decodedLineNumbers.setForeground(Color.DARK_GRAY);
    decodedLineNumbers.setEditable(false);

    // Each text area gets its own document listener bound to this frame; the decoded area has one
    // too even though it is not scroll-linked.
    logText.getDocument().addDocumentListener(new LineNumberListenerOne(this));
    decryptedText.getDocument().addDocumentListener(new LineNumberListenerTwo(this));
    decodedText.getDocument().addDocumentListener(new LineNumberListenerThree(this));

    logScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    logScroll.getViewport().add(logText);
    logScroll.setRowHeaderView(logLineNumbers);

    decryptedScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    decryptedScroll.getViewport().add(decryptedText);
    decryptedScroll.setRowHeaderView(decryptedLineNumbers);

    decodedScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    decodedScroll.getViewport().add(decodedText);
    decodedScroll.setRowHeaderView(decodedLineNumbers);

    // Linking is two-way: moving either main pane sets the other pane's bar to the same value;
    // that second update sets an unchanged value on the first, which fires no further change
    // event, so the two do not loop.
    logScroll.getVerticalScrollBar().getModel().addChangeListener(new PrimaryVerticalSync(this));
    logScroll.getHorizontalScrollBar().getModel().addChangeListener(new PrimaryHorizontalSync(this));

    decryptedScroll.getVerticalScrollBar().getModel().addChangeListener(new SecondaryVerticalSync(this));
    decryptedScroll.getHorizontalScrollBar().getModel().addChangeListener(new SecondaryHorizontalSync(this));
  }

  private void initStatusBar()
  {
    logPathLabel = new JLabel("[...]");
    keyPathLabel = new JLabel("[...]");
    // Range 0 to 110: DecryptTask reaches 100 over its line passes and adds up to 10 more while
    // filling the areas.
    progressBar = new JProgressBar(0, 110);
    
    JPanel paths = new JPanel();
    JPanel progress = new JPanel();

    statusPanel.setLayout(new GridLayout(0,2));
    statusPanel.add(paths);
    statusPanel.add(progress);

    paths.setLayout(new FlowLayout(FlowLayout.LEFT));
    paths.add(new JLabel("Log:"));
    paths.add(logPathLabel);
    paths.add(new JLabel("Klucz:"));
    paths.add(keyPathLabel);

    progress.setLayout(new BorderLayout());
    progress.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
    progress.add(progressBar,BorderLayout.CENTER);
  }

  final void openLogFile(ActionEvent evt)
  {
    try
    {
      JFileChooser chooser = new JFileChooser();
      // Directories can be picked, so a directory choice is caught below and rejected with a
      // message rather than opened.
      chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
      chooser.addChoosableFileFilter(new LogFileFilter(this));

      int ret = chooser.showOpenDialog(this);

      if (ret == JFileChooser.APPROVE_OPTION)
      {
        File f = chooser.getSelectedFile();

        if (f.isDirectory())
        {
          showMessage("Nie wybrano pliku.", "Uwaga!", JOptionPane.ERROR_MESSAGE);
        }
        else
        {
          // Only the name suffix is checked, and case-sensitively: "trace.LOG" is rejected.
          if (!f.toString().endsWith(".log"))
          {
            showMessage("Zły format pliku.", "Uwaga!", JOptionPane.ERROR_MESSAGE);
          }
          else
          {
            // Cleared before reading, so a failed read leaves an empty or partial list, never the
            // previous log.
            logLines.clear();
            try
            {
              FileInputStream fis = new FileInputStream(f.getAbsolutePath());
              BufferedReader r = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
              String line;
              try
              {
                while ((line = r.readLine()) != null)
                {
                  logLines.add(line);
                }
                loaded = true;
              }
              finally
              {
                // The finally block runs on a failed read too, so the path label is updated and
                // startDecryption is called either way; startDecryption then decides from loaded
                // and the line count.
                r.close();
                logPathLabel.setText(f.getAbsolutePath());
                startDecryption();
              }
            }
            catch (FileNotFoundException ex)
            {
              // A missing file shows the exception text; any other failure reaches the outer catch
              // and shows a generic message.
              showMessage("Błąd przy odczytywaniu pliku logu." + ex, "Uwaga!", JOptionPane.ERROR_MESSAGE);
            }
          }
        }
      }
    }
    catch (Exception ex)
    {
      showMessage("Błąd podczas otwierania pliku logu.", "Uwaga!", JOptionPane.ERROR_MESSAGE);
    }
  }

  final void openKeyFile(ActionEvent evt)
  {
    try
    {
      JFileChooser chooser = new JFileChooser();
      chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
      chooser.addChoosableFileFilter(new KeyFileFilter(this));

      int ret = chooser.showOpenDialog(this);

      if (ret == JFileChooser.APPROVE_OPTION)
      {
        File f = chooser.getSelectedFile();

        if (f.isDirectory())
        {
          showMessage("Nie wybrano pliku.", "Uwaga!", JOptionPane.ERROR_MESSAGE);
        }
        else
        {
          if (!f.toString().endsWith(".dat"))
          {
            showMessage("Zły format pliku.", "Uwaga!", JOptionPane.ERROR_MESSAGE);
          }
          else
          {
            String line;
            try
            {
              FileInputStream fis = new FileInputStream(f.getAbsolutePath());
              BufferedReader r = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
              try
              {
                // Only the first line is used: ProtocolUtils.decodeSecret decodes it and
                // StringUtils.toBytes turns it into the key; an empty file leaves the earlier key
                // in place but still sets loaded.
                if ((line = r.readLine()) != null)
                {
                  this.key = StringUtils.toBytes(ProtocolUtils.decodeSecret(line));
                }
                loaded = true;
              }
              finally
              {
                r.close();
                keyPathLabel.setText(f.getAbsolutePath());
                // Loading a key after a log decrypts the lines already read; loading it first
                // starts nothing, since startDecryption needs lines.
                startDecryption();
              }
            }
            catch (FileNotFoundException ex)
            {
              showMessage("Błąd przy odczytywaniu pliku klucza." + ex, "Uwaga!", JOptionPane.ERROR_MESSAGE);
            }
          }
        }
      }
    }
    catch (Exception ex)
    {
      showMessage("Błąd podczas otwierania pliku klucza.", "Uwaga!", JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Highlights every occurrence of the entered text in the raw log area in orange, then scrolls to
   * and selects the last one.
   */
  final void searchText(ActionEvent evt)
  {
    String searchedText = JOptionPane.showInputDialog(null, "Wyszukaj tekst:", "Szukaj", JOptionPane.QUESTION_MESSAGE);
    DefaultHighlighter.DefaultHighlightPainter highlightPainter = new DefaultHighlighter.DefaultHighlightPainter(Color.ORANGE);

    // Cancel returns null and an empty entry has nothing to find; both leave without touching the
    // text.
    if ((searchedText == null) || (searchedText.length() == 0))
    {
      return;
    }

    int pos = 0;
    // p0 walks the matches while p1 keeps the last one found, so the view can jump to it after the
    // loop.
    int p0 = logText.getText().indexOf(searchedText);
    int p1 = p0;

    int counter = searchedText.length();

    while (p0 != -1)
    {
      try
      {
        logText.getHighlighter().addHighlight(p0, p0 + counter, highlightPainter);
        p1 = p0;
        // Searching again from p0 + 1 counts overlapping matches: "aa" in "aaa" is found at 0 and
        // 1.
        pos = logText.getText().indexOf(searchedText, p0 + 1);
        p0 = pos;
      }
      catch (BadLocationException ex)
      {
      }
    }
    try
    {
      Rectangle rect = logText.modelToView(p1);
      logText.scrollRectToVisible(rect);
      // Setting the caret to the match end and moving it back to the start selects the match; a
      // match at 40 of length 5 selects 40 to 45.
      logText.setCaretPosition(p1 + counter);
      logText.moveCaretPosition(p1);
    }
    catch (BadLocationException ex)
    {
    }
  }

  private void startDecryption()
  {
    // Needs lines and the loaded flag; the key is optional, and without it DecryptTask fills only
    // the raw view.
    if ((logLines.size() == 0) || (!loaded)) return;

    DecryptTask decryptTask = new DecryptTask(this);
    // Each call starts a new thread running a new DecryptTask.
    Thread decryptThread = new Thread(decryptTask);
    decryptThread.start();
  }

  private void showMessage(String msg,String title,int type)
  {
    JOptionPane.showMessageDialog(this, msg, title, type);
  }
}
