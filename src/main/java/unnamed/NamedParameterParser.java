package unnamed;

import java.sql.PreparedStatement;
import java.util.HashMap;

/**
 * This class is responsible for parsing SQL statement containing named parameters, and preparing it
 * for execution on database.
 */
class NamedParameterParser {

    private HashMap parameterIndexes = null;
    private String sql = "";
    private PreparedStatement statement = null;

    /**
     * @return Returns the parameterIndexes.
     */
    public HashMap getParameterIndexes() {
        return parameterIndexes;
    }
    /**
     * @return Returns the sql.
     */
    public String getSql() {
        return sql;
    }

    /**
     * Each ":name" becomes "?" and is numbered from 1 in order of appearance. "a=:x and b=:Y"
     * gives "a=? and b=?" with x to 1, y to 2.
     */
    NamedParameterParser( String sqlText) throws SqlParseException {

         // create and initialize instance
        parameterIndexes = new HashMap();
        sql = new String(sqlText);

        int index = 1;
        // Searching restarts from the beginning after each replacement; this works because each
        // replaced ":" is gone.
        int pos = sql.indexOf(":");
        while ( pos  != -1 ) {

            // find end of parameter, and if not found - throw exception
            int endPos = -1;
            // A name is letters, digits and underscores; it ends at the first other character or
            // at the end of the text.
            for( int i = pos+1; i < sql.length(); ++i) {
                if( Character.isLetterOrDigit( sql.charAt( i)) || sql.charAt( i) == '_') {
                    endPos = i;
                }
                else {
                    break;
                }
            }
            // A ":" with no name character right after it, including one at the end, is rejected.
            if( endPos == -1) {
                throw new SqlParseException("Inproper use of ':' found at index: " + pos + " in sql statement: "+sqlText);
            }

            // get parameter name and place '?' in sql statement
            String key = sql.substring( pos+1, endPos + 1);
            StringBuffer buffer = new StringBuffer( sql);
            buffer.replace( pos, endPos + 1, "?");
            sql = buffer.toString();
            // store row in parameterIndexes
            parameterIndexes.put( key.toLowerCase(), new Integer( index++));
            // get next position
            pos = sql.indexOf(":");
        }
    }
}
