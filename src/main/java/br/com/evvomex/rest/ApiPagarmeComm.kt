/*
 * Sets up one Retrofit stack for the base URL in URL_BASE and hands out typed service proxies
 * built from it. The init block builds an OkHttp client with basic logging and 30-second timeouts,
 * a default Gson, and a Retrofit that uses Gson conversion and RxJava2 call adapters. The
 * companion shares one lazily built instance, and create() caches each proxy.
 */
package br.com.evvomex.rest

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import javax.inject.Inject
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ApiPagarmeComm @Inject constructor() {

    companion object : RetrofitPagarmeInit<ApiPagarmeComm>(::ApiPagarmeComm)

    /**
     * Read only in the init block when mRetrofit is built, so changing it later does not redirect
     * requests.
     */
    var URL_BASE = "https://api.pagar.me/1/"

    // Services already created, keyed by the interface simple name
    private val mServicesPool = HashMap<String, Any?>()
    lateinit var mRetrofit: Retrofit

    lateinit var mHttpClient: OkHttpClient
    lateinit var gson: Gson

    init {
        val mHttpLoggingInterceptor =
            HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BASIC }

        mHttpClient = OkHttpClient.Builder()
            .retryOnConnectionFailure(true)
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(mHttpLoggingInterceptor)
            .build()

        gson = GsonBuilder().create()

        mRetrofit = Retrofit.Builder()
            .baseUrl(URL_BASE)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(mHttpClient)
            .build()
    }

    fun gson(): Gson = gson

    fun <Any> create(service: Class<Any>): kotlin.Any? {

        val serviceName = service.simpleName
        // Example: calling create(UserService::class.java) twice builds the proxy once under the
        // key "UserService" and returns that same object both times.
        if (!mServicesPool.containsKey(serviceName)) {
            mServicesPool[serviceName] = mRetrofit.create(service)
        }

        return mServicesPool[serviceName]
    }

}
