/*
 * Stores server courses in the local database and reads them back, all through the course DAO from
 * DaoFactory. Each course that has a slug is written with insertOrReplace, and courses without a
 * slug are skipped.
 */
package br.com.evvomex.manager

import android.content.Context

import br.com.evvomex.database.DaoFactory
import br.com.evvomex.model.CourseGeneral

class CourseManager {

    companion object {
        val TAG: String = CourseManager::class.java.getSimpleName()

    }

    fun insertEntitiesDatabase(context: Context, entities: List<CourseGeneral>?) {
        entities?.forEach { entityServer ->
                if (entityServer.slug != null) {
                    checkEntityExistAndSave(context, entityServer)

                }
            }
    }

    fun getEntitiesFromDatabase(context: Context): List<CourseGeneral>? {
        return DaoFactory.getInstance(context).courseDao().loadAll()
    }

    /**
     * A null slug returns null without querying the database.
     */
    fun getEntityBySlug(context: Context, slug: String?): CourseGeneral? {
        if (slug != null) {
            return DaoFactory.getInstance(context).courseDao().loadBySlug(slug)
        }
        return null
    }

    /**
     * Writes unconditionally through insertOrReplace; no lookup comes before it.
     */
    fun checkEntityExistAndSave(context: Context, entityServer: CourseGeneral) {
        DaoFactory.getInstance(context).courseDao().insertOrReplace(entityServer)
    }
}
