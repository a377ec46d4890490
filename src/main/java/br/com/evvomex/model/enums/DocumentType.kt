/*
 * Document types CPF and CNPJ, each carrying its lowercase string value.
 */
package br.com.evvomex.model.enums

enum class DocumentType(val value: String) {
    CPF("cpf"),
    CNPJ("cnpj")
}
