package e.g.a;

import android.util.Log;

public class g_2 implements e.g.a.b {
    public final d_2 d;
    public final int a;
    public final int b;
    public final boolean c;
    public final String e;

    public static class b {
        public d_2 d;
        public int a = 2;
        public int b = 0;
        public boolean c = true;
        public String e = "PRETTY_LOGGER";

        public b() {
        }
    }

    public g_2(b builder) {
        this.a = builder.a;
        this.b = builder.b;
        this.c = builder.c;
        this.d = builder.d;
        this.e = builder.e;
    }

    public final void a(int priority, String tag, String chunk) {
        if (chunk == null) {
            throw null;
        }
        if (this.d == null) {
            throw null;
        }
        String logTag = tag == null ? "NO_TAG" : tag;
        Log.println(priority, logTag, chunk);
    }

    public final void b(int priority, String tag, String content) {
        for (String line : content.split(System.getProperty("line.separator"))) {
            a(priority, tag, "│ " + line);
        }
    }
}
