package pl.com.galnolix.pos72db;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbFactory;
import unnamed.Row;

/**
 * A lot row reduced to its lot number and remaining quantity: a lot that has a number but no
 * remaining quantity yet reads as zero, as LotMapper and LotListMapper read it.
 */
class LotQuantityMapperTest {

    private static Row lotSpec() {
        Row spec = DataUtils.newBuilder();
        spec.putColumn("LotNr", DbFactory.newColumnSpec(0, DataType4.STRING));
        spec.putColumn("RemainingQuantity", DbFactory.newColumnSpec(1, DataType4.BIGDECIMAL));
        return spec;
    }

    @Test
    void lotsWithAndWithoutRemainingQuantity() {
        LotQuantityMapper mapper = new LotQuantityMapper();
        Row spec = lotSpec();

        Object[] counted = mapper.transform(spec, new Object[] {"L-2026-01", new BigDecimal("12.5")});
        assertEquals("L-2026-01", counted[0]);
        assertEquals(0, new BigDecimal("12.5").compareTo((BigDecimal) counted[1]));

        Object[] uncounted = mapper.transform(spec, new Object[] {"L-2026-02", null});
        assertEquals("L-2026-02", uncounted[0]);
        assertEquals(0, BigDecimal.ZERO.compareTo((BigDecimal) uncounted[1]));
    }
}
