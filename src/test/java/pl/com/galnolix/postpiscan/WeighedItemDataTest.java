package pl.com.galnolix.postpiscan;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcWeighedItem;

/**
 * A weighed item handed to the self-scan host: the weight sent is the gross weight read from the
 * scale, the tare goes in its own field.
 */
class WeighedItemDataTest {

    @Test
    void weightIsTheGrossWeightAndTareIsKeptApart() {
        WeighedItemData apples = new WeighedItemData();
        apples.itemId = "2000001";
        apples.grossWeight = 1250;
        apples.netWeight = 50;
        WeighedItemData cheese = new WeighedItemData();
        cheese.itemId = "2000002";
        cheese.grossWeight = 480;
        cheese.netWeight = 0;

        IfcWeighedItem a = apples.toIfcItem();
        IfcWeighedItem c = cheese.toIfcItem();

        assertEquals(1250, a.getWeight());
        assertEquals(50, a.getTareWeight());
        assertEquals(480, c.getWeight());
        assertEquals(0, c.getTareWeight());
    }
}
