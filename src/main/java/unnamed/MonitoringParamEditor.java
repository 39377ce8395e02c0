/*
 * Edits an ElementSelection parameter through a button that opens a configuration window built
 * from a MonitoringSource. load takes the selection from the ParamAccessor, the window is given
 * that selection, and save writes it back. When no source was supplied, the button shows a warning
 * instead of the window.
 */
package unnamed;

import java.awt.Component;
import java.util.logging.Level;

import javax.swing.JButton;

import pl.com.galnolix.pcpos7.application.main.DbController;

class MonitoringParamEditor implements ParamEditor2 {
  private String title;
  
  private JButton button;
  private ParamAccessor store;
  private PosWindow editor;
  private boolean active;
  
  private ElementSelection config;
  private MonitoringSource monitor;
  
  
  MonitoringParamEditor(PosWindow editor,
                           String title,
                           ParamAccessor store,
                           MonitoringSource monitor,
                           boolean active) {
    this.editor=editor;
    this.title=title;
    this.store=store;
    this.active=active;
    
    this.monitor=monitor;
    
    // load runs before the button is created, so config is non-null before any click can reach
    // runMonitoring.
    load();
    
    button=new JButton(openEditorLabel);
    button.addActionListener(new MonitoringButtonListener(this));
  }
  
  
  final void runMonitoring() {
    try {
      if (monitor!=null) {
        
        // The window gets the source's OperationType objects, the parent window, the current
        // config and the source itself.
        WindowHandle controller=WindowFactory.createConfigWindow(
                monitor.getObjects(ObjectType.OperationType),
                editor,
                config,
                monitor);
        
        editor.showTab(controller,true);
      }
      else {
        editor.showWarning(
          MessagesBundle2.getInstance().getString("TLibParamsEditors.Monitoring_niezainicjowany"),
          MessagesBundle2.getInstance().getString("TLibParamsEditors.Nie_mozna_skonfigurowac_monitoringu_gdyz_nie_zostal_on_zainicjowany")
        );
      }
    }
    catch (Exception error) {
      // Any exception while building or showing the window is logged at SEVERE on the window's
      // logger and is not rethrown.
      editor.getLogger().log(Level.SEVERE,error.getMessage(),error);
    }
    
      
  }  
  
  
  public String getName() {
    return title;
  }

  public Component getComponent() {
    return button;
  }

  public String getValueText() {
    return openEditorLabel;
  }

  /**
   * Nothing to reset; only load replaces the selection.
   */
  public void reset() {
  }

  public void load() {
    config=(ElementSelection)store.getValue();
    
    // A missing stored value is replaced with a new ElementSelection.
    if (config==null) config=new ElementSelection();
    
  }

  public void save() throws DbController,ApplicationException,CommandException,ConfigException2 {
  
    // Guards save, so the store never receives null from this editor.
    if (config==null) {
      config=new ElementSelection();
    }
    store.setValue(config);  
  
  }

  public boolean isEditable() {
    return true;
  }
  
  public boolean isLabel() {
    return false;
  }
  
  public void cancel() {
    store.revert();
  }  
  
  
}
