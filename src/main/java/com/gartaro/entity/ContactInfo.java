/*
 * Immutable record of one address-list contact that HttpRequest.getAddressList_ALL builds from the
 * server reply. It has only getters, so a changed contact means building a new object. mobile,
 * brithday, entry, email, telphone, uid, imgUrl and aid keep a null as given.
 */
package com.gartaro.entity;

/**
 * One contact of the company address list. name, department, position and firstWord are never
 * null (a null becomes ""), because the list screens search and sort on them.
 */
public class ContactInfo {
	//用户id，头像，姓名，部门，职位，姓名首字母，手机，生日，入职时间，邮箱，座机，aid
	private String uid;
	private String imgUrl;
	private String name;
	private String department;
	private String position;
	private String firstWord;
	private String mobile;
	private String brithday;
	private String entry;
	private String email;
	private String telphone;
	private String aid;
	/**
	 * The twelve String arguments must follow the order getAddressList_ALL passes them: uid,
	 * imgurl, name, department, position, firstword, mobile, brithday, entry, email, telphone,
	 * aid. Swapping two of them still compiles but puts data in the wrong fields.
	 */
	public ContactInfo(String uid, String imgurl, String name, String department, String position, String firstword, String mobile, String brithday, String entry, String email, String telphone, String aid) {
		this.uid = uid;
		this.imgUrl = imgurl;
		this.name = name == null ? "" : name;
		this.department = department == null ? "" : department;
		this.position = position == null ? "" : position;
		this.firstWord = firstword == null ? "" : firstword;
		this.mobile = mobile;
		this.brithday = brithday;
		this.entry = entry;
		this.email = email;
		this.telphone = telphone;
		this.aid = aid;
	}
	public String getUid() {
		return uid;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public String getName() {
		return name;
	}
	public String getDepartment() {
		return department;
	}
	public String getPosition() {
		return position;
	}
	public String getFirstWord() {
		return firstWord;
	}
	public String getMobile() {
		return mobile;
	}
	public String getBrithday() {
		return brithday;
	}
	public String getEntry() {
		return entry;
	}
	public String getEmail() {
		return email;
	}
	public String getTelphone() {
		return telphone;
	}
	public String getAid() {
		return aid;
	}

}
