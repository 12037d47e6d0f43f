/*
 * Holds one account's charge and quota summary as ten String fields, each read and written through
 * its own getter and setter pair. There is no constructor logic, validation or conversion, so
 * counts and dates arrive and leave as text.
 */
package com.gartaro.entity;

public class ChargeInfo {

	//用户账户id
	private String id;
	//姓名
	private String name;
	//个人版套餐
	private String grxp;
	//账号统计
	private String zhtj;
	//企商聊到期时间
	private String qst;
	//小批量购买条数
	private String xptc;
	//试聊天信道数
	private String sjtx;
	//数据中心条数
	private String sjzx;
	//手机推送信道数
	private String mp;
	//CRM点数
	private String crm;
	
	/**
	 * Every accessor passes the stored reference straight through. A field that was never set
	 * reads as null, so callers parsing counts or dates must check for that first.
	 */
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
	public String getGrxp() {
		return grxp;
	}
	public void setGrxp(String grxp) {
		this.grxp = grxp;
	}
	public String getZhtj() {
		return zhtj;
	}
	public void setZhtj(String zhtj) {
		this.zhtj = zhtj;
	}
	public String getQst() {
		return qst;
	}
	public void setQst(String qst) {
		this.qst = qst;
	}
	public String getXptc() {
		return xptc;
	}
	public void setXptc(String xptc) {
		this.xptc = xptc;
	}
	public String getSjtx() {
		return sjtx;
	}
	public void setSjtx(String sjtx) {
		this.sjtx = sjtx;
	}
	public String getSjzx() {
		return sjzx;
	}
	public void setSjzx(String sjzx) {
		this.sjzx = sjzx;
	}
	public String getMp() {
		return mp;
	}
	public void setMp(String mp) {
		this.mp = mp;
	}
	public String getCrm() {
		return crm;
	}
	public void setCrm(String crm) {
		this.crm = crm;
	}
	
}
