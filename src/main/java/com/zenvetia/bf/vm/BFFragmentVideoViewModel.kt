/*
 * Holds the video page's state as LiveData and fills it from the server. Every request goes
 * through body, which always adds the user id, and through call, which posts to BfVideoApi by name
 * and turns any exception into null. The loaders run through load in viewModelScope, so their
 * callbacks run on the main thread and stop when the view model is cleared. The suspend helpers
 * return the answer to their caller instead. Progress saves alone run in a companion scope that
 * outlives every instance.
 */
package com.zenvetia.bf.vm

import android.app.Application
import android.text.SpannableString
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import chat.ChatMessage
import com.sunlands.sunlands_live_sdk.ReceiveMsg
import com.sunlands.sunlands_live_sdk.SendResult
import com.zenvetia.bf.R
import com.zenvetia.bf.entity.ShareSwitchInfoEntity
import com.zenvetia.core.greendao.dao.CourseEntity
import com.zenvetia.course.entity.QuizItem
import com.zenvetia.course.entity.QuizzesPaperEntity
import com.zenvetia.course.ui.video.fragvideo.entity.FragShortVideoEntity
import com.zenvetia.course.ui.video.fragvideo.entity.GiftMessageEntity
import common.AccountUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import network.ApiClient
import org.json.JSONArray
import org.json.JSONObject

/** The video page's data, loaded from the server. */
class BFFragmentVideoViewModel(application: Application) : AndroidViewModel(application) {
    private val land = MutableLiveData<Boolean>()
    private val point = MutableLiveData<Boolean>()
    private val balance = MutableLiveData<Double>()
    private val watchDuration = MutableLiveData<Double>()
    private val shortVideoList = MutableLiveData<List<FragShortVideoEntity>>()
    private val currentShortVideo = MutableLiveData<FragShortVideoEntity>()
    private val playProgress = MutableLiveData<Double>()
    private val shareSwitch = MutableLiveData<ShareSwitchInfoEntity>()
    /**
     * Starts as false; the other fields hold null until they are first set.
     */
    private val freeCourseDialogVisible = MutableLiveData(false)
    private val keyboardShown = MutableLiveData(false)
    private val timeLimit = MutableLiveData<Int>()
    private val classInfo = MutableLiveData<JSONObject>()
    private val courseDetail = MutableLiveData<JSONObject>()
    private val quizzes = MutableLiveData<QuizzesPaperEntity>()

    /**
     * Writers get the mutable form and observers the read-only one; both are the same object.
     */
    fun landState(): MutableLiveData<Boolean> = land
    fun isLand(): LiveData<Boolean> = land
    fun pointState(): MutableLiveData<Boolean> = point
    fun isPoint(): LiveData<Boolean> = point
    fun balance(): LiveData<Double> = balance
    /** Seconds watched as the server counts them; null when it could not say. */
    fun watchDuration(): LiveData<Double> = watchDuration
    fun shortVideoList(): LiveData<List<FragShortVideoEntity>> = shortVideoList
    fun currentShortVideo(): MutableLiveData<FragShortVideoEntity> = currentShortVideo
    /** Saved progress of a recorded course, 0..1. */
    fun playProgress(): LiveData<Double> = playProgress
    fun shareSwitch(): LiveData<ShareSwitchInfoEntity> = shareSwitch
    fun freeCourseDialogVisible(): MutableLiveData<Boolean> = freeCourseDialogVisible
    fun keyboardShown(): MutableLiveData<Boolean> = keyboardShown
    fun timeLimit(): LiveData<Int> = timeLimit
    fun classInfo(): LiveData<JSONObject> = classInfo
    fun courseDetail(): LiveData<JSONObject> = courseDetail
    fun quizzes(): LiveData<QuizzesPaperEntity> = quizzes

    private fun userId() = AccountUtils.getUserId(getApplication())

    /**
     * userId is put first. org.json removes a key whose value is null, so a null courseOnShowId is
     * simply left out of the body.
     */
    private fun body(vararg pairs: Pair<String, Any?>) = JSONObject().apply {
        put("userId", userId())
        pairs.forEach { put(it.first, it.second) }
    }

    /**
     * Null means the request failed in any way; callers cannot tell a network error from an answer
     * that could not be read.
     */
    private suspend fun call(name: String, body: JSONObject): JSONObject? = try {
        ApiClient.create(BfVideoApi::class.java).call(name, body)
    } catch (e: Exception) {
        null
    }

    private fun load(name: String, body: JSONObject, onResult: (JSONObject?) -> Unit) {
        // viewModelScope runs on the main thread, so onResult may set LiveData values directly.
        viewModelScope.launch { onResult(call(name, body)) }
    }

    /**
     * A failed load sets classInfo back to null.
     */
    fun loadClassInfo(classId: String) = load("classInfo", body("classId" to classId)) { classInfo.value = it }

    fun loadCourseInfo(classId: String, courseOnShowId: String?) =
        load("courseInfo", body("classId" to classId, "courseOnShowId" to courseOnShowId)) {
            // has is checked first, because optDouble gives NaN for a missing key.
            watchDuration.value = if (it == null || !it.has("watchDuration")) null else it.optDouble("watchDuration")
        }

    /**
     * A failed load keeps the previous detail; the normal, appoint and special loaders all write
     * the same courseDetail.
     */
    fun loadNormalCourse(taskDetailId: Int) =
        load("normalCourse", body("taskDetailId" to taskDetailId)) { it?.let { courseDetail.value = it } }

    fun loadAppointCourse(course: CourseEntity) =
        load("appointCourse", body("courseId" to course.courseId)) { it?.let { courseDetail.value = it } }

    fun loadSpecialCourse(course: CourseEntity) =
        load("specialCourse", body("courseId" to course.courseId, "classType" to course.classType)) {
            it?.let { courseDetail.value = it }
        }

    /**
     * A failed call, or an answer with no list, leaves the previous chapters in place.
     */
    fun loadShortVideos(videoId: Int) = load("shortVideos", body("videoId" to videoId)) { answer ->
        val array = answer?.optJSONArray("list") ?: return@load
        shortVideoList.value = (0 until array.length()).map { i ->
            val o = array.getJSONObject(i)
            // An empty knowledge node array is stored as null, the same as an absent one.
            val nodes = o.optJSONArray("knowledgeNodeList")
            // startSequence and endSequence bound the span that findShortVideo matches, both ends
            // included. With chapters 0–60 and 60–120, second 60 finds the first chapter. A
            // missing type stays null because of the null fallback.
            FragShortVideoEntity(
                o.optInt("duration"), o.optInt("endSequence"),
                if (nodes == null || nodes.length() == 0) null
                else (0 until nodes.length()).map { FragShortVideoEntity.KnowledgeNode(nodes.getJSONObject(it).optInt("knowledgeNodeId")) },
                o.optInt("startSequence"), o.optString("type", null), o.optInt("videoId")
            )
        }
    }

    fun startSecondOf(v: FragShortVideoEntity): Int = v.startSequence

    /** The chapter whose span holds the second. */
    fun findShortVideo(second: Int): FragShortVideoEntity? =
        shortVideoList.value?.firstOrNull { second >= it.startSequence && second <= it.endSequence }

    fun loadQuizzes(courseId: Int, studentId: String, quizzesGroupId: String) =
        load("quizzes", body("courseId" to courseId, "studentId" to studentId, "groupId" to quizzesGroupId)) { answer ->
            val array = answer?.optJSONArray("list") ?: return@load
            // The given group id is kept on the paper; a failed call or a missing list leaves the
            // last paper unchanged.
            quizzes.value = QuizzesPaperEntity(quizzesGroupId, (0 until array.length()).map { i ->
                val o = array.getJSONObject(i)
                // options must be present: getJSONArray throws JSONException when it is absent,
                // while the opt lookups around it fall back to defaults.
                val options = o.getJSONArray("options")
                QuizItem(o.optInt("id"), o.optString("question"),
                    (0 until options.length()).map { options.getString(it) }, o.optInt("answer"))
            })
        }

    fun loadCourseStatus(courseId: Int) = load("courseStatus", body("courseId" to courseId)) {
        // A missing progress key counts as 0.0; a failed call keeps the old value.
        it?.let { playProgress.value = it.optDouble("progress", 0.0) }
    }

    /**
     * The body holds only the signed-in user's id; the balance becomes NaN if the answer lacks it.
     */
    fun loadUserInfo(userId: String) = load("userInfo", body()) { it?.let { balance.value = it.optDouble("balance") } }

    fun loadShareSwitch() = load("shareSwitch", body()) {
        // A missing title or url becomes an empty string through optString.
        it?.let { shareSwitch.value = ShareSwitchInfoEntity(it.optInt("shareEnable"), it.optString("title"), it.optString("url")) }
    }

    /**
     * Null when the call failed or the answer has no evaluated key, so callers can tell an unknown
     * state from false.
     */
    suspend fun isEvaluated(taskDetailId: Int, classType: Int): Boolean? =
        call("evaluationState", body("taskDetailId" to taskDetailId, "classType" to classType))
            ?.takeIf { it.has("evaluated") }?.optBoolean("evaluated")

    /** Rates the teacher; true once the server has it. */
    suspend fun submitEvaluation(course: CourseEntity, score: Int, comment: String): Boolean =
        call("evaluationSubmit", body("taskDetailId" to course.taskDetailId, "classType" to course.classType,
            "score" to score, "comment" to comment)) != null

    /**
     * A failed call sets timeLimit to null; a missing key gives 0.
     */
    fun loadTimeLimit() = load("timeLimit", body()) { timeLimit.value = it?.optInt("timeLimit") }

    /**
     * The answer is ignored, so a failure goes unnoticed.
     */
    fun saveStudyRecord(courseId: Int, type: Int) = load("studyRecord", body("courseId" to courseId, "type" to type)) {}

    /**
     * The balance in the answer replaces the stored one; a failed call keeps the old balance.
     */
    fun saveGiftRecord(courseId: Int, classNumber: String?, teacherEmail: String, giftId: Int, count: Int, payType: Int) =
        load("giftRecord", body("courseId" to courseId, "classNumber" to classNumber, "teacherEmail" to teacherEmail,
            "giftId" to giftId, "count" to count, "payType" to payType)) { it?.let { balance.value = it.optDouble("balance") } }

    /** The gifts on offer. */
    suspend fun gifts(): List<GiftMessageEntity> {
        // A failed call gives an empty list; the sender is null because these are offers, not
        // gifts from the room.
        val array = call("gifts", body())?.optJSONArray("list") ?: JSONArray()
        return (0 until array.length()).map { gift(array.getJSONObject(it), null) }
    }

    /** Other free courses of the class, as titles. */
    suspend fun freeCourses(classId: String): List<String> {
        // A failed call gives an empty list; an entry without a title becomes an empty string.
        val array = call("freeCourses", body("classId" to classId))?.optJSONArray("list") ?: JSONArray()
        return (0 until array.length()).map { array.getJSONObject(it).optString("title") }
    }

    /** Saves a recorded course's progress ratio; see saveProgress. */
    fun reportProgress(progress: Double, videoId: Int) = saveProgress(progress, videoId)

    /** Runs past the page's end, one request after another in call order. */
    fun saveProgress(progress: Double, videoId: Int) {
        // The body is built at call time, so it holds exactly the progress and video id passed in.
        val body = body("videoId" to videoId, "progress" to progress)
        // The request runs in pageExitScope, not viewModelScope, so clearing this view model does
        // not cancel it; progressLock lets only one progress request run at a time across all
        // instances.
        pageExitScope.launch { progressLock.withLock { call("progress", body) } }
    }

    fun parseReceiveMessage(bean: ReceiveMsg?): ChatMessage? {
        bean ?: return null
        // Only types 1, 4, 5 and 6 become chat lines; any other type, such as the quiz push 3,
        // gives null.
        val text = when (bean.msgType) {
            1 -> bean.msgData ?: ""
            // The gift name comes from msgData's JSON; missing data gives an empty name.
            4 -> getApplication<Application>().getString(R.string.bf_msg_gift, JSONObject(bean.msgData ?: "{}").optString("name"))
            5 -> getApplication<Application>().getString(R.string.bf_msg_share)
            6 -> getApplication<Application>().getString(R.string.bf_msg_clock_in)
            else -> return null
        }
        return ChatMessage(bean.nickName, "", bean.msgId, 0, SpannableString(text), bean.second, 0)
    }

    /**
     * Only a send whose success is true becomes a line; a failed send or null gives null.
     */
    fun parseSendResult(bean: SendResult?): ChatMessage? = if (bean?.success == true) parseReceiveMessage(bean.msg) else null

    /**
     * Unsupported messages are dropped; a null list gives null and an empty list gives an empty
     * list.
     */
    fun parseMessageList(list: List<ReceiveMsg>?): List<ChatMessage>? = list?.mapNotNull { parseReceiveMessage(it) }

    /**
     * gift reads giftLotteryZip with a null fallback, so a gift without that key gets null.
     */
    companion object {
        /**
         * SupervisorJob keeps one failed save from cancelling the others; Dispatchers.IO keeps the
         * requests off the main thread.
         */
        private val pageExitScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        /**
         * Shared by every instance, so saves from a new page wait behind those still running from
         * the last one.
         */
        private val progressLock = Mutex()

        /** A gift from its JSON; userId is the sender for gifts received from the room. */
        fun gift(o: JSONObject, userId: String?) = GiftMessageEntity(o.optInt("id"), o.optString("name"),
            o.optDouble("price"), o.optString("giftLotteryZip", null), userId)
    }
}
