/*
 * Retrofit interface that lists the subareas of one area, passed as the required area query
 * parameter of mobile/subareas.
 */
package br.com.evvomex.rest.endpoint

import br.com.evvomex.model.Subarea
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface SubareaService {

    @Headers("application: mobile", "platform: android")
    @GET("mobile/subareas")
    fun list(@Query("area") area: String): Observable<List<Subarea>>

}
