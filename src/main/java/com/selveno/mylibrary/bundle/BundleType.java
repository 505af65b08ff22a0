package com.selveno.mylibrary.bundle;

/**
 * How a field marked with {@link BundleValue} is put into and read from a Bundle.
 */
public enum BundleType {
	INTEGER, LONG, DOUBLE, BOOLEAN, STRING, SERIALIZABLE
}
