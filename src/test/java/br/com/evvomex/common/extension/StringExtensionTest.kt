/*
 * Checks the email validator, both as a String extension and as a plain function, and the
 * eight-character password rule.
 */
package br.com.evvomex.common.extension

import br.com.evvomex.AppTest
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class StringExtensionTest : AppTest() {

    @Test
    fun emailsNeedAUserAndADomain() {
        assertTrue("aluno@exemplo.com.br".isEmailValid())
        assertTrue(isEmailValid("aluno.teste+1@exemplo.com"))
        // Each rejected input is also passed as the assertion message, so a failure names the
        // case.
        listOf("", "aluno", "aluno@", "@exemplo.com", "aluno exemplo@x.com").forEach { assertFalse(it, it.isEmailValid()) }
    }

    @Test
    fun passwordsNeedEightCharacters() {
        assertTrue("senha123".isValidPassword())
        assertFalse("senha12".isValidPassword())
    }
}
