/*
 * Builds a Retrofit client for the CEP service and hands out cached endpoint proxies. The init
 * block builds one OkHttpClient with connection retries, 30-second timeouts and full body logging.
 * It then builds a default Gson and a Retrofit bound to URL_BASE with Gson conversion and RxJava2
 * call adapters. create makes each service proxy once and reuses it from the pool, and cepService
 * is the typed entry point.
 */
package br.com.evvomex.rest

import br.com.evvomex.rest.endpoint.CEPService
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.util.HashMap
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ApiCEPComm @Inject constructor() {

    /**
     * This is read while the instance is built, and init below uses it, so later writes to this
     * var never reach mRetrofit. An evvomex.server value ending in "/" gets "ws/" appended,
     * because Retrofit requires a base URL ending in a slash.
     */
    var URL_BASE = System.getProperty("evvomex.server")?.let { it + "ws/" } ?: "https://viacep.com.br/ws/"

    private val mServicesPool = HashMap<String, Any>()

    lateinit var mHttpClient: OkHttpClient

    fun gson(): Gson {
        return gson
    }

    lateinit var gson: Gson

    lateinit var mRetrofit: Retrofit

    /**
     * Keys are simple class names, so every interface passed here needs a distinct one. The typed
     * getters cast the returned Any.
     */
    fun <T : Any> create(service: Class<T>): Any? {
        // one service instance is kept per interface name
        if (!mServicesPool.containsKey(service.simpleName))
            mServicesPool[service.simpleName] = mRetrofit.create(service)
        return mServicesPool[service.simpleName]
    }

    fun cepService(): CEPService {
        return create(CEPService::class.java) as CEPService
    }


    companion object : RetrofitCEPInit<ApiCEPComm>(::ApiCEPComm)

    init {
        val interceptor = HttpLoggingInterceptor()
        /**
         * BODY logs full request and response bodies as well as headers.
         */
        interceptor.level = HttpLoggingInterceptor.Level.BODY

        mHttpClient = OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .build()

        gson = GsonBuilder()
                .create()

        /**
         * This is built last because it needs the client, Gson and URL_BASE set above.
         */
        mRetrofit = Retrofit.Builder()
                .baseUrl(URL_BASE)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(mHttpClient)
                .build()
    }

}
