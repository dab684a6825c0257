package com.belvomex.controller.api;

import com.belvomex.controller.utils.Constant;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

/**
 * Builds a Retrofit client for one base address, with Gson reading the replies. The screens make a
 * new one for every request.
 */
public class RestClient {

    private ApiService mApiService;

    public RestClient(String baseUrl) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constant.resolveUrl(baseUrl))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        mApiService = retrofit.create(ApiService.class);
    }

    public ApiService getApiService() {
        return mApiService;
    }
}
