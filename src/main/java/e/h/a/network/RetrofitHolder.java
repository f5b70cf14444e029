package e.h.a.network;

import l.y;

public class RetrofitHolder {
    public static y retrofit;
}
