/*
 * Plain ORMLite entity mapped to the LotoRequest table, with one column per field under the same
 * name. Callers fill requestId, type and content through the setters before saving. id has only a
 * getter, because the database assigns it.
 */
package com.drabenix.step.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * ORM row for one queued server request: type 1 with content "grab" or "ungrab" for the photo
 * requestId. id is generated on insert. ORMLite needs the empty constructor to build rows.
 */
@DatabaseTable(tableName = "LotoRequest")
public class LotoRequest 
{	
	/**
	 * Stays 0 on a new object until ORMLite inserts the row and fills in the generated value.
	 */
	@DatabaseField(columnName = "id", generatedId = true)
	private int id;
	@DatabaseField(columnName = "requestId")
	private long requestId;
	@DatabaseField(columnName = "type")
	private int type;
	@DatabaseField(columnName = "content")
	private String content;
	
	public LotoRequest() {
		
	}
	
	public int getId() { 
		return id; 
	}
	
	public long getRequestId() {
		return requestId;
	}
	
	public int getType() {
		return type;
	}
	
	public String getContent() {
		return content;
	}
	
	public void setRequestId(long requestId) {
		this.requestId = requestId;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public void setContent(String content) {
		this.content = content;
	}

}
