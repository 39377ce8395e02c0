/*
 * Holds a values array and a labels array from DocumentViewFactory, together with an option-list
 * model built from the labels, a key and the menu configuration. The three constructors differ
 * only in which arrays they fetch. refresh rebuilds the model under its existing name.
 */
package unnamed;

class OptionsHolder {

	NodeTree model;
	
	private String[] values;
	private String[] labels;
	
	OptionsHolder(int type,String key) {
    values=DocumentViewFactory.getColumnSpecsByDefault(type);
    labels=DocumentViewFactory.getColumnSpecs(type);
    model=VisualElementsFactory.createOptionList(key,labels,AppSettings.getMenuConfig());
  }
  OptionsHolder(int type,String key,boolean item) {
    values=DocumentViewFactory.getProductColumnSpecsForType(type, item);
    labels=DocumentViewFactory.getColumnSpecsForMode(type, item);
    model=VisualElementsFactory.createOptionList(key,labels,AppSettings.getMenuConfig());
    
  }
  
  OptionsHolder(String key) {
	    values=DocumentViewFactory.getPriceColumnSpecs();
	    // This form uses the price column specs for both values and labels.
	    labels=DocumentViewFactory.getPriceColumnSpecs();
	    model=VisualElementsFactory.createOptionList(key,labels,AppSettings.getMenuConfig());
	    
	  }
  
  public String[] getValues() {
    return values;
  }

  public String[] getLabels() {
    return labels;
  }
  public void refresh() {
    // Rebuilds from the current labels and a fresh AppSettings.getMenuConfig(), using the old
    // model's name as the key.
    model=VisualElementsFactory.createOptionList(model.getName(),labels,AppSettings.getMenuConfig());
  }
  
}
