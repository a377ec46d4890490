/*
 * Shows the subareas of one Area in a pull-to-refresh list and opens LessonsFragment when a
 * subarea is tapped. The Area arrives as a Parcelable argument, sets the toolbar title and
 * gradient, and is passed to SubAreasPresenter. The presenter loads data and calls back into
 * showSubAreas, showLoading and showMessage. Binding happens in initComponent and unbinding in
 * onDestroyView, so these callbacks guard against a missing context or view.
 */
package br.com.evvomex.view.phases.subarea

import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import br.com.evvomex.R
import br.com.evvomex.model.Area
import br.com.evvomex.model.Subarea
import br.com.evvomex.view.BaseFragment
import br.com.evvomex.view.lesson.LessonsFragment
import br.com.evvomex.view.phases.subarea.adapter.SubAreaAdapter
import br.com.evvomex.view.phases.subarea.di.DaggerSubAreasComponent
import br.com.evvomex.view.phases.subarea.di.SubAreasModule
import br.com.evvomex.view.widgets.CustomToast
import br.com.evvomex.view.widgets.CustomToastType

import javax.inject.Inject

class SubAreasFragment : BaseFragment(), SubAreasView {

    companion object {
        val TAG: String? = SubAreasFragment::class.java.simpleName
        /**
         * Bundle key under which the caller must put the Area parcel before this fragment is
         * shown.
         */
        val AREA_ITEM = "AREA_ITEM"
    }

    /**
     * Set only from the AREA_ITEM argument; if arguments are absent it stays uninitialized and the
     * first read of area.title throws.
     */
    lateinit var area: Area
    /**
     * Replaced by a fresh instance on every showSubAreas call.
     */
    var adapter: SubAreaAdapter? = null
    @Inject lateinit var presenter: SubAreasPresenter

    /**
     * Uses mainComponent as the HomeComponent dependency so that presenter gets filled; presenter
     * must not be read before this runs.
     */
    override fun injectComponents() {
        DaggerSubAreasComponent.builder()
                .homeComponent(mainComponent)
                .subAreasModule(SubAreasModule())
                .build()
                .inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_subareas, container, false)
    }

    override fun initComponent(view: View?, savedInstanceState: Bundle?) {
        Log.d(TAG, "initComponents")
        showActionBar(true)

        arguments?.apply {
            // The cast throws ClassCastException if the stored parcel is not an Area.
            area = this.getParcelable<Parcelable>(AREA_ITEM) as Area
        }

        area.title?.apply {
            setToolbarTitle(this)
        }
        setTitleGradient(area.slug)

        setHasOptionsMenu(true)
        // Lets the presenter call back into this view; it pairs with unbindView in onDestroyView,
        // and each new view binds again.
        presenter.bindView(this)
        showComponents(true)

        // With fixed size off, the list may resize as its contents change.
        requireView().findViewById<RecyclerView>(R.id.fragment_subareas__recyclerview)
            .setHasFixedSize(false)

        requireView().findViewById<RecyclerView>(R.id.fragment_subareas__recyclerview).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    override fun initListeners() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.fragment_subareas__swiperefresh)
            ?.setOnRefreshListener {
                // Reloads with the same Area as the first load; no request is made when the
                // fragment has no context.
                showLoading(true)
                context?.let {
                    presenter.loadSubAreas(it, area)
                }
            }
    }

    override fun initData() {
        context?.let {
            presenter.loadSubAreas(it, area)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.unbindView()
    }

    /**
     * A null list or a detached fragment leaves the current list as it is.
     */
    override fun showSubAreas(areas: List<Subarea>?) {
        if (areas != null && context != null) {
            adapter = SubAreaAdapter()
            adapter?.setItems(areas)
            // Null emissions are ignored; any other tapped subarea is put under
            // LessonsFragment.SUBAREA_ITEM and shown in a new LessonsFragment.
            adapter?.clickEvent?.subscribe { subarea: Subarea? ->
                if (subarea == null)
                    return@subscribe
                val bundle = Bundle()
                bundle.putParcelable(LessonsFragment.SUBAREA_ITEM, subarea)
                switchContent(LessonsFragment(), true, bundle)
            }

            // The list becomes visible only once data has arrived.
            requireView().findViewById<RecyclerView>(R.id.fragment_subareas__recyclerview).visibility =
                View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.fragment_subareas__recyclerview)
                .adapter = adapter
        }
    }

    override fun showLoading(show: Boolean) {
        // Both early returns cover a detached fragment or a destroyed view, where requireView
        // below would throw.
        if (context == null) return
        if (view?.findViewById<SwipeRefreshLayout>(R.id.fragment_subareas__swiperefresh) == null) return

        requireView().findViewById<SwipeRefreshLayout>(R.id.fragment_subareas__swiperefresh)
            ?.post(Runnable {
                view?.findViewById<SwipeRefreshLayout>(R.id.fragment_subareas__swiperefresh)
                    ?.isRefreshing = show
            })
    }

    /**
     * The two overloads take a string resource id or literal text, and both show nothing when
     * there is no context.
     */
    override fun showMessage(defaultNetworkErrorMsg: Int, error: CustomToastType) {
        context?.let {
            CustomToast(it, defaultNetworkErrorMsg, error).show()
        }
    }

    override fun showMessage(message: String, error: CustomToastType) {
        context?.let {
            CustomToast(it, message, error).show()
        }
    }
}
