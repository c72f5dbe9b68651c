/*
 * Turns an XML plugin config stream into a map of PaymentPlugInfo keyed by alias, walking
 * pull-parser events once from start to end. A plug start tag opens a new info object, the child
 * tags fill its fields, and the plug end tag files it into the map. PaymentMethodManager.init
 * feeds it the asset config file and registers each entry it returns.
 */
package mobi.zendanix.sdk.billing.methods;

import android.util.Xml;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import mobi.zendanix.sdk.util.StringUtil;

import org.xmlpull.v1.XmlPullParser;

/**
 * 付费插件配置文件解析器
 */
public class PaymentConfigParser {

	public static Map<String, PaymentPlugInfo> parsePluginConfig(
			InputStream inStream) throws Exception {

		Map<String, PaymentPlugInfo> plugs = null;
		PaymentPlugInfo currentPlug = null;

		XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		parser.setInput(inStream, "UTF-8"); // 设置输入流
															// 并指明编码方式

		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				plugs = new HashMap<String, PaymentPlugInfo>();
				break;
			case XmlPullParser.START_TAG:
				if (parser.getName().equals("plug")) {
					currentPlug = new PaymentPlugInfo();
				} else if (parser.getName().equals("alias")) {
					// Each child tag reads its value by stepping to the next event, which should
					// be the text node; for an empty element that event is the end tag, whose
					// getText gives null.
					eventType = parser.next();
					currentPlug.setAlias(parser.getText());
				} else if (parser.getName().equals("name")) {
					eventType = parser.next();
					currentPlug.setName(parser.getText());
				} else if (parser.getName().equals("version")) {
					eventType = parser.next();
					currentPlug.setVersion(parser.getText());
				} else if (parser.getName().equals("enable")) {
					eventType = parser.next();
					String enable = parser.getText();
					// Only the exact text false disables a plug; any other value, or none, keeps
					// the default of enabled.
					if (!StringUtil.isEmpty(enable) && enable.equals("false")) {
						currentPlug.setEnable(false);
					}
				} else if (parser.getName().equals("priority")) {
					eventType = parser.next();
					try {
						int priority = StringUtil.toInt(parser.getText());
						// Zero or negative values are skipped and a parse exception is swallowed,
						// so in both cases the default priority of 1 stays; for example "0" leaves
						// it at 1 and "5" sets it to 5.
						if (priority > 0) {
							currentPlug.setPriority(priority);
						}
					} catch (Exception e) {

					}
				}
				break;
			case XmlPullParser.END_TAG:
				if (parser.getName().equals("plug")) {
					// Entries are keyed by alias, so a later plug with the same alias replaces the
					// earlier one.
					plugs.put(currentPlug.getAlias(), currentPlug);
					currentPlug = null;
				}
				break;
			}
			eventType = parser.next();
		}
		return plugs;
	}

}
