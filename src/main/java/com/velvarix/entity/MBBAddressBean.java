package com.velvarix.entity;

import com.A.Model.Customer.CustomerReceiveAddress;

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

	/**
	 * An address of the address book (MBBAddressManagementAct); its PCDDescription reads
	 * "province-city-district".
	 */
	public static MBBAddressBean of(CustomerReceiveAddress a) {
		MBBAddressBean b = new MBBAddressBean();
		String[] pcd = (a.getPCDDescription() + "--").split("-", -1);
		b.addressId = String.valueOf(a.getSysNo());
		b.realname = a.getReceiverName();
		b.mobile = a.getReceiverCellPhone();
		b.province = pcd[0];
		b.city = pcd[1];
		b.district = pcd[2];
		b.address = a.getAddress();
		b.postcode = "";
		b.isDefaultAddress = String.valueOf(a.getIsDefault());
		return b;
	}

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
