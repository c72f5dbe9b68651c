/*
 * Statistics event of type STAT_BONUS that carries an item, a count, a price and a numeric source,
 * all set only by the constructor.
 */
package mobi.zendanix.sdk.stat.event;

public class BonusEvent extends StatEvent {
	private String item;
	private int number;
	private double price;
	private int source;

	public BonusEvent(String item, int number, double price, int source) {
		super(STAT_BONUS);
		this.item = item;
		this.number = number;
		this.price = price;
		this.source = source;
	}

	public String getItem() {
		return item;
	}

	public int getNumber() {
		return number;
	}

	public double getPrice() {
		return price;
	}

	public int getSource() {
		return source;
	}
}
