/*
 * Maps a JSON object onto a Java object by reflection. parse builds the instance through its
 * no-argument constructor, even a private one. It then walks the class and its superclasses and
 * fills each annotated field with a value read by the field's type. Nested objects and lists of
 * objects recurse back into parse, so a reply class can hold other annotated classes. JSON and
 * reflection errors come out as IOException.
 */
package mobi.zendanix.sdk.json;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the @JSONField fields of a class, superclasses' too, from a JSON object. A missing key
 * leaves the field as it is.
 */
public class JSONParser {

	public static <T> T parse(Class<T> clazz, String json) throws IOException {
		try {
			return parse(clazz, new JSONObject(json));
		} catch (JSONException e) {
			// Malformed text and type mismatches both become IOException, the one failure type the
			// callers handle.
			throw new IOException(e.getMessage());
		}
	}

	private static <T> T parse(Class<T> clazz, JSONObject obj) throws IOException,
			JSONException {
		T result;
		try {
			// The class needs a declared no-argument constructor; a class with only argument
			// constructors fails with "Cannot create".
			Constructor<T> constructor = clazz.getDeclaredConstructor();
			constructor.setAccessible(true);
			result = constructor.newInstance();
		} catch (Exception e) {
			throw new IOException("Cannot create " + clazz.getName());
		}

		// Subclass fields are filled first, then each superclass's, stopping before Object, so
		// ServerResponse's code and message are filled for every reply class that extends it.
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				JSONField key = field.getAnnotation(JSONField.class);
				// A JSON null is skipped like a missing key, so a primitive keeps 0 and an object
				// field keeps its initial value instead of failing.
				if (key == null || !obj.has(key.value()) || obj.isNull(key.value())) {
					continue;
				}
				field.setAccessible(true);
				try {
					field.set(result, readValue(field, obj, key.value()));
				} catch (IllegalAccessException e) {
					throw new IOException(e.getMessage());
				}
			}
		}
		return result;
	}

	private static Object readValue(Field field, JSONObject obj, String key)
			throws IOException, JSONException {
		Class<?> type = field.getType();
		if (type == String.class) {
			return obj.getString(key);
		} else if (type == int.class || type == Integer.class) {
			return obj.getInt(key);
		} else if (type == long.class || type == Long.class) {
			return obj.getLong(key);
		} else if (type == double.class || type == Double.class) {
			return obj.getDouble(key);
		} else if (type == boolean.class || type == Boolean.class) {
			return obj.getBoolean(key);
		} else if (List.class.isAssignableFrom(type)) {
			// The field must be declared as List<SomeClass>; the element class is read from that
			// type argument.
			Class<?> itemType = (Class<?>) ((ParameterizedType) field
					.getGenericType()).getActualTypeArguments()[0];
			JSONArray array = obj.getJSONArray(key);
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				// Each element must be a JSON object, since it is parsed as an annotated class.
				list.add(parse(itemType, array.getJSONObject(i)));
			}
			return list;
		}
		// Any other field type is taken to be a nested annotated class and read recursively.
		return parse(type, obj.getJSONObject(key));
	}
}
