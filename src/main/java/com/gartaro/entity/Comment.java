package com.gartaro.entity;

/**
 * One website comment. state 1 is passed, 2 is rubbish, anything else is pending. time is a unix
 * time in seconds as text. reply is "" when there is none, never null.
 */
public class Comment {
	//id，评论人，内容，时间，状态，客服回复
	private String id;
	private String name;
	private String body;
	private String time;
	private int state;
	private String reply = "";
	public Comment(){
		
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
	public String getBody() {
		return body;
	}
	public void setBody(String body) {
		this.body = body;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public String getReply() {
		return reply;
	}
	public void setReply(String reply) {
		this.reply = reply == null ? "" : reply;
	}

}
