/*
 * Mutable bean with an integer SysNo and five strings: a name, web and app show URLs, and web and
 * app jump-to URLs. Each getter and setter reads or writes one field directly, with no validation.
 */
package com.A.Model.carousel;

public class CarouselFigureModel {

	private int SysNo;
	private String CFName;
	/**
	 * Web and app variants are independent fields, so setting one never changes the other.
	 */
	private String CFWebShowUrl;
	private String CFAppShowUrl;
	private String CFWebJumpToUrl;
	private String CFAppJumpToUrl;

	public int getSysNo() {
		return SysNo;
	}

	public void setSysNo(int sysNo) {
		SysNo = sysNo;
	}

	public String getCFName() {
		return CFName;
	}

	public void setCFName(String cFName) {
		CFName = cFName;
	}

	public String getCFWebShowUrl() {
		return CFWebShowUrl;
	}

	public void setCFWebShowUrl(String cFWebShowUrl) {
		CFWebShowUrl = cFWebShowUrl;
	}

	public String getCFAppShowUrl() {
		return CFAppShowUrl;
	}

	public void setCFAppShowUrl(String cFAppShowUrl) {
		CFAppShowUrl = cFAppShowUrl;
	}

	public String getCFWebJumpToUrl() {
		return CFWebJumpToUrl;
	}

	public void setCFWebJumpToUrl(String cFWebJumpToUrl) {
		CFWebJumpToUrl = cFWebJumpToUrl;
	}

	public String getCFAppJumpToUrl() {
		return CFAppJumpToUrl;
	}

	public void setCFAppJumpToUrl(String cFAppJumpToUrl) {
		CFAppJumpToUrl = cFAppJumpToUrl;
	}

}
