/*
 * Retrofit interface with one GET that fetches the address for a CEP at {cep}/json, under the base
 * URL of the Retrofit that builds it.
 */
package br.com.evvomex.rest.endpoint

import br.com.evvomex.rest.response.GetCepResponse
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

interface CEPService {

    @Headers("application: mobile", "platform: android")
    @GET("{cep}/json")
    fun getAddressByCep(
        @Path("cep") cep: String
    ): Observable<GetCepResponse>

}
