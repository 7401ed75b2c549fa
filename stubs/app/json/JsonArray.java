package app.json;

import java.util.ArrayList;

/** Stand-in for a JSON library's array. */
public class JsonArray extends ArrayList<Object> {
}
