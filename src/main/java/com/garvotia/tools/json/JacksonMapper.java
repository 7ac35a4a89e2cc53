package com.garvotia.tools.json;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

public class JacksonMapper {
	private static final ObjectMapper mapper = new ObjectMapper()
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	public static String object2json(Object o) {
		try {
			return mapper.writeValueAsString(o);
		} catch (Exception e) {
			return null;
		}
	}

	public static <T> T json2Object(String json, Class<T> cls) {
		try {
			return mapper.readValue(json, cls);
		} catch (Exception e) {
			return null;
		}
	}

	// reads json as cls<className>, e.g. (BaseEntity.class, "...TmsRes") -> BaseEntity<TmsRes>
	public static <T extends C, C> T json2BaseEneity(String json, Class<? extends C> cls, String className) {
		try {
			return mapper.readValue(json, mapper.getTypeFactory().constructParametricType(cls, Class.forName(className)));
		} catch (Exception e) {
			return null;
		}
	}

	// text of a top-level key; "" when the key is missing or null or the json unreadable
	public static String getResultCode(String json, String key) {
		try {
			JsonNode node = mapper.readTree(json).get(key);
			return node == null || node.isNull() ? "" : node.asText();
		} catch (Exception e) {
			return "";
		}
	}

	public static String getErrorInfoByKey(String json, String key) {
		return getResultCode(json, key);
	}
}
