/*
 * Keeps filtered, sorted index lists over a PrinterSettings source and answers table queries
 * through them. Two master lists are built from every item whose isVisible is false: allRows holds
 * one Range per item, and allEntries holds one Range per sub-entry of an item. applySortAndSearch
 * narrows these lists by the stored conditions and sorts them, and applyFilters then copies the
 * rows that pass the flag tests into the visible lists. While sortColumn equals codeColumn
 * (ignoring case), every accessor, count and search works on the entry lists; otherwise they work
 * on the row lists. The constructor registers the model as a listener on the source, and
 * unbindSource removes it again.
 */
package unnamed;

import java.text.CollationKey;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;

/**
 * In every Range held here, getFirst is an item index in dataSource, and getSecond is the
 * sub-entry number within that item (always 0 in the row lists).
 */
class ContractorTableModel implements TransactionView2{
    /**
     * Created in the constructor and used only by indexOfValue's binary search, which compares
     * collation keys of lower-cased text.
     */
    private Collator collator=null;
    /**
     * One Range(item, 0) per source item that survived the current conditions and filters; after
     * applySortAndSearch it is sorted by the current sort column unless code mode is active.
     */
    ArrayList allRows=new ArrayList();
    /**
     * One Range(item, sub) per sub-entry. An item whose count is 0 still gets a single Range(item,
     * 0), so it can appear in code mode.
     */
    ArrayList allEntries=new ArrayList();
    /**
     * Subset of allRows that passed applyFilters, in allRows order; the row-mode accessors index
     * into this list.
     */
    private ArrayList visibleRows=new ArrayList();
    /**
     * Subset of allEntries that passed applyFilters; the code-mode accessors index into this list.
     */
    private ArrayList visibleEntries=new ArrayList();
    private boolean ascending=true;
    /**
     * Empty until the constructor sets it to "Name". Comparing it with codeColumn decides which
     * pair of lists every method uses.
     */
    private String sortColumn="";
    /**
     * Conditions that a full rebuild replays. Each condition is one field name with one or more
     * operator/value items.
     */
    private ConditionList sortCriteria=new ConditionList();
    String codeColumn="CustomerCode";
    PrinterSettings dataSource=null;
    /**
     * Filters added by setFilter. On a full rebuild, an item whose getColor result any filter
     * accepts is kept out of allRows.
     */
    private ArrayList activeFilters=new ArrayList();
    SortSpec listener=null;
    private boolean filterFlagA=true;
    private boolean filterFlagB=false;
    private boolean filterFlagC=false;
    private boolean filterFlagD=false;
    private boolean filterFlagE=false;
    private boolean filterFlagF=false;
    private boolean filterFlagG;
    private boolean filterFlagH;
    private boolean filterFlagI;
    private int filterStateA;
    private int filterStateB;
    private int filterStateC;

    /**
     * Expands each item into its sub-entries, sorts the rows by Name in ascending order and
     * computes the visible lists. Only then does it register for change notifications.
     */
    ContractorTableModel(PrinterSettings dataSource){
        this.dataSource=dataSource;
        allRows.clear();
        int top=this.dataSource.getCount();
        for (int index=0;index<top;index++){
            if (!this.dataSource.isVisible(index)){
                allRows.add(ConditionFactory.createRange(index,0));
                int more=this.dataSource.getIndex(index);
                // An item with count 3 yields Range(i,0), Range(i,1) and Range(i,2). A count of 0
                // still yields Range(i,0).
                if (more==0)
                    allEntries.add(ConditionFactory.createRange(index,0));
                else
                    for (int offset=0;offset<more;offset++)
                        allEntries.add(ConditionFactory.createRange(index,offset));
            }
        }
        // The comparator is given "Name" explicitly because sortColumn is still empty at this
        // point. It is assigned "Name" only after the sort and the filter pass.
        Collections.sort(allRows,new CustomerComparator(this,true,"Name"));
        applyFilters();
        sortColumn="Name";
        ascending=true;
        // From here on the source may call notifyValues on this model.
        this.dataSource.addListener(this);
        this.collator=Collator.getInstance();
        this.collator.setStrength(3);
    }

    /**
     * Stores all twelve filter settings at once and recomputes only the visible lists. The master
     * lists, their order and the stored conditions stay unchanged, so no source data is searched
     * again.
     */
    @Override
    public void setFilterFlags(boolean flagA,boolean flagB,boolean flagC,
                       boolean flagD,boolean flagE,boolean flagF,boolean flagG,boolean flagH,boolean flagI,
                       int stateA,int stateB,int stateC) {
        this.filterFlagA=flagA;
        this.filterFlagB=flagB;
        this.filterFlagC=flagC;
        this.filterFlagD=flagD;
        this.filterFlagE=flagE;
        this.filterFlagF=flagF;
        this.filterFlagG=flagG;
        this.filterFlagH=flagH;
        this.filterFlagI=flagI;
        this.filterStateA=stateA;
        this.filterStateB=stateB;
        this.filterStateC=stateC;
        applyFilters();
    }

    /**
     * Rebuilds both visible lists from the master lists, keeping master order. The sort order
     * therefore carries over from the last applySortAndSearch.
     */
    private void applyFilters() {
        this.visibleRows.clear();
        for (int index=0;index<this.allRows.size();index++){
            // Every test below reads the item index only. For the entry list, this means all
            // sub-entries of one item are kept or dropped together.
            int offset=((Range)this.allRows.get(index)).getFirst();
            if ((this.filterFlagA && (this.dataSource.isBold(offset)))||
                (this.filterFlagB && (this.dataSource.isItalic(offset)))||
                (this.filterFlagC && (this.dataSource.isUnderline(offset)))||
                (this.filterFlagD && (this.dataSource.isStrike(offset)))||
                (this.filterFlagE && (this.dataSource.isBlink(offset)))||
                (this.filterFlagF && (this.dataSource.isHidden(offset)))){
                if ((this.filterFlagG && (this.dataSource.isLocked(offset)))||
                    (this.filterFlagH && (this.dataSource.isReadOnly(offset)))||
                    (this.filterFlagI && (this.dataSource.isRequired(offset)))){
                    // For states A and B, 0 keeps items where the test is false, 1 keeps items
                    // where it is true, and 2 keeps all.
                    if (((this.filterStateA==0) && !this.dataSource.isSelectable(offset))||
                        ((this.filterStateA==1) && this.dataSource.isSelectable(offset))||
                         (this.filterStateA==2) ){
                        if (((this.filterStateB==0) && !this.dataSource.isRemovable(offset))||
                            ((this.filterStateB==1) && this.dataSource.isRemovable(offset))||
                             (this.filterStateB==2) ){
                            // The sense is reversed compared with states A and B: 0 keeps movable
                            // items, 1 keeps items that are not movable, and 2 keeps all.
                            if (((this.filterStateC==0) && this.dataSource.isMovable(offset))||
                                ((this.filterStateC==1) && !this.dataSource.isMovable(offset))||
                                 (this.filterStateC==2) ){
                                this.visibleRows.add((Range)this.allRows.get(index));
                            }
                        }
                    }
                }
            }
        }
        this.visibleEntries.clear();
        // Applies the same five-level test to each sub-entry Range, using the item index that the
        // Range carries.
        for (int index=0;index<this.allEntries.size();index++){
            int offset=((Range)this.allEntries.get(index)).getFirst();
            if ((this.filterFlagA && (this.dataSource.isBold(offset)))||
                (this.filterFlagB && (this.dataSource.isItalic(offset)))||
                (this.filterFlagC && (this.dataSource.isUnderline(offset)))||
                (this.filterFlagD && (this.dataSource.isStrike(offset)))||
                (this.filterFlagE && (this.dataSource.isBlink(offset)))||
                (this.filterFlagF && (this.dataSource.isHidden(offset)))){
                if ((this.filterFlagG && (this.dataSource.isLocked(offset)))||
                    (this.filterFlagH && (this.dataSource.isReadOnly(offset)))||
                    (this.filterFlagI && (this.dataSource.isRequired(offset)))){
                    if (((this.filterStateA==0) && !this.dataSource.isSelectable(offset))||
                        ((this.filterStateA==1) && this.dataSource.isSelectable(offset))||
                         (this.filterStateA==2) ){
                        if (((this.filterStateB==0) && !this.dataSource.isRemovable(offset))||
                            ((this.filterStateB==1) && this.dataSource.isRemovable(offset))||
                             (this.filterStateB==2) ){
                            if (((this.filterStateC==0) && this.dataSource.isMovable(offset))||
                                ((this.filterStateC==1) && !this.dataSource.isMovable(offset))||
                                 (this.filterStateC==2) ){
                                this.visibleEntries.add((Range)this.allEntries.get(index));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Moves the current master contents into the two caller-owned lists as new Range objects, then
     * empties the masters. The filter pass in applySortAndSearch can then refill the masters with
     * only the matches, so each pass narrows the previous result.
     */
    private void snapshotRows(ArrayList target,ArrayList range) {
        target.clear();
        range.clear();
        for (int index=0;index<this.allRows.size();index++)
            target.add(ConditionFactory.createRange(((Range)this.allRows.get(index)).getFirst(),((Range)this.allRows.get(index)).getSecond()));
        for (int offset=0;offset<this.allEntries.size();offset++)
            range.add(ConditionFactory.createRange(((Range)this.allEntries.get(offset)).getFirst(),((Range)this.allEntries.get(offset)).getSecond()));
        this.allRows.clear();
        this.allEntries.clear();
    }

    /**
     * Adds Range(index,0) to allRows only if the item is present in the backup row list and not
     * already in allRows. This keeps one row per item even when several of its entries match.
     */
    private void addRowIfAbsent(ArrayList list,int index) {

        // binarySearch requires the list to be ordered by CustomerIdComparator. applySortAndSearch
        // sorts backupRows that way before the code-mode switch.
        if(Collections.binarySearch(list,ConditionFactory.createRange(index,0),new CustomerIdComparator(this))>=0){
            boolean missing=true;
            // The duplicate check scans allRows linearly, because allRows is filled in match order
            // and is not sorted at this point.
            for (int offset=0;offset<this.allRows.size();offset++){
                if (((Range)this.allRows.get(offset)).getFirst()==index){
                    missing=false;
                    break;
                }
            }
            if (missing)
                this.allRows.add(ConditionFactory.createRange(index,0));
        }
    }

    /**
     * Copies into allEntries the backed-up entries of one item, starting at the position
     * binarySearch finds and continuing while the item index stays the same. A negative search
     * result means the item has no entries, and nothing is added.
     */
    private void collectEntries(int index,ArrayList list) {
        int offset=Collections.binarySearch(list,ConditionFactory.createRange(index,0),new CustomerIdComparator(this));
        if (offset>=0){
            // The loop stops either at the end of the list or at the first Range that belongs to a
            // different item.
            for (;(offset<list.size())&&(index==((Range)list.get(offset)).getFirst());offset++)
                this.allEntries.add(ConditionFactory.createRange(((Range)list.get(offset)).getFirst(),((Range)list.get(offset)).getSecond()));
        }
    }

    /**
     * With activationRequired true, rebuilds the masters from the source and replays every item of
     * every stored condition. With false, it applies only the single condition passed in to the
     * current masters. Each pass narrows what the previous pass left, so the conditions combine as
     * AND. The method ends by sorting and refiltering.
     */
    public void applySortAndSearch(boolean activationRequired,String cursorField,ComparisonOperator comparisonType,String searchValue) {
        ArrayList backupRows=new ArrayList();
        ArrayList backupEntries=new ArrayList();
        // In single-condition mode, top and count both stay 1, so the loops below run exactly
        // once, with the arguments passed in.
        int top=1;
        if (activationRequired)
            top=this.sortCriteria.size();
        if (activationRequired){
            this.allRows.clear();
            this.allEntries.clear();
            // Repeats the constructor's scan but also consults activeFilters. Exclusion applies
            // only to allRows; the entry loop runs for every item whose isVisible is false.
            for (int index=0;index<this.dataSource.getCount();index++){
                boolean excluded=false;
                if (!this.dataSource.isVisible(index)){
                    for (int offset=0;offset<this.activeFilters.size();offset++){
                        // The first filter that accepts the item's getColor value excludes it, and
                        // the remaining filters are skipped.
                        if (((ReceiptItemFilter)this.activeFilters.get(offset)).accept(this.dataSource.getColor(index))){
                            excluded=true;
                            break;
                        }
                    }
                    if (!excluded){
                        this.allRows.add(ConditionFactory.createRange(index,0));
                    }
                    int more=this.dataSource.getIndex(index);
                    if (more==0)
                        this.allEntries.add(ConditionFactory.createRange(index,0));
                    else
                        for (int offset=0;offset<more;offset++)
                            this.allEntries.add(ConditionFactory.createRange(index,offset));
                }
            }
        }
        // With two stored conditions, the first holding two items and the second one item, this
        // runs three narrowing passes.
        for (int id=0;id<top;id++){
            int count=1;
            if (activationRequired)
                count=this.sortCriteria.getCondition(id).getItemCount();
            for (int offset=0;offset<count;offset++){
                String field;
                String value;
                ComparisonOperator mode;
                // In rebuild mode, the cursorField, comparisonType and searchValue arguments are
                // ignored; field, value and operator all come from sortCriteria.
                if (!activationRequired){
                    field=cursorField;
                    mode=comparisonType;
                    value=searchValue;
                }else{
                    field=this.sortCriteria.getCondition(id).getName();
                    value=this.sortCriteria.getCondition(id).getItem(offset).getValue();
                    mode=this.sortCriteria.getCondition(id).getItem(offset).getOperator();
                }
                // Each pass starts by moving the current result into the backups. A pass with no
                // matches therefore leaves both masters empty.
                this.snapshotRows(backupRows,backupEntries);
                // The branch follows the view mode (sortColumn), not the condition's field. Row
                // mode tests item-level values, while code mode tests each sub-entry's own value.
                if (!this.sortColumn.equalsIgnoreCase(this.codeColumn)){
                    // Ordered by CustomerIdComparator so that collectEntries can binary-search for
                    // an item's entries.
                    Collections.sort(backupEntries,new CustomerIdComparator(this));
                    switch (mode) {
                        // Comparisons ignore case. An item whose value equals the search value
                        // keeps its row and all of its backed-up entries.
                        case EQ: {
                            for (int index=0;index<backupRows.size();index++){
                                if (this.getValueByColumn(field,((Range)backupRows.get(index)).getFirst()).equalsIgnoreCase(value)){
                                    this.allRows.add(ConditionFactory.createRange(((Range)backupRows.get(index)).getFirst(),0));
                                    this.collectEntries(((Range)backupRows.get(index)).getFirst(),backupEntries);
                                }
                            }
                            break;
                        }
                        case NOTEQ: {
                            for (int index=0;index<backupRows.size();index++){
                                if (!this.getValueByColumn(field,((Range)backupRows.get(index)).getFirst()).equalsIgnoreCase(value)){
                                    this.allRows.add(ConditionFactory.createRange(((Range)backupRows.get(index)).getFirst(),0));
                                    this.collectEntries(((Range)backupRows.get(index)).getFirst(),backupEntries);
                                }
                            }
                            break;
                        }
                        // compareToIgnoreCase compares text, not numbers: with value "9", a field
                        // value of "10" is not greater, because '1' sorts before '9'.
                        case GT: {
                            for (int index=0;index<backupRows.size();index++){
                                if (this.getValueByColumn(field,((Range)backupRows.get(index)).getFirst()).compareToIgnoreCase(value)>0){
                                    this.allRows.add(ConditionFactory.createRange(((Range)backupRows.get(index)).getFirst(),0));
                                    this.collectEntries(((Range)backupRows.get(index)).getFirst(),backupEntries);
                                }
                            }
                            break;
                        }
                        case GTE: {
                            for (int index=0;index<backupRows.size();index++){
                                if (this.getValueByColumn(field,((Range)backupRows.get(index)).getFirst()).compareToIgnoreCase(value)>=0){
                                    this.allRows.add(ConditionFactory.createRange(((Range)backupRows.get(index)).getFirst(),0));
                                    this.collectEntries(((Range)backupRows.get(index)).getFirst(),backupEntries);
                                }
                            }
                            break;
                        }
                        case LT: {
                            for (int index=0;index<backupRows.size();index++){
                                if (this.getValueByColumn(field,((Range)backupRows.get(index)).getFirst()).compareToIgnoreCase(value)<0){
                                    this.allRows.add(ConditionFactory.createRange(((Range)backupRows.get(index)).getFirst(),0));
                                    this.collectEntries(((Range)backupRows.get(index)).getFirst(),backupEntries);
                                }
                            }
                            break;
                        }
                        case LTE: {
                            for (int index=0;index<backupRows.size();index++){
                                if (this.getValueByColumn(field,((Range)backupRows.get(index)).getFirst()).compareToIgnoreCase(value)<=0){
                                    this.allRows.add(ConditionFactory.createRange(((Range)backupRows.get(index)).getFirst(),0));
                                    this.collectEntries(((Range)backupRows.get(index)).getFirst(),backupEntries);
                                }
                            }
                            break;
                        }
                        // Both sides are upper-cased before contains, so the match ignores case.
                        // An empty search value matches every row.
                        case CONTAINS: {
                            for (int index=0;index<backupRows.size();index++){
                                if (this.getValueByColumn(field,((Range)backupRows.get(index)).getFirst()).toUpperCase().contains(value.toUpperCase())){
                                    this.allRows.add(ConditionFactory.createRange(((Range)backupRows.get(index)).getFirst(),0));
                                    this.collectEntries(((Range)backupRows.get(index)).getFirst(),backupEntries);
                                }
                            }
                            break;
                        }
                    }
                }else{
                    // Ordered by CustomerIdComparator so that addRowIfAbsent can binary-search the
                    // rows that are still allowed.
                    Collections.sort(backupRows,new CustomerIdComparator(this));
                    switch (mode) {
                        case EQ: {
                            for (int index=0;index<backupEntries.size();index++){
                                // An entry whose value cannot be read (CustomerException) is
                                // skipped silently and does not match.
                                try {
                                    if (this.dataSource.getValueAt(((Range)backupEntries.get(index)).getFirst(),((Range)backupEntries.get(index)).getSecond()).equalsIgnoreCase(value)){
                                        this.allEntries.add(ConditionFactory.createRange(((Range)backupEntries.get(index)).getFirst(),((Range)backupEntries.get(index)).getSecond()));
                                        // The owning row is re-added only if it was in the
                                        // previous result, so a row dropped by an earlier pass
                                        // stays dropped.
                                        this.addRowIfAbsent(backupRows,((Range)backupEntries.get(index)).getFirst());
                                    }
                                } catch (CustomerException ex) {
                                }
                            }
                            break;
                        }
                        case NOTEQ: {
                            for (int index=0;index<backupEntries.size();index++){
                                try {
                                    if (!this.dataSource.getValueAt(((Range)backupEntries.get(index)).getFirst(),((Range)backupEntries.get(index)).getSecond()).equalsIgnoreCase(value)){
                                        this.allEntries.add(ConditionFactory.createRange(((Range)backupEntries.get(index)).getFirst(),((Range)backupEntries.get(index)).getSecond()));
                                        this.addRowIfAbsent(backupRows,((Range)backupEntries.get(index)).getFirst());
                                    }
                                } catch (CustomerException ex) {
                                }
                            }
                            break;
                        }
                        case GT: {
                            for (int index=0;index<backupEntries.size();index++){
                                try {
                                    if (this.dataSource.getValueAt(((Range)backupEntries.get(index)).getFirst(),((Range)backupEntries.get(index)).getSecond()).compareToIgnoreCase(value)>0){
                                        this.allEntries.add(ConditionFactory.createRange(((Range)backupEntries.get(index)).getFirst(),((Range)backupEntries.get(index)).getSecond()));
                                        this.addRowIfAbsent(backupRows,((Range)backupEntries.get(index)).getFirst());
                                    }
                                } catch (CustomerException ex) {
                                }
                            }
                            break;
                        }
                        case GTE: {
                            for (int index=0;index<backupEntries.size();index++){
                                try {
                                    if (this.dataSource.getValueAt(((Range)backupEntries.get(index)).getFirst(),((Range)backupEntries.get(index)).getSecond()).compareToIgnoreCase(value)>=0){
                                        this.allEntries.add(ConditionFactory.createRange(((Range)backupEntries.get(index)).getFirst(),((Range)backupEntries.get(index)).getSecond()));
                                        this.addRowIfAbsent(backupRows,((Range)backupEntries.get(index)).getFirst());
                                    }
                                } catch (CustomerException ex) {
                                }
                            }
                            break;
                        }
                        case LT: {
                            for (int index=0;index<backupEntries.size();index++){
                                try {
                                    if (this.dataSource.getValueAt(((Range)backupEntries.get(index)).getFirst(),((Range)backupEntries.get(index)).getSecond()).compareToIgnoreCase(value)<0){
                                        this.allEntries.add(ConditionFactory.createRange(((Range)backupEntries.get(index)).getFirst(),((Range)backupEntries.get(index)).getSecond()));
                                        this.addRowIfAbsent(backupRows,((Range)backupEntries.get(index)).getFirst());
                                    }
                                } catch (CustomerException ex) {
                                }
                            }
                            break;
                        }
                        case LTE: {
                            for (int index=0;index<backupEntries.size();index++){
                                try {
                                    if (this.dataSource.getValueAt(((Range)backupEntries.get(index)).getFirst(),((Range)backupEntries.get(index)).getSecond()).compareToIgnoreCase(value)<=0){
                                        this.allEntries.add(ConditionFactory.createRange(((Range)backupEntries.get(index)).getFirst(),((Range)backupEntries.get(index)).getSecond()));
                                        this.addRowIfAbsent(backupRows,((Range)backupEntries.get(index)).getFirst());
                                    }
                                } catch (CustomerException ex) {
                                }
                            }
                            break;
                        }
                        case CONTAINS: {
                            for (int index=0;index<backupEntries.size();index++){
                                try {
                                    if (this.dataSource.getValueAt(((Range)backupEntries.get(index)).getFirst(),((Range)backupEntries.get(index)).getSecond()).toUpperCase().contains(value.toUpperCase())){
                                        this.allEntries.add(ConditionFactory.createRange(((Range)backupEntries.get(index)).getFirst(),((Range)backupEntries.get(index)).getSecond()));
                                        this.addRowIfAbsent(backupRows,((Range)backupEntries.get(index)).getFirst());
                                    }
                                } catch (CustomerException ex) {
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }
        // Only the list the current view uses is sorted by sortColumn and ascending; the other
        // list keeps the order the passes left it in.
        if (!this.sortColumn.equalsIgnoreCase(this.codeColumn))
            Collections.sort(this.allRows,new CustomerComparator(this,this.ascending,this.sortColumn));
        else
            Collections.sort(this.allEntries,new CustomerComparator(this,this.ascending,this.sortColumn));
        // Visible lists are recomputed last, after sorting, so they inherit the new order.
        this.applyFilters();
    }

    @Override
    public void unbindSource() {
        // Filters are cleared here but the master lists are left as they are. No rebuild follows.
        this.activeFilters.clear();
        this.dataSource.removeListener(this);
    }

    /** The data source's next number: its row count plus one. */
    @Override
    public int getNextNumber() {
        return this.dataSource.getCount() + 1;
    }

    /**
     * In code mode each sub-entry is its own row, so an item with three entries counts three
     * times.
     */
    @Override
    public int getRowCount() {
        if (this.sortColumn.equalsIgnoreCase(this.codeColumn))
            return this.visibleEntries.size();
        return this.visibleRows.size();
    }

    /**
     * Shared accessor pattern: the table index selects a Range from the visible list of the
     * current mode, and the getter is called with its item index. An index at or past the end
     * throws CurrencyListException. Only the upper bound is checked, so a negative index reaches
     * ArrayList.get and throws there.
     */
    @Override
    public String getBankAccountAt(int index) throws CurrencyListException {
        if (this.sortColumn.equalsIgnoreCase(this.codeColumn)){
            if (index<this.visibleEntries.size())
                return this.dataSource.getPrefix(((Range)this.visibleEntries.get(index)).getFirst());
            throw new CurrencyListException("Brak klienta w buforze pod numerem: "+index);
        }
        if (index<this.visibleRows.size())
            return this.dataSource.getPrefix(((Range)this.visibleRows.get(index)).getFirst());
        throw new CurrencyListException("Brak klienta w buforze pod numerem: "+index);
    }

    /**
     * Reads getCaption for the item behind the table index, following the same mode and bounds
     * rules as getBankAccountAt.
     */
    @Override
    public String getBankNameAt(int index) throws CurrencyListException {
        if (this.sortColumn.equalsIgnoreCase(this.codeColumn)){
            if (index<this.visibleEntries.size())
                return this.dataSource.getCaption(((Range)this.visibleEntries.get(index)).getFirst());
            throw new CurrencyListException("Brak klienta w buforze pod numerem: "+index);
        }
        if (index<this.visibleRows.size())
            return this.dataSource.getCaption(((Range)this.visibleRows.get(index)).getFirst());
        throw new CurrencyListException("Brak klienta w buforze pod numerem: "+index);
    }

    /**
     * Reads getHeader for the item behind the table index.
     */
    @Override
    public String getCityAt(int index) throws CurrencyListException {
        if (this.sortColumn.equalsIgnoreCase(this.codeColumn)){
            if (index<this.visibleEntries.size())
                return this.dataSource.getHeader(((Range)this.visibleEntries.get(index)).getFirst());
            throw new CurrencyListException("Brak klienta w buforze pod numerem: "+index);
        }
        if (index<this.visibleRows.size())
            return this.dataSource.getHeader(((Range)this.visibleRows.get(index)).getFirst());
        throw new CurrencyListException("Brak klienta w buforze pod numerem: "+index);
    }

    /**
     * Returns the item's getColor value. findIndex compares against this value.
     */
    @Override
    public Value2 getIdAt(int index) throws CurrencyListException {
        if (this.sortColumn.equalsIgnoreCase(this.codeColumn)){
            if (index<this.visibleEntries.size())
                return this.dataSource.getColor(((Range)this.visibleEntries.get(index)).getFirst());
            throw new CurrencyListException("Brak klienta w buforze pod numerem: "+index);
        }
        if (index<this.visibleRows.size())
            return this.dataSource.getColor(((Range)this.visibleRows.get(index)).getFirst());
        throw new CurrencyListException("Brak klienta w buforze pod numerem: "+index);
    }

    /**
     * Returns the item's sub-entry count (getIndex), the same value used to expand the entry list.
     * In code mode, all rows of one item report the same count.
     */
    @Override
    public int getContractCount(int index) throws CurrencyListException {
        if (this.sortColumn.equalsIgnoreCase(this.codeColumn)){
            if (index<this.visibleEntries.size())
                return this.dataSource.getIndex(((Range)this.visibleEntries.get(index)).getFirst());
            throw new CurrencyListException("Brak klienta w buforze pod numerem: "+index);
        }
        if (index<this.visibleRows.size())
            return this.dataSource.getIndex(((Range)this.visibleRows.get(index)).getFirst());
        throw new CurrencyListException("Brak klienta w buforze pod numerem: "+index);
    }

    /**
     * Reads getSuffix for the item behind the table index.
     */
    @Override
    public String getNipAt(int index) throws CurrencyListException {
        if (this.sortColumn.equalsIgnoreCase(this.codeColumn)){
            if (index<this.visibleEntries.size())
                return this.dataSource.getSuffix(((Range)this.visibleEntries.get(index)).getFirst());
            throw new CurrencyListException("Brak klienta w buforze pod numerem: "+index);
        }
        if (index<this.visibleRows.size())
            return this.dataSource.getSuffix(((Range)this.visibleRows.get(index)).getFirst());
        throw new CurrencyListException("Brak klienta w buforze pod numerem: "+index);
    }

    /**
     * Reads getDescription for the item behind the table index.
     */
    @Override
    public String getHiddenNipAt(int index) throws CurrencyListException {
        if (this.sortColumn.equalsIgnoreCase(this.codeColumn)){
            if (index<this.visibleEntries.size())
                return this.dataSource.getDescription(((Range)this.visibleEntries.get(index)).getFirst());
            throw new CurrencyListException("Brak klienta w buforze pod numerem: "+index);
        }
        if (index<this.visibleRows.size())
            return this.dataSource.getDescription(((Range)this.visibleRows.get(index)).getFirst());
        throw new CurrencyListException("Brak klienta w buforze pod numerem: "+index);
    }

    /**
     * Reads getHint for the item behind the table index.
     */
    @Override
    public String getPhoneNumberAt(int index) throws CurrencyListException {
        if (this.sortColumn.equalsIgnoreCase(this.codeColumn)){
            if (index<this.visibleEntries.size())
                return this.dataSource.getHint(((Range)this.visibleEntries.get(index)).getFirst());
            throw new CurrencyListException("Brak klienta w buforze pod numerem: "+index);
        }
        if (index<this.visibleRows.size())
            return this.dataSource.getHint(((Range)this.visibleRows.get(index)).getFirst());
        throw new CurrencyListException("Brak klienta w buforze pod numerem: "+index);
    }

    /**
     * Reads getEmail for the item behind the table index.
     */
    @Override
    public String getEmail(int index) throws CurrencyListException {
        if (this.sortColumn.equalsIgnoreCase(this.codeColumn)){
            if (index<this.visibleEntries.size())
                return this.dataSource.getEmail(((Range)this.visibleEntries.get(index)).getFirst());
            throw new CurrencyListException("Brak klienta w buforze pod numerem: "+index);
        }
        if (index<this.visibleRows.size())
            return this.dataSource.getEmail(((Range)this.visibleRows.get(index)).getFirst());
        throw new CurrencyListException("Brak klienta w buforze pod numerem: "+index);
    }

    /**
     * Reads getHouse for the item behind the table index.
     */
    @Override
    public String getHouseAt(int index) throws CurrencyListException {
        if (this.sortColumn.equalsIgnoreCase(this.codeColumn)){
            if (index<this.visibleEntries.size())
                return this.dataSource.getHouse(((Range)this.visibleEntries.get(index)).getFirst());
            throw new CurrencyListException("Brak klienta w buforze pod numerem: "+index);
        }
        if (index<this.visibleRows.size())
            return this.dataSource.getHouse(((Range)this.visibleRows.get(index)).getFirst());
        throw new CurrencyListException("Brak klienta w buforze pod numerem: "+index);
    }

    /**
     * Reads getApartment for the item behind the table index.
     */
    @Override
    public String getApartmentAt(int index) throws CurrencyListException {
        if (this.sortColumn.equalsIgnoreCase(this.codeColumn)){
            if (index<this.visibleEntries.size())
                return this.dataSource.getApartment(((Range)this.visibleEntries.get(index)).getFirst());
            throw new CurrencyListException("Brak klienta w buforze pod numerem: "+index);
        }
        if (index<this.visibleRows.size())
            return this.dataSource.getApartment(((Range)this.visibleRows.get(index)).getFirst());
        throw new CurrencyListException("Brak klienta w buforze pod numerem: "+index);
    }

    /**
     * Reads getLabel, the same source value that the "Name" column sorts and searches on.
     */
    @Override
    public String getNameAt(int index) throws CurrencyListException {
        if (this.sortColumn.equalsIgnoreCase(this.codeColumn)){
            if (index<this.visibleEntries.size())
                return this.dataSource.getLabel(((Range)this.visibleEntries.get(index)).getFirst());
            throw new CurrencyListException("Brak klienta w buforze pod numerem: "+index);
        }
        if (index<this.visibleRows.size())
            return this.dataSource.getLabel(((Range)this.visibleRows.get(index)).getFirst());
        throw new CurrencyListException("Brak klienta w buforze pod numerem: "+index);
    }

    /**
     * Unlike the other accessors, in code mode this passes the entry's sub-entry number, so each
     * row of one item shows its own code; row mode always reads sub-entry 0. A CustomerException
     * yields "" instead of an error.
     */
    @Override
    public String getCodeAt(int index) throws CurrencyListException {
        if (this.sortColumn.equalsIgnoreCase(this.codeColumn)){
            if (index<this.visibleEntries.size()){
                try {
                    return this.dataSource.getValueAt(((Range)this.visibleEntries.get(index)).getFirst(),((Range)this.visibleEntries.get(index)).getSecond());
                } catch (CustomerException ex) {
                }
                return "";
            }
            throw new CurrencyListException("Brak kodu karty w buforze pod numerem: "+index);
        }
        if (index<this.visibleRows.size()){
            try {
                return this.dataSource.getValueAt(((Range)this.visibleRows.get(index)).getFirst(),0);
            } catch (CustomerException ex) {
            }
            return "";
        }
        throw new CurrencyListException("Brak klienta w buforze pod numerem: "+index);
    }

    /**
     * Same lookup as getCodeAt, but returns null when the source throws CustomerException.
     */
    @Override
    public Value2 getValueAt(int index) throws CurrencyListException {
        // Reads getColorAt with the same (item, sub-entry) pair that getCodeAt would read.
        if (this.sortColumn.equalsIgnoreCase(this.codeColumn)){
            if (index<this.visibleEntries.size()){
                try {
                    return this.dataSource.getColorAt(((Range)this.visibleEntries.get(index)).getFirst(),((Range)this.visibleEntries.get(index)).getSecond());
                } catch (CustomerException ex) {
                }
                return null;
            }
            throw new CurrencyListException("Brak kodu karty w buforze pod numerem: "+index);
        }
        if (index<this.visibleRows.size()){
            try {
                return this.dataSource.getColorAt(((Range)this.visibleRows.get(index)).getFirst(),0);
            } catch (CustomerException ex) {
            }
            return null;
        }
        throw new CurrencyListException("Brak klienta w buforze pod numerem: "+index);
    }

    /**
     * Reads getTitle for the item behind the table index.
     */
    @Override
public String getStreetAt(int index) throws CurrencyListException {
        if (this.sortColumn.equalsIgnoreCase(this.codeColumn)){
            if (index<this.visibleEntries.size())
                return this.dataSource.getTitle(((Range)this.visibleEntries.get(index)).getFirst());
            throw new CurrencyListException("Brak klienta w buforze pod numerem: "+index);
        }
        if (index<this.visibleRows.size())
            return this.dataSource.getTitle(((Range)this.visibleRows.get(index)).getFirst());
        throw new CurrencyListException("Brak klienta w buforze pod numerem: "+index);
    }

    /**
     * Reads getFooter for the item behind the table index.
     */
    @Override
    public String getZipCodeAt(int index) throws CurrencyListException {
        if (this.sortColumn.equalsIgnoreCase(this.codeColumn)){
            if (index<this.visibleEntries.size())
                return this.dataSource.getFooter(((Range)this.visibleEntries.get(index)).getFirst());
            throw new CurrencyListException("Brak klienta w buforze pod numerem: "+index);
        }
        if (index<this.visibleRows.size())
            return this.dataSource.getFooter(((Range)this.visibleRows.get(index)).getFirst());
        throw new CurrencyListException("Brak klienta w buforze pod numerem: "+index);
    }

    /**
     * Scans the current view from the top and returns the first position whose getIdAt value
     * compares equal. In code mode this is the first row of that item. It throws when nothing
     * matches.
     */
    @Override
    public int findIndex(Value2 identifier) throws CurrencyListException {
        for (int index=0;index<this.getRowCount();index++){
            try {
                // DataException raised by compareTo or by the lookup is rethrown wrapped in
                // CurrencyListException.
                if (this.getIdAt(index).compareTo(identifier)!=0) continue;
                return index;
            } catch (DataException e) {
                throw new CurrencyListException("Błąd podczas szukania identyfikatora",e);
            }
        }
        throw new CurrencyListException("Identyfikator nie został znaleziony");
    }

    @Override
    public boolean isReadOnlyAt(int index) {
        return false;
    }

    @Override
    public void clearListener() {
        this.listener=null;
    }

    /**
     * Holds the SortSpec that clear, removeCondition, addCondition and setFlag notify after they
     * change state.
     */
    @Override
    public void setSortSpec(SortSpec listener) {
        this.listener=listener;
    }

    /**
     * Drops all filters and rebuilds from the source, replaying stored conditions. "Name" and the
     * null operator are never read, because rebuild mode takes both from sortCriteria.
     */
    @Override
    public void refresh() {
        this.activeFilters.clear();
        this.applySortAndSearch(true,"Name",null,"");
    }

    /**
     * Filters accumulate; each call adds one more and rebuilds from scratch, so the new filter
     * applies to every item.
     */
    @Override
    public void setFilter(ReceiptItemFilter filter) {
        this.activeFilters.add(filter);
        this.applySortAndSearch(true,"Name",null,"");
    }

    /**
     * A single-element notification is handled synchronously on the caller's thread. Larger ones
     * run ListRefreshTask2 on a new named thread.
     */
    @Override
    public void notifyValues(long[] data) {
        // An empty array also takes the thread branch, since only a length of exactly 1 runs
        // inline.
        if (data.length==1)
            new ListRefreshTask2(this,data).run();
        else {
            new Thread(new ListRefreshTask2(this,data),"Kontrahent - TableModel").start();
        }
    }

    /**
     * Does nothing when no conditions are stored. Otherwise it discards all of them, rebuilds the
     * unconditioned view and then tells the listener to sort.
     */
    @Override
    public void clear() {
        if (this.sortCriteria.size()==0)
            return;
        this.sortCriteria.clear();
        this.applySortAndSearch(true,"Name",null,"");
        if (this.listener!=null)
            this.listener.sort();
    }

    /**
     * Counts stored conditions (fields), not their individual operator/value items.
     */
    @Override
    public int getSortLevelCount() {
        return this.sortCriteria.size();
    }

    /**
     * Removing a condition can only widen the result, so the view is rebuilt and all remaining
     * conditions are replayed. The listener is told the field is available again.
     */
    @Override
    public void removeCondition(String field) {
        if (!this.sortCriteria.removeCondition(field))
            return;
        this.applySortAndSearch(true,"Name",null,"");
        if (this.listener!=null)
            this.listener.addField(field);
    }

    /**
     * Returns the first position in the current view whose field value matches part: an exact
     * match when checkForMatch is true, otherwise a prefix match. It first re-sorts the view
     * ascending by field when field is not already the sort column. It uses a binary search, then
     * walks back to the earliest match.
     */
    @Override
    public int indexOfValue(String field,String part,boolean checkForMatch) {
        if (!field.equalsIgnoreCase(this.sortColumn)){
            // setFlag makes field the sort column, so the search below runs on the list that
            // getColumnValue reads. The binary search assumes ascending order.
            this.setFlag(field,true);
        }
        int layout=0;
        int scanIndex=-1;
        int zero=0;
        int threshold;
        // After the possible setFlag above, field and sortColumn agree, so this picks the same
        // list that getColumnValue reads.
        if (field.equalsIgnoreCase(this.codeColumn))
            threshold=this.visibleEntries.size();
        else
            threshold=this.visibleRows.size();
        // zero and limit are the inclusive bounds of the search. For an empty view limit is -1,
        // the loop stops at once with scanIndex 0, and the walk-back returns 0.
        int limit=threshold-1;
        CollationKey part2=this.collator.getCollationKey(part.toLowerCase());
        // binary search for a matching row, then walk back to the first match
        do {
            if (limit<=zero){
                scanIndex=zero;
                break;
            }
            int other=(limit+zero)/2;
            int compare=0;
            Object cmp=null;
            if (checkForMatch)
                compare=this.collator.getCollationKey(this.getColumnValue(other,field).toLowerCase()).compareTo(part2);
            else {
                String value=this.getColumnValue(other,field);
                if (value.length()==0)
                    compare=-1;
                else {
                    int limit2=value.length();
                    if (limit2>part.length())
                        limit2=part.length();
                        compare=this.collator.getCollationKey(value.substring(0,limit2).toLowerCase()).compareTo(part2);
                        if ((compare==0) && (limit2<part.length())){
                        compare=-1;
               }
                }
            }
            // The value sorts below part, so the lower bound moves up to the midpoint. When the
            // midpoint equals the lower bound, incrementing it keeps the loop moving: zero=3 and
            // limit=4 give other=3, then zero becomes 4 and the loop stops with scanIndex 4.
            if (compare<0){
                layout=zero;
                zero=other;
                if (zero!=layout) continue;
                ++zero;
                continue;
            }
            // The value sorts above part, so the upper bound moves down to the midpoint. The
            // decrement mirrors the guard above.
            if (compare>0){
                layout=limit;
                limit=other;
                if (limit!=layout) continue;
                --limit;
                continue;
            }
            scanIndex=other;
            break;
        } while (true);
        // The walk-back uses compareToIgnoreCase or startsWith rather than the collator. If the
        // landing position does not match, that position is returned unchanged, so a miss does not
        // return -1.
        int result=scanIndex;
        int value=scanIndex;
        // For names Adam, Anna, Bartek, Beata, Celina and part "B" in prefix mode, the search
        // lands on 2 (Bartek). Walking back, Anna fails, so the result is 2.
        do {
            if ((value<0) || (value>=threshold))
                return result;
            if (checkForMatch){
                if (this.getColumnValue(value,field).compareToIgnoreCase(part)!=0)
                    return result;
                result=value;
            }else {
                if (!this.getColumnValue(value,field).toUpperCase().startsWith(part.toUpperCase()))
                    return result;
                result=value;
            }
            value--;
        } while (true);
    }

    /**
     * A new condition can only narrow the view, so it is applied incrementally to the current
     * result instead of rebuilding. Nothing changes when sortCriteria rejects the condition. The
     * listener is told the field is now in use.
     */
    @Override
    public void addCondition(String field,ComparisonOperator type,String part) {
        if (!this.sortCriteria.addCondition(field,type,part))
            return;
        this.applySortAndSearch(false,field,type,part);
        if (this.listener!=null)
            this.listener.removeField(field);
    }

    /**
     * Sorts only the visible list of the mode that the new column selects. The master lists take
     * the new order the next time applySortAndSearch runs, since that method sorts by sortColumn.
     * The listener receives the column with its direction.
     */
    @Override
    public void setFlag(String field,boolean state) {
        this.ascending=state;
        this.sortColumn=field;
        if (this.sortColumn.equalsIgnoreCase(this.codeColumn)){
            Collections.sort(this.visibleEntries,new CustomerComparator(this,state,field));
        }else {
            Collections.sort(this.visibleRows,new CustomerComparator(this,state,field));
        }
        if (this.listener!=null)
            if (this.ascending)
                this.listener.addSortField(field,SortDirection.ASC);
            else
                this.listener.addSortField(field,SortDirection.DESC);
    }

    /**
     * Reads a named column for a position in the current visible list, choosing rows or entries by
     * mode. The code column uses sub-entry 0 in row mode and the entry's own number in code mode.
     * Unknown fields and read errors give "?".
     */
    private String getColumnValue(int offset,String field) {
        try {
            if (!this.sortColumn.equalsIgnoreCase(this.codeColumn)){
                if (field.equalsIgnoreCase("Name"))
                    return this.dataSource.getLabel(((Range)this.visibleRows.get(offset)).getFirst());
                if (field.equalsIgnoreCase("City"))
                    return this.dataSource.getHeader(((Range)this.visibleRows.get(offset)).getFirst());
                if (field.equalsIgnoreCase("ZipCode"))
                    return this.dataSource.getFooter(((Range)this.visibleRows.get(offset)).getFirst());
                if (field.equalsIgnoreCase("Street"))
                    return this.dataSource.getTitle(((Range)this.visibleRows.get(offset)).getFirst());
                if (field.equalsIgnoreCase("BankName"))
                    return this.dataSource.getCaption(((Range)this.visibleRows.get(offset)).getFirst());
                if (field.equalsIgnoreCase("BankAccount"))
                    return this.dataSource.getPrefix(((Range)this.visibleRows.get(offset)).getFirst());
                if (field.equalsIgnoreCase("NIP"))
                    return this.dataSource.getSuffix(((Range)this.visibleRows.get(offset)).getFirst());
                if (field.equalsIgnoreCase("PhoneNumber"))
                    return this.dataSource.getHint(((Range)this.visibleRows.get(offset)).getFirst());
                if (field.equalsIgnoreCase("AbbrevName"))
                    return this.dataSource.getTooltip(((Range)this.visibleRows.get(offset)).getFirst());
                if (field.equalsIgnoreCase("NIP_HIDDEN"))
                    return this.dataSource.getDescription(((Range)this.visibleRows.get(offset)).getFirst());
                if (field.equalsIgnoreCase(this.codeColumn))
                    try {
                        return this.dataSource.getValueAt(((Range)this.visibleRows.get(offset)).getFirst(),0);
                    } catch (CustomerException ex) {
                    }
            }else {
                if (field.equalsIgnoreCase("Name"))
                    return this.dataSource.getLabel(((Range)this.visibleEntries.get(offset)).getFirst());
                if (field.equalsIgnoreCase("City"))
                    return this.dataSource.getHeader(((Range)this.visibleEntries.get(offset)).getFirst());
                if (field.equalsIgnoreCase("ZipCode"))
                    return this.dataSource.getFooter(((Range)this.visibleEntries.get(offset)).getFirst());
                if (field.equalsIgnoreCase("Street"))
                    return this.dataSource.getTitle(((Range)this.visibleEntries.get(offset)).getFirst());
                if (field.equalsIgnoreCase("BankName"))
                    return this.dataSource.getCaption(((Range)this.visibleEntries.get(offset)).getFirst());
                if (field.equalsIgnoreCase("BankAccount"))
                    return this.dataSource.getPrefix(((Range)this.visibleEntries.get(offset)).getFirst());
                if (field.equalsIgnoreCase("NIP"))
                    return this.dataSource.getSuffix(((Range)this.visibleEntries.get(offset)).getFirst());
                if (field.equalsIgnoreCase("NIP_HIDDEN"))
                    return this.dataSource.getDescription(((Range)this.visibleEntries.get(offset)).getFirst());
                if (field.equalsIgnoreCase("PhoneNumber"))
                    return this.dataSource.getHint(((Range)this.visibleEntries.get(offset)).getFirst());
                if (field.equalsIgnoreCase("AbbrevName"))
                    return this.dataSource.getTooltip(((Range)this.visibleEntries.get(offset)).getFirst());
                if (field.equalsIgnoreCase(this.codeColumn))
                    try {
                        return this.dataSource.getValueAt(((Range)this.visibleEntries.get(offset)).getFirst(),((Range)this.visibleEntries.get(offset)).getSecond());
                    } catch (CustomerException ex) {
                    }
            }
        }
        catch (CurrencyListException ex) {
        }
        return new String("?");
    }

    /**
     * Reads a named column directly by source item index, for the filter passes of
     * applySortAndSearch. Unknown fields, unreadable codes and CurrencyListException all give "".
     * An EQ condition on an unknown field therefore matches only an empty search value.
     */
    private String getValueByColumn(String field,int row) {
        try {
            if (field.equalsIgnoreCase("Name"))
                return this.dataSource.getLabel(row);
            if (field.equalsIgnoreCase("City"))
                return this.dataSource.getHeader(row);
            if (field.equalsIgnoreCase("ZipCode"))
                return this.dataSource.getFooter(row);
            if (field.equalsIgnoreCase("Street"))
                return this.dataSource.getTitle(row);
            if (field.equalsIgnoreCase("BankName"))
                return this.dataSource.getCaption(row);
            if (field.equalsIgnoreCase("BankAccount"))
                return this.dataSource.getPrefix(row);
            if (field.equalsIgnoreCase("NIP"))
                return this.dataSource.getSuffix(row);
            if (field.equalsIgnoreCase("NIP_HIDDEN"))
                return this.dataSource.getDescription(row);
            if (field.equalsIgnoreCase("PhoneNumber"))
                return this.dataSource.getHint(row);
            if (field.equalsIgnoreCase("AbbrevName"))
                return this.dataSource.getTooltip (row);
            if (field.equalsIgnoreCase(this.codeColumn))
                try {
                    return this.dataSource.getValueAt(row,0);
                } catch (CustomerException ex) {
                }
        }
        catch (CurrencyListException ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the current sort column. Callers compare it with codeColumn to learn the view mode.
     */
    @Override
    public String getKey() {
        return this.sortColumn;
    }

    /**
     * Reads getTooltip for the item behind the table index, following the same mode and bounds
     * rules as the other accessors.
     */
    @Override
    public String getAbbrevNameAt(int index) throws CurrencyListException {
        if (this.sortColumn.equalsIgnoreCase(this.codeColumn)){
            if (index<this.visibleEntries.size())
                return this.dataSource.getTooltip(((Range)this.visibleEntries.get(index)).getFirst());
            throw new CurrencyListException("Brak klienta w buforze pod numerem: "+index);
        }
        if (index<this.visibleRows.size())
            return this.dataSource.getTooltip(((Range)this.visibleRows.get(index)).getFirst());
        throw new CurrencyListException("Brak klienta w buforze pod numerem: "+index);
    }
}
