package br.com.evvomex.utils;

public class CPF_CNPJValidator {

    /**
     * Checks the two verifier digits of a CPF. Anything but digits is ignored, so masked and raw
     * text both work; eleven equal digits are refused.
     */
    public static boolean isValidCPF(String cpf) {
        if (cpf == null) {
            return false;
        }
        String digits = cpf.replaceAll("\\D", "");
        if (digits.length() != 11 || digits.matches("(\\d)\\1{10}")) {
            return false;
        }
        return verifierDigit(digits, 9) == digits.charAt(9) - '0'
                && verifierDigit(digits, 10) == digits.charAt(10) - '0';
    }

    // Weights run from length + 1 down to 2 over the first length digits.
    private static int verifierDigit(String digits, int length) {
        int sum = 0;
        for (int i = 0; i < length; i++) {
            sum += (digits.charAt(i) - '0') * (length + 1 - i);
        }
        int rest = (sum * 10) % 11;
        return rest == 10 ? 0 : rest;
    }
}
