/*
 * Plain data holder for one tag placed on an image: its text, an absolute position (l_x, l_y), the
 * same position as fractions of the container's size (s_x, s_y), ids and two enums for side and
 * kind. NiceItemView reads and writes these fields while laying out and dragging tags, and sets id
 * to the label's index in its list.
 */
package com.example.nicelistviewdemo;

public final class Label{
	private int id = 0;
	private String l_text = "";
	/**
	 * Pixel offsets inside the container; NiceItemView treats an l_x of 0 as unset and then
	 * derives both values from s_x and s_y.
	 */
	private float l_y;
	private float l_x;
	/**
	 * Position as fractions of the container height (s_y) and width (s_x), so 0.5 means halfway.
	 */
	private float s_y;
	private float s_x;
	private int l_shop_id;
	private int l_id;
	private String l_class;
	public Direction direct = Direction.Left;
	public Type type = Type.CustomPoint;
	
	public float getS_y() {
		return s_y;
	}

	public void setS_y(float s_y) {
		this.s_y = s_y;
	}

	public float getS_x() {
		return s_x;
	}

	public void setS_x(float s_x) {
		this.s_x = s_x;
	}

	public float getL_y() {
		return l_y;
	}

	public void setL_y(float l_y) {
		this.l_y = l_y;
	}

	public float getL_x() {
		return l_x;
	}

	public void setL_x(float l_x) {
		this.l_x = l_x;
	}
	
	public String getL_class() {
		return l_class;
	}

	public void setL_class(String l_class) {
		this.l_class = l_class;
	}

	public String getL_text() {
		return l_text;
	}

	public void setL_text(String l_text) {
		this.l_text = l_text;
	}

	public int getL_id() {
		return l_id;
	}

	public void setL_id(int l_id) {
		this.l_id = l_id;
	}
	
	public int getL_shop_id() {
		return l_shop_id;
	}

	public void setL_shop_id(int l_shop_id) {
		this.l_shop_id = l_shop_id;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

public enum Direction {
	Left("left"),
	Right("right");
	/**
	 * Lowercase name returned by toString and matched by valueof.
	 */
	public String valueString;
	Direction(String valString) {
        valueString = valString;
    }
	public static int size() { return values().length; }
	public String toString() { return valueString; }
	/**
	 * Maps the lowercase name back to a constant and returns null for any other string; a null
	 * argument throws NullPointerException from compareTo.
	 */
	public Direction valueof(String vaString){
		if (0 == vaString.compareTo("left")) {
			return Direction.Left;
		} else if (0 == vaString.compareTo("right")) {
			return Direction.Right;
		} else {
			return null;
		}
	}
}

public enum Type {
	Undefined("undefined"),
	Exists("exists"),
	CustomPoint("custom_point"),
	OfficalPoint("offical_point");
	
	public String valueString;
	Type(String typeString) {
        valueString = typeString;
    }
	/**
	 * Constant count, used by MainActivity as the bound when picking a random type.
	 */
	public static int size() { return values().length; }
	public String toString() { return valueString; }
	public Type valueof(String vaString){
		if (0 == vaString.compareTo("undefined")) {
			return Type.Undefined;
		} else if (0 == vaString.compareTo("exists")) {
			return Type.Exists;
		} else if (0 == vaString.compareTo("custom_point")) {
			return Type.CustomPoint;
		} else if (0 == vaString.compareTo("offical_point")) {
			return Type.OfficalPoint;
		} else {
			return null;
		}
	}
}
}
