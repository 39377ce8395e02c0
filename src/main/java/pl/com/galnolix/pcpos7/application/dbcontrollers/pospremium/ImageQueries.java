/*
 * Reads and deletes images stored in the Image table and their links in ImageRelation and
 * ImageParam, all through SqlDbQueries on a DbConnection supplied by the caller. findImages is the
 * only reader. On PostgreSQL it switches the session's bytea_output to escape before its query and
 * puts the earlier value back in a finally block. The two delete methods only issue statements and
 * return nothing. deleteImages removes dependent rows before the Image rows they point to.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;

import unnamed.BinaryPayload;
import unnamed.DbConnectionException;
import unnamed.DataException;
import unnamed.DatabaseType;
import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.GroupingTransformer;
import unnamed.RefreshableView;
import unnamed.RowTransformer;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.DbConnectionException;

public class ImageQueries
{

    /**
     * Returns BinaryPayload objects holding the img bytes and name of each image whose Name equals
     * imageName and that is linked to relationId with relation type 1; the list is empty when
     * nothing matches.
     */
    public static ArrayList findImages(
            DbConnection connection,
            String imageName,
            Integer relationId) throws SQLException, SqlParseException, DbConnectionException, DataException, DbConnectionException
    {

        ArrayList images = new ArrayList();
        RefreshableView q = null;
        PreparedStatement st = null;
        // Stays null unless this method changed bytea_output; a non-null value both marks that a
        // restore is due and holds the value to restore.
        String old_bytea_output = null;


        if (connection.getDatabaseType() == DatabaseType.POSTGRESQL) {
            // Reads the current session setting; a null result leaves the setting untouched.
            FieldAccessor r = SqlDbQueries.readStructOrNullVert(connection, "SHOW bytea_output", SqlDbQueries.newParamList(), (GroupingTransformer) null, false);

            if (r != null) {
                // Only a value other than escape is changed, so when it is already escape no SET
                // is sent before or after the query.
                if (!r.getString("bytea_output").equalsIgnoreCase("escape")) {
                    old_bytea_output = r.getString("bytea_output");
                    st = connection.prepareStatement("SET bytea_output = 'escape'");
                    try {
                        st.execute();
                    } finally {
                        st.close();
                    }
                }
            }
        }

        ArrayList params = SqlDbQueries.newParamList();

        params.add(SqlDbQueries.paramString("dName", imageName));
        params.add(SqlDbQueries.paramInteger("dRelationId", relationId));
        // Relation type is fixed at 1 here, while deleteRelations takes it as an argument.
        params.add(SqlDbQueries.paramInt("dRelationType", 1));

        String sql = "SELECT Image.img, Image.name ";
        sql += " FROM Image ";
        sql += " LEFT JOIN ImageRelation ON (ImageRelation.ImageId = Image.ImageId) ";
        // Because the WHERE tests ImageRelation columns, an image with no matching relation row is
        // not returned even though the join is a LEFT JOIN; an image linked by several matching
        // rows appears once per row.
        sql += " WHERE Image.Name = :dName AND ImageRelation.RelationId = :dRelationId AND ImageRelation.RelationType= :dRelationType";


        try {
            q = SqlDbQueries.openRowIterator(connection, sql, params, ((RowTransformer) null), false);

            while (q.next()) {

                BinaryPayload img = new BinaryPayload();
                FieldAccessor r = q.getModel();
                img.setData(r.getBytes("img"));
                img.setName(r.getString("name"));

                images.add(img);
            }
        } finally {
            if (q != null) {
                q.close();
            }

            // The restore runs whether the query loop ends normally or an exception is thrown.
            if (old_bytea_output != null) {
                st = connection.prepareStatement("SET bytea_output = '" + old_bytea_output + "'");
                try {
                    st.execute();
                } finally {
                    st.close();
                }
            }
        }
        return images;
    }


    /**
     * Removes the ImageRelation rows of the given relation type and id that point to images with
     * this Name and group type; the Image rows themselves are kept.
     */
    public static void deleteRelations(
            DbConnection connection,
            String imageName,
            int relationId,
            int relationType,
            int groupType) throws SqlParseException
    {
        ArrayList params = SqlDbQueries.newParamList();
        params.add(SqlDbQueries.paramInt("dRelationType", relationType));
        params.add(SqlDbQueries.paramInt("dRelationId", relationId));
        params.add(SqlDbQueries.paramString("dName", imageName));
        params.add(SqlDbQueries.paramInt("dGroupType", groupType));
        SqlDbQueries.executeWrite(connection, "DELETE FROM ImageRelation WHERE RelationType=:dRelationType AND RelationId = :dRelationId "
                + " AND ImageId IN (select imageId from Image where Image.Name= :dName AND Image.GroupType=:dGroupType)", params, "", false);
    }

    /**
     * Deletes each image whose ExternalId, not Name, equals imageName within the group type,
     * together with its ImageParam and ImageRelation rows; one params list serves all three
     * statements.
     */
    public static void deleteImages(DbConnection connection, String imageName, int groupType) throws SqlParseException
    {

        ArrayList params = SqlDbQueries.newParamList();
        params.add(SqlDbQueries.paramString("dExternalId", imageName));
        params.add(SqlDbQueries.paramInt("dGroupType", groupType));
        // Dependent rows go first, while the Image rows still exist, because both subqueries find
        // their ImageIds through Image; run after the last delete they would match nothing.
        SqlDbQueries.executeWrite(connection, "DELETE FROM ImageParam WHERE ImageId  IN ( SELECT ImageId FROM Image WHERE ExternalId = :dExternalId AND Image.GroupType=:dGroupType)", params, "", false);
        SqlDbQueries.executeWrite(connection, "DELETE FROM ImageRelation WHERE ImageId  IN ( SELECT ImageId FROM Image WHERE ExternalId = :dExternalId AND Image.GroupType=:dGroupType)", params, "", false);
        SqlDbQueries.executeWrite(connection, "DELETE FROM Image WHERE ExternalId = :dExternalId AND Image.GroupType=:dGroupType", params, "", false);

    }
}
