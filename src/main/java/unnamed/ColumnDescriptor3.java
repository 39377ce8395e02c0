/*
 * Presents one column of a SortableTableModel2 as a selection option whose title is the column
 * title, with no sub-options and no multiple selection.
 */
package unnamed;

    class ColumnDescriptor3 implements SelectionOption{

        
        /**
         * Column position within the owner's columns, set from the index passed to getOption.
         */
        int columnIndex;
        String columnTitle;

        final SortableTableModel2 owner;
        
        
        ColumnDescriptor3(SortableTableModel2 owner, int columnIndex, String columnTitle){
            this.owner = owner;
            this.columnIndex = columnIndex;
            this.columnTitle = columnTitle;
        }
        
        
         
        @Override
        public String getOptionAt(int i) {
            return null;
        }

        @Override
        public boolean isMultiple() {
            return false;
        }

        @Override
        public String getTitle() {
            return columnTitle;
        }
    }
