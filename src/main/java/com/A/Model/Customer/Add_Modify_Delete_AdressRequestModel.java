package com.A.Model.Customer;

/**
 * 新增、修改收货地址的请求体；rid 为 0 时新增
 */
public class Add_Modify_Delete_AdressRequestModel {

	private int cid;
	private int rid;
	private String name;
	private String phone;
	private String address;
	private String pcdCode;
	private String pcdDes;

	public void setCid(int cid) {
		this.cid = cid;
	}

	public int getRid() {
		return rid;
	}

	public void setRid(int rid) {
		this.rid = rid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setPcdCode(String pcdCode) {
		this.pcdCode = pcdCode;
	}

	public void setPcdDes(String pcdDes) {
		this.pcdDes = pcdDes;
	}
}
