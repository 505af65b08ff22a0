/*
 * Saves and restores a screen's annotated fields by reflection. Both methods walk from the
 * object's own class up through its superclasses, stopping at the given base. For each field
 * marked with BundleValue, the annotation's type picks the matching Bundle put or get call, and
 * the field's name is the key. The base activity and fragment classes call save from
 * onSaveInstanceState and restore from onCreate, each passing itself as base.
 */
package com.selveno.caiyunlong.config.base;

import android.os.Bundle;

import com.selveno.mylibrary.bundle.BundleValue;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * Copies the @BundleValue fields of a screen into a Bundle and back, keyed by field name. Only the
 * classes below {@code base} (the base class itself excluded) are scanned.
 */
final class BundleFields {

    /**
     * No instances; only the static helpers are used.
     */
    private BundleFields() {
    }

    static void save(Object target, Class<?> base, Bundle bundle) {
        try {
            // base must be a superclass of the target's class; otherwise getSuperclass eventually
            // returns null and the next getDeclaredFields throws NullPointerException.
            for (Class<?> c = target.getClass(); c != base; c = c.getSuperclass()) {
                // getDeclaredFields includes private fields but not inherited ones; the outer loop
                // reaches those by climbing one class at a time.
                for (Field field : c.getDeclaredFields()) {
                    BundleValue value = field.getAnnotation(BundleValue.class);
                    if (value == null) {
                        continue;
                    }
                    // Needed because the fields may be private; without it get and set throw
                    // IllegalAccessException.
                    field.setAccessible(true);
                    // The key is the bare field name, so same-named fields in a subclass and its
                    // superclass share one key, and the superclass one, visited later, overwrites
                    // it.
                    String key = field.getName();
                    // The declared type must suit the field's Java type: a field marked INTEGER
                    // but declared long makes getInt throw IllegalArgumentException.
                    switch (value.type()) {
                        case INTEGER:
                            bundle.putInt(key, field.getInt(target));
                            break;
                        case LONG:
                            bundle.putLong(key, field.getLong(target));
                            break;
                        case DOUBLE:
                            bundle.putDouble(key, field.getDouble(target));
                            break;
                        case BOOLEAN:
                            bundle.putBoolean(key, field.getBoolean(target));
                            break;
                        case STRING:
                            // A null string is stored under its key, so restore finds the key and
                            // writes null back.
                            bundle.putString(key, (String) field.get(target));
                            break;
                        case SERIALIZABLE:
                            bundle.putSerializable(key, (Serializable) field.get(target));
                            break;
                    }
                }
            }
        } catch (IllegalAccessException e) {
            // Turns the checked reflection error into an unchecked one, so a wrongly set-up field
            // fails the lifecycle call at once.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Fields whose key the bundle lacks keep their value.
     */
    static void restore(Object target, Class<?> base, Bundle bundle) {
        try {
            for (Class<?> c = target.getClass(); c != base; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    BundleValue value = field.getAnnotation(BundleValue.class);
                    // Checking the key keeps declared defaults when, for example, a screen is
                    // opened with extras that set only some of its fields.
                    if (value == null || !bundle.containsKey(field.getName())) {
                        continue;
                    }
                    field.setAccessible(true);
                    String key = field.getName();
                    switch (value.type()) {
                        case INTEGER:
                            // A missing key never reaches these getters, so their 0 or false
                            // defaults never overwrite a field.
                            field.setInt(target, bundle.getInt(key));
                            break;
                        case LONG:
                            field.setLong(target, bundle.getLong(key));
                            break;
                        case DOUBLE:
                            field.setDouble(target, bundle.getDouble(key));
                            break;
                        case BOOLEAN:
                            field.setBoolean(target, bundle.getBoolean(key));
                            break;
                        case STRING:
                            field.set(target, bundle.getString(key));
                            break;
                        case SERIALIZABLE:
                            // A Serializable of a class other than the field's type makes set
                            // throw IllegalArgumentException.
                            field.set(target, bundle.getSerializable(key));
                            break;
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
