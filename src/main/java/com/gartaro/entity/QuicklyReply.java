/*
 * Pairs an id with a reply text. The two-argument constructor stores its values argument in valus,
 * while the empty constructor leaves both fields null.
 */
package com.gartaro.entity;

public class QuicklyReply {
	//id 值
	private String uuid;
	private String valus;
	public QuicklyReply(){
		
	}
	public QuicklyReply(String uuid,String values){
		this.uuid=uuid;
		this.valus=values;
	}
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public String getValus() {
		return valus;
	}
	public void setValus(String valus) {
		this.valus = valus;
	}
	
	

}
