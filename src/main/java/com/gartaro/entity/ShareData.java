package com.gartaro.entity;

/**
 * One shared item. todoid is kept as text because it travels as an intent extra. status 0 means
 * not shared yet. img is "" when there is no picture, never null. sharing and shared are the
 * counts of people who have not shared and who have shared.
 */
public class ShareData {
	//id，标题，内容，链接，图片，状态，时间，未分享人数，已分享人数
	private String todoid;
	private String title;
	private String content;
	private String url;
	private String img = "";
	private int status;
	private String time;
	private String sharing;
	private String shared;
	public ShareData(){
		
	}
	public String getTodoid() {
		return todoid;
	}
	public void setTodoid(String todoid) {
		this.todoid = todoid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img == null ? "" : img;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getSharing() {
		return sharing;
	}
	public void setSharing(String sharing) {
		this.sharing = sharing;
	}
	public String getShared() {
		return shared;
	}
	public void setShared(String shared) {
		this.shared = shared;
	}

}
