package com.velvarix.oneyuan.bean;

import java.util.List;

/**
 * How a draw was computed: the sum of the entry times, the lottery code and its period, the
 * resulting number and the entries summed.
 */
public class OyRuleBean {

	private String total;

	private String awardcode;

	private String period;

	private String shot_number;

	private List<OyRuleListBean> data;

	public String getTotal() {
		return total;
	}

	public String getAwardcode() {
		return awardcode;
	}

	public String getPeriod() {
		return period;
	}

	public String getShot_number() {
		return shot_number;
	}

	public List<OyRuleListBean> getData() {
		return data;
	}
}
