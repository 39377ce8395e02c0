package unnamed;

/**
 * Builds writers; the short form means slave id 0 and an empty slave list.
 */
public class ExchangeFactory3
{
public static ExchangeFormat create(Config config, String importDir, String format)
{
return new ExchangeWriter(0, new Counter[0],config,importDir,format);
}
public static ExchangeFormat create(int slaveId, Counter[] slaves, Config config, String importDir, String format)
{
return new ExchangeWriter(slaveId, slaves,config,importDir,format);
}
}
