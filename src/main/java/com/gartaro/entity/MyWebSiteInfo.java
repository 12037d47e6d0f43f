/*
 * Groups five String addresses of one site, each exposed by a getter and setter with no checking
 * or normalising.
 */
package com.gartaro.entity;

public class MyWebSiteInfo {

	// 站点域名、手机站点域名、微信地址、企业应用地址、外贸平台地址
	private String domain;
	private String wapdomain;
	private String wx;
	private String qyapp;
	private String b2b;

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getWapdomain() {
		return wapdomain;
	}

	public void setWapdomain(String wapdomain) {
		this.wapdomain = wapdomain;
	}

	public String getWx() {
		return wx;
	}

	public void setWx(String wx) {
		this.wx = wx;
	}

	public String getQyapp() {
		return qyapp;
	}

	public void setQyapp(String qyapp) {
		this.qyapp = qyapp;
	}

	/**
	 * These accessors are spelled getb2b and setb2b with a lowercase b, so callers must use
	 * exactly these names.
	 */
	public String getb2b() {
		return b2b;
	}

	public void setb2b(String b2b) {
		this.b2b = b2b;
	}

}
