/*
 * Builds the mapper once, when the class is first used, and hands the same instance to every
 * caller without copying it. A Jackson mapper may be shared across threads once it is configured.
 * A setting changed here changes how every response is read.
 */
package co.dormelix.shared.api.util;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Holds the one Jackson {@link ObjectMapper} that the REST template and JSONUtil share. Properties
 * that a JSON class does not declare are skipped instead of failing the whole response.
 */
public class ObjectMapperUtil {

	private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper()
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	private ObjectMapperUtil() {
	}

	public static ObjectMapper getObjectMapper() {
		return OBJECT_MAPPER;
	}
}
