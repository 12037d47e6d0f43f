/*
 * Carries four String details of one customer, set and read through plain accessors with no
 * checks, so any text, empty or null value is kept as given.
 */
package com.gartaro.entity;

public class CustomerInfo {
	// 客户名称、客户来源、客户单位、客户电话
	private String customerName;
	/**
	 * No fixed set of values is enforced for customerType; whatever text the caller supplies is
	 * returned unchanged.
	 */
	private String customerType;
	private String customerCompany;
	private String customerTelphone;

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public void setCustomerType(String customerType) {
		this.customerType = customerType;
	}

	public void setCustomerCompany(String customerCompany) {
		this.customerCompany = customerCompany;
	}

	public void setCustomerTelphone(String customerTelphone) {
		this.customerTelphone = customerTelphone;
	}

	public String getCustomerName() {
		return customerName;
	}

	public String getCustomerType() {
		return customerType;
	}

	public String getCustomerCompany() {
		return customerCompany;
	}

	public String getCustomerTelphone() {
		return customerTelphone;
	}

}
