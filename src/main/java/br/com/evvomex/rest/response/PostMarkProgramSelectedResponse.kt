package br.com.evvomex.rest.response

/**
 * Reply to selecting a program; the programs are reloaded only when ok is true.
 */
class PostMarkProgramSelectedResponse {
    var ok: Boolean = false
}
