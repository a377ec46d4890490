/*
 * Shows lesson search results in a list and passes user actions to a presenter injected by Dagger.
 * The action-bar search field checks each submitted query and asks the presenter to search with
 * the stored term and filter. Choosing a new area in the filter dialog repeats that search. The
 * presenter answers through the SearchView callbacks, and showLessons builds a fresh adapter for
 * each non-empty result. While the fragment is resumed, it listens to download progress from
 * LessonsManager and redraws the matching rows of that adapter.
 */
package br.com.evvomex.view.search

import android.app.SearchManager
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.core.view.MenuItemCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import br.com.evvomex.R
import br.com.evvomex.domain.exception.DownloadUrlIsEmptyException
import br.com.evvomex.domain.exception.FileNotFoundException
import br.com.evvomex.domain.exception.LessonAlreadyDownloadedException
import br.com.evvomex.domain.exception.SearchQueryMinSizeException
import br.com.evvomex.domain.exception.SearchQueryRequiredException
import br.com.evvomex.manager.LessonsManager
import br.com.evvomex.model.Lesson
import br.com.evvomex.model.enums.SearchArea
import br.com.evvomex.utils.Gradients
import br.com.evvomex.utils.SharedPreferencesUtils
import br.com.evvomex.view.BaseFragment
import br.com.evvomex.view.dialogs.download.cancel.CancelDownloadFragmentDialog
import br.com.evvomex.view.lesson.LessonsFragment
import br.com.evvomex.view.lesson.details.LessonDetailsFragment
import br.com.evvomex.view.search.adapter.LessonAdapter
import br.com.evvomex.view.search.di.DaggerSearchComponent
import br.com.evvomex.view.search.di.SearchModule
import br.com.evvomex.view.widgets.CustomToast
import br.com.evvomex.view.widgets.CustomToastType

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.Theme

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_search.*

class SearchFragment : BaseFragment(), SearchView {

    // Replaced by a new instance for each non-empty result and set to null for an empty one, so
    // progress updates and cancel callbacks only touch the latest list.
    var adapter: LessonAdapter? = null

    // Filled in by injectComponents; initComponent binds this view to it, so injection has to come
    // first.
    @Inject
    lateinit var presenter: SearchPresenter

    // Taken from the menu in onCreateOptionsMenu and null until then, hence the safe calls;
    // showNoData hides it and showLessons shows it again.
    var filterView: MenuItem? = null

    // Stored before validation, so a term the checks reject is still the value the filter dialog
    // passes to the presenter.
    private var searchTerm: String = ""
    // Starts as All; the filter dialog changes it, and showLessons uses it to choose which
    // empty-state view appears.
    var filter: SearchArea = SearchArea.All

    // Recreated by setSubscriptions on every onResume and disposed in onPause, onStop and
    // onDetach.
    var disposableProgress: Disposable? = null

    // Builds the search component on top of mainComponent and injects this fragment's fields,
    // including the presenter.
    override fun injectComponents() {
        DaggerSearchComponent
            .builder()
            .homeComponent(mainComponent)
            .searchModule(SearchModule())
            .build()
            .inject(this)
    }

    // Releases the view reference taken by bindView in initComponent.
    override fun onDestroy() {
        presenter.unbindView()
        super.onDestroy()
    }

    // Relies on the views inflated in onCreateView, since the synthetic properties below read from
    // the fragment's layout.
    override fun initComponent(view: View?, savedInstanceState: Bundle?) {
        Log.d(TAG, "initComponents")
        setToolbarTitle("")
        setTitleGradient(Gradients.Area.SEARCH_BAR.name)
        // Without this, onCreateOptionsMenu would not run and neither the search field nor the
        // filter item would exist.
        setHasOptionsMenu(true)
        showActionBar(true)
        presenter.bindView(this)
        //initiate views
        showComponents(true)
        fragment_search__recyclerview.setHasFixedSize(false)
        // Change animations are turned off right after this, so rows refreshed by updateItem on
        // each progress event are redrawn in place rather than cross-faded.
        fragment_search__recyclerview.layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        (fragment_search__recyclerview?.itemAnimator as SimpleItemAnimator?)?.supportsChangeAnimations =
            false
    }

    // Left empty because every listener is attached in onCreateOptionsMenu or showLessons.
    override fun initListeners() {
    }

    override fun initData() {
        // The flag is saved only from the OK button in messageInfo, so the hint keeps appearing
        // until that button is pressed.
        if (!SharedPreferencesUtils.getInstance().getValue("MESSAGE_INFO_FILTER", false)) {
            messageInfo()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching; the fragment manager adds the view to container.
        return inflater.inflate(R.layout.fragment_search, container, false)
    }

    override fun onCreateOptionsMenu(
        menu: Menu,
        menuInflater: MenuInflater
    ) {
        // The menu must hold items with ids search and filter, and the search action view must be
        // a platform SearchView, or the casts below throw.
        menuInflater.inflate(R.menu.search_menu, menu)
        val searchMenuItem = menu.findItem(R.id.search)
        filterView = menu.findItem(R.id.filter) as MenuItem
        // With no attached activity the cast to SearchManager throws instead of giving null.
        val searchManager = activity?.getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val searchViewAndroidActionBar = MenuItemCompat.getActionView(searchMenuItem) as android.widget.SearchView
        searchViewAndroidActionBar.queryHint = resources.getString(R.string.menu_bottom__title_search)
        // Expands the field as soon as the menu is built, so the screen opens ready for typing.
        searchMenuItem?.expandActionView()

        searchViewAndroidActionBar.setSearchableInfo(searchManager.getSearchableInfo(activity?.componentName))
        searchViewAndroidActionBar.setOnQueryTextListener(object :
            android.widget.SearchView.OnQueryTextListener {
            // Checks run in order: blank input such as "   " gives the required warning, then a
            // short one such as "ab" gives the minimum-size warning, and "abc" reaches the
            // presenter; a null query does nothing.
            override fun onQueryTextSubmit(query: String?): Boolean {
                query?.let {
                    searchTerm = it
                    if (searchTerm.isNotBlank()) {
                        if (searchTerm.length < 3) {
                            catchException(SearchQueryMinSizeException())
                        } else {
                            // A submitted search passes the last chosen filter.
                            context?.let { presenter.searchLesson(it, searchTerm, filter) }
                        }
                    } else {
                        catchException(SearchQueryRequiredException())
                    }
                }
                // False lets the SearchView carry out its default submit action after the search
                // call.
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // True marks text changes as handled, so typing alone never starts a search.
                return true
            }
        })

        searchMenuItem?.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            // Collapsing selects bottom page 0, and returning false cancels the collapse itself,
            // so the field stays expanded.
            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                setBottomViewPage(0)
                return false
            }

            // Allows the expansion requested by expandActionView above.
            override fun onMenuItemActionExpand(item: MenuItem): Boolean = true
        })

        // Opens the field un-iconified and focused so it takes input at once.
        searchViewAndroidActionBar.isFocusable = true
        searchViewAndroidActionBar.isIconified = false
        searchViewAndroidActionBar.setBackgroundResource(R.drawable.search_field_background)
        searchViewAndroidActionBar.requestFocusFromTouch()

        // Cancelling the system search leaves this screen through the activity's back handling.
        searchManager.setOnCancelListener { activity?.onBackPressed() }

        // Opens the filter dialog with the current filter; a choice is stored and the search
        // reruns with searchTerm, while the second callback does nothing.
        filterView?.setOnMenuItemClickListener {
            val activity = requireActivity()
            val filterFragmentDialog = ChooseFiltersFragmentDialog.newInstance(
                filter,
                {
                    filter = it
                    context?.let { presenter.searchLesson(it, searchTerm, filter) }
                },
                {

                }
            )
            filterFragmentDialog.show(
                activity.supportFragmentManager,
                ChooseFiltersFragmentDialog::class.java.canonicalName
            )
            // Consuming the click means onOptionsItemSelected is not called for the filter item.
            return@setOnMenuItemClickListener true
        }

        super.onCreateOptionsMenu(menu, menuInflater)
    }

    // Empty state for the unfiltered search: the filter item is hidden and the generic notice
    // shows the no-data text.
    private fun showNoData(){
        filterView?.setVisible(false)
        fragment_search__recyclerview.visibility = View.GONE
        searchNoDataTextView.visibility = View.GONE
        searchNoticesTextView.visibility = View.VISIBLE
        searchNoticesTextView.setText(R.string.search_screen_no_data)
    }

    // Empty state under a filter: the filter item is left as it is, so another area can still be
    // chosen, and the separate no-data view is shown.
    private fun showNoDataWithFilter(){
        searchNoticesTextView.visibility = View.GONE
        fragment_search__recyclerview.visibility = View.GONE
        searchNoDataTextView.visibility = View.VISIBLE
    }

    override fun onDetach() {
        super.onDetach()
        Log.d(LessonsFragment.TAG, "onDetach")

        disposableProgress?.let { dispose(it) }
    }

    override fun onPause() {
        Log.d(LessonsFragment.TAG, "onPause")
        // Stops progress updates before the fragment leaves the foreground.
        disposableProgress?.let { dispose(it) }
        super.onPause()
    }

    override fun onResume() {
        Log.d(LessonsFragment.TAG, "onResume")
        super.onResume()
        // Runs after super.onResume; each return to the foreground starts a new subscription in
        // place of the disposed one.
        setSubscriptions()
    }

    override fun onStop() {
        Log.d(LessonsFragment.TAG, "onStop")
        disposableProgress?.let { dispose(it) }
        super.onStop()
    }

    // Progress lessons are matched against the current adapter by equality, lessons not in the
    // list are ignored, and an error ends the stream with no action.
    private fun setSubscriptions() {
        // Progress updates exist only between onResume and the first of onPause, onStop or
        // onDetach, which all dispose this subscription; each onResume subscribes again.
        disposableProgress = LessonsManager.asGetDownloadSubscription()!!
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ progress ->
                if (progress != null && progress.lesson != null) {
                    adapter?.let { lessonAdapter ->
                        val index = lessonAdapter.items.indexOf(progress.lesson!!)
                        // indexOf gives -1 for a lesson not in the list, so such events are
                        // skipped.
                        if (index >= 0 && index < lessonAdapter.items.size) {
                            Log.d(LessonsFragment.TAG, "dispatch - atualizando tela")
                            lessonAdapter.updateItem(index, progress.lesson!!)
                        }
                    }
                }
            }, {})
    }

    // requireView throws if there is no view yet or any more; a layout without the bar is
    // tolerated through the nullable lookup.
    override fun showLoading(show: Boolean) {
        if (show) {
            requireView().findViewById<ProgressBar?>(R.id.fragment_search__progress)?.visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<ProgressBar?>(R.id.fragment_search__progress)?.visibility =
                View.GONE
        }
    }

    // Hands the lesson to a new details fragment as a Parcelable under LESSON_ITEM.
    override fun openLessonDetails(lesson: Lesson) {
        val bundle = Bundle()
        bundle.putParcelable(LessonDetailsFragment.LESSON_ITEM, lesson)
        switchContent(LessonDetailsFragment(), true, bundle)
    }

    // Returns early when detached or when the list view is gone, so a late answer touches no
    // missing views.
    override fun showLessons(lessonList: List<Lesson>?) {
        if(context == null) {
            return
        }

        if (fragment_search__recyclerview == null) return

        // A null or empty list drops the adapter; with All the generic notice shows, and with any
        // other area the filtered no-data view shows.
        if (lessonList.isNullOrEmpty()) {
            adapter = null
            if(filter == SearchArea.All) {
                showNoData()
            } else if (filter != SearchArea.All) {
                showNoDataWithFilter()
            }
            return
        }

        // Each non-empty result gets a new adapter, with a mutable copy of the list and its two
        // click streams subscribed below.
        adapter = LessonAdapter()
        adapter?.items = lessonList.toMutableList()
        adapter?.clickEvent?.subscribe { lesson ->
            if (lesson != null) {
                // fall back to sambatechToken when sambatech_token is empty or blank
                if (lesson.sambatechToken != null) {
                    if (lesson.sambatech_token.isNullOrEmpty() || lesson.sambatech_token.isNullOrBlank()) {
                        lesson.sambatech_token = lesson.sambatechToken
                    }
                }
                // Whether the lesson opens is left to the presenter's checks.
                presenter.canOpenLesson(lesson)
            }
        }
        adapter?.clickEventDownload?.subscribe { lesson ->
            // fall back to sambatechToken when sambatech_token is empty or blank
            if (lesson.sambatechToken != null) {
                if (lesson.sambatech_token.isNullOrEmpty() || lesson.sambatech_token.isNullOrBlank()) {
                    lesson.sambatech_token = lesson.sambatechToken
                }
            }
            // Without an attached context the download tap is ignored.
            context?.let { presenter.canMakeDownload(it, lesson) }
        }


        // Results visible: the list and the filter item are shown and both empty-state views are
        // hidden.
        fragment_search__recyclerview.adapter = adapter
        fragment_search__recyclerview.visibility = View.VISIBLE
        filterView?.setVisible(true)
        searchNoticesTextView.visibility = View.GONE
        searchNoDataTextView.visibility = View.GONE

        // Marks the list as complete, so the adapter expects no further pages.
        adapter?.setHasMoreData(false)
    }

    // Shown from initData while the flag is unset; nothing appears without a context, and only the
    // positive button saves the flag.
    private fun messageInfo() {
        context?.let {
            MaterialDialog.Builder(it)
                .title(getString(R.string.app_name))
                .theme(Theme.LIGHT)
                .content("Use o ícone de filtro e facilite sua busca!")
                .positiveText(R.string.label_ok)
                .onPositive { _, _ ->
                    SharedPreferencesUtils.getInstance()
                        .save("MESSAGE_INFO_FILTER", true)
                }
                .show()
        }
    }

    override fun doDownload(lesson: Lesson) {
        // Ignored when the fragment has no context.
        context?.let { presenter.makeDownload(it, lesson) }
    }

    // When the dialog reports a cancel, the row equal to this lesson is redrawn with this lesson
    // object; a lesson no longer in the list is skipped.
    override fun showCancelDownloadDialog(lesson: Lesson) {
        val instance = CancelDownloadFragmentDialog.getInstance(lesson, object :
            CancelDownloadFragmentDialog.ICancelDownloadListener {
            override fun onDownloadLessonCanceled() {
                adapter?.let {
                    val index = it.items.indexOf(lesson)
                    if (index >= 0 && index < it.items.size) {
                        Log.d(TAG, "atualizando tela")
                        it.updateItem(index, lesson)
                    }
                }

            }
        })
        // Nothing is shown when fragmentManager is null.
        fragmentManager?.let { instance.show(it, instance.javaClass.canonicalName) }
    }

    override fun showMessage(
        defaultNetworkErrorMsg: Int,
        error: CustomToastType
    ) {
        // Needs an activity to build the toast; without one the message is dropped.
        activity?.let { CustomToast(it, defaultNetworkErrorMsg, error).show() }
    }

    // Maps known exceptions to messages: a missing query, a query under 3 characters, an already
    // downloaded lesson, and a missing URL or file each get their own text. Any other throwable
    // falls back to the network error text. For example, SearchQueryMinSizeException gives the
    // less-than-3-characters string.
    override fun catchException(exception: Throwable) {
        val res = when {
            exception is SearchQueryRequiredException -> {
                R.string.search_screen_is_query_is_required
            }

            exception is SearchQueryMinSizeException -> {
                R.string.search_screen_is_query_less_then_3_characters
            }

            exception is LessonAlreadyDownloadedException -> {
                R.string.download_lesson_lesson_already_downloaded
            }

            exception is DownloadUrlIsEmptyException || exception is FileNotFoundException -> {
                R.string.download_lesson_file_is_not_available
            }
            else -> {
                R.string.default_network_error_msg
            }
        }

        // Severity follows the chosen string rather than the exception: only the fallback network
        // message is an Error toast, and every other message is a Warning.
        when (res) {
            R.string.default_network_error_msg -> {
                showMessage(res, CustomToastType.Error)
            }
            else -> {
                showMessage(res, CustomToastType.Warning)
            }
        }
    }

    companion object {
        /**
         * Log tag for this fragment; the lifecycle logs above use LessonsFragment.TAG instead.
         */
        val TAG: String = SearchFragment::class.java.simpleName
    }

}
