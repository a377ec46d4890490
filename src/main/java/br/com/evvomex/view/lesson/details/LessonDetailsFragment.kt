/*
 * Shows one lesson: it plays the lesson video in the Samba player, shows the like/dislike review
 * and the comment thread, and moves backward or forward through the program's contents. The
 * arguments bundle fills the fields in initComponent, and initData then asks the presenter to load
 * the lesson. The presenter answers through the LessonDetailsView callbacks (showLesson,
 * buildPlayer, openLessonDetails, openExerciseDetails), and these feed the player callbacks and
 * the comment list. The shared state is lesson, contents/idContent for navigation, lessonComment
 * for the reply target and the saved video-frame height, while the player listener is subscribed
 * in initComponent and unsubscribed in onDestroy.
 */
package br.com.evvomex.view.lesson.details

import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import br.com.evvomex.R
import br.com.evvomex.manager.LessonsManager
import br.com.evvomex.model.Exercise
import br.com.evvomex.model.Lesson
import br.com.evvomex.model.LessonComment
import br.com.evvomex.model.PracticeTest
import br.com.evvomex.model.ProgramContent
import br.com.evvomex.model.StatusDownload
import br.com.evvomex.model.UserComment
import br.com.evvomex.rest.request.LessonReview
import br.com.evvomex.utils.EditTextHelper
import br.com.evvomex.utils.NumberUtils
import br.com.evvomex.view.BaseFragment
import br.com.evvomex.view.courses.content.exercise.ExerciseFragment
import br.com.evvomex.view.courses.programs.CourseProgramsFragment
import br.com.evvomex.view.courses.programs.details.ProgramDetailsFragment
import br.com.evvomex.view.lesson.details.adapter.LessonCommentAdapter
import br.com.evvomex.view.lesson.details.di.DaggerLessonDetailsComponent
import br.com.evvomex.view.lesson.details.di.LessonDetailsModule
import br.com.evvomex.view.widgets.CustomToast
import br.com.evvomex.view.widgets.CustomToastType

import com.sambatech.player.SambaApi
import com.sambatech.player.SambaPlayer
import com.sambatech.player.event.SambaApiCallback
import com.sambatech.player.event.SambaEvent
import com.sambatech.player.event.SambaEventBus
import com.sambatech.player.event.SambaPlayerListener
import com.sambatech.player.model.SambaMedia
import com.sambatech.player.model.SambaMediaRequest

import javax.inject.Inject

/**
 * Implements LessonDetailsView, so the presenter drives every screen update through the overridden
 * callbacks below and never touches the views directly.
 */
class LessonDetailsFragment : BaseFragment(), LessonDetailsView {

    // PUBLIC
    @Inject
    lateinit var presenter: LessonDetailsPresenter
    /**
     * Set only from the LESSON_ITEM argument in initComponent, so reading it before then, or when
     * no arguments bundle was given, throws UninitializedPropertyAccessException. showLesson
     * copies fields into this instance instead of replacing it, so fields that are not copied
     * (sambatech_token, statusDownload, id) keep the values from the arguments.
     */
    lateinit var lesson: Lesson
    /**
     * Rebuilt by showComments on every non-empty refresh and set to null when the list is empty.
     */
    var adapter: LessonCommentAdapter? = null
    /**
     * Color string parsed with Color.parseColor for the toolbar, then passed on unchanged to the
     * next lesson or exercise screen.
     */
    var areaColor: String? = null
    var idCourse: String? = null
    var idProgram: String? = null
    /**
     * Id of this screen's entry inside contents; the backward/forward lookups search for it.
     */
    var idContent: String? = null
    /**
     * Ordered contents of the program. When it is null, verifyShowComponents calls
     * showComponents(true); when it is non-empty, the bottom navigation container is shown
     * instead.
     */
    var contents: ArrayList<ProgramContent>? = null

    // PRIVATE
    private var player: SambaPlayer? = null
    /**
     * Portrait height of the video frame, saved the first time the screen goes landscape. It stays
     * null until then, so a portrait pass before any landscape one restores nothing.
     */
    private var videoFrameDefaultHeight: Int? = null
    /**
     * Comment being answered. The adapter's answer click sets it, onAnswerButtonClicked sends it
     * as the reply's parent, and it is cleared whenever the answer panel closes.
     */
    private var lessonComment: LessonComment? = null

    companion object {

        /**
         * Bundle keys; the private setters keep other classes from changing them while still
         * letting them read the keys.
         */
        var LESSON_ITEM = "LESSON_ITEM"
            private set
        var AREA_COLOR = "AREA_COLOR"
            private set
        var PROGRAM_ID = "PROGRAM_ID"
            private set
        val TAG = LessonDetailsFragment::class.java.simpleName

        /**
         * Finds this content with indexOf and a probe that has only contentId set, so a match
         * depends on ProgramContent's equals. It returns the element before the match. Example:
         * for [A, B, C] with B's id, the index is 1 and A is returned; for A (index 0) or an
         * unknown id (-1) it returns null.
         */
        fun hasPreviousProgramContent(contents: ArrayList<ProgramContent>?, idContent: String?): ProgramContent? {
            if (contents != null) {
                val comparator = ProgramContent()
                comparator.contentId = idContent

                val index = contents.indexOf(comparator)
                if (index > 0) {
                    return contents.get(index - 1)
                }
            }

            return null
        }

        /**
         * Returns the element after the match, but only when the index is between 0 and size-2.
         * Example: for [A, B, C], index 1 gives C, index 2 is the last and gives null, and -1 (not
         * found) gives null.
         */
        fun hasForwardProgramContent(contents: ArrayList<ProgramContent>?, idContent: String?): ProgramContent? {
            if (contents != null) {
                val comparator = ProgramContent()
                comparator.contentId = idContent

                val index = contents.indexOf(comparator)
                if (index >= 0 && index < contents.size - 1) {
                    return contents.get(index + 1)
                }
            }

            return null
        }

    }

    /**
     * Builds the Dagger component on top of mainComponent, and inject fills presenter; this must
     * happen before any presenter call below.
     */
    override fun injectComponents() {
        DaggerLessonDetailsComponent.builder()
                .homeComponent(mainComponent)
                .lessonDetailsModule(LessonDetailsModule())
                .build().inject(this)
    }

    /**
     * The false flag leaves attaching the inflated layout to the container to the fragment
     * manager.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_lesson_details, container, false)
    }

    /**
     * Reads the arguments, sets up the toolbar, binds the presenter, lays out the screen for the
     * current orientation and subscribes to player events, in that order.
     */
    override fun initComponent(view: View?, savedInstanceState: Bundle?) {
        Log.d(TAG, "initComponents")

        val args = arguments

        if (args != null) {
            // The keys here must match those written by openLessonDetails and openExerciseDetails,
            // or the fields stay empty.
            this.lesson = args.getParcelable(LessonDetailsFragment.LESSON_ITEM)
            this.areaColor = args.getString(LessonDetailsFragment.AREA_COLOR)
            this.idCourse = args.getString(CourseProgramsFragment.COURSE_ID)
            this.idProgram = args.getString(PROGRAM_ID)
            this.idContent = args.getString(ExerciseFragment.CONTENT_ID)
            this.contents = args.getParcelableArrayList<ProgramContent>(ProgramDetailsFragment.CONTENT_ITEMS)
        }

        // Set the toolbar title and background.
        this.setTitleGradient(null as String?)

        // Both gradient stops use the same color, so the toolbar gets a solid fill; an unparsable
        // string throws, the exception is swallowed, and the null gradient set just above stays.
        areaColor?.let {
            try {
                val gradient = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(Color.parseColor(it), Color.parseColor(it)))
                this.setTitleGradient(gradient)
            } catch (ignored: Exception) {
            }

        }

        lesson?.title?.let {
            this.setToolbarTitle(it)
        }

        // Binds before start(), because a portrait updateHeaders calls
        // presenter.checkOnlineComponents.
        presenter?.bindView(this)

        setHasOptionsMenu(false)

        // Must run after the arguments are read, since it branches on whether contents is null,
        // empty or filled.
        verifyShowComponents()

        // The comment list grows and shrinks as comments change, so it is not told its size is
        // fixed; items are stacked vertically and not reversed.
        view!!.findViewById<RecyclerView>(R.id.fragment_lesson_details__recyclerview_comments).setHasFixedSize(false)
        view!!.findViewById<RecyclerView>(R.id.fragment_lesson_details__recyclerview_comments).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        // setupView must come first so that player is found before any later callback uses it.
        setupView()

        start()

        // Starts progress events for sambaPlayerListener; onDestroy removes this subscription.
        SambaEventBus.subscribe(sambaPlayerListener)
    }

    /**
     * Wires the comment inputs, the review buttons and the content arrows; all lookups use view!!,
     * so this runs only once the view exists.
     */
    override fun initListeners() {
        val editText = view!!.findViewById(R.id.view_add_lesson_comment__edittext_comment) as EditText

        // Each text change reports the character count to characterCounterHandler, which enables
        // the add button only when the count is not zero.
        EditTextHelper.caracterCounter(editText, characterCounterHandler)

        // Like sends true and dislike sends false to presenter.reviewLesson; both do nothing while
        // the fragment is detached.
        view!!.findViewById<ImageButton>(R.id.fragment_lesson_details__imagebutton_like).setOnClickListener {
            context?.let { ctx ->
                lesson?.let {
                    presenter.reviewLesson(ctx, lesson, true)
                }
            }
        }

        view!!.findViewById<ImageButton>(R.id.fragment_lesson_details__imagebutton_dislike).setOnClickListener {
            context?.let { ctx ->
                lesson?.let {
                    presenter.reviewLesson(ctx, lesson, false)
                }
            }
        }

        // The send-answer lookup uses ?., so no listener is set when that button is not in the
        // layout.
        view!!.findViewById<Button>(R.id.view_add_lesson_comment__button_addcomment).setOnClickListener { addLessonCommentButtonAction() }
        view!!.findViewById<ImageButton>(R.id.view_answer_lesson_comment__imagebutton_send)?.setOnClickListener { onAnswerButtonClicked() }
        // Each arrow looks up its neighbour when tapped; a null neighbour makes
        // verifyProgramTypeAndOpen do nothing.
        view!!.findViewById<ImageView>(R.id.fragment_lesson_details__imageview_backward).setOnClickListener {
            verifyProgramTypeAndOpen(LessonDetailsFragment.hasPreviousProgramContent(this@LessonDetailsFragment.contents, this@LessonDetailsFragment.idContent))
        }
        view!!.findViewById<ImageView>(R.id.fragment_lesson_details__imageview_forward).setOnClickListener {
            verifyProgramTypeAndOpen(LessonDetailsFragment.hasForwardProgramContent(this@LessonDetailsFragment.contents, this@LessonDetailsFragment.idContent))
        }

    }

    /**
     * Shows a count of 0 until the loaded lesson brings the real number, then asks the presenter
     * for the lesson with both flags true.
     */
    override fun initData() {
        val qtdCommentsMsg: String = getString(R.string.comment_qtd)
        val textView: TextView = view!!.findViewById(R.id.view_add_lesson_comment__textview_qtdecomments) as TextView
        textView.text = String.format(qtdCommentsMsg, 0)

        context?.let { contextNN ->
            lesson?.id?.let { lessonIdNN ->
                presenter.loadLesson(contextNN, lessonIdNN, true, true)
            }
        }

        // Arrow visibility depends only on contents and idContent, so it can be set before the
        // lesson arrives.
        verifyContentNavigation()

    }

    /**
     * Pauses playback whenever the fragment is no longer visible; the player is released only in
     * onDestroy.
     */
    override fun onStop() {
        super.onStop()

        player?.pause()
    }

    /**
     * Android calls this only when the hosting activity handles configuration changes itself; it
     * then re-lays out the screen for the new orientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        updateHeaders(newConfig)
    }

    /**
     * Merges the loaded comments, review and done flag into the current lesson. Depending on the
     * flags, it then sets up the video and refreshes the comment list.
     */
    override fun showLesson(lesson: Lesson, reloadVideo: Boolean, refreshComments: Boolean) {
        // Atualiza o objeto da aula com os comentários e reviews.
        this.lesson.comments = lesson.comments
        this.lesson.review = lesson.review
        this.lesson.done = lesson.done

        // Nothing here runs while the fragment has no context.
        context?.let { context ->
            lesson.title?.let {
                setToolbarTitle(it)
            }

            // The video branch depends on the token stored in this.lesson, not the one in the
            // argument; a lesson without a token loads no video.
            if (reloadVideo) {
                this.lesson.sambatech_token?.let { sambaToken ->

                    if (LessonsManager().isFileDownloaded(sambaToken)
                            && this.lesson?.statusDownload != StatusDownload.NAO_INICIADO.ordinal) {

                        // Reached when the file exists and the status is not NAO_INICIADO.
                        // Example: a downloaded file with status BAIXANDO first calls
                        // verifyIfMediaAlreadyDownloaded and then plays the local copy.
                        if (LessonsManager().isFileDownloaded(sambaToken)
                                || this.lesson?.statusDownload == StatusDownload.COMPLETO.ordinal) {

                            // Se o arquivo existe mas a aula ainda não está marcada como COMPLETO, verifica o download no Samba.
                            if (this.lesson?.statusDownload != StatusDownload.COMPLETO.ordinal) {
                                LessonsManager().verifyIfMediaAlreadyDownloaded(context, this.lesson)
                            }

                            // The offline media goes through the same sambaApiCallBack as a
                            // streamed request, so both paths end in onMediaResponse.
                            LessonsManager().getDownloadedMedia(sambaToken)?.let { downloadedMedia ->
                                SambaApi(context, "YOUR_SAMBA_PLAYER_KEY")
                                        .prepareOfflineMedia(downloadedMedia, sambaApiCallBack)
                            }
                        }
                    } else {
                        // Se o vídeo não está baixado ou não está baixado totalmente, marca como NAO INICIADO
                        if (this.lesson?.statusDownload != StatusDownload.COMPLETO.ordinal
                                && this.lesson?.statusDownload != StatusDownload.BAIXANDO.ordinal) {
                            // Example: no file and status COMPLETO keeps that status, while no
                            // file and any status other than COMPLETO or BAIXANDO is reset to
                            // NAO_INICIADO. In both cases canPlayVideo follows.
                            LessonsManager().markLessonNotDownloadedYet(context, this.lesson, StatusDownload.NAO_INICIADO)
                        }

                        presenter.canPlayVideo(context, sambaToken) // Verifica se o usuário pode assistir a aula ou não
                    }
                }

            }

            // Uses the loaded lesson's review to set the icons.
            checkLessonReview(lesson)

            if(refreshComments){
                val comments = presenter.generateInternalCommentList(lesson)
                // The count shown comes from lesson.comments, not from the size of the generated
                // list, so the two can differ.
                showComments(comments, lesson.comments?.size)
            }
        }

    }

    /**
     * The spinner stays on until sambaApiCallBack hides it on success or error; the token is
     * trimmed before it goes into the request.
     */
    override fun buildPlayer(lessonSambaToken: String) {
        context?.let { ctx ->
            showLoading(true)

            SambaApi(ctx, "YOUR_SAMBA_PLAYER_KEY")
                    .requestMedia(SambaMediaRequest("YOUR_SAMBA_PROJECT_HASH", lessonSambaToken.trim()), sambaApiCallBack)
        }

    }

    /**
     * Copies only the done flag.
     */
    override fun updateFinishedLesson(lesson: Lesson) {
        this.lesson.done = lesson.done
    }

    /**
     * Writes the same keys that initComponent reads and passes contents along, so the new screen
     * can also navigate backward and forward; the area color is carried over.
     */
    override fun openLessonDetails(lesson: Lesson, idCourse: String?, idProgram: String?, idContent: String?) {
        val args: Bundle = Bundle()
        args.putParcelable(LESSON_ITEM, lesson)
        args.putString(AREA_COLOR, areaColor)
        args.putString(CourseProgramsFragment.COURSE_ID, idCourse)
        args.putString(PROGRAM_ID, idProgram)
        args.putString(ExerciseFragment.CONTENT_ID, idContent)
        args.putParcelableArrayList(ProgramDetailsFragment.CONTENT_ITEMS, this.contents)

        switchContent(LessonDetailsFragment(), false, args)
    }

    /**
     * Carries course, program, content, color and the content list, but no lesson.
     */
    override fun openExerciseDetails(idCourse: String, idProgram: String, idContent: String, exercises: ArrayList<Exercise>?) {
        val args: Bundle = Bundle()
        args.putString(CourseProgramsFragment.COURSE_ID, idCourse)
        args.putString(PROGRAM_ID, idProgram)
        args.putString(ExerciseFragment.CONTENT_ID, idContent)
        args.putString(LessonDetailsFragment.AREA_COLOR, areaColor)
        args.putParcelableArrayList(ProgramDetailsFragment.CONTENT_ITEMS, this.contents)

        switchContent(ExerciseFragment(), false, args)
    }

    /**
     * The progress bar is optional in the layout; when it is absent, nothing happens.
     */
    override fun showLoading(show: Boolean) {
        if (view?.findViewById<ProgressBar>(R.id.progress_bar) != null) {
            if (show) {
                (view?.findViewById(R.id.progress_bar) as ProgressBar).visibility = View.VISIBLE
            } else {
                (view?.findViewById(R.id.progress_bar) as ProgressBar).visibility = View.GONE
            }
        }

    }

    /**
     * Offline hides both the comment input and the comment list behind the offline container;
     * online restores both.
     */
    override fun showOfflineMessage(show: Boolean) {
        if (show) {
            view?.findViewById<LinearLayout>(R.id.fragment_lesson_details__offline_container)?.visibility = View.VISIBLE

            view?.findViewById<View>(R.id.add_comment_view)?.visibility = View.GONE
            view?.findViewById<RecyclerView>(R.id.fragment_lesson_details__recyclerview_comments)?.visibility = View.GONE

        } else {
            view?.findViewById<LinearLayout>(R.id.fragment_lesson_details__offline_container)?.visibility = View.GONE

            view?.findViewById<View>(R.id.add_comment_view)?.visibility = View.VISIBLE
            view?.findViewById<RecyclerView>(R.id.fragment_lesson_details__recyclerview_comments)?.visibility = View.VISIBLE
        }
    }

    override fun catchException(throwable: Throwable) {
        // Do nothing.
    }

    override fun showMessage(defaultNetworkErrorMsg: Int, error: CustomToastType) {
    }

    /**
     * Releases in reverse order of setup: presenter, event subscription, then the player, before
     * the platform teardown.
     */
    override fun onDestroy() {
        Log.d(TAG, "onDestroy")

        presenter?.unbindView()

        // Remove os eventos da API do Samba.
        SambaEventBus.unsubscribe(sambaPlayerListener)

        if (player != null) {
            player!!.destroy()
        }

        super.onDestroy()
    }

    /**
     * Compares type, ignoring case, with the simple class names Lesson, Exercise and PracticeTest.
     * A lesson is opened by its target id; an exercise is loaded only when course, program and
     * content ids are all present.
     */
    fun verifyProgramTypeAndOpen(programContent: ProgramContent?) {
        if(programContent != null){
            programContent.type?.also {
                if (it.equals(Lesson::class.java.simpleName, true)) {
                    programContent.target?.let {
                        context?.let { context ->
                            presenter.loadLessonAndOpen(context, it.id, idCourse, idProgram, programContent.contentId)
                        }
                    }
                } else if (it.equals(Exercise::class.java.simpleName, true)) {
                    context?.let { context ->
                        if (idCourse != null && idProgram != null && programContent.contentId != null) {
                            presenter.getContentExercises(context, idCourse!!, idProgram!!, programContent.contentId!!)
                        }
                    }
                } else if (it.equals(PracticeTest::class.java.simpleName, true)) {
                    context?.let { }
                }
            }
        }
    }

    /**
     * Each arrow is shown exactly when a neighbour exists. Example: the first of three contents
     * hides backward and shows forward. When contents is null, the arrows keep their layout
     * visibility.
     */
    fun verifyContentNavigation() {
        if (this.contents != null) {
            if (LessonDetailsFragment.hasPreviousProgramContent(this.contents, this.idContent) == null) {
                view!!.findViewById<ImageView>(R.id.fragment_lesson_details__imageview_backward).visibility = View.GONE
            }

            if (LessonDetailsFragment.hasPreviousProgramContent(this.contents, this.idContent) != null) {
                view!!.findViewById<ImageView>(R.id.fragment_lesson_details__imageview_backward).visibility = View.VISIBLE
            }

            if (LessonDetailsFragment.hasForwardProgramContent(this.contents, this.idContent) == null) {
                view!!.findViewById<ImageView>(R.id.fragment_lesson_details__imageview_forward).visibility = View.GONE
            }

            if (LessonDetailsFragment.hasForwardProgramContent(this.contents, this.idContent) != null) {
                view!!.findViewById<ImageView>(R.id.fragment_lesson_details__imageview_forward).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Three cases: non-empty shows the bottom container and calls showComponents(false); null
     * calls showComponents(true); an empty list changes nothing.
     */
    fun verifyShowComponents() {
        if (this.contents != null && !this.contents!!.isEmpty()) {
            view!!.findViewById<RelativeLayout>(R.id.fragment_lesson_details__container_bottom).visibility = View.VISIBLE
            showComponents(false)
        }
        if (this.contents == null) {
            showComponents(true)
        }
    }

    /**
     * Keeping the screen on is tied to the player view, so it applies while that view is on
     * screen.
     */
    private fun setupView() {
        player = view!!.findViewById(R.id.fragment_lesson_details__sambaplayer)
        player?.setKeepScreenOn(true)
    }

    private fun start() {
        // Sets the current content config.
        updateHeaders()
    }

    /**
     * Landscape makes the video fill the screen by hiding the bars, comments and review buttons
     * and setting the frame to the display height. Portrait restores these and the saved frame
     * height.
     */
    private fun updateHeaders(newConfig: Configuration = resources.configuration) {
        // Dependendo da configuração, muda o layout do player.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

            view!!.findViewById<RelativeLayout>(R.id.fragment_lesson_details__container_bottom).visibility = View.GONE
            showComponents(false)

            view!!.findViewById<RecyclerView>(R.id.fragment_lesson_details__recyclerview_comments).visibility = View.GONE
            view!!.findViewById<View>(R.id.add_comment_view).visibility = View.GONE


            view!!.findViewById<ImageButton>(R.id.fragment_lesson_details__imagebutton_dislike).visibility = View.GONE
            view!!.findViewById<ImageButton>(R.id.fragment_lesson_details__imagebutton_like).visibility = View.GONE

            view!!.findViewById<NestedScrollView>(R.id.mainScrollView).setNestedScrollingEnabled(false)

            val params = view!!.findViewById<NestedScrollView>(R.id.mainScrollView).layoutParams as ViewGroup.MarginLayoutParams?
            params?.bottomMargin = 0
            params?.setMargins(0, 0, 0, 0)

            this.showActionBar(false)

            val size: Point = Point()
            activity?.windowManager?.defaultDisplay?.getSize(size)

            // The elvis keeps the first saved value, so later landscape passes do not overwrite it
            // with the full-screen height. Example: portrait 600px, landscape sets 1080px, and a
            // second landscape pass still keeps 600.
            videoFrameDefaultHeight = videoFrameDefaultHeight ?: view!!.findViewById<FrameLayout>(R.id.fragment_lesson_details__sambaframe).getLayoutParams().height
            val frameParams = view!!.findViewById<FrameLayout>(R.id.fragment_lesson_details__sambaframe).getLayoutParams()
            frameParams.height = size.y
            view!!.findViewById<FrameLayout>(R.id.fragment_lesson_details__sambaframe).setLayoutParams(frameParams)

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

            verifyShowComponents()

            // Lets the presenter reapply the online or offline state, since verifyShowComponents
            // and the landscape branch change the same area.
            presenter?.checkOnlineComponents()

            view!!.findViewById<ImageButton>(R.id.fragment_lesson_details__imagebutton_dislike).visibility = View.VISIBLE
            view!!.findViewById<ImageButton>(R.id.fragment_lesson_details__imagebutton_like).visibility = View.VISIBLE

            this.showActionBar(true)

            view!!.findViewById<NestedScrollView>(R.id.mainScrollView).setNestedScrollingEnabled(false)

            val params = view!!.findViewById<NestedScrollView>(R.id.mainScrollView).layoutParams as ViewGroup.MarginLayoutParams?
            params?.bottomMargin = NumberUtils.convertDpToPixel(60, context)
            params?.setMargins(0, 0, 0, NumberUtils.convertDpToPixel(60, context))

            videoFrameDefaultHeight?.let {
                val frameParams = view!!.findViewById<FrameLayout>(R.id.fragment_lesson_details__sambaframe).getLayoutParams()
                frameParams.height = it
                view!!.findViewById<FrameLayout>(R.id.fragment_lesson_details__sambaframe).setLayoutParams(frameParams)
            }

        }
    }

    /**
     * Builds a new adapter on each refresh and subscribes to its like, answer and delete events.
     * It always re-enables the comment box and updates the count, even when the list is empty.
     */
    private fun showComments(comments: List<LessonComment>?, nrComments: Int?) {
        if (context == null) {
            return
        }
        // The view!! throws if the view is gone; the elvis only covers a missing RecyclerView.
        val rv: RecyclerView = view!!.findViewById(R.id.fragment_lesson_details__recyclerview_comments) ?: return

        if (comments.isNullOrEmpty()) {
            adapter = null
            rv.adapter = null
        } else {
            // A new adapter each time means the older adapter and its subscriptions are no longer
            // used by the list.
            context?.let { adapter = LessonCommentAdapter(it) }
            adapter?.items = comments.toMutableList()
            adapter?.clickLikeEvent?.subscribe {
                if(it != null){
                    context?.let { context  ->
                        presenter.likeComment(context, lesson, it)
                    }
                }
            }
            // Saves the tapped comment as the reply target before opening the answer panel.
            adapter?.clickAnswerEvent?.subscribe {
                if(it != null){
                    lessonComment = it
                    showAnswer(it.user)
                }
            }
            adapter?.clickDeleteEvent?.subscribe {
                if(it != null){
                    context?.let { context ->
                        presenter.deleteComment(context, lesson,it)
                    }
                }
            }
            rv.adapter = adapter
            rv.visibility = View.VISIBLE
            // Turns off any further loading at the end of the list; the whole thread is delivered
            // at once.
            adapter?.setHasMoreData(false)
        }

        val editText = view!!.findViewById(R.id.view_add_lesson_comment__edittext_comment) as EditText
        editText.isEnabled = true

        val qtdCommentsMsg: String = getString(R.string.comment_qtd)
        val textView: TextView = view!!.findViewById(R.id.view_add_lesson_comment__textview_qtdecomments) as TextView
        // A null count is shown as 0.
        textView.text = String.format(qtdCommentsMsg, nrComments ?: 0)
    }

    private fun showErrorMsg(msgId: Int) {
        context?.let {
            CustomToast(it, msgId).show()
        }
    }

    /**
     * Opens the reply panel with the commenter's name in bold. The name is HTML-escaped first, and
     * a null user or name becomes the text "null" through toString.
     */
    private fun showAnswer(commentUser: UserComment?) {
        val answerLabel: String = getString(R.string.comment_answer_label)
        val textView: TextView = view!!.findViewById(R.id.view_answer_lesson_comment__textview_title) as TextView
        // The user name is escaped so it is shown as text, not parsed as HTML.
        textView.text = Html.fromHtml(String.format(answerLabel, "<b>" + TextUtils.htmlEncode(commentUser?.name.toString()) + "</b>"))

        val frameAnswer: View = view!!.findViewById(R.id.answer_comment_layout) as View
        frameAnswer.visibility = View.VISIBLE

        val editText = view!!.findViewById(R.id.view_answer_lesson_comment__edittext_comment) as EditText
        editText.requestFocus()

        val frameBackground: RelativeLayout = view!!.findViewById(R.id.view_answer_lesson_comment__frame_background) as RelativeLayout
        // Tapping outside the reply box closes it, drops its text and the reply target, and hides
        // the keyboard.
        frameBackground.setOnClickListener {
            val frameAnswer: View = view!!.findViewById(R.id.answer_comment_layout) as View
            frameAnswer.visibility = View.GONE

            val editText = view!!.findViewById(R.id.view_answer_lesson_comment__edittext_comment) as EditText
            editText.text.clear()

            lessonComment = null

            hideKeyboard()
        }

    }

    /**
     * Only one of the two buttons shows its enabled icon at a time.
     */
    private fun changeLikeStatus(liked: Boolean) {
        if (liked) {
            view!!.findViewById<ImageButton>(R.id.fragment_lesson_details__imagebutton_like).setImageResource(R.drawable.ic_icon_like_enable)
            view!!.findViewById<ImageButton>(R.id.fragment_lesson_details__imagebutton_dislike).setImageResource(R.drawable.ic_icon_dislike_disable)
        } else {
            view!!.findViewById<ImageButton>(R.id.fragment_lesson_details__imagebutton_like).setImageResource(R.drawable.ic_icon_like_disable)
            view!!.findViewById<ImageButton>(R.id.fragment_lesson_details__imagebutton_dislike).setImageResource(R.drawable.ic_icon_dislike_enable)
        }
    }

    /**
     * A review equal to neither Liked nor Disliked leaves the icons as they were.
     */
    private fun checkLessonReview(lesson: Lesson) {
        if (lesson.review == LessonReview.Liked().review) {
            changeLikeStatus(true)
        } else if (lesson.review == LessonReview.Disliked().review) {
            changeLikeStatus(false)
        }
    }

    /**
     * Sends a top-level comment (null parent), then clears and unfocuses the box whether or not
     * the lesson had an id.
     */
    private fun addLessonCommentButtonAction() {
        val editText = view!!.findViewById(R.id.view_add_lesson_comment__edittext_comment) as EditText
        val comment = editText.text.toString()

        context?.let { context ->
            lesson?.id?.let {
                presenter.addComment(context, it, comment, null)
            }
        }

        (view!!.findViewById(R.id.view_add_lesson_comment__edittext_comment) as EditText).text.clear()
        (view!!.findViewById(R.id.view_add_lesson_comment__edittext_comment) as EditText).clearFocus()
    }

    /**
     * Sends the reply with lessonComment as parent, then closes the panel and resets the reply
     * state the same way as a background tap.
     */
    private fun onAnswerButtonClicked() {
        val editText = view!!.findViewById(R.id.view_answer_lesson_comment__edittext_comment) as EditText
        val comment = editText.text.toString()

        context?.let { context ->
            lesson?.id?.let {
                presenter.addComment(context, it, comment, lessonComment)
            }
        }

        val frameAnswer: View = view!!.findViewById(R.id.answer_comment_layout) as View
        frameAnswer.visibility = View.GONE

        val editTextA = view!!.findViewById(R.id.view_answer_lesson_comment__edittext_comment) as EditText
        editTextA.text.clear()

        lessonComment = null

        hideKeyboard()
    }

    // Player Listener - SambaApi - ==========================================================
    private val sambaApiCallBack = object : SambaApiCallback() {
        // Loads the media, then play followed at once by pause leaves it paused, ready for the
        // user to start.
        override fun onMediaResponse(sambaMedia: SambaMedia) {
            showLoading(false)

            player?.setMedia(sambaMedia)

            player?.play()
            player?.pause()
        }

        // Hides the spinner and shows a toast; the player keeps whatever media it had before.
        override fun onMediaResponseError(e: Exception?, request: SambaMediaRequest?) {
            super.onMediaResponseError(e, request)

            showLoading(false)
            showErrorMsg(R.string.lesson_view_error_while_load_video)
        }

    }

    /**
     * Reports each progress tick to the presenter with the current time, duration and ids, so the
     * presenter can decide whether the lesson is finished.
     */
    private val sambaPlayerListener = object : SambaPlayerListener() {

        override fun onProgress(event: SambaEvent?) {
            super.onProgress(event)

            player?.let { currentPlayer ->
                currentPlayer.getCurrentTime()
                context?.let { context ->
                    presenter.checkLessonIsFinished(context, lesson, currentPlayer.getCurrentTime(), currentPlayer.getDuration(), idCourse, idProgram, idContent)
                }
            }
        }

        // Only logs; the player itself is destroyed in the fragment's onDestroy.
        override fun onDestroy(event: SambaEvent?) {
            Log.d(LessonDetailsFragment.TAG, "onDestroy - SambaEvent")
            super.onDestroy(event)
        }
    }

    /**
     * Skips the update while detached, because resources needs an attached context. A count of 0
     * disables the add button and swaps its background; any other count enables it.
     */
    private val characterCounterHandler = object : EditTextHelper.Listerner {
        override fun onChanged(currentCount: Int) {
            if (context != null) {
                if (currentCount == 0) {
                    val buttonDisable = resources.getDrawable(R.drawable.button_disabled_background)
                    view?.findViewById<Button>(R.id.view_add_lesson_comment__button_addcomment)?.background = buttonDisable
                    view?.findViewById<Button>(R.id.view_add_lesson_comment__button_addcomment)?.isEnabled = false
                } else {
                    val buttonEnable = resources.getDrawable(R.drawable.button_enabled_background)
                    view?.findViewById<Button>(R.id.view_add_lesson_comment__button_addcomment)?.background = buttonEnable
                    view?.findViewById<Button>(R.id.view_add_lesson_comment__button_addcomment)?.isEnabled = true
                }
            }
        }

    }

}
