/*
 * Equality and hash use only bookLicense and chapter and ignore numberTry; for example,
 * bookLicense 2 and chapter 5 hash to 31*2+5 = 67.
 */
package br.com.evvomex.model

class DownloadfileError(var bookLicense: Int = 0,
                        var chapter: Int = 0,
                        var numberTry: Int = 0){

    override fun equals(other: Any?): Boolean {
        val e = other as? DownloadfileError ?: return false
        return (e.chapter == chapter && e.bookLicense == bookLicense)
    }

    override fun hashCode(): Int = 31 * bookLicense + chapter
}
