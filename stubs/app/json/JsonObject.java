package app.json;

import java.util.LinkedHashMap;

/** Stand-in for a JSON library's object: keys in the order read. */
public class JsonObject extends LinkedHashMap<Object, Object> {
}
