/*
 * One shared Retrofit instance kept in a mutable static field, null until assigned.
 */
package e.h.a.network;

import retrofit2.Retrofit;

public class RetrofitHolder {
    public static Retrofit retrofit;
}
