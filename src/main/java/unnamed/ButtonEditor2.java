/*
 * Edits a list-valued parameter through a button that opens a column editor tab. The constructor
 * parses the available columns into items. load parses the stored String array into selectedItems,
 * and save writes selectedItems back in the same slash format. An optional second accessor carries
 * extra text through holder. save reads selectedItems, which here only load assigns, so load must
 * run before save.
 */
package unnamed;

import java.awt.Component;
import java.util.logging.Level;

import javax.swing.JButton;

import pl.com.galnolix.pcpos7.application.main.DbController;

public class ButtonEditor2 implements ParamEditor2
{
        private JButton button = null;
        private String name;
        /**
         * items holds every available column and selectedItems the chosen ones.
         * ButtonClickListener2 reads both, together with frame, holder and listener, when the
         * button is clicked.
         */
        ItemList8 items;
        ItemList8 selectedItems;
        private ParamAccessor accessor;
        private ParamAccessor optionalAccessor;

        PosWindow frame = null;
        StringHolder holder = new StringHolder(this, "");
        SettingsSource listener;

        private Logger2 logger = null;


        public ButtonEditor2(PosWindow win, String name, String buttonTitle, String dialogTitle,
                        String[] columns, ParamAccessor accessor, ParamAccessor optionalAccessor, SettingsSource listener, Logger2 logger){
                frame = win;
                this.listener = listener;
                this.accessor = accessor;
                this.optionalAccessor = optionalAccessor;
                String dialogName = dialogTitle;
                // Without an optional accessor the holder is dropped and the column editor
                // receives null. load, save and cancel skip the holder on the same null check.
                if (this.optionalAccessor == null) holder = null;
                   items = new ItemList8(this);
                   for (int i = 0; i < columns.length; i++) {
                        SpinnerParam param = null;
                        // Each column is either name/number or name/number/label. For example,
                        // Qty/10/Count becomes SpinnerParam(Qty, 10, Count), while Qty/10 uses the
                        // two-argument form. A non-numeric middle part throws
                        // NumberFormatException, and an entry with no slash fails on col[1].
                        String[] col = StringUtils.split(columns[i],"/");

                        if (col.length == 3)
                            param = new SpinnerParam(col[0], Integer.parseInt(col[1]), col[2]);
                        else
                            param = new SpinnerParam(col[0], Integer.parseInt(col[1]));
                        items.addItem(param);
                   }
                   button = new JButton(buttonTitle);
                   button.addActionListener(new ButtonClickListener2(this, dialogName));
                   this.name = name;
                   this.logger = logger;
                  reset();

        }



        @Override
		public String getName() {
                return name;
        }

        @Override
		public Component getComponent() {
                return button;
        }

        @Override
		public String getValueText() {
                String rval = "";

                // Joins each selected item's label, or its name when the label is null, with a |
                // separator. For example, an item labelled Count and an unlabelled item named
                // Price give Count|Price. With nothing loaded the result is empty.
                if ((selectedItems != null) && (selectedItems.items != null)){
                	for (int i = 0; i < selectedItems.items.size(); i++){
                		if (i != 0)
                            rval +="|";
                		String slash = ((SpinnerParam)selectedItems.items.get(i)).getLabel();
                		if (slash == null)
                			slash = ((SpinnerParam)selectedItems.items.get(i)).getName();
                        rval+=slash;
                   }
				}
               return rval;
        }

        @Override
		public boolean isEditable() {
                return true;
        }

        @Override
		public boolean isLabel() {
                return false;
        }

        @Override
		public void load(){
           ItemList8 loadedItems = new ItemList8(this);
           // Items are parsed into a fresh list, which is assigned only after every entry
           // succeeds, so a bad entry leaves the previous selection in place.
           String[] array = (String[])accessor.getValue();
           try{
        	   for (int i = 0; i < array.length; i++){
        		   SpinnerParam param  = null;
                   String[] col = StringUtils.split(array[i],"/");

                   if (col.length == 3)
                       param = new SpinnerParam(col[0], Integer.parseInt(col[1]), col[2]);
                   else
                       param = new SpinnerParam(col[0], Integer.parseInt(col[1]));
                   loadedItems.addItem(param);
        	   }
        	   selectedItems = loadedItems;
        	   if (optionalAccessor != null)
        		   holder.setText((String)optionalAccessor.getValue());
           }catch(Exception ex){
        		if (logger != null){
	        		String values = "";
                	for (String str : array)
                		values += str + ",";
                	values = values.substring(0,values.length()-1);
        			logger.log (Level.SEVERE, "B\u0142ad odczytu konfiguracji. Parametr ma nieobslugiwana wartosc: " + values);
        		}
        		throw ex;
        	}

        }

        @Override
		public void reset() {
           // Empties the list in place rather than dropping it, so anything holding the same
           // ItemList8 also sees it empty.
           if (selectedItems != null)
                   selectedItems.items.clear();
        }

        @Override
		public void cancel() {
                accessor.revert();
                if (optionalAccessor != null)
                optionalAccessor.revert();
        }

        @Override
		public void save() throws DbController, ApplicationException, CommandException, ConfigException2{
           // Writes each item as name/getValue and appends /label only when a label exists,
           // matching the format load parses. For example, an item named Qty with value 10 and
           // label Count becomes Qty/10/Count.
           String[] stringList = new String[selectedItems.items.size()];
           for(int i = 0; i < selectedItems.items.size(); i++){
                stringList[i] = ((SpinnerParam)selectedItems.items.get(i)).getName()+"/"+((SpinnerParam)selectedItems.items.get(i)).getValue();
                String slash = ((SpinnerParam)selectedItems.items.get(i)).getLabel();
	            if (slash != null){
	            	stringList[i] += "/" + slash;
	            }
           }
           accessor.setValue(stringList);
           if (optionalAccessor != null)
        	   optionalAccessor.setValue(holder.getText());
        }
}
