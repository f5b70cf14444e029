package e.g.a;

public final class e_2 {
    public static f_2 a = new f_2();

    public static void a(c_2 adapter) {
        a.b.add(adapter);
    }

    public static void b(String message, Object... args) {
        a.f(6, null, message, args);
    }

    public static f_2 c(String tag) {
        f_2 printer = a;
        if (printer != null) {
            printer.a.set(tag);
            return printer;
        }
        throw null;
    }
}
