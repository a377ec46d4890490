/*
 * Runs one timed practice test screen: initComponent reads the course, program, content ids, area
 * color, content list and the PracticeTest from the arguments and binds the presenter, and
 * initData builds one row per question with its statement in a MathView and its alternatives as
 * radio or checkbox rows. The verify button's label works as the screen state: tapping it while it
 * reads the start text shows the questions and asks the presenter to start, and the presenter's
 * startedPracticeTest callback starts a countdown. Finishing, by tap or when the countdown ends,
 * cancels the timer, reports to the presenter and hides the button and timer. Selections,
 * strike-throughs and original texts live on the Alternative objects themselves (selected,
 * deleted, textBackup), so the row views and the model are updated together.
 */
package br.com.evvomex.view.courses.content.practicetest

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.TextView

import br.com.evvomex.R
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
import br.com.evvomex.view.BaseFragment
import br.com.evvomex.view.courses.content.exercise.ExerciseFragment
import br.com.evvomex.view.courses.content.practicetest.di.DaggerPracticeTestComponent
import br.com.evvomex.view.courses.content.practicetest.di.PracticeTestModule
import br.com.evvomex.view.courses.programs.CourseProgramsFragment
import br.com.evvomex.view.courses.programs.details.ProgramDetailsFragment
import br.com.evvomex.view.lesson.details.LessonDetailsFragment
import br.com.evvomex.view.widgets.CustomToast
import br.com.evvomex.view.widgets.CustomToastType

import com.daimajia.swipe.SwipeLayout

import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

import javax.inject.Inject

/**
 * Acts as the presenter's view through PracticeTestView and as the listener that each statement
 * MathView reports to through IWebViewListener.
 */
class PracticeTestFragment : BaseFragment(), PracticeTestView, MathView.IWebViewListener {

    /**
     * Countdown interval in milliseconds, so the timer text is refreshed once per second.
     */
    val TIMER_TICK = 1000L

    var currentExercise: Int = 0

    /**
     * Taken from the nested practicetest's question list in initComponent; these same objects get
     * their statement rewritten in place when local images exist.
     */
    var exercises:ArrayList<Exercise>? = null

    /**
     * Read from the arguments and forwarded unchanged in the bundles built by the open methods
     * below.
     */
    var idCourse: String? = null
    var idContent: String? = null
    var idProgram: String? = null
    var areaColor: String? = null

    /**
     * The program's content list; it is passed on to the next screen and used to look up
     * neighbours of idContent.
     */
    var contents:ArrayList<ProgramContent>? = null
    var practiceTest:PracticeTest? = null

    /**
     * Stays null until the presenter reports the test started; kept here so finishPracticeTest and
     * onDestroy can cancel it.
     */
    private var mTimer:CountDownTimer? = null

    /**
     * Filled by injectComponents; being lateinit, any use before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var presenter: PracticeTestPresenter

    override fun injectComponents() {
        DaggerPracticeTestComponent.builder()
            .homeComponent(mainComponent)
            .practiceTestModule(PracticeTestModule())
            .build()
            .inject(this)
    }

    override fun onDestroy() {
        // The view is unbound before the fragment is torn down, so the presenter stops calling
        // back into it. The countdown is cancelled as well, so it never ticks or finishes after
        // the screen is gone.
        mTimer?.cancel()
        presenter.unbindView()
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_practicetest, container, false)
    }

    override fun initComponent(view: View?, savedInstanceState: Bundle?) {
        Log.d(TAG, "initComponents")

        // With no arguments every field stays null, so exercises is null and initData inflates no
        // question rows.
        arguments?.let { bundle ->
            idProgram = bundle.getString(LessonDetailsFragment.PROGRAM_ID)
            idCourse = bundle.getString(CourseProgramsFragment.COURSE_ID)
            idContent = bundle.getString(ExerciseFragment.CONTENT_ID)
            areaColor = bundle.getString(LessonDetailsFragment.AREA_COLOR)
            contents = bundle.getParcelableArrayList<ProgramContent>(
                ProgramDetailsFragment.CONTENT_ITEMS)
            practiceTest = bundle.getParcelable(PRACTICE_TEST)

            // Null when either the outer PracticeTest or its nested practicetest is null, or when
            // the question list itself is null.
            exercises = practiceTest?.practicetest?.practiceTestQuestions
        }

        showActionBar(true)

        // Applied before the area color is tried, so when the color is missing or fails to parse,
        // this null call is the only one that takes effect.
        setTitleGradient(null as String?)
        areaColor?.let {
            // Color.parseColor throws IllegalArgumentException for strings it cannot parse; the
            // empty catch swallows it. Both gradient stops use the same color, so "#3366FF" gives
            // a flat bar of that one color.
            try {
                setTitleGradient(GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    intArrayOf(
                        Color.parseColor(it),
                        Color.parseColor(it)
                    )
                ))
            } catch (_: Exception) { }
        }

        setHasOptionsMenu(false)

        // Bound here so the presenter has a view before the start button can trigger any presenter
        // call.
        presenter.bindView(this)

        // The toolbar title comes from the nested practicetest; when it or its title is null, the
        // toolbar title is not set here.
        practiceTest?.practicetest?.let { _practiceTest ->

            _practiceTest.title?.let { title ->
                setToolbarTitle(title)
            }
        }

        showComponents(false)
    }

    /**
     * Asks LessonDetailsFragment whether contents has an entry before and after idContent; nothing
     * is computed when contents is null.
     */
    fun verifyContentNavigation() {

        contents?.let { _contents ->

            val hasPrevious = LessonDetailsFragment.hasPreviousProgramContent(
                _contents,
                idContent
            )
            val hasForward = LessonDetailsFragment.hasForwardProgramContent(
                _contents,
                idContent
            )

            exercises?.let { _exercises ->
                if (_exercises.isNotEmpty()) {
                    hasPrevious
                    hasForward
                }
            }
        }
    }

    /**
     * The button has no separate state flag; its current label decides whether a tap starts or
     * finishes, compared ignoring case. A label matching neither string makes the tap do nothing.
     */
    override fun initListeners() {

        requireView().findViewById<Button>(R.id.fragment_practicetest__button_verify).setOnClickListener {

            if(requireView().findViewById<Button>(R.id.fragment_practicetest__button_verify).text.toString()
                    .equals(getString(R.string.fragment_practicetest_start), true) ) {

                // Switching the label here is what makes the next tap take the finish branch
                // instead of starting again.
                requireView().findViewById<Button>(R.id.fragment_practicetest__button_verify).text =
                    getString(R.string.fragment_practicetest_finish)
                requireView().findViewById<LinearLayout>(R.id.fragment_practicetest_container_info).visibility =
                    View.GONE
                requireView().findViewById<LinearLayout>(R.id.fragment_practicetest_container_exercises).visibility =
                    View.VISIBLE

                // Without a slug the questions are still shown, but the presenter is not asked to
                // start, so no startedPracticeTest callback and no timer follow.
                practiceTest?.slug?.let { _slug ->
                    presenter.startPracticeTest(_slug)
                }

            } else if(requireView().findViewById<Button>(R.id.fragment_practicetest__button_verify).text.toString()
                    .equals(getString(R.string.fragment_practicetest_finish), true)) {

                finishPracticeTest()
            }
        }
    }

    /**
     * Reached from the button's finish branch and from the countdown's onFinish.
     */
    fun finishPracticeTest() {

        // Cancelled first, so a tap-finished test never reaches onFinish and finishes a second
        // time.
        mTimer?.cancel()

        practiceTest?.slug?.let { _slug ->

            presenter.finishPracticeTest(_slug)
        }

        // Hiding the button also blocks further taps and is what startedPracticeTest checks to
        // know the test is over.
        requireView().findViewById<Button>(R.id.fragment_practicetest__button_verify).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.fragment_practicetest__textview_timer).visibility = View.GONE
    }

    /**
     * Picks what to open from the content's type string, compared ignoring case with the simple
     * class names of Lesson, Exercise and PracticeTest. A null content or type, or a missing value
     * required by a branch, makes the call do nothing.
     */
    fun verifyProgramTypeAndOpen(programContent:ProgramContent?) {

        programContent?.let { _programContent ->

            _programContent.type?.also { _type ->

                if(_type.equals(Lesson::class.java.simpleName, true)) {

                    // The lesson id comes from the content's target, while the content id passed
                    // on is the ProgramContent's own contentId.
                    _programContent.target?.let { _target ->

                        context?.let { _context ->

                            presenter.loadLessonAndOpen(_context, _target.id, idCourse, idProgram, _programContent.contentId)
                        }
                    }

                } else if(_type.equals(Exercise::class.java.simpleName, true)) {

                    // All four values must be non-null before the presenter is asked for the
                    // content's exercises.
                    context?.let { _context ->

                        idCourse?.let { _course ->

                            idProgram?.let { _program ->

                                _programContent.contentId?.let { _content ->

                                    presenter.getContentExercises(_context, _course, _program, _content)
                                }
                            }
                        }
                    }

                } else if(_type.equals(PracticeTest::class.java.simpleName, true)) {

                    context?.let {_context ->

                    }
                }
            }
        }
    }

    /**
     * Uses the same bundle keys that initComponent reads, so the lesson screen receives this
     * screen's color, ids and content list.
     */
    override fun openLessonDetails(lesson: Lesson, idCourse:String?, idProgram:String?, idContent:String?) {

        var bundle = Bundle()
        bundle.putParcelable(LessonDetailsFragment.LESSON_ITEM, lesson)
        bundle.putString(LessonDetailsFragment.AREA_COLOR, areaColor)

        bundle.putString(CourseProgramsFragment.COURSE_ID, idCourse)
        bundle.putString(LessonDetailsFragment.PROGRAM_ID, idProgram)
        bundle.putString(ExerciseFragment.CONTENT_ID, idContent)
        bundle.putParcelableArrayList(ProgramDetailsFragment.CONTENT_ITEMS, contents)
        switchContent(LessonDetailsFragment(), false, bundle)
    }

    /**
     * The exercise list goes under EXERCISES_ITEM; the remaining keys match the ones read in
     * initComponent.
     */
    override fun openExerciseDetails(idCourse:String, idProgram:String, idContent:String, exercises: ArrayList<Exercise>?) {

        var bundle = Bundle()
        bundle.putParcelableArrayList(ExerciseFragment.EXERCISES_ITEM, exercises)
        bundle.putString(CourseProgramsFragment.COURSE_ID, idCourse)
        bundle.putString(LessonDetailsFragment.PROGRAM_ID, idProgram)
        bundle.putString(ExerciseFragment.CONTENT_ID, idContent)
        bundle.putString(LessonDetailsFragment.AREA_COLOR, areaColor)
        bundle.putParcelableArrayList(ProgramDetailsFragment.CONTENT_ITEMS, contents)
        switchContent(ExerciseFragment(), false, bundle)
    }

    /**
     * This overload forwards only the lesson, with none of the ids, color or content list, and
     * passes true where the other two open methods pass false.
     */
    override fun openLessonDetails(lesson: Lesson?) {

        var bundle = Bundle()
        bundle.putParcelable(LessonDetailsFragment.LESSON_ITEM, lesson)
        switchContent(LessonDetailsFragment(), true, bundle)
    }

    private fun getSelectedAlternative(): List<Alternative>? {
        var selectedAlternatives: List<Alternative>? = null

        return selectedAlternatives
    }

    private fun verifyCorrectQuestion() {
    }

    fun postQuestion() {

    }

    fun postQuestionAnswer(arrayStr:ArrayList<String>, status:String){

    }

    companion object {
        /**
         * The argument key under which the caller must place the PracticeTest parcelable; it is a
         * var, so reassigning it changes the key initComponent reads.
         */
        var PRACTICE_TEST = "PRACTICE_TEST"
        val TAG: String = PracticeTestFragment::class.java.simpleName
    }

    /**
     * Called after every question row is loaded, so the navigation check runs once per question.
     */
    fun updateScreen() {
        verifyContentNavigation()
    }

    /**
     * Nothing is shown while the fragment has no context, such as after it is detached.
     */
    override fun showMessage(defaultNetworkErrorMsg: Int, error: CustomToastType) {

        context?.let { _context ->
            CustomToast(_context, defaultNetworkErrorMsg, error).show()
        }
    }

    override fun showMessage(message: String, error: CustomToastType) {
        context?.let { _context ->
            CustomToast(_context, message, error).show()
        }
    }

    /**
     * The progress bar is looked up under a fragment_exercise id; if the inflated layout has no
     * view with that id, the method returns without changing anything.
     */
    override fun showLoading(show: Boolean) {

        // Checked first because requireView below throws IllegalStateException when there is no
        // view.
        context ?: return
        requireView().findViewById<ProgressBar>(R.id.fragment_exercise__progressbar) ?: return

        if(show) {
            requireView().findViewById<ProgressBar>(R.id.fragment_exercise__progressbar).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ProgressBar>(R.id.fragment_exercise__progressbar).visibility = View.GONE
        }
    }

    /**
     * Maps the three download exception types to their own messages and everything else to the
     * default network message. For example, the domain FileNotFoundException gives the
     * file-not-available text as a Warning, while an IOException keeps the default text and is
     * shown as an Error.
     */
    override fun catchException(exception: Throwable) {

        var resMessage = R.string.default_network_error_msg

        when(exception) {

            is LessonAlreadyDownloadedException -> {
                resMessage = R.string.download_lesson_lesson_already_downloaded
            }

            is DownloadUrlIsEmptyException -> {
                resMessage = R.string.download_lesson_file_is_not_available
            }

            is FileNotFoundException-> {
                resMessage = R.string.download_lesson_file_is_not_available
            }
        }

        // The severity is decided by whether the message changed, so adding a new mapped case
        // automatically makes it a Warning.
        if(resMessage != R.string.default_network_error_msg) {
            showMessage(resMessage, CustomToastType.Warning)
        } else {
            showMessage(resMessage, CustomToastType.Error)
        }
    }

    /**
     * Presenter callback after a start request; a null test starts no timer.
     */
    override fun startedPracticeTest(practiceTest: PracticeTest?) {

        practiceTest?.let { _practiceTest ->

            // A test already finished on this screen has its button hidden, so the timer is not
            // started.
            if (requireView().findViewById<Button>(R.id.fragment_practicetest__button_verify).visibility == View.GONE) return

            requireView().findViewById<TextView>(R.id.fragment_practicetest__textview_timer).visibility = View.VISIBLE

            // timeLeft is in seconds and is converted to milliseconds: timeLeft 90 gives 90000 ms,
            // and the first tick shows "1:30".
            startTimer(_practiceTest.timeLeft * 1000L)
        }
    }

    override fun finishedPracticeTest(practiceTest: PracticeTest?) {}

    /**
     * Resets the screen to its start state: timer hidden, duration text showing the question
     * count, and the button labelled with the start text so the next tap takes the start branch.
     */
    override fun initData() {

        requireView().findViewById<TextView>(R.id.fragment_practicetest__textview_timer).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.fragment_practicetest__textview_duration).text =
            getString(R.string.fragment_practicetest_duration_desc,
                practiceTest?.practicetest?.practiceTestQuestions?.size.toString())

        requireView().findViewById<Button>(R.id.fragment_practicetest__button_verify).text =
            getString(R.string.fragment_practicetest_start)

        // Removes rows one at a time from index 0 until none remain, so calling initData again
        // does not duplicate questions.
        while (requireView().findViewById<LinearLayout>(
                R.id.fragment_practicetest_container_exercises).childCount > 0) {
            requireView().findViewById<LinearLayout>(
                R.id.fragment_practicetest_container_exercises).removeViewAt(0)
        }

        // Incremented before use, so numbering starts at 1: the third exercise is shown as "3".
        var i = 0
        exercises?.forEach {

            ++i
            // Inflated without a parent, so the row root's own layout attributes are not turned
            // into LayoutParams; addView gives it the container's defaults instead.
            var newView = LayoutInflater.from(context).inflate(R.layout.view_container_exercise, null)

            // Runs before loadExercise so the web view receives statements already pointing at
            // local files.
            reloadExerciseImagesFromDatabase(it)
            loadExercise(i, it, newView)

            requireView().findViewById<LinearLayout>(
                R.id.fragment_practicetest_container_exercises).addView(newView)

        }
    }

    private fun reloadExerciseImagesFromDatabase(it:Exercise?) {
        context?.let { _context ->

            it?.let { _it ->

                _it.id?.let { _id ->

                    if(verifyIfExerciseWasDownloaded("\"$_id\"")) {

                        // Group 1 captures the src value between single or double quotes; the
                        // leading [^>]+ lets other attributes come before src inside the same tag.
                        val patternImageSrc = Pattern.compile("<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>")
                        // The matcher scans the statement as it was here; replacements assigned to
                        // it.statement inside the loop do not change what is being scanned.
                        val matcherImageSrc = patternImageSrc.matcher(it.statement)

                        while (matcherImageSrc.find()) {

                            val imageSrc = matcherImageSrc.group(1)

                            // A src that URLUtil does not accept, such as a bare relative path, is
                            // left as it is.
                            if(URLUtil.isValidUrl(imageSrc)) {

                                // The lookup matches exercise id, remote image address and the
                                // complete status ordinal; no row or a null local path leaves that
                                // image unchanged.
                                var exerciseStatementEntity = DaoFactory.getInstance(_context)
                                    .exerciseStatementDao()
                                    .loadLocalUrl(
                                        _id,
                                        imageSrc,
                                        StatusDownload.COMPLETO.ordinal
                                    )

                                // The image address is replaced literally, not as a pattern
                                exerciseStatementEntity?.urlLocal?.let { _path ->

                                    if(Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {

                                        it.statement = it.statement?.replace(imageSrc, "file://$_path")

                                    } else {

                                        it.statement = it.statement?.replace(imageSrc, "file://$_path")
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A new manager is created per call; the result is true only when the stored status equals the
     * complete ordinal, and false when there is no context.
     */
    private fun verifyIfExerciseWasDownloaded(content_id:String): Boolean {
        context?.let { _context ->

            val exercisesStatementManager = ExercisesStatementManager()

            return exercisesStatementManager.getStatusDownloadExercise(_context, content_id) == StatusDownload.COMPLETO.ordinal

        }

        return false
    }

    /**
     * Fills one inflated question row: number, answer-type label, difficulty label, statement and
     * alternatives. A type or difficulty value matching none of the enum entries leaves that
     * TextView with its inflated text.
     */
    fun loadExercise(number: Int, exercise: Exercise, view: View) {

        val currentAnswerLayout = view.findViewById<LinearLayout>(
            R.id.view_container_exercise__linearlayout_alternatives)
        val currentTextViewNumber = view.findViewById<TextView>(
            R.id.view_container_exercise__textview_number)
        val currentTextViewType = view.findViewById<TextView>(
            R.id.view_container_exercise__textview_type)
        val currentTextViewDifficulty = view.findViewById<TextView>(
            R.id.view_container_exercise__textview_difficulty)
        val exerciseWebView = view.findViewById<MathView>(
            R.id.view_container_exercise__webview)

        currentTextViewNumber.text = number.toString()

        // Clears any alternative rows already in the layout before new ones are added.
        while (currentAnswerLayout.childCount > 0) {

            currentAnswerLayout.removeViewAt(0)
        }

        when {

            exercise.question_type == ExerciseAnswerType.SINGLE_ANSWER.value -> {

                currentTextViewType.text = ExerciseAnswerType.SINGLE_ANSWER.label
            }
            exercise.question_type == ExerciseAnswerType.MULTIPLE_ANSWER.value -> {

                currentTextViewType.text = ExerciseAnswerType.MULTIPLE_ANSWER.label
            }
            exercise.question_type == ExerciseAnswerType.DISCURSIVE.value -> {

                currentTextViewType.text = ExerciseAnswerType.DISCURSIVE.label
            }
        }

        when {

            exercise.difficulty == ExerciseDifficulty.EASY.value -> {
                currentTextViewDifficulty.text = ExerciseDifficulty.EASY.label
            }
            exercise.difficulty == ExerciseDifficulty.MEDIUM.value -> {
                currentTextViewDifficulty.text = ExerciseDifficulty.MEDIUM.label
            }
            exercise.difficulty == ExerciseDifficulty.HARD.value -> {
                currentTextViewDifficulty.text = ExerciseDifficulty.HARD.label
            }
        }

        // The statement is loaded before the alternatives are built, and updateScreen runs last
        // for every question.
        mountWebview(exercise.statement, exerciseWebView)
        createAlternatives(exercise, currentAnswerLayout)
        updateScreen()
    }

    override fun onPageFinished() {
    }

    /**
     * Wraps the statement in a minimal HTML page with medium, left-aligned body text. The
     * statement is inserted as raw markup, so its tags, including rewritten img sources, render as
     * HTML. A null statement leaves the web view and its listener untouched.
     */
    fun mountWebview(content:String?, exerciseWebView:MathView) {

        content?.let {_content ->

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
                    _content +
                    "</body>\n" +
                    "</html>"

            // This fragment becomes the MathView's listener, so onPageFinished above is the
            // callback it reaches.
            exerciseWebView.webViewListener = this
            exerciseWebView.text = html
        }
    }

    /**
     * Builds one row per alternative. Single-answer rows get a radio button with exclusive
     * selection and a fast swipe to strike; multiple-answer rows get a checkbox with independent
     * selection and a strike toggle on every swipe release. A discursive type or an empty list
     * adds no rows.
     */
    fun createAlternatives(exercise: Exercise, alternativesLayout: LinearLayout) {

        exercise.alternatives?.let { alternatives ->

            if (!alternatives.isEmpty()) {

                alternatives.forEachIndexed { _, alternative ->

                    if(alternative.textBackup == null) {
                        alternative.textBackup = alternative.text
                    }

                    if (exercise.question_type == ExerciseAnswerType.SINGLE_ANSWER.value) {

                        val view = layoutInflater.inflate(R.layout.row_single_alternative, null)
                        val radioButton = view.findViewById<RadioButton>(
                            R.id.row_single_alternative__radiobutton)
                        val viewCard = view.findViewById<View>(
                            R.id.row_single_alternative__constraint_container)
                        val alternativeText = view.findViewById<MathView>(
                            R.id.row_single_alternative__textview_text)
                        val row_single_alternative__swipeLayout = view.findViewById<SwipeLayout>(
                            R.id.row_single_alternative__swipeLayout)
                        val row_single_alternative__delete = row_single_alternative__swipeLayout.findViewById<LinearLayout>(
                            R.id.row_single_alternative__delete)
                        val row_single_alternative__back = row_single_alternative__swipeLayout.findViewById<LinearLayout>(
                            R.id.row_single_alternative__back)

                        // Every part of the row is tagged with the alternative id; unSelectAll
                        // reads the radio button's tag to skip the row that was tapped.
                        row_single_alternative__swipeLayout.tag = alternative._id
                        row_single_alternative__delete.tag = alternative._id
                        row_single_alternative__back.tag = alternative._id

                        radioButton.tag = alternative._id
                        viewCard.tag = alternative._id
                        alternativeText.tag = alternative._id

                        viewCard.setOnClickListener { _ ->

                            clickOption(viewCard, radioButton, alternative, alternatives, alternativesLayout)
                        }

                        // Returning false leaves the touch unconsumed, so the view's own touch
                        // handling still runs after clickOption.
                        alternativeText.setOnTouchListener { _, _ ->

                            clickOption(viewCard, radioButton, alternative, alternatives, alternativesLayout)

                            false
                        }

                        row_single_alternative__swipeLayout.addSwipeListener(object : SwipeLayout.SwipeListener {

                            override fun onHandRelease( swipeLayout: SwipeLayout, xvel: Float, yvel: Float) {

                                // Only a release faster than 350 in either horizontal direction
                                // toggles the strike: xvel -400 toggles it, while xvel 200 does
                                // nothing.
                                if (Math.abs(xvel) > 350) {

                                    changeStrikeOption(viewCard, alternative, alternatives, alternativeText,
                                        row_single_alternative__delete, row_single_alternative__back, radioButton, null, alternativesLayout)
                                }
                            }

                            override fun onClose(swipeLayout: SwipeLayout) {
                            }

                            override fun onOpen(swipeLayout: SwipeLayout) {
                            }

                            override fun onStartClose(swipeLayout: SwipeLayout) {
                            }

                            override fun onStartOpen(swipeLayout: SwipeLayout) {
                            }

                            override fun onUpdate(swipeLayout: SwipeLayout, leftOffset: Int, topOffset: Int) {
                            }

                        })

                        alternative.text?.let {
                            alternativeText.text = it
                        }

                        alternativesLayout.addView(view)

                    } else if (exercise.question_type == ExerciseAnswerType.MULTIPLE_ANSWER.value) {

                        val view = layoutInflater.inflate(R.layout.row_multiple_alternative, null)
                        val checkBox = view.findViewById<CheckBox>(
                            R.id.row_multiple_alternative__radiobutton)
                        val viewCard = view.findViewById<View>(
                            R.id.row_multiple_alternative__constraint_container)
                        val alternativeText = view.findViewById<MathView>(
                            R.id.row_multiple_alternative__textview_text)

                        val row_multiple_alternative__swipeLayout = view.findViewById<SwipeLayout>(
                            R.id.row_multiple_alternative__swipeLayout)
                        val row_multiple_alternative__delete = row_multiple_alternative__swipeLayout.findViewById<LinearLayout>(
                            R.id.row_multiple_alternative__delete)
                        val row_multiple_alternative__back = row_multiple_alternative__swipeLayout.findViewById<LinearLayout>(
                            R.id.row_multiple_alternative__back)

                        row_multiple_alternative__swipeLayout.tag = alternative._id
                        row_multiple_alternative__delete.tag = alternative._id
                        row_multiple_alternative__back.tag = alternative._id

                        row_multiple_alternative__swipeLayout.addSwipeListener(object : SwipeLayout.SwipeListener {

                            // Unlike the single-answer rows, every release toggles the strike,
                            // whatever its velocity.
                            override fun onHandRelease( swipeLayout: SwipeLayout, xvel: Float, yvel: Float) {

                                changeStrikeOption(viewCard, alternative, alternatives, alternativeText,
                                    row_multiple_alternative__delete, row_multiple_alternative__back, null, checkBox, alternativesLayout)
                            }

                            override fun onClose(swipeLayout: SwipeLayout) {
                            }

                            override fun onOpen(swipeLayout: SwipeLayout) {
                            }

                            override fun onStartClose(swipeLayout: SwipeLayout) {
                            }

                            override fun onStartOpen(swipeLayout: SwipeLayout) {
                            }

                            override fun onUpdate(swipeLayout: SwipeLayout, leftOffset: Int, topOffset: Int) {
                            }

                        })

                        checkBox.tag = alternative._id
                        viewCard.tag = alternative._id
                        alternativeText.tag = alternative._id

                        // This overload has no layout parameter and does not clear other rows, so
                        // several checkboxes can be selected together.
                        viewCard.setOnClickListener { _ ->

                            clickOption(viewCard, checkBox, alternative, alternatives)
                        }

                        alternativeText.setOnTouchListener { _, _ ->

                            clickOption(viewCard, checkBox, alternative, alternatives)

                            false
                        }

                        alternative.text?.let {
                            alternativeText.text = it
                        }

                        alternativesLayout.addView(view)
                    }
                }
            }
        }
    }

    /**
     * Toggles the strike-through on one alternative. Striking wraps the current text in a grey
     * strike tag, disables the text, shows the back view instead of the delete view, and hides the
     * radio button. Undoing restores textBackup and reverses these. Either way the selection is
     * then cleared, and the card is disabled while struck. Example: deleted false and text "A"
     * becomes deleted true with "<strike style='color:#BBBBBB'>A</strike>", card disabled and
     * unselected.
     */
    internal fun changeStrikeOption(viewCard: View, alternative: Alternative, alternatives: List<Alternative>,
                                    alternativeText: MathView,
                                    row_single_alternative__delete: LinearLayout,
                                    row_single_alternative__back: LinearLayout,
                                    row_single_alternative__radiobutton: RadioButton?,
                                    row_single_alternative__checkbok:CheckBox?, alternativesLayout:LinearLayout
                                    ) {

        alternative.deleted = !alternative.deleted

        if(alternative.deleted) {
            // Restoring uses textBackup rather than stripping tags, so repeated toggles never nest
            // strike tags.
            alternativeText.text = "<strike style='color:#BBBBBB'>"+alternativeText.text+"</strike>"
        } else {
            alternativeText.text = alternative.textBackup
        }

        if(alternative.deleted) {
            // A disabled view does not pass touches to its OnTouchListener, so struck text stops
            // calling clickOption.
            alternativeText.isClickable = false
            alternativeText.isEnabled = false
            row_single_alternative__delete.visibility = View.GONE
            row_single_alternative__back.visibility = View.VISIBLE
            // INVISIBLE keeps the button's space, so the row does not shift; checkbox rows pass
            // null here, and their checkbox stays visible.
            row_single_alternative__radiobutton?.visibility = View.INVISIBLE
        } else {
            alternativeText.isClickable = true
            alternativeText.isEnabled = true
            row_single_alternative__delete.visibility = View.VISIBLE
            row_single_alternative__back.visibility = View.GONE
            row_single_alternative__radiobutton?.visibility = View.VISIBLE
        }

        // Callers pass exactly one of the radio button and the checkbox, and the matching
        // unselectOption overload is chosen by that type.
        row_single_alternative__radiobutton?.let {

            unselectOption(viewCard, it, alternative,
                alternatives, !alternative.deleted, alternativesLayout)
        }

        row_single_alternative__checkbok?.let {

            unselectOption(viewCard, it, alternative,
                alternatives, !alternative.deleted, alternativesLayout)
        }
    }

    internal fun clickOption(viewCard: View, radioButton: RadioButton, alternative: Alternative,
                             alternatives: List<Alternative>, alternativesLayout:LinearLayout) {

        // Each tap flips the selection. A selected card gets the incorrect-answer gradient, and a
        // deselected one the unselected gradient. Selecting one clears the other rows first.
        if (!alternative.selected) {
            // unSelectAll also clears this alternative's flag, but it was already false on this
            // path, so the flip below still makes it true.
            unSelectAll(alternatives, alternative, alternativesLayout)
        }
        alternative.selected = !alternative.selected
        radioButton.isChecked = alternative.selected

        if (alternative.selected) {
            viewCard.setBackgroundResource(R.drawable.background_gradient_incorrect_answer)
        } else {
            viewCard.setBackgroundResource(R.drawable.background_gradient_unselected_answer)
        }

        verifyButton(alternatives)
    }

    /**
     * Always leaves the alternative unselected and the radio button unchecked. The card's
     * clickable and enabled state follow enable, which is false for a struck alternative, so a
     * struck card ignores taps until the strike is undone.
     */
    private fun unselectOption(viewCard: View, radioButton: RadioButton?, alternative: Alternative, alternatives: List<Alternative>, enable: Boolean, alternativesLayout:LinearLayout) {

        alternative.selected = false

        radioButton?.let { _radioButton ->
            _radioButton.isChecked = false
        }

        viewCard.isClickable = enable
        viewCard.isEnabled = enable

        if (alternative.selected) {
            viewCard.setBackgroundResource(R.drawable.background_gradient_incorrect_answer)
        } else {
            viewCard.setBackgroundResource(R.drawable.background_gradient_unselected_answer)
        }

        verifyButton(alternatives)
    }

    private fun verifyButton(alternatives:List<Alternative>) {

    }

    /**
     * Flips only this alternative, so picking A and then B leaves both selected; a second tap on A
     * clears just A.
     */
    internal fun clickOption(viewCard: View, checkBox: CheckBox, alternative: Alternative, alternatives: List<Alternative>) {

        alternative.selected = !alternative.selected
        checkBox.isChecked = alternative.selected

        if (alternative.selected) {
            viewCard.setBackgroundResource(R.drawable.background_gradient_incorrect_answer)
        } else {
            viewCard.setBackgroundResource(R.drawable.background_gradient_unselected_answer)
        }

        verifyButton(alternatives)
    }

    /**
     * Checkbox version of the radio unselectOption above: the selection is cleared and the card is
     * enabled only when enable is true.
     */
    private fun unselectOption(viewCard: View, checkBox: CheckBox?, alternative: Alternative, alternatives: List<Alternative>, enable: Boolean, alternativesLayout:LinearLayout) {

        alternative.selected = false

        checkBox?.let { _chekBox ->
            _chekBox.isChecked = false
        }

        viewCard.isClickable = enable
        viewCard.isEnabled = enable

        if (alternative.selected) {
            viewCard.setBackgroundResource(R.drawable.background_gradient_incorrect_answer)
        } else {
            viewCard.setBackgroundResource(R.drawable.background_gradient_unselected_answer)
        }

        verifyButton(alternatives)
    }

    /**
     * Clears the selected flag on every alternative, including the tapped one, and then resets the
     * radio button and card background of every row except the one whose tag equals the tapped id.
     * It looks rows up by single-alternative ids, and is only called from the radio-button
     * clickOption.
     */
    private fun unSelectAll(alternatives: List<Alternative>?, alternative: Alternative, alternativesLayout:LinearLayout) {

        alternatives?.let { _alternatives ->
            _alternatives.forEach { alternative ->
                alternative.selected = false
            }
        }

        if(alternativesLayout.childCount > 0) {
            for (i in 0 until alternativesLayout.childCount) {

                val childLayout = alternativesLayout.getChildAt(i)
                val radioButton = childLayout.findViewById<RadioButton>(R.id.row_single_alternative__radiobutton)
                val viewCard = childLayout.findViewById<View>(R.id.row_single_alternative__constraint_container)
                val alternativeText = childLayout.findViewById<MathView>(R.id.row_single_alternative__textview_text)

                // Only the check and background are reset here; the tapped row's own state is set
                // by clickOption right after.
                if(radioButton.tag as String != alternative._id) {
                    radioButton.isChecked = false
                    viewCard.setBackgroundResource(R.drawable.background_gradient_unselected_answer)
                }
            }
        }
    }

    /**
     * Creates and starts the countdown, keeping it in mTimer so it can be cancelled; when it runs
     * out, finishPracticeTest runs as if the finish button had been tapped.
     */
    private fun startTimer(totalTime:Long) {

        mTimer = object : CountDownTimer(totalTime, TIMER_TICK) {

            override fun onTick(millisUntilFinished: Long) {

                // Shows whole minutes and leftover seconds without zero padding: 125000 ms gives 2
                // minutes and 125 - 120 = 5 seconds, shown as "2:5".
                requireView().findViewById<TextView>(
                    R.id.fragment_practicetest__textview_timer).text = "" + String.format("%d:%d",
                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)))
            }

            override fun onFinish() {
                finishPracticeTest()
            }
        }

        mTimer?.start()
    }
}
