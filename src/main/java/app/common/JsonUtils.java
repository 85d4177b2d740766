/*
 * Wraps fastjson to serialize objects and to parse JSON text into a single object or a typed list.
 */
package app.common;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class JsonUtils {

    // object to JSON string
    public static String toJsonString(Object object) {
        return JSON.toJSONString(object);
    }

    /**
     * 字符串转换为对象
     */
    public static <T> T parseObject(Class<T> clazz, CharSequence content) {
        // Appending "" turns the CharSequence into a String; a null content becomes the text
        // "null".
        return JSON.parseObject(content + "", clazz);
    }

    /**
     * 字符串转换为数组对象
     */
    public static <T> List<T> parseArray(Class<T> clazz, CharSequence content) {
        return JSON.parseArray(content + "", clazz);
    }


}
