/*
 * Mutable holder for one inquiry guest that HttpRequest.guests fills field by field from the keys
 * id, name, address, time and img. Those values come through optString, so a missing key gives ""
 * rather than null.
 */
package com.gartaro.entity;

/**
 * One inquiry guest. img is the URL of the guest's picture.
 */
public class Guest {
	//id，名称，来源地址，时间，头像
	private String id;
	private String name;
	private String address;
	private String time;
	private String img;
	public Guest(){
		
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}

}
