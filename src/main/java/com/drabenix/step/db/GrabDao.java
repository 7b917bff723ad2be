/*
 * Wraps the ORMLite DAO for LotoGrab rows, taken from the DatabaseHelper instance when this object
 * is built. Every operation catches SQLException, prints it and falls back to 0, to null or to
 * doing nothing, so callers see failures only as empty results. Lists come newest first by
 * generated id. Saves insert a row or update it depending on whether its id already exists.
 */
package com.drabenix.step.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class GrabDao {
    
    private Dao dao;

    public GrabDao() {
        dao = DatabaseHelper.getInstance().getDao(LotoGrab.class);
    }

    public long count() {
        
        long count = 0;
        
        try {
            count = dao.countOf();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        
        return count;
    }
    
    /**
     * Orders by id descending, skips offset rows and returns at most count; for example offset 20
     * with count 10 gives the 21st to 30th newest grabs. Returns null on a query error.
     */
    public List listPage(int offset, int count) {

        List grabs = null;
        
        try {
            QueryBuilder queryRef = dao.queryBuilder();
            queryRef.orderBy("id", false).offset(offset).limit(count);
            
            grabs = queryRef.query();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        
        return grabs;
    }
    
    @SuppressWarnings("unchecked")
    public List findByPhotoId(long photoId) {

        List grabs = null;
        
        try {
            QueryBuilder queryRef = dao.queryBuilder();
            queryRef.where().eq("photoId", photoId);
            
            grabs = queryRef.query();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        
        return grabs;
    }

    public void save(LotoGrab item) {
        
        try {
            // createOrUpdate inserts when no row has this id and updates the existing row
            // otherwise.
            dao.createOrUpdate(item);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Saves the items one by one, each in its own statement, so an error on one is printed and the
     * rest still run.
     */
    public void saveAll(Collection items) {
        
        @SuppressWarnings("unchecked")
        Iterator iterator = items.iterator();
        
        while (iterator.hasNext()) {
            LotoGrab item = (LotoGrab)iterator.next();
            
            save(item);
        }
    }
    
    @SuppressWarnings("unchecked")
    public LotoGrab findFirstByPhotoId(long photoId) {
        
        LotoGrab grab = null;
        
        try {
            QueryBuilder queryRef = dao.queryBuilder();
            queryRef.where().eq("photoId", photoId);
            
            // Returns null when no grab has this photoId.
            grab = (LotoGrab)queryRef.queryForFirst();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        
        return grab;
    }

    public List listAll() {
        // Integer.MAX_VALUE as the limit lets a single page span the whole table.
        return listPage(0, Integer.MAX_VALUE);
    }

    public void delete(LotoGrab item) {
        
        try {
            dao.delete(item);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }
    
    public void deleteAll(Collection items) {
        
        try {
            dao.delete(items);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }
    
}
