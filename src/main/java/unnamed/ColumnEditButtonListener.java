/*
 * Handles the column-edit button of a TypedColumnsListParam. It opens a columns editor tab over
 * the owner's names and column list. When MainApplication.isModeSet() is true, it also writes the
 * column list as one text value through the owner's context helper.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class ColumnEditButtonListener implements ActionListener {
  
  final TypedColumnsListParam owner;
  
  ColumnEditButtonListener(TypedColumnsListParam owner) {
    this.owner=owner;
  }
  
  public void actionPerformed(ActionEvent evt) {
	  ColumnsEditorPanel panel=ComponentFactory.createColumnsEditor(owner.owner,owner.names,owner.columns,owner.key,owner.kind);
	  // The steps below read the panel's state and the columns as soon as this call returns.
	  owner.owner.showTab(panel,true);
	  
	  // If the panel reports changes, the owner's cancel is called.
	  if (panel.isModified()) {
		  owner.cancel();
	  }
	  
	  if(MainApplication.isModeSet()){
		  StringBuilder value=new StringBuilder("");
		  for(int i=0;i<owner.columns.size();i++){
			  TreeNode3 node=(TreeNode3)owner.columns.get(i);
			  // Each column is written as name/width/alignment, with a comma only between columns;
			  // two columns give n1/w1/a1,n2/w2/a2.
			  value.append(String.format("%s/%d/%s", node.getName(), Integer.valueOf(node.getWidth()), node.getAlignment()));
			  if(i<owner.columns.size()-1) value.append(",");
		  }
	  	  // The save key is the name of the owner's source's own source object.
	  	  String key=owner.source.source.getName();
	  	  String newValue=value.toString();
	  	  owner.context.getHelper().saveValue(key, newValue);
	  }
  }
  
}
