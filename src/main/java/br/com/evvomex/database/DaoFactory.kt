/*
 * Hands out the twelve entity DAOs held by the shared DaoSession that DatabaseManager keeps in its
 * companion object. DaoFactory.getInstance(context), inherited through the companion, opens the
 * database and builds that session before it returns the singleton, so it must run before any
 * getter. Otherwise daoSession() returns null and the !! throws NullPointerException.
 */
package br.com.evvomex.database

import javax.inject.Inject

class DaoFactory @Inject constructor() {

  fun lessonDao(): LessonDao {
    return DatabaseManager.daoSession()?.lessonDao!!
  }

  fun areasDao(): AreaDao {
    return DatabaseManager.daoSession()?.areasDao!!
  }

  fun subAreasDao(): SubareaDao {
    return DatabaseManager.daoSession()?.subareaDao!!
  }

  fun contentDao(): ContentDao {
    return DatabaseManager.daoSession()?.contentDao!!
  }

  fun programDao(): ProgramDao {
    return DatabaseManager.daoSession()?.programDao!!
  }

  fun programContentDao(): ProgramContentDao {
    return DatabaseManager.daoSession()?.programContentDao!!
  }

  fun courseDao(): CourseDao {
    return DatabaseManager.daoSession()?.courseDao!!
  }

  fun exerciseDao(): ExerciseDao {
    return DatabaseManager.daoSession()?.exerciseDao!!
  }

  fun alternativeDao(): AlternativeDao {
    return DatabaseManager.daoSession()?.alternativeDao!!
  }

  fun exerciseStatementDao(): ExerciseStatementDao {
    return DatabaseManager.daoSession()?.exerciseStatementDao!!
  }

  fun questionAnswerExerciseDao(): QuestionAnswerExerciseDao {
    return DatabaseManager.daoSession()?.questionAnswerExerciseDao!!
  }

  fun practiceTestDao(): PracticeTestDao {
    return DatabaseManager.daoSession()?.practiceTestDao!!
  }

  /**
   * Makes DaoFactory.getInstance(context) lazily create one shared DaoFactory through its
   * constructor reference.
   */
  companion object : DatabaseManager<DaoFactory>(::DaoFactory)
}
