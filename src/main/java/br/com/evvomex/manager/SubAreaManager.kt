/*
 * Syncs subareas from the server into local storage and reads them back with their content count
 * attached. Each subarea with a slug is looked up by that slug, and a new one is inserted together
 * with its content count row. The stored or inserted object then takes the server's content count,
 * which is saved with insertOrReplace before the subarea row is updated. Count rows are tied to a
 * subarea through the slug copied onto them.
 */
package br.com.evvomex.manager

import android.content.Context
import br.com.evvomex.database.DaoFactory
import br.com.evvomex.model.Subarea

class SubAreaManager {

    fun insertSubAreasDatabase(context: Context, subAreas: List<Subarea>?) {
        if (subAreas != null)
            for (subArea in subAreas) {
                subArea.slug?.let {
                    updateInfoSubArea(
                        context,
                        checkSubAreaExistAndSave(context, it, subArea),
                        subArea
                    )
                }
            }
    }

    /**
     * Each loaded subarea's content count is replaced by the row stored under its slug.
     */
    fun getSubAreasFromDatabase(context: Context, slugArea: String): List<Subarea>? {
        val subAreas = DaoFactory.getInstance(context).subAreasDao().loadAllFromArea(slugArea)
        if (subAreas != null)
            for (subArea in subAreas) {
                subArea.slug?.let {
                    subArea.contentCount =
                        DaoFactory.getInstance(context).contentDao().hasEntityById(it)
                }
            }
        return subAreas
    }

    private fun checkSubAreaExistAndSave(context: Context, id: String, subAreaServer: Subarea): Subarea? {
        val subAreaApp =
            DaoFactory.getInstance(context).subAreasDao().hasEntityById(id)

        if (subAreaApp == null) {
            // The slug is copied onto the count before it is inserted, so that row links to this
            // subarea.
            subAreaServer.contentCount?.slug = subAreaServer.slug
            subAreaServer.contentCount?.let {
                DaoFactory.getInstance(context).contentDao().insertOrReplace(it)
            }
            DaoFactory.getInstance(context).subAreasDao().insertEntityIfNotExist(subAreaServer)

            return subAreaServer
        }
        return subAreaApp
    }

    private fun updateInfoSubArea(
        context: Context,
        subAreaApp: Subarea?,
        subAreaServer: Subarea
    ) {
        // The server count overwrites the local one even when it is null; in that case no count
        // row is saved, but the subarea row is still updated.
        subAreaApp?.contentCount = subAreaServer.contentCount
        if (subAreaApp != null)
            subAreaApp.contentCount?.let {
                subAreaApp.contentCount?.slug = subAreaServer.slug
                DaoFactory.getInstance(context).contentDao().insertOrReplace(it)
            }
        if (subAreaApp != null) {
            DaoFactory.getInstance(context).subAreasDao().updateEntity(subAreaApp)
        }
    }
}
