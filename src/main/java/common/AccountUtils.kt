package common

import android.content.Context
import prefs.Pref

/** The signed-in user, kept in preferences; an empty user id means nobody is signed in. */
object AccountUtils {
    private const val FILE = "user_info"

    fun userId() = Pref(FILE, "user_id", "")

    fun nickName() = Pref(FILE, "nick_name", "")

    fun userNo() = Pref(FILE, "user_no", "")

    fun getUserId(context: Context): String = userId().get()

    /** The student is the signed-in user. */
    fun getStudentId(context: Context): String = userId().get()

    fun isLogin(context: Context): Boolean = userId().get().isNotEmpty()

    fun getNickName(context: Context): String = nickName().get()

    /** Milliseconds this user has watched the class with this class number. */
    fun getWatchDuration(context: Context, classNumber: String?): Long =
        Pref(FILE, "watch_" + getUserId(context) + "_" + classNumber, 0L).get()

    fun saveWatchDuration(context: Context, classNumber: String?, millis: Long) =
        Pref(FILE, "watch_" + getUserId(context) + "_" + classNumber, 0L).set(millis)
}
