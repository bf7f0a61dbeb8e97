package com.jaltaren.bean;

/**
 * Pairs two products for one GeneralListAdapter row; item2 is null in a last row of one.
 */
public class ProductBeanTwo {
	public ProductBean item1;
	public ProductBean item2;
}
