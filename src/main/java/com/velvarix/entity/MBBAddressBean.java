package com.velvarix.entity;

/**
 * 收货地址。isDefaultAddress 为 "1" 时是默认地址。
 */
public class MBBAddressBean {

	private String addressId;

	private String realname;

	private String mobile;

	private String province;

	private String city;

	private String district;

	private String address;

	private String postcode;

	private String isDefaultAddress;

	public String getAddressId() {
		return addressId;
	}

	public String getRealname() {
		return realname;
	}

	public String getMobile() {
		return mobile;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getAddress() {
		return address;
	}

	public String getPostcode() {
		return postcode;
	}

	public String getIsDefaultAddress() {
		return isDefaultAddress;
	}
}
