/*
 * Shows one exercise at a time from a list the presenter loads for a course, program and content
 * id, renders its statement and alternatives as HTML, lets the user pick, strike out and check
 * answers, and posts each outcome through the presenter. initComponent reads the navigation ids
 * from the arguments, binds the presenter and loads the list; initData then takes
 * exercises[currentExercise], points downloaded statement images at local files and calls
 * loadExercise, which rebuilds the alternative rows and the arrow buttons. The verify button works
 * as a small state machine keyed on its own label: verify, try again, show answer or continue. The
 * arrows step through the list first and, at its ends, hand over to the neighbouring program
 * content through new LessonDetailsFragment or ExerciseFragment instances that receive the same
 * ids and content list.
 */
package br.com.evvomex.view.courses.content.exercise

import android.content.res.AssetFileDescriptor
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioButton

import androidx.core.content.res.ResourcesCompat

import br.com.evvomex.R
import br.com.evvomex.application.MainApplication
import br.com.evvomex.components.MathView
import br.com.evvomex.database.DaoFactory
import br.com.evvomex.domain.exception.DownloadUrlIsEmptyException
import br.com.evvomex.domain.exception.FileNotFoundException
import br.com.evvomex.domain.exception.LessonAlreadyDownloadedException
import br.com.evvomex.manager.ExercisesStatementManager
import br.com.evvomex.model.Alternative
import br.com.evvomex.model.Exercise
import br.com.evvomex.model.Lesson
import br.com.evvomex.model.PracticeTest
import br.com.evvomex.model.ProgramContent
import br.com.evvomex.model.StatusDownload
import br.com.evvomex.model.enums.ExerciseAnswerType
import br.com.evvomex.model.enums.ExerciseDifficulty
import br.com.evvomex.rest.request.PostVerifyQuestion
import br.com.evvomex.view.BaseFragment
import br.com.evvomex.view.courses.content.exercise.di.DaggerExerciseComponent
import br.com.evvomex.view.courses.content.exercise.di.ExerciseModule
import br.com.evvomex.view.courses.programs.CourseProgramsFragment
import br.com.evvomex.view.courses.programs.details.ProgramDetailsFragment
import br.com.evvomex.view.lesson.details.LessonDetailsFragment
import br.com.evvomex.view.widgets.CustomToast
import br.com.evvomex.view.widgets.CustomToastType

import com.daimajia.swipe.SwipeLayout

import kotlinx.android.synthetic.main.fragment_exercise.*
import kotlinx.android.synthetic.main.fragment_exercise.view.*

import java.io.IOException
import java.util.regex.Pattern

import javax.inject.Inject

/**
 * Implements ExerciseView so the presenter can drive navigation, loading and messages, and
 * MathView.IWebViewListener so it learns when the statement page has rendered.
 */
class ExerciseFragment : BaseFragment(), ExerciseView, MathView.IWebViewListener {

    /**
     * Supplied by injectComponents; being lateinit, any use before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var presenter: ExercisePresenter

    /**
     * Zero-based index into exercises of the exercise on screen; moveForward and moveBackward only
     * change it while the new value stays inside the list, then call initData.
     */
    var currentExercise: Int = 0
    /**
     * Whole exercise list for the current content, as returned by presenter.loadExercises; null or
     * empty leaves the screen without an exercise.
     */
    var exercises: ArrayList<Exercise>? = null
    /**
     * The exercise on screen, set to exercises[currentExercise] by initData; while it is null the
     * verify and result click handlers do nothing.
     */
    var exercise: Exercise? = null
    var idCourse: String? = null
    var idProgram: String? = null
    var idContent: String? = null
    var areaColor: String? = null
    /**
     * Ordered program contents used to find the content before or after idContent once the
     * exercise list runs out; it is passed on unchanged to the next screen.
     */
    var contents: ArrayList<ProgramContent>? = null

    /**
     * Bundle keys; CONTENT_ID is read in initComponent and written by both open methods that carry
     * ids, EXERCISES_ITEM is written in this class by openExerciseDetails.
     */
    companion object {
        val TAG: String = ExerciseFragment::class.java.simpleName
        val EXERCISES_ITEM: String = "EXERCISES_ITEM"
        val CONTENT_ID: String = "CONTENT_ID"
    }

    /**
     * Builds the Dagger component on top of the shared mainComponent and injects presenter into
     * this fragment.
     */
    override fun injectComponents() {
        DaggerExerciseComponent
                .builder()
                .homeComponent(mainComponent)
                .exerciseModule(ExerciseModule())
                .build().inject(this)
    }

    /**
     * Releases the binding made in initComponent before the fragment itself is destroyed.
     */
    override fun onDestroy() {
        presenter.unbindView()
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_exercise, container, false)
    }

    /**
     * Order matters here: arguments first, then toolbar, then bindView, and only then
     * loadExercises, so the presenter already holds its view when the load runs.
     */
    override fun initComponent(view: View?, savedInstanceState: Bundle?) {
        Log.d(TAG, "initComponents")

        // Any absent key leaves its field null; missing ids later make postQuestion,
        // postQuestionAnswer and the exercise branch of verifyProgramTypeAndOpen do nothing.
        arguments?.run {
            idProgram = getString(LessonDetailsFragment.PROGRAM_ID, null)
            idCourse = getString(CourseProgramsFragment.COURSE_ID, null)
            idContent = getString(CONTENT_ID, null)
            areaColor = getString(LessonDetailsFragment.AREA_COLOR, null)
            contents = getParcelableArrayList(ProgramDetailsFragment.CONTENT_ITEMS)
        }

        showActionBar(true)
        // Clears any gradient left by a previous screen, so an absent or unreadable areaColor ends
        // with no gradient.
        setTitleGradient(null)

        areaColor?.also {
            try {
                // Both stops use the same colour, so the gradient draws as a solid bar;
                // Color.parseColor throws IllegalArgumentException on a string it cannot read,
                // which lands in the catch below.
                setTitleGradient(
                    GradientDrawable(
                        GradientDrawable.Orientation.LEFT_RIGHT,
                        intArrayOf(Color.parseColor(it), Color.parseColor(it))
                    )
                )
            } catch (e: Exception) {
                // Catch the background with color not valid
            }
        }

        setHasOptionsMenu(false)
        presenter.bindView(this)
        setToolbarTitle(getString(R.string.row_exercise__title))
        showComponents(false)

        // Runs only while attached to a context; without one, exercises keeps its previous value.
        context?.also { exercises = presenter.loadExercises(it, idCourse, idProgram, idContent) }
    }

    /**
     * Shows the back arrow when there is an earlier exercise in the list or an earlier program
     * content, and the forward arrow likewise for later ones. If contents is null, both arrows
     * keep whatever visibility they had.
     */
    fun verifyContentNavigation() {
        contents?.let { ct ->
            var isBackAllowed: Boolean = false
            var isForwardAllowed: Boolean = false

            if (LessonDetailsFragment.hasPreviousProgramContent(ct, idContent) != null) {
                isBackAllowed = true
            }

            // Same index test as the first branch of moveBackward; e.g. at index 0 only a previous
            // program content can make the back arrow visible.
            if (
                exercises != null
                && !exercises.isNullOrEmpty()
                && currentExercise - 1 >= 0) {
                isBackAllowed = true
            }

            if (isBackAllowed) {
                fragment_exercise__imageview_backward.visibility = View.VISIBLE
            } else {
                fragment_exercise__imageview_backward.visibility = View.GONE
            }

            if (LessonDetailsFragment.hasForwardProgramContent(ct, idContent) != null) {
                isForwardAllowed = true
            }

            // Same index test as the first branch of moveForward; with 3 exercises, index 1 passes
            // (2 < 3) and index 2 fails, so the arrow then depends on hasForwardProgramContent.
            if (
                exercises != null
                && !exercises.isNullOrEmpty()
                && currentExercise + 1 < exercises!!.size) {
                isForwardAllowed = true
            }

            if (isForwardAllowed) {
                fragment_exercise__imageview_forward.visibility = View.VISIBLE
            } else {
                fragment_exercise__imageview_forward.visibility = View.GONE
            }
        }

    }

    /**
     * Each handler reads fragment state at click time, so it acts on whichever exercise is loaded
     * when the click happens.
     */
    override fun initListeners() {
        fragment_exercise__imageview_forward.setOnClickListener {
            moveForward()
        }

        fragment_exercise__imageview_backward.setOnClickListener {
            moveBackward()
        }

        fragment_exercise__button_verify
            .setOnClickListener {
                // Does nothing until initData has set exercise.
                exercise?.also {

                    // The action is chosen from the button's current label, compared
                    // case-insensitively; the other methods set that label to record which step
                    // the exercise is in.
                    if (fragment_exercise__button_verify.visibility == View.VISIBLE) {
                        if (fragment_exercise__button_verify.text.toString().equals(getString(R.string.choose_program__verify), true)) {
                            // Label verify, set by initData, clickOption and unselectOption:
                            // judges the selected alternatives.
                            verifyCorrectQuestion()
                        } else if (fragment_exercise__button_verify.text.toString().equals(getString(R.string.no_connection_dialog_try_again), true)) {
                            // Label try again, set after a wrong answer: initData reloads the same
                            // index, rebuilding the rows with every alternative unselected.
                            initData()
                        } else if (fragment_exercise__button_verify.text.toString().equals(getString(R.string.choose_program__show_answer), true)) {
                            // Label show answer, set by loadExercise for discursive exercises:
                            // replaces the statement with the resolution, hides the button and
                            // posts an answered status.
                            mountWebview(exercise?.resolution)
                            fragment_exercise__button_verify.visibility = View.INVISIBLE
                            postQuestion()
                        } else {
                            // Any other label, such as the continue text set after a correct
                            // answer, advances exactly like the forward arrow.
                            moveForward()
                        }
                    }

                }
            }

        // The result banner opens the exercise's resolution video as a lesson, only when the
        // exercise has one and the fragment has a context.
        fragment_exercise__container_result.setOnClickListener {
            exercise?.also {
                it.resolution_video?.also { video ->
                    val lesson: Lesson = Lesson()
                    lesson.id = video._id
                    lesson.slug = video.slug

                    context?.also {
                        presenter.loadLessonAndOpen (it, video._id)
                    }
                }
            }
        }
    }

    /**
     * Steps to the previous exercise in the list if there is one, else opens the previous program
     * content, else leaves through backFragment; e.g. at index 0 with a previous content of type
     * Lesson, that lesson is opened.
     */
    fun moveBackward() {
        val hasPreviousContent = LessonDetailsFragment.hasPreviousProgramContent(contents, idContent)
        if (
                exercises != null &&
                !exercises.isNullOrEmpty() &&
                currentExercise - 1 >= 0
        ) {

            currentExercise--
            initData()

        } else if (hasPreviousContent != null) {
            verifyProgramTypeAndOpen(hasPreviousContent)
        } else {
            backFragment()
        }
    }

    /**
     * Mirror of moveBackward: next exercise in the list, else the next program content, else
     * backFragment; e.g. with 2 exercises at index 0 it moves to index 1 and calls initData.
     */
    fun moveForward() {
        val hasForwardContent = LessonDetailsFragment.hasForwardProgramContent(contents, idContent)

        if (
                exercises != null &&
                exercises?.isNullOrEmpty() == false &&
                currentExercise + 1 < exercises!!.size
        ) {

            currentExercise++
            initData()
        } else if (hasForwardContent != null) {
            verifyProgramTypeAndOpen(hasForwardContent)
        } else {
            backFragment()
        }
    }

    /**
     * Dispatches on the content's type string, matched case-insensitively against the simple class
     * names Lesson, Exercise and PracticeTest; a null content or type, or any other name, opens
     * nothing.
     */
    fun verifyProgramTypeAndOpen (programContent: ProgramContent?) {
        programContent?.also { pc ->

            pc.type?.also {
                if (it.equals(Lesson::class.java.simpleName, true)) {
                    pc.target?.also { target ->
                        context?.also {
                            // Passes the ids along so the lesson screen can keep navigating
                            // through the same program.
                            presenter.loadLessonAndOpen (it, target.id, idCourse, idProgram, pc.contentId)
                        }
                    }
                } else if (it.equals(Exercise::class.java.simpleName, true)) {
                    context?.also {
                        // The presenter fetches the next content's exercises; the !! casts are
                        // covered by these null checks, and nothing happens when any id is
                        // missing.
                        if (idCourse != null && idProgram != null && pc.contentId != null) {
                            presenter.getContentExercises(it, idCourse!!, idProgram!!, pc.contentId!!)
                        }
                    }
                } else if (it.equals(PracticeTest::class.java.simpleName, true)) {

                }
            }

        }
    }

    /**
     * Opens a lesson of the same program, putting the ids, area colour and content list under the
     * keys initComponent reads, so navigation can continue from there.
     */
    override fun openLessonDetails(lesson: Lesson, idCourse: String?, idProgram: String?, idContent: String?) {
        val bundle = Bundle()
        bundle.putParcelable(LessonDetailsFragment.LESSON_ITEM, lesson)
        bundle.putString(LessonDetailsFragment.AREA_COLOR, areaColor)
        bundle.putString(CourseProgramsFragment.COURSE_ID, idCourse)
        bundle.putString(LessonDetailsFragment.PROGRAM_ID, idProgram)
        bundle.putString(CONTENT_ID, idContent)
        bundle.putParcelableArrayList(ProgramDetailsFragment.CONTENT_ITEMS, contents)
        switchContent(LessonDetailsFragment(), false, bundle)
    }

    /**
     * Opens a new ExerciseFragment for another exercise content with the same program context; its
     * own initComponent loads its list again through the presenter.
     */
    override fun openExerciseDetails(idCourse: String, idProgram: String, idContent: String, exercises: ArrayList<Exercise>?) {
        val bundle = Bundle()
        bundle.putParcelableArrayList(EXERCISES_ITEM, exercises)
        bundle.putString(CourseProgramsFragment.COURSE_ID, idCourse)
        bundle.putString(LessonDetailsFragment.PROGRAM_ID, idProgram)
        bundle.putString(CONTENT_ID, idContent)
        bundle.putString(LessonDetailsFragment.AREA_COLOR, areaColor)
        bundle.putParcelableArrayList(ProgramDetailsFragment.CONTENT_ITEMS, contents)
        switchContent(ExerciseFragment(), false, bundle)
    }

    /**
     * Variant that carries only the lesson, with no course, program or content ids, and passes
     * true instead of false to switchContent.
     */
    override fun openLessonDetails(lesson: Lesson?) {
        val bundle = Bundle()
        bundle.putParcelable(LessonDetailsFragment.LESSON_ITEM, lesson)
        switchContent(LessonDetailsFragment(), true, bundle)
    }

    /**
     * Collects the alternatives flagged selected, in list order; returns null rather than an empty
     * list when none is selected or there is no exercise.
     */
    private fun getSelectedAlternative () : ArrayList<Alternative>? {
        var selected: ArrayList<Alternative>? = null

        exercise?.also {
            it.alternatives?.forEach {
                if (it.selected) {
                    if (selected == null) {
                        selected = ArrayList()
                    }
                    selected?.add(it)
                }
            }
        }


        return selected
    }

    /**
     * Judges the current selection, updates the banner, button label and row backgrounds, then
     * posts the outcome; with nothing selected it returns without changing the screen.
     */
    private fun verifyCorrectQuestion () {
        exercise?.also {

            val selectedAlternative = getSelectedAlternative()

            if (selectedAlternative.isNullOrEmpty()) {
                return
            }

            // Only the first selected alternative is judged here, because
            // return@verifyCorrectQuestion ends the method after it; in this mode clickOption
            // keeps at most one selected anyway.
            if (it.exercise_type == ExerciseAnswerType.SINGLE_ANSWER.value) {
                selectedAlternative?.forEach { selectedAlter ->
                    if (selectedAlter == null) return@forEach

                    // The list position equals the row's child index, since loadExercise removes
                    // old rows and createAlternatives adds one row per alternative in the same
                    // order.
                    val indexSelected = it.alternatives!!.indexOf(selectedAlter)

                    // selected is always true for items from getSelectedAlternative, so the
                    // verdict rests on the correct flag alone.
                    if (selectedAlter.selected &&
                            selectedAlter.correct) {

                        fragment_exercise__container_result.visibility = View.VISIBLE
                        fragment_exercise__textview_result.text = getString(R.string.fragment_exercise_title_correct_withresolution)
                        it.resolution_video?.also {

                        }

                        // The beep plays only when the presenter reports that sounds are allowed.
                        if (presenter.getAllowSounds()) {
                            startSound("beep.mp3")
                        }
                        // Continue label, so the next click of the button reaches moveForward.
                        fragment_exercise__button_verify.text = getString(R.string.fragment_signup_step_one_lbl_continue)
                        // Only a correct pick repaints its row with the correct gradient; a wrong
                        // pick keeps the selected-state background from clickOption.
                        fragment_exercise__linearlayout_alternatives.getChildAt(indexSelected)
                            .findViewById<View>(R.id.row_single_alternative__constraint_container).setBackgroundResource(R.drawable.background_gradient_correct_answer)
                        fragment_exercise__container_result.setBackgroundColor(
                            ResourcesCompat.getColor(
                                MainApplication.appContext.resources,
                                R.color.leafyGreen,
                                MainApplication.appContext.theme
                            )
                        )

                        // The chosen alternative's id is posted with status correct; a null id
                        // posts an empty list.
                        val arrayStr = ArrayList<String>()
                        selectedAlter?._id?.also { arrayStr.add(it) }
                        postQuestionAnswer(arrayStr, "correct")
                    } else {
                        fragment_exercise__container_result.setBackgroundColor(
                            ResourcesCompat.getColor(
                                MainApplication.appContext.resources,
                                R.color.clearBlue,
                                MainApplication.appContext.theme
                            )
                        )
                        fragment_exercise__container_result.visibility = View.VISIBLE
                        fragment_exercise__textview_result.text = getString(R.string.fragment_exercise_title_fail)
                        it.resolution_video?.also {

                        }
                        // Try-again label, so the next click reloads the same exercise through
                        // initData.
                        fragment_exercise__button_verify.text = getString(R.string.no_connection_dialog_try_again)

                        val arrayStr = ArrayList<String>()
                        selectedAlter?._id?.also { arrayStr.add(it) }
                        postQuestionAnswer(arrayStr, "incorrect")
                    }

                    return@verifyCorrectQuestion
                }
            } else if (it.exercise_type == ExerciseAnswerType.MULTIPLE_ANSWER.value) {
                // Ids of every selected alternative, posted once after the loop whatever the
                // verdict.
                val arrayStrCorrect = ArrayList<String>()
                // Right only when all and only the correct alternatives are selected.
                val allRight = it.alternatives!!.all { alt -> alt.selected == alt.correct }
                selectedAlternative?.forEach { selectedAlter ->
                    if (selectedAlter == null) return@forEach

                    selectedAlter?._id?.also { arrayStrCorrect.add(it) }

                    // Same row index match as in the single-answer branch.
                    val indexSelected = it.alternatives!!.indexOf(selectedAlter)

                    // With allRight every selected row gets the correct gradient; otherwise only
                    // the banner and label change, identically on each pass.
                    if (allRight) {

                        fragment_exercise__container_result.visibility = View.VISIBLE
                        fragment_exercise__textview_result.text = getString(R.string.fragment_exercise_title_correct_withresolution)
                        it.resolution_video?.also {

                        }

                        fragment_exercise__button_verify.text = getString(R.string.fragment_signup_step_one_lbl_continue)
                        fragment_exercise__linearlayout_alternatives.getChildAt(indexSelected)
                            .findViewById<View>(R.id.row_multiple_alternative__constraint_container).setBackgroundResource(R.drawable.background_gradient_correct_answer)
                        fragment_exercise__container_result.setBackgroundColor(
                            ResourcesCompat.getColor(
                                MainApplication.appContext.resources,
                                R.color.leafyGreen,
                                MainApplication.appContext.theme
                            )
                        )
                    } else {
                        fragment_exercise__container_result.setBackgroundColor(
                            ResourcesCompat.getColor(
                                MainApplication.appContext.resources,
                                R.color.clearBlue,
                                MainApplication.appContext.theme
                            )
                        )
                        fragment_exercise__container_result.visibility = View.VISIBLE
                        fragment_exercise__textview_result.text = getString(R.string.fragment_exercise_title_fail)
                        it.resolution_video?.also {

                        }
                        fragment_exercise__button_verify.text = getString(R.string.no_connection_dialog_try_again)
                    }

                    // Every selected alternative is visited, so all their ids are posted below.
                    return@forEach
                }

                // One post per check carrying all selected ids; in the example above, selecting A
                // and C posts both ids with status correct.
                postQuestionAnswer(arrayStrCorrect, if (allRight) "correct" else "incorrect")
            }
        }
    }

    /**
     * Plays an asset file once; if the asset cannot be opened nothing plays, and the completion
     * listener frees the player after playback.
     */
    private fun startSound (sound: String) : Unit {
        var fileDescriptor: AssetFileDescriptor? = null
        try {
            fileDescriptor = resources.assets.openFd(sound)
        } catch (e: IOException) {
            e.printStackTrace()
        }

        if (fileDescriptor != null ) {
            val mMediaPlayer = MediaPlayer()
            try {
                // Offset and length are needed because openFd describes a region inside the
                // packaged APK rather than a separate file.
                mMediaPlayer.setDataSource(fileDescriptor.fileDescriptor, fileDescriptor.startOffset, fileDescriptor.length)
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                try {
                    // Closed right after setDataSource, which Android permits once that call has
                    // returned.
                    fileDescriptor.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }

            try {
                // Synchronous prepare, so the asset is read on the calling thread before start.
                mMediaPlayer.prepare()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // Each call creates its own player, so releasing on completion frees every beep's
            // player after it plays.
            mMediaPlayer.setOnCompletionListener { it.release() }
            mMediaPlayer.start()
        }
    }

    /**
     * Posts status answered with no alternative ids, used when a discursive exercise's answer is
     * revealed; returns silently if the exercise id, course id or content id is missing.
     */
    fun postQuestion () {
        context?.also { ctx ->
            exercise?.also {
                // These returns leave postQuestion itself, since also is inline.
                if (it.id == null) return
                if (idCourse == null) return
                if (idContent == null) return

                val arrayStr = ArrayList<String>()
                val response = PostVerifyQuestion(arrayStr, "answered")
                presenter.verifyExerciseAnswer(ctx, idCourse!!, idContent!!, it.id!!, response)
            }
        }
    }

    /**
     * Posts the given alternative ids with the given status through the presenter, under the same
     * null guards as postQuestion.
     */
    fun postQuestionAnswer (arrayStr: ArrayList<String>, status: String) {
        context?.also { ctx ->
            exercise?.also {
                if (it.id == null) return
                if (idCourse == null) return
                if (idContent == null) return

                val response = PostVerifyQuestion(arrayStr, status)
                presenter.verifyExerciseAnswer(ctx, idCourse!!, idContent!!, it.id!!, response)
            }
        }
    }

    /**
     * Resets the screen for exercises[currentExercise]: hides the banner, restores the verify
     * label and hides the button until an alternative is picked, then loads the exercise. An empty
     * list leaves exercise null and the previous rows in place.
     */
    override fun initData() {
        exercise = null
        fragment_exercise__container_result.visibility = View.GONE
        fragment_exercise__button_verify.text = getString(R.string.choose_program__verify)
        fragment_exercise__button_verify.visibility = View.INVISIBLE

        exercises?.also {
            if (it.isNullOrEmpty()) return
            // The stored object is both what the click handlers read and what the next call
            // rewrites.
            exercise = it[currentExercise]
            // Must run before loadExercise, because it rewrites exercise.statement, which
            // loadExercise renders.
            reloadExerciseImagesFromDatabase(exercise)
            loadExercise(it[currentExercise])
        }
    }

    // Points the statement images of a downloaded exercise to their local files
    private fun reloadExerciseImagesFromDatabase (exercise: Exercise?) {
        // Does nothing without a context, an exercise id, or a completed download of the exercise.
        context?.also { ctx ->
            exercise?.also {
                val idExercise = it.id ?: return
                // The download status is looked up with the id wrapped in double quotes, while the
                // per-image lookup below uses the bare id.
                if (verifyIfExerciseWasDownloaded("\"" + idExercise + "\"")) {
                    // Captures the src value of each img tag, single or double quoted; for an img
                    // tag with class="x" before src='a/b.png', group 1 is a/b.png.
                    val pImg =
                        Pattern.compile("<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>")

                    val mImg = pImg.matcher(it.statement)

                    while (mImg.find()) {
                        val matchImgUrl = mImg.group(1) ?: continue

                        // Only absolute URLs accepted by URLUtil are looked up; a relative path
                        // such as a/b.png stays as it is.
                        if (URLUtil.isValidUrl(matchImgUrl)) {
                            // Only images stored with status COMPLETO yield a record; any other
                            // image keeps its remote URL.
                            val exerciseStatementFile = DaoFactory.getInstance(ctx).exerciseStatementDao().loadLocalUrl(idExercise, matchImgUrl, StatusDownload.COMPLETO.ordinal) ?: continue
                            val localUrl = exerciseStatementFile.urlLocal

                            // Every occurrence of the remote URL in the statement is replaced with
                            // a file URL to the stored local path.
                            if (localUrl != null) {
                                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                                    it.statement = it.statement?.replace(matchImgUrl, "file://" + localUrl)
                                } else {
                                    it.statement = it.statement?.replace(matchImgUrl, "file://" + localUrl)
                                }
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * True only when the statements manager reports status COMPLETO for the id; false when there
     * is no context.
     */
    private fun verifyIfExerciseWasDownloaded(idExercise: String?): Boolean {
        context?.also {
            val exercisesStatementManager = ExercisesStatementManager()
            if (exercisesStatementManager.getStatusDownloadExercise(it, idExercise) == StatusDownload.COMPLETO.ordinal) {
                return true
            }
        }

        return false
    }

    /**
     * Rebuilds the exercise views: removes the previous rows, sets the type and difficulty labels,
     * renders the statement, adds one row per alternative and refreshes the arrows. A type or
     * difficulty matching no enum value leaves the label from the previous exercise.
     */
    fun loadExercise (exercise: Exercise) {
        // Old rows go first, so child indexes line up with alternative indexes again for
        // verifyCorrectQuestion.
        while (fragment_exercise__linearlayout_alternatives.childCount > 0) {
            fragment_exercise__linearlayout_alternatives.removeViewAt(0)
        }

        val type = exercise.exercise_type
        if (type == ExerciseAnswerType.SINGLE_ANSWER.value) {
            fragment_exercise__textview_type.text = ExerciseAnswerType.SINGLE_ANSWER.label
        }
        else if (type == ExerciseAnswerType.MULTIPLE_ANSWER.value) {
            fragment_exercise__textview_type.text = ExerciseAnswerType.MULTIPLE_ANSWER.label
        }
        else if (type == ExerciseAnswerType.DISCURSIVE.value) {
            fragment_exercise__textview_type.text = ExerciseAnswerType.DISCURSIVE.label
            // Discursive exercises have no alternatives to select, so the button offers the answer
            // straight away and is shown at once.
            fragment_exercise__button_verify.text = getString(R.string.choose_program__show_answer)
            fragment_exercise__button_verify.visibility = View.VISIBLE
        }

        val dificulty = exercise.difficulty
        if (dificulty == ExerciseDifficulty.EASY.value) {
            fragment_exercise__textview_difficulty.text = ExerciseDifficulty.EASY.label
        }
        else if (dificulty == ExerciseDifficulty.MEDIUM.value) {
            fragment_exercise__textview_difficulty.text = ExerciseDifficulty.MEDIUM.label
        }
        else if (dificulty == ExerciseDifficulty.HARD.value) {
            fragment_exercise__textview_difficulty.text = ExerciseDifficulty.HARD.label
        }

        // Renders after reloadExerciseImagesFromDatabase has had the chance to point images at
        // local files.
        mountWebview(exercise.statement)
        createAlternatives()
        updateScreen()
    }

    /**
     * Wraps an HTML fragment in a full page with left-aligned medium text and hands it to the
     * MathView; null content leaves the view as it was. Registering this fragment as listener
     * makes onPageFinished fire when the page loads.
     */
    fun mountWebview(content: String?) {
        content?.also {
            val html = "<html>\n" +
                    "<head>\n" +
                    "<style type=\"text/css\">\n" +
                    "@font-face {\n" +
                    "font-weight:bold !important;}\n" +
                    "@font-face {\n" +
                    "}\n" +
                    "body {\n" +
                    "    font-size: medium;\n" +
                    "    text-align: left;\n" +
                    "}\n" +
                    "</style>\n" +
                    "</head>\n" +
                    "<body>" +
                    it +
                    "</body>\n" +
                    "</html>"

            val webviewComp = fragment_exercise__webview
            webviewComp.webViewListener = this@ExerciseFragment
            webviewComp.text = html
        }
    }

    /**
     * Creates one row per alternative for single- or multiple-answer exercises, in list order;
     * other types and empty lists get no rows. Each row's views are tagged with the alternative
     * _id, which unSelectAll reads back.
     */
    fun createAlternatives() {
        exercise?.also {
            val alternatives = it.alternatives
            if (alternatives.isNullOrEmpty()) return

            alternatives.forEach { alternative ->
                // Rows are drawn unticked, so the alternative starts unselected too.
                alternative.selected = false

                // The original text is saved once, so changeStrikeOption can restore it after
                // wrapping the shown text in a strike tag; later calls never overwrite it.
                if (alternative.textBackup == null)
                    alternative.textBackup = alternative.text

                if (exercise?.exercise_type == ExerciseAnswerType.SINGLE_ANSWER.value) {
                    val alternativeComp: View = layoutInflater.inflate(R.layout.row_single_alternative, null)
                    val radioButton = alternativeComp.findViewById<RadioButton>(R.id.row_single_alternative__radiobutton)
                    val container = alternativeComp.findViewById<View>(R.id.row_single_alternative__constraint_container)
                    val text = alternativeComp.findViewById<MathView>(R.id.row_single_alternative__textview_text)
                    val swipe = alternativeComp.findViewById<SwipeLayout>(R.id.row_single_alternative__swipeLayout)
                    val row_single_alternative__delete = swipe.findViewById<LinearLayout>(R.id.row_single_alternative__delete)
                    val row_single_alternative__back = swipe.findViewById<LinearLayout>(R.id.row_single_alternative__back)
                    // Tagging with the id lets unSelectAll tell the clicked alternative's row from
                    // the others.
                    swipe.setTag(alternative._id)
                    row_single_alternative__delete.setTag(alternative._id)
                    row_single_alternative__back.setTag(alternative._id)

                    radioButton.setTag(alternative._id)
                    container.setTag(alternative._id)
                    text.setTag(alternative._id)

                    container.setOnClickListener {
                        clickOption(container, radioButton, alternative, alternatives)
                    }

                    // Returns false so the touch is not consumed and the MathView still handles
                    // it.
                    text.setOnTouchListener { _, _ ->
                        clickOption(container, radioButton, alternative, alternatives)
                        false
                    }

                    swipe.addSwipeListener(object : SwipeLayout.SwipeListener {
                        override fun onClose(layout: SwipeLayout) {
                        }

                        override fun onUpdate(layout: SwipeLayout, leftOffset: Int, topOffset: Int) {
                        }

                        override fun onStartOpen(layout: SwipeLayout) {
                        }

                        override fun onOpen(layout: SwipeLayout) {
                        }

                        override fun onStartClose(layout: SwipeLayout) {
                        }

                        override fun onHandRelease(layout: SwipeLayout, xvel: Float, yvel: Float) {
                            // Strike-out toggles only on a release faster than 350 in either
                            // horizontal direction; the multiple-answer rows below toggle on any
                            // release.
                            if (Math.abs(xvel) > 350) // 350 is the velocity appropriation
                                changeStrikeOption(container, alternative, alternatives, text, row_single_alternative__delete, row_single_alternative__back, radioButton, null)
                        }
                    })

                    alternative.text?.also {
                        text.text = it
                    }

                    fragment_exercise__linearlayout_alternatives?.addView(alternativeComp)
                } else if (exercise?.exercise_type == ExerciseAnswerType.MULTIPLE_ANSWER.value) {
                    val alternativeComp: View = layoutInflater.inflate(R.layout.row_multiple_alternative, null)
                    val radioButton = alternativeComp.findViewById<CheckBox>(R.id.row_multiple_alternative__radiobutton)
                    val container = alternativeComp.findViewById<View>(R.id.row_multiple_alternative__constraint_container)
                    val text = alternativeComp.findViewById<MathView>(R.id.row_multiple_alternative__textview_text)
                    val swipe = alternativeComp.findViewById<SwipeLayout>(R.id.row_multiple_alternative__swipeLayout)
                    val row_multiple_alternative__delete = swipe.findViewById<LinearLayout>(R.id.row_multiple_alternative__delete)
                    val row_multiple_alternative__back = swipe.findViewById<LinearLayout>(R.id.row_multiple_alternative__back)
                    swipe.setTag(alternative._id)
                    row_multiple_alternative__delete.setTag(alternative._id)
                    row_multiple_alternative__back.setTag(alternative._id)

                    swipe.addSwipeListener(object : SwipeLayout.SwipeListener {
                        override fun onClose(layout: SwipeLayout) {
                        }

                        override fun onUpdate(layout: SwipeLayout, leftOffset: Int, topOffset: Int) {
                        }

                        override fun onStartOpen(layout: SwipeLayout) {
                        }

                        override fun onOpen(layout: SwipeLayout) {
                        }

                        override fun onStartClose(layout: SwipeLayout) {
                        }

                        override fun onHandRelease(layout: SwipeLayout, xvel: Float, yvel: Float) {
                            // Passes the checkbox and a null radio button, so the CheckBox
                            // overload of unselectOption runs.
                            changeStrikeOption(container, alternative, alternatives, text, row_multiple_alternative__delete, row_multiple_alternative__back, null, radioButton)
                        }
                    })

                    radioButton.setTag(alternative._id)
                    container.setTag(alternative._id)
                    text.setTag(alternative._id)

                    container.setOnClickListener {
                        clickOption(container, radioButton, alternative, alternatives)
                    }

                    text.setOnTouchListener { _, _ ->
                        clickOption(container, radioButton, alternative, alternatives)
                        false
                    }

                    alternative.text?.also {
                        text.text = it
                    }

                    fragment_exercise__linearlayout_alternatives?.addView(alternativeComp)
                }

            }
        }
    }


    /**
     * Toggles the struck-out state of one alternative: struck means greyed strike text, a disabled
     * row, the back action in place of delete, and no selection; toggling again restores the saved
     * text and enables the row. Only a radio button is hidden while struck; a checkbox stays
     * visible.
     */
    fun changeStrikeOption(
        container: View,
        alternative: Alternative,
        alternatives: List<Alternative>?,
        text: MathView,
        row_alternative__delete: LinearLayout,
        row_alternative__back: LinearLayout,
        radioButton: RadioButton?,
        checkbok: CheckBox?
    ) {

        alternative.deleted = !alternative.deleted

        if (alternative.deleted) {
            // Wraps the text currently shown, which createAlternatives set from alternative.text.
            text.text = "<strike style='color:#BBBBBB'>" + text.text + "</strike>"
        } else {
            // Restoring from textBackup instead of unwrapping means strike tags never pile up over
            // repeated toggles.
            text.text = alternative.textBackup
        }

        if (alternative.deleted) {
            text.isClickable = false
            text.isEnabled = false
            row_alternative__delete.visibility = View.GONE
            row_alternative__back.visibility = View.VISIBLE

            if (radioButton != null) {
                radioButton.visibility = View.INVISIBLE
            }

        } else {
            text.isClickable = true
            text.isEnabled = true
            row_alternative__delete.visibility = View.VISIBLE
            row_alternative__back.visibility = View.GONE

            if (radioButton != null) {
                radioButton.visibility = View.VISIBLE
            }
        }

        if (radioButton != null) {
            // Passing !deleted disables the row container while struck and enables it again when
            // restored.
            unselectOption(container, radioButton, alternative, alternatives, !alternative.deleted)
        }

        if (checkbok != null) {
            unselectOption(container, checkbok, alternative, alternatives, !alternative.deleted)
        }
    }

    /**
     * Single-answer click: unSelectAll clears every alternative and the other rows, then this one
     * is toggled; since it was just cleared, the toggle always leaves it selected, e.g. clicking
     * an already chosen option keeps it chosen. Any earlier verdict is hidden and the label
     * returns to verify.
     */
    private fun clickOption(
        container: View,
        radioButton: RadioButton,
        alternative: Alternative,
        alternatives: List<Alternative>
    ) {
        fragment_exercise__container_result.visibility = View.GONE
        fragment_exercise__button_verify.text = getString(R.string.choose_program__verify)

        if (exercise?.exercise_type == ExerciseAnswerType.SINGLE_ANSWER.value) {
            unSelectAll(alternatives, alternative)
        }
        alternative.selected = !alternative.selected
        radioButton?.isChecked = alternative?.selected!!
        if (alternative?.selected!!) {
            // Selected rows use the incorrect-answer gradient as their highlight until
            // verification repaints a correct one.
            container?.setBackgroundResource(R.drawable.background_gradient_incorrect_answer)
        } else {
            container?.setBackgroundResource(R.drawable.background_gradient_unselected_answer)
        }
        // The verify button shows only while something is selected.
        verifyButton(alternatives)
    }

    /**
     * Clears the selection of one single-answer alternative and sets whether its row accepts
     * clicks; through unSelectAll it also clears the other rows, and it resets the banner and
     * label.
     */
    private fun unselectOption(
        container: View,
        radioButton: RadioButton?,
        alternative: Alternative,
        alternatives: List<Alternative>?,
        enable: Boolean
    ) {
        fragment_exercise__container_result.visibility = View.GONE
        fragment_exercise__button_verify.text = getString(R.string.choose_program__verify)

        if (exercise?.exercise_type == ExerciseAnswerType.SINGLE_ANSWER.value) {
            unSelectAll(alternatives, alternative)
        }
        alternative?.selected = false
        if (radioButton != null) {
            radioButton?.isChecked = false
        }
        container?.isClickable = enable
        container?.isEnabled = enable
        // selected was just set false, so this always takes the unselected branch.
        if (alternative?.selected!!) {
            container?.setBackgroundResource(R.drawable.background_gradient_incorrect_answer)
        } else {
            container?.setBackgroundResource(R.drawable.background_gradient_unselected_answer)
        }
        verifyButton(alternatives)
    }

    /**
     * Multiple-answer click: toggles only this alternative and leaves the others as they are,
     * after resetting the banner and label.
     */
    private fun clickOption(
        container: View,
        radioButton: CheckBox,
        alternative: Alternative,
        alternatives: List<Alternative>?
    ) {
        fragment_exercise__container_result.visibility = View.GONE
        fragment_exercise__button_verify.text = getString(R.string.choose_program__verify)

        alternative.selected = !alternative.selected
        radioButton?.isChecked = alternative?.selected!!
        if (alternative?.selected!!) {
            container?.setBackgroundResource(R.drawable.background_gradient_incorrect_answer)
        } else {
            container?.setBackgroundResource(R.drawable.background_gradient_unselected_answer)
        }
        verifyButton(alternatives)
    }

    /**
     * CheckBox counterpart of unselectOption, without unSelectAll, so other selections survive.
     */
    private fun unselectOption(
        container: View,
        radioButton: CheckBox?,
        alternative: Alternative,
        alternatives: List<Alternative>?,
        enable: Boolean
    ) {
        fragment_exercise__container_result.visibility = View.GONE
        fragment_exercise__button_verify.text = getString(R.string.choose_program__verify)

        alternative?.selected = false
        if (radioButton != null) {
            radioButton?.isChecked = false
        }
        container?.isClickable = enable
        container?.isEnabled = enable
        if (alternative?.selected!!) {
            container?.setBackgroundResource(R.drawable.background_gradient_incorrect_answer)
        } else {
            container?.setBackgroundResource(R.drawable.background_gradient_unselected_answer)
        }
        verifyButton(alternatives)
    }

    /**
     * Hidden first, then shown as soon as any alternative is selected; a null list leaves it
     * hidden.
     */
    private fun verifyButton(alternatives: List<Alternative>?) {
        fragment_exercise__button_verify.visibility = View.INVISIBLE
        alternatives?.let {
            for (a: Alternative in it) {
                if (a.selected) {
                    fragment_exercise__button_verify.visibility = View.VISIBLE
                    break
                }
            }
        }
    }

    /**
     * Clears selected on every alternative, the passed one included, then unchecks and repaints
     * each row whose tag differs from its _id; the matching row is left for the caller to repaint.
     */
    private fun unSelectAll(alternatives: List<Alternative>?, alternative: Alternative) {
        alternatives?.forEach {
            it.selected = false
        }

        if (fragment_exercise__linearlayout_alternatives.childCount > 0) {
            for (view in 0..(fragment_exercise__linearlayout_alternatives.childCount-1)) {
                val child = fragment_exercise__linearlayout_alternatives.getChildAt(view)
                // Uses the single-answer view ids, which fits because both callers run it only for
                // single-answer exercises.
                val radioButton = child.findViewById<RadioButton>(R.id.row_single_alternative__radiobutton)
                val container = child.findViewById<View>(R.id.row_single_alternative__constraint_container)
                val text = child.findViewById<MathView>(R.id.row_single_alternative__textview_text)

                // The tag holds the alternative _id set in createAlternatives.
                val childTag = radioButton.tag as String

                if (childTag != alternative._id) {
                    radioButton.isChecked = false
                    container.setBackgroundResource(R.drawable.background_gradient_unselected_answer)
                }
            }
        }
    }

    /**
     * Arrow visibility is the only state recomputed here.
     */
    fun updateScreen() {
        verifyContentNavigation()
    }

    override fun showMessage(defaultNetworkErrorMsg: Int, error: CustomToastType) {
        context?.also {
            CustomToast(it, defaultNetworkErrorMsg, error).show()
        }
    }

    override fun showMessage(message: String, error: CustomToastType) {
        context?.also {
            CustomToast(it, message, error).show()
        }
    }

    /**
     * Ignores calls once the fragment has no context or its view no longer holds the progress bar,
     * e.g. a load that finishes after the view is gone.
     */
    override fun showLoading(show: Boolean) {
        if (context == null) return
        if (view?.fragment_exercise__progressbar == null) return

        if (show) {
            fragment_exercise__progressbar.visibility = View.VISIBLE
        } else {
            fragment_exercise__progressbar.visibility = View.GONE
        }
    }

    /**
     * Maps download errors to their own messages shown as warnings; any other throwable gets the
     * generic network message shown as an error.
     */
    override fun catchException(exception: Throwable) {
        val message = when (exception) {
            is LessonAlreadyDownloadedException ->
                R.string.download_lesson_lesson_already_downloaded
            is DownloadUrlIsEmptyException,
            is FileNotFoundException ->
                R.string.download_lesson_file_is_not_available
            else ->
                R.string.default_network_error_msg
        }

        // The style follows from the chosen message, so only the fallback message appears as
        // Error.
        val error = if (message == R.string.default_network_error_msg) {
            CustomToastType.Error
        } else {
            CustomToastType.Warning
        }

        showMessage(message, error)
    }

    /**
     * The labels appear only once the statement page has finished loading.
     */
    override fun onPageFinished() {
        fragment_exercise__textview_difficulty?.visibility = View.VISIBLE
        fragment_exercise__textview_type?.visibility = View.VISIBLE
    }
}
