package br.com.evvomex.model

/*
* Status possíveis de um Download
* NAO_INICIADO, PENDENTE, REQUISITADO, BAIXANDO,
* PAUSADO, CANCELADO, COMPLETO, ERRO, BAIXADO_PARCIAL
*/
enum class StatusDownload {
    /**
     * Ordinals follow declaration order, so NAO_INICIADO is 0 and BAIXADO_PARCIAL is 8.
     */
    NAO_INICIADO,
    PENDENTE,
    REQUISITADO,
    BAIXANDO,
    PAUSADO,
    CANCELADO,
    COMPLETO,
    ERRO,
    BAIXADO_PARCIAL
}
