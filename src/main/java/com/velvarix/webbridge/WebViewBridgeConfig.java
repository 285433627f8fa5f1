/*
 * Holds one bridge entry: a name, a match type, URL patterns and an implementing class name; the
 * bridges shown compile only urls.get(0) as a regex.
 */
package com.velvarix.webbridge;

import java.util.List;

/**
 * WebViewBridge配置项
 * 
 */
public class WebViewBridgeConfig {
	/**
	 * 配置项名称
	 */
	public String name;
	/**
	 * 匹配类型
	 */
	public String matchType;
	/**
	 * 触发地址（根据matchType来判断该URL的构成）
	 */
	public List<String> urls;
	/**
	 * WebViewBridge实现类类名
	 */
	public String classs;

	@Override
	public String toString() {
		return String.format("WebViewBridgeConfig [name=%s, matchType=%s, urls=%s, classs=%s]", name, matchType, urls, classs);
	}

	
	
}
