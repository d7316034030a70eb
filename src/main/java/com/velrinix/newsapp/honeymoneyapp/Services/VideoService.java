/*
 * Retrofit endpoints that return Videosss pages, one filtered by category id and one covering all
 * videos, each taking its page number as a query parameter.
 */
package com.velrinix.newsapp.honeymoneyapp.Services;

import com.velrinix.newsapp.honeymoneyapp.Model.Videosss;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface VideoService {

    @GET("api.php?get_news")
    Call<Videosss> getCategoryVideos(@Query("catid") int catId,
                                   @Query("page") int pageNumber);

    @GET("api.php?all_video")
    Call<Videosss> getPopularVideos(@Query("page") int pageNumber);
}
