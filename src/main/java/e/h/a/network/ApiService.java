package e.h.a.network;

import i.g0;

import java.util.HashMap;
import java.util.Map;

import l.e0.d_2;
import l.e0.e_2;
import l.e0.f_2;
import l.e0.j_2;
import l.e0.n;
import l.e0.v;
import l.e0.w;

public interface ApiService {
    @e_2
    @n
    l.b<String> postForm(@w String url, @j_2 Map<String, String> params, @d_2 HashMap<String, String> fields);

    @n
    l.b<String> postBody(@w String url, @l.e0.a String body, @j_2 Map<String, String> params);

    @n
    l.b<String> postQueryBody(@w String url, @j_2 Map<String, String> params, @l.e0.a String body);

    @f_2
    l.b<String> getQuery(@w String url, @j_2 Map<String, String> params);

    @f_2
    l.b<String> getRaw(@w String url);

    @f_2
    @v
    l.b<g0> getBytes(@w String url);
}
