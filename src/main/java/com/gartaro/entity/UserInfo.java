/*
 * Holds one user's profile as a mutable bean. Every field is a String except logintime, which is
 * an int, and each field has a public getter and setter with no checks, defaults or conversions.
 * Flags such as haeremai, isshow and isdel therefore stay as text, so callers compare them with
 * string values rather than numbers. Unset String fields read as null, while logintime reads as 0.
 * The blog, initials and isdel fields are declared after the methods that use them, which Java
 * allows.
 */
package com.gartaro.entity;

public class UserInfo {

	// 用户id
	private String userid;
	// 用户账户
	private String username;
	// 用户密码
	private String password;
	// 用户昵称
	private String nickname;
	// 用户真实姓名
	private String truename;
	// 用户简拼
	private String shortname;
	// 用户头像地址
	private String headimg;
	// 用户是否邀请码注册（0-否；1-是）
	private String haeremai;
	//登录时间
	private int logintime;
	// 主页显示手机端（0-隐藏；1-显示）
	private String isshow;
	// 手机端最后登录设备类型（Android/iOS）
	private String lastdevice;
	// 手机端最后登录终端号（推送需要用到）
	private String lastdevicetoken;
	// 移动电话
	private String mobile;
	// 办公电话
	private String telphone;
	// 性别(男/女)
	private String sex;
	// 用户二维码
	private String qrcodepath;
	// 用户微信二维码
	private String wxqrcodepath;
	// 等待时间
	private String waittime;
	// 信息更新时间
	private String updatetime;
	// 所属部门
	private String department;
	// 职务
	private String officer;
	// 生日（农历/阳历）
	private String birthday_status;
	// 出生日期
	private String brithday;
	// 入职时间
	private String entry;
	// 邮箱
	private String email;
	// 微信号码
	private String wxnumber;
	// 用户备注
	private String remarks;
	// 公司名称（父级名称）
	private String companyname;
	//公司ID
	private String companyid;
	//分组ID
	private String groupid;
	// 域名 用户二级域名
	private String domain;
	//用户分组名称
	private String groupname;
	
	//个性签名
	private String personal_sign;
	//离职时间
	private String leavetime;
	

	/**
	 * domain is returned exactly as stored; this class does not build or validate a full address
	 * from it.
	 */
	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * The password is kept and returned exactly as the setter received it; this class applies no
	 * transformation of its own.
	 */
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getTruename() {
		return truename;
	}

	public void setTruename(String truename) {
		this.truename = truename;
	}

	public String getShortname() {
		return shortname;
	}

	public void setShortname(String shortname) {
		this.shortname = shortname;
	}

	public String getHeadimg() {
		return headimg;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	/**
	 * isshow is a String, so a check for the shown state is a text comparison such as
	 * "1".equals(getIsshow()). A null value matches neither "0" nor "1".
	 */
	public String getIsshow() {
		return isshow;
	}

	public void setIsshow(String isshow) {
		this.isshow = isshow;
	}

	/**
	 * haeremai follows the same text convention as isshow and can likewise be null when it was
	 * never set.
	 */
	public String getHaeremai() {
		return haeremai;
	}

	public void setHaeremai(String haeremai) {
		this.haeremai = haeremai;
	}

	public String getQrcodepath() {
		return qrcodepath;
	}

	public void setQrcodepath(String qrcodepath) {
		this.qrcodepath = qrcodepath;
	}

	public String getWxqrcodepath() {
		return wxqrcodepath;
	}

	public void setWxqrcodepath(String wxqrcodepath) {
		this.wxqrcodepath = wxqrcodepath;
	}

	public String getWaittime() {
		return waittime;
	}

	public void setWaittime(String waittime) {
		this.waittime = waittime;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public String getLastdevice() {
		return lastdevice;
	}

	public void setLastdevice(String lastdevice) {
		this.lastdevice = lastdevice;
	}

	/**
	 * lastdevicetoken and lastdevice are independent fields. Nothing here keeps the token in step
	 * with the device type, so a caller that sets one must decide about the other.
	 */
	public String getLastdevicetoken() {
		return lastdevicetoken;
	}

	public void setLastdevicetoken(String lastdevicetoken) {
		this.lastdevicetoken = lastdevicetoken;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getOfficer() {
		return officer;
	}

	public void setOfficer(String officer) {
		this.officer = officer;
	}

	/**
	 * birthday_status and brithday are stored separately, so a caller that changes the date
	 * decides on its own whether the status must change too.
	 */
	public String getBirthday_status() {
		return birthday_status;
	}

	public void setBirthday_status(String birthday_status) {
		this.birthday_status = birthday_status;
	}

	public String getBrithday() {
		return brithday;
	}

	public void setBrithday(String brithday) {
		this.brithday = brithday;
	}

	public String getEntry() {
		return entry;
	}

	public void setEntry(String entry) {
		this.entry = entry;
	}

	public String getWxnumber() {
		return wxnumber;
	}

	public void setWxnumber(String wxnumber) {
		this.wxnumber = wxnumber;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getCompanyname() {
		return companyname;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	/**
	 * blog, initials and isdel are fields declared at the bottom of the class; field order has no
	 * effect on these accessors.
	 */
	public String getBlog() {
		return blog;
	}

	public void setBlog(String blog) {
		this.blog = blog;
	}

	public String getInitials() {
		return initials;
	}

	public void setInitials(String initials) {
		this.initials = initials;
	}

	/**
	 * isdel is text, so deleted-state checks compare strings, and an unset value is null rather
	 * than "0".
	 */
	public String getIsdel() {
		return isdel;
	}

	public void setIsdel(String isdel) {
		this.isdel = isdel;
	}
	
	

	public String getPersonal_sign() {
		return personal_sign;
	}

	public void setPersonal_sign(String personal_sign) {
		this.personal_sign = personal_sign;
	}
	
	

	public String getLeavetime() {
		return leavetime;
	}

	public void setLeavetime(String leavetime) {
		this.leavetime = leavetime;
	}
	
	

	public String getGroupname() {
		return groupname;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	/**
	 * logintime is the only int field. It cannot hold null, so an unset value and a real zero
	 * cannot be told apart here.
	 */
	public int getLogintime() {
		return logintime;
	}

	public void setLogintime(int logintime) {
		this.logintime = logintime;
	}
	
	
	/**
	 * companyid and companyname are set independently; nothing ties a name to its id, so both
	 * should be updated together.
	 */
	public String getCompanyid() {
		return companyid;
	}

	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}

	/**
	 * groupid and groupname are likewise separate, and changing one leaves the other as it was.
	 */
	public String getGroupid() {
		return groupid;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	//博客
	private String blog;
	//用户简称
	private String initials;
	//用户是否已删除（0-否；1-是）
	private String isdel;
}
