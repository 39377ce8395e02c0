/*
 * Returns a fixed size per column: 200 for column index 0 and 100 for any other index, whatever
 * section kind is passed in.
 */
package unnamed;

/**Generator szerokości kolumn w raporcie*/
class LabelWidthRenderer extends ReportColumnProvider {

    final ReceiptLayoutProvider parent;
    
    LabelWidthRenderer(ReceiptLayoutProvider parent) {
        super(parent);
        this.parent = parent;
    }

    @Override
    public int getRowCount(int columnIndex, SectionKind context) {
        if(columnIndex==0){
            return 200;
        } else {
            return 100;
        }
    }
}
