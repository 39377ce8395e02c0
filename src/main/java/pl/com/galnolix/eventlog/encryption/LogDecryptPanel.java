/*
 * Swing panel that decrypts log files with a password the user enters, with a menu at the top, a
 * text area in the middle and a label at the bottom showing the last path handled. A single file
 * is decrypted line by line into a text area, while a folder is walked recursively and each .log
 * file beneath it is decrypted into a matching tree under a LogDec subfolder, its name listed in
 * the text area once done. Both actions build a fresh LogDecryptor from the entered password
 * before reading anything, and every later decryptLine call relies on that decryptor.
 */
package pl.com.galnolix.eventlog.encryption;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;

import unnamed.LogDecryptor;

public class LogDecryptPanel extends JPanel {
    /**
     * Replaced on each decrypt action; decryptLogFile reads this field, so it must be set before
     * processPath starts the walk.
     */
    private LogDecryptor decryptor;
    JTextArea textArea;
    private JLabel pathLabel;
    private String password;
    public LogDecryptPanel() {
        setLayout(new BorderLayout(0, 0));
        
        textArea = new JTextArea();
        textArea.setFont(new Font("Verdana", Font.PLAIN, 10));
        JScrollPane scrollPane = new JScrollPane(textArea);
        // The vertical bar is always shown, so the layout does not shift when output grows past
        // the visible area.
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        
        JPanel panel = new JPanel();
        // JPanel's default layout is FlowLayout, so the cast holds; zero gaps and left alignment
        // put the menu bar flush in the top-left corner.
        FlowLayout flowLayout = (FlowLayout) panel.getLayout();
        flowLayout.setAlignOnBaseline(true);
        flowLayout.setVgap(0);
        flowLayout.setHgap(0);
        flowLayout.setAlignment(FlowLayout.LEFT);
        add(panel, BorderLayout.NORTH);
        add(scrollPane, BorderLayout.CENTER);
        
        
        JMenuBar menuBar = new JMenuBar();
        menuBar.setBorder(null);
        panel.add(menuBar);
        
        JMenu mnPlik = new JMenu("Plik");
        menuBar.add(mnPlik);
        
        // Each listener is given this panel. The accelerators are Ctrl+P for a file, Ctrl+F for a
        // folder and Ctrl+Z to exit.
        JMenuItem menuItemFile = new JMenuItem("Plik...");
        menuItemFile.addActionListener(new FileMenuListener(this));
        mnPlik.add(menuItemFile);
        menuItemFile.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, 
                InputEvent.CTRL_DOWN_MASK));
        
        JMenuItem menuItemFolder = new JMenuItem("Folder...");
        menuItemFolder.addActionListener(new FolderMenuListener(this));
        mnPlik.add(menuItemFolder);
        menuItemFolder.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, 
                InputEvent.CTRL_DOWN_MASK));

        mnPlik.add(new JSeparator());
        
        JMenuItem menuItemExit = new JMenuItem("Zakończ");
        menuItemExit.addActionListener(new ExitMenuListener(this));
        mnPlik.add(menuItemExit);
        menuItemExit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, 
                InputEvent.CTRL_DOWN_MASK));

        JToolBar toolBar = new JToolBar();
        this.add(toolBar, BorderLayout.SOUTH);
        
        // A single space rather than an empty string gives the label a text line's height before
        // any path is set.
        pathLabel = new JLabel(" ");
        toolBar.add(pathLabel);
    }

    /**
     * Asks for a folder, then a password, then writes decrypted copies of the .log files beneath
     * it. Per-file errors are reported by decryptLogFile and do not stop the walk. Anything thrown
     * outside it, for example from the password prompt or a directory listing, ends the whole
     * action with one generic error dialog.
     */
    final void decryptFolder(ActionEvent e) {
        try {
            //menu wyboru folderu
            JFileChooser fc = new JFileChooser();
            fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            int ret = fc.showOpenDialog(this);
            if (ret == JFileChooser.APPROVE_OPTION) {
                File files = fc.getSelectedFile();
                // A typed name that does not exist as a directory also fails this check.
                if (!files.isDirectory()) {
                    showMessage("Nie wybrano katalogu.", "Uwaga!", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // Cleared before the password prompt, so the area shows only this run's results.
                textArea.setText("");
                password = new PasswordPrompt().askPassword("Wprowadź hasło");
                decryptor = new LogDecryptor();
                decryptor.setPassword(password);

                // Example: choosing /data/logs gives /data/logs/LogDec. mkdir creates only that
                // last level, which is enough because the chosen folder already exists.
                File target = new File(files.getAbsoluteFile()+File.separator+"LogDec");
                if (!target.exists()) {
                    target.mkdir();
                }
                // Every matching file is written under this folder at its path relative to the
                // chosen folder, so files with the same name in different subfolders are both kept.
                processPath(files, target);
                textArea.append("\nPliki zapisano w: " + target.getAbsoluteFile()+"\n");
                pathLabel.setText(files.getAbsolutePath());
            }
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(this,
                    "Błąd podczas otwierania folderu", "", 
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Decrypts one chosen file for display only and writes nothing to disk. The textArea parameter
     * hides the field, so output goes to whichever area the caller passes, while this panel's own
     * label is still updated.
     */
    void decryptFile(ActionEvent e, JTextArea textArea) {
        try {
               //menu wyboru pliku
                JFileChooser fc = new JFileChooser();
                // Directories can be picked in the chooser, but the check below rejects them.
                fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
                int ret = fc.showOpenDialog(this);

                if (ret == JFileChooser.APPROVE_OPTION) {
                    File files = fc.getSelectedFile();
                    if (files.isDirectory()) {
                        showMessage("Nie wybrano pliku.", "Uwaga!", JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    // The extension check is case-sensitive, so a file named x.LOG is rejected.
                    if (!files.toString().endsWith(".log")) {
                        showMessage("Zły format pliku.", "Uwaga!", JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    textArea.setText("");
                    password = new PasswordPrompt().askPassword("Wprowadź hasło");
                    decryptor = new LogDecryptor();
                    decryptor.setPassword(password);

                        try {
                            FileInputStream fstream = new FileInputStream(files.getAbsolutePath());
                            // The file is decoded as UTF-8 whatever the platform default is.
                            BufferedReader br = new BufferedReader(new InputStreamReader(fstream, "UTF-8"));
                            String strLine;
                            try {
                                //Read File Line By Line
                                while ((strLine = br.readLine()) != null) {
                                    // Append the decrypted line to the text area
                                    textArea.append(decryptor.decryptLine(strLine) + "\n");
                                }
                            } finally {
                                //Close the input stream
                                br.close();
                                // Set in finally, so the label names the file even when a line
                                // fails to decrypt. In that case the lines already appended stay,
                                // and the exception reaches the outer catch.
                                pathLabel.setText(files.getAbsolutePath());
                            }
                        } catch (FileNotFoundException ex) {
                            // Only a missing or unreadable file ends up here; other I/O or
                            // decryption errors fall through to the generic dialog below.
                            showMessage("Błąd przy odczytywaniu pliku."+ex, 
                                    "Uwaga!", JOptionPane.ERROR_MESSAGE);
                        }
                    }
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(this,
                                "Błąd podczas otwierania pliku.", "Uwaga!",
                                    JOptionPane.ERROR_MESSAGE);        
        }
    }

    private void showMessage(String msg, String caption, int msgType) {
        JOptionPane.showMessageDialog(this, msg, caption, msgType);
    }
    
    /**
     * Walks the tree depth first, recursing into each entry in the order list() returns. Any
     * directory named LogDec, at any depth, is skipped so output from this or an earlier run is
     * not decrypted again. If the chosen folder itself is named LogDec, nothing is processed. A
     * non-directory is handled only when its path ends in .log. A null from list(), which File
     * returns on an I/O error, makes the loop throw up to decryptFolder's catch.
     */
    private void processPath(File files, File target) {
        if (files.isDirectory() && !files.getName().equals("LogDec")) {
            String[] sList = files.list();
            for (int i = 0; i < sList.length; i++) {
                processPath(new File(files, sList[i]), target);
            }
        } else if (files.toString().endsWith(".log")) {
            decryptLogFile(files, target);
        }
    }

    /**
     * Writes the decrypted lines of one file to a file at the same relative path under target, one
     * decrypted line per source line.
     */
    private void decryptLogFile(File files, File target) {
        // Every failure is caught in this method and shown as a dialog, so one bad file never ends
        // the walk over the rest.
        try {
                        
            try {

                // The chosen folder's path is cut off as a prefix. For /data/logs/a/x.log with
                // target /data/logs/LogDec, rel is /a/x.log and the output goes to
                // /data/logs/LogDec/a/x.log. This relies on target being a direct child of the
                // chosen folder, as decryptFolder creates it.
                String rel = files.getAbsolutePath().substring(target.getParentFile().getAbsolutePath().length());
                File newFile = new File(target, rel);
                // Creates any missing subfolders on the way, such as LogDec/a.
                newFile.getParentFile().mkdirs();
                // Deleting first is what lets the append-mode writer below start from an empty
                // file on a rerun.
                if (newFile.exists()) {
                    newFile.delete();
                }

                FileInputStream fstream = new FileInputStream(files.getAbsolutePath());

                FileWriter fsream;
                try {
                    fsream = new FileWriter(newFile, true);
                } catch (IOException ex) {
                    // If the writer cannot be opened, the input stream already opened is closed
                    // before the error is passed on.
                    fstream.close();
                    throw ex;
                }


                BufferedReader br = new BufferedReader(new InputStreamReader(fstream, "UTF-8"));
                BufferedWriter bw = new BufferedWriter(fsream);

                String strLine;
                // done becomes true only after the last line is written. If reading or decryptLine
                // throws, the finally block removes the partial output file.
                boolean done = false;
                try {
                    //Read File Line By Line
                    while ((strLine = br.readLine()) != null) {
                        bw.write(decryptor.decryptLine(strLine));
                        bw.newLine();
                    }
                    done = true;
                } finally {
                    //Close the input stream
                    br.close();
                    bw.close();
                    if (!done) {
                        newFile.delete();
                    }
                }
                // Listed only after every line was decrypted and written.
                textArea.append("Rozszyfrowano plik: " + files.getAbsoluteFile() + "\n");
            } catch (FileNotFoundException ex) {
                // A missing or unreadable source, or an output file that cannot be created, is
                // reported here with its exception text.
                showMessage("Błąd przy odczytywaniu pliku."+ex, 
                        "Uwaga!", JOptionPane.ERROR_MESSAGE);
            }
        } catch (Exception e) {
            //Catch exception if any
            showMessage("Błąd podczas rozszyfrowywania pliku: " + files.getAbsolutePath() + " " + e,
                    "Uwaga!", JOptionPane.ERROR_MESSAGE);
        }

    }

    
}
