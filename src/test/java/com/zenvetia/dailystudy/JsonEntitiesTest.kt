/*
 * Checks how the app's shared Moshi instance maps four entity types. Unknown JSON fields are
 * skipped on read and left out of output, a required field throws when it is missing or null, and
 * nested pageParam objects survive a write-and-read round trip. One bean also round-trips through
 * a Parcel. Every adapter comes from ApiClient.moshi, so the assertions cover whatever adapters
 * that instance registers.
 */
package com.zenvetia.dailystudy

import android.os.Parcel
import com.squareup.moshi.JsonDataException
import com.zenvetia.calligraphy.ui.bbs.advertise.AdvertiseDataObject
import com.zenvetia.dailystudy.usercenter.entity.RecommendColumnBean
import com.zenvetia.dailystudy.usercenter.entity.ZhouYiProductInfoEntity
import com.zenvetia.dailystudy.usercenter.ui.main.mine.VipShowConfigDataObject
import network.ApiClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class JsonEntitiesTest {
    private val moshi = ApiClient.moshi

    @Test
    fun recommendColumnBeanReadsSkipsUnknownWritesAndParcels() {
        val adapter = moshi.adapter(RecommendColumnBean::class.java)
        // "extra" holds a nested object and array, and the reader skips that whole value, not just
        // its key.
        val bean = adapter.fromJson("""{"columnId":3,"extra":{"a":[1]},"columnTopic":"t","pic":"p"}""")!!
        assertEquals(RecommendColumnBean(3, "t", "p"), bean)
        // The output lists only the three properties, in this order, so the skipped field is gone.
        assertEquals("""{"columnId":3,"columnTopic":"t","pic":"p"}""", adapter.toJson(bean))

        val parcel = Parcel.obtain()
        bean.writeToParcel(parcel, 0)
        // Rewinds the parcel. Without it, CREATOR would start reading at the end of the data just
        // written.
        parcel.setDataPosition(0)
        assertEquals(bean, RecommendColumnBean.CREATOR.createFromParcel(parcel))
    }

    @Test
    fun recommendColumnBeanNeedsColumnId() {
        val adapter = moshi.adapter(RecommendColumnBean::class.java)
        // A missing columnId and an explicit null are both rejected. A missing pic or columnTopic
        // is not tested.
        assertThrows(JsonDataException::class.java) { adapter.fromJson("""{"pic":"p"}""") }
        assertThrows(JsonDataException::class.java) { adapter.fromJson("""{"columnId":null}""") }
    }

    @Test
    fun advertiseFullAndPartialObjects() {
        val adapter = moshi.adapter(AdvertiseDataObject::class.java)
        val full = adapter.fromJson("""{"directType":1,"experienceCourseId":2,"h5Url":"h","id":4,
            "pageParam":{"courseId":7},"pagePath":"/app/x","positionPic":"pic","style":8,"signType":9,
            "flowBuyPlanId":10,"flowSalePlanId":11,"productSkuId":12}""")!!
        assertEquals(12, full.productSkuId)
        // pageParam keeps its nested object, whose entries are read back by key.
        assertEquals(7, full.pageParam!!.getInt("courseId"))

        val partial = adapter.fromJson("""{"id":5,"pageParam":{"a":"b","n":1},"unknown":true}""")!!
        assertEquals(5, partial.id)
        assertNull(partial.positionPic)
        // Only the two nested keys are kept; the unknown top-level "unknown" field does not leak
        // into pageParam.
        assertEquals(setOf("a", "n"), partial.pageParam!!.keys().asSequence().toSet())
        // Writing and then re-reading keeps pageParam's entries: "a" still maps to "b".
        assertEquals("b", adapter.fromJson(adapter.toJson(partial))!!.pageParam!!.getString("a"))
    }

    @Test
    fun productAndVipConfigRoundTrip() {
        val product = ZhouYiProductInfoEntity(1, 2, "t", "s", "h", 9.5, 8.0, "th", 1, 0)
        val productAdapter = moshi.adapter(ZhouYiProductInfoEntity::class.java)
        // All ten constructor values, including the two doubles, come back equal after toJson and
        // fromJson.
        assertEquals(product, productAdapter.fromJson(productAdapter.toJson(product)))

        val vipAdapter = moshi.adapter(VipShowConfigDataObject::class.java)
        val vip = vipAdapter.fromJson("""{"memberTypeList":[1,3],"vipPageDisplay":1,"x":0}""")!!
        assertEquals(VipShowConfigDataObject(listOf(1, 3), 1), vip)
        // The unknown "x" is dropped, and the two known properties are written in declaration
        // order.
        assertEquals("""{"memberTypeList":[1,3],"vipPageDisplay":1}""", vipAdapter.toJson(vip))
    }
}
