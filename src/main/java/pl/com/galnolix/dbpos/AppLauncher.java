/*
 * Starts the configuration tool. start() builds the single AppLauncher and wraps the file-backed
 * config at the given location in a ConfigWriter. init() then sets the system look and feel, loads
 * key icons, builds the ConnectionFrame and queues ShowFrameTask on the event dispatch thread.
 */
package pl.com.galnolix.dbpos;

import java.awt.EventQueue;

import javax.swing.UIManager;

import unnamed.ConfigFactory;
import unnamed.KeyIcons;

/**
 * Main application class
 */
public class AppLauncher {
    
    private static AppLauncher instance = null;
    private static String configPath = null;
    private ConfigWriter config = null;
    
    ConnectionFrame mainFrame;

    public static void start(ConfigLocation location, boolean disableClientDeletion, boolean managedFlag) {
  
        instance = new AppLauncher();
        AppLauncher.configPath = location.getPath();
        instance.config = new ConfigWriter(ConfigFactory.createFileConfigAt(AppLauncher.configPath), 
                location);
       
        instance.init();
    }

    private void init() {
        try {
              UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());          
              KeyIcons.loadKeyIcons("/pl/com/galnolix/resources/", 60);
              
            mainFrame = new ConnectionFrame(config);
            
            // The frame is built on the calling thread but shown later on the event dispatch
            // thread.
            EventQueue.invokeLater(new ShowFrameTask(this));            
      
      } catch(Throwable e) {
            // Any failure, including one while building the frame, is only printed, so no window
            // appears.
            System.err.println(Messages.getInstance().getString("TDbposApp.Blad_modyfikacji_look_Feel"));
            e.printStackTrace(System.err);
      }
    }
}
