/*
 * Keeps static registries of plugin configs and plugin instances, both keyed by alias, and chooses
 * which instance serves a payment type. init reads the asset XML into pluginInfos and builds each
 * named class by reflection into paymentMethods. initLocalMethods runs init first, so it has to be
 * called before findPaymentMethod or initNetworkMethods can see any plugin. findPaymentMethod
 * prefers the alias the server gave for the type and otherwise takes the enabled plugin of that
 * type with the highest priority.
 */
package mobi.zendanix.sdk.billing.methods;

import android.app.Activity;
import android.content.Context;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import mobi.zendanix.sdk.billing.BillingSDK;
import mobi.zendanix.sdk.billing.util.DebugSetting;
import mobi.zendanix.sdk.util.StringUtil;

public class PaymentMethodManager {

	private static final String CONFIG_FILE_NAME = "sdk_config.xml";

	// 系统中所有的付费插件实例。
	private static final Map<String, PaymentMethodInterface> paymentMethods = new HashMap<String, PaymentMethodInterface>();
	// 系统中所有的付费插件参数。
	private static Map<String, PaymentPlugInfo> pluginInfos = new HashMap<String, PaymentPlugInfo>();

	/**
	 * The server value is lowercased before both map lookups, so it only matches aliases written
	 * in lower case in the XML; the server choice wins only if its config exists, is enabled and
	 * has an instance.
	 */
	public static PaymentMethodInterface findPaymentMethod(PaymentType type) {
		String defaultConfig = BillingSDK.getInstance().getAvaliableMethods()
				.get(type);

		PaymentMethodInterface method = null;

		// 优先获取服务端配置的支付插件
		if (!StringUtil.isEmpty(defaultConfig)
				&& pluginInfos.get(defaultConfig.toLowerCase()) != null
				&& pluginInfos.get(defaultConfig.toLowerCase()).isEnable()
				&& paymentMethods.get(defaultConfig.toLowerCase()) != null) {
			System.out.println("优先使用服务端配置：" + defaultConfig);
			method = paymentMethods.get(defaultConfig.toLowerCase());
		} else {
			// 否则，系统遍历符合要求的对象。如果有多个，则返回唯一的优先级最高的
			PaymentPlugInfo selectedPluginInfo = null;

			for (Entry<String, PaymentMethodInterface> entry : paymentMethods
					.entrySet()) {

				PaymentPlugInfo plugInfo = pluginInfos.get(entry.getKey());

				// The comparison is strictly greater, so on equal priority the entry met first in
				// HashMap order keeps its place; for example, two plugins of the same type with
				// priorities 1 and 3 select the one with 3.
				if (entry.getValue().getType() == type
						&& plugInfo.isEnable()
						&& (method == null || selectedPluginInfo == null || plugInfo
								.getPriority() > selectedPluginInfo
								.getPriority())) {
					method = entry.getValue();
					selectedPluginInfo = pluginInfos.get(entry.getKey());
				}
			}

			if (method != null) {
				System.out.println("当前支付插件：" + method.getName());
			}
		}

		return method;
	}

	/**
	 * 网络初始化配置
	 */
	public static void initNetworkMethods(Context context,
			BillingSDK billingSDK, PaymentType type) {
		// Calls initNetwork on every registered instance of the type without checking its enable
		// flag; because the catch sits outside the loop, an exception from one instance also skips
		// the rest.
		try {
			if (pluginInfos != null) {
				for (Entry<String, PaymentMethodInterface> entry : paymentMethods
						.entrySet()) {

					PaymentMethodInterface method = entry.getValue();
					if (type == method.getType()) {

						method.initNetwork(billingSDK);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化支付方式
	 */
	public static void initLocalMethods(BillingSDK billingSDK,
			Activity activity, PaymentType type) {

		// Reloads the config on every call, replacing pluginInfos and overwriting paymentMethods
		// entries that share an alias.
		init(activity);

		Iterator<Entry<String, PaymentMethodInterface>> it = paymentMethods
				.entrySet().iterator();

		while (it.hasNext()) {
			Entry<String, PaymentMethodInterface> entry = it.next();
			DebugSetting.toLog("初始化支付方式 init-" + entry.getValue());
			PaymentMethodInterface method = entry.getValue();
			// Every instance gets init with the activity, but only enabled instances of the
			// requested type also get initLocal with the SDK.
			method.init(activity);
			if (type == method.getType()
					&& pluginInfos.get(entry.getKey()).isEnable()) {
				DebugSetting.toLog("初始化支付方式 initLocal start-"
						+ entry.getValue());
				method.initLocal(billingSDK, activity);
				DebugSetting.toLog("初始化支付方式 initLocal end-"
						+ entry.getValue());
			}
		}
	}

	/**
	 * 注册付费插件
	 */
	public static void registerPlugin(PaymentPlugInfo info) {
		try {
			// The name field must be a fully qualified class with a public no-argument constructor
			// implementing PaymentMethodInterface; lookup or construction errors are printed and
			// that alias stays unregistered.
			Class<?> pluginClass = Class.forName(info.getName());
			PaymentMethodInterface method = (PaymentMethodInterface) pluginClass
					.newInstance();

			paymentMethods.put(info.getAlias(), method);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取所有的付费插件配置文件
	 */
	public static void init(Context context) {
		try {

			InputStream inStream = context.getResources().getAssets()
					.open(CONFIG_FILE_NAME);

			// Replaces the whole config map; if opening or parsing throws, the earlier map stays
			// and nothing is registered.
			pluginInfos = PaymentConfigParser.parsePluginConfig(inStream);

			if (pluginInfos != null) {
				System.out.println(pluginInfos.toString());

				Iterator<Entry<String, PaymentPlugInfo>> it = pluginInfos
						.entrySet().iterator();

				while (it.hasNext()) {
					Entry<String, PaymentPlugInfo> entry = it.next();
					registerPlugin(entry.getValue());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
