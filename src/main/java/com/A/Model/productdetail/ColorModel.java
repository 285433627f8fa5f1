package com.A.Model.productdetail;

/**
 * SKU 的颜色
 */
public class ColorModel {

	private String ColorName;

	public String getColorName() {
		return ColorName;
	}
}
