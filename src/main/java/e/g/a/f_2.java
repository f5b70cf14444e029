package e.g.a;

import d.w.z;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class f_2 {
    public final List<c_2> b = new ArrayList();
    public final ThreadLocal<String> a = new ThreadLocal<>();

    public f_2() {
    }

    public void a(Object object) {
        String message;
        String nullText = "null";
        if (object == null) {
            message = nullText;
        } else if (!object.getClass().isArray()) {
            message = object.toString();
        } else if (object instanceof boolean[]) {
            message = Arrays.toString((boolean[]) object);
        } else if (object instanceof byte[]) {
            message = Arrays.toString((byte[]) object);
        } else if (object instanceof char[]) {
            message = Arrays.toString((char[]) object);
        } else if (object instanceof short[]) {
            message = Arrays.toString((short[]) object);
        } else if (object instanceof int[]) {
            message = Arrays.toString((int[]) object);
        } else if (object instanceof long[]) {
            message = Arrays.toString((long[]) object);
        } else if (object instanceof float[]) {
            message = Arrays.toString((float[]) object);
        } else if (object instanceof double[]) {
            message = Arrays.toString((double[]) object);
        } else {
            message = object instanceof Object[] ? Arrays.deepToString((Object[]) object) : "Couldn't find a correct type for the object";
        }
        f(3, null, message);
    }

    public void b(String message, Object... args) {
        f(6, null, message, args);
    }

    public void c(String message, Object... args) {
        f(4, null, message, args);
    }

    public void d(String json) {
        if (z.x(json)) {
            a("Empty/Null json content");
            return;
        }
        try {
            String trimmed = json.trim();
            if (trimmed.startsWith("{")) {
                a(new JSONObject(trimmed).toString(2));
            } else if (trimmed.startsWith("[")) {
                a(new JSONArray(trimmed).toString(2));
            } else {
                f(6, null, "Invalid Json");
            }
        } catch (JSONException e) {
            f(6, null, "Invalid Json");
        }
    }

    public synchronized void e(int priority, String tag, String message, Throwable throwable) {
        if (throwable != null) {
            if (message != null) {
                StringBuilder sb = new StringBuilder();
                sb.append(message);
                sb.append(" : ");
                sb.append(z.q(throwable));
                message = sb.toString();
            }
        }
        if (!(throwable == null || message != null)) {
            message = z.q(throwable);
        }
        if (z.x(message)) {
            message = "Empty/NULL log message";
        }
        for (c_2 adapter : this.b) {
            if (adapter.a(priority, tag)) {
                adapter.b(priority, tag, message);
            }
        }
    }

    public final synchronized void f(int priority, Throwable throwable, String message, Object... args) {
        String tag = null;
        if (message == null) {
            throw null;
        }
        // A tag set for the next call is used once and then cleared
        String onceTag = this.a.get();
        if (onceTag != null) {
            this.a.remove();
            tag = onceTag;
        }
        e(priority, tag, args != null && args.length != 0 ? String.format(message, args) : message, throwable);
    }
}
