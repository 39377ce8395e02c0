package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import unnamed.Value2;

class StockSql {
    public static String stockQuery(Value2 id, Integer magId) {

        // Returns the stock level of one product in one warehouse.
        return "SELECT StanMag FROM IsTw Where MagId=" + magId + " AND TowId=" + id.toString();
    }
}
