package com.velvarix.others;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

/**
 * Gson conversion for the server models; JSON keys are the field names.
 */
public class JsonHelp {

	private static final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

	public static String toJson(Object obj) {
		return gson.toJson(obj);
	}

	public static <T> T json2Bean(String json, Class<T> cls) {
		return gson.fromJson(json, cls);
	}

	public static <T> T json2Bean(String json, Type type) {
		return gson.fromJson(json, type);
	}
}
