/*
 * Stat event of type STAT_PAY that holds one purchase: item, count, unit price, total money and a
 * source code.
 */
package mobi.zendanix.sdk.stat.event;

public class PayEvent extends StatEvent {
	private String item;
	private double price;
	private double money;
	private int number;
	private int source;

	/**
	 * The argument order (money, item, number, price, source) differs from the field order, so
	 * check call sites when changing it.
	 */
	public PayEvent(double money, String item, int number, double price,
			int source) {

		super(STAT_PAY);
		this.money = money;
		this.item = item;
		this.number = number;
		this.price = price;
		this.source = source;

	}

	public String getItem() {
		return item;
	}

	public double getPrice() {
		return price;
	}

	public double getMoney() {
		return money;
	}

	public int getNumber() {
		return number;
	}

	public int getSource() {
		return source;
	}
}
