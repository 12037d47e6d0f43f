package com.gartaro.entity;

/**
 * One inquiry order. workerid is the id of the user who claimed it, "0" while unclaimed.
 */
public class Order {
	//询盘单id，来源，接单人id
	private String id;
	private String from;
	private String workerid;
	public Order(){
		
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getFrom() {
		return from;
	}
	public void setFrom(String from) {
		this.from = from;
	}
	public String getWorkerid() {
		return workerid;
	}
	public void setWorkerid(String workerid) {
		this.workerid = workerid;
	}

}
