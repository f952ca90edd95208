/*
 * Holds the quiz state as LiveData for the video page. setPaper publishes a paper and its
 * questions together, while trigger and clickMoreQuiz emit tokens.
 */
package com.zenvetia.course.ui.video

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenvetia.course.entity.QuizItem
import com.zenvetia.course.entity.QuizzesPaperEntity

/** The in-class quiz: its paper, the room's push to start it, and the menu's request for it. */
class VideoQuizzViewModel : ViewModel() {
    private val quizTrigger = MutableLiveData<Any>()
    private val showInvitation = MutableLiveData<Boolean>()
    private val paper = MutableLiveData<QuizzesPaperEntity>()
    private val moreQuizClick = MutableLiveData<Any>()
    private val quizList = MutableLiveData<List<QuizItem>>()

    fun quizTrigger(): LiveData<Any> = quizTrigger
    /**
     * Returned mutable, so callers set it directly.
     */
    fun showInvitation(): MutableLiveData<Boolean> = showInvitation
    fun paper(): LiveData<QuizzesPaperEntity> = paper
    fun moreQuizClick(): LiveData<Any> = moreQuizClick
    fun quizList(): LiveData<List<QuizItem>> = quizList

    fun setPaper(value: QuizzesPaperEntity) {
        paper.value = value
        // Both are set through value, so setPaper must run on the main thread.
        quizList.value = value.quizzes
    }

    /** The room asked for the quiz to start. */
    fun trigger() {
        // The value is only a token; every call notifies observers.
        quizTrigger.value = Any()
    }

    fun clickMoreQuiz() {
        moreQuizClick.value = Any()
    }
}
