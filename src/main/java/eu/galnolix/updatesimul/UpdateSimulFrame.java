/*
 * Builds a Swing window for exercising a version check and a file download side by side. The
 * constructor lays out absolutely positioned components, then creates the checker and the
 * downloader for the same JNLP URL and local directory. It also registers a StateReporter and a
 * ProgressReporter that write back into this frame's public components. The version button starts
 * the check, while the start/stop and pause buttons act on the downloader according to its current
 * state code.
 */
package eu.galnolix.updatesimul;

import java.awt.Font;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import unnamed.FileDownloader;
import unnamed.HttpDownloadException;
import unnamed.UpdateChecker;
import unnamed.VersionSyncException;

public class UpdateSimulFrame extends JFrame 
{
	/**
	 * Its getState code decides what each start/stop or pause click does.
	 */
	FileDownloader		simulator			= null;
	ProgressReporter	progressListener	= null;
	UpdateChecker		updater				= null;
	StateReporter		stateListener		= null;

    /**
     * Exceptions from creating the checker or the downloader propagate, so no frame is returned if
     * either fails.
     */
    public UpdateSimulFrame(String jnlpUrl, String localDir) throws HttpDownloadException, VersionSyncException 
    {
        initComponents();
        progressBar.setValue(0);
        progressBar.setStringPainted(true);
        progressBar.setString("");
        
        // The size is derived from the bar's bounds, e.g. a 440x20 bar gives a 540x320 window
        // placed at (50, 50).
        setBounds(50, 50, progressBar.getWidth()+100, progressBar.getHeight()+300);
        
        startButton.setText("Start");
        pauseButton.setText("-----");
        
        // The check is started only by the version button handler, not here.
        updater = new UpdateChecker(jnlpUrl, localDir, null);

        stateListener = new StateReporter();
        updater.addListener( stateListener );
        // The frame is attached after registration, so a callback delivered before this line only
        // updates the listener's fields.
        stateListener.frame = this;
        
        simulator = new FileDownloader(jnlpUrl, localDir);
        progressListener = new ProgressReporter();
        simulator.addListener( progressListener );
        progressListener.window = this;
    }

    private void initComponents() 
    {
        progressBar = new javax.swing.JProgressBar();
        startButton = new javax.swing.JButton();
        pauseButton = new javax.swing.JButton();
        statusScroll = new javax.swing.JScrollPane();
        statusArea = new javax.swing.JTextArea();
        versionButton = new javax.swing.JButton();
        versionScroll = new javax.swing.JScrollPane();
        versionArea = new javax.swing.JTextArea();

        // JFrame runs the closing listener, whose modal dialog blocks, before applying
        // EXIT_ON_CLOSE, so the program ends only after the dialog is dismissed.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() 
        {
            public void windowClosing(java.awt.event.WindowEvent evt) 
            {
                onWindowClosing(evt);
            }
        }
        );
        // With a null layout every component is placed only by the setBounds calls below, and the
        // frame size is set afterwards in the constructor.
        getContentPane().setLayout(null);

        progressBar.setString("");
        progressBar.setStringPainted(true);
        getContentPane().add(progressBar);
        progressBar.setBounds(40, 120, 440, 20);

        // Placeholder captions here are replaced by the constructor.
        startButton.setText("jButton1");
        startButton.addActionListener(new java.awt.event.ActionListener() 
        {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onStartStopClicked(evt);
            }
        }
        );
        getContentPane().add(startButton);
        startButton.setBounds(40, 150, 120, 23);

        pauseButton.setText("jButton2");
        pauseButton.addActionListener(new java.awt.event.ActionListener() 
        {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onPauseClicked(evt);
            }
        }
        );
        getContentPane().add(pauseButton);
        pauseButton.setBounds(40, 180, 120, 23);

        statusScroll.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 10));

        statusArea.setColumns(20);
        statusArea.setLineWrap(true);
        statusArea.setRows(5);
        statusArea.setWrapStyleWord(true);
        statusScroll.setViewportView(statusArea);

        getContentPane().add(statusScroll);
        statusScroll.setBounds(190, 150, 290, 90);

        versionButton.setText("Spr. wersje");
        versionButton.addActionListener(new java.awt.event.ActionListener() 
        {
            public void actionPerformed(java.awt.event.ActionEvent evt) 
            {
                onVersionClicked(evt);
            }
        }
        );
        getContentPane().add(versionButton);
        versionButton.setBounds(40, 10, 120, 23);

        versionArea.setColumns(20);
        versionArea.setLineWrap(true);
        versionArea.setRows(5);
        versionArea.setWrapStyleWord(true);
        versionScroll.setViewportView(versionArea);

        getContentPane().add(versionScroll);
        versionScroll.setBounds(190, 10, 290, 70);

        pack();
    }

    private void onWindowClosing(java.awt.event.WindowEvent evt) 
    {
        JOptionPane.showMessageDialog(null, "Finito ?");
    }

    /**
     * Codes 1 and 2 cancel, while 0 and 3 to 5 restart, and any other code does nothing. Captions
     * are set immediately rather than waiting for the ProgressReporter redraw.
     */
    private void onStartStopClicked(java.awt.event.ActionEvent evt) 
    {
    	// react to the downloader's current state code
    	switch (simulator.getState())
    	{
    		case 0:
    		    simulator.restart();
                startButton.setText("Stop");
                pauseButton.setText("Pauza");
                break;
    		case 1:
                simulator.cancel();
                startButton.setText("Start");
                pauseButton.setText("-----");
                break;
    		case 2:
                simulator.cancel();
                startButton.setText("Start");
                pauseButton.setText("-----");
                break;
    		case 3:
    		    simulator.restart();
                startButton.setText("Stop");
                pauseButton.setText("Pauza");
                break;
    		case 4:
    		    simulator.restart();
                startButton.setText("Stop");
                pauseButton.setText("Pauza");
                break;
    		case 5:
    		    simulator.restart();
                startButton.setText("Stop");
                pauseButton.setText("Pauza");
                break;
        }
    }

    /**
     * Only codes 1 and 2 toggle pause and resume; a click in any other state is ignored.
     */
    final void onPauseClicked(java.awt.event.ActionEvent evt)
    {
    	switch (simulator.getState())
    	{
    		case 1:
                simulator.pause();
                pauseButton.setText("Wzn\ufffdw");
                break;
    		case 2:
                simulator.resume();
                pauseButton.setText("Pauza");
                break;
        }
    }

    final void onVersionClicked(
    	java.awt.event.ActionEvent evt) 
    {
    	updater.start();
    }

    
    /**
     * Public so the reporter classes can set captions and text directly.
     */
    public javax.swing.JButton 		versionButton;
    public javax.swing.JButton 		pauseButton;
    public javax.swing.JButton 		startButton;
    public javax.swing.JProgressBar progressBar;
    private javax.swing.JScrollPane statusScroll;
    private javax.swing.JScrollPane versionScroll;
	public javax.swing.JTextArea 	statusArea;
    public javax.swing.JTextArea 	versionArea;
}
