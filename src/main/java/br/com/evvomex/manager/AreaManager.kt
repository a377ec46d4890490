/*
 * Syncs server areas into the local database and reads them back with their content counts. For
 * each area that has a slug, checkAreaExistAndSave makes sure a stored row exists, then
 * updateInfoArea copies the color and content count onto it and writes both the count and the
 * area. Reads attach the content row found by each area's slug.
 */
package br.com.evvomex.manager

import android.content.Context

import br.com.evvomex.database.DaoFactory
import br.com.evvomex.model.Area

class AreaManager {

    fun insertAreasDatabase(context: Context, areas: List<Area>?) {

        // A null list is ignored, and areas without a slug are skipped.
        areas?.let { listArea ->
            listArea.forEach { areaServer ->
                areaServer.slug?.let { slugArea ->
                    updateInfoArea(context, areaServer, checkAreaExistAndSave(context, slugArea, areaServer))
                }
            }
        }
    }

    fun getAreasFromDatabase(context: Context): List<Area>? {
        val areas: List<Area>? = DaoFactory.getInstance(context).areasDao().loadAll()

        areas?.forEach { area ->
            area.slug?.let {
                area.contentCount = DaoFactory.getInstance(context).contentDao().hasEntityById(it)
            }
        }
        return areas
    }

    fun checkAreaExistAndSave(context: Context, id: String, areaServer: Area): Area? {
            var areaApp: Area? = DaoFactory.getInstance(context).areasDao().hasEntityById(id)

            // New area: the server object is inserted and returned, so updateInfoArea rewrites it
            // right after.
            if (areaApp == null) {
                DaoFactory.getInstance(context).areasDao().insertEntityIfNotExist(areaServer)

                // The content count is keyed by the area's slug before it is stored.
                areaServer.contentCount?.slug = areaServer.slug
                areaServer.contentCount?.let {
                    DaoFactory.getInstance(context).contentDao().insertOrReplace(it)
                }
                areaApp = areaServer
            }

        return areaApp
    }

    fun updateInfoArea(context: Context, areaServer: Area, areaApp: Area?) {

        // A null or empty server color keeps the stored color.
        if (areaServer.color != null && areaServer.color?.isNotEmpty() == true) {
            areaApp?.color = areaServer.color
        }
        areaApp?.contentCount = areaServer.contentCount

        areaApp?.contentCount?.slug = areaServer.slug
        areaApp?.contentCount?.let {
            DaoFactory.getInstance(context).contentDao().insertOrReplace(it)
        }
        areaApp?.let {
            DaoFactory.getInstance(context).areasDao().updateEntity(it)
        }
    }
}
