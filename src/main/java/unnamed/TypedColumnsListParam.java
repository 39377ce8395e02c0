/*
 * Edits the column list of an option set through a button whose ColumnEditButtonListener opens the
 * editor. The constructor fills columns from the set's current columns and builds option nodes
 * from its values and labels. reset puts the label nodes back as the columns, load rereads the
 * columns from the set, and save writes the edited columns back into the set and saves it. In set
 * mode, load also stores the set's comma list through the settings helper, and save passes that
 * list to ParamConfig as the non-food columns.
 */
package unnamed;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JButton;

import pl.com.galnolix.paramconfig.ParamConfig;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

class TypedColumnsListParam implements ParamEditor2 {
  
  private JButton button=null;
  private String title;
  OptionSet source;
  
  /**
   * names holds copies of the option nodes built from the set's values, and extraNames those built
   * from its labels, which reset uses as the default columns.
   */
  ArrayList names;
  ArrayList extraNames;
  ArrayList columns;
  ArrayList selected=new ArrayList();
  String key;
  
  PosWindow owner;
  SettingsStore context;
  
  int kind=0;
  
  TypedColumnsListParam(PosWindow owner,
                           String title,
                           String text,
                           String tip,
                           OptionSet source,
                           SettingsStore context) {
    this.owner=owner;
    
    
    this.source=source;
    this.context=context;
    this.key=tip;
    
    String[] values=source.getValues();
    String[] labels=source.getLabels();
    names=new ArrayList();
    columns=new ArrayList();
    
    
    for (int i=0;i<this.source.source.size();i++) {
    	columns.add(this.source.source.get(i).copy());
    }
    for(TreeNode3 tn : VisualElementsFactory.createOptionArray(values)){
    	names.add(tn.copy());
    }
    
    try {
      TreeNode3[] switches=VisualElementsFactory.createOptionArray(labels);
      extraNames=new ArrayList();
      
      for (TreeNode3 tn : switches) {
        extraNames.add(tn.copy());
      }
      
    }
    catch (Exception error) {
      error.printStackTrace();
    }
    
    
    button=new JButton(text);

      
    
  
    button.addActionListener(
        //komenda
        new ColumnEditButtonListener(this)
      );
    
    
    this.title=title;
    
    selected.clear();
    
  }
  
  public String getName() {
    return title;
  }

  public Component getComponent() {
    return button;
  }

  public String getValueText() {
	  // The text is the localized column-count label followed by the count, so five columns give
	  // the label followed by 5.
	  Integer number=columns.size();
	  return MessagesBundle2.getInstance().getString("TLibParamsEditors.ilosc_kolumn")+number;
  }

  public void reset() {
	  columns.clear();
	  for(int i=0;i<extraNames.size();i++) columns.add(((TreeNode3)(extraNames.get(i))).copy());
  }

  public void load() {
	  columns.clear();
	  if(MainApplication.isModeSet()){
		  source.refresh();
	  }
	  for (int i=0;i<source.source.size();i++) {
          columns.add(source.source.get(i).copy());
	      // This runs once per column and saves the same name and comma list each time, so an
	      // empty set saves nothing; the local key is the set's name, not the key field.
	      if(MainApplication.isModeSet()){
	    	  String key=source.source.getName();
	    	  String value=source.source.toCommaString();
	    	  context.getHelper().saveValue(key, value);
	      }
	  }
  }

  public void save() throws ConfigException2 {
	  // The array is sized to the columns, so toArray fills it in order.
	  TreeNode3[] out=new TreeNode3[columns.size()];
	  out=((TreeNode3[])columns.toArray(out));
	  source.source.setColumns(out);
	  source.source.save();
	  
	  if(MainApplication.isModeSet()){
		  if(source.owner!=null){
			  ParamConfig.setNonFoodColumns(
					  ParamConfig.getPosGroup().toString(), 
					  source.owner.toString(), 
					  source.source.toCommaString().split(","));
		  }
	  }
  } 

  public boolean isEditable() {
    return true;
  }
  
  public boolean isLabel() {
    return false;
  }
  
  public void cancel() {
	  context.markRefreshing();
  }
  
 
  

}
