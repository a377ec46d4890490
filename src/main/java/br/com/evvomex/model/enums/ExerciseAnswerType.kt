/*
 * Exercise answer types, each with a string value and a Portuguese display label.
 */
package br.com.evvomex.model.enums

enum class ExerciseAnswerType(val value: String, val label:String) {
    SINGLE_ANSWER("single_answer", "Esta resposta é única"),
    MULTIPLE_ANSWER("multiple_answer", "Esta resposta é somatória"),
    DISCURSIVE("discursive", "Esta resposta é discursiva")
}
