/*
 * Shows a program's content as a RecyclerView list of lesson, exercise, material and practice-test
 * rows, with an optional trailing loading row for paging. getItemViewType maps each
 * ProgramContent's type string to a view type, onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder fills the row from the item, the subscriber flag in UserSession and
 * download status read through the manager classes. Row taps are pushed into three PublishSubjects
 * that callers observe through clickEvent, clickEventDownload and clickEventDone. Paging state is
 * shared by getItemCount, the loading row's bind and setHasMoreData: binding the loading row asks
 * the IAdapterDataSource for more data, and new pages arrive through addMoreItemsToDateSet.
 */
package br.com.evvomex.view.courses.programs.details.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import br.com.evvomex.R
import br.com.evvomex.application.MainApplication
import br.com.evvomex.application.UserSession
import br.com.evvomex.manager.ExercisesStatementManager
import br.com.evvomex.manager.LessonsManager
import br.com.evvomex.manager.ProgramManager
import br.com.evvomex.model.Exercise
import br.com.evvomex.model.Lesson
import br.com.evvomex.model.Material
import br.com.evvomex.model.PracticeTest
import br.com.evvomex.model.ProgramContent
import br.com.evvomex.model.StatusDownload
import br.com.evvomex.model.base.IAdapterDataSource

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import javax.inject.Inject

class ContentAdapter
@Inject
constructor(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // Paging source; while it is null, getItemCount adds no loading row and binding a loading row
    // does nothing.
    private var adapterInteractionListener: IAdapterDataSource? = null

    private val VIEW_TYPE_ITEM_EXERCISE = 1
    private val VIEW_TYPE_ITEM_PRACTICETST = 2
    private val VIEW_TYPE_ITEM_MATERIAL = 3
    // Zero is also the fallback that getItemViewType returns for a null or unrecognised type.
    private var VIEW_TYPE_ITEM_LESSON = 0
    // No branch in onCreateViewHolder names this value; it reaches the final else, which inflates
    // the loading row for any type not matched above.
    private val VIEW_TYPE_LOADING = 4

    // Starts true, so a loading row appears as soon as a listener is set and items is non-empty.
    private var hasMoreData = true
    // Spinner of the most recently bound loading row, kept so setHasMoreData can show or hide it
    // without a rebind.
    private var loadProgressBar: ProgressBar? = null

    // addMoreItemsToDateSet and updateItem(position, lesson) cast this list to MutableList, so
    // whatever is assigned here must be mutable for those calls to work.
    var items: List<ProgramContent> = mutableListOf()
        set(value){
            // Assigning replaces the whole list and redraws every row.
            field = value
            notifyDataSetChanged()
        }

    // Holder for the trailing loading row; it is not inner because it reads no adapter state.
    public class LoadViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val progressBar = view.findViewById<ProgressBar>(R.id.row_load_more_progress_bar)
    }

    // Inner so its click listeners can read items and the adapter's subjects.
    public inner class ItemRowPracticeTest(view: View) : RecyclerView.ViewHolder(view) {
        val row_practicetest__main_container: CardView = view.findViewById(R.id.row_practicetest__main_container)
        val row_practicetest__container: ConstraintLayout = view.findViewById(R.id.row_practicetest__container)
        val row_practicetest__imagebutton_play: ImageView = view.findViewById(R.id.row_practicetest__imagebutton_play)
        val row_practicetest__textview_number: TextView = view.findViewById(R.id.row_practicetest__textview_number)
        val row_practicetest__progressbar_download: ProgressBar = view.findViewById(R.id.row_practicetest__progressbar_download)
        val row_practicetest__imagebutton_download: ImageView = view.findViewById(R.id.row_practicetest__imagebutton_download)
        val row_practicetest__button_download: Button = view.findViewById(R.id.row_practicetest__button_download)
        val row_practicetest__imagebutton_viewed: ImageView = view.findViewById(R.id.row_practicetest__imagebutton_viewed)
        val row_practicetest__textview_title: TextView = view.findViewById(R.id.row_practicetest__textview_title)
        init {
            // layoutPosition is read when the tap happens, so the emitted item is the one the row
            // shows at that moment, not at creation.
            row_practicetest__container.setOnClickListener { clickSubject?.onNext(items[layoutPosition]) }
            // The download button and the download icon both emit on clickDownload, so observers
            // get the same event from either control.
            row_practicetest__button_download.setOnClickListener { clickDownload?.onNext(items[layoutPosition]) }
            row_practicetest__imagebutton_download.setOnClickListener { clickDownload?.onNext(items[layoutPosition]) }
        }
    }

    // Also used for Material rows, since onCreateViewHolder inflates row_exercise and this holder
    // for both types.
    public inner class ItemRowExercise(view: View) : RecyclerView.ViewHolder(view) {
        val row_exercise__main_container: CardView = view.findViewById(R.id.row_exercise__main_container)
        val row_exercise__container: ConstraintLayout = view.findViewById(R.id.row_exercise__container)
        val row_exercise__imagebutton_play: ImageView = view.findViewById(R.id.row_exercise__imagebutton_play)
        val row_exercise__textview_number: TextView = view.findViewById(R.id.row_exercise__textview_number)
        val row_exercise__progressbar_download: ProgressBar = view.findViewById(R.id.row_exercise__progressbar_download)
        val row_exercise__imagebutton_download: ImageView = view.findViewById(R.id.row_exercise__imagebutton_download)
        val row_exercise__button_download: Button = view.findViewById(R.id.row_exercise__button_download)
        val row_exercise__imagebutton_viewed: ImageView = view.findViewById(R.id.row_exercise__imagebutton_viewed)
        val row_exercise__textview_title: TextView = view.findViewById(R.id.row_exercise__textview_title)
        init {
            row_exercise__container.setOnClickListener { clickSubject?.onNext(items[layoutPosition]) }
            row_exercise__button_download.setOnClickListener { clickDownload?.onNext(items[layoutPosition]) }
            row_exercise__imagebutton_download.setOnClickListener { clickDownload?.onNext(items[layoutPosition]) }
        }
    }

    // Of all the row types, only the lesson row wires its viewed icon to clickDone.
    public inner class ItemRowLesson(view: View) : RecyclerView.ViewHolder(view) {
        val row_lesson__main_container: CardView = view.findViewById(R.id.row_lesson__main_container)
        val row_lesson__container: ConstraintLayout = view.findViewById(R.id.row_lesson__container)
        val row_lesson__imagebutton_play: ImageView = view.findViewById(R.id.row_lesson__imagebutton_play)
        val row_lesson__textview_duration: TextView = view.findViewById(R.id.row_lesson__textview_duration)
        val row_lesson__progressbar_download: ProgressBar = view.findViewById(R.id.row_lesson__progressbar_download)
        val row_lesson__imagebutton_download: ImageView = view.findViewById(R.id.row_lesson__imagebutton_download)
        val row_lesson__button_download: Button = view.findViewById(R.id.row_lesson__button_download)
        val row_lesson__imagebutton_viewed: ImageView = view.findViewById(R.id.row_lesson__imagebutton_viewed)
        val row_lesson__textview_title: TextView = view.findViewById(R.id.row_lesson__textview_title)
        init {
            row_lesson__container.setOnClickListener { clickSubject?.onNext(items[layoutPosition]) }
            row_lesson__button_download.setOnClickListener { clickDownload?.onNext(items[layoutPosition]) }
            row_lesson__imagebutton_download.setOnClickListener { clickDownload?.onNext(items[layoutPosition]) }
            row_lesson__imagebutton_viewed.setOnClickListener { clickDone?.onNext(items[layoutPosition]) }
        }
    }

    // Internal so the holders can call onNext, while outside callers subscribe through clickEvent;
    // a PublishSubject only delivers taps made after subscription.
    internal val clickSubject: PublishSubject<ProgramContent> = PublishSubject.create()

    val clickEvent: Observable<ProgramContent>
        get(){return clickSubject}

    // Receives taps on the download controls of lesson, exercise and practice-test rows.
    internal val clickDownload: PublishSubject<ProgramContent> = PublishSubject.create()

    val clickEventDownload: Observable<ProgramContent>
        get(){return clickDownload}

    // Receives taps on the lesson row's viewed icon only.
    internal val clickDone: PublishSubject<ProgramContent> = PublishSubject.create()

    val clickEventDone: Observable<ProgramContent>
        get(){return clickDone}

    // Picks the layout from the view type; layouts attach to parent only later (attachToRoot
    // false), as RecyclerView requires.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == VIEW_TYPE_ITEM_LESSON) {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_lesson, parent, false)
            return ItemRowLesson(view)
        } else if (viewType == VIEW_TYPE_ITEM_EXERCISE) {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_exercise, parent, false)
            return ItemRowExercise(view)
        }else if (viewType == VIEW_TYPE_ITEM_PRACTICETST) {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_practicetest, parent, false)
            return ItemRowPracticeTest(view)
        }else if (viewType == VIEW_TYPE_ITEM_MATERIAL) {
            // Material reuses the exercise layout and holder, so onBindViewHolder binds it through
            // the ItemRowExercise branch.
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_exercise, parent, false)
            return ItemRowExercise(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_load_more, parent, false)
            return LoadViewHolder(view)
        }
    }

    // position == items.size is the extra slot that getItemCount adds, e.g. 5 items with paging
    // give a count of 6, and position 5 returns VIEW_TYPE_LOADING.
    override fun getItemViewType(position: Int): Int {
        if(items != null) {
            if (items.size > 0 && items.size == position) {
                return VIEW_TYPE_LOADING
            }

            // For every other position, items.get(position) must exist, which holds because
            // getItemCount only adds the single loading slot.
            val typeContent = items.get(position).type
            if(typeContent != null) {
                // Compared without case against the model's simple class name, so a type of
                // "lesson" or "LESSON" both give a lesson row.
                if (typeContent.equals(Lesson::class.java.simpleName, true)) {
                    return VIEW_TYPE_ITEM_LESSON
                } else if (typeContent.equals(Exercise::class.java.simpleName, true)) {
                    return VIEW_TYPE_ITEM_EXERCISE
                } else if(typeContent.equals(Material::class.java.simpleName, true)){
                    return VIEW_TYPE_ITEM_MATERIAL
                } else if(typeContent.equals(PracticeTest::class.java.simpleName, true)){
                    return VIEW_TYPE_ITEM_PRACTICETST
                }
            }
        }

        return VIEW_TYPE_ITEM_LESSON
    }

    // Dispatches on the holder's class rather than the view type, which is how Material items end
    // up in the ItemRowExercise branch.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is LoadViewHolder) {
            // The loading row only acts when a listener exists; getItemCount adds that row only
            // then anyway.
            adapterInteractionListener?.let {
                val visibility : Int  = if (hasMoreData) View.VISIBLE else View.GONE
                holder.progressBar.visibility = visibility

                // Binding the loading row is the load-more trigger: once it is bound, the next
                // page is requested.
                userWantsLoadMore(holder.progressBar)
            }
        } else if (holder is ItemRowLesson) {
            val item = items[position]

            holder.row_lesson__textview_title.text = item.target?.title
            // Duration is in minutes, e.g. 75 is shown as "01:15".
            holder.row_lesson__textview_duration.text = getDurationFromMinutes(item.target?.duration)

            // Non-subscribers see a lock icon in place of play, but the row tap still emits on
            // clickSubject, so any access check is left to the observer.
            if(!UserSession.getInstance().userIsSubscriber()){
                holder.row_lesson__imagebutton_play.setImageResource(R.drawable.ic_icon_locker)
            }else{
                holder.row_lesson__imagebutton_play.setImageResource(R.drawable.ic_icon_play)
            }

            setDoneIcon(holder.row_lesson__main_container, holder.row_lesson__imagebutton_viewed, item)
            setDownloadProgress(holder, item)

            // The lesson row's download button is always hidden; the download icon stays as the
            // clickable control.
            val visibility : Int  = View.GONE
            holder.row_lesson__button_download.visibility = visibility
        }
        else if (holder is ItemRowExercise) {
            val item = items[position]

            // More than one target picks the plural string, e.g. 3 gives row_exercise__qtdes with
            // "3"; one or zero targets use the singular string.
            item.targets?.let {
                if(it.size > 1){
                    holder.row_exercise__textview_number.text = MainApplication.getAppContext().getString(R.string.row_exercise__qtdes, it.size.toString())
                }else{
                    holder.row_exercise__textview_number.text = MainApplication.getAppContext().getString(R.string.row_exercise__qtde, it.size.toString())
                }
            }

            if(!UserSession.getInstance().userIsSubscriber()){
                holder.row_exercise__imagebutton_play.setImageResource(R.drawable.ic_icon_locker)
            }else{
                holder.row_exercise__imagebutton_play.setImageResource(R.drawable.ic_icon_pencil)
            }

            // A null or empty value falls back to the default title string.
            if(item?.value.isNullOrEmpty()){
                holder.row_exercise__textview_title.text = context.getString(R.string.row_exercise__title)
            }else{
                holder.row_exercise__textview_title.text = item.value
            }

            setDoneIcon(holder.row_exercise__main_container, holder.row_exercise__imagebutton_viewed, item)
            setDownloadProgress(holder, item)


        }else if(holder is ItemRowPracticeTest){
            val item = items[position]
            // This label is a fixed literal, not taken from the item.
            holder.row_practicetest__textview_number.text = "Simulado 30:00"

            if(!UserSession.getInstance().userIsSubscriber()){
                holder.row_practicetest__imagebutton_play.setImageResource(R.drawable.ic_icon_locker)
            }else{
                holder.row_practicetest__imagebutton_play.setImageResource(R.drawable.ic_icon_pencil)
            }

            // The title is set only when practiceTest, its practicetest and the title are all
            // non-null.
            item.practiceTest?.let{
                it.practicetest?.let{
                    it.title?.let{
                        holder.row_practicetest__textview_title.text = it
                    }
                }
            }

            // Practice-test rows get only the done state; no download status is bound for them.
            setDoneIcon(holder.row_practicetest__main_container, holder.row_practicetest__imagebutton_viewed, item)
        }
    }

    private fun setDownloadProgressPracticeTest(view: ItemRowPracticeTest, programContent: ProgramContent?) {
    }

    // E.g. 10 items with hasMoreData true and a listener give 11; with hasMoreData false, 10; an
    // empty list gives 0 even with paging, so it never shows the loading row or triggers
    // load-more.
    override fun getItemCount(): Int {

            if(items != null && items.size > 0) {
                if (hasMoreData && adapterInteractionListener != null) {
                    return items.size + 1
                } else {
                    return items.size
                }
            }
            else{
                return 0
            }


    }

    // Setting a listener is what turns on the loading row and load-more requests.
    fun setAdapterInteractionListener(adapterInteractionListener: IAdapterDataSource) {
        this.adapterInteractionListener = adapterInteractionListener
    }

    // Sends no notify, so the extra loading slot only leaves the count at the next
    // notifyDataSetChanged, such as the one addMoreItemsToDateSet sends; meanwhile the bound
    // spinner is hidden directly.
    fun setHasMoreData(hasMoreData: Boolean) {
        this.hasMoreData = hasMoreData
        if (loadProgressBar != null) {
            val visibility : Int  = if (hasMoreData) View.VISIBLE else View.GONE
            loadProgressBar?.visibility = visibility
        }
    }

    // Runs on each bind of the loading row, so the listener can be asked again if that row is
    // rebound before new data arrives.
    private fun userWantsLoadMore(progressBar: ProgressBar) {
        loadProgressBar = progressBar
        if (hasMoreData && adapterInteractionListener != null) {
            loadProgressBar?.visibility = View.VISIBLE
            adapterInteractionListener?.adapterUserWantsLoadMoreData(this)
        }
    }

    // Appends entries not already present, judged by equals, and keeps their order, e.g. items [A,
    // B] plus [B, C] gives [A, B, C]; a null or empty list still triggers a full refresh.
    fun addMoreItemsToDateSet(newList: List<ProgramContent>?) {
        newList?.let {

            val size = it.size
            if (size > 0) {
                for (i in 0 until size) {
                    // contains is a linear scan, so merging n new entries into m existing ones
                    // costs about n times m comparisons.
                    if (!items.contains(it[i]))
                        (items as MutableList<ProgramContent>).add(it[i])
                }
            }

        }
        notifyDataSetChanged()
    }

    // The targets are formatted into a single key and its status is compared to StatusDownload
    // ordinals; the status is queried once per branch tested, so up to three times.
    private fun setDownloadProgress(view: ItemRowExercise, item: ProgramContent?) {
        item?.targets?.let {

            val targetsFormated: String = ProgramManager().targetsFormat(it)
            // Not started: progress bar hidden and the plain download icon shown.
            if(ExercisesStatementManager().getStatusDownloadExercise(context, targetsFormated) == StatusDownload.NAO_INICIADO.ordinal){
                view.row_exercise__progressbar_download.visibility = View.INVISIBLE
                view.row_exercise__imagebutton_download.setImageResource(R.drawable.ic_icon_download)
            }else if (ExercisesStatementManager().getStatusDownloadExercise(context, targetsFormated) == StatusDownload.COMPLETO.ordinal){
                view.row_exercise__progressbar_download.visibility = View.INVISIBLE
                view.row_exercise__imagebutton_download.setImageResource(R.drawable.ic_icon_download_done)
            }else if (ExercisesStatementManager().getStatusDownloadExercise(context, targetsFormated) == StatusDownload.BAIXANDO.ordinal){
                view.row_exercise__imagebutton_download.setImageResource(R.drawable.ic_cancel_download)
                view.row_exercise__progressbar_download.visibility = View.VISIBLE
            }
        }
    }

    // Nothing changes when the item, its target's sambatech_token or its lesson is null, since
    // both let blocks must run.
    private fun setDownloadProgress(view: ItemRowLesson, item: ProgramContent?) {

        item?.target?.sambatech_token?.let { token ->
            item.lesson?.let { lesson ->

                if ((LessonsManager().isFileDownloaded(token) && (lesson == null || lesson.statusDownload != StatusDownload.NAO_INICIADO.ordinal))
                        || LessonsManager().isFileDownloading(token)) {
                    // Done is shown only when the file exists and the stored status is COMPLETO.
                    // Otherwise (the file is present or downloading) the cancel icon shows, with the
                    // lesson's progress.
                    if ((LessonsManager().isFileDownloaded(token) && lesson != null
                                    && lesson.statusDownload == StatusDownload.COMPLETO.ordinal)) {

                        if(lesson.statusDownload != StatusDownload.COMPLETO.ordinal) {
                            LessonsManager().verifyIfMediaAlreadyDownloaded(MainApplication.getAppContext(), lesson)
                        }

                        view.row_lesson__progressbar_download.visibility = View.INVISIBLE
                        view.row_lesson__imagebutton_download.setImageResource(R.drawable.ic_icon_download_done)
                    } else {
                        if(lesson == null || lesson.statusDownload != StatusDownload.BAIXANDO.ordinal) {
                            // When the stored status is not BAIXANDO, LessonsManager is asked to
                            // check the lesson's download in progress before the row is drawn.
                            LessonsManager().verifyIfMediaIsDownloading(MainApplication.getAppContext(), lesson)
                        }

                        view.row_lesson__imagebutton_download.setImageResource(R.drawable.ic_cancel_download)
                        view.row_lesson__progressbar_download.visibility = View.VISIBLE
                        // Progress is truncated to Int for the bar, e.g. 42.9 shows as 42.
                        view.row_lesson__progressbar_download.setProgress(lesson.progress.toInt())
                    }
                } else {
                    // This branch is also taken when the file exists but the stored status is
                    // NAO_INICIADO, so such a lesson still shows the download icon; a stored
                    // status other than NAO_INICIADO or BAIXANDO, such as COMPLETO, is reset to
                    // NAO_INICIADO.
                    if ((lesson == null || lesson.statusDownload != StatusDownload.NAO_INICIADO.ordinal)
                            && (lesson == null || lesson.statusDownload != StatusDownload.BAIXANDO.ordinal)) {

                        LessonsManager().markLessonNotDownloadedYet(MainApplication.getAppContext(), lesson, StatusDownload.NAO_INICIADO)
                    }

                    view.row_lesson__progressbar_download.visibility = View.INVISIBLE
                    view.row_lesson__imagebutton_download.setImageResource(R.drawable.ic_icon_download)
                }
            }
        }
    }

    // The done flag is read only for Lesson, Exercise and PracticeTest types; Material, unknown
    // types and a null done all count as not done.
    private fun setDoneIcon(viewCard: CardView, view: ImageView, item: ProgramContent) {

        var isDone = false

        item.type?.also {
            if(it.equals(Lesson::class.java.simpleName, true)) {
                item?.done?.let {
                    isDone = it
                }
            }else if(it.equals(Exercise::class.java.simpleName, true)) {
                item?.done?.let {
                    isDone = it
                }
            }else if(it.equals(PracticeTest::class.java.simpleName, true)) {
                item?.done?.let {
                    isDone = it
                }
            } //TODO add qualquer outro tipo de item se tiver, usando o campo done do ProgramContent
        }

        // Both branches set the icon and the card colour, so a recycled card never keeps the
        // previous row's done look.
        if (isDone){
            view.setImageDrawable(MainApplication.getAppContext().resources.getDrawable(R.drawable.ic_icon_check_done_enable))
            viewCard.setCardBackgroundColor(ResourcesCompat.getColor(MainApplication.getAppContext().resources, R.color.veryLightPinkThree, MainApplication.getAppContext().theme))
        } else {
            view.setImageDrawable(MainApplication.getAppContext().resources.getDrawable(R.drawable.ic_icon_check))
            viewCard.setCardBackgroundColor(ResourcesCompat.getColor(MainApplication.getAppContext().resources, R.color.white, MainApplication.getAppContext().theme))
        }
    }

    // E.g. 135 gives "02:15"; above 99 hours the hour part keeps all its digits, e.g. 6000 gives
    // "100:00"; null gives "00:00".
    private fun getDurationFromMinutes(duration: Int?): String {
        duration?.let {
            val hour = (it/60).toString()
            val minute = (it % 60).toString()

            return hour.padStart(2, '0') + ":" + minute.padStart(2, '0')
        }

        return "00:00"
    }


    // Redraws all rows, so state read at bind time, such as the subscriber flag and download
    // status, is queried again.
    fun update() {
        notifyDataSetChanged()
    }

    // Replaces the entry at position and redraws only that row; position must lie within items or
    // removeAt throws IndexOutOfBoundsException.
    fun updateItem(position: Int, lesson: ProgramContent) {
        items?.let {
            (items as MutableList<ProgramContent>).removeAt(position)
            (items as MutableList<ProgramContent>).add(position, lesson)
            notifyItemChanged(position)
        }
    }

    // Finds the stored entry by equals and copies only its done flag, leaving its other fields as
    // they were.
    fun updateItem(programContent: ProgramContent) {
        items?.let {
            val index = items.indexOf(programContent)

            // No match gives an index of -1, which is outside items.indices, so nothing is updated
            // or redrawn.
            if(index in items.indices){
                items[index].done = programContent.done
                notifyItemChanged(index)
            }
        }
    }


}
