package com.gartaro.entity;

/**
 * One chat line of an order. fromMe is true for lines this user sent.
 */
public class ChatRecord {
	//询盘单id，用户id，时间，内容，是否本人发送
	private String iid;
	private String uid;
	private String time;
	private String msg;
	private boolean fromMe;
	public ChatRecord(){
		
	}
	public void setIid(String iid) {
		this.iid = iid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public boolean isFromMe() {
		return fromMe;
	}
	public void setFromMe(boolean fromMe) {
		this.fromMe = fromMe;
	}

}
