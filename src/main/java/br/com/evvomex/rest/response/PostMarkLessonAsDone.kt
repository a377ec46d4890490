package br.com.evvomex.rest.response

import br.com.evvomex.model.ProgramContent

/**
 * Reply to marking a content as done: the content with its new done flag.
 */
class PostMarkLessonAsDone {
    var content: ProgramContent = ProgramContent()
}
