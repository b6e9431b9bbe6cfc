package co.garlador.garlador;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Gson's type of a share's data: a map of names to JSON values.
 */
final class MapTypeToken extends TypeToken<Map<String, Object>> {
}
