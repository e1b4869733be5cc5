package com.vallalia.dangdi.bean;

/**
 * A city where a search found goods the current city lacks (goods list errcode 202).
 */
public class FountInCity {
	private int id;
	private String name;
	private int count;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
