/*
 * Retrofit interface with one GET that emits the list of areas from mobile/areas.
 */
package br.com.evvomex.rest.endpoint

import br.com.evvomex.model.Area
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Headers

interface AreaService {

    @Headers("application: mobile", "platform: android")
    @GET("mobile/areas")
    fun list(): Observable<List<Area>>

}
