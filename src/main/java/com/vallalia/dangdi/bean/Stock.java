/*
 * Holds a price, a child price and an inventory count, all set by the constructor.
 */
package com.vallalia.dangdi.bean;

public class Stock {
	public int childPrice;
	public int price;
	public int inventory;
	
	public Stock(int cPrice, int Price, int Inventory){
		this.childPrice = cPrice;
		this.price = Price;
		this.inventory = Inventory;
	}
}
