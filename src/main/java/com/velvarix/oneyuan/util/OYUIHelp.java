/*
 * Static launchers that each build an explicit Intent for one screen, attach the caller's
 * arguments as extras, and start that screen from the given Context. Two launchers turn beans into
 * JSON strings with a Gson set to a fixed date pattern, so the receiving screen must parse with
 * the same format. Extra keys differ by target, such as "apid" against "apId" and "issueNo"
 * against "issueno", so each reader must use the exact key written here.
 */
package com.velvarix.oneyuan.util;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.velvarix.oneyuan.activity.BaseWebViewAct;
import com.velvarix.oneyuan.activity.OYConfirmOrderAct;
import com.velvarix.oneyuan.activity.OYGoodDetailAct;
import com.velvarix.oneyuan.activity.OYIssueHistoryAct;
import com.velvarix.oneyuan.activity.OYOrderSuccessAct;
import com.velvarix.oneyuan.activity.OYPersonaCenterAct;
import com.velvarix.oneyuan.activity.OYRuleListAct;
import com.velvarix.oneyuan.activity.OYShareAct;
import com.velvarix.oneyuan.activity.OYShareDetailAct;
import com.velvarix.oneyuan.bean.OyCarBaseBean;
import com.velvarix.oneyuan.bean.OyCarItemBean;
import com.velvarix.oneyuan.bean.OyOrderItemBean;

import java.util.List;

public class OYUIHelp {
	
	/**
	 * The current value goes through as a plain string; the web view helper calls this with "1"
	 * after taking apid and issueNo from a product URL.
	 */
	public static void gotaDetail(Context act ,String apid ,String issueNo ,String current){
		Intent intent = new Intent(act, OYGoodDetailAct.class);
		intent.putExtra("apid", apid);
		intent.putExtra("issueNo", issueNo);
		intent.putExtra("current", current);
		act.startActivity(intent);
	}
	
	public static void gotaConfirOrder(Context act ,OyCarBaseBean bean ,List<OyCarItemBean> items){
		Intent intent = new Intent(act,OYConfirmOrderAct.class);
		// Dates inside the beans become year-month-day hour:minute:second text. The cart header
		// and the item list travel as two separate JSON strings, under "data" and "items".
		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
		intent.putExtra("data", gson.toJson(bean));
		intent.putExtra("items", gson.toJson(items));
		act.startActivity(intent);
	}
	
	public static void gotaOrderSuccess(Context act ,List<OyOrderItemBean> items ){
		Intent intent = new Intent(act,OYOrderSuccessAct.class);
		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
		intent.putExtra("items", gson.toJson(items));
		act.startActivity(intent);
	}
	
	
	public static void gotaWebView(Context act ,String url ,String title){
		Intent intent = new Intent(act, BaseWebViewAct.class);
		intent.putExtra("url", url);
		// A null title is left out rather than stored, so the web view screen then sees no "title"
		// extra at all.
		if(title != null){
			intent.putExtra("title", title);
		}
		act.startActivity(intent);
	}
	
	public static void gotaShare(Context act ,Boolean isprivate ,String apid ,String uid ){
		Intent intent = new Intent(act, OYShareAct.class);
		if(apid != null ){
			intent.putExtra("apid", apid);
		}
		// The Boolean is unboxed to pick the boolean putExtra overload, so isprivate must not be
		// null. By contrast, apid and uid are optional and are skipped when null.
		intent.putExtra("isprivate", isprivate);
		if(uid != null){
			intent.putExtra("uid", uid);
		}
		act.startActivity(intent);
	}
	
	public static void gotaShareDetail(Context act ,String apId ,String issueNo){
		Intent intent = new Intent(act, OYShareDetailAct.class);
		// The key here is "apId" with a capital I, unlike the "apid" used by the detail and
		// history launchers.
		intent.putExtra("apId", apId);
		intent.putExtra("issueNo", issueNo);
		act.startActivity(intent);
	}
	
	public static void gotaPC(Context act ,String uid) {
		Intent intent = new Intent(act, OYPersonaCenterAct.class);
		intent.putExtra("uid", uid);
		act.startActivity(intent);
	}
	
	public static void gotaIssueHistory(Context act ,String apid) {
		Intent intent = new Intent(act, OYIssueHistoryAct.class);
		intent.putExtra("apid", apid);
		act.startActivity(intent);
	}
	
	public static void gotoRule(Context act, String proid,String issueno) {
		Intent intent = new Intent(act, OYRuleListAct.class);
		// The product id goes under "apid" and the issue under lower-case "issueno".
		intent.putExtra("apid", proid);
		intent.putExtra("issueno", issueno);
		act.startActivity(intent);
	}
}
