/*
 * Holds one customer's points figures: a record number, the customer number, the total points and
 * the usable points. The total and usable values are separate ints with no rule here tying one to
 * the other, and both default to 0.
 */
package com.A.Model.Customer;

public class CustomerPoints
{
	/// <summary>
	/// 积分流水信息文档编号
	/// </summary>
	public int SysNo;

	public int getSysNo() {
		return SysNo;
	}

	public void setSysNo(int sysNo) {
		SysNo = sysNo;
	}

	/// <summary>
	/// 用户编号
	/// </summary>
	public int CustomerNo;

	public int getCustomerNo() {
		return CustomerNo;
	}

	public void setCustomerNo(int customerNo) {
		CustomerNo = customerNo;
	}

	/// <summary>
	/// 积分值
	/// </summary>
	public int PointsValue;

	public int getPointsValue() {
		return PointsValue;
	}

	public void setPointsValue(int pointsValue) {
		PointsValue = pointsValue;
	}

	/// <summary>
	/// 可用积分
	/// </summary>
	public int UseFulPointsValue;

	public int getUseFulPointsValue() {
		return UseFulPointsValue;
	}

	public void setUseFulPointsValue(int useFulPointsValue) {
		UseFulPointsValue = useFulPointsValue;
	}
}
