/*
 * Holds the detail of one order: id, status code and text, amounts, creation time, maidou amount,
 * permission flags, payment type and status, its item list and a receiving-address holder. Flags
 * such as canCancel and canPay are stored values rather than being derived from the status, so
 * they only reflect what the filler set. Address data sits in the inner MBBReceiveInfo class,
 * which needs an enclosing order instance before it can be created.
 */
package com.velvarix.entity;

import java.util.Date;
import java.util.List;

public class MBBOrderDetailBean {

	/** 订单编号 */
	private int orderId;

	/** 订单状态编号 */
	private String orderStatusCode;

	/** 订单状态 */
	private String orderStatus;

	/** 订单金额 */
	private Double orderAmount;

	/** 商品原价总额 */
	private Double itemAmount;

	/** 邮费 */
	private Double freight;


	/** 运营商 */
	private String platformSupplier;

	/** 订单创建时间 */
	private Date createTime;

	/** 麦豆数量 */
	private int maidouAmount;

	/** 折扣 */
	private Double discount;

	/** 实际支付 */
	private Double paid;

	/** 是否需要显示查看物流 */
	private boolean canTransSearch;

	/** 是否可取消订单 */
	private boolean canCancel;

	/** 是否可评论 */
	private boolean canComment;

	/** 是否评论 */
	private boolean isRate;

	/** 是否可支付 */
	private boolean canPay;

	/** 支付方式 */
	private int paymentType;

	/** 支付状态 */
	private boolean paymentStatus;

	/** 商品明细 */
	private List<MBBOrderItemBean> itemList;

	/** 收货地址信息 */
	private MBBReceiveInfo receiveInfo;

	public boolean isCanCancel() {
		return canCancel;
	}

	public void setCanCancel(boolean canCancel) {
		this.canCancel = canCancel;
	}

	/**
	 * isRate()/setRate expose a boolean property named rate under bean naming, even though the
	 * field itself is called isRate.
	 */
	public boolean isRate() {
		return isRate;
	}

	public void setRate(boolean isRate) {
		this.isRate = isRate;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getPlatformSupplier() {
		return platformSupplier;
	}

	public void setPlatformSupplier(String platformSupplier) {
		this.platformSupplier = platformSupplier;
	}

	public boolean isCanComment() {
		return canComment;
	}

	public void setCanComment(boolean canComment) {
		this.canComment = canComment;
	}

	/**
	 * The payment type is an int code that this class does not interpret, and it is 0 while unset.
	 */
	public int getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(int paymentType) {
		this.paymentType = paymentType;
	}

	/**
	 * Each Double amount, whether order, item, freight, discount or paid, is set on its own and
	 * may be null. None is computed from the others, so paid is whatever the filler stores.
	 */
	public Double getItemAmount() {
		return itemAmount;
	}

	public void setItemAmount(Double itemAmount) {
		this.itemAmount = itemAmount;
	}

	public boolean isCanPay() {
		return canPay;
	}

	public void setCanPay(boolean canPay) {
		this.canPay = canPay;
	}

	/**
	 * paymentStatus is a boolean with an isPaymentStatus getter, so it holds only two states and
	 * starts false.
	 */
	public boolean isPaymentStatus() {
		return paymentStatus;
	}

	public void setPaymentStatus(boolean paymentStatus) {
		this.paymentStatus = paymentStatus;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public Double getDiscount() {
		return discount;
	}

	public void setDiscount(Double discount) {
		this.discount = discount;
	}

	public Double getPaid() {
		return paid;
	}

	public void setPaid(Double paid) {
		this.paid = paid;
	}

	/**
	 * The maidou amount is an int and defaults to 0 for an order where it was never set.
	 */
	public int getMaidouAmount() {
		return maidouAmount;
	}

	public void setMaidouAmount(int maidouAmount) {
		this.maidouAmount = maidouAmount;
	}

	/**
	 * Status is kept twice, as a code string and as display text, and the two setters are
	 * independent of each other.
	 */
	public String getOrderStatusCode() {
		return orderStatusCode;
	}

	public void setOrderStatusCode(String orderStatusCode) {
		this.orderStatusCode = orderStatusCode;
	}

	public Double getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(Double orderAmount) {
		this.orderAmount = orderAmount;
	}

	/**
	 * orderId is an int, so it can hold ids only up to 2147483647.
	 */
	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public boolean isCanTransSearch() {
		return canTransSearch;
	}

	public void setCanTransSearch(boolean canTransSearch) {
		this.canTransSearch = canTransSearch;
	}

	/**
	 * The item list is stored by reference, so changes the caller makes to it later also show
	 * here.
	 */
	public List<MBBOrderItemBean> getItemList() {
		return itemList;
	}

	public void setItemList(List<MBBOrderItemBean> itemList) {
		this.itemList = itemList;
	}

	/**
	 * receiveInfo stays null until it is set, so callers must check it before reading address
	 * fields.
	 */
	public MBBReceiveInfo getReceiveInfo() {
		return receiveInfo;
	}

	public void setReceiveInfo(MBBReceiveInfo receiveInfo) {
		this.receiveInfo = receiveInfo;
	}

	/**
	 * Address fields are plain strings: two phone values, name, postcode, province, city,
	 * district, street address and buyer message.
	 */
	public class MBBReceiveInfo {

		/** 收件人电话 */
		private String mobile;
		/** 收件人姓名 */
		private String transName;
		/** 邮编 */
		private String postcode;
		/** 城市*/
		private String city;
		/** 区县 */
		private String district;
		/** 省 */
		private String province;
		/** 收货地址*/
		private String transAddress;
		/** 买家留言*/
		private String message;
		/** 电话*/
		private String transPhone;

		/**
		 * transPhone and mobile are separate fields, so setting one leaves the other unchanged.
		 */
		public String getTransPhone() {
			return transPhone;
		}

		public void setTransPhone(String transPhone) {
			this.transPhone = transPhone;
		}

		/**
		 * The buyer message is stored with the address even though it is not part of the address.
		 */
		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public String getTransAddress() {
			return transAddress;
		}

		public void setTransAddress(String transAddress) {
			this.transAddress = transAddress;
		}


		public String getProvince() {
			return province;
		}

		public void setProvince(String province) {
			this.province = province;
		}

		public String getPostcode() {
			return postcode;
		}

		public void setPostcode(String postcode) {
			this.postcode = postcode;
		}

		public String getDistrict() {
			return district;
		}

		public void setDistrict(String district) {
			this.district = district;
		}

		public String getTransName() {
			return transName;
		}

		public void setTransName(String transName) {
			this.transName = transName;
		}

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public String getCity() {
			return city;
		}

		public void setCity(String city) {
			this.city = city;
		}

	}

	/**
	 * Freight accessors come after the inner class, but they read and write the order's own
	 * freight field.
	 */
	public Double getFreight() {
		return freight;
	}

	public void setFreight(Double freight) {
		this.freight = freight;
	}

}
