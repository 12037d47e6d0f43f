package com.gartaro.entity;

/**
 * The newest app version on the server and where to download it. version is "" until the server
 * has answered.
 */
public class AppUpdateInfo {
	//版本号，下载地址
	private String version = "";
	private String url;
	public AppUpdateInfo(){
		
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}

}
