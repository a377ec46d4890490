/*
 * Checks CPF validation: a number passes only when both verifier digits match, with or without the
 * dots and dash mask, and it fails on repeated digits, on a wrong length and on null.
 */
package br.com.evvomex.utils

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class CPF_CNPJValidatorTest {

    @Test
    fun aCpfPassesOnlyWithBothVerifierDigitsRightMaskedOrNot() {
        assertTrue(CPF_CNPJValidator.isValidCPF("52998224725"))
        assertTrue(CPF_CNPJValidator.isValidCPF("529.982.247-25"))
        assertTrue(CPF_CNPJValidator.isValidCPF("10000000019")) // a first digit of 10 counts as 0
        assertFalse(CPF_CNPJValidator.isValidCPF("52998224735")) // first verifier wrong
        assertFalse(CPF_CNPJValidator.isValidCPF("52998224724")) // second verifier wrong
        // Every digit the same is rejected even though its verifier digits work out right.
        assertFalse(CPF_CNPJValidator.isValidCPF("111.111.111-11"))
        // Ten digits are one short of a CPF.
        assertFalse(CPF_CNPJValidator.isValidCPF("5299822472"))
        assertFalse(CPF_CNPJValidator.isValidCPF(null))
    }
}
