/*
 * Drives an areas screen by fetching areas and the user's courses through the interactor when a
 * connectivity check reports internet. It stores the results via AreaManager and CourseManager and
 * passes them to the bound AreasView. Areas are filtered to the requested level and reordered by a
 * fixed subject list before display. Every view call goes through the nullable mView, so nothing
 * reaches the screen before bindView or after unbindView. Server-load subscriptions are collected
 * in the inherited compositeDisposable, and catchError turns failures into a logout, an
 * expired-token dialog or a toast.
 */
package br.com.evvomex.view.phases.area

import android.content.Context
import android.util.Log

import br.com.evvomex.R
import br.com.evvomex.application.UserSession
import br.com.evvomex.common.HttpStatusCode
import br.com.evvomex.manager.AreaManager
import br.com.evvomex.manager.CourseManager
import br.com.evvomex.model.Area
import br.com.evvomex.utils.NetworkUtils
import br.com.evvomex.view.home.BasePresenter
import br.com.evvomex.view.phases.area.router.AreasRouter
import br.com.evvomex.view.widgets.CustomToastType

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException

class AreasPresenter(val router: AreasRouter,
                     val interactor: AreasInteractor) : BasePresenter() {

    /** A referência da View pra essa Presenter */
    private var mView: AreasView? = null

    fun bindView(view: AreasView) {
        this.mView = view
        Log.d(TAG, "attachView")
    }

    /**
     * Clears mView after the parent's onStop, so any callback still arriving afterwards reaches no
     * screen.
     */
    fun unbindView() {
        super.onStop()
        this.mView = null
    }

    /**
     * Online, the server list is saved and then reread from the database before display, so the
     * screen shows what is stored; offline, only the stored areas are shown, and both paths filter
     * to areaLevels.
     */
    fun loadAreas(context: Context, areaLevels: String) {
        NetworkUtils.hasInternetConnection().subscribe { hasInternetConnection ->
            if (hasInternetConnection) {
                Log.d(TAG, "loadAreas - from server")
                // se tem internet, devemos atualizar os dados
                val disposable = interactor.loadAreas()
                    .doOnSubscribe { mView?.showLoading(true) }
                    .doOnError {
                        mView?.showLoading(false)
                    }
                    .subscribe({
                        mView?.showLoading(false)

                        // salvamos os dados no banco de dados
                        AreaManager().insertAreasDatabase(context, it)

                        // carregar dados da base de dados
                        val areaListDatabase = AreaManager().getAreasFromDatabase(context)
                        mView?.showAreas(getAreasByGroup(areaListDatabase.orEmpty(), areaLevels))
                    }, {
                        mView?.showLoading(false)
                        catchError(it)
                    })
                compositeDisposable.add(disposable)
            } else {
                mView?.showLoading(false)
                Log.d(TAG, "loadAreas - from localdatabase")
                val areaListDatabase = AreaManager().getAreasFromDatabase(context)
                mView?.showAreas(getAreasByGroup(areaListDatabase.orEmpty(), areaLevels))
            }
        }
    }

    /**
     * Server_Error or Unauthorized HTTP codes log the user out, Forbidden shows the expired-token
     * dialog, other HTTP codes show a generic error toast, and any other error shows its message,
     * or nothing when it has none.
     */
    private fun catchError(error: Throwable?) {
        when (error) {
            is HttpException -> {
                when {
                    error.code() == HttpStatusCode.Server_Error.statusCode || error.code() == HttpStatusCode.Unauthorized.statusCode -> {
                        noUserBehavior()
                    }
                    error.code() == HttpStatusCode.Forbidden.statusCode -> {
                        mView?.showExpiredTokenDialog()
                    }
                    else -> mView?.showMessage(R.string.default_network_error_msg, CustomToastType.Error)
                }
            }
            else -> error?.message?.let { mView?.showMessage(it, CustomToastType.Error) }
        }
    }

    /**
     * Clears stored user preferences before routing to login, so the session data is gone when the
     * login screen opens.
     */
    fun noUserBehavior() {
        UserSession.instance.clearUserSharedPreferences()
        router.openLoginActivity()
    }

    /**
     * Keeps only areas whose level equals areaLevels, all in one list under that single key; when
     * none match, the map has no entry and orderManually receives null and returns null.
     */
    private fun getAreasByGroup(areas: List<Area>, areaLevels: String): MutableList<Area>? {
        val mapAreas: HashMap<String, ArrayList<Area>?> = HashMap()

        for (area in areas) {
            if (mapAreas.containsKey(areaLevels)) {
                mapAreas[areaLevels]?.let {
                    if (area.level == areaLevels)
                        it.add(area)

                    mapAreas[areaLevels] = it
                }

            } else {
                mapAreas[areaLevels]?.let {
                    if (area.level == areaLevels)
                        it.add(area)

                    mapAreas[areaLevels] = it
                } ?: run {
                    if (area.level == areaLevels) {
                        mapAreas[areaLevels] = arrayListOf(area)
                    }
                }
            }
        }
        return orderManually(mapAreas[areaLevels])
    }

    /**
     * Rebuilds the list in subjetList order, then appends areas with no listed subject in their
     * original order, and returns null for a null or empty list. It removes matched items from the
     * list it is given, which must be an ArrayList. Example, if Area's equals matches on slug:
     * [quimica, artes, biologia] becomes [biologia, quimica, artes].
     */
    fun orderManually(listAreas: List<Area>?): MutableList<Area>? {
        (listAreas as ArrayList<Area>?)?.let { listOriginal ->
            if (listOriginal.isNotEmpty()) {
                val listOrdered = ArrayList<Area>()
                val subjects = subjetList()

                while (subjects.size > 0) {
                    val subject = subjects[0]
                    // A probe Area with only the slug set; indexOf finds the first element equal
                    // to it under Area's equals.
                    val area = Area()
                    area.slug = subject

                    val index = listOriginal.indexOf(area)

                    // indexOf gives -1 when no area has this subject, so that subject is skipped.
                    if (index >= 0 && index < listOriginal.size) {
                        listOrdered.add(listOriginal[index])
                        listOriginal.removeAt(index)
                    }

                    subjects.removeAt(0)
                }

                listOriginal.let { restoDaLista ->
                    if (restoDaLista.size > 0)
                        for (value in restoDaLista) {
                            listOrdered.add(value)
                        }
                }

                return listOrdered
            }
            return null
        } ?: return null
    }

    /**
     * Shows stored courses at once, then, when online, fetches courses from the server, stores
     * them and shows the server result.
     */
    fun loadUserCourses(context: Context) {
        Log.d(TAG, "get userCourses - from localdatabase")
        val listDatabase = CourseManager().getEntitiesFromDatabase(context)
        mView?.showUserCourses(listDatabase)

        NetworkUtils.hasInternetConnection().subscribe { hasInternetConnection ->
            if (hasInternetConnection) {
                Log.d(TAG, "get userCourses - from server")
                // se tem internet, devemos atualizar os dados

                val disposable = interactor.loadUserCourses()
                    .doOnSubscribe {
                    }
                    .subscribe({
                        // salvamos os dados no banco de dados
                        CourseManager().insertEntitiesDatabase(context, it)

                        // carregar dados da base de dados
                        CourseManager().getEntitiesFromDatabase(context)
                        mView?.showUserCourses(it)
                    }, {
                        catchError(it)
                    })
                compositeDisposable.add(disposable)
            }
        }
    }

    companion object {
        val TAG = AreasPresenter::class.java.simpleName

        /**
         * Builds a new list on each call, which matters because orderManually empties the list it
         * receives.
         */
        fun subjetList(): ArrayList<String> {
            val subject = ArrayList<String>()

            subject.add("biologia")
            subject.add("fisica")
            subject.add("quimica")
            subject.add("matematica")
            subject.add("historia")
            subject.add("geografia")
            subject.add("filosofia")
            subject.add("sociologia")
            subject.add("portugues")
            subject.add("literatura")
            subject.add("redacao")
            subject.add("interdisciplinar")
            subject.add("diversas")

            return subject
        }
    }

}
