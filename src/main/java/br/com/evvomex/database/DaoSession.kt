/*
 * Builds one DAO per entity over the database that a DaoMaster has already opened, created and
 * upgraded. All twelve DAOs share that single SQLiteDatabase connection and the DevOpenHelper.
 * DatabaseManager stores this session in its companion, and DaoFactory reads it from there.
 */
package br.com.evvomex.database

class DaoSession
/**
 * Cria uma nova sessão com o banco de dados
 */
(private val daoMaster: DaoMaster) {

  val lessonDao: LessonDao

  val areasDao: AreaDao

  val subareaDao: SubareaDao

  val contentDao: ContentDao

  val programDao: ProgramDao

  val programContentDao: ProgramContentDao

  val courseDao: CourseDao

  val exerciseDao: ExerciseDao

  val alternativeDao: AlternativeDao

  val exerciseStatementDao: ExerciseStatementDao

  val questionAnswerExerciseDao: QuestionAnswerExerciseDao

  val practiceTestDao: PracticeTestDao

  init {
    //Cria os gerenciadores de endidades
    this.lessonDao = LessonDao(daoMaster.database, daoMaster.devOpenHelper)
    // Each DAO gets the same connection and helper as lessonDao above, so rows written through one
    // DAO can be read through the others on that connection.
    this.areasDao = AreaDao(daoMaster.database, daoMaster.devOpenHelper)
    this.subareaDao = SubareaDao(daoMaster.database, daoMaster.devOpenHelper)
    this.contentDao = ContentDao(daoMaster.database, daoMaster.devOpenHelper)
    this.programDao = ProgramDao(daoMaster.database, daoMaster.devOpenHelper)
    this.programContentDao = ProgramContentDao(daoMaster.database, daoMaster.devOpenHelper)
    this.courseDao = CourseDao(daoMaster.database, daoMaster.devOpenHelper)
    this.exerciseDao = ExerciseDao(daoMaster.database, daoMaster.devOpenHelper)
    this.alternativeDao = AlternativeDao(daoMaster.database, daoMaster.devOpenHelper)
    this.exerciseStatementDao = ExerciseStatementDao(daoMaster.database, daoMaster.devOpenHelper)
    this.questionAnswerExerciseDao = QuestionAnswerExerciseDao(daoMaster.database, daoMaster.devOpenHelper)
    this.practiceTestDao = PracticeTestDao(daoMaster.database, daoMaster.devOpenHelper)
  }
}
