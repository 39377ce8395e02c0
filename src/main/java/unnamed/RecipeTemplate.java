/*
 * Converts a recipe template struct into an export struct with per-unit ingredient quantities. The
 * constructor reads the product from TowarPrzych and one IngredientItem per Pozycje row. It then
 * rescales the ingredients when the product quantity is not 1. assignBatches may replace
 * ingredient prices before toStruct writes the product id, both names, IsAuto and an
 * IngredientItems table.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class RecipeTemplate {
    
    private INumber quantity;
    private int towId;
    private int isAuto;

    private ArrayList ingredients;
    
    private String packetName = "";
    private String ingredientName = "";
    
    RecipeTemplate(FieldAccessor struct) throws DataException {
        FieldAccessor p = struct.getStruct("TowarPrzych");
        this.isAuto = struct.getInteger("Automatyczny");
        ValueList3 ingredients = struct.getTable("Pozycje");
        this.quantity = TNumbersFactory.createNumber(p.getBigDecimal("quantity"));
        this.towId = p.getInteger("Towid");
        this.packetName = p.getString("nazwa");
        this.ingredientName = struct.getString("nazwa");
        this.ingredients = new ArrayList();
        for (int i = 0; i < ingredients.size(); i++) 
            this.ingredients.add(new IngredientItem((FieldAccessor) ingredients.getItem(i)));
        // Ingredients are divided by the product quantity so they describe one unit: quantity 4
        // gives factor 0.25 at four decimals, turning a stored ingredient of -2 into -0.5;
        // quantity 1 skips the step.
        if (this.quantity.compareTo(TNumbersFactory.ONE) != 0) {
            INumber inverted = TNumbersFactory.ONE.divideStd(this.quantity, 4);
            Iterator ingredientsIt = this.ingredients.iterator();
            while (ingredientsIt.hasNext()) 
                ((IngredientItem) ingredientsIt.next()).scaleQuantity(inverted);
        }
    }
    
    FieldAccessor toStruct() throws DataException {
        FieldStruct data = new FieldStruct();
        data.setInteger("PacketExtId", Integer.valueOf(this.towId));
        data.setString("name", this.packetName);
        data.setString("IngredientName", this.ingredientName);
        data.setInteger("IsAuto", Integer.valueOf(this.isAuto));
        StructValue ingredientItems = new StructValue(DataType4.STRUCT);
        Iterator ingIt = this.ingredients.iterator();
        while (ingIt.hasNext()) {
            IngredientItem ingredient = (IngredientItem) ingIt.next();
            ingredientItems.add(ingredient.toStruct());
        }
        data.setTable("IngredientItems", ingredientItems);
        return (FieldAccessor) data;
    }
    
    void assignBatches(int mag, DbConnection conn) throws SqlParseException {
        Iterator itemIt = this.ingredients.iterator();
        while (itemIt.hasNext()) {
            IngredientItem item = (IngredientItem) itemIt.next();
            // Every ingredient price is replaced by what StockService.findBatchPrice returns for
            // mag and the goods id, with the current price passed along.
            item.setPrice(StockService.findBatchPrice(mag, item.getTowId(), item.getPrice(), conn, false));
        }
    }
    
}
