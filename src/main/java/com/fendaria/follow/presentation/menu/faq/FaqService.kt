/*
 * Retrofit endpoint that fetches a FaqResponse by GET from a full URL.
 */
package com.fendaria.follow.presentation.menu.faq

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

interface FaqService {
    @GET
    fun fetchFaq(@Url url: String): Call<FaqResponse>
}
