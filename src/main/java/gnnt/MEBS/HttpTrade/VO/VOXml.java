/*
 * Writes request and reply objects as nested XML elements by reflection. fields lists the instance
 * fields of a class chain, superclass first; appendFields reads each field of one object;
 * appendElement writes one element and recurses into appendFields for any value isSimple rejects.
 * Every simple value passes through escape. Output goes into a StringBuilder the caller owns, and
 * no root element or declaration is added here.
 */
package gnnt.MEBS.HttpTrade.VO;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 请求包、应答包写成 XML 的公共方法：字段名作元素名，跳过静态字段和编译器生成的字段。
 */
public final class VOXml {

    private VOXml() {
    }

    /**
     * 取 clazz 及其父类（到 stop 为止，不含 stop）的非静态、非合成字段，父类的在前。
     */
    public static List<Field> fields(Class<?> clazz, Class<?> stop) {
        ArrayList<Class<?>> chain = new ArrayList<Class<?>>();
        // Each class is inserted at the front, so superclass fields come first: for C extends B
        // extends A with stop A, the chain is B then C. If stop is not in the hierarchy, the walk
        // runs up to Object, which is never included.
        for (Class<?> c = clazz; c != null && c != stop && c != Object.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        ArrayList<Field> list = new ArrayList<Field>();
        for (Class<?> c : chain) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) {
                    continue;
                }
                // Lets f.get in appendFields read private and protected fields.
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    /** 是否按文本写/读的类型：字符串、数字、布尔、字符 */
    public static boolean isSimple(Class<?> type) {
        return type.isPrimitive() || type == String.class || Number.class.isAssignableFrom(type)
                || type == Boolean.class || type == Character.class;
    }

    /** 写出 obj 各字段的元素，null 不写，集合逐项写成同名元素 */
    static void appendFields(StringBuilder sb, Object obj, Class<?> stop) {
        for (Field f : fields(obj.getClass(), stop)) {
            Object value;
            try {
                value = f.get(obj);
            } catch (IllegalAccessException e) {
                continue;
            }
            // An empty collection writes nothing, the same as a null one. Each item becomes its
            // own element under the field's name, and appendElement skips null items.
            if (value instanceof Collection) {
                for (Object item : (Collection<?>) value) {
                    appendElement(sb, f.getName(), item);
                }
            } else {
                appendElement(sb, f.getName(), value);
            }
        }
    }

    private static void appendElement(StringBuilder sb, String name, Object value) {
        if (value == null) {
            return;
        }
        sb.append('<').append(name).append('>');
        // The test uses the runtime class, so a boxed Integer held in an Object field is still
        // written as text.
        if (isSimple(value.getClass())) {
            sb.append(escape(String.valueOf(value)));
        } else {
            // Nested objects always use Object.class as stop, so all of their inherited fields are
            // written, whatever stop the top-level call passed.
            appendFields(sb, value, Object.class);
        }
        sb.append("</").append(name).append('>');
    }

    /** XML 转义 */
    public static String escape(String s) {
        if (s == null) {
            return "";
        }
        // Example: a<b&c becomes a&lt;b&amp;c. The extra 16 only sizes the buffer up front.
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&':
                    sb.append("&amp;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                case '\'':
                    sb.append("&apos;");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }
}
