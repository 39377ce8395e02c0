/*
 * Gives the query that finds the ID in PowiazanieUz for a user and a link kind. It builds the two
 * parameters in the same order: the user id as a NUMBER made from a BigDecimal, then the kind as
 * an INTEGER.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.math.BigDecimal;
import java.util.ArrayList;
import unnamed.MessageException;
import unnamed.DetailedException;

public class UserLinkQueries {
    static String getUserLinkIdQuery(){
        return "Select ID From PowiazanieUz Where Uzid=? And RodzajPow=?";
    }
    
    static ArrayList buildUserLinkParams(Integer userid, int her) throws MessageException, DetailedException
    {
    	ArrayList list = new ArrayList();
		list.add(new SqlParam(FieldType.NUMBER, new BigDecimal(userid.intValue()), 1));
		list.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(her), 2));
		
		return list;
    }

}
