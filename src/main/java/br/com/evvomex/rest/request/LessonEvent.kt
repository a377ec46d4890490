/*
 * Lesson events as a sealed hierarchy; OnFinished carries the event string "on_finish".
 */
package br.com.evvomex.rest.request

sealed class LessonEvent (val event : String){
    class OnFinished : LessonEvent("on_finish")
}
