/*
 * Reads and writes LotoUpdate rows through an ORMLite DAO obtained from DatabaseHelper when the
 * store is constructed. Each method prints and swallows SQLException, so a failure shows up only
 * as a null result or a write that did not happen.
 */
package com.drabenix.step.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

public class UpdateStore {
   private Dao dao;

   public UpdateStore() {
         this.dao = DatabaseHelper.getInstance().getDao(LotoUpdate.class);

   }

   /**
    * Sorting by id descending and taking the first match returns the newest row for this type and
    * updateId pair, or null when no row matches or the query fails.
    */
   public LotoUpdate findLatest(int type, long updateId) {
      LotoUpdate update = null;

      try {
         QueryBuilder builder = this.dao.queryBuilder();
         builder.orderBy("id", false);
         builder.where().eq("type", type).and().eq("updateId", updateId);
         update = (LotoUpdate)builder.queryForFirst();
      } catch (SQLException e) {
         e.printStackTrace();
      }

      return update;
   }

   public void insertUpdate(LotoUpdate update) {
      try {
         this.dao.create(update);
      } catch (SQLException e) {
         e.printStackTrace();
      }

   }

   public void saveUpdate(LotoUpdate update) {
      try {
         this.dao.update(update);
      } catch (SQLException e) {
         e.printStackTrace();
      }

   }
}
