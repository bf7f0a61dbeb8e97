/*
 * Two static lists, of strings and fragments, shared across the whole process.
 */
package com.jaltaren.util;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class FenLeiConfig {

	public static List<String> mData = new ArrayList<String>();
	public static List<Fragment> mFragments = new ArrayList<Fragment>();
}
