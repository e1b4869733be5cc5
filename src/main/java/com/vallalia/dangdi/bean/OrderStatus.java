/*
 * Lists order states, each pairing an integer code from 0 to 11 with a display label. The codes
 * follow declaration order, so ordinal() equals status() for every constant.
 */
package com.vallalia.dangdi.bean;

public enum OrderStatus {
	UNDEFINED(0,"缺省起始状态"),
	/**
	 * 待支付
	 */
	WAIT_PAY(1,"待支付"),
	/**
	 * 已支付
	 */
	PAYED(2,"已支付"),
	/**
	 * 已取消
	 */
	CANCEL(3,"已取消"),
	/**
	 * 已过期
	 */
	TIMEOUT(4,"已过期"),
	/**
	 * 申请退款中
	 */
	APPLY_REFUNDING(5,"申请退款中"),
	/**
	 * 退款中
	 */
	REFUNDING(6,"退款中"),
	/**
	 * 拒绝退款
	 */
	REFUSE_REFUND(7,"拒绝退款"),
	/**
	 * 部分退款
	 */
	PART_REFUNDED(8,"部分退款"),
	/**
	 * 已退款
	 */
	REFUNDED(9,"已退款"),
	/**
	 * 待点评
	 */
	WAIT_RATE(10,"待点评"),
	/**
	 * 点评
	 */
	RATED(11,"点评");

	private int status;
	private String text;
	
	private OrderStatus(int status,String text){
		this.status=status;
		this.text=text;
	}

	public int status() {
		return status;
	}

	public String text() {
		return text;
	}
}
