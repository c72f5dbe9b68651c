/*
 * Plain holder for one plugin entry from the XML config, filled by PaymentConfigParser and read by
 * PaymentMethodManager when it registers and selects plugins.
 */
package mobi.zendanix.sdk.billing.methods;

/**
 * 付费插件配置对象
 */
public class PaymentPlugInfo {

	private String alias; // 别名
	private String version; // 版本号
	private String name; // 全局名
	/**
	 * Starts enabled; the parser only ever changes it to false.
	 */
	private boolean enable = true; // 是否可用
	/**
	 * Defaults to 1; the parser only overrides it with positive values, and plugin selection keeps
	 * the strictly higher value.
	 */
	private int priority = 1; // 优先级，值大的优先级高。

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getAlias() {
		return alias;
	}

	public String getName() {
		return name;
	}

	public int getPriority() {
		return priority;
	}

	public String getVersion() {
		return version;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	@Override
	public String toString() {
		return "PaymentPlugInfo [alias=" + alias + ", name=" + name
				+ ", version=" + version + ", enable=" + enable + ", priority="
				+ priority + "]";
	}

}
