/*
 * Maps an int type code to a label string: 30 and 21 share one, 44 has its own, and any other code
 * gets the fallback.
 */
package com.welmevel.rightbe.common.utils;

public class LangUtils {
	
	
	
	public static String getDescriptionByLangType(int langType){
		switch (langType) {
		case 30:
		case 21:
			return "喜欢";
		case 44:
			return "同感";
		default:
			return "笔芯";
		}
	}

	

}
