package com.jaltaren.bean;

/**
 * Pairs two products for one GeneralListAdapter row; both must be set.
 */
public class ProductBeanTwo {
	public ProductBean item1;
	public ProductBean item2;
}
