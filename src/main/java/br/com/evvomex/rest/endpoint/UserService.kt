/*
 * User endpoints for login, signup, pushing a messaging token, fetching the current user and
 * listing plans. Each returns an RxJava Observable of the decoded reply body.
 */
package br.com.evvomex.rest.endpoint

import br.com.evvomex.model.Plan
import br.com.evvomex.model.User
import br.com.evvomex.rest.request.LoginRequest
import br.com.evvomex.rest.request.SignupRequest
import br.com.evvomex.rest.request.UpdateFirebaseTokenRequest
import br.com.evvomex.rest.response.LoginResponse
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT

interface UserService {

    @Headers("Content-Type: application/json", "application: mobile", "platform: android")
    @POST("auth/login")
    fun login(@Body login: LoginRequest): Observable<LoginResponse>

    @Headers("Content-Type: application/json", "application: mobile", "platform: android")
    @POST("user")
    fun signup(@Body signupRequest: SignupRequest): Observable<User>

    /**
     * Typed as a raw ResponseBody, so no model is decoded from the reply.
     */
    @Headers("Content-Type: application/json", "application: mobile", "platform: android")
    @PUT("mobile/user/token")
    fun updateFirebaseToken(@Body updateFirebaseTokenRequest: UpdateFirebaseTokenRequest): Observable<ResponseBody>

    /**
     * A POST with no body even though it only fetches the user; the reply decodes as User.
     */
    @Headers("Content-Type: application/json", "application: mobile", "platform: android")
    @POST("mobile/auth/me")
    fun getUser(): Observable<User>

    /**
     * The only call in this interface without the application and platform headers.
     */
    @GET("mobile/plans")
    fun getPlans(): Observable<List<Plan>>
}
