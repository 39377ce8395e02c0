/*
 * Builds ExchangeWriter sessions; the shorter overload passes slave id 0 and an empty Counter
 * array.
 */
package unnamed;

public class ExchangeFactory3
{
public static Session2 create(SectionParams config, String importDir, String format)
{
return new ExchangeWriter(0, new Counter[0],config,importDir,format);
}
public static Session2 create(int slaveId, Counter[] slaves, SectionParams config, String importDir, String format)
{
return new ExchangeWriter(slaveId, slaves,config,importDir,format);
}
}
