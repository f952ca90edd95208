/*
 * Keeps one status row per downloaded video in an SQLite table keyed by play id. findByPlayId
 * reads that row's status into an entity. It returns null for a null id or when no row exists.
 */
package download

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** A downloaded video; nStatus 4 means fully downloaded. */
class VodDownloadEntity(val playId: String, val nStatus: Int)

/** The table of downloaded videos, keyed by the class number they play. */
class VodDownloadDao(context: Context) : SQLiteOpenHelper(context, "vod_download.db", null, 1) {
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE vod_download (play_id TEXT PRIMARY KEY, n_status INTEGER NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    fun findByPlayId(playId: String?): VodDownloadEntity? {
        playId ?: return null
        // The id goes in as a bound argument, and use closes the cursor on both the found and the
        // not-found path.
        readableDatabase.rawQuery("SELECT n_status FROM vod_download WHERE play_id = ?", arrayOf(playId)).use {
            return if (it.moveToFirst()) VodDownloadEntity(playId, it.getInt(0)) else null
        }
    }
}
