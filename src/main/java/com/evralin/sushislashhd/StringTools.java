/*
 * Splits, extracts and rewrites strings with only Vector and core String calls. splitStrings
 * relies on replace to turn an escaped quote back into a plain quote, and parseInt accepts decimal
 * or hexadecimal text, falling back to a default.
 */
package com.evralin.sushislashhd;

import java.util.Vector;

public class StringTools {

	/**
	 * Pieces are trimmed and empty ones dropped, so split("a, ,b", ',') gives {"a","b"}; a null
	 * input gives null.
	 */
	public static String[] split(String original, char separator) {
		Vector nodes = new Vector();
		String[] result = null;
		if (original != null) {
			// Parse nodes into vector
			int index = original.indexOf(separator);
			int oldIndex = 0;
			if(index >= 0){
				while(index >= 0) {
					String s = original.substring(oldIndex, index).trim();
					if(s.length() > 0){
						nodes.addElement(s);
					}
					oldIndex = index + 1;
					index = original.indexOf(separator, oldIndex);
				}
				if(oldIndex <= original.length()-1){
					String s = original.substring(oldIndex).trim();
					if(s.length() > 0)
						nodes.addElement(s);
				}
			}else{
				// With no separator present, the whole input comes back as one element, untrimmed
				// and even if empty.
				result = new String[]{original};
				return result;
			}
			// Parse vector into array
			result = null;

			// When every piece was blank, such as ",,", the result stays null rather than an empty
			// array.
			if (nodes.size() > 0) {
				result = new String[nodes.size()];
				nodes.copyInto(result);
			}
		}
		return result;
	}

	public static String[] splitStrings(String original) {
		Vector nodes = new Vector();
		String node = "";
		boolean inQouted = false;
		char letter1 = 0;

		for (int i = 0; i < original.length(); i++) {
			char letter2 = original.charAt(i);
			// A quote preceded by a backslash counts as text; text outside quotes, or after an
			// unclosed quote, is discarded.
			if( letter2 == '"' && letter1 != '\\' ) {
				if( inQouted ) {
					inQouted = false;
				}
				else {
					inQouted = true;
				}
				if( !inQouted ) {
					node = replace(node, "\\\"", "\"");
					nodes.addElement(node);
				}
				node = "";
			}
			else {
				node += letter2;
			}
			letter1 = letter2;
		}

		String[] out = new String[ nodes.size() ];
		nodes.copyInto( out );

		return out;
	}
	public static String replace(String source_string, String search, String replace) 
	{
		String left_string;
		String right_string;
		// The search goes on after each inserted replacement; an empty search replaces nothing.
		int locator = search.length() > 0 ? source_string.indexOf(search) : -1;
		while(locator >= 0) {
			left_string = source_string.substring(0, locator);
			right_string = source_string.substring(locator + search.length(), source_string.length());
			source_string = left_string + replace + right_string;
			// For example, replace("aaa","a","aa") gives "aaaaaa".
			locator = source_string.indexOf(search, locator + replace.length());	
		}
		return source_string;
	}
	public static int parseInt(String value, int defaultValue) {
		int result = defaultValue;
		try {
			int location = value.toLowerCase().indexOf('x');
			// An 'x' after the first character marks hex, so "0x1F" parses "1F" to 31; "x1F" fails
			// and yields the default.
			if(location > 0){
				String v = value.substring(location + 1);
				result = Integer.parseInt( v, 16 );
			}else{
				result = Integer.parseInt( value );
			}
		} catch (Exception e) {

		}
		return result;
	}
}
