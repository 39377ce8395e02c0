/*
 * Represents one node of a recipe tree: a receipt item line, a per-unit amount and child records,
 * which may themselves be formulas. setLines walks the tree to collect every node that has
 * children, together with its depth. setAmounts pushes a root quantity down through the amounts.
 * reset allocates stock lots to ingredients and builds an average-priced produced lot per formula,
 * deepest first. getHeader exports the root as an income line followed by each child as an outcome
 * line, all tagged with this formula's UUID.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class ItemFormula implements ReceiptRecord {
    /**
     * amount is the per-unit factor returned by getTotal. setTotal writes quantity, which
     * getBalance reads, so getTotal does not return what setTotal stored.
     */
    private INumber amount;
    private INumber quantity = TNumbersFactory.ZERO;
    private ReceiptItemLine product;
    private List children = new ArrayList();
    private Value2 itemId = null;
    private String label = null;
    /**
     * Set by reset and returned by getSession; a parent formula uses it as the ready-made lot for
     * this child.
     */
    private FormulaLot calculatedLot = null;
    private ArrayList lots = new ArrayList();
    private UUID formulaUuid = UUID.randomUUID();
    /**
     * depth is -1 until setLines records it, and only nodes with children get a depth. position
     * changes only through setStatus.
     */
    private int depth = -1;
    private int position = -1;

    public ItemFormula(INumber amount, ReceiptItemLine product) throws MessageException, DetailedException {
        this.amount = amount;
        this.product = product;
    }

    @Override
    public INumber getTotal() {
        return amount;
    }

    @Override
    public ReceiptItemLine getCurrentLine() {
        return product;
    }

    @Override
    public void setDiscounts(ArrayList lots) {
        this.lots = lots;
    }

    @Override
    public ArrayList getTaxes() {
        return lots;
    }

    @Override
    public FormulaLot getSession() {
        return calculatedLot;
    }

    @Override
    public List getLines() {
        return children;
    }

    public void setChildren(List children) {
        this.children = children;
    }

    // Collects every node that has children, recording its depth in the tree
    @Override
    public void setLines(int depth, ArrayList list) {
        if (children.size() > 0) {
            this.depth = depth;
            list.add(this);
        }
        // Leaf children are visited as well, and their own setLines decides whether they add
        // anything; in this class a node without children adds nothing.
        for (ReceiptRecord child : (List<ReceiptRecord>) children)
            child.setLines(depth + 1, list);
    }

    @Override
    public List getPayments() {
        // Leaves are the children of collected nodes that have no children of their own, listed in
        // tree-walk order.
        ArrayList nodes = new ArrayList();
        setLines(1, nodes);
        List leaves = new ArrayList();
        Iterator iterator = nodes.iterator();
        while (iterator.hasNext()) {
            for (ReceiptRecord child : (List<ReceiptRecord>) ((ReceiptRecord) iterator.next()).getLines()) {
                if (child.getLines().size() == 0)
                    leaves.add(child);
            }
        }
        return leaves;
    }

    @Override
    public ArrayList getDiscounts() {
        ArrayList nodes = new ArrayList();
        setLines(1, nodes);
        // Sorting deepest first puts inner formulas ahead of their parents, which is the order
        // reset relies on.
        Collections.sort(nodes, new DepthDescComparator(this));
        return nodes;
    }

    @Override
    public StructValue getHeader() {
        // The root's header fields come first, followed by one record per child in child order. A
        // DataException from any child is rethrown unchecked, and no partial struct is returned.
        StructValue struct = new StructValue(DataType4.STRUCT);
        try {
            struct.add(buildHeader());
            for (ReceiptRecord child : (List<ReceiptRecord>) children)
                struct.add(child.getRecordParams());
        } catch (DataException ex) {
            throw new RuntimeException(ex);
        }
        return struct;
    }

    private FieldStruct buildHeader() {
        // Gross is the line amount times quantity, rounded to 2 places. Net converts the amount,
        // rounded to 2 places, through the drawer, then multiplies by quantity and rounds again to
        // 2 places.
        INumber gross = TNumbersFactory.createNumber(product.getAmount()).multiply(quantity).round(2);
        INumber net = getCurrentLine().getDrawer().toNet(getCurrentLine().getAmount().round(2)).multiply(quantity).round(2);
        FieldStruct fields = getCurrentLine().getParams();
        fields.setBigDecimal("BasePrice", product.getAmount().asBigDecimal());
        fields.setBigDecimal("TotalBrutto", gross.asBigDecimal());
        fields.setBigDecimal("TotalNetto", net.asBigDecimal());
        fields.setBigDecimal("Quantity", quantity.asBigDecimal());
        fields.setBoolean("IsItemFormulaIncome", true);
        fields.setBoolean("IsItemFormulaOutcome", false);
        fields.setString("ItemFormulaUUID", formulaUuid.toString());
        if (calculatedLot != null)
            fields.setStruct("ItemFormulaIncomeLot", calculatedLot.toStructure());
        return fields;
    }

    @Override
    public FieldStruct getRecordParams() throws DataException {
        // Gross here multiplies quantity by the price already rounded to 2 places and is not
        // rounded again. Totals and quantity are negated to record consumption; for example,
        // quantity 1.5 at 2.00 gives TotalBrutto -3.00 and Quantity -1.500.
        INumber gross = quantity.multiply(product.getAmount().round(2));
        INumber net = product.getDrawer().toNet(product.getAmount().round(2)).multiply(quantity).round(2);
        FieldStruct fields = product.getParams();
        fields.setBigDecimal("TotalBrutto", gross.negate().asBigDecimal());
        fields.setBigDecimal("TotalNetto", net.negate().asBigDecimal());
        fields.setBigDecimal("Quantity", quantity.round(3).negate().asBigDecimal());
        fields.setBoolean("IsItemFormulaIncome", false);
        fields.setBoolean("IsItemFormulaOutcome", true);
        fields.setString("ItemFormulaUUID", formulaUuid.toString());
        // The lot table is written only when lots were assigned, so a child without lots carries
        // no ItemFormulaOutcomeLots key.
        if (lots.size() > 0) {
            StructValue lotStructs = new StructValue(DataType4.STRUCT);
            for (FormulaLot lot : (ArrayList<FormulaLot>) lots)
                lotStructs.add(lot.toStructure());
            fields.setTable("ItemFormulaOutcomeLots", lotStructs);
        }
        return fields;
    }

    @Override
    public void setAmounts(INumber total, INumber lineAmount) {
        // Ascending depth puts the root, at depth 1, first, so parents receive their quantity
        // before their children read it. The root must have at least one child: otherwise the list
        // is empty and the later get(0) throws.
        ArrayList nodes = new ArrayList();
        setLines(1, nodes);
        Collections.sort(nodes, new DepthAscComparator(this));
        for (ReceiptRecord node : (ArrayList<ReceiptRecord>) nodes) {
            // Every quantity is reset before propagation, so values left from an earlier call do
            // not carry over.
            node.setTotal(TNumbersFactory.ZERO);
            for (ReceiptRecord child : (List<ReceiptRecord>) node.getLines())
                child.setTotal(TNumbersFactory.ZERO);
        }
        ((ReceiptRecord) nodes.get(0)).setTotal(total);
        ((ReceiptRecord) nodes.get(0)).getCurrentLine().setAmount(lineAmount);
        // Each child's quantity becomes its per-unit amount times its parent's quantity. For
        // example, root total 2, child amount 0.5 and grandchild amount 3 give quantities 1 and 3.
        for (ReceiptRecord node : (ArrayList<ReceiptRecord>) nodes) {
            for (ReceiptRecord child : (List<ReceiptRecord>) node.getLines()) {
                INumber balance = node.getBalance();
                child.setTotal(child.getTotal().multiply(balance));
            }
        }
    }

    // Assigns stock lots to the ingredients and computes the average price of each produced lot
    @Override
    public void reset() {
        // Deepest first means a sub-formula's calculatedLot already exists by the time its parent
        // reads it through getSession.
        ArrayList nodes = getDiscounts();
        Value2[] ids = collectIngredientIds(nodes);
        Object placeholder = null;
        try {
            // The returned map is keyed by product code text, matching the lookups below.
            HashMap allocators = pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getDevice().indexRecords(ids);
            for (ReceiptRecord node : (ArrayList<ReceiptRecord>) nodes) {
                ItemFormula formula = (ItemFormula) node;
                for (ReceiptRecord child : (List<ReceiptRecord>) formula.getLines()) {
                    ReceiptItemLine line = child.getCurrentLine();
                    // Only lines that are not selected, not active and locked get lots; the lot
                    // lists of other children are left as they were.
                    if (!line.isSelected() && !line.isActive() && line.isLocked()) {
                        ArrayList lotList = new ArrayList();
                        if (child.getSession() != null) {
                            lotList.add(child.getSession());
                        } else if (allocators.containsKey(line.getCode().toString())) {
                            // Without a produced lot, the stock allocator for the child's code
                            // splits the child's quantity into lots. If there is no allocator, the
                            // list stays empty and pricing falls back to the line value.
                            lotList = ((StockAllocator) allocators.get(line.getCode().toString())).allocate(child.getBalance());
                        }
                        child.setDiscounts(lotList);
                    }
                }
                // The produced lot is priced only when the formula's own line passes the same
                // three checks used for ingredients.
                if (!formula.getCurrentLine().isSelected() && !formula.getCurrentLine().isActive() && formula.getCurrentLine().isLocked()) {
                    INumber average = TNumbersFactory.ZERO;
                    INumber sum = TNumbersFactory.ZERO;
                    for (ReceiptRecord child : (List<ReceiptRecord>) formula.getLines()) {
                        ArrayList lotList = child.getTaxes();
                        if (lotList.size() > 0) {
                            for (FormulaLot lot : (ArrayList<FormulaLot>) lotList) {
                                // A lot with no price falls back to the line's getValue (cost)
                                // as the unit price.
                                INumber unitPrice = lot.getPrice() != null ? lot.getPrice() : child.getCurrentLine().getValue();
                                // Each lot adds quantity times unit price, rounded to 4 places.
                                // For example, lots of 2 at 1.50 and a lotless child of value 0.80
                                // with quantity 5 give a sum of 7.00; with a formula quantity of 2
                                // the average is 3.5000.
                                sum = sum.add(lot.getQuantity().multiply(unitPrice).round(4));
                            }
                        } else {
                            sum = sum.add(child.getCurrentLine().getValue().multiply(child.getBalance()));
                        }
                    }
                    // A formula with zero quantity keeps an average price of zero instead of
                    // dividing.
                    if (!formula.getBalance().isZero())
                        average = sum.divideStd(formula.getBalance(), 4);
                    // Each call takes a fresh lot id, so running reset again replaces the previous
                    // produced lot.
                    formula.calculatedLot = new FormulaLot(UdrIdFactoryProvider.create().nextId(), formula.getBalance(), average);
                }
            }
        } catch (Exception ex) {
            // Any failure, including the database lookup, is printed and stops the remaining
            // nodes; lots already assigned stay in place.
            ex.printStackTrace();
        }
    }

    /**
     * Collects the codes of each collected node and its children, skipping selected or active
     * lines and de-duplicating by code text. The children of a skipped node are skipped too. The
     * array order follows HashMap iteration and is unspecified.
     */
    private Value2[] collectIngredientIds(ArrayList nodes) {
        HashMap idMap = new HashMap();
        for (ReceiptRecord node : (ArrayList<ReceiptRecord>) nodes) {
            ReceiptItemLine line = node.getCurrentLine();
            if (!line.isSelected() && !line.isActive()) {
                Value2 id = line.getCode();
                idMap.put(id.toString(), id);
                for (ReceiptRecord child : (List<ReceiptRecord>) node.getLines()) {
                    if (!child.getCurrentLine().isSelected() && !child.getCurrentLine().isActive())
                        idMap.put(child.getCurrentLine().getCode().toString(), child.getCurrentLine().getCode());
                }
            }
        }
        Value2[] ids = new Value2[idMap.size()];
        int index = 0;
        Iterator iterator = idMap.values().iterator();
        while (iterator.hasNext()) {
            ids[index] = (Value2) iterator.next();
            index++;
        }
        return ids;
    }

    @Override
    public void setCode(Value2 code) {
        this.itemId = code;
    }

    @Override
    public Value2 getCode() {
        return itemId;
    }

    @Override
    public INumber getBalance() {
        return quantity;
    }

    @Override
    public void setTotal(INumber quantity) {
        this.quantity = quantity;
    }

    @Override
    public UUID getUuid() {
        return formulaUuid;
    }

    /**
     * Returns the depth stored by setLines, which the depth comparators sort on.
     */
    @Override
    public int getNumber() {
        return depth;
    }

    @Override
    public int getStatus() {
        return position;
    }

    @Override
    public void setStatus(int position) {
        this.position = position;
    }

    @Override
    public void setNote(String note) {
        this.label = note;
    }

    @Override
    public String getNoteText() {
        return label;
    }
}
