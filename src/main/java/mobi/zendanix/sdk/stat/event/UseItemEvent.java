/*
 * Stat event of type STAT_USE that holds an item name, how many were used and a unit price.
 */
package mobi.zendanix.sdk.stat.event;

public class UseItemEvent extends StatEvent {
	private String item;
	private double price;
	private int number;

	public UseItemEvent(String item, int number, double price) {
		super(STAT_USE);
		this.item = item;
		this.number = number;
		this.price = price;
	}

	public String getItem() {
		return item;
	}

	public double getPrice() {
		return price;
	}

	public int getNumber() {
		return number;
	}
}
