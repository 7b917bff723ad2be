/*
 * Maps one row of the LotoUpdate table through ORMLite: a database-generated id plus a type code,
 * an update id and an update time, each with a plain getter and setter.
 */
package com.drabenix.step.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "LotoUpdate")
public class LotoUpdate 
{	
	@DatabaseField(columnName = "id", generatedId = true)
	private int id;
	@DatabaseField(columnName = "type")
	private int type;
	@DatabaseField(columnName = "updateId")
	private long updateId;
	@DatabaseField(columnName = "updateTime")
	private long updateTime;
	
	/**
	 * ORMLite needs a no-argument constructor to build objects from rows it reads.
	 */
	public LotoUpdate() {
		
	}
	
	public int getId() { 
		return id; 
	}
	
	public int getType() {
		return type;
	}
	
	public long getUpdateId() {
		return updateId;
	}

	public long getUpdateTime() {
		return updateTime;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public void setUpdateId(long updateId) {
		this.updateId = updateId;
	}
	
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

}
