/*
 * Gson serializer that writes an INumber as a whole JSON number after shifting its decimal point
 * right by the configured scale.
 */
package unnamed;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.math.BigDecimal;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class ScaledNumberJsonSerializer implements JsonSerializer<INumber> {

    private final int scale;
    
    public ScaledNumberJsonSerializer(int scale) {
        super();
        this.scale = scale;
    }

    public JsonElement serializeNumber(INumber r, Type type,
            JsonSerializationContext jsc) {

        // Scale 1, 2 or 3 selects 10, 100 or 1000, and any other scale, including 0, leaves the
        // value unscaled. With scale 2, 12.34 becomes 1234.
        INumber scaleFactor = TNumbersFactory.ONE;
        switch (scale) {
            case 1: scaleFactor = TNumbersFactory.TEN; break;
            case 2: scaleFactor = TNumbersFactory.HUNDRED; break;
            case 3: scaleFactor = TNumbersFactory.THOUSAND; break;
        }
        
        BigDecimal result = r.multiply(scaleFactor).round(0).asBigDecimal();
        
        return new JsonPrimitive(result);
    }

    @Override
    public JsonElement serialize(INumber t, Type type, JsonSerializationContext jsc) {
        return serializeNumber(t, type, jsc);
    }
}
