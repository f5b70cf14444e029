package e.g.a;

public interface c_2 {
    boolean a(int priority, String tag);

    void b(int priority, String tag, String message);
}
