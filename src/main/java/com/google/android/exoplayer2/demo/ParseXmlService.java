package com.google.android.exoplayer2.demo;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.HashMap;

public class ParseXmlService {
	// the version file: <update><version/><name/><url/><description/><isEnableReg/></update>
	public HashMap<String, String> parseXml(InputStream inStream) throws Exception {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(inStream, "UTF-8");
		for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
			if (type == XmlPullParser.START_TAG && parser.getDepth() == 2) {
				String name = parser.getName();
				hashMap.put(name, parser.nextText().trim());
			}
		}
		return hashMap;
	}

	public HashMap<String, String> parseXmlRag(InputStream inStream) throws Exception {
		return parseXml(inStream);
	}
}
