package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * One entry listed on an automatic panel: its value (a product code, or a Pattern3 for a
 * sub-panel), its kind, and the texts and amounts that the key label placeholders show
 * (_name_, _price_, _price1_.._price4_, _unit_, _barcode_, _nameShort_, _amount_).
 */
interface AutoItem {

    Object getValue();

    AutoItemType getKind();

    String getCode();

    INumber getPrice();

    INumber getTax();

    INumber getDiscount();

    INumber getQuantity();

    INumber getTotal();

    String getUnit();

    String getDescription();

    INumber getStock();

    String getName();
}
