/*
 * Holds the painting pager's state, shared by its fragments and dialog: the painting list and
 * music playlist loaded once at creation, a mapping from endless pager indexes to list positions,
 * and one-shot save and download events. A fragment calls save or download for its own index. The
 * observer of those events receives the image list and, when needPostSaveAction is true, calls
 * postSaveAction, which reports that painting to the server once.
 */
package com.zenvetia.calligraphy.ui.bbs.painting

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class NewPaintingDetailViewModel(private val api: PaintingApi) : ViewModel() {

    private val paintings = MutableLiveData<List<Painting>>()
    private val bgmUrls = MutableLiveData<List<String>>()
    private val hasBgm = MutableLiveData(false)
    private val bgmIndex = MutableLiveData(-1)
    private val isMusicPlaying = MutableLiveData(false)
    private val pageChanged = MutableLiveData<Boolean>()
    private val saveImagesEvent = MutableLiveData<ArrayList<String>>()
    private val downloadImagesEvent = MutableLiveData<ArrayList<String>>()
    private val needPostSaveAction = MutableLiveData(false)

    private var startId = 0
    private var pagerStart = 0
    private var currentIndex = 0
    private var savedPainting: Painting? = null
    private val reportedIds = mutableSetOf<Int>()

    init {
        // The playlist is fetched only after the paintings succeed, and the first track is
        // selected only when the playlist is not empty; any failure is only logged, and whatever
        // had not loaded yet stays unset.
        viewModelScope.launch {
            try {
                paintings.value = api.paintings()
                bgmUrls.value = api.bgm()
                if (bgmUrls.value?.isNotEmpty() == true) bgmIndex.value = 0
            } catch (e: Exception) {
                Log.w("NewPaintingDetail", "load", e)
            }
        }
    }

    fun paintings(): LiveData<List<Painting>> = paintings
    fun bgmUrls(): LiveData<List<String>> = bgmUrls
    fun hasBgm() = hasBgm
    fun bgmIndex() = bgmIndex
    fun isMusicPlaying() = isMusicPlaying
    fun pageChanged() = pageChanged
    fun saveImagesEvent(): LiveData<ArrayList<String>> = saveImagesEvent
    fun downloadImagesEvent(): LiveData<ArrayList<String>> = downloadImagesEvent
    fun needPostSaveAction(): LiveData<Boolean> = needPostSaveAction

    /** Pager index [pagerStartIndex] shows the painting with id [paintingId]. */
    fun initPosition(paintingId: Int, pagerStartIndex: Int) {
        startId = paintingId
        pagerStart = pagerStartIndex
        currentIndex = pagerStartIndex
    }

    fun onPageSelected(pagerIndex: Int) {
        currentIndex = pagerIndex
    }

    /** The painting at a pager index: the start painting's neighbours, cycling through the list either way. */
    fun paintingAt(pagerIndex: Int): Painting? {
        val list = paintings.value.orEmpty()
        if (list.isEmpty()) return null
        // An unknown start id falls back to the first painting. With 5 paintings, the start at
        // list index 2 and pagerStart 1000, pager index 998 gives floorMod(0, 5) = 0 and index
        // 1004 gives floorMod(6, 5) = 1.
        val start = list.indexOfFirst { it.id == startId }.coerceAtLeast(0)
        return list[Math.floorMod(start + (pagerIndex - pagerStart), list.size)]
    }

    fun currentPainting() = paintingAt(currentIndex)

    fun save(pagerIndex: Int) = post(saveImagesEvent, paintingAt(pagerIndex), paintingAt(pagerIndex)?.images)

    fun download(pagerIndex: Int) = post(downloadImagesEvent, paintingAt(pagerIndex), paintingAt(pagerIndex)?.originals)

    private fun post(event: MutableLiveData<ArrayList<String>>, painting: Painting?, urls: List<String>?) {
        if (painting == null || urls.isNullOrEmpty()) return
        savedPainting = painting
        // True only for a painting not yet reported, telling the observer to call postSaveAction
        // afterwards.
        needPostSaveAction.value = painting.id !in reportedIds
        event.value = ArrayList(urls)
        // One-shot: an observer that subscribes again later finds no event.
        event.value = null
    }

    /** Reports the last saved painting to the server, once per painting. */
    fun postSaveAction() {
        val painting = savedPainting ?: return
        // Cleared before the report goes out; the id joins reportedIds only when the report
        // succeeds, so after a failed report the next save of that painting asks again.
        needPostSaveAction.value = false
        viewModelScope.launch {
            try {
                api.reportSave(painting.id)
                reportedIds += painting.id
            } catch (e: Exception) {
                Log.w("NewPaintingDetail", "report save", e)
            }
        }
    }
}
