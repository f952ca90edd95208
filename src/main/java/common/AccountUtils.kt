/*
 * Keeps the signed-in account's extra fields beside AppSettings' login data, in the same
 * preferences file. saveLogin writes the id and auth through AppSettings, and the nickname and
 * user number through Pref handles. The getters read those values back.
 */
package common

import android.content.Context
import org.json.JSONObject
import prefs.Pref

/** The signed-in user, kept in AppSettings' store. */
object AccountUtils {
    private const val FILE = AppSettings.USER_FILE

    fun nickName() = Pref(FILE, "nickName", "")

    fun userNo() = Pref(FILE, "userNo", "")

    /** Stores a login answer: the user's id and auth, nickname and user number. */
    fun saveLogin(context: Context, user: JSONObject) {
        AppSettings.setLogin(context, user.optString("userId"), user.optString("userAuth"))
        nickName().set(user.optString("nickName"))
        userNo().set(user.optString("userNo"))
    }

    fun getUserId(context: Context): String = AppSettings.getUserId(context)

    /** The student is the signed-in user. */
    fun getStudentId(context: Context): String = getUserId(context)

    fun isLogin(context: Context): Boolean = AppSettings.isLogin(context)

    fun getNickName(context: Context): String = nickName().get()

    /** Milliseconds this user has watched the class with this class number. */
    fun getWatchDuration(context: Context, classNumber: String?): Long =
        Pref(FILE, "watch_" + getUserId(context) + "_" + classNumber, 0L).get()

    /**
     * The key joins the current user id and the class number, so user u9 and class 101 give
     * watch_u9_101 and each user keeps separate durations. A null class number becomes the text
     * null in the key.
     */
    fun saveWatchDuration(context: Context, classNumber: String?, millis: Long) =
        Pref(FILE, "watch_" + getUserId(context) + "_" + classNumber, 0L).set(millis)
}
