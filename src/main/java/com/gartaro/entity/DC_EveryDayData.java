/*
 * Stores one day's row of site statistics as five String fields with matching getters and setters
 * and no parsing.
 */
package com.gartaro.entity;

public class DC_EveryDayData {
	//时间，访问量，访客数，平均访问时间，转化率
	private String time;
	/**
	 * The counts, average time and rate are text, so sorting or summing them requires the caller
	 * to convert them first.
	 */
	private String fwl;
	private String fks;
	private String pjfs;
	private String zhl;
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getFwl() {
		return fwl;
	}
	public void setFwl(String fwl) {
		this.fwl = fwl;
	}
	public String getFks() {
		return fks;
	}
	public void setFks(String fks) {
		this.fks = fks;
	}
	public String getPjfs() {
		return pjfs;
	}
	public void setPjfs(String pjfs) {
		this.pjfs = pjfs;
	}
	public String getZhl() {
		return zhl;
	}
	public void setZhl(String zhl) {
		this.zhl = zhl;
	}

	
}
