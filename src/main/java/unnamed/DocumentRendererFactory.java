/*
 * Creates each DocumentRenderer as a new ParamMapStore built from the given DatabaseManager and
 * Logger2.
 */
package unnamed;

public class DocumentRendererFactory 
{
    public static DocumentRenderer create(DatabaseManager databaseManager, Logger2 logger) throws PrintFormatException  {
		return new ParamMapStore(databaseManager, logger);
    }
}
