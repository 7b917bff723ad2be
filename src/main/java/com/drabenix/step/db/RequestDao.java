/*
 * Reads, inserts and deletes LotoRequest rows through the ORMLite DAO taken from the
 * DatabaseHelper instance, printing and swallowing any SQLException.
 */
package com.drabenix.step.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class RequestDao {
    
    private Dao dao;

    public RequestDao() {
        dao = DatabaseHelper.getInstance().getDao(LotoRequest.class);
    }

    @SuppressWarnings("unchecked")
    public List listAll() {

        List requests = null;
        
        try {
            QueryBuilder queryRef = dao.queryBuilder();
            // Newest first by generated id; the result is null if the query fails.
            queryRef.orderBy("id", false);
            
            requests = queryRef.query();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        
        return requests;
    }

    public void insert(LotoRequest request) {

        try {
            // create inserts a new row and does not update an existing one.
            dao.create(request);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    public void delete(LotoRequest request) {

        try {
            // Deletes by primary key when the request has one; otherwise removes every row with
            // its requestId. When both are 0, nothing is deleted.
            if (request.getId() != 0) {
                dao.deleteById(request.getId());
            } else if (request.getRequestId() != 0) {
                DeleteBuilder deleteRef = dao.deleteBuilder();
                deleteRef.where().eq("requestId", request.getRequestId());
                deleteRef.delete();
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }
}
