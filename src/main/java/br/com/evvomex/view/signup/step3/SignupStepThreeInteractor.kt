/*
 * Holds the ApiComm client for signup step three and exposes no operations of its own.
 */
package br.com.evvomex.view.signup.step3

import br.com.evvomex.rest.ApiComm

class SignupStepThreeInteractor(val apiComm: ApiComm) {

    private companion object {
        val TAG: String = SignupStepThreeInteractor::class.java.simpleName
    }

}
