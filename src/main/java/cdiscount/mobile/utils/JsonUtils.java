package cdiscount.mobile.utils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * JSON reading and writing through the one Jackson ObjectMapper of the app, which the network
 * layer shares. Properties the models do not know are ignored.
 */
public class JsonUtils {

    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    // region Mapper

    /**
     * Returns the shared mapper (used by the network layer's converter).
     * @return the app's ObjectMapper
     */
    public static ObjectMapper getObjectMapper() {
        return OBJECT_MAPPER;
    }

    // endregion

    // region Read

    /**
     * Reads an object of the given class from a stream, which is closed afterwards.
     * @param inputStream JSON source
     * @param clazz class to read
     * @return the object read
     * @throws IOException when the stream can't be read or parsed
     */
    public static <T> T deserializeJson(InputStream inputStream, Class<T> clazz) throws IOException {
        try {
            return OBJECT_MAPPER.readValue(inputStream, clazz);
        } finally {
            inputStream.close();
        }
    }

    /**
     * Reads an object of the given class from a JSON string.
     * @param json JSON text
     * @param clazz class to read
     * @return the object read
     * @throws IOException when the text can't be parsed
     */
    public static <T> T deserializeJson(String json, Class<T> clazz) throws IOException {
        return OBJECT_MAPPER.readValue(json, clazz);
    }

    /**
     * Reads a map with typed keys and values from a JSON string.
     * @param json JSON object text
     * @param keyClass class of the keys
     * @param valueClass class of the values
     * @return the map read
     * @throws IOException when the text can't be parsed
     */
    public static <K, V> HashMap<K, V> deserializeJsonHashMap(String json, Class<K> keyClass, Class<V> valueClass) throws IOException {
        return OBJECT_MAPPER.readValue(json, TypeFactory.defaultInstance().constructMapType(HashMap.class, keyClass, valueClass));
    }

    // endregion

    // region Write

    /**
     * Writes an object as JSON text.
     * @param object object to write
     * @return its JSON text
     * @throws IOException when the object can't be written
     */
    public static String serializeJson(Object object) throws IOException {
        return OBJECT_MAPPER.writeValueAsString(object);
    }

    // endregion
}
