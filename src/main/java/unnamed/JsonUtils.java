/*
 * Converts a map to a JSONObject one level deep. Strings and plain values are copied, a List of
 * Maps becomes an array of objects and a Map becomes an object; anything nested deeper is put as
 * it is.
 */
package unnamed;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {

    public static JSONObject toJsonObject(Map<String, Object> map) {
        JSONObject obj = new JSONObject();
        // Any Throwable, such as a ClassCastException from a list item that is not a Map, stops
        // the loop and returns the entries put so far.
        try {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                if (entry.getValue() instanceof String) {
                    obj.put(entry.getKey().toString(), entry.getValue().toString());
                } else if (entry.getValue() instanceof List) {
                    JSONArray array = new JSONArray();
                    for (Map item : (List<Map>) (entry.getValue())) {
                        JSONObject itemObj = new JSONObject();
                        for (Map.Entry it : ((Set<Map.Entry>) item.entrySet())) {
                            itemObj.put(it.getKey().toString(), it.getValue());
                        }
                        array.put(itemObj);
                    }
                    obj.put(entry.getKey().toString(), array);
                }  else if (entry.getValue() instanceof Map) {
                    JSONObject mapObj = new JSONObject();
                    for (Map.Entry it : ((Set<Map.Entry>) ((Map) entry.getValue()).entrySet())) {
                        mapObj.put(it.getKey().toString(), it.getValue());
                    }
                    obj.put(entry.getKey().toString(), mapObj);
                } else {
                    // A null value matches no instanceof check and reaches here, where
                    // JSONObject.put with null removes the key.
                    obj.put(entry.getKey().toString(), entry.getValue());
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return obj;
    }

}
