/*
 * Retrofit endpoint set in which every method takes its URL per call via @Url, resolved against
 * the base URL when relative; the String results depend on a converter registered on the Retrofit
 * instance.
 */
package e.h.a.network;

import okhttp3.ResponseBody;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {
    @FormUrlEncoded
    @POST
    Call<String> postWithParams(@Url String url, @HeaderMap Map<String, String> headers, @FieldMap Map<String, String> fields);

    @POST
    Call<String> postJson(@Url String url, @Body String body, @HeaderMap Map<String, String> headers);

    @POST
    Call<String> postBody(@Url String url, @HeaderMap Map<String, String> headers, @Body String body);

    @GET
    Call<String> getWithHeaders(@Url String url, @HeaderMap Map<String, String> headers);

    @GET
    Call<String> getText(@Url String url);

    @GET
    @Streaming
    Call<ResponseBody> getBytes(@Url String url);
}
