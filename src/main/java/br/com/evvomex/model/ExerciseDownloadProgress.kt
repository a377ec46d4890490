/*
 * Carries download progress with its statement file, exercise, program content and an optional
 * error message.
 */
package br.com.evvomex.model

import br.com.downloader.Progress

open class ExerciseDownloadProgress(var chapters: StatementFile?, var exercise: Exercise?, var progress: Progress, var programContent: ProgramContent?) {
    var errorMessage: String? = null

}
