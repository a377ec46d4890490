/*
 * Shows the lessons saved on the device in a list, lets the user open or remove each one, and
 * refreshes per-lesson download progress while the screen is in front. Dagger injects a
 * DownloadPresenter, which the fragment binds to itself and asks to load the list; results come
 * back through the DownloadView callbacks such as showDownloadedLessons, openLessonDetails and
 * openExerciseDetails. Each list result rebuilds the DownloadAdapter, and its click streams lead
 * back to the presenter or to a removal dialog. A progress subscription from LessonsManager lives
 * from onResume until pause, stop or detach, and it patches matching rows in the current adapter.
 */
package br.com.evvomex.view.download

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import br.com.evvomex.R
import br.com.evvomex.manager.LessonsManager
import br.com.evvomex.model.Exercise
import br.com.evvomex.model.Lesson
import br.com.evvomex.view.BaseFragment
import br.com.evvomex.view.courses.content.exercise.ExerciseFragment
import br.com.evvomex.view.courses.programs.CourseProgramsFragment
import br.com.evvomex.view.dialogs.download.remove.RemoveDownloadFragmentDialog
import br.com.evvomex.view.download.adapter.DownloadAdapter
import br.com.evvomex.view.download.di.DaggerDownloadComponent
import br.com.evvomex.view.download.di.DownloadModule
import br.com.evvomex.view.lesson.LessonsFragment
import br.com.evvomex.view.lesson.details.LessonDetailsFragment
import br.com.evvomex.view.widgets.CustomToast
import br.com.evvomex.view.widgets.CustomToastType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_download.*
import javax.inject.Inject

class DownloadFragment : BaseFragment(), DownloadView {

    @Inject
    lateinit var presenter: DownloadPresenter

    /**
     * Replaced on every non-empty result and set to null on an empty one; progress updates only
     * reach the adapter held here.
     */
    var adapter: DownloadAdapter? = null
    /**
     * Progress subscription held between onResume and the next onPause, onStop or onDetach.
     */
    var disposableProgress: Disposable? = null

    override fun injectComponents() {
        // The presenter field is lateinit, so any use before this inject call throws;
        // mainComponent is passed in as the parent homeComponent.
        DaggerDownloadComponent.builder()
            .homeComponent(mainComponent)
            .downloadModule(DownloadModule())
            .build()
            .inject(this)
    }

    override fun onDestroy() {
        Log.d(TAG, "onDestroy")
        // Releases the view that was bound in initComponent before the fragment is torn down.
        presenter.unbindView()
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_download, container, false)
    }

    override fun initComponent(view: View?, savedInstanceState: Bundle?) {
        Log.d(TAG, "initComponents")

        val title = getString(R.string.fragment_download_lbl_title)
        setToolbarTitle(title)
        setTitleGradient(null)
        showActionBar(true)

        // Binds the view that later load results are delivered to.
        presenter.bindView(this)
        setHasOptionsMenu(false)
        showComponents(true)

        // Fixed size is off, so the list may change size as rows are added or removed.
        fragment_download__recyclerview.setHasFixedSize(false)
        fragment_download__recyclerview.layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.VERTICAL,
            false
        )
    }

    override fun initListeners() {
        // Pull-to-refresh shows the spinner and reloads the list; nothing is requested when the
        // fragment has no context.
        fragment_download__swiperefresh.setOnRefreshListener {
            showLoading(true)
            context?.let {
                presenter.loadDownloadedLessons(it)
            }
        }
    }

    override fun initData() {
        context?.let {
            presenter.loadDownloadedLessons(it)
        }
    }

    /**
     * Both guards drop a result that arrives after the fragment has lost its context or its view,
     * so the synthetic view lookups below never touch a missing layout.
     */
    override fun showDownloadedLessons(lessonList: List<Lesson>?) {
        if (context == null) return
        if (fragment_download__recyclerview == null) return

        showLoading(false)

        context?.let { context ->
            if (lessonList != null && lessonList.isNotEmpty()) {

                // A fresh adapter is built for every result instead of updating the old one, so
                // the previous adapter and its rows are discarded.
                adapter = DownloadAdapter(context).apply {
                    items = lessonList.toMutableList()

                    clickEvent?.subscribe { lesson ->
                        lesson?.let {
                            // Rows whose expiration equals "exercicio", ignoring case, open as
                            // exercises. review is passed as idCourse and id as idProgram, and the
                            // row is skipped if either is null. Any other row is handed to
                            // canOpenLesson.
                            if (lesson.expiration.equals("exercicio", true)) {
                                lesson.review?.let { idCourse ->
                                    lesson.id?.let { idProgram ->
                                        presenter.canOpenExercise(context, idCourse, idProgram)
                                    }
                                }
                            } else {
                                presenter.canOpenLesson(lesson)
                            }
                        }
                    }

                    // Removal clicks open the remove dialog, which reloads the list when a lesson
                    // is removed.
                    clickEventRemoveDownload?.subscribe { lesson ->
                        showRemoveDownloadDialog(lesson)
                    }
                }

                fragment_download__recyclerview.adapter = adapter
                fragment_download__recyclerview.visibility = View.VISIBLE
                fragment_download__swiperefresh.visibility = View.VISIBLE
                fragment_download__textview_nodata.visibility = View.GONE

                adapter?.setHasMoreData(false)

            } else {
                // With no adapter, the progress updates in setSubscriptions do nothing until a
                // non-empty list arrives.
                adapter = null

                fragment_download__recyclerview.visibility = View.GONE
                fragment_download__swiperefresh.visibility = View.GONE
                fragment_download__textview_nodata.visibility = View.VISIBLE
            }
        }
    }


    override fun openExerciseDetails(
        idCourse: String,
        idProgram: String,
        idContent: String,
        exercises: ArrayList<Exercise>?
    ) {
        // The keys come from three different fragments' companion constants, so renaming one of
        // them changes what ExerciseFragment receives.
        val arguments = Bundle().apply {
            putString(CourseProgramsFragment.COURSE_ID, idCourse)
            putString(LessonDetailsFragment.PROGRAM_ID, idProgram)
            putString(ExerciseFragment.CONTENT_ID, idContent)
        }
        switchContent(ExerciseFragment(), true, arguments)
    }

    override fun openLessonDetails(lesson: Lesson) {
        // The whole Lesson goes in as a Parcelable, so Lesson must implement Parcelable.
        val arguments = Bundle().apply {
            putParcelable(LessonDetailsFragment.LESSON_ITEM, lesson)
        }

        switchContent(LessonDetailsFragment(), true, arguments)
    }

    fun showRemoveDownloadDialog(lesson: Lesson) {
        val dialog = RemoveDownloadFragmentDialog.getInstance(
            lesson,
            object : RemoveDownloadFragmentDialog.IRemoveDownloadListener {
                // After a removal the list is requested again, so the removed row disappears once
                // showDownloadedLessons runs with the new result.
                override fun onLessonRemoved() {
                    context?.let { presenter.loadDownloadedLessons(it) }
                }
            }
        )

        // Without a fragment manager the dialog is not shown at all; its class name serves as the
        // fragment tag.
        fragmentManager?.let {
            dialog.show(it, dialog::class.java.canonicalName)
        }
    }

    override fun showLoading(show: Boolean) {
        if (context == null) return

        // isRefreshing is set through post, so it runs later on the view's message queue; the
        // inner safe call covers the view vanishing before the posted block runs.
        fragment_download__swiperefresh?.let {
            fragment_download__swiperefresh.post {
                fragment_download__swiperefresh?.isRefreshing = show
            }
        }

        // While loading, the list is hidden behind the progress bar. showDownloadedLessons calls
        // this with false first and then sets the final visibility, so an empty result still ends
        // with the list hidden.
        if (show) {
            fragment_download__progressbar?.visibility = View.VISIBLE
            fragment_download__recyclerview?.let { fragment_download__recyclerview.visibility = View.GONE }
        } else {
            fragment_download__progressbar?.visibility = View.GONE
            fragment_download__recyclerview?.let { fragment_download__recyclerview.visibility = View.VISIBLE }
        }
    }

    private fun showSuccessMessage(message: Int) {
        activity?.let {
            CustomToast(it, message, CustomToastType.Success).show()
        }
    }

    override fun onDetach() {
        super.onDetach()
        Log.d(LessonsFragment.TAG, "onDetach")

        // The subscription is disposed in onPause, onStop and onDetach, and is only created in
        // onResume, so it is recreated whenever the screen resumes.
        disposableProgress?.let {
            dispose(it)
        }
    }

    /**
     * Disposing before super stops rows from updating while the screen is not in front.
     */
    override fun onPause() {
        Log.d(LessonsFragment.TAG, "onPause")

        disposableProgress?.let {
            dispose(it)
        }
        super.onPause()
    }

    override fun onStart() {
        Log.d(LessonsFragment.TAG, "onStart")
        super.onStart()
    }

    override fun onResume() {
        // Each resume starts a new progress subscription, which pairs with the dispose in onPause.
        super.onResume()

        setSubscriptions()
    }

    override fun onStop() {
        Log.d(LessonsFragment.TAG, "onStop")

        disposableProgress?.let {
            dispose(it)
        }
        super.onStop()
    }

    private fun setSubscriptions() {
        // The !! throws if LessonsManager returns no subscription. Work is subscribed on the io
        // scheduler and delivered on the main thread, and each onResume replaces
        // disposableProgress.
        disposableProgress = LessonsManager.asGetDownloadSubscription()!!.observeOn(
            AndroidSchedulers.mainThread()
        )
            .subscribeOn(Schedulers.io())
            .subscribe(
                { intent ->
                    intent?.let {
                        // The lesson is matched with indexOf, so the row found depends on Lesson's
                        // equality. Updates for lessons not in the list, or that arrive while
                        // there is no adapter, are dropped. For example, an update equal to the
                        // second of three rows updates index 1.
                        if (it?.lesson != null) {
                            adapter?.let { adapter ->
                                val index = adapter.items.indexOf(it.lesson!!)
                                if (index >= 0) adapter.updateItem(index, it.lesson!!)
                            }
                        }
                    }
                },
                {
                    // Progress errors are ignored
                }
            )
    }

    override fun showMessage(defaultNetworkErrorMsg: Int, error: CustomToastType) {
        // Messages are not displayed on this screen
    }

    companion object {
        /**
         * Log tag used by onDestroy and initComponent.
         */
        val TAG: String = DownloadFragment::class.java.simpleName
    }
}
