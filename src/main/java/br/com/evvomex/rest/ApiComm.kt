/*
 * Builds the main backend Retrofit client and hands out one cached proxy per endpoint interface
 * through the typed getters. The init block first adds a header interceptor, then a HEADERS-level
 * logger whose output masks the Authorization line, then builds Gson and Retrofit bound to
 * URL_BASE. Every request gets application and platform headers. A bearer token from UserSession's
 * current user is added unless the URL contains auth/login. SupportInterceptor is a separate class
 * that applies the same token rule with a JSON Content-Type, but without the application and
 * platform headers.
 */
package br.com.evvomex.rest

import br.com.evvomex.application.UserSession
import br.com.evvomex.rest.endpoint.AreaService
import br.com.evvomex.rest.endpoint.CoursesService
import br.com.evvomex.rest.endpoint.LessonService
import br.com.evvomex.rest.endpoint.PaymentService
import br.com.evvomex.rest.endpoint.SubareaService
import br.com.evvomex.rest.endpoint.UserService
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.io.IOException
import java.util.HashMap
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ApiComm @Inject constructor() {

    /**
     * create fills this lazily, and entries live as long as this ApiComm instance.
     */
    private val mServicesPool = HashMap<String, Any>()

    lateinit var mHttpClient: OkHttpClient

    /**
     * As in the CEP client, this is read before init runs. An evvomex.server value ending in "/"
     * gets "api/backend/v2/" appended.
     */
    var URL_BASE = System.getProperty("evvomex.server")?.let { it + "api/backend/v2/" } ?: "https://backend-mobile.app.example/api/backend/v2/"


    lateinit var gson: Gson

    /**
     * Returns the same Gson the converter uses, so manual parsing matches response parsing.
     */
    fun gson(): Gson {
        return gson
    }

    lateinit var mRetrofit: Retrofit

    fun userService(): UserService {
        return create(UserService::class.java) as UserService
    }


    fun lessonService(): LessonService {
        return create(LessonService::class.java) as LessonService
    }

    fun areaService(): AreaService {
        return create(AreaService::class.java) as AreaService
    }

    fun subAreaService(): SubareaService {
        return create(SubareaService::class.java) as SubareaService
    }

    fun paymentService(): PaymentService {
        return create(PaymentService::class.java) as PaymentService
    }

    fun courseService(): CoursesService {
        return create(CoursesService::class.java) as CoursesService
    }


    /**
     * Sets a JSON Content-Type on every request. It adds the bearer token only when a user is
     * present and the URL is not a login call.
     */
    class SupportInterceptor : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val requestBuilder = chain.request().newBuilder()
            val url = chain.request().url().toString()

            requestBuilder.header("Content-Type", "application/json")

            // The user is read on each request, so a login or logout applies to the next call
            // without rebuilding the client.
            val user = UserSession.getInstance().user

            // This is a substring match on the whole URL, so both a path ending in auth/login and
            // a query containing that text skip the token.
            if (url.contains("auth/login") == false && user != null) {
                requestBuilder.header("Authorization", "Bearer " + user.access_token);
            }

            return chain.proceed(requestBuilder.build())
        }

    }



    /**
     * Proxies are created on first request and then returned from the pool, so repeated getter
     * calls yield the same object.
     */
    fun <T : Any> create(service: Class<T>): Any? {
        // one service instance is kept per interface name
        if (!mServicesPool.containsKey(service.simpleName)) {
            mServicesPool[service.simpleName] = mRetrofit.create(service)
        }
        return mServicesPool[service.simpleName]
    }

    /**
     * The companion passes this no-argument constructor to RetrofitInit.
     */
    companion object : RetrofitInit<ApiComm>(::ApiComm)

    init {
        /**
         * This logger is added after the header interceptor, so it sees the Authorization line;
         * the custom Logger masks that line before passing each message on.
         */
        val interceptor = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger { message ->
            // keep the bearer token out of the log
            HttpLoggingInterceptor.Logger.DEFAULT.log(
                    if (message.startsWith("Authorization:")) "Authorization: <redacted>" else message)
        })
        /**
         * HEADERS logs request and response lines and headers, but not bodies.
         */
        interceptor.level = HttpLoggingInterceptor.Level.HEADERS

        mHttpClient = OkHttpClient.Builder()
                .addInterceptor(object : Interceptor {

                    @Throws(IOException::class)
                    override fun intercept(chain: Interceptor.Chain): Response {
                        val requestBuilder = chain.request().newBuilder()
                        val url = chain.request().url().toString()


                        // These two headers go on every request, login calls included.
                        requestBuilder.header("application", "mobile")
                        requestBuilder.header("platform", "android")

                        val user = UserSession.getInstance().user

                        // With no current user, the request goes out without an Authorization
                        // header.
                        if (user != null && url.contains("auth/login") == false) {
                            requestBuilder.header("Authorization", "Bearer " + user.access_token);
                        }

                        return chain.proceed(requestBuilder.build())
                    }

                })
                .retryOnConnectionFailure(true)
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .build()

        gson = GsonBuilder()
                .create()

        /**
         * Every proxy from create shares this client's interceptors, retries and timeouts.
         */
        mRetrofit = Retrofit.Builder()
                .baseUrl(URL_BASE)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(mHttpClient)
                .build()
    }
}
