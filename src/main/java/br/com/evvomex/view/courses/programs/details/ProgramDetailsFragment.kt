/*
 * Shows one course program's lessons, exercises and practice tests in a list under a header
 * colored by subject area, and sends row taps to the presenter. initComponent reads the course and
 * content list from the arguments and binds the presenter. initData then renders the list and
 * header. showProgramContent builds the ContentAdapter once and subscribes to its tap, download
 * and done streams. The presenter answers through the open*Details, updateListContent, showMessage
 * and catchException callbacks. Two download-progress streams are subscribed in onResume and
 * disposed in onPause, onStop and onDetach. The adapter, contents and areaColor are shared between
 * these paths.
 */
package br.com.evvomex.view.courses.programs.details

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import br.com.evvomex.R
import br.com.evvomex.application.UserSession
import br.com.evvomex.domain.exception.DownloadUrlIsEmptyException
import br.com.evvomex.domain.exception.FileNotFoundException
import br.com.evvomex.domain.exception.LessonAlreadyDownloadedException
import br.com.evvomex.manager.LessonsManager
import br.com.evvomex.model.Area
import br.com.evvomex.model.CourseLoad
import br.com.evvomex.model.Exercise
import br.com.evvomex.model.Lesson
import br.com.evvomex.model.PracticeTest
import br.com.evvomex.model.ProgramContent
import br.com.evvomex.system.download.DownloadAlarmTrigger
import br.com.evvomex.view.BaseFragment
import br.com.evvomex.view.courses.content.exercise.ExerciseFragment
import br.com.evvomex.view.courses.content.practicetest.PracticeTestFragment
import br.com.evvomex.view.courses.programs.CourseProgramsFragment
import br.com.evvomex.view.courses.programs.details.adapter.ContentAdapter
import br.com.evvomex.view.courses.programs.details.di.DaggerProgramDetailsComponent
import br.com.evvomex.view.courses.programs.details.di.ProgramDetailsModule
import br.com.evvomex.view.dialogs.download.cancel.CancelDownloadFragmentDialog
import br.com.evvomex.view.lesson.details.LessonDetailsFragment
import br.com.evvomex.view.widgets.CustomToast
import br.com.evvomex.view.widgets.CustomToastType

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_program_details.*

class ProgramDetailsFragment: BaseFragment(), ProgramDetailsView {

    // Read from the arguments in initComponent. The exercise, practice-test and mark-done actions
    // need both its id and its selectedProgramObject id, so while either is null those taps do
    // nothing.
    var course: CourseLoad? = null
    // The list passed in through the arguments. Refresh and the cancel-download dialog render it
    // again, and each detail screen receives it under CONTENT_ITEMS.
    var contents: ArrayList<ProgramContent>? = null
    // Null means the list is not built yet, so the next non-empty showProgramContent creates a new
    // adapter and subscribes to its click streams again. An empty or null list sets it back to
    // null.
    var adapter: ContentAdapter? = null
    // Subscription to LessonsManager download progress; created in setSubscriptions and disposed
    // on pause, stop and detach.
    var disposableProgress: Disposable? = null
    // Subscription to DownloadAlarmTrigger progress for non-lesson content, with the same
    // lifecycle as disposableProgress.
    var disposableProgressExercises: Disposable? = null
    // A hex color chosen by showAreaDetails from the area slug. It stays null until a header has
    // been shown, and it is forwarded to every detail screen.
    var areaColor: String? = null

    @Inject
    lateinit var presenter:ProgramDetailsPresenter

    companion object {
        val TAG: String = ProgramDetailsFragment::class.java.simpleName
        /**
         * Argument key for the CourseLoad parcelable read in initComponent.
         */
        val COURSE_ITEM = "COURSE_ITEM"
        /**
         * Argument key for the content list; it is both read here and written when opening detail
         * screens.
         */
        val CONTENT_ITEMS = "CONTENT_ITEMS"
    }

    // Builds the Dagger graph on top of mainComponent so that presenter is assigned; nothing may
    // touch presenter before this runs.
    override fun injectComponents() {
        DaggerProgramDetailsComponent.builder()
                .homeComponent(mainComponent)
                .programDetailsModule(ProgramDetailsModule())
                .build().inject(this)
    }

    // The view is unbound before the base teardown, so presenter callbacks stop reaching this
    // fragment.
    override fun onDestroy() {
        presenter.unbindView()
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_program_details, container, false)
    }

    // Reads the arguments and sets the toolbar title. It binds the presenter before the list
    // exists, because the click handlers built later call into it.
    override fun initComponent(view: View?, savedInstanceState: Bundle?) {
        Log.d(TAG, "initComponents")

        showComponents(true)

        val args: Bundle? = arguments
        if (args != null) {
            course = args.getParcelable<CourseLoad>(COURSE_ITEM)
            contents = args.getParcelableArrayList(CONTENT_ITEMS)
        }

        // With no course or no title the toolbar keeps its current title.
        course?.title?.run {
            setToolbarTitle(this)
        }

        presenter.bindView(this)

        fragment_program_details__recyclerview.setHasFixedSize(false)
        // A vertical list. The next line turns off change animations, so a progress update through
        // updateItem redraws a row in place instead of cross-fading it.
        fragment_program_details__recyclerview.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        (fragment_program_details__recyclerview?.itemAnimator as SimpleItemAnimator?)?.supportsChangeAnimations = false
    }

    // Pull-to-refresh does not fetch anything; it passes the same argument list to
    // showProgramContent again.
    override fun initListeners() {
        fragment_program_details__swiperefresh?.setOnRefreshListener {
            showLoading(true)
            showProgramContent(contents)
        }
    }

    // The header is taken from the first content's area only; a null or empty list leaves the
    // header untouched.
    override fun initData() {

        showProgramContent(contents)

        if (contents != null && contents!!.isNotEmpty()) {
            contents!![0]?.area?.let { area ->
                showAreaDetails(area)
            }
        }

    }

    // Sets the header title, then colors the header twice: first from area.color, then from the
    // color mapped from the slug. Every slug branch sets areaColor, so the second color always
    // replaces the first.
    fun showAreaDetails(area: Area?) {
        if (area == null) {
            return
        }

        val background: Drawable? = fragment_program_details_header.background
        // The header background is cast to GradientDrawable so its fill can be recolored.
        val gradientDrawable: GradientDrawable? = background as GradientDrawable
        fragment_program_details__textview_title.text = area.title

        area.color?.let { color ->
            gradientDrawable?.run {
                // A color string that Color.parseColor rejects, such as "#12", is ignored, and the
                // header keeps its previous fill.
                try {
                    setColor(Color.parseColor(color))
                } catch (error: Exception) { }
            }
        }

        area.slug?.run {
            // Thirteen slugs map to their own icon and hex color, matched exactly and
            // case-sensitively. For example, "Matematica" does not match "matematica" and falls
            // through to else.
            when(this) {
                "matematica" -> {
                    fragment_program_details__imageview_area.setImageResource(R.drawable.ic_icon_math)
                    areaColor = "#6b59a6"
                }
                "literatura" -> {
                    fragment_program_details__imageview_area.setImageResource(R.drawable.ic_icon_liter)
                    areaColor = "#f7809a"
                }
                "geografia" -> {
                    fragment_program_details__imageview_area.setImageResource(R.drawable.ic_icon_geo)
                    areaColor = "#05c870"
                }
                "sociologia" -> {
                    fragment_program_details__imageview_area.setImageResource(R.drawable.ic_icon_socio)
                    areaColor = "#c9161a"
                }
                "portugues" -> {
                    fragment_program_details__imageview_area.setImageResource(R.drawable.ic_icon_grama)
                    areaColor = "#ff6a40"
                }
                "fisica" -> {
                    fragment_program_details__imageview_area.setImageResource(R.drawable.ic_icon_phy)
                    areaColor = "#00B7AC"
                }
                "interdisciplinar" -> {
                    fragment_program_details__imageview_area.setImageResource(R.drawable.ic_icon_inter)
                    areaColor = "#00c5e5"
                }
                "quimica" -> {
                    fragment_program_details__imageview_area.setImageResource(R.drawable.ic_icon_chem)
                    areaColor = "#C41C6D"
                }
                "redacao" -> {
                    fragment_program_details__imageview_area.setImageResource(R.drawable.ic_icon_red)
                    areaColor = "#4495c1"
                }
                "biologia" -> {
                    fragment_program_details__imageview_area.setImageResource(R.drawable.ic_icon_bio)
                    areaColor = "#193BA5"
                }
                "filosofia" -> {
                    fragment_program_details__imageview_area.setImageResource(R.drawable.ic_icon_filos)
                    areaColor = "#efa700"
                }
                "historia" -> {
                    fragment_program_details__imageview_area.setImageResource(R.drawable.ic_icon_histo)
                    areaColor = "#ac664e"
                }
                "diversas" -> {
                    fragment_program_details__imageview_area.setImageResource(R.drawable.ic_diversas)
                    areaColor = "#3171F1"
                }
                else -> {
                    fragment_program_details__imageview_area.setImageResource(R.drawable.ic_icon_bio)
                    areaColor = "#093BA5"
                }
            }
        } ?: run {
            fragment_program_details__imageview_area.setImageResource(R.drawable.ic_icon_bio)
            areaColor = "#093BA5"
        }

        // This runs on every call, because areaColor was just set to one of the mapped hex
        // strings.
        gradientDrawable?.run {
            try {
                setColor(Color.parseColor(areaColor))
            } catch (error: Exception) { }
        }
    }

    // Shows a resource-string toast; nothing is shown while the fragment has no context.
    override fun showMessage(defaultNetworkErrorMsg: Int, error: CustomToastType) {
        context?.let {
            CustomToast(it, defaultNetworkErrorMsg, error).show()
        }
    }

    // The same as above, but for a literal message.
    override fun showMessage(message: String, error: CustomToastType) {
        context?.let {
            CustomToast(it, message, error).show()
        }
    }

    // Both guards return early when the fragment is detached or the view is gone. A non-empty list
    // either builds the adapter or feeds the existing one. A null or empty list drops the adapter
    // and hides the RecyclerView.
    override fun showProgramContent(contents: List<ProgramContent>?) {
        if (context == null) {
            return
        }

        if (fragment_program_details__recyclerview == null) {
            return
        }

        context?.let { ctx ->

            showLoading(false)

            if (contents != null && contents.isNotEmpty()) {

                // Sorted ascending by order, but only for the first build; later calls append
                // contents in the order given.
                var contentList: List<ProgramContent> = contents.sortedBy { it.order }


                if (adapter == null) {

                    adapter = ContentAdapter(ctx)
                    adapter?.items = contentList.toMutableList()

                    // Subscribers are routed by type, compared case-insensitively to the model
                    // class names, so "lesson" matches Lesson; non-subscribers get the blocked
                    // dialog. The returned subscription is not stored in any field, so none of the
                    // dispose calls end it.
                    adapter?.clickEvent?.subscribe {

                        if (!UserSession.instance.userIsSubscriber()) {

                            showBlockedContentDialog()

                        } else {

                            it.type?.apply {
                                // Lessons go to loadLessonAndOpen even when the course ids are
                                // null, unlike the other branches.
                                if (this.equals(Lesson::class.java.simpleName, true)) {

                                    // Inside run, this is the lesson target, while it is still the
                                    // clicked content, so it.contentId is the row's content id.
                                    it.target?.run {
                                        context?.let {p ->
                                            presenter.loadLessonAndOpen(p, this.id, course?.id, course?.selectedProgramObject?.id, it.contentId)
                                        }

                                    }

                                } else if (this.equals(Exercise::class.java.simpleName, true)) {

                                    context?.let {p ->
                                        if (course?.id != null &&
                                                course?.selectedProgramObject?.id != null &&
                                                it.contentId != null) {

                                            // Reached only when the course id, program id and
                                            // content id are all present, so the !! here cannot
                                            // throw.
                                            presenter.getContentExercises(p, course?.id!!, course?.selectedProgramObject?.id!!, it.contentId!!)
                                        }
                                    }

                                } else if (this.equals(PracticeTest::class.java.simpleName, true)) {

                                    context?.let {p ->
                                        if (course?.id != null &&
                                                course?.selectedProgramObject?.id != null &&
                                                it.contentId != null) {

                                            presenter.getContentPracticeTest(p, course?.id!!, course?.selectedProgramObject?.id!!, it.contentId!!)
                                        }
                                    }

                                }
                            }
                        }

                    }

                    // Download taps are also gated on subscription. Lessons need both an id and a
                    // sambatech_token; exercises need the three ids. Practice tests do nothing.
                    adapter?.clickEventDownload?.subscribe {

                        if (!UserSession.instance.userIsSubscriber()) {

                            showBlockedContentDialog()

                        } else {
                            it?.run {
                                it.type?.apply {
                                    if (this.equals(Lesson::class.java.simpleName, true)) {
                                        it.target?.run {
                                            // Only a lesson with both an id and a token is handed
                                            // to loadLessonAndSave; others are ignored without a
                                            // message.
                                            if (this.id != null && this.sambatech_token != null) {
                                                context?.let {p ->
                                                    presenter.loadLessonAndSave(p, this)
                                                }
                                            }
                                        }
                                    } else if (this.equals(Exercise::class.java.simpleName, true)) {
                                        if (course?.id != null &&
                                                course?.selectedProgramObject?.id != null &&
                                                it.contentId != null) {

                                            // Uses ctx, captured when the adapter was built, not
                                            // the current context.
                                            presenter.getContentExercisesAndSave(ctx, course?.id!!,
                                                    course?.selectedProgramObject?.id!!, it.contentId!!)
                                        }
                                    } else if (this.equals(PracticeTest::class.java.simpleName, true)){

                                    }
                                }
                            }
                        }


                    }

                    // Marking as done is not gated on subscription and only handles lessons. It
                    // requires the target id, token, course id, program id and content id. Note
                    // the call's argument order: content id before program id.
                    adapter?.clickEventDone?.subscribe {
                        it.type?.run {
                            if (this.equals(Lesson::class.java.simpleName, true)) {

                                it.target?.let {target ->
                                    if (target.id != null && target.sambatech_token != null) {
                                         context?.let {p ->
                                             if (course?.id != null &&
                                                     course?.selectedProgramObject?.id != null &&
                                                     it.contentId != null) {

                                                 presenter.loadLessonAndMarkAsDone(p, target, course?.id!!,
                                                         it.contentId!!, course?.selectedProgramObject?.id!!)

                                             }

                                        }
                                    }
                                }

                            }
                        }
                    }

                    // Attaches the new adapter and shows the list, which may have been hidden by
                    // an earlier empty call.
                    fragment_program_details__recyclerview.adapter = adapter
                    fragment_program_details__recyclerview.visibility = View.VISIBLE

                    // Fewer than 20 items is taken as the last page. For example, 12 items call
                    // setHasMoreData(false), while 20 or more leave the adapter's own flag as it
                    // is.
                    if (contents.size < 20) {
                        adapter?.setHasMoreData(false)
                    }

                } else {

                    if (contents.isEmpty()) {
                        adapter?.setHasMoreData(false)
                    } else {

                        // The same 20-item rule applies to the batch being appended.
                        if (contents.size < 20) {
                            adapter?.setHasMoreData(false)
                        }

                        // Appends contents to the adapter's existing items.
                        adapter?.addMoreItemsToDateSet(contents.toMutableList())
                    }

                    fragment_program_details__recyclerview.adapter = adapter
                }

            } else {

                // Dropping the adapter means the next non-empty call builds a fresh one and
                // subscribes to its streams again.
                adapter = null
                fragment_program_details__recyclerview.visibility = View.GONE
            }
        }

    }

    // Replaces one row in the adapter; a null item or missing adapter is ignored.
    override fun updateListContent(programContent: ProgramContent?) {
        programContent?.run {
            adapter?.updateItem(this)
        }
    }

    // Starts the download through the presenter; nothing happens while detached.
    override fun doDownload(lesson: Lesson) {
        context?.let {
            presenter.makeDownload(it, lesson)
        }
    }

    // Builds the arguments with keys taken from several fragments' companions. areaColor may be
    // null if no header was ever shown.
    override fun openLessonDetails(lesson: Lesson, idCourse: String?, idProgram: String?, idContent: String?) {

        val args = Bundle()
        args.putParcelable(LessonDetailsFragment.LESSON_ITEM, lesson)
        args.putString(LessonDetailsFragment.AREA_COLOR, areaColor)
        args.putString(CourseProgramsFragment.COURSE_ID, idCourse)
        args.putString(LessonDetailsFragment.PROGRAM_ID, idProgram)
        args.putString(ExerciseFragment.CONTENT_ID, idContent)
        args.putParcelableArrayList(CONTENT_ITEMS, contents)
        val lessonFragment: LessonDetailsFragment = LessonDetailsFragment()
        switchContent(lessonFragment, true, args)
    }

    // The exercises list is not put into the bundle; only ids, color and contents are passed on.
    override fun openExerciseDetails(idCourse: String, idProgram: String, idContent: String,
                                     exercises: ArrayList<Exercise>?) {

        val args = Bundle()
        args.putString(CourseProgramsFragment.COURSE_ID, idCourse)
        args.putString(LessonDetailsFragment.PROGRAM_ID, idProgram)
        args.putString(ExerciseFragment.CONTENT_ID, idContent)
        args.putString(LessonDetailsFragment.AREA_COLOR, areaColor)
        args.putParcelableArrayList(CONTENT_ITEMS, contents)
        val exerciseFragment: ExerciseFragment = ExerciseFragment()
        switchContent(exerciseFragment, true, args)
    }

    // Unlike the exercise screen, the loaded practice test itself is passed on as a parcelable.
    override fun openPracticeTestDetails(idCourse: String, idProgram: String, idContent: String,
                                         practiceTest: PracticeTest?) {

        val args = Bundle()
        args.putString(CourseProgramsFragment.COURSE_ID, idCourse)
        args.putString(LessonDetailsFragment.PROGRAM_ID, idProgram)
        args.putString(ExerciseFragment.CONTENT_ID, idContent)
        args.putParcelable(PracticeTestFragment.PRACTICE_TEST, practiceTest)
        args.putString(LessonDetailsFragment.AREA_COLOR, areaColor)
        args.putParcelableArrayList(CONTENT_ITEMS, contents)

        val practiceTestFragment: PracticeTestFragment = PracticeTestFragment()
        switchContent(practiceTestFragment, true, args)
    }

    // The dialog's cancel callback renders contents again through showProgramContent.
    override fun showCancelDownloadDialog(lesson: Lesson) {
        val fragment: CancelDownloadFragmentDialog = CancelDownloadFragmentDialog
                .getInstance(lesson, object : CancelDownloadFragmentDialog.ICancelDownloadListener {
                    override fun onDownloadLessonCanceled() {
                        showProgramContent(contents)
                    }
                })

        // Without a fragment manager, the dialog is silently not shown.
        fragmentManager?.run {
            fragment.show(this, fragment.javaClass.canonicalName)
        }

    }

    // Both guards cover a detached fragment or a destroyed view.
    override fun showLoading(show: Boolean) {

        if (context == null) {
            return
        }

        if (fragment_program_details__swiperefresh == null) {
            return
        }

        // Posted to the view's queue, so the spinner state is applied after pending layout. The
        // inner safe call covers a view that disappears before the post runs.
        fragment_program_details__swiperefresh?.post {
            fragment_program_details__swiperefresh?.isRefreshing = show
        }
    }

    override fun catchException(exception: Throwable) {

        // The three download exceptions map to specific messages, and anything else maps to the
        // generic network error. For example, FileNotFoundException gives
        // download_lesson_file_is_not_available.
        val msgError: Int =  when (exception) {
            is LessonAlreadyDownloadedException -> R.string.download_lesson_lesson_already_downloaded
            is DownloadUrlIsEmptyException -> R.string.download_lesson_file_is_not_available
            is FileNotFoundException -> R.string.download_lesson_file_is_not_available
            else -> R.string.default_network_error_msg
        }

        // Only the generic error is shown as an Error toast; the known download cases are shown as
        // warnings.
        if (msgError == R.string.default_network_error_msg) {
            showMessage(msgError, CustomToastType.Error)
        } else {
            showMessage(msgError, CustomToastType.Warning)
        }
    }

    // Disposes both progress streams again; dispose comes from BaseFragment.
    override fun onDetach() {
        super.onDetach()
        Log.d(TAG, "onDetach")

        if (disposableProgress != null) {
            dispose(disposableProgress!!)
        }

        if (disposableProgressExercises != null) {
            dispose(disposableProgressExercises!!)
        }
    }

    // Disposing here pairs with setSubscriptions in onResume, so every resume starts with fresh
    // subscriptions.
    override fun onPause() {
        Log.d(TAG, "onPause")

        if (disposableProgress != null) {
            dispose(disposableProgress!!)
        }

        if (disposableProgressExercises != null) {
            dispose(disposableProgressExercises!!)
        }

        super.onPause()
    }

    override fun onStart() {
        Log.d(TAG, "onStart")
        super.onStart()
    }

    // Subscribes after super.onResume, so the view and adapter already exist when events arrive.
    override fun onResume() {
        Log.d(TAG, "onResume")
        super.onResume()
        setSubscriptions()
    }

    // Disposes the same two streams; onPause has normally done this already.
    override fun onStop() {
        Log.d(TAG, "onStop")

        if (disposableProgress != null) {
            dispose(disposableProgress!!)
        }

        if (disposableProgressExercises != null) {
            dispose(disposableProgressExercises!!)
        }

        super.onStop()
    }

    // Called only from onResume, while onPause, onStop and onDetach all dispose.
    private fun setSubscriptions() {

        // The `!!` requires the manager's download stream to exist before this screen starts; a
        // null throws here. observeOn delivers events on the main thread, so the adapter is only
        // touched there. An error ends the stream and is dropped, and updates stop until the next
        // onResume.
        disposableProgress = LessonsManager.asGetDownloadSubscription()!!
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ progress ->

                    progress?.lesson?.let { lesson ->
                        adapter?.let {
                            // Finds the row whose lesson matches this token, using the presenter's
                            // lookup over the adapter.
                            var content: ProgramContent? = presenter.getContentByLesson(it, lesson.sambatech_token)
                            content?.run {
                                val index: Int = it.items.indexOf(this)
                                // indexOf returns -1 when the row is no longer in the list, so a
                                // vanished row is skipped.
                                if (index >= 0 && index < it.items.size) {
                                    // Stores the downloaded lesson on the row before redrawing it,
                                    // so the row shows the new progress.
                                    this.lesson = progress.lesson
                                    Log.d(TAG, "dispatch - atualizando tela")
                                    it.updateItem(index, this)
                                }
                            }
                        }
                    }

                }, {

                })


        // The second stream reports non-lesson content and is matched by contentId. Its error
        // handler is empty as well, and the same !! precondition applies.
        disposableProgressExercises = DownloadAlarmTrigger.asGetDownloadSubscription()!!
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ progress ->

                    progress?.programContent?.let { content ->
                        adapter?.let {d ->
                            val programContent = presenter.getContentByProgramContent(d, content.contentId)
                            if (programContent != null) {
                                val index: Int = d.items.indexOf(programContent)
                                // The same bounds check as above skips rows that are no longer
                                // listed.
                                if (index >= 0 && index < d.items.size) {
                                    Log.d(TAG, "dispatch - atualizando tela")
                                    d.updateItem(index, programContent)
                                }
                            }
                        }
                    }

                }, {

                })

    }

}
