/*
 * Room type converters that store a list of strings as one JSON text column and read it back. Both
 * directions use a single static Jackson ObjectMapper.
 */
package xin.dayukeji.chengguo.persistence.converter;

import android.util.Log;

import androidx.room.TypeConverter;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Room 类型转换：字符串列表与 JSON 字符串互转。
 */
public class ListConverter {

    private static final String TAG = ListConverter.class.getSimpleName();
    private static final ObjectMapper mapper;

    static {
        mapper = new ObjectMapper();
    }

    @TypeConverter
    public static String strList2Json(List<String> list) {
        String result = null;
        try {
            // If serialization fails, the error is logged and null is returned, so the column
            // receives null instead of the call throwing.
            result = mapper.writeValueAsString(list);
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        }
        return result;
    }

    @TypeConverter
    public static List<String> json2StrList(String jsonStr) {
        List<String> result = null;
        try {
            // The parametric type ArrayList of String tells Jackson which concrete list and
            // element type to build from the JSON array.
            JavaType type = getCollectionType(ArrayList.class, String.class);
            result = mapper.readValue(jsonStr, type);
        } catch (IOException e) {
            // If parsing fails, the stack trace is printed and the method returns null rather than
            // an empty list.
            e.printStackTrace();
        }
        return result;
    }

    private static JavaType getCollectionType(Class<?> collectionClass, Class<?>... elementClasses) {
        return mapper.getTypeFactory().constructParametricType(collectionClass, elementClasses);
    }

}
