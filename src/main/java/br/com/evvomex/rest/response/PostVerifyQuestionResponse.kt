package br.com.evvomex.rest.response

/**
 * Reply to an exercise answer. Nothing of it is read: a successful reply is enough.
 */
class PostVerifyQuestionResponse
