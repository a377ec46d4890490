/*
 * Shows the areas of one level as a horizontal, paged list and opens the next screen when an area
 * is tapped. The level comes from the fragment arguments, and the presenter loads the areas and
 * calls back showLoading, showAreas and showMessage. The presenter is bound in initComponent and
 * unbound in onDestroyView; it must be bound before initData asks it to load, or the results reach
 * no view. Tapping a superior-level area opens lessons, and any other area opens its sub-areas.
 */
package br.com.evvomex.view.phases.areasup

import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import br.com.evvomex.R
import br.com.evvomex.model.Area
import br.com.evvomex.model.enums.AreaLevels
import br.com.evvomex.view.BaseFragment
import br.com.evvomex.view.lesson.LessonsFragment
import br.com.evvomex.view.phases.area.AreasFragment
import br.com.evvomex.view.phases.areasup.adapter.AreaPagerRecyclerAdapter
import br.com.evvomex.view.phases.areasup.di.AreasSupModule
import br.com.evvomex.view.phases.areasup.di.DaggerAreasSupComponent
import br.com.evvomex.view.phases.subarea.SubAreasFragment
import br.com.evvomex.view.widgets.CustomToast
import br.com.evvomex.view.widgets.CustomToastType
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_areas_sup.*

class AreasSupFragment : BaseFragment(), AreasSupView {

	companion object {
		val TAG = AreasSupFragment::class.java.simpleName
	}

	@Inject
	lateinit var presenter: AreasSupPresenter

	// Level key read from the arguments; while it is null, initData loads nothing.
	var areaLevel: String? = null

	var adapter: AreaPagerRecyclerAdapter? = null

	override fun injectComponents() {

		// Builds the fragment-scoped graph on top of the home component, so the presenter and its
		// collaborators are injected before use.
		DaggerAreasSupComponent.builder()
			.homeComponent(mainComponent)
			.areasSupModule(AreasSupModule())
			.build()
			.inject(this)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.fragment_areas_sup, container, false)
	}

	override fun initComponent(view: View?, savedInstanceState: Bundle?) {
		Log.d(TAG, "initComponents")

		this.arguments?.run {
			// Reads the level under AreasFragment's key, so the caller must store it with that
			// same constant.
			areaLevel = this.getString(AreasFragment.AREA_LEVEL)
		}

		setToolbarTitle("")
		setTitleGradient(null)
		setHasOptionsMenu(true)
		showActionBar(false)

		presenter.bindView(this)

		fragment_areas__viewpager.setHasFixedSize(false)
		// A horizontal layout makes the list scroll sideways like pages; change animations are
		// turned off on the next line.
		fragment_areas__viewpager.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
		(fragment_areas__viewpager?.itemAnimator as SimpleItemAnimator?)?.supportsChangeAnimations = false

	}

	override fun initListeners() {

	}

	override fun initData() {
		context?.let {
			// Loads only when the fragment is attached and a level was given.
			this.areaLevel?.let {
				presenter.loadAreas(context!!, this.areaLevel!! )
			}
		}
	}

	override fun onDestroyView() {
		super.onDestroyView()
		presenter.unbindView()
	}

	private fun dpToPx(dp: Int): Int {
		val displayMetrics = resources.displayMetrics
		val px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT))

		return px
	}

	override fun showAreas(areas: List<Area>?) {
		if (areas != null) {

			context?.let { context ->

				adapter = AreaPagerRecyclerAdapter()
				// A new adapter and a new click subscription are made on every call, and the new
				// adapter replaces the list's old one.
				adapter?.items = areas.toMutableList()

				adapter?.getClickEvent()?.subscribe { area ->

					area?.let {

						// Superior-level areas go straight to lessons, and every other level
						// drills into sub-areas; both screens receive the area under the same
						// bundle key.
						if (area.level == AreaLevels.SUPERIOR.value) {
							val bundle = Bundle()
							bundle.putParcelable(SubAreasFragment.AREA_ITEM, area)
							switchContent(LessonsFragment(), true, bundle)
						} else {
							val bundle = Bundle()
							bundle.putParcelable(SubAreasFragment.AREA_ITEM, area)
							switchContent(SubAreasFragment(), true, bundle)
						}
					}
				}

				fragment_areas__viewpager.adapter = adapter
				fragment_areas__indicator.attachToRecyclerView(fragment_areas__viewpager)
			}
		}
	}

	override fun showLoading(show: Boolean) {
		// Skips the update once the fragment is detached.
		if(context == null) return

		if (show) {
			fragment_areas__progressbar?.visibility = View.VISIBLE
			fragment_areas__viewpager?.visibility = View.GONE
		} else {
			fragment_areas__progressbar?.visibility = View.GONE
			fragment_areas__viewpager?.visibility = View.VISIBLE
		}
	}

	// Overloads take either a string resource id or ready-made text; both show nothing when the
	// fragment is detached.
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
