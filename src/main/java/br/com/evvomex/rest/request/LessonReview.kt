/*
 * Lesson reviews as a sealed hierarchy; Liked carries "like" and Disliked carries "dislike".
 */
package br.com.evvomex.rest.request

sealed class LessonReview(val review : String){
    class Liked : LessonReview("like")
    class Disliked : LessonReview("dislike")

}
