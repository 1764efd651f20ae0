/*
 * Wraps a String-to-String map with typed getters that parse the text on every read. A missing
 * key, or a key mapped to null, makes every getter return null. Otherwise the value goes through
 * the standard parse method, so malformed text throws NumberFormatException, except in getBoolean.
 */
package com.game.usdk.model;

import java.util.HashMap;
import java.util.Map;

public class GameUParams {

	private Map<String, String> configs;

	public GameUParams() {
		configs = new HashMap<String, String>();
	}

	public GameUParams(Map<String, String> configs) {
		// The copy constructor copies the entries one by one into its own HashMap, so later
		// changes to the source map do not reach this object.
		this();

		if (configs != null) {

			for (String k : configs.keySet()) {
				put(k, configs.get(k));
			}
		}

	}

	public boolean contains(String k) {
		return configs.containsKey(k);
	}

	public Boolean getBoolean(String k) {

		String v = getString(k);

		if (v == null) {
			return null;
		}
		// Boolean.parseBoolean never throws: "TRUE" gives true, while "yes" or "1" give false.
		return Boolean.parseBoolean(v);
	}

	public Byte getByte(String k) {

		String v = getString(k);

		if (v == null) {
			return null;
		}
		return Byte.parseByte(v);
	}

	public Double getDouble(String k) {

		String v = getString(k);

		if (v == null) {
			return null;
		}
		return Double.parseDouble(v);
	}

	public Float getFloat(String k) {

		String v = getString(k);

		if (v == null) {
			return null;
		}
		return Float.parseFloat(v);

	}

	public Integer getInt(String k) {

		String v = getString(k);

		return v == null ? null : Integer.parseInt(v);

	}

	public Long getLong(String k) {

		String v = getString(k);

		if (v == null) {
			return null;
		}
		return Long.parseLong(v);
	}

	public Short getShort(String k) {

		String v = getString(k);

		if (v == null) {
			return null;
		}
		return Short.parseShort(v);
	}

	public String getString(String k) {

		if (configs.containsKey(k)) {
			return configs.get(k);
		} else {
			return null;
		}

	}

	public void put(String k, String v) {
		configs.put(k, v);
	}

	/**
	 * Entries are printed in HashMap iteration order, not insertion order, one "key=value" per
	 * line.
	 */
	@Override
	public String toString() {

		StringBuilder stringBuilder = new StringBuilder();

		for (String s : configs.keySet()) {

			stringBuilder.append(s).append("=").append(configs.get(s)).append("\n");

		}
		return stringBuilder.toString();
	}

}
