/*
 * Lesson endpoints for Retrofit: listing, fetching and searching lessons, reporting a finished
 * lesson, posting a review, and adding, deleting and liking comments. Reads return Observables.
 * Writes return Completables, which signal only success or error and ignore any reply body.
 */
package br.com.evvomex.rest.endpoint

import br.com.evvomex.model.Lesson
import br.com.evvomex.rest.request.AddCommentRequestBody
import br.com.evvomex.rest.request.LessonEvent
import br.com.evvomex.rest.request.LessonReview
import io.reactivex.Completable
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface LessonService {

    @Headers("application: mobile", "platform: android")
    @GET("mobile/lessons")
    fun list(@Query("subarea") subarea: String?): Observable<List<Lesson>>

    @Headers("application: mobile", "platform: android")
    @GET("mobile/lessons/{id}")
    fun get(@Path("id") id: String): Observable<Lesson>

    /**
     * Goes to lessons/{lesson_slug}/finished without the mobile prefix and sends the LessonEvent
     * as JSON.
     */
    @Headers("Content-Type: application/json", "application: mobile", "platform: android")
    @POST("lessons/{lesson_slug}/finished")
    fun lessonEvent(
        @Path("lesson_slug") lessonSlug: String,
        @Body event: LessonEvent
    ): Completable

    @Headers("Content-Type: application/json", "application: mobile", "platform: android")
    @POST("mobile/lessons/{lesson_slug}/review")
    fun review(@Path("lesson_slug") lesson_slug: String, @Body review: LessonReview): Completable

    /**
     * Both query and area are required non-null strings and are appended as the query and area URL
     * parameters.
     */
    @Headers("application: mobile", "platform: android")
    @GET("mobile/search")
    fun search(@Query("query") query: String, @Query("area") area: String): Observable<List<Lesson>>

    @Headers("Content-Type: application/json", "application: mobile", "platform: android")
    @POST("mobile/comments")
    fun addComment(@Body body: AddCommentRequestBody): Completable

    /**
     * Retrofit reads the annotations regardless of their order; this is a DELETE with no body.
     */
    @DELETE("mobile/comments/{comment_id}")
    @Headers("application: mobile", "platform: android")
    fun deleteComment(@Path("comment_id") commentId: String): Completable

    @Headers("application: mobile", "platform: android")
    @POST("mobile/comments/{comment_id}/like")
    fun likeComment(@Path("comment_id") commentId: String): Completable

}
