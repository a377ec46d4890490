/*
 * Writes a PracticeTest holding one exercise into a Parcel and reads it back, checking that the
 * exercise ids and the content id come back through the round trip.
 */
package br.com.evvomex.model

import android.os.Parcel
import br.com.evvomex.AppTest
import org.junit.Assert.assertEquals
import org.junit.Test

class PracticeTestTest : AppTest() {

    @Test
    fun aPracticeTestKeepsItsQuestionsThroughAParcel() {
        val practiceTest = PracticeTest().apply {
            practicetest = PracticeTestModel().apply { practiceTestQuestions = arrayListOf(Exercise().apply { id = "ex-01" }) }
            idContent = "ct-09"
        }
        val parcel = Parcel.obtain()
        parcel.writeParcelable(practiceTest, 0)
        // Rewinding is needed because the write left the position at the end of the data, where a
        // read would find nothing.
        parcel.setDataPosition(0)
        val copy = parcel.readParcelable<PracticeTest>(PracticeTest::class.java.classLoader)!!
        assertEquals(listOf("ex-01"), copy.practicetest!!.practiceTestQuestions!!.map { it.id })
        assertEquals("ct-09", copy.idContent)
    }
}
