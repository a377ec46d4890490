/*
 * Feeds a RecyclerView with course cards, picking one of four card layouts per course plus a
 * trailing load-more row. getItemViewType chooses the view type from the course kind and, for
 * regular courses, from isAntCourse, which compares the start date and year with the current date.
 * onCreateViewHolder inflates the matching holder and onBindViewHolder fills it from items. When a
 * listener is set and hasMoreData is true, getItemCount adds one footer slot whose binding asks
 * the listener for more data; the caller then answers through addMoreItemsToDateSet and
 * setHasMoreData. Taps on any card are pushed out through clickEvent.
 */
package br.com.evvomex.view.courses.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import br.com.evvomex.R
import br.com.evvomex.application.MainApplication.Companion.appContext
import br.com.evvomex.model.CourseGeneral
import br.com.evvomex.model.base.IAdapterDataSource
import br.com.evvomex.model.enums.CoursesKind
import br.com.evvomex.utils.DateFunctions.Companion.getDateByString
import br.com.evvomex.utils.DateFunctions.Companion.getDays

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

import javax.inject.Inject

/**
 * Created by injection with an empty list; setAdapterInteractionListener must be called before
 * paging is active, since without a listener no footer row is counted or bound.
 */
class CourseAdapter @Inject constructor() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type ids compared in onCreateViewHolder; they have to stay distinct, because any value
     * that matches none of the four item types is inflated as the load-more row.
     */
    private val VIEW_TYPE_ITEM_COURSE_REGULAR = 1
    private var VIEW_TYPE_ITEM_COURSE_REGULAR_ANT = 0
    private val VIEW_TYPE_ITEM_COURSE_MINI_ANT = 2
    private val VIEW_TYPE_ITEM_COURSE_MINI = 3
    private val VIEW_TYPE_LOADING = 4
    /**
     * Receives load-more requests; while it is null, getItemCount adds no footer and a bound load
     * row does nothing.
     */
    private var adapterInteractionListener: IAdapterDataSource? = null
    /**
     * Starts true, so once a listener is set a footer appears as soon as the list is non-empty;
     * setHasMoreData turns it off.
     */
    private var hasMoreData = true
    /**
     * The progress bar of the most recently bound load row, kept so setHasMoreData can hide or
     * show it without a rebind.
     */
    private var loadProgressBar: ProgressBar? = null
    var userCourses = false

    /**
     * Assigning a new list redraws everything; adding to the existing list through items.add does
     * not pass through this setter, which is why addMoreItemsToDateSet calls notifyDataSetChanged
     * itself.
     */
    var items: MutableList<CourseGeneral> = emptyList<CourseGeneral>().toMutableList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * A click reaches only the subscribers present at that moment; late subscribers get no replay.
     */
    private val clickSubject = PublishSubject.create<CourseGeneral>()
    /**
     * Exposed as a plain Observable so outside code can subscribe but not emit.
     */
    val clickEvent: Observable<CourseGeneral> = clickSubject

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself; the branches
     * are tested in order, and the else branch takes VIEW_TYPE_LOADING and any unknown id.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when {
            viewType == VIEW_TYPE_ITEM_COURSE_REGULAR_ANT -> {
                val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_course_ant, parent, false)
                ItemRowCourseAnt(v)
            }
            viewType == VIEW_TYPE_ITEM_COURSE_REGULAR -> {
                val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_course, parent, false)
                ItemRowCourse(v)
            }
            viewType == VIEW_TYPE_ITEM_COURSE_MINI -> {
                val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_minicourse, parent, false)
                ItemRowCourseMini(v)
            }
            viewType == VIEW_TYPE_ITEM_COURSE_MINI_ANT -> {
                val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_minicourse_ant, parent, false)
                ItemRowCourseMiniAnt(v)
            }
            else -> {
                val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_load_more, parent, false)
                LoadViewHolder(v)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (items != null) {
            // The footer slot sits at position items.size, one past the last course, and exists
            // only under the same conditions getItemCount uses to add it; e.g. with 10 courses, a
            // listener and hasMoreData, position 10 returns VIEW_TYPE_LOADING.
            if (items?.size ?: 0 > 0 && items?.size == position && hasMoreData && adapterInteractionListener != null) {
                VIEW_TYPE_LOADING
            } else {
                when {
                    // Kind matching ignores case, so values differing only in letter case from the
                    // enum value still match.
                    items[position].kind?.equals(CoursesKind.MINI.value, true) == true -> {
                        VIEW_TYPE_ITEM_COURSE_MINI_ANT // MINI COMO ANTIGO
                    }
                    items[position].kind?.equals(CoursesKind.REGULAR.value, true) == true -> {
                        // The let yields null when startDate is null, and null == false is false,
                        // so a regular course without a start date falls to the ant layout; only a
                        // present start date for which isAntCourse returns false gives the regular
                        // layout.
                        if (items[position].startDate?.let {
                                isAntCourse(
                                    items[position].year,
                                    it
                                )
                            } == false) {
                            return VIEW_TYPE_ITEM_COURSE_REGULAR
                        } else {
                            VIEW_TYPE_ITEM_COURSE_REGULAR_ANT
                        }
                    }
                    else -> {
                        // A course of unknown kind gets the regular "ant" layout.
                        VIEW_TYPE_ITEM_COURSE_REGULAR_ANT
                    }
                }
            }
        } else {
            VIEW_TYPE_LOADING
        }
    }

    /**
     * The branches reset the visibilities they use on each bind, because holders are recycled and
     * would otherwise keep the state of the course shown before.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is LoadViewHolder -> {
                // Showing the bar and requesting data happen on every bind of the footer, so each
                // time the footer is bound a new request goes to the listener.
                if (adapterInteractionListener != null) {
                    holder.progressBar.visibility = if (hasMoreData) View.VISIBLE else View.GONE
                    userWantsLoadMore(holder.progressBar)
                }
            }
            is ItemRowCourse -> {
                val itemRowCourse: ItemRowCourse = holder
                val course: CourseGeneral = items[position]

                itemRowCourse.row_course__textview_title.text = course.title

                // mutate gives this view its own copy of the shape, so recoloring one card does
                // not recolor other views inflated from the same drawable; the cast requires the
                // layout background to be a shape drawable.
                val background = itemRowCourse.row_course__view_left.background.mutate() as GradientDrawable
                try {
                    // Color.parseColor throws on a missing or malformed value; the empty catch
                    // then leaves the drawable with the color it already had.
                    background.setColor(Color.parseColor(course.color))
                } catch (e: Exception) {
                }


                itemRowCourse.row_course__textview_recommended.text = course.recommendedTo
                itemRowCourse.row_course__linearlayout_recommended.visibility = View.VISIBLE

                //verifica se tem adprommote
                if (course.showAd) {
                    // The result drives three looks: 0 shows the new badge, a positive number of
                    // milliseconds shows the countdown, and -1 (start already passed while outside
                    // the promotion window) shows the plain row.
                    val timeLeft: Long = isCommingSoonCourse(
                        course.startDate,
                        course.adPromoteAfter,
                        course.adPromoteUntil
                    )
                    when {
                        // New badge: dotted border plus the new icon, with the start-in and
                        // started-at blocks hidden and the recommendation shown.
                        timeLeft == 0L -> {
                            itemRowCourse.row_course__linearlayout_startin.visibility = View.GONE
                            itemRowCourse.row_course__linearlayout_startedat.visibility = View.GONE
                            itemRowCourse.row_course__linearlayout_recommended.visibility =
                                View.VISIBLE
                            itemRowCourse.row_course__relativelayout_ad.visibility = View.VISIBLE
                            itemRowCourse.row_course__imageview_ad.setImageResource(R.drawable.ic_course_new)
                            itemRowCourse.row_course_container.setBackgroundResource(R.drawable.dotted_border)
                        }
                        // Coming soon: the countdown replaces the recommended block, and the icon
                        // switches to the coming-soon image.
                        timeLeft > 0 -> {
                            itemRowCourse.row_course__linearlayout_startin.visibility = View.VISIBLE
                            itemRowCourse.row_course__linearlayout_startedat.visibility = View.GONE
                            itemRowCourse.row_course__linearlayout_recommended.visibility = View.GONE
                            itemRowCourse.row_course__relativelayout_ad.visibility = View.VISIBLE
                            itemRowCourse.row_course__imageview_ad.setImageResource(R.drawable.ic_course_coming_soon)
                            itemRowCourse.row_course_container.setBackgroundResource(R.drawable.dotted_border)

                            // The count from getDays picks the plural string only when it is above
                            // 1, so 0 and 1 both use the singular text.
                            if (getDays(timeLeft) > 1) {
                                itemRowCourse.row_course__textview_startin.text =
                                    appContext.getString(
                                        R.string.row_course_ant_lbl_course_startin_days,
                                        getDays(timeLeft).toString()
                                    )
                            } else {
                                itemRowCourse.row_course__textview_startin.text =
                                    appContext.getString(
                                        R.string.row_course_ant_lbl_course_startin_day,
                                        getDays(timeLeft).toString()
                                    )
                            }
                        }
                        else -> {
                            // Resource 0 clears the dotted border left from an earlier promoted
                            // course in this recycled row.
                            itemRowCourse.row_course_container.setBackgroundResource(0)
                            itemRowCourse.row_course__linearlayout_recommended.visibility =
                                View.VISIBLE
                            itemRowCourse.row_course__linearlayout_startin.visibility = View.GONE
                            itemRowCourse.row_course__linearlayout_startedat.visibility = View.GONE
                            itemRowCourse.row_course__relativelayout_ad.visibility = View.GONE

                            // Progress text replaces the recommendation only when the user has
                            // started the course and there is no recommendation text; e.g.
                            // userProgram 2 and programCount 10 give the arguments "3" and "10",
                            // since userProgram is shown one-based.
                            if (!course.startedAt.isNullOrBlank() && (course.recommendedTo.isNullOrBlank())) {
                                itemRowCourse.row_course__linearlayout_recommended.visibility =
                                    View.GONE
                                itemRowCourse.row_course__linearlayout_startedat.visibility =
                                    View.VISIBLE
                                itemRowCourse.row_course__textview_startedat.text =
                                    appContext.getString(
                                        R.string.row_course_ant_lbl_course_startedat_range,
                                        (course.userProgram + 1).toString(),
                                        course.programCount.toString()
                                    )
                            }
                        }
                    }
                } else {
                    // Same reset as the plain-row case above: no border, no badge, recommendation
                    // visible unless the progress check below replaces it.
                    itemRowCourse.row_course_container.setBackgroundResource(0)
                    itemRowCourse.row_course__linearlayout_recommended.visibility = View.VISIBLE
                    itemRowCourse.row_course__linearlayout_startin.visibility = View.GONE
                    itemRowCourse.row_course__linearlayout_startedat.visibility = View.GONE
                    itemRowCourse.row_course__relativelayout_ad.visibility = View.GONE

                    if (!course.startedAt.isNullOrBlank() && (course.recommendedTo.isNullOrBlank())) {
                        itemRowCourse.row_course__linearlayout_recommended.visibility = View.GONE
                        itemRowCourse.row_course__linearlayout_startedat.visibility = View.VISIBLE
                        itemRowCourse.row_course__textview_startedat.text = appContext.getString(
                            R.string.row_course_ant_lbl_course_startedat_range,
                            (course.userProgram + 1).toString(),
                            course.programCount.toString()
                        )
                    }
                }

                // The viewed icon follows somethingDone on every bind so a recycled row does not
                // keep it.
                if (course.somethingDone) {
                    itemRowCourse.row_course__imagebutton_viewed.visibility = View.VISIBLE
                } else {
                    itemRowCourse.row_course__imagebutton_viewed.visibility = View.GONE
                }
                return
            }
            is ItemRowCourseAnt -> {
                val itemRowCourseAnt: ItemRowCourseAnt = holder
                val course: CourseGeneral = items[position]

                itemRowCourseAnt.row_course_ant__textview_title.text = course.title

                // Same per-view mutate and color handling as the regular card, applied to this
                // layout's background view.
                val background =
                    itemRowCourseAnt.row_course_ant__view_background.background.mutate() as GradientDrawable
                try {
                    background.setColor(Color.parseColor(course.color))
                } catch (e: Exception) {
                }

                itemRowCourseAnt.row_course_ant__textview_recommended.text = course.recommendedTo
                itemRowCourseAnt.row_course_ant__linearlayout_recommended.visibility = View.VISIBLE

                // Course Started
                if (course.isStarted()) {
                    // Started courses show the start text and hide the recommendation; the
                    // started-at check further down only ever hides the recommended block, so a
                    // started course never shows it here.
                    itemRowCourseAnt.row_course_ant__textview_startin.visibility = View.VISIBLE
                    itemRowCourseAnt.row_course_ant__linearlayout_recommended.visibility = View.GONE
                    // On a parse failure the start text is hidden.
                    try {
                        course?.startedAt?.let {
                            // A new formatter set to UTC, since the pattern reads the trailing Z
                            // as a literal letter and would otherwise use the device zone; parse
                            // throws on a string that does not match, which the catch below
                            // handles.
                            val start_dt: Date =
                                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(
                                    it
                                )
                            // The parsed instant is rendered again as day/month/year through
                            // getDateByString and inserted into the started-in string.
                            val startedAt: String =
                                getDateByString(
                                    start_dt,
                                    "dd/MM/yyyy"
                                )
                            itemRowCourseAnt.row_course_ant__textview_startin.text =
                                appContext.getString(
                                    R.string.row_course_ant_startedin,
                                    startedAt
                                )
                        }
                    } catch (e: Exception) {
                        itemRowCourseAnt.row_course_ant__textview_startin.visibility = View.GONE
                    }

                } else {
                    itemRowCourseAnt.row_course_ant__textview_startin.visibility = View.GONE
                }

                // Runs after the started block, so it sets the final visibility of the progress
                // block; the recommended block is only hidden here, never shown again.
                if (!course.startedAt.isNullOrBlank() && (course.recommendedTo.isNullOrBlank())) {
                    itemRowCourseAnt.row_course_ant__linearlayout_recommended.visibility = View.GONE
                    itemRowCourseAnt.row_course_ant__linearlayout_startedat.visibility = View.VISIBLE
                    itemRowCourseAnt.row_course_ant__textview_startedat.text =
                        appContext.getString(
                            R.string.row_course_ant_lbl_course_startedat_range,
                            (course.userProgram + 1).toString(),
                            course.programCount.toString()
                        )
                } else {
                    itemRowCourseAnt.row_course_ant__linearlayout_startedat.visibility = View.GONE
                }

                if (course.somethingDone) {
                    itemRowCourseAnt.row_course_ant__imagebutton_viewed.visibility = View.VISIBLE
                } else {
                    itemRowCourseAnt.row_course_ant__imagebutton_viewed.visibility = View.GONE
                }

                return
            }
            is ItemRowCourseMini -> {
                val itemRowCourseMini: ItemRowCourseMini = holder
                val course: CourseGeneral = items[position]

                // Mini cards have no ad or start-date handling: only title, recommendation, color,
                // progress and the viewed icon.
                itemRowCourseMini.row_minicourse__textview_title.text = course.title

                itemRowCourseMini.row_minicourse__textview_recommended.text = course.recommendedTo

                val background = itemRowCourseMini.row_minicourse__view_background.background.mutate() as GradientDrawable
                try {
                    background.setColor(Color.parseColor(course.color))
                } catch (e: Exception) {
                }

                // Unlike the regular card, both outcomes set both blocks, so this one check fully
                // decides what a recycled mini row shows.
                if (!course.startedAt.isNullOrBlank() && (course.recommendedTo.isNullOrBlank())) {
                    itemRowCourseMini.row_minicourse__linearlayout_recommended.visibility =
                        View.GONE
                    itemRowCourseMini.row_minicourse__linearlayout_startedat.visibility =
                        View.VISIBLE
                    itemRowCourseMini.row_minicourse__textview_startedat.text =
                        appContext.getString(
                            R.string.row_course_ant_lbl_course_startedat_range,
                            (course.userProgram + 1).toString(),
                            course.programCount.toString()
                        )
                } else {
                    itemRowCourseMini.row_minicourse__linearlayout_recommended.visibility =
                        View.VISIBLE
                    itemRowCourseMini.row_minicourse__linearlayout_startedat.visibility = View.GONE
                }

                if (course.somethingDone) {
                    itemRowCourseMini.row_minicourse__imagebutton_viewed.visibility = View.VISIBLE
                } else {
                    itemRowCourseMini.row_minicourse__imagebutton_viewed.visibility = View.GONE
                }
            }
            is ItemRowCourseMiniAnt -> {
                val itemRowCourseMiniAnt: ItemRowCourseMiniAnt = holder
                val course: CourseGeneral = items[position]

                // Bound the same way as the mini card, against the ids of the mini ant layout.
                itemRowCourseMiniAnt.row_minicourse_ant__textview_title.text = course.title

                itemRowCourseMiniAnt.row_minicourse_ant__textview_recommended.text =
                    course.recommendedTo

                val background =
                    itemRowCourseMiniAnt.row_minicourse_ant__view_background.background.mutate() as GradientDrawable
                try {
                    background.setColor(Color.parseColor(course.color))
                } catch (e: Exception) {
                }

                if (!course.startedAt.isNullOrBlank() && (course.recommendedTo.isNullOrBlank())) {
                    itemRowCourseMiniAnt.row_minicourse_ant__linearlayout_recommended.visibility =
                        View.GONE
                    itemRowCourseMiniAnt.row_minicourse_ant__linearlayout_startedat.visibility =
                        View.VISIBLE
                    itemRowCourseMiniAnt.row_minicourse_ant__textview_startedat.text =
                        appContext.getString(
                            R.string.row_course_ant_lbl_course_startedat_range,
                            (course.userProgram + 1).toString(),
                            course.programCount.toString()
                        )
                } else {
                    itemRowCourseMiniAnt.row_minicourse_ant__linearlayout_recommended.visibility =
                        View.VISIBLE
                    itemRowCourseMiniAnt.row_minicourse_ant__linearlayout_startedat.visibility =
                        View.GONE
                }

                if (course.somethingDone) {
                    itemRowCourseMiniAnt.row_minicourse_ant__imagebutton_viewed.visibility =
                        View.VISIBLE
                } else {
                    itemRowCourseMiniAnt.row_minicourse_ant__imagebutton_viewed.visibility =
                        View.GONE
                }
            }
        }
    }

    /**
     * Adds one slot for the footer only when there is at least one course, a listener and more
     * data; an empty list yields 0, so no load row appears and no request is made from it.
     */
    override fun getItemCount() = if (items?.size ?: 0 > 0) {
        if (hasMoreData && adapterInteractionListener != null) {
            (items?.size ?: 0) + 1
        } else {
            items?.size ?: 0
        }
    } else {
        0
    }

    /**
     * Enables paging; the footer appears the next time the RecyclerView reads getItemCount.
     */
    fun setAdapterInteractionListener(adapterInteractionListener: IAdapterDataSource) {
        this.adapterInteractionListener = adapterInteractionListener
    }

    /**
     * Besides setting the flag, updates the retained footer bar directly, because changing
     * hasMoreData alone does not rebind the footer.
     */
    fun setHasMoreData(hasMoreData: Boolean) {
        this.hasMoreData = hasMoreData
        if (loadProgressBar != null) {
            loadProgressBar?.visibility = if (hasMoreData) View.VISIBLE else View.GONE
        }
    }

    /**
     * Called from the footer bind; stores the bar for setHasMoreData and, while paging is still
     * active, forwards the request together with this adapter so the listener knows which adapter
     * asked.
     */
    private fun userWantsLoadMore(progressBar: ProgressBar) {
        loadProgressBar = progressBar

        if (hasMoreData && adapterInteractionListener != null) {
            loadProgressBar?.visibility = View.VISIBLE
            adapterInteractionListener?.adapterUserWantsLoadMoreData(this)
        }
    }

    /**
     * Appends new courses, skipping ones already present as judged by CourseGeneral equality, then
     * refreshes the whole list; the refresh also runs for a null or empty list, which makes
     * getItemCount and the footer be evaluated again after a load that returned nothing.
     */
    fun addMoreItemsToDateSet(newList: List<CourseGeneral>?) {
        if (newList != null && newList.isNotEmpty()) {
            for (i in newList.indices) {
                // contains scans the whole current list for each new element, so the cost grows
                // with the product of both sizes; e.g. 100 existing and 20 new items make up to
                // 2000 comparisons.
                if (!items.contains(newList[i])) {
                    items.add(newList[i])
                }
            }
        }

        notifyDataSetChanged()
    }

    /**
     * Holder for the regular layout; it looks up its views once at creation, so binding only sets
     * values.
     */
    inner class ItemRowCourse(view: View) : RecyclerView.ViewHolder(view) {
        val row_course_container: RelativeLayout =
            view.findViewById(R.id.row_course_container) as RelativeLayout
        val row_course__cardview: CardView =
            view.findViewById(R.id.row_course__cardview) as CardView
        val row_course__textview_title: TextView =
            view.findViewById(R.id.row_course__textview_title) as TextView
        val row_course__view_left: View = view.findViewById(R.id.row_course__view_left) as View
        val row_course__linearlayout_recommended: LinearLayout =
            view.findViewById(R.id.row_course__linearlayout_recommended) as LinearLayout
        val row_course__textview_recommended: TextView =
            view.findViewById(R.id.row_course__textview_recommended) as TextView
        val row_course__linearlayout_startin: LinearLayout =
            view.findViewById(R.id.row_course__linearlayout_startin) as LinearLayout
        val row_course__textview_startin: TextView =
            view.findViewById(R.id.row_course__textview_startin) as TextView
        val row_course__relativelayout_ad: RelativeLayout =
            view.findViewById(R.id.row_course__relativelayout_ad) as RelativeLayout
        val row_course__imageview_ad: ImageView =
            view.findViewById(R.id.row_course__imageview_ad) as ImageView
        val row_course__linearlayout_startedat: LinearLayout =
            view.findViewById(R.id.row_course__linearlayout_startedat) as LinearLayout
        val row_course__textview_startedat: TextView =
            view.findViewById(R.id.row_course__textview_startedat) as TextView
        val row_course__imagebutton_viewed: ImageView =
            view.findViewById(R.id.row_course__imagebutton_viewed) as ImageView

        /**
         * layoutPosition is read at click time, not captured at bind, so the emitted course
         * matches the row's current position in items.
         */
        init {
            this.row_course__cardview.setOnClickListener {
                clickSubject?.onNext(items[layoutPosition])
            }
        }
    }

    /**
     * Holder for the regular ant layout, with a full background view instead of a left stripe and
     * no ad views.
     */
    inner class ItemRowCourseAnt(view: View) : RecyclerView.ViewHolder(view) {
        val row_course_ant_container: RelativeLayout =
            view.findViewById(R.id.row_course_ant_container) as RelativeLayout
        val row_course_ant__cardview: CardView =
            view.findViewById(R.id.row_course_ant__cardview) as CardView
        val row_course_ant__textview_title: TextView =
            view.findViewById(R.id.row_course_ant__textview_title) as TextView
        val row_course_ant__textview_startin: TextView =
            view.findViewById(R.id.row_course_ant__textview_startin) as TextView
        val row_course_ant__view_background: View =
            view.findViewById(R.id.row_course_ant__view_background) as View
        val row_course_ant__imagebutton_viewed: ImageView =
            view.findViewById(R.id.row_course_ant__imagebutton_viewed) as ImageView
        val row_course_ant__textview_recommended: TextView =
            view.findViewById(R.id.row_course_ant__textview_recommended) as TextView
        val row_course_ant__linearlayout_recommended: LinearLayout =
            view.findViewById(R.id.row_course_ant__linearlayout_recommended) as LinearLayout
        val row_course_ant__linearlayout_startedat: LinearLayout =
            view.findViewById(R.id.row_course_ant__linearlayout_startedat) as LinearLayout
        val row_course_ant__textview_startedat: TextView =
            view.findViewById(R.id.row_course_ant__textview_startedat) as TextView


        init {
            this.row_course_ant__cardview.setOnClickListener {
                clickSubject?.onNext(items[layoutPosition])
            }
        }

    }

    /**
     * Holder for the mini layout; it has no ad or start-in views.
     */
    inner class ItemRowCourseMini(view: View) : RecyclerView.ViewHolder(view) {
        val row_minicourse_container: RelativeLayout =
            view.findViewById(R.id.row_minicourse_container) as RelativeLayout
        val row_minicourse_cardview: CardView =
            view.findViewById(R.id.row_minicourse_cardview) as CardView
        val row_minicourse__textview_title: TextView =
            view.findViewById(R.id.row_minicourse__textview_title) as TextView
        val row_minicourse__linearlayout_recommended: LinearLayout =
            view.findViewById(R.id.row_minicourse__linearlayout_recommended) as LinearLayout
        val row_minicourse__textview_recommended: TextView =
            view.findViewById(R.id.row_minicourse__textview_recommended) as TextView
        val row_minicourse__view_background: View =
            view.findViewById(R.id.row_minicourse__view_background) as View
        val row_minicourse__linearlayout_startedat: LinearLayout =
            view.findViewById(R.id.row_minicourse__linearlayout_startedat) as LinearLayout
        val row_minicourse__textview_startedat: TextView =
            view.findViewById(R.id.row_minicourse__textview_startedat) as TextView
        val row_minicourse__imagebutton_viewed: ImageView =
            view.findViewById(R.id.row_minicourse__imagebutton_viewed) as ImageView

        init {
            this.row_minicourse_cardview.setOnClickListener {
                clickSubject?.onNext(items[layoutPosition])
            }
        }
    }

    /**
     * Holder for the mini ant layout, the one getItemViewType gives every mini course.
     */
    inner class ItemRowCourseMiniAnt(view: View) : RecyclerView.ViewHolder(view) {
        val row_minicourse_ant__container: RelativeLayout =
            view.findViewById(R.id.row_minicourse_ant__container) as RelativeLayout
        val row_minicourse_ant__cardview: CardView =
            view.findViewById(R.id.row_minicourse_ant__cardview) as CardView
        val row_minicourse_ant__textview_title: TextView =
            view.findViewById(R.id.row_minicourse_ant__textview_title) as TextView
        val row_minicourse_ant__linearlayout_recommended: LinearLayout =
            view.findViewById(R.id.row_minicourse_ant__linearlayout_recommended) as LinearLayout
        val row_minicourse_ant__textview_recommended: TextView =
            view.findViewById(R.id.row_minicourse_ant__textview_recommended) as TextView
        val row_minicourse_ant__view_background: View =
            view.findViewById(R.id.row_minicourse_ant__view_background) as View
        val row_minicourse_ant__linearlayout_startedat: LinearLayout =
            view.findViewById(R.id.row_minicourse_ant__linearlayout_startedat) as LinearLayout
        val row_minicourse_ant__textview_startedat: TextView =
            view.findViewById(R.id.row_minicourse_ant__textview_startedat) as TextView
        val row_minicourse_ant__imagebutton_viewed: ImageView =
            view.findViewById(R.id.row_minicourse_ant__imagebutton_viewed) as ImageView

        init {
            this.row_minicourse_ant__cardview.setOnClickListener {
                clickSubject?.onNext(items[layoutPosition])
            }
        }
    }

    /**
     * Nested rather than inner, as it needs no access to the adapter's fields; it only exposes the
     * footer progress bar.
     */
    class LoadViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val progressBar: ProgressBar =
            view.findViewById(R.id.row_load_more_progress_bar) as ProgressBar
    }

    companion object {
        //function resposable to check if is and ant course
        fun isAntCourse(year: String?, startDate: String): Boolean {
            // The current year, taken once up front for the start-year comparison at the end.
            val currentYear =
                getDateByString(Date(), "yyyy")
            try {
                // Parsed first, so an unparsable start date throws before the year check and the
                // catch makes the result true.
                val start_dt: Date =
                    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(startDate)

                // A year field equal to the current year makes the course not ant, whatever its
                // start date; a non-numeric year throws and yields true.
                if (year != null) {
                    if (getDateByString(Date(), "yyyy").toInt() == year.toInt()) {
                        return false
                    }
                }

                // A start still in the future also means not ant.
                if (start_dt.after(Date())) {
                    return false
                }

                val startYear: Int = getDateByString(start_dt, "yyyy").toInt()
                val theYear: Int = currentYear.toInt()
                // For a past start, any year before the current one returns true, and a start
                // earlier in the current year falls through to the same true below, so only the
                // two checks above return false.
                if (startYear < theYear) {
                    return true
                }
            } catch (e: Exception) {
            }
            return true
        }

        // functions resposable to check course is a coming soon
        fun isCommingSoonCourse(
            startDate: String?,
            adPromoterAfter: String?,
            adPromoterUntil: String?
        ): Long {
            // Without a complete promotion window the result depends only on startDate: the
            // milliseconds until it when it lies ahead, else 0; e.g. a start two days away gives
            // about 172800000.
            if (adPromoterAfter.isNullOrBlank() || adPromoterUntil.isNullOrBlank()) {
                try {
                    val dateFormat: SimpleDateFormat =
                        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                    dateFormat.timeZone = TimeZone.getTimeZone("UTC")
                    val date_startDate: Date = dateFormat.parse(startDate)

                    if (Date().before(date_startDate)) {
                        return date_startDate.time - Date().time
                    }
                } catch (e: Exception) {
                }
                // Also reached when startDate is null or does not parse, so those cases count as
                // 0, the new-badge case.
                return 0
            }

            // One formatter for all the parses below, set to UTC for the same reason as in
            // isAntCourse.
            try {
                val dateFormat: SimpleDateFormat =
                    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                dateFormat.timeZone = TimeZone.getTimeZone("UTC")

                val date_start: Date = dateFormat.parse(adPromoterAfter)
                val date_end: Date = dateFormat.parse(adPromoterUntil)

                // Inside the window (strictly after its start and strictly before its end) a start
                // that already passed gives 0; outside it the same case gives -1, which the binder
                // renders as a plain row.
                if (Date().after(date_start) && Date().before(date_end)) {
                    startDate?.let {
                        val date_startDate: Date = dateFormat.parse(it)
                        return if (Date().before(date_startDate)) {
                            date_startDate.time - Date().time
                        } else {
                            0

                        }
                    }
                    // Reached only when startDate is null; inside the window that also counts as
                    // 0.
                    return 0
                } else {
                    startDate?.let {
                        val date_startDate: Date = dateFormat.parse(it)
                        return if (Date().before(date_startDate)) {
                            date_startDate.time - Date().time
                        } else {
                            -1
                        }
                    }
                    return 0
                }
            } catch (e: Exception) {
            }
            // Any parse failure of the window or start dates lands here and is treated as 0.
            return 0
        }
    }

}
