/*
 * Search areas, each with a string slug and an index from 0 to 13. The indexes follow declaration
 * order, so each index equals the entry's ordinal.
 */
package br.com.evvomex.model.enums

enum class SearchArea(val index: Int, val slug: String) {

    All(0, ""),
    Biology(1, "biologia"),
    Chemical(2, "quimica"),
    Physic(3, "fisica"),
    Math(4, "matematica"),
    History(5, "historia"),
    Geography(6, "geografia"),
    Philosophy(7, "filosofia"),
    Sociology(8, "sociologia"),
    Lite(9, "literatura"),
    Portuguese(10, "portugues"),
    Red(11, "redacao"),
    Inter(12, "interdisciplinar"),
    Divers(13, "diversas")
}
