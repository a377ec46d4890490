/*
 * Three difficulty levels, each with a string value and a display label.
 */
package br.com.evvomex.model.enums

enum class ExerciseDifficulty(val value: String, val label:String) {
    EASY("easy", "Fácil"),
    MEDIUM("medium", "Médio"),
    HARD("hard", "Difícil")
}
