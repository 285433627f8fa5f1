/*
 * Parses an XML file from the app's assets with dom4j, returning null when opening or parsing
 * fails.
 */
package com.velvarix.tools;

import android.content.Context;

import java.io.IOException;
import java.io.InputStreamReader;

import org.dom4j.Document;
import org.dom4j.io.SAXReader;

public class AssertFileUtils {
	public static Document readXml(Context ct, String XmlFileName) {
		Document document = null;
		InputStreamReader isr = null;
		try {
			isr = new InputStreamReader(ct.getResources().getAssets()
					.open(XmlFileName));
			SAXReader sr = new SAXReader();
			document = sr.read(isr);
		} catch (final Exception e) {
			e.printStackTrace();
		} finally {
			// The reader is closed whether or not parsing succeeded; a failed open leaves it null.
			if (isr != null) {
				try {
					isr.close();
				} catch (final IOException e) {
					e.printStackTrace();
				}
			}
		}
		return document;
	}
}
