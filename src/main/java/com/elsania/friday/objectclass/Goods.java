/*
 * Holds one gift for the candy shop: id, name, image, price in lollipops, stock, the per-user
 * purchase limit and the amount already bought, plus description and award rules. The class stores
 * these values and nothing here enforces any relation between them.
 */
package com.elsania.friday.objectclass;

/**
 * 糖果屋的礼品，price 为所需棒棒糖数。
 */
public class Goods {
	private int id;
	private String name;
	private String image;
	/**
	 * A float holds about seven significant digits, so very large prices lose precision. For
	 * example, 16777217 is stored as 16777216.
	 */
	private float price;
	private int stock;
	/**
	 * max_buy_num, buyed_num and stock are independent ints. A caller working out remaining
	 * purchases must combine them itself; for example, with max 3 and bought 2, one more is
	 * allowed if stock is at least 1.
	 */
	private int max_buy_num;
	private int buyed_num;
	private String content;
	private String award_rules;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public int getStock() {
		return stock;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public int getMax_buy_num() {
		return max_buy_num;
	}

	public void setMax_buy_num(int max_buy_num) {
		this.max_buy_num = max_buy_num;
	}

	public int getBuyed_num() {
		return buyed_num;
	}

	public void setBuyed_num(int buyed_num) {
		this.buyed_num = buyed_num;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAward_rules() {
		return award_rules;
	}

	public void setAward_rules(String award_rules) {
		this.award_rules = award_rules;
	}
}
