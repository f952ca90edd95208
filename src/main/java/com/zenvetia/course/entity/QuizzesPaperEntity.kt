package com.zenvetia.course.entity

/** One in-class quiz paper: its group and questions. */
class QuizzesPaperEntity(val groupId: String, val quizzes: List<QuizItem>)

/** One quiz question; answer is the index of the right option. */
class QuizItem(val id: Int, val question: String, val options: List<String>, val answer: Int)
