package com.bralato.skinsforminecraftpro.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The server's calls, relative to the base URL each screen gives Retrofit.
 */
public interface Api {

    @GET("api")
    Call<VerivcodRlt> verivcodRequest(@Query("action") String action, @Query("versioncode") String versionCode);

    @GET("list")
    Call<Promotion> getPromotionApp();
}
