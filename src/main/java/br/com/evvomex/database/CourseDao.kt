/*
 * Stores CourseGeneral records in the COURSE table of SQLite and reads them back, with the slug as
 * the lookup key for every find, update and delete. createTable defines the columns;
 * populateValues and updateEntity turn an entity into ContentValues; readEntity rebuilds one from
 * a cursor by column position. Before a write, hasEntity checks whether the slug already exists,
 * which sends insertOrReplace to either an update or an insert. Each method calls open or
 * openForRead on the inherited db before it touches the table.
 */
package br.com.evvomex.database

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import br.com.evvomex.model.CourseGeneral

import java.util.ArrayList

class CourseDao(db: SQLiteDatabase, devOpenHelper: DaoMaster.DevOpenHelper): AbstractDao<CourseGeneral>(db, devOpenHelper) {

	/**
	 * Column names are public to read, but their setters are private, so only the companion can
	 * change them.
	 */
	companion object {

		var TABLE_NAME = "COURSE"
			private set

		var COLUMN_ID = "id"
			private set
		var COLUMN_SLUG = "slug"
			private set
		var COLUMN_ORDER = "order_pos"
			private set
		var COLUMN_TITLE = "title"
			private set
		var COLUMN_DESCRIPTION = "description"
			private set
		var COLUMN_TYPE = "type"
			private set
		var COLUMN_RECOMMENDEDTO = "recommended_to"
			private set
		var COLUMN_COLOR = "color"
			private set
		var COLUMN_STARTDATE = "startdate"
			private set
		var COLUMN_ENDDATE = "enddate"
			private set
		var COLUMN_STARTEDAT = "startedat"
			private set
		var COLUMN_DROPPEDOUT = "droppedout"
			private set
		var COLUMN_KIND = "kind"
			private set
		var COLUMN_ADPROMOTERAFTER = "adpromoterafter"
			private set
		var COLUMN_ADPROMOTERUNTIL = "adpromoteruntil"
			private set
		var COLUMN_USERPROGRAM = "userprogram"
			private set
		var COLUMN_COURSEPROGRAM = "courseprogram"
			private set
		var COLUMN_PROGRAMCOUNT = "programcount"
			private set
		var COLUMN_SHOWAD = "showad"
			private set
		var COLUMN_YEAR = "year"
			private set

		@JvmStatic
		fun createTable(db: SQLiteDatabase, ifNotExists: Boolean) {
			// The column order here is the order SELECT * returns, and readEntity reads by that
			// position: slug at 0, id at 1, and so on. Reordering or adding a column here means
			// changing the indexes in readEntity too.
			db.execSQL("CREATE TABLE ${if (ifNotExists) "IF NOT EXISTS " else ""}$TABLE_NAME ( " +
					"$COLUMN_SLUG TEXT, " +
					"$COLUMN_ID TEXT, " +
					"$COLUMN_ORDER INT, " +
					"$COLUMN_TITLE TEXT, " +
					"$COLUMN_DESCRIPTION TEXT, " +
					"$COLUMN_TYPE TEXT, " +
					"$COLUMN_RECOMMENDEDTO TEXT, " +
					"$COLUMN_COLOR TEXT, " +
					"$COLUMN_STARTDATE TEXT, " +
					"$COLUMN_ENDDATE TEXT, " +
					"$COLUMN_STARTEDAT TEXT, " +
					"$COLUMN_DROPPEDOUT TEXT, " +
					"$COLUMN_KIND TEXT, " +
					"$COLUMN_ADPROMOTERAFTER TEXT, " +
					"$COLUMN_ADPROMOTERUNTIL TEXT, " +
					"$COLUMN_USERPROGRAM INT, " +
					"$COLUMN_COURSEPROGRAM INT, " +
					"$COLUMN_PROGRAMCOUNT INT, " +
					"$COLUMN_SHOWAD INT, " +
					"$COLUMN_YEAR TEXT ) ")
		}

		/** Drops the underlying database table.  */
		@JvmStatic
		fun dropTable(db: SQLiteDatabase, ifExists: Boolean) {
			val sql = "DROP TABLE ${if (ifExists) "IF EXISTS " else ""}$TABLE_NAME"
			db.execSQL(sql)
		}
	}

	/**
	 * Returns 0 when a row with the same slug already exists. Otherwise it returns the new row id,
	 * or -1 if the insert failed or threw.
	 */
	override fun insertEntityIfNotExist(entity: CourseGeneral): Long {

		if (hasEntity(entity) != null) {
			return 0
		}

		open()

		var id = (-1).toLong()

		try {
			id = db.insert(TABLE_NAME, null, populateValues(entity))
		} catch (e: Exception) {
			e.printStackTrace()
		}

		close()

		return id
	}

	/**
	 * The argument is matched against the slug column, not the id column. Returns the first
	 * matching row, or null when none match.
	 */
	fun hasEntityById(id: String): CourseGeneral? {

		openForRead()

		var item: CourseGeneral? = null

		val queryString = "SELECT * " +
				" FROM " + TABLE_NAME +
				" WHERE $COLUMN_SLUG = ?"

		val cursor = db.rawQuery(queryString, arrayOf(id))

		if (cursor!!.moveToFirst()) {
			item = CourseGeneral()
			readEntity(cursor, item, 0)
			cursor.close()
		}

		cursor.close()
		close()

		return item
	}

	/**
	 * An entity with a null slug is treated as not stored, so insertOrReplace will insert it as a
	 * new row.
	 */
	override fun hasEntity(entity: CourseGeneral): CourseGeneral? {

		if (entity.slug != null) {
			return hasEntityById(entity.slug!!)
		} else {
			return null
		}
	}

	/**
	 * Returns 0 after updating an existing slug. Otherwise it returns insertEntity's row id, which
	 * is -1 on failure.
	 */
	override fun insertOrReplace(entity: CourseGeneral): Long {

		if (hasEntity(entity) != null) {
			updateEntity(entity)
			return 0
		} else {
			return insertEntity(entity)
		}

	}

	override fun getTablename(): String {
		return CourseDao.TABLE_NAME
	}

	private fun insertEntity(entity: CourseGeneral): Long {

		open()

		var id = (-1).toLong()

		try {
			id = db.insert(CourseDao.TABLE_NAME, null, populateValues(entity))
		} catch (e: Exception) {
			e.printStackTrace()
		}

		close()

		return id
	}

    /**
     * Puts every field into its column, including slug. showAd goes into an INT column, so
     * readEntity reads it back as the value compared with 1.
     */
    private fun populateValues(entity: CourseGeneral): ContentValues {

		val values = ContentValues()
		values.put(COLUMN_ID, entity.id)
		values.put(COLUMN_ORDER, entity.order)
		values.put(COLUMN_TITLE, entity.title)
		values.put(COLUMN_DESCRIPTION, entity.description)
		values.put(COLUMN_TYPE, entity.type)
		values.put(COLUMN_RECOMMENDEDTO, entity.recommendedTo)
		values.put(COLUMN_COLOR, entity.color)
		values.put(COLUMN_SLUG, entity.slug)
		values.put(COLUMN_STARTDATE, entity.startDate)
		values.put(COLUMN_ENDDATE, entity.endDate)
		values.put(COLUMN_STARTEDAT, entity.startedAt)
		values.put(COLUMN_DROPPEDOUT, entity.droppedOut)
		values.put(COLUMN_KIND, entity.kind)
		values.put(COLUMN_ADPROMOTERAFTER, entity.adPromoteAfter)
		values.put(COLUMN_ADPROMOTERUNTIL, entity.adPromoteUntil)
		values.put(COLUMN_USERPROGRAM, entity.userProgram)
		values.put(COLUMN_COURSEPROGRAM, entity.courseProgram)
		values.put(COLUMN_PROGRAMCOUNT, entity.programCount)
		values.put(COLUMN_SHOWAD, entity.showAd)
		values.put(COLUMN_YEAR, entity.year)

		return values
	}

	/**
	 * Items are written one at a time, each with its own open and close. An exception stops the
	 * loop, so later items are skipped while earlier writes stay. The finally block closes the
	 * connection even on failure.
	 */
	override fun insertOrReplaceEntityList(entityList: List<CourseGeneral>) {

		try {

			for (i in entityList.indices) {

				val course = entityList[i]
				insertOrReplace(course)
			}

		} catch (e: Exception) {
			e.printStackTrace()
		} finally {
			close()
		}

	}

	/**
	 * Writes only the given ContentValues to rows whose slug matches. It returns true if update
	 * did not throw, even when no row matched.
	 */
	override fun updateEntity(entity: CourseGeneral, cv: ContentValues): Boolean {

		open()

		val whereClause = " " + COLUMN_SLUG + " = ?"
		var result = false

		try {

			db.update(CourseDao.TABLE_NAME, cv, whereClause, arrayOf(entity.slug.toString()))
			result = true

		} catch (e: Exception) {
		}

		return result
	}

	/**
	 * Copies every field except slug into the ContentValues, because the slug is the key in the
	 * WHERE clause. For example, an entity with slug "x" overwrites all other columns of every row
	 * whose slug is "x".
	 */
	override fun updateEntity(entity: CourseGeneral): Boolean {

		open()

		val cv = ContentValues()

		val whereClause = " " + COLUMN_SLUG + " = ?"
		var result = false

		try {

			cv.put(COLUMN_ID, entity.id)
			cv.put(COLUMN_ORDER, entity.order)
			cv.put(COLUMN_TITLE, entity.title)
			cv.put(COLUMN_DESCRIPTION, entity.description)
			cv.put(COLUMN_TYPE, entity.type)
			cv.put(COLUMN_RECOMMENDEDTO, entity.recommendedTo)
			cv.put(COLUMN_COLOR, entity.color)
			cv.put(COLUMN_STARTDATE, entity.startDate)
			cv.put(COLUMN_ENDDATE, entity.endDate)
			cv.put(COLUMN_STARTEDAT, entity.startedAt)
			cv.put(COLUMN_DROPPEDOUT, entity.droppedOut)
			cv.put(COLUMN_KIND, entity.kind)
			cv.put(COLUMN_ADPROMOTERAFTER, entity.adPromoteAfter)
			cv.put(COLUMN_ADPROMOTERUNTIL, entity.adPromoteUntil)
			cv.put(COLUMN_USERPROGRAM, entity.userProgram)
			cv.put(COLUMN_COURSEPROGRAM, entity.courseProgram)
			cv.put(COLUMN_PROGRAMCOUNT, entity.programCount)
			cv.put(COLUMN_SHOWAD, entity.showAd)
			cv.put(COLUMN_YEAR, entity.year)

			db.update(CourseDao.TABLE_NAME, cv, whereClause, arrayOf(entity.slug.toString()))
			result = true

		} catch (e: Exception) {
		}

		close()

		return result
	}

	override fun deleteEntity(entity: CourseGeneral): Boolean {

		open()

		val result: Boolean

		val whereClause = " " + COLUMN_SLUG + " = ?"

		try {
			// delete returns the number of rows removed, so this is true whenever the call does
			// not throw, including when 0 rows matched.
			result = db.delete(CourseDao.TABLE_NAME, whereClause, arrayOf(entity.slug.toString())) >= 0
		} catch (e: Exception) {
			return false
		}

		return result
	}

	override fun emptyTable(): Boolean {

		val result: Boolean
		// A WHERE clause that is always true, so delete removes every row and returns how many
		// were removed.
		val whereClause = " 1 = 1 "

		open()

		try {
			result = db.delete(CourseDao.TABLE_NAME, whereClause, null) >= 0
		} catch (e: Exception) {
			return false
		}

		return result
	}

	fun deleteAll() {
		open()
		// A null WHERE clause also deletes every row. Unlike emptyTable, this returns nothing and
		// does not catch exceptions.
		db.delete(TABLE_NAME, null, null)
	}

	/**
	 * Runs the same slug query as hasEntityById and gives the same result: the first matching row,
	 * or null.
	 */
	fun loadBySlug(slug: String): CourseGeneral? {

		openForRead()

		var course: CourseGeneral? = null
		val queryString = "SELECT * " +
				" FROM " + CourseDao.TABLE_NAME +
				" WHERE  " + CourseDao.COLUMN_SLUG + " = ?"

		val cursor = db.rawQuery(queryString, arrayOf(slug))

		if (cursor!!.moveToFirst()) {
			course = CourseGeneral()
			readEntity(cursor, course, 0)
            cursor.close()
		}

		cursor.close()

		close()

		return course
	}

	/**
	 * An empty table skips the loop and returns the empty list made above, never null.
	 */
	override fun loadAll(): List<CourseGeneral> {

		openForRead()

		var entities: MutableList<CourseGeneral> = ArrayList()

		val queryString = "SELECT * FROM " + CourseDao.TABLE_NAME

		val cursor = db.rawQuery(queryString, null)

		if (cursor!!.moveToFirst()) {

			entities = ArrayList<CourseGeneral>()

			do {
				val entity = CourseGeneral()
				readEntity(cursor, entity, 0)
				entities.add(entity)
			} while (cursor.moveToNext())

            cursor.close()

		}

		cursor.close()

		close()

		return entities
	}

	/**
	 * offset moves every column index by the same amount. With offset 0 the indexes match the
	 * column order in createTable. NULL text columns become null and NULL INT columns become 0.
	 */
	fun readEntity(cursor: Cursor, entity: CourseGeneral, offset: Int) {

		entity.slug = if (cursor.isNull(offset + 0)) null else cursor.getString(offset + 0)
		entity.id = if (cursor.isNull(offset + 1)) null else cursor.getString(offset + 1)
		entity.order = if (cursor.isNull(offset + 2)) 0 else cursor.getInt(offset + 2)
		entity.title = if (cursor.isNull(offset + 3)) null else cursor.getString(offset + 3)
		entity.description = if (cursor.isNull(offset + 4)) null else cursor.getString(offset + 4)
		entity.type = if (cursor.isNull(offset + 5)) null else cursor.getString(offset + 5)
		entity.recommendedTo = if (cursor.isNull(offset + 6)) null else cursor.getString(offset + 6)
		entity.color = if (cursor.isNull(offset + 7)) null else cursor.getString(offset + 7)
		entity.startDate = if (cursor.isNull(offset + 8)) null else cursor.getString(offset + 8)
		entity.endDate = if (cursor.isNull(offset + 9)) null else cursor.getString(offset + 9)
		entity.startedAt = if (cursor.isNull(offset + 10)) null else cursor.getString(offset + 10)
		entity.droppedOut = if (cursor.isNull(offset + 11)) null else cursor.getString(offset + 11)
		entity.kind = if (cursor.isNull(offset + 12)) null else cursor.getString(offset + 12)
		entity.adPromoteAfter = if (cursor.isNull(offset + 13)) null else cursor.getString(offset + 13)
		entity.adPromoteUntil = if (cursor.isNull(offset + 14)) null else cursor.getString(offset + 14)
		entity.userProgram = if (cursor.isNull(offset + 15)) 0 else cursor.getInt(offset + 15)
		entity.courseProgram = if (cursor.isNull(offset + 16)) 0 else cursor.getInt(offset + 16)
		entity.programCount = if (cursor.isNull(offset + 17)) 0 else cursor.getInt(offset + 17)
		// A NULL showAd becomes false. A stored value becomes true only when it equals 1, so 0 or
		// 2 both read as false.
		entity.showAd = if (cursor.isNull(offset + 18)) 0 == 1 else cursor.getInt(offset + 18) == 1
		entity.year = if (cursor.isNull(offset + 19)) null else cursor.getString(offset + 19)
	}


}
