// Part of the stand-in for the app's REST backend (the real server cannot be had); test sources only.
package com.zalbetia.stub;

import java.lang.reflect.Field;

/**
 * Reads and fills the app's request, response and model beans by field name. Most of them have
 * getters only (or setters only), and their field names are the JSON keys, so an unknown name
 * fails at once instead of silently leaving a key out.
 */
final class BeanFields {

	private BeanFields() {
	}

	/**
	 * A new bean of the given type with the named fields set: name, value, name, value, ...
	 */
	static <T> T make(Class<T> type, Object... namesAndValues) {
		try {
			T bean = type.getDeclaredConstructor().newInstance();
			for (int i = 0; i < namesAndValues.length; i += 2) {
				set(bean, (String) namesAndValues[i], namesAndValues[i + 1]);
			}
			return bean;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot make " + type.getName(), e);
		}
	}

	static void set(Object bean, String name, Object value) {
		try {
			field(bean.getClass(), name).set(bean, value);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	static Object get(Object bean, String name) {
		try {
			return field(bean.getClass(), name).get(bean);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	static String getString(Object bean, String name) {
		return (String) get(bean, name);
	}

	private static Field field(Class<?> type, String name) {
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new IllegalArgumentException(type.getName() + " has no field " + name);
	}
}
